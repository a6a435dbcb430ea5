/*
 * Runs the real boot on the test thread while a driver thread watches shared static state. The
 * driver waits for the boot screen to end and switches to an idle screen with adaptive frame
 * limiting. It then checks that drawing stops, and that it resumes after Renderer.refresh. Finally
 * it clears Boot.running so that new Boot() on the test thread can return.
 */
package com.raldanor.core;

import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.util.FileUtils;
import com.raldanor.src.ScreenManager;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/** The engine's job: boot screen, game frames, adaptive frame limit, close. Needs a display. */
class BootLoopTest {
    /**
     * Set on the driver thread and asserted on the test thread after join.
     */
    private volatile boolean booted, idled, woke;

    @Test
    void bootEndsInGameFramesThatStopDrawingWhenIdleUntilSomethingChanges() throws Exception {
        Boot.running = true;
        int screen = ScreenManager.currentScreen;
        // The driver runs on its own thread because new Boot() below keeps the test thread busy
        // until Boot.running goes false.
        Thread driver = new Thread(() -> {
            try {
                booted = waitFor(() -> FileUtils.window != null && !FileUtils.window.isLoading(), 30000);
                // an empty screen draws the same every frame
                ScreenManager.currentScreen = 4;
                Renderer.adaptiveFrameRate = true;
                idled = waitFor(() -> !Renderer.renderNextFrame, 10000);
                Renderer.refresh();
                woke = waitFor(() -> Renderer.renderNextFrame, 5000);
            } catch (InterruptedException e) {
            } finally {
                // Restored in finally, so a timeout or an interrupt still ends the boot and leaves
                // the screen as it was found.
                Renderer.adaptiveFrameRate = false;
                ScreenManager.currentScreen = screen;
                Boot.running = false;
            }
        });
        driver.start();
        new Boot();
        driver.join();
        // Reset so that later tests start with drawing on.
        Renderer.renderNextFrame = true;
        if (FileUtils.window != null) FileUtils.window.destroy();
        FileUtils.window = null;
        FileUtils.windowHandle = 0;
        assertTrue(booted, "boot screen ended");
        assertTrue(idled, "drawing stopped once nothing changed");
        assertTrue(woke, "redraw after a change");
    }

    /**
     * Polls every 10 ms and gives false once millis pass without the condition holding, for
     * example 30000 for the boot screen.
     */
    private static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(10);
        }
        return true;
    }
}
