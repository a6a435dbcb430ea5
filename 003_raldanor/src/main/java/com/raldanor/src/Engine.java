/*
 * Drives the application each frame: start loads textures and prepares the database, tick reads
 * the main window size, derives the scale and, after a short boot delay, creates and ticks the
 * Application, and render draws the background, logo and application. The boot timer advances only
 * in render. An exception while creating, ticking or rendering the Application sets errorMessage,
 * which stops further calls into it and is drawn on screen instead.
 */
package com.raldanor.src;

import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Time;
import com.raldanor.core.Tools;
import com.raldanor.core.Window;
import com.raldanor.core.WindowManager;

public class Engine {
	
	public static String ApplicationHome = "";
	public static String WorldPath = "";
	public static float bootPasses = 0, bootThreshold = 0.15f;
	public static Application app;
	
	public static void start() {
		Mouse.drawCursor = true;
		Texture.loadAllTextures();
		DataBase.setup();
	}
	
	public static void tick() {
		Options.widthOfScreen = ((Window)WindowManager.windows.get(WindowManager.MainWindow)).width;
		Options.heightOfScreen = ((Window)WindowManager.windows.get(WindowManager.MainWindow)).height;
		
		// Scale is one fiftieth of the width, clamped to 1..25: width 1000 gives 20, width 1600
		// gives 32, clamped to 25.
		Options.scl = Options.widthOfScreen/50f;
		
		Options.scl = Tools.clampVar(Options.scl, 1, 25);
		
		try {
			// bootPasses counts seconds of rendering; the Application is built once it reaches
			// 0.15 and only while none exists.
			if (bootPasses >= bootThreshold && app == null) {
				app = new Application();
			}
		}
		catch (Exception e) {
			errorMessage = "Boot Error: "+e.toString();
			e.printStackTrace();
		}
		
		try {
			if (errorMessage.equals("") && app != null) {
				app.tick();
			}
		}
		catch (Exception e) {
			errorMessage = "Ticking Error: "+e.toString();
			e.printStackTrace();
		}
	}
	
	private static String errorMessage = "";
	
	public static void render() {
		// Moves the origin to the screen centre, so the drawing below uses centre-relative
		// coordinates.
		Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen/2);
		
		RenderObjects.setColor(0);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
		RenderObjects.setColor(255);
		
		RenderObjects.renderTextureInCenter = false;
		RenderObjects.allowStretch = true;
		
		try {
			// Both sides are divided by the screen width, keeping the image's aspect ratio at a
			// width of one fifth of the screen. Example: screen 1000, image 400x100 gives baseW
			// 200, drawn 80x20. A missing texture skips the logo.
			float w1 = com.raldanor.core.Texture.textures.get("staiduhar").width/(Options.widthOfScreen),
					h1 = com.raldanor.core.Texture.textures.get("staiduhar").height/(Options.widthOfScreen),
					baseW = (Options.widthOfScreen)/5f;
			RenderObjects.drawImage("staiduhar", 0, 0, baseW*w1, baseW*h1, 0);
		}
		catch (Exception e) {
			
		}
		
		if (bootPasses <= bootThreshold) {
			// deltaTime is divided by 1000, so it is treated as milliseconds.
			bootPasses += Time.deltaTime/1000f;
		}
		
		try {
			if (errorMessage.equals("") && app != null) {
				app.render();
			}
		}
		catch (Exception e) {
			errorMessage = "Render Error: "+e.toString();
			e.printStackTrace();
		}
		
		if (!errorMessage.equals("")) {
			Text.setColor(255);
			// Lines wrap at (width-10)/12 characters, e.g. 83 for a width of 1010.
			Text.render(errorMessage, -Options.widthOfScreen/2+5, Options.heightOfScreen/2-5, 12, (int)((Options.widthOfScreen-10)/12), Text.left);
		}
	}
	
}
