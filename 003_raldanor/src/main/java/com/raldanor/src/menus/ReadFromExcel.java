/*
 * Asks for a spreadsheet, hands it to an ExcelImporter thread and shows what that thread produces.
 * The importer reads fileName and writes the column indices, message and box-prompt fields
 * declared here. render() draws the imported Item list, a box prompt while boxPrompt is non-empty
 * and an error box while message is non-empty. Clearing boxPrompt from a button is what lets the
 * waiting importer continue.
 */
package com.raldanor.src.menus;

import com.raldanor.core.KeyboardInput;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Time;
import com.raldanor.core.Window;
import com.raldanor.core.WindowManager;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class ReadFromExcel extends Menu{
	
	/**
	 * These are the column indices found in the header row, where -1 means not found; wake()
	 * resets them so each import detects its headers afresh.
	 */
	int qtyColumn = -1, vendorColumn = -1, partNumberColumn = -1, descriptionColumn = -1;
	public Workbook wb;
	public float ScrollY = 0;
	/**
	 * Only grows across frames and sets the x offset of the amounts column.
	 */
	private int maxPartNumberLength = 0;
	public String message = "";
	public String fileName = "file.xls";
	public String boxPrompt = "";
	public float boxPromptAmount = 0;
	public float inBoxAmount = 0;
	public boolean showBoxPromptAccepted = false;
	
	public ReadFromExcel()
	{
		
	}
	
	public void wake()
	{
		qtyColumn = -1;
		vendorColumn = -1;
		partNumberColumn = -1;
		descriptionColumn = -1;
		
		// An empty saved location keeps the current fileName as the dialog's start point.
		if (!Options.get("readLoc").equals(""))
		{
			fileName = Options.get("readLoc");
		}
		
		GLFW.glfwSetInputMode (((Window) WindowManager.windows.get(WindowManager.MainWindow)).window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_NORMAL); // unhide mouse
		String last = fileName;
		try ( MemoryStack stack = MemoryStack.stackPush() )
		{
			PointerBuffer filters = stack.mallocPointer(2);
			filters.put(stack.UTF8("*.xls"));
			filters.put(stack.UTF8("*.xlsx"));
			filters.flip();
			
			
			// The dialog opens at the last chosen path. Its result replaces fileName and is saved
			// as "readLoc" to be the next start point. A cancelled or closed dialog gives null:
			// the menu goes back without importing, and the name stays the next start point.
			fileName = TinyFileDialogs.tinyfd_openFileDialog("Open File", fileName, filters, null, false);
			if (fileName != null)
				Options.set("readLoc", fileName);
		}
		GLFW.glfwSetInputMode (((Window) WindowManager.windows.get(WindowManager.MainWindow)).window, GLFW.GLFW_CURSOR, GLFW.GLFW_CURSOR_HIDDEN); // hide mouse
		
		if (fileName == null)
		{
			fileName = last;
			Engine.app.ui.goBack();
			return;
		}
		// The import runs off this thread; its wait on the box prompt ends only once render()
		// clears boxPrompt.
		new Thread(new ExcelImporter(this)).start();
		
		
	}
	
	public void render()
	{
		Text.setColor(255);
		// Any exception while drawing the list skips the rest of it for this frame.
		try
		{
			for (Map.Entry<String, Item> entry :Item.items.entrySet())
			{
				Item item = entry.getValue();
				if (item.partNumber.length() > maxPartNumberLength)
					maxPartNumberLength = entry.getValue().partNumber.length();
			}
			
			
			int y = 0;
			for (Map.Entry<String, Item> entry :Item.items.entrySet())
			{
				Item item = entry.getValue();
				RenderObjects.setColor(0, 0, 0);
				Text.render(item.partNumber + ":", -Options.widthOfScreen/2f + 10 + 40, (Options.heightOfScreen/3f) - (y * 13) + ScrollY, 12, 100, Text.left);
				y++;
			}
			y = 0;
			for (Map.Entry<String, Item> entry :Item.items.entrySet())
			{
				Item item = entry.getValue();
				RenderObjects.setColor(0, 0, 0);
				Text.render(String.valueOf(item.amount), (-Options.widthOfScreen/2f + 10 + 40) + (maxPartNumberLength * 12), (Options.heightOfScreen/3f) - (y * 13) + ScrollY, 12, 100, Text.left);
				y++;
			}
			
			
			
			
		} catch (Exception e) {}
		if (KeyboardInput.isKeyDown(GLFW.GLFW_KEY_DOWN))
		{
			ScrollY += Time.deltaTime / 4f;
		}
		if (KeyboardInput.isKeyDown(GLFW.GLFW_KEY_UP))
		{
			ScrollY -= Time.deltaTime / 4f;
		}
		// The scroll offset is kept at 0 or more, so the list can't shift past its starting
		// position.
		if (ScrollY < 0)
			ScrollY = 0;
		
		if (!boxPrompt.equals(""))
		{
			RenderObjects.setColor(230);
			RenderObjects.drawRect(0, 0, 500, 200, 0);
			
			Text.setColor(0);
			// The total shown is inBoxAmount times boxPromptAmount, e.g. 10 per box and 3 on the
			// sheet gives 30, the same product the importer applies on Yes.
			Text.render("\t\tFor " + boxPrompt + ",you said that there are " + inBoxAmount + " in a box.  Though you have " + boxPromptAmount + " on the sheet.  You you like to apply the box amount to the items? You will end up an amount of " + (inBoxAmount * boxPromptAmount) + " for this item", 0, 80, 14, 32, Text.center);
			
			// One Button object serves both choices; set() relabels and moves it before each
			// render and click check.
			Button btn = new Button();
			btn.set("No", -50, -70, 100, 20);
			btn.render();
			if (btn.isClicked())
			{
				boxPrompt = "";
				showBoxPromptAccepted = false;
			}
			btn.set("Yes", 50, -70, 100, 20);
			btn.render();
			if (btn.isClicked())
			{
				// The flag is set before boxPrompt is cleared, because the importer stops waiting
				// as soon as the prompt is empty and reads the flag straight away.
				showBoxPromptAccepted = true;
				boxPrompt = "";
			}
		}
		
		if (!message.equals(""))
		{
			RenderObjects.setColor(100, 0, 0);
			RenderObjects.drawRect(0, 0, 500, 200, 0);
			
			Text.setColor(255);
			Text.render(message, 0, 80, 14, 32, Text.center);
			
			Button btn = new Button();
			btn.set("Go Back", 0, -70, 100, 20);
			btn.render();
			if (btn.isClicked())
			{
				Engine.app.ui.goBack();
				message = "";
			}
		}
	}
	
	
	
}
