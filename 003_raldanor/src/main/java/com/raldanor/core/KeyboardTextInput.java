/*
 * Appends each typed codepoint, cast to a 16-bit char, to the shared characters string unless
 * Engine.blockInput is set.
 */
package com.raldanor.core;

import org.lwjgl.glfw.GLFWCharCallback;

public class KeyboardTextInput extends GLFWCharCallback
{
	public static String characters = "";
	
	public void invoke(long window, int codepoint)
	{
		if(Engine.blockInput == false)
		{
			characters = characters + (char) codepoint;
		}
	}
}
