/*
 * Draws the current sheet of items as a scrollable grid of cards below a fixed control bar at the
 * top of the screen. Items come from Item.items in the sequence held by Item.order. Each card
 * shows part number, vendor, count and description, and has buttons that pass its part number
 * through a static field of BoxAmounts or PartVendorAlias before switching to menu 28 or 12. The
 * bar holds the add form, which calls Item.add only after its inputs pass checks, plus buttons for
 * sorting, box amounts, Excel import and export, and saving the sheet as an order. wake has to run
 * before render, because it creates the fields and buttons that render uses.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.core.ui.InvisButton;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.util.ArrayList;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class Items extends Menu {
	public InputField productID;
	public InputField vendor;
	public InputField amount;
	public InputField description;
	private Button addButton;
	private Button addFromExcelButton;
	/**
	 * Declared as a Button but created as an InvisButton in wake; only its hover state is used, to
	 * show the help text.
	 */
	public Button inputsHint;
	/**
	 * Grows with the mouse wheel times scl, so one wheel step moves the grid by one text scale.
	 */
	public float yScroll = 0;
	
	@Override
	public void wake() {
		productID = new InputField();
		amount = new InputField();
		vendor = new InputField();
		description = new InputField();
		addButton = new Button();
		inputsHint = new InvisButton();
		addFromExcelButton = new Button();
		productID.placeHolder = "Part Number";
		amount.placeHolder = "Amount";
		vendor.placeHolder = "Vendor";
		description.placeHolder = "Description";
	}
	@Override
	public void render() {
		yScroll += (Mouse.mouseScrollY*Options.scl);
		RenderObjects.setColor(230);
		RenderObjects.drawRect(0,0,Options.widthOfScreen,Options.heightOfScreen,0);
		
		float cardWidth = Options.scl*18;
		float cardHeight = Options.scl*10;
		// Adds 10 units of spacing; with scl 20 a card is 360 by 200 and cards are placed every
		// 370 across and every 210 down.
		float offX = cardWidth+10;
		float offY = cardHeight+10;
		// Coordinates here are relative to the screen centre, so this puts the first card's centre
		// half a step in from the left edge.
		float startX = -Options.widthOfScreen/2+(offX)/2;
		float x = startX;
		// The first row starts below the 16*scl control bar; the result is truncated to an int,
		// and each wrap subtracts offY.
		int y = (int) (-offY/2-Options.translateY+Options.heightOfScreen-Options.scl*16);
		ArrayList order = Item.order;
		for(int i = 0; i < order.size(); i++) {
			Button itemButton = new Button();
			float originalX = Options.widthOfScreen/2;
			float originalY = Options.heightOfScreen/2;
			
			// Each card is drawn around its own centre, and the translation is put back to the
			// screen centre at the end of the iteration.
			Options.setTranslate(originalX+x, originalY+y-yScroll);
			RenderObjects.setColor(250);
			RenderObjects.drawRect(0,0,offX-10,offY-10,0);
			Text.setColor(0);
			float offset = offY/2-10;
			// The wrap width in characters is (offX-20)/scl; with scl 20 that is 350/20, truncated
			// to 17.
			Text.render(Item.items.get(order.get(i)).partNumber, -offX/2+10,offset,Options.scl, (int) ((offX-20)/(Options.scl)), Text.left);
			// A part number at least as long as the wrap width takes a second line, so everything
			// below it moves down by two text heights.
			if(Item.items.get(order.get(i)).partNumber.length() >= ((offX-20)/(Options.scl))) {
				offset-=Options.scl*2;
			}
			offset -= Options.scl*1.2f;
			Text.render(Item.items.get(order.get(i)).vendor, -offX/2+10,offset,Options.scl/1.5f, (int) ((offX-20)/(Options.scl/1.5f)), Text.left);
			offset -= Options.scl;
			Text.render("Count: "+Item.items.get(order.get(i)).amount, -offX/2+10,offset,Options.scl/1.5f, (int) ((offX-20)/(Options.scl/1.5f)), Text.left);
			offset -= Options.scl*1.5f;
			
			
			// One Button object is reused: each set, render and isClicked sequence checks one
			// button before the next set overwrites it.
			itemButton.set("Box Count", -offX/2+10+Options.scl*2, offset, Options.scl*4, Options.scl/1.5f);
			itemButton.render();
			if(itemButton.isClicked()) {
				BoxAmounts.item = Item.items.get(order.get(i)).partNumber;
				Engine.app.ui.goTo(28);
			}
		
			itemButton.set("Part Alias", -offX/2+10+Options.scl*6, offset, Options.scl*4, Options.scl/1.5f);
			itemButton.render();
			if(itemButton.isClicked()) {
				PartVendorAlias.item = Item.items.get(order.get(i)).partNumber;
				Engine.app.ui.goTo(12);
			}
			offset -= Options.scl;
			Text.render(Item.items.get(order.get(i)).desc, -offX/2+10,offset,Options.scl/1.5f, (int) ((offX-20)/(Options.scl/1.5f)), Text.left);
			
			Options.setTranslate(originalX, originalY);
			x+=offX;
			// wrap to the next row when the card would leave the screen
			if(Options.translateX+x+offX > Options.widthOfScreen) {
				x = startX;
				y -= offY;
			}
		}
		// A scroll above the top eases back by a tenth each frame, so 50 becomes 45, then 40.5.
		if(yScroll > 0) {
			yScroll -= yScroll/10f;
		}
		// A scroll past the last row's y is set to exactly y in one step.
		if(yScroll < y) {
			yScroll += (y-yScroll);
		}
		
		
		float height = Options.scl*16;
		RenderObjects.setColor(0);
		Options.setTranslate(Options.widthOfScreen/2,Options.heightOfScreen-height/2);
		RenderObjects.drawRect(0,0,Options.widthOfScreen,height,0);
		float offset = Options.scl;
		float width = Options.widthOfScreen/3;
		amount.set(-Options.widthOfScreen/2+(Options.scl*5)/2+Options.scl, offset, Options.scl*5, Options.scl);
		productID.set(-Options.widthOfScreen/2+Options.scl*5+Options.scl+(width)/2, offset, width, Options.scl);
		RenderObjects.setColor(255);
		RenderObjects.drawImage("hint",-Options.widthOfScreen/2+Options.scl*5+Options.scl+width+Options.scl, offset, Options.scl, Options.scl, 0);
		inputsHint.set("",-Options.widthOfScreen/2+Options.scl*5+Options.scl+width+Options.scl, offset, Options.scl, Options.scl);
		vendor.set(-Options.widthOfScreen/2+(Options.scl*10)/2+Options.scl, -offset, Options.scl*10, Options.scl);
		description.set(-Options.widthOfScreen/2+Options.scl*10+Options.scl+(width+Options.scl*10)/2, -offset, width+Options.scl*10, Options.scl);
		offset += Options.scl*1.5f;
		addButton.set("Add", -Options.widthOfScreen/2+(Options.scl*5)/2+Options.scl, -offset, Options.scl*5, Options.scl);
		offset += Options.scl*1.5f;
		addFromExcelButton.set("Add from Excel", -Options.widthOfScreen/2+(Options.scl*12)/2+Options.scl, -offset, Options.scl*12, Options.scl);
		
		addFromExcelButton.render();
		addButton.render();
		vendor.render();
		description.render();
		amount.render();
		productID.render();
		inputsHint.render();
		Button sideButton = new Button();
		sideButton.set("Sort by Part Number", Options.widthOfScreen/2-Options.scl*8, -Options.scl, Options.scl*12,  Options.scl);
		sideButton.render();
		if(sideButton.isClicked()) {
			Item.OrderList("partno");
		}
		sideButton.set("Box Amounts", Options.widthOfScreen/2-Options.scl*8,  Options.scl,  Options.scl*12,  Options.scl);
		sideButton.render();
		if(sideButton.isClicked()) {
			Engine.app.ui.goTo(28);
		}
		// This hover check follows the Box Amounts set, so the hint belongs to that button.
		if(sideButton.isHovering()) {
			Mouse.hoverText = "Change the multiplier for a product";
		}
		sideButton.set("Sort by Vendor", Options.widthOfScreen/2-Options.scl*8, -Options.scl*2, Options.scl*12,  Options.scl);
		sideButton.render();
		if(sideButton.isClicked()) {
			Item.OrderList("vendor");
		}
		sideButton.set("Save Excel File", Options.widthOfScreen/2-Options.scl*8, Options.scl*2, Options.scl*12,  Options.scl);
		sideButton.render();
		if(sideButton.isClicked()) {
			Engine.app.ui.goTo(41);
		}
		sideButton.set("Save as Order", Options.widthOfScreen/2-Options.scl*8, -Options.scl*4, Options.scl*12,  Options.scl);
		sideButton.render();
		if(sideButton.isClicked()) {
			// tinyfd_messageBox returns true for OK; only OK leads to menu 46, and Cancel or
			// closing the box does nothing.
			String result =  TinyFileDialogs.tinyfd_messageBox(
				    "Notice",
				    "Are you sure to want to continue.  This action will add the current sheet to the Order History database, this will allow you to show patterns in the amount of product you order over a year.  This action is NOT reverable.  Please make sure this is your final draft of the current sheet.",
				    "okcancel",
				    "info",
				    true) ? "OK" : "Cancel";
			if(result.equals("OK")) {
				Engine.app.ui.goTo(46);
			}
			
		}
		if(sideButton.isHovering()) {
			Mouse.hoverText = "Add the current sheet to the Order History database, this will allow you to show patterns in the amount of product you order over a year.  This action is NOT reverable.  Please make sure this is your final draft of the current sheet.";
		}
		if(addFromExcelButton.isClicked()) {
			Engine.app.ui.goTo(40);
		}
		if(addFromExcelButton.isHovering()) {
			Mouse.hoverText = "Add the content of an excel sheet to the current sheet";
		}
		if(addButton.isClicked()) {
			// The part number is checked first, then the amount; the first empty one shows a
			// banner and nothing is added.
			if(!productID.getValue().equals("")) {
				if(!amount.getValue().equals("")) {
					try {
						// The amount is parsed as a float and truncated, so "2.9" adds 2; the part
						// number is not cleared, so it can be reused for further changes.
						Item.add(productID.getValue(), vendor.getValue(), (int)Float.parseFloat(amount.getValue()), description.getValue());
						amount.resetValue();
						description.resetValue();
						vendor.resetValue();
					} catch (NumberFormatException e) {
						Core.banner("The amount must be a number");
					}
				}else {
					Core.banner("There must be a amount for this item");
				}
				
			}else {
				Core.banner("You should enter a part number");
			}
			
		}
		if(inputsHint.isHovering()) {
			Mouse.hoverText = "To add a new item, fill out all 4 input fields. Once the item has been added, you can use the top two inputs to change the quantity.  Once the item is less than or equal to 0 it will be removed";
		}
	}
}
