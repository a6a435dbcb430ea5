package com.raldanor.core;

public class AppConfig {
    public static float viewX = 0, viewY = 0, viewWidth = 0, viewHeight = 0;
    public static float screenWidth = 0, screenHeight = 0;
    public static float pixelsPerUnit = 0;
    public static float cursorX = 0, dragDistance = 0;
    public static float cursorY = 0, zoomFactor = 1;
    public static boolean vsyncEnabled = false;
    public static float translateX = 0, translateY = 0;
    public static float cameraX = 0, cameraY = 0;
    /** Screen pixels per world tile; a screen sets its own layout unit here while it draws. */
    public static float unitSize = 120;
    public static String appTitle = "Unnamed Application";
    public static String appName = "", appVersionTag;
    public static boolean debugMode = false;
    public static int minWidth = 800;
    public static int windowHint = -1;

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
     * pixelsPerUnit must be set before calling, because with its default of 0 the float division
     * gives Infinity or NaN. Example: dragDistance 50, pixelsPerUnit 10, zoomFactor 1 gives
     * 50/10*20 = 100.
     */
    public static float getScaledSize() {
        float size = dragDistance/pixelsPerUnit;
        size *= 20;
        size *= zoomFactor;
        return size;
    }
}
