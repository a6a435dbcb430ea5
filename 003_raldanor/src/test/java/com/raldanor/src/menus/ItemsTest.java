package com.raldanor.src.menus;

import static com.raldanor.src.menus.Bom.H;
import static com.raldanor.src.menus.Bom.W;
import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.AriDB;
import com.raldanor.core.Core;
import com.raldanor.src.DataBase;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.util.List;

import org.junit.jupiter.api.Test;

class ItemsTest {

	/** A click on the input bar or side buttons (drawn from the bar's centre, scl 18). */
	private static void bar(float x, float y) {
		Bom.click(W / 2, H - 144, x, y);
	}

	private static void add(String amount, String part, String vendor) {
		bar(-W / 2 + 63, 18);
		Bom.type(amount);
		if (part != null) {
			bar(-W / 2 + 108 + W / 6, 18);
			Bom.erase(3); // the last part number stays in the field
			Bom.type(part);
		}
		if (vendor != null) {
			bar(-W / 2 + 108, -18);
			Bom.type(vendor);
			bar(-W / 2 + 198 + (W / 3 + 180) / 2, -18);
			Bom.type("Desc " + part);
		}
		bar(-W / 2 + 63, -45); // Add
	}

	@Test
	void addSubtractSortAndCardButtons() throws Exception {
		Bom.start();
		Item.reset();
		Bom.open(25);
		add("2", "P-1", "Zeta Sheet");
		add("3", "P-2", "Acme Sheet");
		assertEquals(List.of("P-1", "P-2"), Item.order);
		assertEquals(3f, Item.items.get("P-2").amount);
		assertEquals("Acme Sheet", Item.items.get("P-2").vendor);
		assertEquals("Desc P-2", Item.items.get("P-2").desc);

		bar(W / 2 - 144, -36); // Sort by Vendor
		assertEquals(List.of("P-2", "P-1"), Item.order);
		bar(W / 2 - 144, -18); // Sort by Part Number
		assertEquals(List.of("P-1", "P-2"), Item.order);

		add("-1", null, null); // the part number stays filled
		assertEquals(2f, Item.items.get("P-2").amount);
		add("-2", null, null);
		assertNull(Item.items.get("P-2"));
		assertEquals(List.of("P-1"), Item.order);
		assertEquals(List.of("P-1"), Item.partnumbers); // the removed part leaves the sorted lists
		assertEquals(List.of("Zeta Sheet"), Item.vendors);
		add("x", null, null); // not a number: told, nothing added
		assertTrue(Core.bannerMessages.containsValue("The amount must be a number"));
		assertEquals(List.of("P-1"), Item.order);

		float cardX = 167, cardY = H / 2 + (int) (H / 2 - 383);
		Bom.click(cardX, cardY, -121, 18.4f); // Box Count
		assertEquals(28, Engine.app.ui.index);
		assertEquals("P-1", BoxAmounts.item);
		Bom.open(25);
		Bom.click(cardX, cardY, -49, 18.4f); // Part Alias
		assertEquals(12, Engine.app.ui.index);
		assertEquals("P-1", PartVendorAlias.item);
		Bom.frame();
	}

	@Test
	void vendorAliasThenPartAliasInGetVendor() throws Exception {
		Bom.start();
		String v = Bom.ID + "vendorsAlias";
		assertEquals("Rule Co", DataBase.getVendor("Rule Co", "R-1"));
		assertEquals(1, AriDB.GetRowsInWhereEquals(v, "OriginalVendor", "Rule Co").size()); // unknown vendor kept as itself
		Bom.insert("vendorsAlias", "OriginalVendor", "Rule Co", "MerchantVendor", "Rule Direct");
		assertEquals("Rule Direct", DataBase.getVendor("Rule Co", "R-1")); // the last matching row wins
		Bom.insert("PartToVendorAlias", "PartNumber", "R-1", "MerchantVendor", "Part House");
		assertEquals("Part House", DataBase.getVendor("Rule Co", "R-1"));
		assertEquals("Part House", DataBase.getVendor("Other Co", "R-1"));
		assertEquals("Rule Direct", DataBase.getVendor("Rule Co", "R-2"));
		assertEquals(2, AriDB.GetRowsInWhereEquals(v, "OriginalVendor", "Rule Co").size());
	}
}
