package com.raldanor.core.input;

import com.raldanor.core.Boot;
import com.raldanor.core.CoreEngine;
import com.raldanor.src.Game;

/**
 * Runs on the boot thread while the window shows the boot screen: loads the assets, starts the
 * game, then ends the boot screen.
 */
final class BootRunnable implements Runnable {
    private final Window window;

    BootRunnable(Window window) {
        this.window = window;
    }

    public final void run() {
        try {
            CoreEngine.checkCache();
            CoreEngine.loadAssets();
            CoreEngine.statusText = "Starting Game";
            new Game();
            window.running = false;
        } catch (Exception e) {
            e.printStackTrace();
            Boot.setFatalError(e);
        }
    }
}
