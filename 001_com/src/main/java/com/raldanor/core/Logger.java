package com.raldanor.core;

import com.raldanor.core.nautilus.Nautilus;
import com.raldanor.core.threads.ThreadManager;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

/**
 * Logger - Application Logging
 * 
 * Provides console logging; console output is captured and saved to the log file on shutdown.
 * Operations:
 * - Creates the log directory and a timestamped log file path in the application data directory
 * 
 * Log file format: log_{timestamp}.txt in Logs/ subdirectory
 * Includes: Timestamp, application info, OS info, user account dump
 */
public final class Logger{

    /** Analytics thread ID from ThreadManager */
    private static int loopThreadId;
    
    /** Current log file name */
	private static String logFileName = "";
    
    /** Full path to current log file */
    static String logFilePath = "";

	/**
	 * Starts Logger System.
	 * Creates log directory, generates unique log fileName, prints header.
	 * 
	 * Log header includes:
	 * - Application name and system timestamp
	 * - Operating system information
	 * - Whether Nautilus is in use
	 * 
	 * Also registers and starts AnalyticsLoopTask on a background thread.
	 */
	public static void start(){
		// mkdir creates only the Logs directory itself, so appDataDir must already exist; paths
		// are joined by plain concatenation, so appDataDir must end with a separator.
		new File(AppConfig.appDataDir + "Logs/").mkdir();
		// The millisecond timestamp gives each start its own file, for example log_123456789.txt.
		logFileName = "log_" + System.currentTimeMillis() + ".txt";
		logFilePath = AppConfig.appDataDir + "Logs/" + logFileName;

		String output = "";
		output += "Aldmere Java Logging System (AJLS)\n";
		output += "Started " + System.currentTimeMillis() + "\n";
		output += "Application " + AppConfig.appName + "\n";
		output += "OS " + System.getProperty("os.name") + "\n";
		output += "Using Nautilus: ";
		// Reports true only when sessionKey is non-empty.
		if(!Nautilus.sessionKey.equals("")){
			output += "true";
		}else{
			output += "false";
		}
		output += "\n";
		output += "----------------------------\n\n";
		// Printed after capture has started, so the header appears in the saved log, unlike the
		// version line that main prints before capture.
		System.out.print(output);

		// This thread lives as long as Boot.running is true, and main waits for it through
		// ThreadManager before exiting.
		loopThreadId = ThreadManager.register("Analytics Loop Thread", new Thread(new AnalyticsLoopTask()));
		ThreadManager.start(loopThreadId);
		
	}

	/**
	 * Print account info for debugging.
	 * Dumps every Nautilus account entry as "key: value" to the console.
	 */
	public static void dumpAccountInfo(){
		String output = "";
		if(Nautilus.accountInfo != null){
			try{
				output += "----User Account Info----\n";
				// Keys are cast to String; a non-String key throws here, and the catch appends the
				// exception text after the entries already listed.
				Set keys = Nautilus.accountInfo.keySet();
				for(Iterator iterator = keys.iterator(); iterator.hasNext();){
					String key = (String)iterator.next();
					output += key + ": " + Nautilus.accountInfo.get(key) + "\n";
				}
				output += "-------------------------\n";
			}catch(Exception e){
					output += e.toString();
				}
		}
		System.out.println(output);
	}
	
	/**
	 * Logs informational message to the console.
	 * 
	 * @param object Message object to log (converted to string)
	 */
	public static void info(Object object){
		System.out.println(object);
	}

	/**
	 * Logs warning message to the console.
	 * 
	 * @param object Warning message object to log
	 */
	public static void warning(Object object){
		System.out.print("[WARNING] ");
		System.out.println(object);
	}

	/**
	 * Logs error message to the console.
	 * 
	 * @param object Error message object to log
	 */
	public static void error(Object object){
		System.out.print("---[ERROR] => ");
		System.out.println(object);
	}
	
}
