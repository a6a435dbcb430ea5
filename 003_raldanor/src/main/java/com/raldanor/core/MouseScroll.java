/*
 * GLFW scroll callback copying each event's offsets into Mouse's static fields.
 */
package com.raldanor.core;

import org.lwjgl.glfw.GLFWScrollCallback;

public class MouseScroll extends GLFWScrollCallback{
	 public void invoke(long window, double xoffset, double yoffset) {
		 // Narrowed to float; each event replaces the previous value rather than adding.
		 Mouse.mouseScrollX = (float) xoffset;
		 Mouse.mouseScrollY = (float) yoffset;
	}
}
