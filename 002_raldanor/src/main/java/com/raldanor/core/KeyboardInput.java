/*
 * Tracks held keys: GLFW's callback stores true on press or repeat and false on release, indexed
 * by key code, and isKeyDown reads that flag.
 */
package com.raldanor.core;

import static org.lwjgl.glfw.GLFW.GLFW_RELEASE;

import org.lwjgl.glfw.GLFWKeyCallback;

public class KeyboardInput extends GLFWKeyCallback {

    public static boolean keys[] = new boolean[65546];

    @Override
    public void invoke(long window, int key, int scancode, int action, int mods) {
        try{
            keys[key] = action != GLFW_RELEASE;
        }catch (Exception e){
        }
    }

    public static boolean isKeyDown(int keycode) {
        return keys[keycode];
    }
}
