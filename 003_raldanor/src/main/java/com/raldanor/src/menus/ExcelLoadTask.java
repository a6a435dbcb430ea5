/*
 * Reads the first sheet of the Excel workbook named by a shared ReadFromExcel object, finds the
 * QTY, MFG, CATALOG and DESC columns from the header row, then resets Item and adds one entry per
 * later row. When DataBase1.getDB() is true, each item present in DataBase1.boxItems raises a
 * prompt through the shared ReadFromExcel fields, and the task blocks until that prompt is cleared
 * before perhaps scaling the amount. Success moves the UI to another screen; any exception is
 * stored in the shared message field instead.
 */
package com.raldanor.src.menus;

import com.raldanor.src.DataBase1;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

final class ExcelLoadTask implements Runnable {

    private ReadFromExcel excel;

    ExcelLoadTask(ReadFromExcel rFE) {
        excel = rFE;
    }

    @Override
    public final void run() {
        // fileName being the path to your excel file
        try {
            FileInputStream excelFile = new FileInputStream(excel.fileName);
            Workbook workbook = WorkbookFactory.create(excelFile);
            Sheet datatypeSheet = workbook.getSheetAt(0);
            Row pRow = datatypeSheet.getRow(2);

            String line;
            // Only the first 30 header cells are scanned; if a label repeats, the rightmost match
            // wins.
            for (int i = 0; i < 30; i++) {
                if (datatypeSheet.getRow(0).getCell(i) != null) {
                    line = String.valueOf(datatypeSheet.getRow(0).getCell(i));
                    System.out.println(line);
                    if (line.equals("QTY")) {
                        excel.qtyColumn = i;
                    }
                    if (line.equals("MFG")) {
                        excel.vendorColumn = i;
                    }
                    if (line.equals("CATALOG")) {
                        excel.partNumberColumn = i;
                    }
                    if (line.equals("DESC")) {
                        excel.descriptionColumn = i;
                    }
                }
            }

            Item.reset();
            for (int i = 0; i <= datatypeSheet.getLastRowNum(); i++) {
                // Row 0 is the header, and null rows are skipped.
                if (datatypeSheet.getRow(i) != null && i != 0) {
                    // Throws InterruptedException if this thread is interrupted, so an interrupted
                    // load ends in the catch below.
                    Thread.sleep(0);
                    Row selectedRow = datatypeSheet.getRow(i);
                    // A missing catalog or vendor cell throws here and aborts the whole load
                    // through the catch.
                    String catalog = selectedRow.getCell(excel.partNumberColumn).toString();
                    String desc = "";
                    if (selectedRow.getCell(excel.descriptionColumn) != null) {
                        desc = selectedRow.getCell(excel.descriptionColumn).toString();
                    }
                    // Quantity is parsed as a float and truncated, so a cell showing 2.7 adds 2.
                    Item.add(catalog, selectedRow.getCell(excel.vendorColumn).toString(), (int)Float.parseFloat(String.valueOf(selectedRow.getCell(excel.qtyColumn))), desc);
                }
            }

            if (DataBase1.getDB()) {
                Iterator it = Item.items.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry)it.next();

                    if (DataBase1.boxItems.get(pair.getKey()) != null) {
                        excel.boxPrompt = (String)pair.getKey();
                        excel.boxPromptAmount = ((Item)pair.getValue()).amount;
                        excel.showBoxPromptAccepted = false;
                        // wait until the box prompt has been answered
                        while (!excel.boxPrompt.equals("")) {
                            Thread.sleep(1000);
                        }
                        // On acceptance the amount is multiplied by the box factor, so 4 with a
                        // factor of 12 becomes 48.
                        if (excel.showBoxPromptAccepted) {
                            ((Item)pair.getValue()).amount = ((Item)pair.getValue()).amount * (Float) DataBase1.boxItems.get(pair.getKey());
                        }
                        excel.showBoxPromptAccepted = false;
                    }
                }
            }

            Engine.app.ui.goTo(25);
        } catch (Exception e) {
            excel.message = "Failed to load excel file: \n" + e.toString();
            e.printStackTrace();
        }
    }

}
