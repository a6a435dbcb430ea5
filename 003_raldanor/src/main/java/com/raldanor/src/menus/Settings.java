/*
 * Sets the database folder and links to two other menus. Find opens a folder dialog that only
 * fills the input field, Submit stores the field in the DataBase option and DataBase.location, and
 * a third button starts a DbManagerLauncher thread. The field is rebuilt on each wake with the
 * current DataBase option as its placeholder.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Window;
import com.raldanor.core.WindowManager;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.src.DataBase;
import com.raldanor.src.Engine;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class Settings extends Menu{
	
	public InputField dbLocation;
	public Button dbLocationSubmit;
	
	public void wake()
	{
		dbLocation = new InputField();
		// The saved location appears only as a hint; Submit reads the field's value.
		dbLocation.placeHolder = Options.get("DataBase");
		dbLocationSubmit = new Button();
	}
	
	public void render()
	{
		RenderObjects.setColor(230);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
		
		Options.setTranslate(Options.widthOfScreen / 4f, Options.heightOfScreen - (5 * Options.scl));
		Text.setColor(0);
		Text.render("Data Base", 0, 0, 12, 100, Text.center);
		dbLocation.set(0, -24, Options.widthOfScreen / 4f, 18);
		dbLocation.render();
		
		// The same Button is relabelled and moved for Find, Submit and OpenDBMANAGER, and each
		// click is checked right after its own render.
		dbLocationSubmit.set("Find", 0, -46, Options.widthOfScreen / 4f, 18);
		dbLocationSubmit.render();
		if (dbLocationSubmit.isClicked())
		{
			// ask to find database location
			GLFW.glfwSetInputMode (((Window) WindowManager.windows.get(WindowManager.MainWindow)).window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL); // unhide mouse
			// A cancelled dialog returns null and leaves the field unchanged, and a chosen folder
			// isn't saved until Submit.
			String find = TinyFileDialogs.tinyfd_selectFolderDialog("Select the location of your tables", Options.homePATH + "tables");
			GLFW.glfwSetInputMode (((Window) WindowManager.windows.get(WindowManager.MainWindow)).window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN); // hide mouse
			if (find != null)
				dbLocation.setValue(find);
		}
		
		
		dbLocationSubmit.set("Submit", 0, -64, Options.widthOfScreen / 4f, 18);
		dbLocationSubmit.render();
		if (dbLocationSubmit.isClicked())
		{
			// An empty value is ignored, so Submit without typing or choosing a folder changes
			// nothing.
			if (!dbLocation.getValue().equals(""))
			{
				Options.set("DataBase", dbLocation.getValue());
				// Read back from Options after setting, so DataBase.location gets the stored
				// value.
				DataBase.location = Options.get("DataBase");
				System.out.println("Set DB location to " + Options.get("DataBase"));
				Core.banner("Set Database location to " + Options.get("DataBase"));
			}
		}
		
		
		
		dbLocationSubmit.set("OpenDBMANAGER", 0, -82, Options.widthOfScreen / 4f, 18);
		dbLocationSubmit.render();
		if (dbLocationSubmit.isClicked())
		{
			new Thread (new DbManagerLauncher (this)).start();
		}
		
		// Moves the origin 200 px further down for the two menu buttons below.
		Options.setTranslate(Options.widthOfScreen / 4f, Options.heightOfScreen - (5 * Options.scl) - 200);
		Button editVendors = new Button();
		editVendors.set("Edit Vendors", 0, 0, Options.widthOfScreen / 4f, 18);
		editVendors.render();
		if (editVendors.isClicked())
		{
			Engine.app.ui.goTo(11);
		}
		if (editVendors.isHovering())
			Mouse.hoverText = "Change the alias for a vendor.  Ex: Pheonix Contact will be replaced with Allied on the Sheet menu.";
		
		Button editParts = new Button();
		editParts.set("Edit Parts", 0, -20, Options.widthOfScreen / 4f, 18);
		editParts.render();
		if (editParts.isClicked())
		{
			Engine.app.ui.goTo(12);
		}
		if (editParts.isHovering())
			Mouse.hoverText = "Change the part alias for a vendor.  Ex: Only 2907597 will go to Allied and everything else will go to another vendor";
	}

	
}
