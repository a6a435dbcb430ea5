/*
 * Tests saving a sheet into order history (menu 46) and the order history view (menu 45) against
 * the PurchaseHistory table. YEAR and LAST come from today's date, so the rows fall in this year
 * and last year. Each test clears the table and then fills it through history().
 */
package com.raldanor.src.menus;

import static com.raldanor.src.menus.Bom.H;
import static com.raldanor.src.menus.Bom.W;
import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.Core;
import com.raldanor.core.Mouse;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

class OrderHistoryTest {
	static final String YEAR = String.valueOf(LocalDate.now().getYear()), LAST = String.valueOf(LocalDate.now().getYear() - 1);

	private static void history(String year, String part, String quantity) {
		// Year, part number and quantity are all stored as strings, with quantities written like
		// "4.0".
		Bom.insert("PurchaseHistory", "Year", year, "PartNumber", part, "Quantity", quantity);
	}

	@Test
	void saveSheetAddsToThisYearsRows() throws Exception {
		Bom.start();
		Bom.clear("PurchaseHistory");
		history(YEAR, "H-1", "4.0");
		history(LAST, "H-1", "9.0");
		Item.reset();
		Item.add("H-1", "Hist Co", 3, "");
		Item.add("H-2", "Hist Co", 2, "");
		Engine.app.ui.goTo(46); // as after OK in the confirmation box
		Bom.until(() -> Engine.app.ui.index == 25);
		List<String> rows = new ArrayList<>();
		for (JSONObject r : Bom.rows("PurchaseHistory")) rows.add(r.get("Year") + " " + r.get("PartNumber") + " " + r.get("Quantity"));
		// This year's H-1 row grows in place from 4 + 3 to 7.0, last year's row is untouched, and
		// H-2 has no row this year, so a new one is appended.
		assertEquals(List.of(YEAR + " H-1 7.0", LAST + " H-1 9.0", YEAR + " H-2 2.0"), rows);
		assertTrue(Core.bannerMessages.containsValue("Saved to Order History"));
	}

	@Test
	void chartsHoverClickAndSixYearSearch() throws Exception {
		Bom.start();
		Bom.clear("PurchaseHistory");
		history(YEAR, "H-1", "10.0");
		history(YEAR, "H-2", "5.0");
		history(YEAR, "H-2", "7.0");
		history(LAST, "H-3", "3.0");
		history(String.valueOf(LocalDate.now().getYear() - 3), "H-1", "2.0");
		history(String.valueOf(LocalDate.now().getYear() - 7), "H-1", "1.0");
		Bom.open(45);
		OrderHistory view = (OrderHistory) Engine.app.ui.orderHistory;
		Bom.until(() -> !view.loading);
		assertEquals(List.of("H-1", "H-2"), new ArrayList<>(view.purchasesThisYear.keySet()));
		// H-2 has two rows this year, 5.0 and 7.0; the value shown is 7.0, not their sum 12.
		assertEquals("7.0", view.purchasesThisYear.get("H-2"));
		assertEquals("3.0", view.purchasesLastYear.get("H-3"));

		// First bar of this year's chart (two bars; the tallest fills the chart)
		float width = W - 54, height = width / 16 * 6, bar = (width - 60) / 2, bottom = -54 - height + 10;
		float tx = W / 2 - width / 2 + 20 + bar / 2, ty = H - 54, y = (height - 40) / 2 + bottom;
		Bom.frame(tx, H - ty - y, false);
		Engine.app.render();
		assertEquals("H-1 - Quantity: 10.0", Mouse.hoverText);
		Bom.click(tx, ty, 0, y);
		Bom.until(() -> view.searchResults.size() == 2);
		// H-1 is found in this year and three years back, but not seven years back, which falls
		// outside the six-year search.
		assertEquals(List.of(YEAR, String.valueOf(LocalDate.now().getYear() - 3)), new ArrayList<>(view.searchResults.keySet()));
		assertEquals("10.0", ((String[]) view.searchResults.get(YEAR))[1]);

		// A new order, then the same search on the next visit
		Item.reset();
		Item.add("H-1", "Hist Co", 14, "");
		Engine.app.ui.goTo(46);
		Bom.until(() -> Engine.app.ui.index == 25);
		Bom.open(45);
		Bom.until(() -> !view.loading);
		Bom.click(tx, ty, 0, y);
		// The new order of 14 is added to this year's 10, so a repeat search shows 24.0.
		Bom.until(() -> view.searchResults.size() == 2 && "24.0".equals(((String[]) view.searchResults.get(YEAR))[1]));

		// Scrolled far down, the view rests at the content's bottom
		Field scrollY = OrderHistory.class.getDeclaredField("scrollY");
		scrollY.setAccessible(true);
		// After one frame the huge scroll is held at the content's bottom, and a second frame
		// leaves scrollY unchanged.
		Mouse.mouseScrollY = -100000;
		Bom.frame();
		float end = scrollY.getFloat(view);
		Bom.frame();
		assertTrue(end > 0);
		assertEquals(end, scrollY.getFloat(view));
	}
}
