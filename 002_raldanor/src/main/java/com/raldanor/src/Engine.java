package com.raldanor.src;

import com.raldanor.core.Mouse;
import com.raldanor.core.Options;

public class Engine {

	public static String ApplicationHome = "";
	public static String WorldPath = "";
	
	public void start() {
		// enable cursor
		Mouse.drawCursor = true;
		
		Texture.loadAllTextures();
		
		if (System.getProperty("version") == null)
			UI.index = 60;
	}
	
	public void tick() {
		// setup core
		
		Main.scl = Main.width/60;
		
		Options.widthOfScreen = Main.width;
		Options.heightOfScreen = Main.height;
		
		// mouse buttons
		if (Main.mouseLeftIsDown > 0)
			Mouse.left = true;
		else
			Mouse.left = false;
		if (Main.mouseRightIsDown > 0)
			Mouse.right = true;
		else
			Mouse.right = false;
		
		// set mouse x and y for the core to read
		Mouse.x = Main.mouseX;
		Mouse.y = Main.mouseY;
		
		Options.scl = Main.scl;
	}
	
	public void render() {
		Options.setTranslate(0,0);
		/**** RENDER ****/
		UI.render();
	}
}
