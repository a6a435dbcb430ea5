package com.raldanor.core.input;

import static org.lwjgl.glfw.GLFW.GLFW_RELEASE;

import org.lwjgl.glfw.GLFWKeyCallback;

/**
 * Keyboard state from the GLFW key callback. isKeyPressed is true only in the first tick of a
 * press; poll advances the press counters once per frame, before the events are polled.
 */
public class Input extends GLFWKeyCallback {
    private static boolean[] keys = new boolean[65546];
    private static int[] pressed = new int[65546];

    @Override
    public void invoke(long window, int key, int scancode, int action, int mods) {
        // Unknown keys (-1) fall outside the arrays and are ignored.
        if (key < 0 || key >= keys.length) return;
        keys[key] = action != GLFW_RELEASE;
        if (pressed[key] == 0) {
            pressed[key] = 1;
        }
    }

    public static boolean isKeyDown(int key) {
        return keys[key];
    }

    public static boolean isKeyPressed(int key) {
        return pressed[key] == 1;
    }

    /** A held key stays at 2; a released one returns to 0 on the next poll. */
    public static void poll() {
        for (int key = 0; key < pressed.length; key++) {
            if (pressed[key] > 0) {
                pressed[key]++;
                if (pressed[key] == 3 && keys[key]) {
                    pressed[key]--;
                }
                if (pressed[key] > 2) {
                    pressed[key] = 0;
                }
            }
        }
    }
}
