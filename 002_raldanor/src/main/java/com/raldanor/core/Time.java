/*
 * Measures the milliseconds between update calls into deltaTime, truncated to a whole number and,
 * while clampTime is set, passed through Tools.clampVar with bounds 0 and 60.
 */
package com.raldanor.core;

public class Time {
	public static float deltaTime = 0;
	private static long lastNanoTime = System.nanoTime();
	public static boolean clampTime = true;

	public static void update() {
		long currentNanoTime = System.nanoTime();
		deltaTime            = (int) ((currentNanoTime - lastNanoTime) / 1000000L);
		lastNanoTime         = currentNanoTime;
		if (clampTime)
			deltaTime = Tools.clampVar((float)deltaTime, 0, 60f);
	}
}
