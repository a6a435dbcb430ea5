/*
 * Prints log messages to standard output; Log falls back to a fixed message when String.valueOf
 * throws.
 */
package com.raldanor.core;

public class Analytics {  
	
	public void createLog() {
		
	}
	
	public void sendLog() {
		
	}
	public static void Log(Object data) {
		String stringData;
		try {
			stringData = String.valueOf(data);
		} catch (Exception e) {
			stringData="Data could not be parsed to string";
		}
		System.out.println(stringData);
	}
}
