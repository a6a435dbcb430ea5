/*
 * Drives the table menus (box amounts 28, part aliases 12, vendor aliases 11) by clicking and
 * typing at computed screen offsets, then reads stored rows through Bom.rows to check what was
 * saved. at, field and addRow turn a row number into click offsets, so each test counts its rows
 * to aim at fields and the Save button. Two tests skip the menus: one checks DataBase1's file lock
 * with two writers, the other AriDB's row operations and its handling of missing or broken table
 * files.
 */
package com.raldanor.src.menus;

import static com.raldanor.src.menus.Bom.H;
import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.AriDB;
import com.raldanor.core.Core;
import com.raldanor.core.Data;
import com.raldanor.core.Options;
import com.raldanor.core.menus.Message;
import com.raldanor.src.DataBase;
import com.raldanor.src.DataBase1;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

/** Box amounts, part and vendor aliases: lists of rows drawn from (scl*3, height - scl*5), 27 apart. */
class TablesTest {

	private static void at(float x, float y) {
		// Offsets are from (54, H - 90), which is scl*3 and height - scl*5 for a scl of 18, the
		// character width field uses.
		Bom.click(54, H - 90, x, y);
	}

	/** The input field of row number row, labelled "name: " at 18 per character. */
	private static void field(int row, String name) {
		// For "B-1": 3 * 18 + 36 + 162 = 252 across, past the label; each row is 27 lower.
		at(name.length() * 18 + 36 + 162, -27 * row);
	}

	/** The add form below n rows: first field, second field, add button. */
	private static void addRow(int n, String first, String second) {
		// The form sits 54, two rows, below the last of n rows; the fields are at 90 and 270 and
		// the add button at 450.
		at(90, -27 * n - 54);
		Bom.type(first);
		at(270, -27 * n - 54);
		Bom.type(second);
		at(450, -27 * n - 54);
	}

	private static String value(String table, String key, String keyValue, String field) {
		// The first row whose key column equals keyValue; null when none does.
		for (JSONObject row : Bom.rows(table)) if (keyValue.equals(row.get(key))) return (String) row.get(field);
		return null;
	}

	@Test
	void boxAmountsAddEditRemoveSave() throws Exception {
		Bom.start();
		Bom.clear("BoxAmounts");
		Bom.open(28);
		addRow(0, "B-1", "6");
		addRow(1, "B-2", "4");
		// A second add for B-1 replaces its quantity instead of adding a row, so the count stays 2
		// and the form stays under row 2.
		addRow(2, "B-1", "12"); // same part: its row is set
		assertEquals(2, Bom.rows("BoxAmounts").size());
		assertEquals("12.0", value("BoxAmounts", "PartNumber", "B-1", "Quantity"));
		addRow(2, "B-3", "10");

		field(0, "B-1");
		// Typing appends to the shown "12.0".
		Bom.type("5"); // 12.05
		field(1, "B-2");
		// Erasing "4.0" and typing 0 sets B-2 to 0, which removes its row on save.
		Bom.erase(3);
		Bom.type("0");
		field(2, "B-3"); // the row after a removed one
		Bom.erase(3);
		// B-3 shows "10.0": erasing three characters leaves "1", then "2.0" makes "12.0".
		Bom.type("2.0"); // 12.0
		// Save sits 108 below the last of three rows.
		at(90, -27 * 3 - 108); // Save and Close
		assertEquals(List.of("B-1", "B-3"), Bom.rows("BoxAmounts").stream().map(r -> r.get("PartNumber")).toList());
		assertEquals("12.05", value("BoxAmounts", "PartNumber", "B-1", "Quantity"));
		assertEquals("12.0", value("BoxAmounts", "PartNumber", "B-3", "Quantity"));
		assertEquals(25, Engine.app.ui.index);

		Bom.open(28);
		field(0, "B-1");
		Bom.erase(1);
		// "12.05" less its last character is "12.0", and 1 makes "12.01".
		Bom.type("1"); // 12.01
		field(1, "B-3");
		// The valid B-1 edit must still be saved although this row is rejected.
		Bom.type("x"); // not a number: told, the row kept as stored
		at(90, -27 * 2 - 108);
		assertEquals(25, Engine.app.ui.index);
		assertEquals("12.01", value("BoxAmounts", "PartNumber", "B-1", "Quantity"));
		assertEquals("12.0", value("BoxAmounts", "PartNumber", "B-3", "Quantity"));
		assertTrue(Core.bannerMessages.containsValue("The amount in a box for B-3 must be a number"));
	}

	@Test
	void dataBase1WriterWaitingForTheLockKeepsTheOtherWritersChange() throws Exception {
		Bom.start();
		String db = Options.homePATH + "db1/basic.db";
		Options.set("DataBaseLocation", db);
		DataBase1.setup();
		// The lock file db + "a" holds an expiry a minute ahead, so the thread's write must wait
		// on it.
		Data.write(db + "a", System.currentTimeMillis() + 60000); // another writer holds the lock
		Thread waiting = new Thread(() -> DataBase1.UpdateBoxItem("W-1", 4));
		waiting.start();
		// Gives the thread time to block on the lock before the other writer changes the file.
		Thread.sleep(500);
		// the other writer saves its change and lets go of the lock
		Data.allowSerialize = true;
		HashMap tree = (HashMap) Data.fromString(Data.read(db));
		((HashMap) tree.get("boxAmounts")).put("O-1", 6f);
		Data.write(db, Data.toString(tree));
		Data.allowSerialize = false;
		Files.delete(Path.of(db + "a"));
		// The reload must show both keys, so the waiting writer reread the file once the lock went
		// away instead of writing an older copy over O-1.
		waiting.join(10000);
		assertTrue(DataBase1.getDB());
		assertEquals(Set.of("W-1", "O-1"), DataBase1.boxItems.keySet());
	}

