/*
 * Keeps Screen's empty init, update and render, drawing nothing.
 */
package com.raldanor.core.screen;

public class SettingsScreen extends Screen {
}
