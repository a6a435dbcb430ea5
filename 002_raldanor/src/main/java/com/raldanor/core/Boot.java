/*
 * Runs the program's main loop: after both startup routines it repeatedly updates timers,
 * processes core work, runs the loop hook and every window's loop while run is true. An exception
 * ends the loop, writes its text to crash.txt in the cache folder and launches a crash reporter
 * there; both paths then exit with status 0.
 */
package com.raldanor.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;

public class Boot {

	/**
	 * Setting this to false ends the loop after the current pass.
	 */
	public static boolean run = true;

	public static String crashed = "";

	public static void main(String[] args) {
		new Boot();
		Analytics.Log("Closed");
	}

	public Boot() {
		com.raldanor.Boot.start();
		Core.start();
		try {
			while (run) {
				// Update Timers
				Time.update();
				com.raldanor.core.Core.process();
				com.raldanor.Boot.loop();

				// Loop Windows
				try {
					// If the window map changes during this pass, the rest of the pass is skipped
					// and windows run again next loop.
					for (Map.Entry values : (Set<Map.Entry>) WindowManager.windows.entrySet()) {
						((Window) values.getValue()).loop();
					}
				} catch (ConcurrentModificationException e) {
				}

			}
		} catch (Exception e) {
			run = false; // halt everything
			crashed = e.toString();
			Analytics.Log("----------ERROR----------");
			e.printStackTrace();
			try {
				FileWriter writer = new FileWriter(Options.cache + "crash.txt");
				writer.write(crashed);
				writer.close();
				Analytics.Log("Opening Crash Reporter");
				// This process does not wait for the reporter before exiting.
				ProcessBuilder builder = new ProcessBuilder("java", "-jar", "CrashReporter.jar");
				File cacheFolder = new File(Options.cache);
				builder.directory(cacheFolder);
				builder.start();
			} catch (IOException m) {
				Analytics.Log("--Failed to create log--");
				m.printStackTrace();
			}
		}
		Analytics.Log("Exiting");
		System.exit(0);
	}
}
