/*
 * Adds nothing to Screen; all three of its methods stay empty.
 */
package com.raldanor.core.screen;

public class ReplayScreen extends Screen {
}
