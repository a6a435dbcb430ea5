package com.raldanor.src.menus;

import static com.raldanor.src.menus.Bom.H;
import static com.raldanor.src.menus.Bom.W;
import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.src.DataBase;
import com.raldanor.src.Engine;

import org.junit.jupiter.api.Test;

class SettingsTest {

	@Test
	void databaseLocationEditorsAndDatabaseManager() throws Exception {
		Bom.start();
		String before = Options.get("DataBase");
		Bom.open(10);
		Bom.click(W / 4, H - 90, 0, -24); // Data Base field
		Bom.type("/srv/tables");
		Bom.click(W / 4, H - 90, 0, -64); // Submit
		assertEquals("/srv/tables", Options.get("DataBase"));
		assertEquals("/srv/tables", DataBase.location);
		assertTrue(Core.bannerMessages.containsValue("Set Database location to /srv/tables"));
		Options.set("DataBase", before);
		DataBase.location = before;

		// Downloaded from the stand-in, then started; the stand-in manager marks its start in its folder
		Bom.click(W / 4, H - 90, 0, -82); // OpenDBMANAGER
		Bom.until(() -> Bom.home("cache/DBMANAGER.started").toFile().isFile());
		assertTrue(Bom.home("cache/DBMANAGER.jar").toFile().isFile());

		Bom.click(W / 4, H - 290, 0, 0); // Edit Vendors
		assertEquals(11, Engine.app.ui.index);
		Bom.open(10);
		Bom.click(W / 4, H - 290, 0, -20); // Edit Parts
		assertEquals(12, Engine.app.ui.index);
	}
}
