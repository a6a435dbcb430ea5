/*
 * Tests Excel import through ReadFromExcel and ExcelImporter, and export through ItemsSave, inside
 * the tool started once by Bom.start. Each test writes a workbook with Apache POI under the tool's
 * home folder and resets Item. It then runs an import, either on the test thread or on its own
 * thread while frames are run to answer a prompt. Finally it checks Item.items and Item.order, the
 * vendor alias rows in AriDB, banners and the menu index. Item, Engine.app.ui, Core.bannerMessages
 * and the BoxAmounts table are shared by all tests, so each test clears what it later reads.
 */
package com.raldanor.src.menus;

import static com.raldanor.src.menus.Bom.H;
import static com.raldanor.src.menus.Bom.W;
import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.AriDB;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** Excel import and export; the file dialogs before them are checked by hand. */
class ExcelImportTest {

	/** Writes rows (a null row is left out, a null cell is left empty) to name under the tool's home. */
	private static String excel(String name, Object[]... rows) throws Exception {
		File file = new File(Options.homePATH, name);
		// The extension picks the format: a name ending in ".xls" gives the older binary workbook
		// (HSSF), any other name gives XSSF; both resources close once the workbook is written.
		try (Workbook wb = name.endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet sheet = wb.createSheet("s");
			for (int r = 0; r < rows.length; r++) {
				if (rows[r] == null) continue;
				// Rows keep their array index, so a null entry leaves a real gap in the sheet;
				// headerMatchingAndSkippedRows counts its blank rows this way.
				Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					// A Double becomes a numeric cell and any other non-null value is cast to
					// String; a null cell is never created, so it reads back as missing.
					if (rows[r][c] instanceof Double) row.createCell(c).setCellValue((Double) rows[r][c]);
					else if (rows[r][c] != null) row.createCell(c).setCellValue((String) rows[r][c]);
				}
			}
			wb.write(out);
		}
		return file.getPath();
	}

	/**
	 * The importer runs on the calling thread, so the import has finished when this returns; no
	 * frames run meanwhile, so this only suits files that raise no prompt.
	 */
	private static ReadFromExcel importFile(String fileName) {
		ReadFromExcel excel = new ReadFromExcel();
		excel.fileName = fileName;
		new ExcelImporter(excel).run();
		return excel;
	}

	@Test
	void importFillsSheetAndVendorAliasesAndSkipsBadRows() throws Exception {
		Bom.start();
		String xlsx = excel("bom.xlsx", new Object[] { "QTY", "MFG", "CATALOG", "DESC" }, new Object[] { 3.0, "Phoenix Contact", "2907597", "Relay" },
				new Object[] { 2.0, "Allied", "AB-12", "Fuse" }, new Object[] { "x", "Allied", "BAD-1", "Bad qty" });
		Item.reset();
		ReadFromExcel excel = importFile(xlsx);

		assertEquals("", excel.message);
		assertEquals(2, Item.items.size());
		assertEquals(3f, Item.items.get("2907597").amount);
		assertEquals("Allied", Item.items.get("AB-12").vendor);
		// The quantity "x" in the last row is text, not a number, so that row is dropped while the
		// two good rows are kept.
		assertNull(Item.items.get("BAD-1"));
		assertEquals(25, Engine.app.ui.index);
		String alias = Options.applicationID + "vendorsAlias";
		assertEquals(1, AriDB.GetRowsInWhereEquals(alias, "OriginalVendor", "Phoenix Contact").size());
		assertEquals(1, AriDB.GetRowsInWhereEquals(alias, "OriginalVendor", "Allied").size());
	}

	@Test
	void xlsWithBoxAmountPromptAnsweredYes() throws Exception {
		Bom.start();
		Bom.clear("BoxAmounts");
		// The box amount is stored as the string "10.0", as the table keeps it.
		Bom.insert("BoxAmounts", "PartNumber", "X-1", "Quantity", "10.0");
		String xls = excel("bom.xls", new Object[] { "QTY", "VENDOR", "PART NO.", "DESCRIPTION" }, new Object[] { 4.0, "Box Co", "X-1", "Wire" },
				new Object[] { 1.0, "Box Co", "X-2", "Tape" });
		Item.reset();
		ReadFromExcel excel = new ReadFromExcel();
		excel.fileName = xls; // as the open-file dialog returns it
		Engine.app.ui.loadExcel = excel;
		Bom.show(40);
		// The import runs on its own thread while Bom.until keeps running frames, so the box
		// prompt for X-1 can be drawn on menu 40 and answered by a click.
		new Thread(new ExcelImporter(excel)).start();
		Bom.until(() -> excel.boxPrompt.equals("X-1"));
		assertEquals(4f, excel.boxPromptAmount);
		Bom.click(W / 2, H / 2, 50, -70); // Yes
		Bom.until(() -> Engine.app.ui.index == 25);
		// Answering Yes multiplies the 4 ordered by the box amount of 10, giving 40; X-2 has no
		// box amount and keeps its 1.
		assertEquals(40f, Item.items.get("X-1").amount);
		assertEquals(1f, Item.items.get("X-2").amount);
		assertEquals("Wire", Item.items.get("X-1").desc);
	}

	@Test
	void headerMatchingAndSkippedRows() throws Exception {
		Bom.start();
		Item.reset();
		Object[][] rows = new Object[40][];
		// The rightmost match wins; matching is case-sensitive
		rows[0] = new Object[] { "QTY", "MFG", "CATALOG", "DESC", "QTY SHIPPED", "qty" };
		rows[1] = new Object[] { 9.0, "Skip Co", "S-1", "Shipped", 1.0, 7.0 };
		rows[2] = new Object[] { 9.0, "Skip Co", null, "No part number", 1.0 };
		rows[3] = new Object[] { 9.0, "Skip Co", "S-3", "Bad quantity", "one" };
		// Rows 4 to 18 are 15 blank rows, so S-19 is still read; rows 20 to 35 are 16 blank rows,
		// so S-36 is not.
		rows[19] = new Object[] { 9.0, "Skip Co", "S-19", "After 15 blank rows", 2.0 };
		rows[36] = new Object[] { 9.0, "Skip Co", "S-36", "After 16 blank rows", 3.0 };
		importFile(excel("rules.xlsx", rows));
		assertEquals(List.of("S-1", "S-19"), Item.order);
		assertEquals(1f, Item.items.get("S-1").amount);

		Item.reset();
		Core.bannerMessages.clear();
		Engine.app.ui.goTo(40);
		// With only a lowercase qty header no quantity column is found, so nothing is imported, a
		// banner is raised and the menu stays at 40.
		importFile(excel("bad.xlsx", new Object[] { "qty", "MFG", "CATALOG", "DESC" }, new Object[] { "1", "Skip Co", "S-1", "" }));
		assertTrue(Item.items.isEmpty());
		assertEquals("File not setup correctly", Core.bannerMessages.get(0));
		assertEquals(40, Engine.app.ui.index);
		Engine.app.ui.goTo(25);
	}

	@Test
	void emptyVendorCellAndEmptyBoxAmountRow() throws Exception {
		Bom.start();
		Bom.clear("BoxAmounts");
		// A null row in BoxAmounts must not stop the import.
		AriDB.InsertRow(Bom.ID + "BoxAmounts", null); // a row left empty
		Item.reset();
		ReadFromExcel excel = importFile(excel("novendor.xlsx", new Object[] { "QTY", "MFG", "CATALOG", "DESC" }, new Object[] { 2.0, null, "N-1", "Nut" }));
		// The table is cleared before the asserts, so the empty row cannot reach other tests even
		// if an assert fails.
		Bom.clear("BoxAmounts");
		assertEquals("", excel.message);
		assertEquals(2f, Item.items.get("N-1").amount);
		assertEquals("", Item.items.get("N-1").vendor);
	}

	@Test
	void exportReadsBackThroughImport() throws Exception {
		Bom.start();
		Item.reset();
		Item.add("E-2", "Export Co", 5, "Cable");
		Item.add("E-1", "Export Co", 2, "Gland");
		ItemsSave saver = new ItemsSave();
		// fileName is private, so it is set through reflection.
		Field fileName = ItemsSave.class.getDeclaredField("fileName");
		fileName.setAccessible(true);
		String out = new File(Options.homePATH, "export.xlsx").getPath();
		fileName.set(saver, out); // as the save dialog returns it
		saver.save();
		assertEquals(out, Options.get("saveLoc"));
		fileName.set(saver, Options.homePATH); // a folder cannot be written: told, the last location kept
		saver.save();
		assertTrue(Core.bannerMessages.values().stream().anyMatch(m -> String.valueOf(m).startsWith("Failed to save excel file: ")));
		assertEquals(out, Options.get("saveLoc"));

		Item.reset();
		importFile(out);
		assertEquals(List.of("E-2", "E-1"), Item.order);
		assertEquals(5f, Item.items.get("E-2").amount);
		assertEquals("Export Co", Item.items.get("E-1").vendor);
		assertEquals("Gland", Item.items.get("E-1").desc);
	}
}
