/*
 * Draws the launcher's current screen each frame and switches between menu screens by a numeric
 * index. When the index changes, render() calls the chosen menu's wake() once before its first
 * render(). It then draws a scrolling tiled background, the background image, the selected menu,
 * and the navigation menu when nav is set. Codes are 0 home, 1 login, 2 changelog, 3 signout, 10
 * library, 11 app, 12 auto launch, 13 settings, 30 store and 60 update. Any other value shows a
 * message and a back button.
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

public class UI 
{
	public static int index = 1;
	/**
	 * Starts unequal to index, so the first render() counts as a menu change and wakes the login
	 * screen.
	 */
	public static int lastIndex = -1;
	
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
	
	public static boolean nav = false;
	public static boolean renderInCenter = false;
	
	private static Button backButton = new Button();
	private static float scrollX = 0;
	private static float scrollY = 0;
	
	public static boolean render()
	{
		// Recomputed every frame from the current window size, so the button follows resizes.
		backButton.set("To Main Menu", -Main.width/2+120, Main.height/2-40, 200, 18);
		
		boolean changeMenu = false;
		if(index != lastIndex)
		{
			lastIndex = index;
			changeMenu = true;
			nav = true;
			renderInCenter = false;
			
			if(index==1)
				nav = false;
		}
		
		Options.setTranslate(Main.width/2, Main.height/2);
		RenderObjects.setColor(0);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
		RenderObjects.setColor(255);
		float size = Options.scl*2;
		
		// Tiles cover the window plus one spare on each side: with width 800 and size 160, locX is
		// 2 and the loop draws columns -3..3.
		int locX = (int)(Main.width/size/2);
		int locY = (int)(Main.height/size/2);
		
		for(int incX = -locX-1; incX <= locX+1; incX++)
			for(int incY = -locY-1; incY <= locY+1; incY++)
				RenderObjects.drawImageFromSheet("loginTile", incX*size, incY*size, size, size, scrollX, scrollY, 1, 16, 0);
		
		// Offsets drift with frame time, x five times faster than y, and jump back by 16 once they
		// reach -16.
		scrollX-=Time.deltaTime/100f;
		if(scrollX<= -16)
			scrollX+=16;
		
		scrollY-=Time.deltaTime/500f;
		if(scrollY<= -16)
			scrollY+=16;
		
		RenderObjects.drawImage("launcher_background", 0, 0, Options.widthOfScreen, Options.widthOfScreen, 0);
		RenderObjects.setColor(0);
		RenderObjects.drawRect(0, 0, 0, 0, 0);
		
		switch(index)
		{
		case 0:
			if(changeMenu)
				home.wake();
			
			home.render();
			break;
		case 1:
			if(changeMenu)
				login.wake();
			
			login.render();
			break;
		case 10:
			if(changeMenu)
				library.wake();
			
			library.render();
			break;
		case 30:
			if(changeMenu)
				store.wake();
			
			store.render();
			break;
		case 13:
			if(changeMenu)
				settings.wake();
			
			settings.render();
			break;
		case 60:
			if(changeMenu)
				update.wake();
			
			update.render();
			break;
		case 11:
			if(changeMenu)
				app.wake();
			
			app.render();
			break;
		case 12:
			if(changeMenu)
				autoLaunch.wake();
			
			autoLaunch.render();
			break;
		case 2:
			if(changeMenu)
				changelog.wake();
			
			changelog.render();
			break;
		case 3:
			if(changeMenu)
				signout.wake();
			
			signout.render();
			break;
		default:
			Text.render("UI Menu has no value", -Main.width/2+10, Main.height/2-10, 12, 100, Text.left);
			
			backButton.render();
			break;
		}
		
		Options.setTranslate((int)Options.widthOfScreen/2, (int)Options.heightOfScreen/2);
		if(nav)
		{
			RenderObjects.setColor(0);
			RenderObjects.drawRect(0, 0, 0, 0, 0);
			RenderObjects.setColor(240, 240, 240, 200);
			NavMenu.render();
		}
		
		// Checked after drawing, so a click changes the menu on the next frame.
		if(backButton.isClicked())
			index = 0;
		
		return true;
	}
}
