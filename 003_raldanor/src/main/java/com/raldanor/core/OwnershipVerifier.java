package com.raldanor.core;

final class OwnershipVerifier implements Runnable {
	/**
	 * An empty applicationID skips the ownership check. Only a failed check sets crashMessage; an
	 * exception is printed and leaves it unchanged.
	 */
	public final void run() {
		try {
			// Runs getUserData() function
			Account.getUserData();
			// Checks if the app the user is trying to get the data for
			// They own with the ownsApp() function. If it is empty or
			// The user owns it then it runs the function.
			if("".equals(Options.applicationID) || Account.ownsApp(Options.applicationID)) {
				// Continue with app launch
			} else {
				// Set the crash message
				Core.crashMessage = "Failed to verify ownership of this application";
			}
		} catch(Exception e) {// Print errors instead of letting the thread crash.
			e.printStackTrace();
		}
	}
}
