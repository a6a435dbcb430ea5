/*
 * Loads and edits options.txt in the world's save directory and draws the options panel used both
 * from the menus and in-game (screen 0). init creates the file with defaults if it is missing and
 * applies the unloadchunks value. The toggle button flips that value and rewrites the file through
 * setOption. In-game the panel adds Main Menu and Quit buttons, and Back closes the overlay or
 * returns to the pending screen.
 */
package com.raldanor.src.worldselect;

import static com.raldanor.core.AppConfig.unitSize;
import static com.raldanor.core.AppConfig.screenHeight;
import static com.raldanor.core.AppConfig.screenWidth;

import com.raldanor.core.Renderer;
import com.raldanor.core.input.Mouse;
import com.raldanor.core.screen.Screen;
import com.raldanor.core.util.FileUtils;
import com.raldanor.core.widget.Button;
import com.raldanor.src.Game;
import com.raldanor.src.ScreenManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class OptionsScreen extends Screen
{

	private Button backButton;
	private Button mainMenuButton;
	private Button quitButton;
	
	public OptionsScreen()
	{
		super();
		new Button();
		new Button();
		this.backButton = new Button();
		this.quitButton = new Button();
		this.mainMenuButton = new Button();
	}
	
	@Override
	public final void init()
	{
		try{
		    File file = new File(Game.world.saveName + "/options.txt");
		    
			// A missing file is created with four default lines before being read, so the read
			// below finds it unless writing failed.
			if (!file.exists()) {
	    		FileWriter out = new FileWriter(Game.world.saveName + "/options.txt");
	    		
	    		out.write("fullscreen=false\n");
	    		out.write("vsync=true\n");
	    		out.write("mainLoopAsync=true\n");
	    		out.write("unloadchunks=true\n");
	    		
	    		out.close();
			}
			
			DataInputStream in = new DataInputStream(new FileInputStream(Game.world.saveName + "/options.txt"));
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			List tokens = new ArrayList();
			while ((strLine = br.readLine()) != null) {
				tokens.add(strLine);
				
				if (strLine.startsWith("unloadchunks")) {
					// Only unloadchunks is applied; any read or parse error, such as a line
					// without '=', is swallowed by the catch and leaves the current setting.
					Game.world.unloadDistantChunks = Boolean.parseBoolean(strLine.split("=")[1]);
				}
				
			}
			br.close();
		} catch (Exception e) {}
	}
	
	@Override
	public final void render(){
		float oldUnitSize = unitSize;
		// unitSize becomes a layout scale of screen width × 19.2 / 140, for example 192 on a 1400 px
		// screen. It is restored at the end of render.
		unitSize = (screenWidth * 19.2f) / 140f;
		
		if (ScreenManager.currentScreen != 0)
		{
			MenuBackground.render();
		}
		
		// A new button each frame keeps no click state, so the toggle reads Mouse.clicked
		// directly.
		Button button5 = new Button();
		// At unitSize 192 the toggle is 422.4 wide and 32.64 tall, placed at x = -442.4 and y = 4
		// × 52.64 = 210.56.
		button5.setup("Unload Chunks: " + Game.world.unloadDistantChunks, -1f * (unitSize * 2.2f + 20), 4f * ((unitSize * 0.17f) + 20), unitSize * 2.2f, unitSize * 0.17f);
		button5.update();
		if (button5.isHovered() && Mouse.clicked)
		{
			// The new value is written to the file at once, so the next init reads it back.
			Game.world.unloadDistantChunks = Game.world.unloadDistantChunks ? false : true;
			
			setOption("unloadchunks", String.valueOf(Game.world.unloadDistantChunks));
		}
		
		if (ScreenManager.currentScreen == 0)
		{
			this.mainMenuButton.update();
			this.mainMenuButton.setup("Main Menu", (int) (-unitSize * 2.5), (int) (-unitSize * 0.8), (int) (unitSize * 1.5), (int) unitSize / 4);
			if (this.mainMenuButton.isClicked())
			{
				ScreenManager.currentScreen = 1;
				// Leaving to the main menu from in-game closes the overlay as well as switching to
				// screen 1.
				Game.world.playerStats.screen = 0;
			}
			this.quitButton.update();
			// Quit is one unitSize wide at the bottom-left, its x half a unit in from the left
			// edge.
			this.quitButton.setup("Quit", (int) (-screenWidth / 2f + unitSize / 2f), (int) (-screenHeight / 2f + (unitSize / 6f / 2f)), (int) unitSize, (int) unitSize / 6);
			if (this.quitButton.isClicked()) com.raldanor.core.Boot.running = false;
		}

		this.backButton.update();
		this.backButton.setup("Back", (int) (-unitSize * 2.5), (int) (-unitSize * 1.2), (int) (unitSize * 1.5), (int) unitSize / 4);
		if (this.backButton.isClicked())
		{
			// In-game, Back closes the overlay; from the menus it returns to pendingScreen.
			if (ScreenManager.currentScreen == 0) Game.world.playerStats.screen = 0;
			else ScreenManager.currentScreen = ScreenManager.pendingScreen;
		}
		
		Renderer.setColor(255, 255, 255);
		unitSize = oldUnitSize;
	}
	
	/**
	 * Rewrites options.txt with every line except those starting with name, then appends
	 * name=option at the end. Any exception is swallowed.
	 */
	private static void setOption(String name, String option) {
		try{
				DataInputStream in = new DataInputStream(new FileInputStream(Game.world.saveName + "/options.txt"));
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;
				String text = "";
				List tokens = new ArrayList();
				while ((strLine = br.readLine()) != null) {
					tokens.add(strLine);
					
					// startsWith also drops lines whose key only begins with name, such as
					// unloadchunksX, and any duplicates of the key.
					if (!strLine.startsWith(name)) {text = text + strLine + "\n";}
					
				}
				br.close();
				
				text = text + name + "=" + option + "\n";
	    		// FileWriter truncates, so the file holds only the rebuilt text; after toggling
	    		// the defaults it reads fullscreen, vsync, mainLoopAsync, then unloadchunks=false.
	    		FileWriter out = new FileWriter(Game.world.saveName + "/options.txt");
	    		out.write(text);
	    		out.close();
			
		} catch (Exception e) {}
	}
	
}
