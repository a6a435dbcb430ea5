/*
 * Login screen. wake resets state and opens an 800x400 window. render draws a scrolling tiled
 * background and then shows either the login form or, when a saved account file exists, starts an
 * automatic login. Each login runs on a new thread that is handed this menu. render runs every
 * frame and polls the buttons there, so the private loggingIn flag keeps a second attempt from
 * starting while one is under way.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Login;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Time;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.core.ui.RoundButton;
import com.raldanor.src.Main;
import com.raldanor.src.UI;

import java.io.File;

public class LoginMenu extends Menu {
	
	/**
	 * Set by wake when the acc file exists under Options.homePATH; it chooses automatic login
	 * instead of the form.
	 */
	private boolean accountExists = false;
	/**
	 * Once true, it hides the form and background and stops render from starting another login;
	 * only wake clears it.
	 */
	private boolean loggingIn = false;
	public Button openLogin = new RoundButton();
	public InputField username = new InputField();
	public InputField password = new InputField();
	public Button basicLogin = new Button();
	/**
	 * Offsets into the tile sheet passed to drawImageFromSheet; they shrink over time and are
	 * wrapped back into the range from -16 to 0.
	 */
	private float scrollX = 0;
	private float scrollY = 0;

	public void wake() {
		accountExists = false;
		loggingIn = false;
		UI.renderInCenter = true;
		Main.setWindowSize(800, 400);
		Main.setTitle("Login");
		if (new File(Options.homePATH + "acc").exists()) {
			accountExists = true;
		}
		username.placeHolder = "Username or Email";
		password.placeHolder = "Password";
		password.hideInput = true;
		Login.loginStatus = "";
		// A new attempt needs a new session.
		Login.loggingIn = false;
		Login.id = "";
		Login.key = "";
	}
	
	public void render() {
		// Set work scale.
		Main.scl = 30;
		Options.scl = 30f;
		RenderObjects.setColor(255, 255, 255);
		// Each tile is two scale units wide, and the loops cover half the window each way plus one
		// extra tile; an 800-wide window at scl 30 gives tile 60 and limitX 6, so x runs from -7
		// to 7.
		float tile = 2 * Options.scl;
		int limitX = (int)(Main.width / tile / 2);
        int limitY = (int)(Main.height / tile / 2);
        for (int x = -limitX - 1; x <= (limitX + 1); x++) {
            for (int y = -limitY - 1; y <= (limitY + 1); y++) {
                RenderObjects.drawImageFromSheet("loginTile", x * tile, y * tile, tile, tile, scrollX, scrollY, 1, 16, 0);
            }
		}
		// Both offsets move by frame time, so the scroll speed does not depend on frame rate; X
		// moves five times faster than Y.
		scrollX -= Time.deltaTime / 100f;
		// Once the scroll offset passes -16, wrap it back.
		if (scrollX <= -16) {
			// Adding 16 instead of resetting to 0 keeps the leftover, so -16.3 becomes -0.3.
			scrollX = scrollX + 16;
		}
		scrollY -= Time.deltaTime / 500f;
		if (scrollY <= -16) {
			scrollY = scrollY + 16;
		}
		// Login button for fast secure login
		openLogin.set("Open Secure Login System", -Options.widthOfScreen / 2 + Options.scl + Options.scl * 6, -Options.heightOfScreen / 2 + Options.scl * 4, Options.scl * 12, (Options.scl / 1.5f));
		// Username field
		username.set(-Options.widthOfScreen / 2 + Options.scl + Options.scl * 6, Options.heightOfScreen / 2- Options.scl * 4, Options.scl * 12, (Options.scl / 1.1f));
		// Password field
		password.set(-Options.widthOfScreen / 2 + Options.scl + Options.scl * 6, Options.heightOfScreen / 2- Options.scl * 5, Options.scl * 12, (Options.scl / 1.1f));
		// Login button for none secure login
		basicLogin.set("Login", -Options.widthOfScreen / 2 + Options.scl + Options.scl * 6, Options.heightOfScreen / 2- Options.scl * 6, Options.scl * 12, (Options.scl / 1.3f));
		// The background image is drawn only while no attempt is under way.
		if (!loggingIn) {
			RenderObjects.drawImage("launcher_loginBackground", 0, 0, Main.width, Main.width, 0);
		}
		RenderObjects.setColor(255);
		RenderObjects.setColor(255, 255, 255);
		Text.render(Login.loginStatus, 0, (Options.heightOfScreen / 2) - Options.scl, Options.scl / 2, (int) (Options.widthOfScreen / (Options.scl / 2) - 10), Text.center);
		if (!accountExists) {
			if (!loggingIn) {
				Text.render("Please Login", -Options.widthOfScreen / 2 + Options.scl, (Options.heightOfScreen / 2) - Options.scl * 2, Options.scl / 1.1f, 1000, Text.left);
				username.render();
				password.render();
				basicLogin.render();
				// loggingIn is set before the two threads start, and both get this menu, so later
				// frames cannot start them again.
				if (basicLogin.isClicked()) {
					loggingIn = true;
					new Thread(new LoginWithoutWeb(this)).start();
			        new Thread(new SessionWaitLogin(this)).start();
				}
				openLogin.render();
				if (openLogin.isClicked()) {
					loggingIn = true;
					// Set before login() starts its thread, so the thread sees the web option.
					Login.openInWeb = true;
					login();
				}
			}
		} else {
			// Saved-account path: login begins on the first frame after wake, with no user input.
			if (!loggingIn) {
				// For auto login.
				loggingIn = true;
				login();
			}
		}
	}
	
	/**
	 * Used by both the secure-login button and the automatic login path.
	 */
	public void login() {
		new Thread(new SavedAccountLogin(this)).start();
	}
}
