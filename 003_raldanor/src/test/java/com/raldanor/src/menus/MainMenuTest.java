package com.raldanor.src.menus;

import static com.raldanor.src.menus.Bom.H;
import static com.raldanor.src.menus.Bom.W;
import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.Time;
import com.raldanor.core.menus.Message;
import com.raldanor.src.Data;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;
import com.raldanor.src.UI;
import com.raldanor.src.screens.Cal;
import com.raldanor.src.screens.ClassSelection;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MainMenuTest {

	private static void nav(float x) {
		Bom.click(W / 2, H - 18, x, 0);
	}

	@Test
	void mainMenuButtonsAndTopBar() throws Exception {
		Bom.start();
		UI ui = Engine.app.ui;
		Account.accountDetails[3] = "Jo $1 \\ Doe"; // shown as "Logged in: ..."
		Bom.open(0);
		Account.accountDetails[3] = null;
		Item.add("MM-1", "Menu Co", 2, "");
		Bom.click(W / 2, H / 2, 162, -72); // Sheet from Excel
		assertEquals(40, ui.index);
		assertTrue(Item.items.isEmpty());
		ui.goTo(0); // not woken here: its open-file dialog is checked by hand

		Item.add("MM-1", "Menu Co", 2, "");
		Bom.click(W / 2, H / 2, -162, -72); // New Blank Sheet
		Bom.frame();
		assertEquals(25, ui.index);
		assertTrue(Item.items.isEmpty());

		nav(-144); // Home
		assertEquals(0, ui.index);
		Bom.click(W / 2, H / 2, 0, -108); // Application Params
		assertEquals(10, ui.index);
		nav(0); // Sheet
		assertEquals(25, ui.index);
		nav(144); // Settings
		assertEquals(10, ui.index);
		nav(-144);
		Bom.click(W / 2, H / 2, 0, -144); // View Order History
		assertEquals(45, ui.index);
	}

	/** The calendar screens: day 31 of March 2024 (a Friday 1st) opens its day, and a class opened there shows that day's record. */
	@Test
	void calendarLastDayAndClassOfAnotherDay() throws Exception {
		Bom.start();
		Cal cal = new Cal();
		cal.wake();
		for (String f : new String[] { "month", "year" }) {
			Field field = Cal.class.getDeclaredField(f);
			field.setAccessible(true);
			field.setInt(cal, f.equals("month") ? 2 : 2024);
		}
		// Day 31 is in the first column of the sixth row
		float height = (H - Options.scl * 4) / 6f;
		Bom.frame(W / 2 - 3 * W / 7f, H / 2 + 2.5f * height + Options.scl * 2, true);
		cal.render();
		for (int i = 0; i < 2; i++) {
			Bom.frame();
			cal.render();
		}
		assertEquals(31, ClassSelection.date);
		Engine.app.ui.goTo(25);
		Bom.frame(0, 0, false);

		ClassSelection day = new ClassSelection();
		ClassSelection.month = 2;
		ClassSelection.year = 2024;
		ClassSelection.date = 1;
		day.wake();
		ClassSelection.selectedClass = "Math";
		day.render();
		day.classInfo.objectives.add("Count to ten");
		day.saveTime = 0;
		day.render();
		ClassSelection.selectedClass = ""; // Close Menu
		ClassSelection.date = 2; // another day picked on the calendar
		day.wake();
		ClassSelection.selectedClass = "Math";
		day.saveTime = 0;
		day.render();
		ClassSelection.selectedClass = "";
		assertTrue(day.classInfo.objectives.isEmpty());
		assertEquals(List.of("Count to ten"), objectives("2/1/2024"));
		assertEquals(List.of(), objectives("2/2/2024"));
	}

	private static Object objectives(String date) {
		return ((HashMap) ((HashMap) ((HashMap) Data.dates.get(date)).get("classes")).get("Math")).get("objectives");
	}

	@Test
	void debugMenuBannersAndMessagePrompt() throws Exception {
		Bom.start();
		UI ui = Engine.app.ui;
		Bom.open(0);
		boolean debug = Core.debugMenu;
		Bom.key(GLFW.GLFW_KEY_F3);
		assertNotEquals(debug, Core.debugMenu);
		Bom.key(GLFW.GLFW_KEY_F3);
		assertEquals(debug, Core.debugMenu);

		Core.bannerMessages.clear();
		Core.banner("First");
		Core.banner("Second");
		Bom.frame();
		assertEquals("First", Core.bannerMessages.get(0));
		Core.bannerMessagesTimer = 0; // its five seconds are over
		Bom.frame();
		assertEquals("Second", Core.bannerMessages.get(0));
		// A banner raised 2.5 s after the last one went still shows for 5 s
		Time.calcDeltaTime = false;
		Time.deltaTime = 5000;
		Bom.frame();
		Bom.frame(); // Second goes
		Time.deltaTime = 2500;
		Bom.frame();
		Core.banner("Later");
		Time.deltaTime = 4000;
		Bom.frame();
		Time.deltaTime = 0;
		Bom.frame();
		Time.calcDeltaTime = true;
		assertEquals("Later", Core.bannerMessages.get(0));

		Message.open("Read me");
		Bom.frame();
		Bom.click(W / 2, H / 2, 0, -108); // Application Params, under the prompt
		assertEquals(0, ui.index);
		Bom.click(W / 2, H / 2, 0, -Message.height / 2 + 30); // Close
		assertEquals(0, Core.ui);
		Bom.click(W / 2, H / 2, 0, -108);
		assertEquals(10, ui.index);
	}
}
