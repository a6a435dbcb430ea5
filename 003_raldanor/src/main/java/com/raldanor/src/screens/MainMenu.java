/*
 * Draws the start screen on each render call. It has a cloud button, a titled file-name field with
 * a create button, and a list of the files in the app's local calendars folder, each with open and
 * delete buttons. Creating or opening a file hands the name to Data.setFileName and, when that
 * succeeds, sets Engine.app.ui.index to 20. The cloud button sets it to 50.
 */
package com.raldanor.src.screens;

import com.raldanor.core.Core;
import com.raldanor.core.Fs;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;
import com.raldanor.src.UI;

import java.io.File;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class MainMenu extends Menu{

	Button openCalendar = new Button();
	public boolean loadedData = false;
	public String response = "";
	
	public void wake() {
		UI.showUpload = false;
	}
	
	InputField file = new InputField();
	public void render() {
		
		
		Button cloudStorage = new Button();
		cloudStorage.set("Open Cloud", -Options.widthOfScreen/2+Options.scl*5, -Options.heightOfScreen/2+Options.scl/2, Options.scl*10, Options.scl);
		cloudStorage.render();
		if (cloudStorage.isClicked()) {
			Engine.app.ui.index = 50;
		}
		
		RenderObjects.setColor(0);
		
		
		RenderObjects.setColor(0);
		// Moves the origin near the top centre, so the title, field and create button below are
		// placed relative to that point.
		Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen-Options.scl*7);

		Text.render("Lesson Planner", Options.widthOfScreen/2-Options.scl*13, Options.scl*3, Options.scl, 100, Text.left);
		
		file.set(Options.widthOfScreen/2-Options.scl*11, Options.scl/2, Options.scl*20, Options.scl);
		
		openCalendar.set("Create File", Options.widthOfScreen/2-Options.scl*5, -Options.scl/2, Options.scl*8, Options.scl, Options.scl/1.2f);
	
		file.render();
		openCalendar.render();
		if (openCalendar.isClicked()) {
			// A rejected name keeps the typed text and shows a banner. An accepted one clears the
			// field before switching screens.
			if (Data.setFileName(file.getValue())) {
				file.resetValue();
				Engine.app.ui.index = 20;
			} else {
				Core.banner("Please use only letters and numbers in file names");
			}
			
		}
		
		// Resets the origin to the screen centre, so x starts one scl in from the left edge and y
		// starts three scl below the top.
		Options.setTranslate(Options.widthOfScreen/2, Options.heightOfScreen/2);
		
		float x = -Options.widthOfScreen/2+Options.scl;
		float y = Options.heightOfScreen/2-Options.scl*3;
		
		Text.render("Local Files", x, y, Options.scl, 100, Text.left);
		y-=Options.scl*2;
		File folder = new File(Options.homePATH+"Launcher/appData/"+Options.applicationID+"/calendars/");
		folder.mkdirs();
				
		try {
			// A null listing or any other exception ends the list silently while the rest of the
			// menu is still drawn.
			for (File fileEntry : folder.listFiles()) {
				
				if (fileEntry.isFile()) {
					Text.render(fileEntry.getName(), x+Options.scl*7, y, Options.scl, 100, Text.left);
					
					Button open = new Button();
					open.set("Open", x+Options.scl*4, y-Options.scl/2, Options.scl*4, Options.scl);
					open.render();
					if (open.isClicked()) {
						// drop the 4-character file extension
						if (Data.setFileName(fileEntry.getName().substring(0, fileEntry.getName().length()-4))) {
							Engine.app.ui.index = 20;
						}
					}
					
					Button delete = new Button();
					delete.set("X", x+Options.scl, y-Options.scl/2, Options.scl, Options.scl);
					delete.render();
					if (delete.isClicked()) {
						// The dialog returns true for OK, and only then is the file removed, using
						// the same folder path plus the entry's name.
						boolean c = TinyFileDialogs.tinyfd_messageBox("Delete", "Are you sure you want to delete "+fileEntry.getName(), "okcancel", "info", true);
						String yn = "Cancel";
						if (c) {
							yn = "OK";
						}
						if (yn.equals("OK")) {
							Fs.ForceRemove(new File(Options.homePATH+"Launcher/appData/"+Options.applicationID+"/calendars/"+fileEntry.getName()));
						}
					}
					
					// Each row sits one scl plus 10 units below the previous one.
					y-=Options.scl+10;
				}
			}
		}catch (Exception e) {
			
		}
		

		
	}
	
}
