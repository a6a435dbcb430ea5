/*
 * Measures whole milliseconds between update calls into deltaTime, optionally clamped to 0–60; the
 * division truncates, so 16.9 ms becomes 16.
 */
package com.raldanor.core;

public class Time {
	public static float deltaTime = 0;
	private static long lastTime = System.nanoTime();

	public static boolean clampTime = false;
	public static boolean calcDeltaTime = true;

	public static void update() {

		if (calcDeltaTime) {
			long time = System.nanoTime();
			deltaTime = (int) ((time - lastTime) / 1000000);

			lastTime = time;

			if (clampTime) deltaTime = Tools.clampVar(deltaTime, 0, 60);
		}
	}
}
