/*
 * Runs the whole program from a blocking constructor: it starts the application's own Boot and
 * then Core, then loops once per frame through time update, Core.process, the application's loop
 * and every window's loop. After those steps, when RenderObjects.useMaps is on, it compares the
 * render set with the last snapshot and sets the main window's frame rate. The loop runs while the
 * shared static run flag is true. Any exception ends the loop, is stored in crashed and is logged
 * before the constructor returns.
 */
package com.raldanor.core;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Boot {

    /**
     * Checked before each frame, so clearing it ends the loop after the current iteration.
     */
    public static boolean run = true;

    /**
     * Holds the toString of the exception that stopped the loop, and stays empty otherwise.
     */
    public static String crashed = "";

        /**
         * The constructor does not return until the loop ends, so these logs are written only at
         * shutdown.
         */
        public static void main(String[] args) {
            // Boot.
            new Boot();
            Analytics.Log("App Closed Successfully");
            Analytics.Log("Send Data as basic log");
        }

        public Boot() {
            // Start the application.
            com.raldanor.Boot.start();

            // Prepare the core.
            Core.start();

            // A single try around the whole loop means one exception from any step stops the
            // program rather than skipping a frame.
            try {
                // Loop.
                while (run) {

                    // Storage.
                    RenderObjects.drawTime = 0;

                    // Time.
                    Time.update();

                    // Process the core.
                    Core.process();

                    // Run Application.
                    com.raldanor.Boot.loop();

                    // Loop windows.
                    try { for (Map.Entry w : (Set<Map.Entry>) WindowManager.windows.entrySet()) { ((Window) w.getValue()).loop(); } } catch (ConcurrentModificationException e) {}

                    // Only redraw while something changed.
                    if (RenderObjects.useMaps) {

                        // Check for change.
                        if (RenderObjects.map.size() != RenderObjects.clone.size()) {
                            // The render set changed size since the last snapshot, so the set is
                            // kept as the new snapshot, a fresh set is started for the next frame,
                            // and full-rate rendering resumes.
                            RenderObjects.clone = (HashSet<String>) RenderObjects.map.clone();
                            RenderObjects.map =  new HashSet<String>();
                            RenderObjects.renderTimer = 0;
                            RenderObjects.render = true;
                            ((Window) WindowManager.windows.get(WindowManager.MainWindow))._setFPS = ((Window) WindowManager.windows.get(WindowManager.MainWindow)).maxFPS;
                        } else {
                            // renderTimer counts seconds, since deltaTime is in milliseconds; at
                            // 16 ms per frame it gains 0.016, so about 63 unchanged frames pass
                            // before rendering stops and the main window drops to 20 FPS.
                            if (RenderObjects.renderTimer < 1) {
                                RenderObjects.renderTimer += (float) Time.deltaTime/1000;
                            } else {
                                RenderObjects.render = false;
                                ((Window) WindowManager.windows.get(WindowManager.MainWindow))._setFPS = 20;
                            }
                        }

                    }
                }
            } catch (Exception e) {
                // Error.
                crashed = e.toString();
                // Setting run here also leaves the flag false for any later reads once the loop
                // has stopped.
                run = false;
                Analytics.Log("----------ERROR----------");
                Analytics.Log(e.toString());
                e.printStackTrace();
                Analytics.Log("Exiting By Force");
            }
        }

}
