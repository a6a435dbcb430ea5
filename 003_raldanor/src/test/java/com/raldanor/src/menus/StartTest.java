/*
 * Drives the BOM tool through Bom.start and checks what start-up leaves behind: table files, the
 * version index, cached textures and a change log that is shown once. Other tests start a second
 * JVM on Boot to check ownership against the sessions and users files in Bom.data. The rest call
 * Texture, RenderObjects, Mesh, Zip and Cloud directly. The tests that change RenderObjects.render
 * or Account.accountDetails set them back before they end.
 */
package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.Account;
import com.raldanor.core.Cloud;
import com.raldanor.core.Core;
import com.raldanor.core.Mesh;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Texture;
import com.raldanor.core.Zip;
import com.raldanor.src.Engine;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

class StartTest {

	@Test
	void splashThenMainMenuWithTablesAndChangeLog() throws Exception {
		Bom.start();
		// Start-up must have made all four tables, each named ID plus table name, under the app's
		// data folder; the table name is the assertion message, so a failure names the missing
		// one.
		for (String t : new String[] { "vendorsAlias", "PartToVendorAlias", "BoxAmounts", "PurchaseHistory" })
			assertTrue(Bom.home("Launcher/appData/" + Bom.ID + "/tables/" + Bom.ID + t + ".aridbj").toFile().isFile(), t);
		assertTrue(Bom.bootMessage.startsWith("Change Log V1.1.1"));
		// With this file holding the current version, the open below is expected to reach menu 0
		// and not the change log.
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
		// Session s1 is signed in, since it has a token, and uses the same id, key and token that
		// tool passes to the child JVM.
		Bom.write(Bom.data.resolve("sessions.json"), "{\"s1\":{\"key\":\"k1\",\"logid\":\"l1\",\"email\":\"tester@example.com\",\"token\":\"t1\"}}");
		File log = File.createTempFile("bom", ".log");
		// The owned list does not yet name this app, so the child must exit on its own within 60
		// seconds and log the failure.
		assertTrue(tool(log).waitFor(60, TimeUnit.SECONDS));
		assertTrue(Files.readString(log.toPath()).contains("Failed to verify ownership of this application"));

		Path users = Bom.data.resolve("users.json");
		// This depends on users.json holding the exact text "owned": []; otherwise replace changes
		// nothing and the second run fails like the first.
		Bom.write(users, Files.readString(users).replace("\"owned\": []", "\"owned\": [\"" + Bom.ID + "\"]"));
		// Redirecting to the same file truncates it, so the line awaited below can only come from
		// this second run.
		Process owned = tool(log);
		// Polls up to 300 times, 100 ms apart, so at most about 30 seconds.
		for (int i = 0; i < 300 && !Files.readString(log.toPath()).contains("Ownership check complete"); i++) Thread.sleep(100);
		// An owned app runs on, so the process must still be alive after 3 seconds; it is then
		// destroyed so it does not outlive the test.
		assertFalse(owned.waitFor(3, TimeUnit.SECONDS));
		owned.destroy();
		assertTrue(Files.readString(log.toPath()).contains("Ownership check complete"));
	}

	/** getPixel reads column x of row y of a texture that is not square. */
	@Test
	void nonSquareTexturePixels() throws Exception {
		Bom.start();
		BufferedImage image = new BufferedImage(2, 3, BufferedImage.TYPE_INT_ARGB);
		// Pixel i sits at column i % 2, row i / 2, with red (i + 1) * 40; * binds tighter than <<
		// and << tighter than |, so green and blue are 0 and alpha is 255.
		for (int i = 0; i < 6; i++) image.setRGB(i % 2, i / 2, 0xff000000 | (i + 1) * 40 << 16);
		File file = File.createTempFile("bom", ".png");
		ImageIO.write(image, "png", file);
		Texture texture = new Texture(file.getPath(), true);
		// Column 1, row 0 is i = 1, red 80; column 0, row 2 below is i = 4, red 200; getPixel
		// gives red, green, blue, alpha.
		assertArrayEquals(new int[] { 80, 0, 0, 255 }, texture.getPixel(1, 0));
		assertArrayEquals(new int[] { 200, 0, 0, 255 }, texture.getPixel(0, 2));
	}

	/** A rounded rectangle leaves the caller's matrix stack as it was; a mesh uploads into its own buffer. */
	@Test
	void roundedRectAndMesh() throws Exception {
		Bom.start();
		boolean render = RenderObjects.render;
		RenderObjects.render = true;
		int mode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		// Pushed first so the draw works on a copy; the stack depth must be the same after
		// drawRoundedRect as before it.
		GL11.glPushMatrix();
		int depth = GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH);
		RenderObjects.drawRoundedRect(0, 0, 0, 100, 50, 10, 3);
		assertEquals(depth, GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH));
		GL11.glPopMatrix();
		GL11.glMatrixMode(mode);
		RenderObjects.render = render;

		while (GL11.glGetError() != GL11.GL_NO_ERROR);
		new Mesh().create(new float[] { 0, 0, 0, 1, 0, 0, 0, 1, 0 });
		assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
	}

	/** A file in a subfolder is extracted even when the archive has no entry for the folder. */
	@Test
	void unzipMakesFoldersOfFiles() throws Exception {
		Path dir = Files.createTempDirectory("bom"), zip = dir.resolve("a.zip");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			// Only the file entry is written, with no entry for "sub/", so unzip has to make the
			// folder itself.
			out.putNextEntry(new ZipEntry("sub/part.txt"));
			out.write("P-1".getBytes());
		}
		Zip.unzip(zip.toString(), dir.resolve("out").toString());
		assertEquals("P-1", Files.readString(dir.resolve("out/sub/part.txt")));
	}

	/** Cloud upload against the stand-in: true once stored, false when the reply is not "Saved". */
	@Test
	void cloudUploadReportsRejection() throws Exception {
		Bom.start();
		Bom.write(Bom.data.resolve("sessions.json"), "{\"s2\":{\"key\":\"k2\",\"logid\":\"l2\",\"email\":\"tester@example.com\",\"token\":\"t2\"}}");
		// Indexes 0, 1 and 2 hold the session id, key and token, matching session s2 written
		// above.
		Account.accountDetails[0] = "s2";
		Account.accountDetails[1] = "k2";
		Account.accountDetails[2] = "t2";
		assertTrue(Cloud.Upload("week.cal", "data"));
		Account.accountDetails[2] = "wrong";
		assertFalse(Cloud.Upload("week.cal", "other"));
		// Cleared so later tests do not run as a signed-in user.
		Account.accountDetails[0] = Account.accountDetails[1] = Account.accountDetails[2] = null;
	}

	private static Process tool(File log) throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		// user.home is a fresh temporary folder so the child does not share this JVM's home; hosts
		// file and trust store are passed on as this JVM has them, and an unset property becomes
		// the text null.
		List<String> cmd = List.of(java, "-Duser.home=" + Files.createTempDirectory("bom"), "-Dsessionid=s1", "-Dsessionkey=k1",
				"-Dsessiontoken=t1", "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
				"-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"), "-Djavax.net.ssl.trustStorePassword=changeit",
				"-cp", System.getProperty("java.class.path"), "com.raldanor.core.Boot");
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
	}
}
