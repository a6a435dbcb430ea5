package com.raldanor.src;

/**
 * The top-level screen: 0 game, 1 main menu, 2 options, 3 world select, 20 connecting. Game.render
 * initialises a screen when it becomes current.
 */
public final class ScreenManager {
    public static int currentScreen = 1;
    /** The screen Options returns to, i.e. the one it was opened from. */
    public static int pendingScreen = 1;
}
