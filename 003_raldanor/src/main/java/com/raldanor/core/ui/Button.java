package com.raldanor.core.ui;

import com.raldanor.core.Engine;
import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

/**
 * Button centered on (x, y); render must run each frame before isClicked is read.
 */
public class Button {
	public static String defaultButtonTexture = "button"; // default button texture
	String text = ""; // default button text
	float x = 0, y = 0, width = 140, height = 50; // default button size
	boolean hovering = false;
	public String texture = defaultButtonTexture; // render button with default texture
	public int r = 51, g = 51, b = 51; // button default color
	public int tr = 255, tg = 255, tb = 255; // button default text color
	public float fontSize = 0; // default button font
	private boolean clicked = false;

	public void render() { // render the button (call every frame)
		// Cleared every render, so isClicked is true only for the frame in which a click was seen.
		clicked = false;
		// The mouse is mapped into the button's centered coordinates; it is a hit within half the
		// width and half the height of (x, y), edges included.
		if (Mouse.x - Options.translateX - x <= 0 + (width / 2) && Mouse.x - Options.translateX - x >= 0 - (width / 2)
				&& Mouse.y + Options.translateY - Options.heightOfScreen + y <= 0 + (height / 2)
				&& Mouse.y + Options.translateY - Options.heightOfScreen + y >= 0 - (height / 2)) { // if the mouse cursor position is within bounds
			Mouse.cursorTexture = "pointer"; // set the cursor texture
			hovering = true;
			// Hover still shows while buttons are blocked; only the click is suppressed.
			if (Mouse.clicked && !Engine.blockButtons) {
				clicked = true;
			}
		}else {
			hovering = false;
		}
		design();
	}

	public void design() { // render button outline
		RenderObjects.setColor(r, g, b);
		if (texture != "") { // if it has a valid texture
			RenderObjects.allowStretch = true; // allow texture stretch so the image doesn't disapear
			RenderObjects.drawImage(texture, x, y, width, height * 8, 0);
		}else { // if there is no texture
			RenderObjects.drawRect(x, y, width, height, 0);
		}
		if (hovering) {
			RenderObjects.setColor(255,255,255,100);
			RenderObjects.drawRect(x, y, width, height, 0);
		}
		RenderObjects.setColor(tr, tg, tb);
		// Text defaults to two-thirds of the height (height 50 gives 33.3); a non-zero fontSize
		// overrides it, and 0 means automatic.
		float padding = height / 3;
		float textSize = (height) - padding;
		if (fontSize != 0) {
			textSize = fontSize;
		}
		int prevr = Text.r, prevg = Text.g, prevb = Text.b, preva = Text.a;
		Text.setColor(tr, tg, tb, 255);
		Text.render(text, x, y, textSize, (int) (width), Text.center);
		Text.setColor(prevr, prevg, prevb, preva);
	}

	public boolean isClicked() { // returns true if the button has been clicked
		return clicked;
	}
	/**
	 * True for a left press anywhere, not only over this button.
	 */
	public boolean isDown() { // returns true if the left mouse button is held
		if (Mouse.left) {
			return true;
		}
		return false;
	}
	public boolean isHovering() {
		return hovering;
	}


	/**
	 * The overloads change only the values they take; fontSize and colors keep their previous
	 * values.
	 */
	public void set(String text, float x, float y, float width, float height) { // set the button positions
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	public void set(String text,float x, float y, float width, float height, float fontSize) { // set the button positions and font size
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.fontSize = fontSize;
	}
	public void set(String text,float x, float y, float width, float height, float fontSize, int r, int g, int b) { // set the button positions and font size and colors
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.fontSize = fontSize;
		this.r = r;
		this.g = g;
		this.b = b;
	}
	public void set(String text, float x, float y, float width, float height, int r, int g, int b) { // set the button positions and colors
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.r = r;
		this.g = g;
		this.b = b;
	}
	public void setTexture(String texture) { // set the button texture
		this.texture = texture;
	}
	public void setTextColor(int tr, int tg, int tb) { // set the button text color
		this.tr = tr;
		this.tg = tg;
		this.tb = tb;
	}
}
