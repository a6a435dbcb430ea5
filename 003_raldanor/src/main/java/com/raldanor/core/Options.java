/*
 * Keeps global settings in public statics: fps, screen size, translation offset, application
 * identity and paths. It also holds a small persistent string store. set and get read a serialized
 * HashMap<String,String> from homePATH + "Launcher/appData/" + applicationID + "/ops". set
 * rewrites the whole file on every call. get returns "" when the file, the key or the read is
 * missing or fails. homePATH and applicationID must be set before either is used, because they fix
 * the file path.
 */
package com.raldanor.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class Options {
	public static float fps = 0;
	
	public static float widthOfScreen = 0;
	public static float heightOfScreen = 0;
	
	public static float translateX = 0;
	public static float translateY = 0;

	public static float scl = 120f;
	
	public static boolean requireGameOwnerShip = false;
	public static String title = "Unnamed Application";
	public static String applicationID = "";
	public static String applicationVersion;
	public static String homePATH = "";
	public static String downloads = "download/";
	public static String cache = "cache/";
	
	public static String javaCommand = "java";
	
	public static boolean lwjgl = true;
	
	/**
	 * Like setTranslate, this assigns the offsets rather than adding to them.
	 */
	public static void translate(float dx,float dy){
		translateX = dx;
		translateY = dy;
	}
	
	public static void setTranslate(float sx,float sy){
		translateX = sx;
		translateY = sy;
	}
	
	public static void set(String key,String data){
		HashMap<String,String> ops = new HashMap<String,String>();
		
		String opsPath =  homePATH + "Launcher/appData/" + applicationID + "/ops";
		
		File file = new File(opsPath);
		if(file.exists()){
			try {
				if (new File(opsPath).exists()) {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(opsPath)));
					// If the read or cast fails, ops stays empty, so the write below replaces the
					// file with only this key.
					ops = (HashMap<String,String>) in.readObject();
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		ops.put(key, data);
		try {
			File folder = new File(homePATH + "Launcher/appData/" + applicationID + "/");
			// mkdirs creates the app's folder chain on the first write.
			folder.mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(opsPath)));
			out.writeObject(ops);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String get(String key){
		HashMap<String,String> ops = new HashMap<String,String>();
		String returnString = "";
		
		String opsPath =  homePATH + "Launcher/appData/" + applicationID + "/ops";
		
		File file = new File(opsPath);
		if(file.exists()){
			try {
				if (new File(opsPath).exists()) {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(opsPath)));
					ops = (HashMap<String,String>) in.readObject();
					in.close();
					// The null check makes a missing key return "".
					if(ops.get(key) != null){
						returnString = ops.get(key);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return returnString;
		
	}
}
