package com.raldanor.core.time;

/** Milliseconds between the last two update calls (once per loop), unclamped. */
public class FrameTimer {
    public static float delta = 0;
    private static long lastTime = System.nanoTime();

    public static void update() {
        long time = System.nanoTime();
        delta = (time - lastTime) / 1000000f;
        lastTime = time;
    }
}
