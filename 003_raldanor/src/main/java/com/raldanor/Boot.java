/*
 * Sets the application's options and renderer flag, opens the main window with the configured
 * title, and passes the per-window start, tick and render callbacks on to Engine.
 */
package com.raldanor;

import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Window;
import com.raldanor.core.WindowManager;
import com.raldanor.src.Engine;

public class Boot  {

	public static long window;
	
	public static void start() {
		//Setup Options
		Options.title  = "Excel BOM Tool";
		Options.applicationVersion = "V1.1.1";
		Options.applicationID = "0000-0000-0000";
		
		//Setup Renderer
		RenderObjects.useMaps=true;
		
		//Setup and open initial window
		WindowManager.createWindow();
		
		((Window)WindowManager.windows.get(WindowManager.MainWindow)).setTitle(Options.title);
	}
	
	public static void loop(){
		
	}
	
	/**
	 * The int argument is not read, so every window triggers the same Engine call.
	 */
	public static void AppStart(int w) {
		Engine.start();
	}
	
	public static void tick(int w) {
		Engine.tick();
	}
	
	public static void render(int w) {
		Engine.render();
	}
}
