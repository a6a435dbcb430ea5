package com.raldanor.src.menus;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.*;

import com.raldanor.core.Core;
import com.raldanor.core.Mouse;
import com.raldanor.core.Time;
import com.raldanor.src.Main;
import com.raldanor.src.UI;
import com.raldanor.stubs.WebStandIn;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Test helper: the web stand-in on a copy of its data, and the launcher started as
 * com.raldanor.core.Boot starts it, its frames run on the test thread. Exits the launcher asks for
 * are noted and refused; the fake browser (src/test/bin) notes the pages it opens.
 */
final class Launcher {
    static Path home, data;
    static final Path browserLog = Path.of(System.getenv("BROWSER_LOG"));
    static final List<Integer> exits = new CopyOnWriteArrayList<>();
    private static WebStandIn web;

    static synchronized void up() throws Exception {
        if (web != null) return;
        data = Files.createTempDirectory("standin");
        Path from = Path.of("../stubs/web/data");
        for (String name : new String[] {"users.json", "catalog.json", "changelog/1.1.txt"}) {
            Files.createDirectories(data.resolve(name).getParent());
            Files.copy(from.resolve(name), data.resolve(name));
        }
        web = WebStandIn.start(data);
        Files.deleteIfExists(browserLog);
        home = Files.createTempDirectory("home");
        System.setProperty("user.home", home.toString());
        System.setProperty("version", "1.1");
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                if (StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().startsWith("com.raldanor.src") && !f.getClassName().startsWith(Launcher.class.getName())))) {
                    exits.add(status);
                    throw new SecurityException("exit " + status);
                }
            }
        });
        com.raldanor.Boot.start();
        Core.start();
        // the test's pointer: placed by glfwSetCursorPos alone, not held to the screen
        glfwSetInputMode(Main.window, GLFW_CURSOR, GLFW_CURSOR_DISABLED);
    }

    static Path home(String path) {
        return home.resolve("Velmora/" + path);
    }

    /** One pass of com.raldanor.core.Boot's loop. */
    static void frame() {
        Time.update();
        Core.process();
        com.raldanor.Boot.loop();
    }

    /** Runs frames until done holds; fails after 30 s. */
    static void until(BooleanSupplier done) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, () -> "timed out on screen " + UI.lastIndex + ", window " + Main.width + "x" + Main.height);
            frame();
        }
    }

    /** Presses and releases the left button at x, y (from the window centre, y up); ends on the frame that reads the click. */
    static void click(float x, float y) {
        glfwSetCursorPos(Main.window, Main.width / 2 + x, Main.height / 2 - y);
        Mouse.left = true;
        frame();
        frame();
    }

    /** Clicks a button where the last frame placed it. */
    static void click(Object button) {
        frame();
        click((float) field(button, "posX"), (float) field(button, "posY"));
    }

    /** What the user typed into an input field. */
    static void type(Object input, String text) {
        set(input, "text", text);
    }

    static Object field(Object o, String name) {
        try {
            return field(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            field(o.getClass(), name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The text of a file, "" while it is missing. */
    static String text(Path file) {
        try {
            return Files.exists(file) ? Files.readString(file) : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> opened() {
        try {
            return Files.exists(browserLog) ? Files.readAllLines(browserLog) : List.of();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the stand-in's user these apps, in the test's copy of its data. */
    static void own(String... ids) throws Exception {
        edit("users.json", users -> {
            JSONArray owned = new JSONArray();
            owned.addAll(List.of(ids));
            ((JSONObject) ((JSONArray) users.get("users")).get(0)).put("owned", owned);
        });
    }

    /** The requirements the stand-in serves for app id, to change. */
    static void requirements(String id, Consumer<JSONObject> change) throws Exception {
        edit("catalog.json", catalog -> {
            for (Object app : (JSONArray) catalog.get("apps")) {
                if (((JSONObject) app).get("id").equals(id)) change.accept((JSONObject) ((JSONObject) app).get("requirements"));
            }
        });
    }

    static void edit(String file, Consumer<JSONObject> change) throws Exception {
        JSONObject json = (JSONObject) new JSONParser().parse(Files.readString(data.resolve(file)));
        change.accept(json);
        Files.writeString(data.resolve(file), json.toJSONString());
    }

    static JSONObject json(String text) {
        try {
            return (JSONObject) new JSONParser().parse(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Stream<String> ids(String jsonArray) throws Exception {
        return ((JSONArray) new JSONParser().parse(jsonArray)).stream().map(o -> (String) ((JSONObject) o).get("id"));
    }
}
