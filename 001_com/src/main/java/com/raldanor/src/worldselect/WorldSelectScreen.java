/*
 * Draws the world-selection menu each frame. It lists save folders, opens a detail panel for one,
 * creates new World folders and loads a chosen world. If no World0 folder exists, render skips the
 * menu entirely, loads World0 and switches to screen 0. The state field picks the list view or the
 * detail panel, and selectedWorld carries the chosen folder path from the list's Options button to
 * the panel. getFolderSize supplies the size shown on each list row.
 */
package com.raldanor.src.worldselect;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.input.Mouse;
import com.raldanor.core.screen.Screen;
import com.raldanor.core.util.FileUtils;
import com.raldanor.core.widget.Button;
import com.raldanor.src.Game;
import com.raldanor.src.ScreenManager;
import com.raldanor.src.World;

import java.io.File;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class WorldSelectScreen extends Screen {

	/**
	 * 0 draws the save list and 1 draws the panel for selectedWorld. Options moves to 1, while
	 * Back, a confirmed delete or an empty selection return to 0.
	 */
	private int state = 0;
	private Button mainMenuButton = new Button();
	private Button newWorldButton = new Button();
	private String selectedWorld = "";

	@Override
	public final void init() {}

	@Override
	public final void render() {
		if(new File(Game.instance.gameDir+"/saves/World0").exists()) {
			float originalSize = AppConfig.unitSize;
			// unitSize is borrowed as this frame's layout unit, screenWidth*19.2/140, so a 1400-wide
			// screen gives 192. The old value is put back after the Main Menu button.
			AppConfig.unitSize = (AppConfig.screenWidth*19.2f)/140f;
			MenuBackground.render();
			Renderer.setColor(0, 0, 0);
			Renderer.drawRect(0, 0, (int)(AppConfig.unitSize*3.5), (int)(AppConfig.unitSize*3.6), 0);

			Renderer.setColor(255, 255, 255);
			// With unitSize 192, xOffset is 192-432+12 = -228 and yOffset is 729/2-12 = 352; the
			// panel's text and buttons are placed from these.
			int xOffset = (int)AppConfig.unitSize-(int)(AppConfig.unitSize*4.5/2)+(int)(AppConfig.unitSize/15);
			int yOffset = ((int)(AppConfig.unitSize*3.8)/2)-(int)(AppConfig.unitSize/15);
			switch(state) {
			case 0:
				File file = new File(Game.instance.gameDir+"/saves");
				String[] directories = file.list();
				int num = 1;
				for(int i = 0; i < directories.length; i++) {
					File worlds = new File(file.toString()+"/"+directories[i]);
					if(worlds.isDirectory()) {
						// Integer division happens before the float conversion, so 2,500,000 bytes
						// gives 250/100 = 2 and shows "2.0MB". Sizes above 100 show "+100",
						// matching getFolderSize's cutoff.
						float size = getFolderSize(worlds)/10000/100;
						String worldSize = String.valueOf(size);
						if(size > 100)worldSize = "+100";
						Button p = new Button();
						// Buttons are rebuilt every frame; rows count from 1, each unitSize/5 lower
						// than the last.
						p.setup(directories[i]+" - "+worldSize+"MB", (int)(-(AppConfig.unitSize*2)/3f), yOffset-(int)(num*(AppConfig.unitSize/5)), (int)AppConfig.unitSize*2, (int)AppConfig.unitSize/6);
						p.update();
						// Holding the left button over a world's row points World.savePath at that
						// folder, starts it and switches to screen 0.
						if(p.isHovered() && Mouse.leftDown) {
							World.savePath = Game.instance.gameDir+"/saves/"+directories[i];;
							System.out.println(World.savePath);
							Game.instance.startWorld();
							ScreenManager.currentScreen = 0;
						}
						Button button = new Button();
						button.setup("Options", (int)(AppConfig.unitSize*2/2), yOffset-(int)(num*(AppConfig.unitSize/5)), (int)AppConfig.unitSize, (int)AppConfig.unitSize/6);
						button.update();
						if(button.isHovered() && Mouse.leftDown) {
							selectedWorld = Game.instance.gameDir+"/saves/"+directories[i];
							state = 1;
						}
						num++;
					}
				}
				// The x position is the Main Menu button's x negated, so the two buttons sit at
				// opposite bottom corners.
				newWorldButton.setup("New World", -(int)((-AppConfig.screenWidth/2f)+AppConfig.unitSize/2), (int)((-AppConfig.screenHeight/2f)+(AppConfig.unitSize/6)/2), (int)AppConfig.unitSize, (int)AppConfig.unitSize/6);
				newWorldButton.update();
				if(newWorldButton.isHovered() && Mouse.clicked) {
					boolean getNum = false;
					// Tries World0 through World7 and creates only the first folder that is
					// missing; getNum stops later tries. If all eight exist, nothing is created.
					for(int i = 0; i < 8; i++) {
						if(!getNum) {
							File path = new File(Game.instance.gameDir+"/saves/World"+i);
							if(!path.exists()) {
								File filePath = new File(Game.instance.gameDir+"/saves/World"+i);
								filePath.mkdirs();
								getNum = true;
							}
						}
					}
				}
				break;
			case 1:
				// With nothing selected, the view falls back to the list and nothing more is drawn
				// this frame.
				if(selectedWorld == "" || selectedWorld == null) {
					state = 0;
					return;
				}
				File file2 = new File(selectedWorld);
				// Only the last path segment is shown as the name, so ".../saves/World3" displays
				// as "World3".
				String[] directories2 = selectedWorld.split("/");
				TextRenderer.drawText(directories2[directories2.length-1].toString(), xOffset, yOffset-(AppConfig.unitSize/3), (int)AppConfig.unitSize/6, 20, TextRenderer.left);
				TextRenderer.drawText("There is no information on this panel as of right now", xOffset, yOffset-(AppConfig.unitSize/1.5f), (int)AppConfig.unitSize/12, 20, TextRenderer.left);

				Button delete = new Button();
				delete.setup("Delete", -xOffset, -yOffset+(int)(AppConfig.unitSize/6), (int)AppConfig.unitSize, (int)AppConfig.unitSize/6);
				delete.update();
				if(delete.isHovered() && Mouse.leftDown) {
					if(file2.exists()) {
						// Deletion needs the folder to still exist and the user to press OK in the
						// confirmation box; afterwards the list view is shown again.
						if(TinyFileDialogs.tinyfd_messageBox("Delete world "+directories2[directories2.length-1], "Are you sure you want to delete " + directories2[directories2.length-1], "okcancel", "info", true)) {
							FileUtils.deleteDirectory(file2);
							state = 0;
						}
					}
				}

				Button back = new Button();
				back.setup("Back", xOffset, -yOffset+(int)(AppConfig.unitSize/6), (int)AppConfig.unitSize, (int)AppConfig.unitSize/6);
				back.update();
				if(back.isHovered() && Mouse.leftDown) {
					state = 0;
				}
				break;
			}
			Renderer.setColor(255, 255, 255);
			mainMenuButton.setup("Main Menu", (int)((-AppConfig.screenWidth/2f)+AppConfig.unitSize/2), (int)((-AppConfig.screenHeight/2f)+(AppConfig.unitSize/6)/2), (int)AppConfig.unitSize, (int)AppConfig.unitSize/6);
			mainMenuButton.update();
			// Main Menu reacts to isClicked rather than a held button and switches to screen 1.
			if(mainMenuButton.isClicked()) {
				ScreenManager.currentScreen = 1;
			}
			// Puts back the unitSize saved at the start, so the change stays within this frame's
			// layout.
			AppConfig.unitSize = originalSize;
		}else {
			// no first save yet: start straight into World0
			World.savePath = Game.instance.gameDir+"/saves/World0";;
			System.out.println(World.savePath);
			Game.instance.startWorld();
			ScreenManager.currentScreen = 0;
		}
	}

	// stops descending into subfolders once the total passes 100000000 bytes
	private static long getFolderSize(File folder) {
		// Sums file lengths recursively. If listFiles returns null, the resulting exception is
		// caught and the total gathered so far is returned.
		long length = 0;
		try {
			File[] files = folder.listFiles();
			int count = files.length;
			for (int i = 0; i < count; i++) {
				File file = files[i];
				if (file.isFile()) {
					length += file.length();
				}else {
					// Files in the current folder are still added after the cutoff; only further
					// subfolders are skipped.
					if(length <= 100000000) {
						length += getFolderSize(file);
					}
				}
			}
		}catch(Exception e) {

		}
		return length;
	}
}
