/*
 * Picks and draws one menu per frame from index, then overlays a navigation bar whose buttons
 * change the menu. A change of index is caught by comparing it with lastIndex, so a menu's wake
 * runs once, on the frame it becomes active, before its render. The four menus are static and
 * shared, and an index without a case draws an error message and a Back button.
 */
package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.screens.Cal;
import com.raldanor.src.screens.ClassSelection;
import com.raldanor.src.screens.CloudDir;
import com.raldanor.src.screens.MainMenu;

public class UI {
	public int index;
	public int lastIndex;
	public UI(){
		index =0;
		// Starting at -1, which differs from index 0, makes the first render count as a menu
		// switch and wake the main menu.
		lastIndex=-1;
	}
	public static boolean navMenu = true;
	public static Menu main= new MainMenu();
	public static Menu calendar = new Cal();
	public static Menu classes = new ClassSelection();
	public static Menu cloudSaves = new CloudDir();
	public void render() {
		boolean newMenu=false;
		if (index != lastIndex) {
			lastIndex=index;
			newMenu=true;
			//Detect menu switch
		}
		switch (index) {
		case 0:
			if (newMenu) {
				main.wake();
			}
			main.render();
			break;
		case 20:
			if (newMenu) {
				calendar.wake();
			}
			calendar.render();
			break;
		case 21:
			if (newMenu) {
				classes.wake();
			}
			classes.render();
			break;
		case 50:
			if (newMenu) {
				cloudSaves.wake();
			}
			cloudSaves.render();
			break;
		// The Back button is rebuilt every frame, as are the nav buttons below, so clicks are
		// checked against that frame's button only.
		default:
			RenderObjects.setColor(0);
			Text.render("Menu ID:" + index + " Does not exist", 0, Options.scl, (float)Options.scl, 1000 , Text.center);
			Button back = new Button();
			back.set("Back", 0f, -Options.scl, Options.scl*12f, Options.scl);
			back.render();
			if (back.isClicked()) {
				index=0;
			}
			break;
		
		}
		// Shifts the origin to the screen centre, so the nav-bar coordinates below are offsets
		// from it.
		Options.setTranslate(Options.widthOfScreen/2f,Options.heightOfScreen/2f);
		if (navMenu) {
			/*NAV MENU*/
			RenderObjects.setColor(0);
			float navH = Options.scl * 2;
			// With heightOfScreen 720 and scl 10, navH is 20 and navY is 360 - 10 = 350.
			float navY = (Options.heightOfScreen/2f)-(navH/2);
			RenderObjects.drawRect(0, navY, Options.widthOfScreen, navH, 0);
			RenderObjects.setColor(255);
			float size =  Options.scl * 7;
			RenderObjects.drawImage("staiduhar", -(Options.widthOfScreen/2f)+(size/(1.9f)), navY, size , size, 0);
			Button cal = new Button();
			Button cloud = new Button();
			Button settings = new Button();
			/*LOCAL*/
			cal.set("Home", - Options.scl * 12, navY, Options.scl * 10, navH/1.8f);
			/*CLOUD*/
			cloud.set("Calendar", 0, navY, Options.scl * 10, navH/1.8f);
			/*SETTINGS*/
			settings.set("Info", Options.scl * 12, navY, Options.scl * 10, navH/1.8f);
			cal.render();cloud.render();settings.render();
			/*RENDER UPLOAD*/
			Button upload = new Button();
			upload.set("Upload", (Options.widthOfScreen/2f) - Options.scl * 3, navY, Options.scl * 6, navH/1.8f);
			// Upload appears only while showUpload is true, and a click sends the current calendar
			// through Data.saveCloud.
			if (showUpload) {
				upload.render();
				if(upload.isClicked()) {
					Data.saveCloud();
				}
			}
			// "Home" opens the main menu 0 and "Calendar" menu 20.
			if (cal.isClicked()) {
				// These buttons write the index of Engine.app.ui, not necessarily of this
				// instance.
				Engine.app.ui.index=0;
			}
			if (cloud.isClicked()) {
				Engine.app.ui.index=20;
			}
			// Index 5 has no case in the switch above, so Info shows the default message with its
			// Back button.
			if (settings.isClicked()) {
				Engine.app.ui.index=5;
			}
		}
	}
	public static boolean showUpload = false;
}
