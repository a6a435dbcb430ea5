/*
 * Inherits Screen's empty init, update and render, so showing it draws nothing.
 */
package com.raldanor.core.screen;

public class MapScreen extends Screen {
}
