package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.AriDB;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.src.Application;
import com.raldanor.src.DataBase;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class ExcelImportTest {

	@Test
	void importFillsSheetAndVendorAliasesAndSkipsBadRows() throws Exception {
		Bom.start();

		File xlsx = new File(Options.homePATH, "bom.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			Object[][] rows = { { "QTY", "MFG", "CATALOG", "DESC" }, { 3.0, "Phoenix Contact", "2907597", "Relay" },
					{ 2.0, "Allied", "AB-12", "Fuse" }, { "x", "Allied", "BAD-1", "Bad qty" } };
			Sheet sheet = wb.createSheet("s");
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < 4; c++) {
					if (rows[r][c] instanceof Double) row.createCell(c).setCellValue((Double) rows[r][c]);
					else row.createCell(c).setCellValue((String) rows[r][c]);
				}
			}
			wb.write(out);
		}

		Item.reset();
		ReadFromExcel excel = new ReadFromExcel();
		excel.fileName = xlsx.getPath();
		new ExcelImporter(excel).run();

		assertEquals("", excel.message);
		assertEquals(2, Item.items.size());
		assertEquals(3f, Item.items.get("2907597").amount);
		assertEquals("Allied", Item.items.get("AB-12").vendor);
		assertNull(Item.items.get("BAD-1"));
		assertEquals(25, Engine.app.ui.index);
		String alias = Options.applicationID + "vendorsAlias";
		assertEquals(1, AriDB.GetRowsInWhereEquals(alias, "OriginalVendor", "Phoenix Contact").size());
		assertEquals(1, AriDB.GetRowsInWhereEquals(alias, "OriginalVendor", "Allied").size());
	}
}
