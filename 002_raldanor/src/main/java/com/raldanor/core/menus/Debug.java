/*
 * Draws a text debug overlay at the screen's top-left corner, reading live counters from the core,
 * render, download and keyboard classes on each call. Rows step down 16 units, with a 32-unit gap
 * before each section heading, and text backgrounds are switched on only while this overlay draws.
 */
package com.raldanor.core.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Download;
import com.raldanor.core.KeyboardInput;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

public class Debug extends Menu {

	/**
	 * Shown in the Game section as it stands; this class never changes it.
	 */
	public int entities = 0;
	
	@Override
	public void render() {
		float x = -Options.translateX;
		float y = Options.translateY;
		
		Text.doBackground = true;
		
		Text.render("Lumen Core v7", x, y, 22f, 200, Text.left);
		Text.render(Options.title + " / " + Options.applicationID + " / " + Options.applicationVersion, x, y - 32, 11f, 200, Text.left);
		Text.render("Process Time: " + Core.processTime + "MS", x, y - 48, 11f, 200, Text.left);
		Text.render("FPS: " + Options.fps, x, y - 64, 11f, 200, Text.left);
		
		Text.render("Objects", x, y - 96, 11f, 200, Text.left);
		Text.render("Objects Rendered: " + RenderObjects.debug_objects, x, y - 112, 11f, 200, Text.left);
		Text.render("Texture Binds: " + RenderObjects.debug_binds, x, y - 128, 11f, 200, Text.left);
		
		Text.render("Game", x, y - 160, 11f, 200, Text.left);
		Text.render("Entities: " + entities, x, y - 176, 11f, 200, Text.left);
		
		Text.render("Network", x, y - 208, 11f, 200, Text.left);
		// Byte counts are divided by one million and rounded, so 2,500,000 bytes shows as 3MB;
		// progress is a fraction scaled to a rounded percentage.
		Text.render("Data Downloaded: " + Math.round((float)Download.totalBytes/1000000f) + "/" + Math.round((float)Download.requiredBytes/1000000f) + "MB %" + Math.round(Download.progress*100f), x, y - 224, 11f, 200, Text.left);
		Text.render("Files Downloaded: " + Download.filesDownloaded + "/" + Download.filesToDownload, x, y - 240, 11f, 200, Text.left);
		
		String keysDown = "";
		// Polls every key code from 0 to 999 and joins the pressed ones with trailing commas, e.g.
		// "65,87,".
		for (int i = 0; i < 1000; i++) {
			if (KeyboardInput.isKeyDown(i))
				keysDown += i + ",";
		}
		
		Text.render("Keys Down: " + keysDown, x, y - 272, 11f, 200, Text.left);
		
		// Reset so later Text.render calls elsewhere draw without a background.
		Text.doBackground = false;
	}
	
}
