/*
 * A clickable rectangle centred on posX/posY: render hit-tests the mouse, records hover and click
 * state for the current frame, then calls design, which subclasses override to change only the
 * look.
 */
package com.raldanor.core.ui;

import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

public class Button {
	String text = "";
	float posX = 0;
	float posY = 0;
	float width = 140;
	float height = 50;
	boolean hovering = false;
	private boolean clicked = false;
	
	public void render() {
		// Cleared on every render, so isClicked reports only a click seen during the latest
		// render; render must run before isClicked is read.
		clicked = false;
		// over
		if (Mouse.x - Options.translateX- posX <= 0 + (width/2) && Mouse.x - Options.translateX - posX >= 0 - (width/2) 
				&& Mouse.y - Options.translateY + posY <= 0 + (height/2) && Mouse.y - Options.translateY + posY>= 0 - (height/2)) {
			// The test above treats posX/posY as the centre: the mouse is inside when its offsets
			// fall within half the width and half the height, with the y offset taken against the
			// sign of the mouse y.
			Mouse.cursorTexture = "pointer";
			hovering = true;
			if (Mouse.clicked)
				clicked = true;
		}
		else
			hovering = false;
		
		design();
	}
	
	public void design() {
		/** Draw background **/
		RenderObjects.setColor(51f,51f,51f);
		RenderObjects.drawRect(posX, posY, width, height, 0);
		if (hovering) {
			RenderObjects.setColor(76f,76f,76f);
			RenderObjects.drawRect(posX, posY, width, height, 0);
		}
		/** Draw Text **/
		RenderObjects.setColor(255,255,255);
		
		// Text size is two thirds of the height, e.g. a 50-high button gets 33.3.
		float offset = height / 3f;
		Text.render(text, posX, posY, height - offset, (int)width, Text.center);
	}
	
	public boolean isClicked() {
		return clicked;
	}
	
	public boolean isDown() {
		// Relies on hovering as set by the most recent render call.
		if (Mouse.left && hovering) 
			return true;
		else 
			return false;
	}
	
	public boolean isHovering() {
		return hovering;
	}
	
	public void set(String text, float posX, float posY, float width, float height) {
		this.text = text;
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;
	}
	
}
