/*
 * Passes lifecycle calls to the game: start fills Options with the launcher's title, version and
 * ID and hides IsThisYou before Main.init, and the other methods forward straight to Main or
 * Main.engine.
 */
package com.raldanor;

import com.raldanor.core.Options;
import com.raldanor.core.menus.IsThisYou;
import com.raldanor.src.Main;

public class Boot {

    public static long window;
    public static void start() {
        Options.title = "Velmora Launcher";
        Options.applicationVersion = "1.1";
        Options.applicationID = "velmoralauncher";
        IsThisYou.show = false;
        Main.init();
    }
    public static void loop() {
        Main.loop();
    }
    public static void AppStart(int w) {
        Main.engine.start();
    }
    public static void tick(int w) {
        Main.engine.tick();
    }
    public static void render(int w) {
        Main.engine.render();
    }
}
