/*
 * Shows a modal message box. open stores the text and sets Core.ui to 3, and render dims the
 * screen and draws a centred panel with the text and a Close button. Close sets Core.ui back to 0.
 */
package com.raldanor.core.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Engine;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Time;
import com.raldanor.core.ui.Button;

public class Message extends Menu {
	// Message
	public static String message = "";

	// Sizes
	public static float width = 400, height = 300;

	// Alpha
	private float alpha = 0;

	// Init
	@Override
	public void wake() {
		// Reset Alpha
		alpha = 0;
	}

	@Override
	public void render() {
		// Transparency
		if (alpha < 1) {
			alpha += Time.deltaTime / 50f;
		}

		// Dim the Screen
		RenderObjects.setColor(0f, 0f, 0f, 100f);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen,
				Options.heightOfScreen, 0f);

		// Background
		RenderObjects.setColor(250f);
		RenderObjects.drawRect(0, 0, width, height, 0f);

		// Message
		Text.setColor(0);
		// The text starts 30 units inside the top-left corner. The last argument is (width - 60) /
		// 15 truncated, which is 22 for the default width of 400.
		Text.render(message, -width / 2 + 30, height / 2 - 30, 15,
				(int) ((width - 60) / 15), Text.left);

		Button close = new Button();
		// Close sits 30 above the panel's bottom edge, at y = -120 for the default height of 300.
		close.set("Close", 0, -height / 2 + 30, 120, 22.5f);
		close.render();
		if (close.isClicked()) {
			Core.ui = 0;
		}

		// Ensure we block everything
		Engine.blockButtons = true;
		Engine.blockInput = true;
		Engine.blockInputField = true;
		Engine.blockMouse = true;
	}

	public static void open(String message) {

		Message.message = message;
		Core.ui = 3;
	}

	public static void setSize(int width, int height) {
		Message.width = width;
		Message.height = height;
	}
}
