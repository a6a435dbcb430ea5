/*
 * Switches between menus by a numeric index. render compares index with lastIndex to detect a
 * change, records the new index at the front of history and calls wake once on the target menu
 * before rendering it each frame. goTo only sets the index and goBack pops history. loadMenus must
 * run before render, since the menu fields start null.
 */
package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.menus.BoxAmounts;
import com.raldanor.src.menus.Items;
import com.raldanor.src.menus.ItemsSave;
import com.raldanor.src.menus.MainMenu;
import com.raldanor.src.menus.Navigation;
import com.raldanor.src.menus.OrderHistory;
import com.raldanor.src.menus.PartVendorAlias;
import com.raldanor.src.menus.ReadFromExcel;
import com.raldanor.src.menus.SaveToOrderHistory;
import com.raldanor.src.menus.Settings;
import com.raldanor.src.menus.Vendors;

import java.util.ArrayList;

public class UI {
	public ArrayList history = new ArrayList();
	/**
	 * lastIndex starts at -100, which no case uses, so the first render counts as a change and
	 * wakes the starting menu.
	 */
	public int index = 0, lastIndex = -100;
	public static boolean showUpload = false;
	public boolean showNavBar = true;
	
	public int navType = 0;
	public Navigation navBar = new Navigation();
	
	public Menu titleScreen, loadExcel, items, itemsSave, settings, vendors, boxAmounts, partVendorAlias, saveOrder, orderHistory;
	
	public void render() {
		boolean needAwake = false;
		showNavBar = true;
		
		if (index != lastIndex) {
			lastIndex = index;
			needAwake = true;
			// history holds the newest index first, so entry 0 is the current menu.
			history.add(0, index);
		}
		
		Text.setColor(255);
		
		switch(index) {
			case 0:{
				if (needAwake) {
					titleScreen.wake();
				}
				titleScreen.render();
				break;
			}
			case 10:{
				if (needAwake) {
					settings.wake();
				}
				settings.render();
				break;
			}
			case 11:{
				if (needAwake) {
					vendors.wake();
				}
				vendors.render();
				break;
			}
			case 12:{
				if (needAwake) {
					partVendorAlias.wake();
				}
				partVendorAlias.render();
				break;
			}
			// Index 20 clears the item list and redirects to 25; 20 is already in history, and the
			// next frame pushes 25 and wakes the items menu. Going back from 25 lands on 20, which
			// clears and redirects again.
			case 20:{
				index = 25;
				Item.reset();
				break;
			}
			case 25:{
				if (needAwake) {
					items.wake();
				}
				items.render();
				break;
			}
			case 28:{
				if (needAwake) {
					boxAmounts.wake();
				}
				boxAmounts.render();
				break;
			}
			case 40:{
				if (needAwake) {
					loadExcel.wake();
				}
				loadExcel.render();
				break;
			}
			case 41:{
				if (needAwake) {
					itemsSave.wake();
				}
				itemsSave.render();
				break;
			}
			case 45:{
				if (needAwake) {
					orderHistory.wake();
				}
				orderHistory.render();
				break;
			}
			case 46:{
				if (needAwake) {
					saveOrder.wake();
				}
				saveOrder.render();
				break;
			}
			// An unknown index shows a message and a Back button, with the navigation bar hidden.
			default:{
				showNavBar = false;
				Text.render("Sorry.  A menu with an ID of "+index+" does not exist in this application", -Options.widthOfScreen/2+20, Options.heightOfScreen/2-20, Options.scl, 24, Text.left);
				
				Button btn = new Button();
				btn.set("Back", -Options.widthOfScreen/2+20+Options.scl*12, Options.heightOfScreen/2-Options.scl*4-20, Options.scl*12, Options.scl);
				btn.render();
				if (btn.isClicked()) {
					goBack();
				}
			}
		}
		
		if (showNavBar) {
			// The navigation bar is two scale units tall and set before every render, so it
			// follows window resizes.
			Navigation.height = Options.scl*2;
			Navigation.y = Options.heightOfScreen-Navigation.height/2;
			navBar.render();
		}
	}
	
	public void goTo(int index) {
		this.index = index;
	}
	
	/**
	 * Drops the current entry and shows the one before it; setting lastIndex stops render from
	 * pushing it again or waking it. Example: history [11, 10, 0] becomes [10, 0] with index 10.
	 * With one entry left, get(0) throws.
	 */
	public void goBack() {
		history.remove(0);
		index = (int) history.get(0);
		lastIndex = index;
	}
	
	public void loadMenus() {
		titleScreen = new MainMenu();
		loadExcel = new ReadFromExcel();
		items = new Items();
		itemsSave = new ItemsSave();
		settings = new Settings();
		vendors = new Vendors();
		boxAmounts = new BoxAmounts();
		partVendorAlias = new PartVendorAlias();
		saveOrder = new SaveToOrderHistory();
		orderHistory = new OrderHistory();
	}
}
