/*
 * Shows purchase history for parts. wake resets the search state, replaces both yearly maps and
 * starts a PurchaseHistoryLoader thread that is given this menu. While loading is true, render
 * draws only a "Loading Database" message. Otherwise it lays content out downward from a
 * scroll-shifted y: a search field, then rows from searchResults, then bar charts for this year's
 * and last year's maps. A new search term starts a PartHistoryLoader thread, also given this menu.
 * The maps and flag are package-visible fields, and exceptions thrown while drawing them are
 * swallowed.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.core.ui.InvisButton;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class OrderHistory extends Menu {
	/**
	 * Maps a part key to a quantity string; the chart casts each value to String and parses it
	 * with Float.valueOf.
	 */
	LinkedHashMap purchasesThisYear;
	LinkedHashMap purchasesLastYear;
	private InputField searchField;
	private float scrollY = 0;
	/**
	 * Copied from the field only while the field is not selected, so a lookup starts after editing
	 * ends, not on every keystroke.
	 */
	String searchTerm;
	private String lastSearchTerm;
	/**
	 * Each value is cast to String[] and read at indexes 0 and 1, so it needs at least two
	 * elements.
	 */
	LinkedHashMap searchResults;
	boolean loading;
	
	public OrderHistory() {
		purchasesThisYear = new LinkedHashMap();
		purchasesLastYear = new LinkedHashMap();
		searchField = new InputField();
		searchTerm = "";
		lastSearchTerm = "";
		searchResults = new LinkedHashMap();
		loading = true;
	}

	public void wake() {
		loading = true;
		searchField.resetValue();
		scrollY = 0;
		searchTerm = "";
		lastSearchTerm = "";
		searchField.placeHolder = "Search Part Number Order History";
		// Fresh maps replace the old ones before the loader starts, so charts from an earlier
		// visit are not drawn.
		purchasesThisYear = new LinkedHashMap();
		purchasesLastYear = new LinkedHashMap();
		new Thread(new PurchaseHistoryLoader(this)).start();
	}

	public void render() {
		// Subtracting the wheel delta makes scrollY grow as the user scrolls down; it is clamped
		// at 0 here and at the content height at the end of render.
		scrollY -= Mouse.mouseScrollY;
		if (scrollY < 0)
			scrollY = 0;
		
		RenderObjects.setColor(230);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
		
		
		//Return if still loading
		if (loading) {
			Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen/2);
			Text.setColor(0);
			Text.render("Loading Database", 0, 0, Options.scl, 1000, Text.center );
			return;
		}

		// Snapshot taken before a bar click can reset scrollY to 0; the final clamp uses it to
		// measure content height.
		float scroll = scrollY;
		
		float y = scroll;
		// Origin is the horizontal centre, one scl below the Navigation bar; y grows upward, so
		// adding scroll moves content up and brings lower content into view.
		Options.setTranslate(Options.widthOfScreen / 2, Options.heightOfScreen  - Navigation.height - Options.scl);
		
		searchField.set(0, y, Options.widthOfScreen - Options.scl * 3, Options.scl);
		searchField.render();
		if (!searchField.selected)
			searchTerm = searchField.getValue();
		
		y -= Options.scl * 2;
		
		//Render the search results
		if (!searchTerm.equals("")) {
			
			//Search for results
			if (!searchTerm.equals(lastSearchTerm)) {
				// The map is emptied before the thread starts, so until results arrive the "not
				// found" message is drawn instead of stale rows.
				searchResults = new LinkedHashMap();
				new Thread(new PartHistoryLoader(this)).start();
				lastSearchTerm = searchTerm;
			}
			
			// Moves the x origin to the search field's left edge (centre minus half its width) and
			// keeps translateY, so each row is laid out rightward from x = 0.
			Options.setTranslate(Options.widthOfScreen/2 - (Options.widthOfScreen - Options.scl * 3)/2, Options.translateY);
			
			if (searchResults.size() > 0) {
				try {
				    Iterator it = searchResults.entrySet().iterator();
				    while (it.hasNext()) {
				        Map.Entry entry = (Map.Entry) it.next();
						Text.setColor(0);
						float xi = 5 + 25;
						
						//Key
						RenderObjects.setColor(0);
						RenderObjects.drawRect(xi, y, 60, 24, 0);
						RenderObjects.setColor(240);
						RenderObjects.drawRect(xi, y, 50, 14, 0);
						Text.render((String)entry.getKey(), xi, y, 12, 1000, Text.center);
						
						// The middle box grows with its text: 12 px per character plus 4
						// characters of padding. For a 6-character value, length is 10 and the box
						// is 120 wide. Its centre moves from 30 to 30 + 30 + 60 = 120, so it spans
						// 60..180 and touches the 60-wide key box.
						int length = ((String[])entry.getValue())[0].length() + 4;
						
						xi += 30 + (12 * length)/2;
				
						
						//Value0
						RenderObjects.drawRect(xi, y, 12 * length, 24, 0);
						RenderObjects.setColor(240);
						RenderObjects.drawRect(xi, y, 12 * length - 10, 14, 0);
						Text.render(((String[])entry.getValue())[0], xi, y, 12, 1000, Text.center);
						
						// With the same example, xi becomes 120 + 60 + 60 = 240, centring the
						// 120-wide third box at 180..300.
						xi += (12 * length)/2 + 60;
						
						//Value1
						RenderObjects.drawRect(xi, y, 120, 24, 0);
						RenderObjects.setColor(240);
						RenderObjects.drawRect(xi, y, 110, 14, 0);
						Text.render(((String[])entry.getValue())[1], xi, y, 12, 1000, Text.center);
						

						
						
						y -= 24;
				    }
				} catch(Exception e) {}
			} else {
				Text.setColor(0);
				Text.render("This record was not found in the PurchaseHistory table", 0, y + 6, 12, 100, Text.left);
				y -= 24;
			}
			
			y -= Options.scl * 2;
			// Restores the centred origin for the charts.
			Options.setTranslate(Options.widthOfScreen / 2, Options.heightOfScreen  - Navigation.height - Options.scl);
			
		}
		
		//Render the bar chart
		if (purchasesThisYear.size() > 0) {
			float width = Options.widthOfScreen - Options.scl * 3;
			// Chart is 6/16 of its width tall: a width of 1000 gives a height of 375.
			float height = width/16 * 6;
			
			Text.setColor(0);
			Text.render("Most Purchased of this year" , -width/2, y + 6, 12, 1000, Text.left);
			
			y -= 18;
			
			float yi = y - height/2;
			
			//Render BackGround
			RenderObjects.setColor(0);
			RenderObjects.drawRect(0, yi, width, height, 0);
			
			RenderObjects.setColor(240);
			RenderObjects.drawRect(0,  yi, width - 20, height - 20, 0);
			// y moves to the chart's bottom edge, so following content starts below it.
			y = yi - height/2;
			
			try { 
				float maxQuantity = 0;
				float xi = 0;
				float num = purchasesThisYear.size();
				// Leaves 20 px of padding on each side and 10 px per bar for gaps. With a width of
				// 1000 and 10 bars: (1000 - 40 - 100) / 10 = 86 px per bar.
				float barWidth = (width - 40 - 10 * num)/num;
				// Shifts the origin to the centre of the first bar, so xi = 0 draws it and each
				// step adds one bar plus one gap.
				Options.setTranslate(Options.widthOfScreen / 2 - width/2 + 20 + barWidth/2 , Options.translateY);
				
			    Iterator it = purchasesThisYear.entrySet().iterator();
			    while (it.hasNext()) {
			        Map.Entry entry = (Map.Entry) it.next();
			        
			        // The first entry's quantity becomes the full-height reference. With a first
			        // value of 50 and height 375, an entry of 25 gets (375 - 40) * 0.5 = 167.5.
			        if (maxQuantity == 0)
			        	maxQuantity = Float.valueOf((String)entry.getValue());
			        
			        float barHeight = ( (height - 40) * (Float.valueOf((String)entry.getValue()) / maxQuantity)); 
			        
			        //Render part's bar
			        RenderObjects.setColor(0);
					// Centring the rect at barHeight/2 + y + 10 keeps every bar's base 10 px above
					// the chart bottom.
					RenderObjects.drawRect( xi, barHeight/2 + y + 10, barWidth, barHeight, 0);
					RenderObjects.setColor(255);
					RenderObjects.drawRect(xi, barHeight/2 + y + 10, barWidth - 5, barHeight - 5, 0);
					// An invisible button is created per bar each frame as the bar's hit area for
					// hover and click.
					Button button = new InvisButton();
					button.set("", xi, barHeight/2 + y + 10, barWidth, barHeight);
					button.render();
					
					if (button.isHovering())
						Mouse.hoverText = entry.getKey() + " - Quantity: " + entry.getValue();
					if (button.isClicked()) {
						// The part number lands in the search field; on a later frame with the
						// field unselected it becomes searchTerm and starts a lookup, and scrollY
						// 0 returns to the results at the top.
						searchField.setValue((String)entry.getKey());
						scrollY = 0;
					}
					
					xi += barWidth + 10;
			    }
				
			} catch(Exception e) {}
		}
		
		Options.setTranslate(Options.widthOfScreen / 2, Options.heightOfScreen  - Navigation.height - Options.scl);
		y -= 24;
		
		//Render the bar chart
		if (purchasesLastYear.size() > 0) {
			float width = Options.widthOfScreen - Options.scl * 3;
			float height = width/16 * 6;
			
			Text.setColor(0);
			Text.render("Most Purchased of last year" , -width/2, y + 6, 12, 1000, Text.left);
			
			y -= 18;
			
			float yi = y - height/2;
			
			//Render BackGround
			RenderObjects.setColor(0);
			RenderObjects.drawRect(0, yi, width, height, 0);
			
			RenderObjects.setColor(240);
			RenderObjects.drawRect(0,  yi, width - 20, height - 20, 0);
			y = yi - height/2;
			
			try { 
				float maxQuantity = 0;
				float xi = 0;
				float num = purchasesLastYear.size();
				float barWidth = (width - 40 - 10 * num)/num;
				Options.setTranslate(Options.widthOfScreen / 2 - width/2 + 20 + barWidth/2 , Options.translateY);
				
			    Iterator it = purchasesLastYear.entrySet().iterator();
			    while (it.hasNext()) {
			        Map.Entry entry = (Map.Entry) it.next();
			        
			        if (maxQuantity == 0)
			        	maxQuantity = Float.valueOf((String)entry.getValue());
			        
			        float barHeight = ( (height - 40) * (Float.valueOf((String)entry.getValue()) / maxQuantity)); 
			        
			        //Render part's bar
			        RenderObjects.setColor(0);
					RenderObjects.drawRect( xi, barHeight/2 + y + 10, barWidth, barHeight, 0);
					RenderObjects.setColor(255);
					RenderObjects.drawRect(xi, barHeight/2 + y + 10, barWidth - 5, barHeight - 5, 0);
					Button button = new InvisButton();
					button.set("", xi, barHeight/2 + y + 10, barWidth, barHeight);
					button.render();
					
					if (button.isHovering())
						Mouse.hoverText = entry.getKey() + " - Quantity: " + entry.getValue();
					if (button.isClicked()) {
						searchField.setValue((String)entry.getKey());
						scrollY = 0;
					}
					
					xi += barWidth + 10;
			    }
				
			} catch(Exception e) {}
		}
		// y started at scroll and ends at the bottom of the content, so scroll - y (the content
		// height) is the furthest scroll allowed.
		if (scrollY > scroll - y)
			scrollY = scroll - y;
	}

}
