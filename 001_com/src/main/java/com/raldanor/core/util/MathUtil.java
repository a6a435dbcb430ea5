/*
 * Float helpers: clamping a value into min..max, and straight-line distance between two points.
 */
package com.raldanor.core.util;

public class MathUtil {
    public static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }
}
