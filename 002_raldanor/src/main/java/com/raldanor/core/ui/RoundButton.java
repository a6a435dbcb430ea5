/*
 * Button variant drawn as a light translucent rounded rectangle with black centred text; hovering
 * darkens it with a plain rectangle.
 */
package com.raldanor.core.ui;

import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

public class RoundButton extends Button {
	
	@Override
	public void design() {
		RenderObjects.setColor(240,240,240,200);
		RenderObjects.drawRoundedRect(posX, posY, 0, width, height, 10.0, 10);
		if (hovering) {
			RenderObjects.setColor(76f,76f,76f);
			RenderObjects.drawRect(posX, posY, width, height, 0);
		}
		/** Draw Text **/
		RenderObjects.setColor(0);
		
		float offset = height / 3f;
		Text.render(text, posX, posY, height - offset, (int)width, Text.center);
	}
	
}