	@Test
	void partAliasAddEditRemoveOverridesVendor() throws Exception {
		Bom.start();
		Bom.clear("PartToVendorAlias");
		Bom.open(12);
		addRow(0, "A-1", "AV");
		assertEquals("AV", value("PartToVendorAlias", "PartNumber", "A-1", "MerchantVendor"));
		// Item.add takes the vendor from the alias row, not the one passed.
		Item.add("A-1", "Orig Co", 1, "");
		assertEquals("AV", Item.items.get("A-1").vendor);

		field(0, "A-1");
		Bom.type("X");
		// One row, so Save is at -27 - 108.
		at(90, -27 - 108); // Save and Close
		assertEquals(10, Engine.app.ui.index);
		assertEquals("AVX", DataBase.getVendor("Orig Co", "A-1"));

		Bom.open(12);
		field(0, "A-1");
		// Erasing all of "AVX" empties the alias and saving removes the row, so getVendor falls
		// back to the vendor given.
		Bom.erase(3);
		at(90, -27 - 108);
		assertTrue(Bom.rows("PartToVendorAlias").isEmpty());
		assertEquals("Orig Co", DataBase.getVendor("Orig Co", "A-1"));
	}

	@Test
	void vendorAliasEditSave() throws Exception {
		Bom.start();
		Bom.clear("vendorsAlias");
		// Each call adds a row mapping the vendor to itself, so the menu opens with two rows.
		DataBase.getVendor("Vend One", "V-1");
		DataBase.getVendor("Vend Two", "V-2");
		Bom.open(11);
		field(0, "Vend One");
		Bom.type(" Direct");
		at(90, -54); // Save Vendors
		assertEquals(10, Engine.app.ui.index);
		assertEquals("Vend One Direct", value("vendorsAlias", "OriginalVendor", "Vend One", "MerchantVendor"));
		assertEquals("Vend Two", value("vendorsAlias", "OriginalVendor", "Vend Two", "MerchantVendor"));
		Item.add("V-3", "Vend One", 1, "");
		assertEquals("Vend One Direct", Item.items.get("V-3").vendor);
	}

	@Test
	void ariDbRowsAndMissingOrBrokenTable() throws Exception {
		Bom.start();
		String t = "RuleTable";
		assertTrue(AriDB.createTable(t, Options.homePATH + "tables"));
		assertFalse(AriDB.createTable(t, Options.homePATH + "tables"));
		AriDB.InsertCategory(t, "A");
		for (String a : new String[] { "1", "2", "1" }) {
			JSONObject row = new JSONObject();
			row.put("A", a);
			AriDB.InsertRow(t, row);
		}
		assertEquals(3, AriDB.GetRows(t));
		// Rows are 0: "1", 1: "2", 2: "1", so the matches for "1" are indexes 0 and 2.
		assertEquals(List.of(0, 2), AriDB.GetRowsInWhereEquals(t, "A", "1"));
		assertEquals(List.of("A"), AriDB.GetCategories(t));
		JSONObject three = new JSONObject();
		three.put("A", "3");
		AriDB.SetRow(t, 1, three);
		AriDB.SetRow(t, 9, three); // past the end: no change
		// Removing row 0 shifts the rest up to ["3", "1"]; index 9 is past the end and changes
		// nothing.
		AriDB.RemoveRow(t, 0);
		AriDB.RemoveRow(t, 9);
		assertEquals("3", AriDB.GetRow(t, 0).get("A"));
		assertEquals("1", AriDB.GetRow(t, 1).get("A"));
		assertEquals(2, AriDB.GetRows(t));
		assertTrue(Files.readString(Path.of(Options.homePATH, "tables", t + ".aridbj")).contains("\"version\""));

		assertFalse(AriDB.checkTable("NoSuchTable"));
		assertEquals("The ariDB file for NoSuchTable could not be found", Message.message);
		// The message screen is opened as ui 3; Core.ui is reset to 0 at the end so later tests do
		// not start on it.
		assertEquals(3, Core.ui);
		assertEquals(0, AriDB.GetRows("NoSuchTable"));
		AriDB.InsertRow("NoSuchTable", three);

		Files.writeString(Path.of(Options.homePATH, "tables", t + ".aridbj"), "{\"data\":");
		assertEquals(0, AriDB.GetRows(t));
		assertEquals("Error Parsing Table Infomation", Message.message);
		AriDB.InsertRow(t, three); // the broken file is not overwritten with the last good copy
		assertEquals("{\"data\":", Files.readString(Path.of(Options.homePATH, "tables", t + ".aridbj")));
		Files.writeString(Path.of(Options.homePATH, "tables", t + ".aridbj"), "{\"data\":{}}");
		// Valid JSON without a version field still fails the check.
		assertFalse(AriDB.checkTable(t));
		assertEquals("The selected table does not have a version field", Message.message);
		Core.ui = 0;
	}
}
