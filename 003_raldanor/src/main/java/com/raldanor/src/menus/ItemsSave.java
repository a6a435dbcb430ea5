/*
 * Exports the current sheet to an Excel workbook at a path the user picks. wake does the whole job
 * as soon as the menu opens. It starts from the last saved path, shows a save dialog with the
 * cursor visible, writes the file through save and goes straight back to the previous menu. save
 * writes a header row, then one row per entry of Item.order, and stores the path in Options under
 * "saveLoc" only when writing did not throw.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.Window;
import com.raldanor.core.WindowManager;
import com.raldanor.core.menus.Menu;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class ItemsSave extends Menu {
	
	private String fileName = "file.xlsx";
	
	@Override
	public void wake() {
		if(!Options.get("saveLoc").equals("")) {
			fileName = Options.get("saveLoc");
		}
		// The cursor is made visible while the dialog is open and hidden again afterwards.
		GLFW.glfwSetInputMode(((Window) WindowManager.windows.get(WindowManager.MainWindow)).window,GLFW.GLFW_CURSOR,GLFW.GLFW_CURSOR_NORMAL);
		String last = fileName;
		try (MemoryStack stack = MemoryStack.stackPush()) {
			// The filter strings are allocated on the MemoryStack frame, which is released when
			// the try block ends, after the dialog has returned; flip makes both entries readable.
			PointerBuffer filters = stack.mallocPointer(2);
			filters.put(stack.UTF8("*.xls"));
			filters.put(stack.UTF8("*.xlsx"));
			filters.flip();
			
			fileName = TinyFileDialogs.tinyfd_saveFileDialog("Save Excel", fileName, filters, "Excel files (*.xls, *.xlsx)");
			// A name without an Excel extension gets ".xlsx" appended, so "order" becomes
			// "order.xlsx". A cancelled or closed dialog gives null: nothing is saved, and the
			// name stays the next default.
			if(fileName != null && !fileName.endsWith(".xlsx") && !fileName.endsWith(".xls")) {
				fileName += ".xlsx";
			}
		}
		GLFW.glfwSetInputMode(((Window) WindowManager.windows.get(WindowManager.MainWindow)).window,GLFW.GLFW_CURSOR,GLFW.GLFW_CURSOR_HIDDEN);
		if(fileName != null) {
			save();
		}
		else {
			fileName = last;
		}
		Engine.app.ui.goBack();
	}
	public void save() {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet sheet =wb.createSheet("student Details");  
		int rownum = 0;
		Row row = sheet.createRow(rownum++);
		row.createCell(0).setCellValue("QTY");
		row.createCell(1).setCellValue("CATALOG");
		row.createCell(2).setCellValue("MFG");
		row.createCell(3).setCellValue("DESC");
		// Rows follow Item.order, so the file keeps the current sort, with quantity, part number,
		// vendor and description in columns 0 to 3.
		for (int i = 0; i < Item.order.size(); i++) {
			System.out.println(Item.order.get(i));
			Item item = Item.items.get(Item.order.get(i));
			Row datarow = sheet.createRow(rownum++);
			datarow.createCell(0).setCellValue(item.amount);
			datarow.createCell(1).setCellValue(item.partNumber);
			datarow.createCell(2).setCellValue(item.vendor);
			datarow.createCell(3).setCellValue(item.desc);
		}
		
		try {
			FileOutputStream out = new FileOutputStream(new File(fileName));
			wb.write(out);
            out.close();
        	System.out.println(fileName+" written successfully on disk.");
        	// Only a successful write updates the default path that wake offers next time.
        	Options.set("saveLoc", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            Core.banner("Failed to save excel file: " + e.toString());
        }
	}

}
