/*
 * A single-line text field. render updates focus from left mouse presses, moves typed characters
 * from KeyboardTextInput into text while focused, applies backspace edits, then draws. Only the
 * tail of the text that fits the width is drawn, and a dimmed placeholder appears while the text
 * is empty. The static keys array holds per-key press counters shared by every field.
 */
package com.raldanor.core.ui;

import com.raldanor.core.KeyboardInput;
import com.raldanor.core.KeyboardTextInput;
import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

import org.lwjgl.glfw.GLFW;

public class InputField {
	String text = "";
	float posX = 0;
	float posY = 0;
	float width = 140;
	float height = 50;
	public String placeHolder = "";
	boolean focused = false;
	private boolean wasFocused = false;
	/**
	 * Indexed by key code, so handleKey needs codes below 512.
	 */
	public static int[] keys = new int[512];
	public boolean hideInput = false;
	
	public void render() {
		
		// Focus changes only while the left button is held: pressing inside focuses, pressing
		// anywhere else unfocuses.
		if (Mouse.left) {			
			if (Mouse.x - Options.translateX- posX <= 0 + (width/2) && Mouse.x - Options.translateX - posX >= 0 - (width/2) 
					&& Mouse.y - Options.translateY + posY <= 0 + (height/2) && Mouse.y - Options.translateY + posY>= 0 - (height/2)) 
				focused = true;
			else
				focused = false;
		}
		
		// Clearing the shared character buffer on any focus change keeps characters typed before
		// focusing, or meant for another field, out of this one.
		if (focused != wasFocused) {
			KeyboardTextInput.characters = "";
			wasFocused = focused;
		}
		
		if (focused) {
			handleKey(8);
			handleKey(GLFW.GLFW_KEY_BACKSPACE);
			// Appended after the backspace handling in the same frame.
			text = text + KeyboardTextInput.characters;
			KeyboardTextInput.characters = "";
		}
		
		design();
	}
	
	public void design() {
		/** Draw background **/
		if (focused)
			RenderObjects.setColor(120f);
		else
			RenderObjects.setColor(80f);
		RenderObjects.drawRect(posX, posY, width, height, 0);
		RenderObjects.setColor(51f);
		RenderObjects.drawRect(posX, posY, width - (height/10), height - (height/10), 0);
		
		if (focused) {
			RenderObjects.setColor(76f,76f,76f);
			RenderObjects.drawRect(posX, posY, width, height, 0);
		}
		/** Draw Text **/
		RenderObjects.setColor(255f);
		
		float offset = height / 3f;
		
		/// Render placeholder text or text
		
		int start = 0;
		// Characters that fit = width divided by the text size (two thirds of height); e.g. width
		// 140, height 50 fits 4.2, so a 10-char text starts at (int)5.8 = 5 and shows its last 5
		// characters. Negative starts clamp to 0.
		if ((start = (int) (text.length() - (width / (height - offset)))) < 0)
			start = 0;
		
		if (text.length() <= 0) {
			
			if ((start = (int) (placeHolder.length() - (width / (height - offset)))) < 0)
				start = 0;
			
			RenderObjects.setColor(255,255,255,128);
			Text.render(placeHolder.substring(start, placeHolder.length()), posX - width / 2 + height / 4, posY + height / 4, height - offset, (int) width, Text.left);
		}
		else {
			String rText = text.substring(start, text.length());
			// Masks only the visible tail, one asterisk per character.
			if (hideInput) {
				String r = "";
				for (int i = 0; i < rText.length(); i++)
					r += "*";
				rText = r;
			}
			Text.render(rText, posX - width / 2 + height / 4, posY + height / 4, height - offset, (int) width, Text.left);
		}
	}
	
	private void handleKey(int i) {
		boolean shift = false;
		if (KeyboardInput.isKeyDown(16) || KeyboardInput.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT)) 
			shift = true;
		if (i == GLFW.GLFW_KEY_LEFT_SHIFT)
			return;
		// keys[i] works as an edge detector: on the first frame down it is 0, so the edit runs,
		// then it goes to 1 and is bumped to 2; while held it is set to 1 and bumped to 2 again,
		// never triggering; one frame after release bumps it to 3, which resets it to 0 for the
		// next press.
		if (KeyboardInput.isKeyDown(i)) {
			if (keys[i] == 0) {
				switch (i) {
				case 8:
					if (text.length() > 0)
						text = text.substring(0, text.length() - 1);
					break;
				case GLFW.GLFW_KEY_BACKSPACE:
					if (text.length() > 0)
						text = text.substring(0, text.length() - 1);
					break;
				default:
					char castC = 0;
					if (!shift)
						castC = (char) Character.toLowerCase(i);
					text += castC;
				}
				
			}
			keys[i] = 1;
		}
		
		if (keys[i] != 0) {
			keys[i]++;
			if (keys[i] == 3)
				keys[i] = 0;
		}
	}
	
	public void set(float posX, float posY, float width, float height) {
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;
	}
	
	public void resetValue() {
		text = "";
	}
	
	public String getValue() {
		return text;
	}
}
