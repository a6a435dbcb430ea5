package com.raldanor.core;

/**
 * Runs on its own thread and writes fields that the window's render loop reads.
 */
final class LoginTask implements Runnable {
	private Window window;
	LoginTask(Window tempWindow) {
		window = tempWindow;
	}
	public final void run() {
		try {
			// Runs getUserData() function
			Account.getUserData();
			// Checks if the app the user is trying to get the data for
			// They own with the ownsApp() function. If it is empty or
			// The user owns it then it runs the function.
			if("".equals(Options.applicationID) || Account.ownsApp(Options.applicationID)) {
				// TODO: Show something if the user did not run the app from the browser. "Running Local version. Unable to verify ownership."
				window.loginComplete = true;
				window.loadingText = "Loading Application";
				// Trigger if statements to launch the app.
				window.splashTimer = 1;
			} else {
				// TODO: Show something if the user is not the owner. "Unauthorized Access! Click here to get authorization."
				window.loadingText = "Missing ownership of this application";
			}
		} catch(Exception e) {// Print errors instead of letting the thread crash.
			e.printStackTrace();
		}
	}
}
