/*
 * Input field drawn with a thicker border and, instead of text or placeholder, centred asterisks
 * for the visible tail of the text.
 */
package com.raldanor.core.ui;

import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

public class PasswordField extends InputField {
	
	@Override
	public void design() {
		/** Draw background **/
		RenderObjects.setColor(120f);
		// Outer rectangle is 10 units larger than the inner one, leaving a 5-unit border on each
		// side.
		RenderObjects.drawRect(posX, posY, width+10, height+10, 0);
		RenderObjects.setColor(51f);
		RenderObjects.drawRect(posX, posY, width, height, 0);
		
		if (focused) {
			RenderObjects.setColor(76f,76f,76f);
			RenderObjects.drawRect(posX, posY, width, height, 0);
		}
		/** Draw Text **/
		RenderObjects.setColor(255f,255f,255f);
		
		float offset = height / 3f;
		
		int start = 0;
		if ((start = (int) (text.length() - (width / (height - offset)))) < 0)
			start = 0;
		
		// Count matches the visible window, e.g. 10 characters in a 140 by 50 field give 10 - 5 =
		// 5 asterisks.
		Text.render("*".repeat(text.length() - start), posX, posY, height - offset, (int) width, Text.center);
	}
		
}
