/*
 * Stores the most recent wheel offsets from GLFW, overwriting rather than summing, so several
 * events in one poll keep only the last.
 */
package com.raldanor.core.input;

import org.lwjgl.glfw.GLFWScrollCallback;

/** Keeps the latest scroll offsets. */
public class ScrollCallback extends GLFWScrollCallback {
    public static double scrollX = 0, scrollY = 0;

    @Override
    public void invoke(long window, double xoffset, double yoffset) {
        scrollX = xoffset;
        scrollY = yoffset;
    }
}
