/*
 * Provides a text box that is selected by clicking inside it, collects typed characters from a
 * shared keyboard buffer while selected, and draws its value or placeholder. render must run every
 * frame: it updates selection, consumes input and then calls design to draw. Backspace, Enter,
 * paste and copy go through handleKey, which uses a static per-key counter shared by all instances
 * so each press acts once.
 */
package com.raldanor.core.ui;

import com.raldanor.Boot;
import com.raldanor.core.Engine;
import com.raldanor.core.KeyboardInput;
import com.raldanor.core.KeyboardTextInput;
import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

import org.lwjgl.glfw.GLFW;

/**
 * UI Element: InputField
 * 
 */
public class InputField {
	// Values for the Text Field
	private String value = "";
	private float posX = 0;
	private float posY = 0;
	private float width = 140;
	private float height = 50;

	// Variables
	public String placeHolder = "";

	// Selected
	public boolean selected = false;
	private boolean wasSelected = false;

	/**
	 * Holds press counters shared by every field and indexed directly by key code, so any code
	 * handled must be below 512.
	 */
	public static int[] keys = new int[512];

	public boolean hideInput = false;

	public void render() {
		// Is this selected?
		if (Mouse.left == true) {
			// X Axis and Y Axis
			if ((Mouse.x - (Options.translateX) - posX) <= (0 + width / 2)
					&& (Mouse.x - (Options.translateX) - posX) >= (0 - width / 2)
					&& (Mouse.y + (Options.translateY)
							- Options.heightOfScreen + posY) <= (0 + height / 2)
					&& (Mouse.y + (Options.translateY)
							- Options.heightOfScreen + posY) >= (0 - height / 2)) {
				if (!Engine.blockInputField) {
					selected = true;
				}
			} else {
				selected = false;
			}
		}

		// Update buttons
		// Clear input if we changed status
		if (selected != wasSelected) {
			// Characters typed before the selection changed are discarded so they do not land in
			// this field.
			KeyboardTextInput.characters = "";
			wasSelected = selected;
		}

		// Selected
		if (selected) {
			// Paste, Copy, Backspace (two key codes), Enter
			handleKey(GLFW.GLFW_KEY_V);
			handleKey(GLFW.GLFW_KEY_C);
			handleKey(8);
			handleKey(GLFW.GLFW_KEY_BACKSPACE);
			handleKey(GLFW.GLFW_KEY_ENTER);

			// Collect keypresses
			value += KeyboardTextInput.characters;
			KeyboardTextInput.characters = "";
		}

		// Design
		design();
	}

	public void design() {
		// Background
		RenderObjects.setColor(120f);
		RenderObjects.drawRect(posX, posY, width + 10, height + 10f, 0f);
		RenderObjects.setColor(51f);
		RenderObjects.drawRect(posX, posY, width, height, 0f);

		// Highlight when selected
		if (selected == true) {
			RenderObjects.setColor(76f, 76f, 76f);
			RenderObjects.drawRect(posX, posY, width, height, 0f);
		}

		// Text inside
		RenderObjects.setColor(255f);
		float sizeOfText = height / 3;
		// Counts the front characters to hide so only the tail fits. With width 140 and height 50,
		// the text size is about 33.3 and about 4.2 characters fit, so a 10-character value drops
		// 5 and shows the last 5.
		int amountOfText = (int) (value.length() - (width / (height - sizeOfText)));
		if (amountOfText < 0) {
			amountOfText = 0;
		}

		// Save Color Status
		int r = Text.r;
		int g = Text.g;
		int b = Text.b;
		int alpha = Text.a;

		// Render
		if (value.length() > 0) {
			String valueToPrint = value.substring(amountOfText, value.length());
			// Each visible character is masked with one asterisk, and the stored value is left
			// unchanged.
			if (hideInput) {
				String temp = "";
				for (int i = 0; i < valueToPrint.length(); i++) {
					temp += "*";
				}
				valueToPrint = temp;
			}
			Text.setColor(255, 255, 255, 255);
			Text.render(valueToPrint, posX - width / 2 + height / 4, posY
					+ height / 4, height - sizeOfText, (int) width, Text.left);
		} else {
			// Place Holder
			int amountOfPlaceHolder = (int) (placeHolder.length() - (width / (height - sizeOfText)));
			if (amountOfPlaceHolder < 0) {
				amountOfPlaceHolder = 0;
			}

			Text.setColor(255, 255, 255, 128);
			Text.render(placeHolder.substring(amountOfPlaceHolder,
					placeHolder.length()), posX - width / 2 + height / 4, posY
					+ height / 4, height - sizeOfText, (int) width, Text.left);
		}

		// Reset Color
		Text.setColor(r, g, b, alpha);
	}

	private void handleKey(int key) {
		if (KeyboardInput.isKeyDown(key)) {
			// Acts only when the counter is 0, so a held key fires once. On the first frame down
			// it acts, sets the counter to 1 and bumps it to 2. While held it is reset to 1 and
			// bumped to 2 again without acting. The first frame after release bumps 2 to 3, which
			// wraps to 0 and re-arms the key.
			if (keys[key] == 0) {
				// Backspace
				if (key == 8
						|| key == GLFW.GLFW_KEY_BACKSPACE) {
					if (value.length() > 0) {
						value = value.substring(0, value.length() - 1);
					}
				}

				// Enter
				if (key == GLFW.GLFW_KEY_ENTER) {
					value += "\n";
				}

				// Paste
				if (key == GLFW.GLFW_KEY_V
						&& (KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || KeyboardInput
								.isKeyDown(GLFW.GLFW_KEY_LEFT_SUPER))) {
					// Paste needs left Control or left Super held together with V, and a null
					// clipboard adds nothing.
					String clipboard = GLFW.glfwGetClipboardString(Boot.window);
					if (clipboard != null) {
						value += clipboard.toString();
					}
				}

				// Copy
				if (key == GLFW.GLFW_KEY_C
						&& (KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || KeyboardInput
								.isKeyDown(GLFW.GLFW_KEY_LEFT_SUPER))) {
					// Copies the whole stored value, not just the visible tail.
					GLFW.glfwSetClipboardString(Boot.window, value);
				}
			}
			keys[key] = 1;
		}

		if (keys[key] != 0) {
			keys[key]++;
			if (keys[key] == 3) {
				keys[key] = 0;
			}
		}
	}

	public void set(float x, float y, float width, float height) {
		this.posX = x;
		this.posY = y;
		this.width = width;
		this.height = height;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void resetValue() {
		this.value = "";
	}

	public String getValue() {
		return value;
	}
}
