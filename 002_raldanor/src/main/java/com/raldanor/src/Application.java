/*
 * Installs and launches an application described by a JSON config. run starts AppLauncher on a
 * background thread while no job is marked running; java and binary take the install directory and
 * config. java downloads main.jar when absent, records the version, builds a classpath and starts
 * a JVM carrying the session details; binary records the version and runs the configured commands
 * in turn. Child output ends up in Core.crashMessage, and the launcher process then exits, for
 * java only when debug is off.
 */
package com.raldanor.src;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.Download;
import com.raldanor.core.Options;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import lombok.SneakyThrows;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Application {

	public static boolean JobRunning = false;
	public static String processText = "";
	
	public static void run(String directory, boolean launch) {
		if (!JobRunning) {
			// Set before the thread starts so a second call made meanwhile is ignored; nothing
			// here clears it.
			JobRunning = true;
			new Thread(new AppLauncher(directory, launch)).start();
		}
	}
	
	/**
	 * Lombok's annotation lets IOException from starting the process or reading its output
	 * propagate without a throws clause.
	 */
	@SneakyThrows
	public static void java(String directory, JSONObject config, boolean launch) {
		// main.jar
		{
			File f = new File(directory + "main.jar");
			// Only a missing main.jar triggers the download and the version file write; an
			// existing jar is kept as it is.
			if (!f.exists()) {
				// doesn't exist

				if (((JSONObject) (config.get(Core.platform))).get("main") != null) {
					// platform found
					new Download((String) (((JSONObject) (config.get(Core.platform))).get("main")), directory + "main.jar");
				} else {
					// platform not found
					new Download((String) (((JSONObject) (config.get("all"))).get("main")), directory + "main.jar");
				}
				// write version file				
				try { 
					// Write failures are swallowed, leaving the version file absent or unchanged.
					FileWriter fw = new FileWriter(directory + "version");
					fw.write(config.get("version").toString());
					fw.close();
				} catch (IOException ex) {};
			}
		}
		
		// With launch false the call only installs.
		if (!launch)
			return;
		// time to run it
		
		File appDirectory = new File(directory);
		
		String classPath = "";
		
		// add quotes
		if (Core.platform == "windows")
			classPath += "\"";
		// main jar
		classPath += directory + "main.jar";
		
		// add colons end
		if (Core.platform == "windows")
			classPath += ";";
		else
			classPath += ":";
		
		// add libraries
		for (int i = 0; i < ((JSONArray) (((JSONObject) (config.get("all"))).get("libraries"))).size(); i++) {
			// Only the last path segment is kept, e.g. "libs/a/x.jar" gives x.jar, loaded from the
			// shared assets/bin/java folder.
			String path = (String) ((JSONArray) (((JSONObject) (config.get("all"))).get("libraries"))).get(i);
			String[] jarLibrary = path.split("/");
						
			String jar = jarLibrary[jarLibrary.length-1];
			
			classPath += Options.homePATH + "assets/bin/java/" + jar;
			// Separators go between entries; on Windows the last entry gets ";;" before the
			// closing quote, e.g. "dir/main.jar;home/assets/bin/java/a.jar;;".
			if (i < ((JSONArray) (((JSONObject) (config.get("all"))).get("libraries"))).size() - 1)
				if (Core.platform == "windows")
					classPath += ";";
				else
					classPath += ":";
			else if (Core.platform == "windows")
				classPath += ";;";
		}
		
		// add quotes finale
		if (Core.platform == "windows")
			classPath += "\"";
		
		
		String jvmopts = "-Dextra=1";
		// mac gets -XstartOnFirstThread; other platforms pass -Dextra=1.
		if (Core.platform == "windows")
			jvmopts = "-Dextra=1";
		else if (Core.platform == "mac")
			jvmopts = "-XstartOnFirstThread";
		
		System.out.println(classPath);
		// Session id, key and token from Account.accountDetails reach the child as system
		// properties; mainClass comes from the config.
		ProcessBuilder processBuilder = new ProcessBuilder("java", jvmopts, "-Dsessionid=" + Account.accountDetails[0], "-Dsessionkey=" + Account.accountDetails[1], "-Dsessiontoken=" + Account.accountDetails[2], "-cp", classPath, (String)config.get("mainClass"));
		processBuilder.directory(appDirectory);
		// session key and token are masked in the printed command
		System.out.println("java " + jvmopts + " -Dsessionid=" + Account.accountDetails[0] + " -Dsessionkey=***" + " -Dsessiontoken=***" + 
				" -cp \"" + classPath + " " + config.get("mainClass"));
		
		Process p;
		p = processBuilder.start();

		// Reads the child's stdout until it closes, which blocks this thread for as long as the
		// child keeps it open.
		if (Core.showDebug) {
			BufferedReader reader = 
		               new BufferedReader(new InputStreamReader(p.getInputStream()));

			StringBuilder builder = new StringBuilder();
			String line = null;
			while ( (line = reader.readLine()) != null) {
			   builder.append(line);
			   builder.append(System.getProperty("line.separator"));
			}
			String result = builder.toString();
			System.out.println(result);
			Core.crashMessage = result;
		}
		
		// Without debug the launcher exits straight after starting the child.
		if (!Core.showDebug)
			System.exit(0);
	}
	
	public static boolean speedLaunch = false;
	@SneakyThrows
	public static void binary(String directory, JSONObject config, boolean launch) {
		
		if (!launch)
			return;
		// time to run it
		try { 
			FileWriter fw = new FileWriter(directory + "version");
			fw.write(config.get("version").toString());
			fw.close();
		} catch (IOException ex) {};
		
		// Commands come only from the platform entry; with none, the method goes straight to exit.
		if (((JSONObject) (config.get(Core.platform))).get("commands") != null) {
			JSONObject commands;
			commands = ((JSONObject) (((JSONObject) (config.get(Core.platform))).get("commands")));
			
			JSONArray play = (JSONArray) commands.get("play");

			for (int i = 0; i < play.size(); i++) {
				String command = String.valueOf(play.get(i));
				// Split on single spaces, so each space-separated token becomes one argument.
				String[] parts = command.split(" ");
				
				ProcessBuilder processBuilder = new ProcessBuilder(parts);
				processBuilder.directory(new File(directory));
				
				Process p;
				p = processBuilder.start();
				BufferedReader reader = 
		                   new BufferedReader(new InputStreamReader(p.getInputStream()));
				StringBuilder builder = new StringBuilder();
				String line = null;
				// Each command's output is read to the end before the next one starts, so
				// crashMessage ends up holding the last command's output.
				while ( (line = reader.readLine()) != null) {
				   builder.append(line);
				   builder.append(System.getProperty("line.separator"));
				}
				Core.crashMessage = builder.toString();
								
			}
		}
		
		// Reached even when no command ran.
		System.exit(0);
	}
}
