/*
 * Builds the start screen: wake creates four buttons and, when Options.applicationVersion differs
 * from Core.lastVersionPlayed, opens a 500x400 change-log popup. Each render call paints the
 * background, two status lines and two images, repositions and draws the buttons, then turns
 * clicks into UI screen switches and hovers into Mouse.hoverText. wake must run before the first
 * render, because the buttons are only created there.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.menus.Message;
import com.raldanor.core.ui.Button;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

public class MainMenu extends Menu {
	private Button newSheetButton;
	private Button excelSheetButton;
	private Button paramsButton;
	private Button orderHistoryButton;
	private String changeLog = "";
	

	public MainMenu() {}

	public void wake() {
		newSheetButton = new Button();
		excelSheetButton = new Button();
		paramsButton = new Button();
		orderHistoryButton = new Button();
		
		// The change log is built and shown only when the two version strings differ; with equal
		// versions changeLog stays empty and no popup opens.
		if (!Options.applicationVersion.equals(Core.lastVersionPlayed)) {
			changeLog = "Change Log " + Options.applicationVersion + ":\n\n";
			changeLog += "\t\t-Updated to Raldanor Core 13\n";
			changeLog += "\t\t-Added Support for new BOM format\n";
			changeLog += "\t\t-Rows with non-numeric characters in QTY Cell will no longer be added to the sheet\n";
			changeLog += "\t\t-Database Manager will no longer studder with large tables\n";
			changeLog += "\t\t-Added order history and analytics\n";
			// The size is set before open so this popup is laid out at 500x400.
			Message.setSize(500, 400);
			Message.open(changeLog);
		} 
	}

	public void render() {
		RenderObjects.setColor(230);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);

		Text.setColor(0);
		Text.render("Logged in: %username%", -Options.widthOfScreen/2 + 10, -Options.heightOfScreen/2 + 28, 12, 100, Text.left);
		Text.render("Version: %version%", -Options.widthOfScreen/2 + 10, -Options.heightOfScreen/2 + 16, 12, 100, Text.left);

		// Buttons are re-laid out every frame in Options.scl units, so they follow scale changes;
		// the two large buttons sit at ±9 scl, under the images drawn at the same x.
		newSheetButton.set(  "New Blank Sheet", -Options.scl * 9 , -Options.scl * 4, Options.scl * 16, Options.scl * 1.5f);
		excelSheetButton.set("Sheet from Excel", Options.scl * 9 , -Options.scl * 4, Options.scl * 16, Options.scl * 1.5f);
		paramsButton.set("Application Params", 0, -Options.scl * 6, Options.scl * 12, Options.scl);	
		orderHistoryButton.set("View Order History", 0, -Options.scl * 8, Options.scl * 12, Options.scl);	

		RenderObjects.setColor(255);
		RenderObjects.drawImage("file", -Options.scl * 9 ,	 Options.scl * 3, Options.scl * 10, Options.scl * 10, 0);
		RenderObjects.drawImage("excel", Options.scl * 9 ,	Options.scl * 3, Options.scl * 10, Options.scl * 10, 0);	

		newSheetButton.render();
		excelSheetButton.render();
		paramsButton.render();
		orderHistoryButton.render();
		
		if (newSheetButton.isClicked())
			Engine.app.ui.goTo(20);
		if (newSheetButton.isHovering())
			Mouse.hoverText = "Wipe the current sheet and start from scratch";
		// Only the Excel path calls Item.reset before switching screens; the blank-sheet path
		// switches without it.
		if (excelSheetButton.isClicked()) {
			Item.reset();
			Engine.app.ui.goTo(40);
		}		
		if (excelSheetButton.isHovering())
			Mouse.hoverText = "Wipe the current sheet and open a sheet from an excel file";
		if (paramsButton.isClicked())
			Engine.app.ui.goTo(10);
		if (paramsButton.isHovering())
			Mouse.hoverText = "Configure the app and data base";
		if (orderHistoryButton.isClicked())
			Engine.app.ui.goTo(45);
		if (orderHistoryButton.isHovering())
			Mouse.hoverText = "View your past orders to analyze trends";
		
	}

}
