/*
 * Draws one menu screen per frame, chosen by the integer index, then overlays a navigation bar
 * when navMenu is set. The four menus are shared static instances, and each gets wake() only on
 * the first render after index changes to its id. The bar's buttons are rebuilt every frame, and
 * clicking one writes a new id to Engine.app.ui.index.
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

	public int index = 0;
	/**
	 * Starting at -1, which no case uses, means the first render sees a change from 0 and wakes
	 * the main menu.
	 */
	public int lastIndex = -1;
	public static boolean navMenu = true;
	
	public static Menu main = new MainMenu();
	public static Menu calendar = new Cal();
	public static Menu classes = new ClassSelection();
	public static Menu cloudSaves = new CloudDir();
	
	public static boolean showUpload = false;
	
	public void render() {

		// wake is true only on the first frame after index changes; for example, going from 0 to
		// 20 wakes the calendar once, and later frames just render it.
		boolean wake = false;
		if ( index != lastIndex ) {
			lastIndex = index;
			wake = true;
		}
		
		switch ( index ) {
			case 0:
				if ( wake ) main.wake();
				main.render();
				break;
			case 20:
				if ( wake ) calendar.wake();
				calendar.render();
				break;
			case 21:
				if ( wake ) classes.wake();
				classes.render();
				break;
			case 50:
				if ( wake ) cloudSaves.wake();
				cloudSaves.render();
				break;
			// Any index without a case shows its id with a Back button that sets index to 0.
			default:
				RenderObjects.setColor(0);
				Text.render("Menu ID:" + index + " Does not exist", 0, Options.scl, Options.scl, 1000, Text.center);
				Button back = new Button();
				back.set("Back", 0, -Options.scl, Options.scl*12, Options.scl);
				back.render();
				if ( back.isClicked() ) index = 0;
				break;
		}
		
		// The translate moves to the screen centre, so the bar's coordinates below are measured
		// from the middle.
		Options.setTranslate(Options.widthOfScreen/2f, Options.heightOfScreen/2f);
		if ( navMenu ) {
			RenderObjects.setColor(0);
			float Hoffset = Options.scl * 2;
			// With scl 10 and height 800, Hoffset is 20 and VOffset is 390, so the bar's centre
			// sits half a bar height in from the edge at 400.
			float VOffset = Options.heightOfScreen/2f - Hoffset/2f;
			RenderObjects.drawRect(0, VOffset, Options.widthOfScreen, Hoffset, 0);
			RenderObjects.setColor(255);
			float imgSize = Options.scl*7;
			RenderObjects.drawImage("staiduhar", -Options.widthOfScreen/2f + (imgSize/1.9f), VOffset, imgSize, imgSize, 0);
			Button home = new Button();
			Button cal = new Button();
			Button info = new Button();
			home.set("Home", -Options.scl*12, VOffset, Options.scl*10, Hoffset/1.8f);
			cal.set("Calendar", 0, VOffset, Options.scl*10, Hoffset/1.8f);
			info.set("Info", Options.scl*12, VOffset, Options.scl*10, Hoffset/1.8f);
			home.render();
			cal.render();
			info.render();
			
			Button upload = new Button();
			upload.set("Upload", Options.widthOfScreen/2f - (Options.scl*3), VOffset, Options.scl*6, Hoffset/1.8f);
			// The Upload button is positioned every frame but is only drawn and checked for clicks
			// while showUpload is true.
			if ( showUpload ) {
				upload.render();
				if ( upload.isClicked() ) {
					Data.saveCloud();
				}
			}
			
			// Ids 0 and 20 match the switch cases above.
			if ( home.isClicked() ) Engine.app.ui.index = 0;
			if ( cal.isClicked() ) Engine.app.ui.index = 20;
			if ( info.isClicked() ) Engine.app.ui.index = 5;
			
		}
	}
	
}
