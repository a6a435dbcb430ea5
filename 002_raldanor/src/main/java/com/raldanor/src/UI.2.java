/*
 * Draws one frame of the launcher. It fills the screen black, draws a scrolling tiled background
 * and a background image, then renders the menu chosen by the static index, and finally the
 * navigation overlay. Any code can change index; on the next call, render wakes the newly chosen
 * menu once before drawing it. All state is static and carries over between calls.
 */
package com.raldanor.src;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Time;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.menus.App;
import com.raldanor.src.menus.AutoLaunch;
import com.raldanor.src.menus.ChangeLog;
import com.raldanor.src.menus.Home;
import com.raldanor.src.menus.Library;
import com.raldanor.src.menus.LoginMenu;
import com.raldanor.src.menus.NavMenu;
import com.raldanor.src.menus.Settings;
import com.raldanor.src.menus.Signout;
import com.raldanor.src.menus.Store;
import com.raldanor.src.menus.UpdateBoot;

public class UI {

	/**
	 * Picks the menu to draw: 1 is login and 0 is home. Values with no case show a fallback
	 * message and a button that leads back to 0.
	 */
	public static int index = 1;
	/**
	 * Starts at -1 so the first call sees a change and wakes the starting menu.
	 */
	public static int lastIndex = -1;
	
	//IndexList
	public static Menu home = new Home();
	public static Menu login = new LoginMenu();
	public static Menu library = new Library();
	public static Menu store = new Store();
	public static Menu settings = new Settings();
	public static Menu app = new App();
	public static Menu autoLaunch = new AutoLaunch();
	public static Menu changelog = new ChangeLog();
	public static Menu signout = new Signout();
	public static Menu update = new UpdateBoot();
	
	/**
	 * Reset on each index change: true for every menu except login (index 1).
	 */
	public static boolean nav = false;
	public static boolean renderInCenter = false;
	
	private static Button toMainMenu = new Button();
	
	public static boolean render(){
		
		// Set on every call so it follows the current screen size; the coordinates assume an
		// origin at the screen center.
		toMainMenu.set("To Main Menu", -Options.widthOfScreen/2f + 120, Options.heightOfScreen/2f-40, 200, 18);
		
		
		boolean wokeUp = false;
		// wokeUp is true only on the first call after index changes, so wake() runs once per menu
		// switch.
		if(index != lastIndex) {
			wokeUp = true;
			lastIndex = index;
			nav = true;
			renderInCenter = false;
			if(index == 1) nav = false;
		}
		
		Options.setTranslate(Options.widthOfScreen/2f, Options.heightOfScreen/2f);
		
		RenderObjects.setColor(0);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
		
		Text.setColor(255);
		
		RenderObjects.setColor(255);
		
		
		float textureSize = Options.scl * 2f;
		// Half the tile count per axis. The loops go one tile past each edge so the shifting tiles
		// leave no gap. For example, an 800-pixel width with textureSize 40 gives width 10, so w
		// runs from -11 to 11.
		int width = (int) ((Options.widthOfScreen / textureSize) / 2f);
		int height = (int) ((Options.heightOfScreen / textureSize) / 2f);
		 
		for(int w = -width - 1; w <= width + 1; w++) {
			for(int h = -height - 1; h <= height + 1; h++) {
				
				RenderObjects.drawImageFromSheet("loginTile", w*textureSize, h*textureSize, textureSize, textureSize, tileOffsetX, tileOffsetY, 1, 16, 0);
				
			}
		}
		
		// Offsets shrink with elapsed time and wrap by 16 once they reach -16, which keeps the
		// scroll continuous.
		tileOffsetX -= Time.deltaTime/100f;
		if(tileOffsetX <= -16) tileOffsetX += 16;
		
		tileOffsetY -= Time.deltaTime/500f;
		if(tileOffsetY <= -16) tileOffsetY += 16;
		
		float texSize = Options.widthOfScreen;
		
		RenderObjects.drawImage("launcher_background", 0, 0, texSize, texSize, 0);
		
		
		
		RenderObjects.setColor(0);
		RenderObjects.drawRect(0, 0, 0, 0, 0);
		
		switch(index) {
			case 1:
				if(wokeUp)login.wake();
				login.render();
				break;
			case 0:
				if(wokeUp)home.wake();
				home.render();
				break;
			case 10:
				if(wokeUp)library.wake();
				library.render();
				break;
			case 11:
				if(wokeUp)app.wake();
				app.render();
				break;
			case 12:
				if(wokeUp)autoLaunch.wake();
				autoLaunch.render();
				break;
			case 30:
				if(wokeUp)store.wake();
				store.render();
				break;
			case 13:
				if(wokeUp)settings.wake();
				settings.render();
				break;
			case 60:
				if(wokeUp)update.wake();
				update.render();
				break;
			case 2:
				if(wokeUp)changelog.wake();
				changelog.render();
				break;
			case 3:
				if(wokeUp)signout.wake();
				signout.render();
				break;
			default:
				Text.render("UI Menu has no value", -Options.widthOfScreen/2f + 10, Options.heightOfScreen/2f - 10, 12, 100, Text.left);
				
				toMainMenu.render();
				break;
		}
		
		
		Options.setTranslate((int) Options.widthOfScreen / 2, (int) Options.heightOfScreen / 2);
		
		if(nav) {
			RenderObjects.setColor(0);
			RenderObjects.drawRect(0, 0, 0, 0, 0);
			RenderObjects.setColor(240, 240, 240, 200);
			NavMenu.render();
		}
		
		
		// Clicking returns to home, which is woken on the next call.
		if(toMainMenu.isClicked()) {
			index = 0;
		}
		
		return true;
	}


	/**
	 * Kept across calls so the tile scroll continues from frame to frame.
	 */
	private static float tileOffsetX = 0, tileOffsetY = 0;
	
}
