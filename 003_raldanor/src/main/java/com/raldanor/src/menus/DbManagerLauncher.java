package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Download;
import com.raldanor.core.Options;

import java.io.File;

final class DbManagerLauncher implements Runnable {
	DbManagerLauncher(Settings settings) {
		
	}

	@Override
	public final void run() {
		try {
			if(!new File(Options.homePATH + "cache/DBMANAGER.jar").exists()) {
				new Download("https://www.dropbox.com/s/placeholder/DBMANAGER.jar?dl=1", Options.homePATH + "cache/DBMANAGER.jar");
			}
			String OSSpecificParam = "-Dextra=1";
			
			// Only the Mac JVM knows this flag; elsewhere it stops the child JVM at once
			if (Core.platform.equals("mac")) {
				OSSpecificParam = "-XstartOnFirstThread";
			}
			String cachePath = Options.homePATH + "cache/";
			ProcessBuilder pb = new ProcessBuilder(new String[] { Options.javaCommand, OSSpecificParam, "-jar", cachePath + "DBMANAGER.jar" });
			
			// A bundled JRE runs from its own folder, the system java from the cache folder
			if (!Options.javaCommand.equals("java")) {
				if (Core.platform.equals("windows")) {
					pb.directory(new File("C:/Program Files/ExampleVendor/java/jre/"));
				} else {
					pb.directory(new File(Options.homePATH + "assets/JRE/bin/"));
				}
			} else {
				pb.directory(new File(cachePath));
			}
			pb.start();
		} catch (Exception e) {
			Core.banner(e.toString());
		}
	}
}
