package com.raldanor.core;

public class AppConfig {
    /** Frame rate from the last swap interval; the highest, frame count and lowest of the last second */
    public static float fps = 0, fpsHigh = 0, framesLastSecond = 0, fpsLow = 0;
    public static float screenWidth = 0, screenHeight = 0;
    /** The window size in screen coordinates (the framebuffer may be larger on scaled displays) */
    public static float windowWidth = 0;
    public static float windowHeight = 0, dragDistance = 0;
    public static float cursorY = 0, contentScale = 1;
    /** True in a frame whose framebuffer size changed */
    public static boolean resized = false;
    public static float translateX = 0, translateY = 0;
    public static float cameraX = 0, cameraY = 0;
    /** Screen pixels per world tile; a screen sets its own layout unit here while it draws. */
    public static float unitSize = 120;
    public static String appTitle = "Unnamed Application";
    public static String appName = "", appVersionTag;
    public static boolean debugMode = false;
    public static int minWidth = 800;
    /** Width of the offscreen image the game is drawn into; -1 follows the framebuffer */
    public static int fixedRenderWidth = -1;

    public static String workingDir = "";
    public static String appRootDir = "";
    public static String dataDir = "";
    public static String appDataDir = "";
    /**
     * The relative defaults are overwritten with absolute paths by CoreEngine.setupPlatform.
     */
    public static String downloadDir = "download/";
    public static String cacheDir = "cache/";
    public static String tempCacheDir = "cache/";
    public static String desktopDir;
    public static String documentsDir;
    public static String javaPath;
    public static String baseDir = "";
    public static boolean texturesEnabled = true;

    /**
     * Adds to the current offset, whereas setOffset replaces it.
     */
    public static void translate(float x, float y) {
        translateX += x;
        translateY += y;
    }

    public static void setOffset(float aX, float aY) {
        translateX = aX;
        translateY = aY;
    }

    /**
     * windowWidth must be set before calling, because with its default of 0 the float division
     * gives Infinity or NaN. Example: dragDistance 50, windowWidth 10, contentScale 1 gives
     * 50/10*20 = 100.
     */
    public static float getScaledSize() {
        float size = dragDistance/windowWidth;
        size *= 20;
        size *= contentScale;
        return size;
    }
}
