package com.raldanor.core.ui;

import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

/**
 * Overrides design, so no background is drawn; text uses whatever Text color is current.
 */
public class InvisButton extends Button { // button that only draws its hover highlight and text
	public void design() {
		if (hovering) {
			RenderObjects.setColor(255,255,255,100);
			RenderObjects.drawRect(x, y, width, height, 0);
		}
		float padding = height / 3;
		Text.render(text, x, y, height - padding, (int) width, Text.center);
	}
}
