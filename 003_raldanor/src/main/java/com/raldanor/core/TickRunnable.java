package com.raldanor.core;

import com.raldanor.Boot;

/**
 * Runs one logic tick for a window and skips the call when the previous tick has not finished.
 */
final class TickRunnable implements Runnable { // runs the logic tick for a window
	private Window window; // window that this runnable is attached to

	TickRunnable(Window window) { // constructor
		this.window = window;
	}

	public final void run() { // to be run asynchronously
		// threadEnd works as a busy flag: an overlapping call does nothing, so the tick is
		// dropped, not queued.
		if (window.threadEnd) { // if the thread end flag is true
			window.threadEnd = false; // flag as unsafe to call another thread
			try {
				Time.calcDeltaTime = false; // flag as unsafe to edit values used in render loop
				long now = System.nanoTime(); // get the time
				// Nanoseconds to whole milliseconds, truncated: 16,700,000 ns gives 16.
				Time.deltaTime = (int) ((now - window.lastTickTime) / 1000000); // set the delta time to new time - old time
				window.lastTickTime = now; // set the old time to the new time
				Boot.tick(window.referenceID); // run the logic loop
				window.threadEnd = true; // set the thread end flag to true, safe to call the thread again
			} catch (Exception e) { // catch the exception
				e.printStackTrace(); // print the exception to stacktrace
				// The flag is released even on failure so later ticks can still run.
				window.threadEnd = true; // set the thread end flag to true, safe for it be called again at this
											// point
				Core.crashMessage = e.toString(); // store the exception as the crash message
			}
			// Reached on both the success and failure paths.
			Time.calcDeltaTime = true; // set the thread as safe to edit the delta time value used in the render
										// loop
		}
	}
}
