package com.raldanor.core.time;

/** Milliseconds between the last two update calls (once per loop), unclamped. */
public class FrameTimer {
    public static float delta = 0;
    /** Same as delta */
    public static float deltaTime = 0, frameTime = 0;
    private static long lastTime = System.nanoTime();

    public static void update() {
        long time = System.nanoTime();
        delta = deltaTime = frameTime = (time - lastTime) / 1000000f;
        lastTime = time;
    }
}
