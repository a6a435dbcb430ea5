/*
 * An InputField that only turns on its hideInput flag when constructed.
 */
package com.raldanor.core.ui;

public class PasswordField extends InputField {
	public PasswordField() {
		hideInput = true;
	}
}
