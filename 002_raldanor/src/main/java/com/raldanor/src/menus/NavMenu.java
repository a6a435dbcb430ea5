/*
 * Static top navigation bar, drawn each frame: a black strip across the top, a logo, and five
 * buttons placed in scale units. Clicking a button sets UI.index to change menu: Home sets 0,
 * Library 10, Store 30 and Log out 3. The buttons are placed again on every call, so the layout
 * follows changes to screen size or scale.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.ui.Button;
import com.raldanor.src.UI;

public class NavMenu {
	
	private static Button homeButton = new Button();
	private static Button libraryButton = new Button();
	private static Button storeButton = new Button();
	private static Button settingsButton = new Button();
	private static Button logoutButton = new Button();
	
	public static void render() {
		RenderObjects.setColor(0);
		// The strip is centred one unit below the top edge and is two units tall, so it covers the
		// top two units of the screen.
		RenderObjects.drawRect(0, Options.heightOfScreen / 2 - Options.scl, Options.widthOfScreen, Options.scl * 2, 0);
		RenderObjects.setColor(255);
		RenderObjects.drawImage("velmora", -Options.widthOfScreen / 2 + Options.scl * 6, Options.heightOfScreen / 2 + Options.scl / 2, Options.scl * 10, Options.scl * 6, 0);
		// The centre buttons sit at -12, -4, 4 and 12 scale units and are 7 units wide, which
		// leaves one unit between neighbours.
		homeButton.set("Home", -Options.scl * 6 * 2, Options.heightOfScreen / 2 - Options.scl, Options.scl * 7, Options.scl);
		libraryButton.set("Library", -Options.scl * 4, Options.heightOfScreen / 2 - Options.scl, Options.scl * 7, Options.scl);
		storeButton.set("Store", Options.scl * 4, Options.heightOfScreen / 2 - Options.scl, Options.scl * 7, Options.scl);
		settingsButton.set("Settings", Options.scl * 6 * 2, Options.heightOfScreen / 2 - Options.scl, Options.scl * 7, Options.scl);
		// Log out is placed five units in from the right edge, apart from the centre group.
		logoutButton.set("Log out", Options.widthOfScreen / 2 - Options.scl * 5, Options.heightOfScreen / 2 - Options.scl, Options.scl * 7, Options.scl);
		homeButton.render();
		libraryButton.render();
		storeButton.render();
		settingsButton.render();
		logoutButton.render();
		if (homeButton.isClicked()) {
			UI.index = 0;
		}
		if (libraryButton.isClicked()) {
			UI.index = 10;
		}
		if (storeButton.isClicked()) {
			UI.index = 30;
		}
		settingsButton.isClicked();
		if (logoutButton.isClicked()) {
			UI.index = 3;
		}
	}
}
