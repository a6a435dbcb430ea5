package com.raldanor.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Global settings. set and get persist string pairs as a serialized HashMap in
 * homePATH/Launcher/appData/<applicationID>/ops.
 */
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
	 * Replaces the translation rather than adding to it, exactly like setTranslate.
	 */
	public static void translate(float dx,float dy){
		translateX = dx;
		translateY = dy;
	}
	
	public static void setTranslate(float sx,float sy){
		translateX = sx;
		translateY = sy;
	}
	
	/**
	 * Reads the whole map, adds the entry, then rewrites the file. If the read fails, it starts
	 * from an empty map, so the rewrite keeps only this entry.
	 */
	public static void set(String filter,String data){
		HashMap<String,String> ops = new HashMap<String,String>();
		
		String filterName =  homePATH + "Launcher/appData/" + applicationID + "/ops";
		
		File file = new File(filterName);
		if(file.exists()){
			try {
				if (new File(filterName).exists()) {
					ObjectInputStream win = new ObjectInputStream(new FileInputStream(new File(filterName)));
					ops = (HashMap<String,String>) win.readObject();
					win.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		ops.put(filter, data);
		try {
			File tf = new File(homePATH + "Launcher/appData/" + applicationID + "/");
			tf.mkdirs();
			ObjectOutputStream textureOStream = new ObjectOutputStream(new FileOutputStream(new File(filterName)));
			textureOStream.writeObject(ops);
			textureOStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns "" when the file is missing, the key is absent, or reading fails.
	 */
	public static String get(String filter){
		HashMap<String,String> ops = new HashMap<String,String>();
		String returnString = "";
		
		String filterName =  homePATH + "Launcher/appData/" + applicationID + "/ops";
		
		File file = new File(filterName);
		if(file.exists()){
			try {
				if (new File(filterName).exists()) {
					ObjectInputStream win = new ObjectInputStream(new FileInputStream(new File(filterName)));
					ops = (HashMap<String,String>) win.readObject();
					win.close();
					if(ops.get(filter) != null){
						returnString = ops.get(filter);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return returnString;
		
	}
}
