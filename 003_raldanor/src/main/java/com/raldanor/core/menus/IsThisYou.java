/*
 * Shows a full-screen prompt asking whether the displayed account, with its name, identifier and
 * profile picture, is the user's. isYou runs on a waiting thread: it sets Core.ui to 10 and polls
 * until render records an answer in the volatile isThisYou and confirm flags. render draws the
 * prompt and reacts to the Yes and No buttons. wake clears confirm and starts loading the profile
 * picture when it is not yet cached.
 */
package com.raldanor.core.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.Engine;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.Window;
import com.raldanor.core.WindowManager;
import com.raldanor.core.ui.Button;

/**
 * Is this you menu
 * 
 */
public class IsThisYou extends Menu {
	// Vars
	public static volatile boolean isThisYou = false;
	/**
	 * These are volatile because render writes them on one thread while isYou polls them on
	 * another.
	 */
	public static volatile boolean confirm = false;
	public static boolean show = true;

	// Sizes
	public static float width = 0;
	public static float height = 0;

	// Init
	@Override
	public void wake() {
		confirm = false;
		// The picture texture is keyed by accountDetails[6] plus "_profilePicture" and is loaded
		// from accountDetails[8] only when no texture exists under that key.
		if (Account.accountDetails[6] != null) {
			Texture texture = (Texture) Texture.textures
					.get(Account.accountDetails[6] + "_profilePicture");
			if (texture == null) {
				Texture.urlToMap(
						Account.accountDetails[6] + "_profilePicture",
						Account.accountDetails[8]);
			}
		}

	}

	@Override
	public void render() {
		// Set Translate Back
		Options.setTranslate((float) (Options.widthOfScreen / 2.0),
				(float) (Options.heightOfScreen / 2.0));

		((Window) WindowManager.windows.get(WindowManager.MainWindow)).setWindowSize(500,
				600);

		RenderObjects.setColor(255f);
		try {
			RenderObjects.allowStretch = true;
			RenderObjects.renderTextureInCenter = false;

			// The width is scaled by screen height over image height, so the background fills the
			// screen height and keeps its aspect ratio. If the texture is missing, this block
			// throws and the error is ignored.
			RenderObjects.drawImage(
					"staiduhar_beach",
					0,
					0,
					(float) ((Options.heightOfScreen / ((Texture) Texture.textures
							.get("staiduhar_beach")).height) * ((Texture) Texture.textures
							.get("staiduhar_beach")).width),
					(float) Options.heightOfScreen, 0);
		} catch (Exception err) {
			// Background image is optional
		}
		RenderObjects.setColor(255f, 255f, 255f, 100f);
		RenderObjects.drawRoundedRect(0.0, 0.0, 0.0, 380.0, 560, 10.0, 2);
		RenderObjects.setColor(255f);
		RenderObjects.drawImage(Account.accountDetails[6] + "_profilePicture",
				0, 90, 340, 340, 0f);

		Text.setColor(0);
		Text.render("Is this you?", 0, -100, 18, 100, 1);

		Text.setColor(0);
		if (Account.accountDetails[7] != null)
			Text.render(Account.accountDetails[7], 0, -121, 14, 100,
					1);
		if (Account.accountDetails[6] != null)
			Text.render(Account.accountDetails[6], 0, -135, 10, 100,
					1);

		// Yes
		Button yes = new Button();
		yes.set("Yes", 0, -197, 340, 21);
		yes.render();
		if (yes.isClicked()) {
			isThisYou = true;
			confirm = true;
		}

		// No
		yes.set("No", 0, -239, 340, 21);
		yes.render();
		if (yes.isClicked()) {
			isThisYou = false;
			confirm = true;
		}

		Engine.blockButtons = true;
		Engine.blockInput = true;
		Engine.blockInputField = true;
		Engine.blockMouse = true;
	}

	/**
	 * Shows menu, and return true or false
	 * 
	 * @return whether the user confirmed the account as theirs
	 */
	public static boolean isYou() {
		// Update Sizes
		if (width == 0) {
			width = Options.widthOfScreen;
		}
		if (height == 0) {
			height = Options.heightOfScreen;
		}
		boolean isThisYou = false;

		// Check to see if we need to check for verification
		if (show) {
			// Verification is skipped and true is returned when any one of the sessionid,
			// sessionkey or sessiontoken system properties is set.
			if (System.getProperty("sessionid") == null && System.getProperty("sessionkey") == null && System.getProperty("sessiontoken") == null) {
				Core.ui = 10;
				// Waits in 500 ms steps until render records a click, and interruptions are
				// ignored. Calling this from the thread that renders would never return.
				while (!confirm) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException err) {
					}
				}
				isThisYou = IsThisYou.isThisYou;
				// confirm is reset so the next call waits for a fresh answer.
				confirm = false;
			} else {
				return true;
			}
		} else {
			// When show is false, the prompt is skipped and the account is accepted.
			isThisYou = true;
		}

		return isThisYou;
	}
}
