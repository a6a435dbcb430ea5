package com.raldanor.src.menus;

import static com.raldanor.src.menus.Bom.H;
import static com.raldanor.src.menus.Bom.W;
import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.AriDB;
import com.raldanor.core.Core;
import com.raldanor.core.Download;
import com.raldanor.core.Options;
import com.raldanor.src.DataBase;
import com.raldanor.src.Engine;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class SettingsTest {

	@Test
	void databaseLocationEditorsAndDatabaseManager() throws Exception {
		Bom.start();
		String before = Options.get("DataBase"), chosen = Options.homePATH + "chosen";
		Files.createDirectories(Path.of(chosen)); // as picked with Find
		Bom.open(10);
		Bom.click(W / 4, H - 90, 0, -24); // Data Base field
		Bom.type(chosen);
		Bom.click(W / 4, H - 90, 0, -64); // Submit
		assertEquals(chosen, Options.get("DataBase"));
		assertEquals(chosen, DataBase.location);
		assertTrue(Core.bannerMessages.containsValue("Set Database location to " + chosen));

		// Tables found again as at the next start: the four in the chosen folder are used, and so
		// are those of the first folder once it is chosen again
		AriDB.prepare();
		DataBase.setup();
		DataBase.getVendor("Chosen Co", "C-1");
		assertTrue(Files.readString(Path.of(chosen, Bom.ID + "vendorsAlias.aridbj")).contains("Chosen Co"));
		Options.set("DataBase", before);
		AriDB.prepare();
		DataBase.setup();
		DataBase.getVendor("Before Co", "C-1");
		assertTrue(Files.readString(Path.of(before, Bom.ID + "vendorsAlias.aridbj")).contains("Before Co"));

		// Downloaded from the stand-in, then started; the stand-in manager marks its start in its folder
		Bom.click(W / 4, H - 90, 0, -82); // OpenDBMANAGER
		Bom.until(() -> Bom.home("cache/DBMANAGER.started").toFile().isFile());
		assertTrue(Bom.home("cache/DBMANAGER.jar").toFile().isFile());
		// A download that cannot be moved into place fails instead of retrying for ever
		Files.writeString(Bom.home("cache/notAFolder"), "");
		assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> new Download("https://www.dropbox.com/s/placeholder/DBMANAGER.jar?dl=1", Bom.home("cache/notAFolder/DBMANAGER.jar").toString()));

		Bom.click(W / 4, H - 290, 0, 0); // Edit Vendors
		assertEquals(11, Engine.app.ui.index);
		Bom.open(10);
		Bom.click(W / 4, H - 290, 0, -20); // Edit Parts
		assertEquals(12, Engine.app.ui.index);
	}
}
