package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.core.AriDB;
import com.raldanor.core.Core;
import com.raldanor.core.KeyboardInput;
import com.raldanor.core.KeyboardTextInput;
import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.Time;
import com.raldanor.core.Window;
import com.raldanor.core.WindowManager;
import com.raldanor.core.menus.Message;
import com.raldanor.src.Engine;
import com.raldanor.stubs.WebStandIn;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.simple.JSONObject;
import org.lwjgl.glfw.GLFW;

/**
 * Test driver: starts the web stand-in and the tool once per test JVM as core.Boot does (splash
 * included), then runs frames of the same loop with the mouse and keys set as GLFW would.
 */
final class Bom {
	static final String ID = "0000-0000-0000";
	static Path data;
	static Window win;
	static String bootMessage;
	static float W, H;
	private static double mx, my;
	private static final KeyboardTextInput CHARS = new KeyboardTextInput();
	private static final KeyboardInput KEYS = new KeyboardInput();

	static synchronized void start() throws Exception {
		if (win != null) return;
		Path home = Files.createTempDirectory("bom");
		System.setProperty("user.home", home.toString());
		data = home.resolve("web");
		try (Stream<Path> files = Files.walk(Path.of("../stubs/web/data"))) {
			for (Path p : (Iterable<Path>) files::iterator) Files.copy(p, data.resolve(Path.of("../stubs/web/data").relativize(p).toString()));
		}
		WebStandIn.start(data);
		com.raldanor.Boot.start();
		Core.start();
		win = (Window) WindowManager.windows.get(WindowManager.MainWindow);
		for (int i = 0; i < 3000 && (Engine.app == null || Engine.app.ui.lastIndex != 0); i++) {
			Time.update();
			Core.process();
			// As core.Boot: a texture arriving during the overlay's walk of the load queue
			try { win.loop(); } catch (ConcurrentModificationException e) {}
		}
		bootMessage = Core.ui == 3 ? Message.message : "";
		// As the next start would see it, so the main menu does not reopen the change log
		Core.lastVersionPlayed = Options.applicationVersion;
		Core.ui = 0;
		W = win.width;
		H = win.height;
	}

	/** One pass of the main loop (core.Boot, Window.loop) with the mouse at x, y (window pixels, y down). */
	static void frame(double x, double y, boolean down) {
		mx = x;
		my = y;
		Time.update();
		Core.process();
		Mouse.tick(x, y, down ? 1 : 0, 0);
		try {
			com.raldanor.Boot.tick(win.referenceID);
			com.raldanor.Boot.render(win.referenceID);
			Core.renderOverlay();
		} catch (ConcurrentModificationException e) {}
		KeyboardInput.tickKeyUpdate();
		KeyboardTextInput.characters = "";
		GLFW.glfwSwapBuffers(win.window);
		GLFW.glfwPollEvents();
	}

	static void frame() {
		frame(mx, my, false);
	}

	/** Press and release on the point (x, y) of a menu drawn with translation (tx, ty); the click lands in the third frame. */
	static void click(float tx, float ty, float x, float y) {
		frame(tx + x, H - ty - y, true);
		frame();
		frame();
	}

	static void type(String text) {
		for (char c : text.toCharArray()) CHARS.invoke(win.window, c);
		frame();
	}

	static void key(int key) {
		KEYS.invoke(win.window, key, 0, GLFW.GLFW_PRESS, 0);
		frame();
		KEYS.invoke(win.window, key, 0, GLFW.GLFW_RELEASE, 0);
		frame();
	}

	static void erase(int n) {
		for (int i = 0; i < n; i++) key(GLFW.GLFW_KEY_BACKSPACE);
	}

	static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) frame();
		assertTrue(done.getAsBoolean());
	}

	/** Goes to menu index from another menu, so it wakes as on any visit. */
	static void open(int index) {
		Engine.app.ui.goTo(index == 0 ? 10 : 0);
		frame();
		Engine.app.ui.goTo(index);
		frame();
	}

	/** Shows menu index without waking it again (as UI does after a goBack). */
	static void show(int index) {
		Engine.app.ui.index = index;
		Engine.app.ui.lastIndex = index;
	}

	static List<JSONObject> rows(String table) {
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < AriDB.GetRows(ID + table); i++) rows.add(AriDB.GetRow(ID + table, i));
		return rows;
	}

	static void clear(String table) {
		while (AriDB.GetRows(ID + table) > 0) AriDB.RemoveRow(ID + table, 0);
	}

	static void insert(String table, String... keyValues) {
		JSONObject row = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) row.put(keyValues[i], keyValues[i + 1]);
		AriDB.InsertRow(ID + table, row);
	}

	static Path home(String path) {
		return Path.of(Options.homePATH, path);
	}

	static void write(Path file, String text) throws IOException {
		Files.writeString(file, text);
	}
}
