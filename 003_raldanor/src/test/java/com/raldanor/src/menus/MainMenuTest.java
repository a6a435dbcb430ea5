package com.raldanor.src.menus;

import static com.raldanor.src.menus.Bom.H;
import static com.raldanor.src.menus.Bom.W;
import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.Time;
import com.raldanor.core.menus.Message;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;
import com.raldanor.src.UI;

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
