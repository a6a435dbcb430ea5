/*
 * Button variant that draws nothing until hovered, then a translucent white rectangle over its
 * area.
 */
package com.raldanor.core.ui;

import com.raldanor.core.RenderObjects;

public class InvisButton extends Button {

	@Override
	public void design() {
		if (hovering) {
			RenderObjects.setColor(255,255,255,100);
			RenderObjects.drawRect(posX, posY, width, height, 0);
		}
	}
	
}
