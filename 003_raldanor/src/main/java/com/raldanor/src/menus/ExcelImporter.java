/*
 * Runs on its own thread to read the first sheet of the workbook named by the owning ReadFromExcel
 * and add one Item per data row. Header text in row 0 picks the quantity, vendor, part number and
 * description columns, and the indices are stored in the shared ReadFromExcel fields. Each
 * BoxAmounts row whose part was imported then raises a prompt: this thread sets boxPrompt and
 * sleeps until ReadFromExcel.render clears it. Any failure outside a single row is shown through
 * excel.message.
 */
package com.raldanor.src.menus;

import com.raldanor.core.AriDB;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.io.FileInputStream;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.simple.JSONObject;

final class ExcelImporter implements Runnable{
	
	private ReadFromExcel excel;
	
	ExcelImporter(ReadFromExcel e)
	{
		this.excel = e;
	}
	
	public final void run()
	{
		try 
		{
			Sheet s;
			Workbook workbook;
			FileInputStream inputStream = new FileInputStream(excel.fileName);
			workbook = WorkbookFactory.create(inputStream);
			s = workbook.getSheetAt(0);
			Row sheetRow = s.getRow(2);
			
			// Only columns 0 to 29 of row 0 are checked, and when several header cells pass the
			// same test the rightmost one wins, because later columns overwrite the index.
			for (int i = 0; i < 30; i++) // scan the first 30 header cells
			{
				if (s.getRow(0).getCell(i) != null)
				{
					String info = String.valueOf(s.getRow(0).getCell(i));
					System.out.println(info);
					if (info.contains("QTY") || info.contains("QTY"))
					{
						excel.qtyColumn = i;
					}
					if (info.contains("MFG") || info.contains("VENDOR"))
					{
						excel.vendorColumn = i;
					}
					if (info.contains("CATALOG")|| info.contains("PART NO."))
					{
						excel.partNumberColumn = i;
					}
					if (info.contains("DESC")|| info.contains("DESCRIPTION"))
					{
						excel.descriptionColumn = i;
					}
				}
			}
			
			// Description is optional; the other three columns must all be found, or the import
			// stops with a banner.
			if (excel.qtyColumn != -1 && excel.vendorColumn != -1 && excel.partNumberColumn != -1)
			{	
				int y = 0;
				int blank = 0; // consecutive missing rows before stopping
				// Row 0 is the header and is skipped. Reading stops after 16 consecutive missing
				// rows: with rows up to 10 present and 11 onward missing, blank reaches 16 at y =
				// 26.
				while (blank <= 15)
				{
					if (s.getRow(y) != null)
					{
						blank = 0;
						if (y != 0) 
						{
							sheetRow = s.getRow(y);
							
							if (sheetRow.getCell(excel.partNumberColumn) != null)
							{
								// Forcing string type lets a numeric part number be read with
								// getStringCellValue instead of throwing.
								sheetRow.getCell(excel.partNumberColumn).setCellType(CellType.STRING);
								String partNumber = sheetRow.getCell(excel.partNumberColumn).getStringCellValue();
								String description = "";
								if (sheetRow.getCell(excel.descriptionColumn) != null)
									description = sheetRow.getCell(excel.descriptionColumn).toString();
								String vendor = "";
								if (sheetRow.getCell(excel.vendorColumn) != null)
									vendor = sheetRow.getCell(excel.vendorColumn).toString();
								try
								{
									// The quantity cell's text must parse as a float (a numeric
									// cell prints as e.g. 5.0); if it doesn't, the exception is
									// caught and the row adds no Item.
									Item.add(partNumber, vendor, Float.parseFloat(String.valueOf(sheetRow.getCell(excel.qtyColumn))), description);
								}
								catch (Exception e)
								{
								}
								
							}
							
							
						}
					}
					else
						blank++;
					
					
					y++;
				}
				
				// offer to apply box amounts to matching items
				if (AriDB.checkTable(Options.applicationID + "BoxAmounts"))
				{
					JSONObject row;
					for (int r = 0; r < AriDB.GetRows(Options.applicationID + "BoxAmounts"); r++)
					{
						row = AriDB.GetRow(Options.applicationID + "BoxAmounts", r);
						Item item = null;
						if (row != null && row.get("PartNumber") != null)
							item = Item.items.get(String.valueOf(row.get("PartNumber")));
						if (item != null)
						{
							excel.boxPrompt = (String) row.get("PartNumber");
							excel.inBoxAmount = Float.parseFloat(String.valueOf(row.get("Quantity")));
							excel.boxPromptAmount = item.amount;
							excel.showBoxPromptAccepted = false;
							// wait for the user to answer the prompt
							while (!excel.boxPrompt.equals(""))
							{
								// The prompt is answered by render() on another thread, which
								// empties boxPrompt and ends this wait.
								Thread.sleep(1000);
							}
							if (excel.showBoxPromptAccepted)
							{
								// Example: 3 on the sheet with 10 per box gives 30.
								item.amount *= Float.parseFloat(String.valueOf(row.get("Quantity")));
							}
							excel.showBoxPromptAccepted = false;
						}
					}	
				}
				
				Engine.app.ui.goTo(25);
			}
			else
			{
				Core.banner("File not setup correctly");
			}
		} catch (Exception e)
		{
			excel.message = "Failed to load excel file: \n" + e.toString();
			e.printStackTrace();
		}
	}

}
