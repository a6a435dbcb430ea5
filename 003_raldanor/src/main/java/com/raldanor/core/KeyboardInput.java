/*
 * Tracks keyboard state from GLFW key callbacks. The keys array records whether each key is held,
 * and the pressed array counts ticks since a press so that isPressed reports it briefly.
 * tickKeyUpdate must run once per tick to age those counts, and Engine.blockInput makes both
 * queries return false.
 */
package com.raldanor.core;

import static org.lwjgl.glfw.GLFW.GLFW_RELEASE;

import org.lwjgl.glfw.GLFWKeyCallback;

public class KeyboardInput extends GLFWKeyCallback
{
	public static boolean [] keys = new boolean[65546];
	public static int[] pressed = new int[65546];
	
	public void invoke(long window, int key, int scancode, int action, int mods)
	{
		try
		{
			// Key codes outside the array, such as GLFW_KEY_UNKNOWN (-1), throw, and the catch
			// ignores them.
			keys[key] = action != GLFW_RELEASE;
			// A count starts only when none is running, so repeats or releases during it do not
			// restart it.
			if(pressed[key] == 0)
			{
				pressed[key] = 1;
			}
			else
			{
				return;
			}
		}
		catch(Exception e)
		{
			return;
		}
	}
	
	public static boolean isKeyDown(int key)
	{
		boolean Return = keys[key];
		if(Engine.blockInput == true)
		{
			Return = false;
		}
		return Return;
	}
	
	public static boolean isPressed(int key)
	{
		boolean Return = false;
		if(pressed[key] == 1)
		{
			Return = true;
		}
		if(Engine.blockInput == true)
		{
			Return = false;
		}
		return Return;
	}
	
	public static void tickKeyUpdate()
	{
		for(int a = 0; a < pressed.length; a++)
		{
			if(pressed[a] > 0)
			{
				pressed[a] = pressed[a] + 1;
				// Trace: a press sets 1, and isPressed is true until the next tick makes it 2. The
				// tick after that makes 3, which drops back to 2 while the key is held or resets
				// to 0 once it is released, so holding never registers a new press.
				if(pressed[a] == 3)
				{
					if(keys[a] == true)
					{
						pressed[a] = pressed[a] - 1;
					}
				}
				if(pressed[a] > 2)
				{
					pressed[a] = 0;
				}
			}
		}
	}
}
