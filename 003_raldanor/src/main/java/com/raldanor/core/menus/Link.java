package com.raldanor.core.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Engine;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Time;
import com.raldanor.core.Web;
import com.raldanor.core.ui.Button;

/**
 * Modal prompt asking to open url.
 */
public class Link extends Menu { // external link prompt
	public static String url = ""; // desired url
	public float zoom = 0; // open animation progress
	private Button noButton = new Button(); // no buttons for prompt
	private Button yesButton = new Button(); // yes buttons for prompt
	
	public void wake() { // auto called when brought into foreground from background
		zoom = 0; // reset open animation
	}
	
	public void render() {
		// zoom can pass 1: with deltaTime 16 it steps 0.32, 0.64, 0.96, 1.28 and then stops
		// growing.
		if (zoom < 1) zoom += Time.deltaTime / 50f; // fill zoom up slowly
		RenderObjects.setColor(0, 0, 0, 100); // dark background
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0); // darken background
		
		// Example: a width of 1200 gives 20 per unit, so the prompt is 480 by 240 at full zoom.
		float size = (Options.widthOfScreen / 60f) * zoom; // prompt unit size, scaled with screen width
		RenderObjects.setColor(250);
		RenderObjects.drawRect(0, 0, size * 24, size * 12, 0); // prompt background
		
		Text.setColor(0); // black text
		Text.render("Would you like to visit", 0, size * 2, size, 100, Text.center); // prompt question
		Text.render(url, 0, 0, size / 2, 100, Text.center); // target url
		
		// The buttons sit at x = -5 and x = 5 units and are 8 wide, leaving a 2-unit gap inside
		// the 24-unit prompt.
		noButton.set("No", -size * 5, -size * 2, size * 8, size); // set the no button
		yesButton.set("Yes", size * 5, -size * 2, size * 8, size); // set the yes button
		noButton.render(); // render the no button
		yesButton.render(); // render the yes button
		
		if (noButton.isClicked()) { // if the no button is clicked
			url = ""; // reset url
			Core.ui = 0; // close menu
		}
		// Yes does not close the menu here.
		if (yesButton.isClicked()) { // if the yes button is clicked
			Web.open(url, true); // open the url
		}
		
		// Set after this menu's own buttons were checked, so those checks in this call are not
		// affected.
		Engine.blockButtons = true;
		Engine.blockInput = true;
		Engine.blockInputField = true;
		Engine.blockMouse = true;
	}
}
