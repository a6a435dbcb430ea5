package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.src.Engine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void splashThenMainMenuWithTablesAndChangeLog() throws Exception {
		Bom.start();
		for (String t : new String[] { "vendorsAlias", "PartToVendorAlias", "BoxAmounts", "PurchaseHistory" })
			assertTrue(Bom.home("Launcher/appData/" + Bom.ID + "/tables/" + Bom.ID + t + ".aridbj").toFile().isFile(), t);
		assertTrue(Bom.bootMessage.startsWith("Change Log V1.1.1"));
		assertEquals("V1.1.1", Files.readString(Bom.home("versionIndex/" + Bom.ID)));
		// Textures came from the stand-in
		assertTrue(Bom.home("cache/textAtlas_01").toFile().isFile());
		// Same version on the next start: no change log
		Bom.open(0);
		assertEquals(0, Core.ui);
	}

	/** Started as the launcher starts apps, by a signed-in user who does not own the tool: it ends; once owned, it runs on. */
	@Test
	void ownershipCheckAgainstStandIn() throws Exception {
		Bom.start();
		Bom.write(Bom.data.resolve("sessions.json"), "{\"s1\":{\"key\":\"k1\",\"logid\":\"l1\",\"email\":\"tester@example.com\",\"token\":\"t1\"}}");
		File log = File.createTempFile("bom", ".log");
		assertTrue(tool(log).waitFor(60, TimeUnit.SECONDS));
		assertTrue(Files.readString(log.toPath()).contains("Failed to verify ownership of this application"));

		Path users = Bom.data.resolve("users.json");
		Bom.write(users, Files.readString(users).replace("\"owned\": []", "\"owned\": [\"" + Bom.ID + "\"]"));
		Process owned = tool(log);
		for (int i = 0; i < 300 && !Files.readString(log.toPath()).contains("Ownership check complete"); i++) Thread.sleep(100);
		assertFalse(owned.waitFor(3, TimeUnit.SECONDS));
		owned.destroy();
		assertTrue(Files.readString(log.toPath()).contains("Ownership check complete"));
	}

	private static Process tool(File log) throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		List<String> cmd = List.of(java, "-Duser.home=" + Files.createTempDirectory("bom"), "-Dsessionid=s1", "-Dsessionkey=k1",
				"-Dsessiontoken=t1", "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
				"-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"), "-Djavax.net.ssl.trustStorePassword=changeit",
				"-cp", System.getProperty("java.class.path"), "com.raldanor.core.Boot");
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
	}
}
