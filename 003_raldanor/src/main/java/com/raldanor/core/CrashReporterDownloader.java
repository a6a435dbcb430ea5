/*
 * Downloads the crash reporter jar to CrashReporter.jar under Options.cache when run.
 */
package com.raldanor.core;

final class CrashReporterDownloader implements Runnable { 
	public final void run()  {
		//Download
		new Download("https://downloads.example/libraries/ExampleCoreErrorReporter.jar", Options.cache + "CrashReporter.jar");
	}
}
