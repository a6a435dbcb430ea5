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
 * Multi-line text area centered on (x, y); value is public and can be edited directly.
 */
public class TextArea {
	public String value = "";
	private float x = 0, y = 0, width = 140, height = 50;
	public String placeHolder = "";
	private boolean focused = false;
	private boolean wasFocused = false;
	// settings
	public static int[] keys = new int[512]; // per-key repeat state
	public boolean hideInput = false;

	public void render() {
		if (Mouse.left) { // if the mouse is pressing somewhere
			if (Mouse.x - Options.translateX - x <= 0 + (width / 2) && Mouse.x - Options.translateX - x >= 0 - (width / 2)
					&& Mouse.y + Options.translateY - Options.heightOfScreen + y <= 0 + (height / 2)
					&& Mouse.y + Options.translateY - Options.heightOfScreen + y >= 0 - (height / 2)) { // if the click is inside the text area
				if (!Engine.blockInputField)
					focused = true;
			} else { // unfocus the text area as it clicked elsewhere
				focused = false;
			}
		}
		if (focused != wasFocused) {
			wasFocused = focused;
		}
		if (focused) {
			handleKey(GLFW.GLFW_KEY_V);
			handleKey(GLFW.GLFW_KEY_C);
			handleKey(8);
			handleKey(GLFW.GLFW_KEY_BACKSPACE);
			handleKey(GLFW.GLFW_KEY_ENTER);
			value += KeyboardTextInput.characters;
		}
		design();
	}

	public void design() {
		// The frame is lighter while focused.
		if (focused)
			RenderObjects.setColor(120);
		else
			RenderObjects.setColor(80);
		RenderObjects.drawRect(x, y, width, height, 0);

		RenderObjects.setColor(51);
		RenderObjects.drawRect(x, y, width - 10, height - 10, 0);
		if (focused) {
			RenderObjects.setColor(76, 76, 76);
			RenderObjects.drawRect(x, y, width, height, 0);
		}

		int prevr = Text.r, prevg = Text.g, prevb = Text.b, preva = Text.a; // store backup color of the text
		Text.setColor(255);
		if (value.length() <= 0) {
			Text.setColor(255, 255, 255, 128);
			Text.render(placeHolder, x - (width / 2) + (10), y + (height / 2) - 10, 12, (int) width / 12, Text.left);
		} else {
			Text.render(value, x - (width / 2) + 10, y + (height / 2) - 10, 12, (int) width / 12, Text.left);
		}
		Text.setColor(prevr, prevg, prevb, preva);
	}

	/**
	 * Same once-per-press counter as InputField: a held key fires once and re-arms one frame after
	 * release.
	 */
	private void handleKey(int key) {
		if (KeyboardInput.isKeyDown(key)) {
			if (keys[key] == 0) {
				if (key == 8 || key == GLFW.GLFW_KEY_BACKSPACE) {
					if (value.length() > 0) {
						value = value.substring(0, value.length() - 1);
					}
				}
				if (key == GLFW.GLFW_KEY_ENTER) {
					value += "\n"; // add it to the text area
				}
				// Paste appends at the end; a null clipboard adds nothing.
				if (key == GLFW.GLFW_KEY_V && (KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_SUPER))) { // paste from the clipboard
					String clipboard = GLFW.glfwGetClipboardString(Boot.window);
					if (clipboard != null)
						value += clipboard;
				}
				if (key == GLFW.GLFW_KEY_C && (KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_SUPER))) { // copy to the clipboard
					GLFW.glfwSetClipboardString(Boot.window, value);
				}
			}
			keys[key] = 1; // set the input character to 1 as in the button is fresh since the last time this
							// was set to zero
		}
			if (keys[key] != 0)
				keys[key]++;
			if (keys[key] == 3)
				keys[key] = 0; // reset after the third frame so the key can fire again
	}

	public void set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
