package com.raldanor.core;

/** Per-frame cursor and input-blocking flags; CoreEngine.renderFrame resets them. */
public class Cursor {
    public static boolean showPointer = false, showHint = false, hideCursor = false, lockCursor = false;
    /** While set, buttons and text fields ignore clicks. */
    public static boolean buttonBlocked = false, fieldBlocked = false;

    public static void reset() {
        showPointer = false;
        showHint = false;
        hideCursor = false;
        lockCursor = false;
        buttonBlocked = false;
        fieldBlocked = false;
    }
}
