package com.raldanor.core.input;

import org.lwjgl.glfw.GLFWCharCallback;

/** Characters typed since Window last cleared typed. */
public class CharCallback extends GLFWCharCallback {
    public static String typed = "";

    @Override
    public void invoke(long window, int codepoint) {
        typed += new String(Character.toChars(codepoint));
    }
}
