/*
 * Keeps every window in a static map keyed by a random ID, creates and initialises each one with
 * vsync on, and tracks which one is the main window.
 */
package com.raldanor.core;

import java.util.HashMap;

import org.lwjgl.glfw.GLFW;

public class WindowManager {
	public static HashMap windows = new HashMap();
	public static int MainWindow = 0;
	
	public static int createWindow()
	{
		int referenceID = (int)Math.round(Math.random() * 999999);
		// IDs fall between 0 and 999999; on a clash a new one is drawn after a 30 ms pause.
		while (windows.get(referenceID) != null)
		{
			referenceID = (int)Math.round(Math.random() * 999999);
			try
			{
				Thread.sleep(30);
			} catch (InterruptedException e)
			{
				
			}
		}
		System.out.println("Window Created with ID: " + referenceID);
		windows.put(referenceID, new Window(referenceID));
		((Window)windows.get(referenceID)).init();
		if (MainWindow == 0) MainWindow = referenceID;
		((Window)windows.get(referenceID)).useVsync(true);
		return referenceID;
	}
	
	public static void destroyWindow(int referenceID)
	{
		((Window)windows.get(referenceID)).quit();
		windows.remove(referenceID);
		// Zero means there is no main window, so the next window created becomes the main one.
		if (MainWindow == referenceID) MainWindow = 0;
	}

	public static void focusWindow(int referenceID) { // makes the window's context current
		GLFW.glfwMakeContextCurrent(((Window)windows.get(referenceID)).window);
	}
}
