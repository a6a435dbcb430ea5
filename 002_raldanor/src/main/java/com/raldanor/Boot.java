package com.raldanor;

import com.raldanor.core.Options;
import com.raldanor.src.Main;

public class Boot {

    public static long window;
    /**
     * Options are set before Main.init so startup code can read them.
     */
    public static void start() {
        Options.title = "Velmora Launcher";
        Options.applicationVersion = "1.1";
        Options.applicationID = "velmoralauncher";
        Main.init();
    }
    public static void loop() {
        Main.loop();
    }
}
