/*
 * Logout confirmation dialog in a 600x300 window with the nav bar hidden. Yes deletes the saved
 * account file, clears the account details and switches to UI index 1. No returns to index 0 and
 * restores the 1280x720 window.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.src.Main;
import com.raldanor.src.UI;

import java.io.File;

public class Signout extends Menu {
	
	private Button yesButton = new RoundButton();
	private Button noButton = new RoundButton();
	
	public void wake() {
		UI.renderInCenter = true;
		UI.nav = false;
		Main.setWindowSize(600, 300);
	}
	
	public void render() {
		noButton.set("No", 100, -50, 150, 20);
		yesButton.set("Yes", -100, -50, 150, 20);

		RenderObjects.setColor(240, 240, 240, 180);
		RenderObjects.drawRoundedRect(0, 0, 0, Main.width - 80, Main.height - 80, 10, 3);
		RenderObjects.setColor(0);
		Text.render("Are you sure you want to logout?", 0, 50, 16, 100, Text.center);
		noButton.render();
		yesButton.render();
		
		if (yesButton.isClicked()) {
			// Without the acc file, LoginMenu.wake leaves accountExists false, so the form is
			// shown instead of an automatic login.
			new File(Options.homePATH +"acc").delete();
			// A new array of the same length with every entry null, so code that indexes
			// accountDetails by position keeps working while the old values are gone.
			Account.accountDetails = new String[Account.accountDetails.length];
			UI.index = 1;
		}
		if (noButton.isClicked()) {
			UI.index = 0;
			Main.setWindowSize(1280, 720);
		}
	}
}
