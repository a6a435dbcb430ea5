/*
 * Keeps the calendar's class list and date map in static fields and saves them as one
 * Java-serialized HashMap under the keys "Classes" and "Dates". That map goes either to a .cal
 * file in the application's calendars folder or, as Base64 text, through Cloud. Every save and
 * load path shares one file name, so setFileName should run before them. The load methods replace
 * both fields with what was read, and every read goes through openObjectStream, which refuses
 * class names outside a fixed set of package prefixes.
 */
package com.raldanor.src;

import com.raldanor.core.Cloud;
import com.raldanor.core.Core;
import com.raldanor.core.Options;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;

public class Data {

	/**
	 * Holds the names that addClass and removeClass change; load and loadCloud replace this list
	 * with the one they read.
	 */
	public static ArrayList<String> classes = new ArrayList<String>();
	public static HashMap<String,Object> dates = new HashMap<String, Object>();
	
	
/**
 * Base name without extension; every path appends ".cal" to it.
 */
static String fileName = "cal";
/**
 * Returns true only when every character is a letter or digit, so "math2" passes and "my cal"
 * fails on the space. Null gives false, while an empty string passes because the loop never runs.
 */
static boolean check(String s) 
    {
		if (s == null) {
			 return false;
		}
        int len = s.length();
        for (int i = 0; i < len; i++)  {
            if (Character.isLetterOrDigit(s.charAt(i)) == false)   
                return false; 
        } 
        return true; 
    } 
/**
 * Only a name that passes check is applied. If that name has no file yet, one is written at once
 * from whatever classes and dates are in memory. The return value repeats the check so the caller
 * learns whether the name was taken.
 */
public static boolean setFileName(String name) 
    {
		if (check(name)) {
            fileName=name;
			File saveFile = new File(Options.homePATH+"Launcher/appData/"+Options.applicationID+"/calendars/"+fileName+".cal");
			  if (!saveFile.exists()) {
				  save();
			  }
			
		}
		return check(name);
	} 
public static void save() {
	HashMap<String,Object> data = new HashMap<String,Object>();
	data.put("Classes", classes);
	data.put("Dates", dates);
	try {
		File file = new File(Options.homePATH+"Launcher/appData/"+Options.applicationID+"/calendars/");
		// Creates the calendars folder and any missing parents so the stream below can open the
		// file.
		file.mkdirs();
		File saveFile = new File(Options.homePATH+"Launcher/appData/"+Options.applicationID+"/calendars/"+fileName+".cal");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(saveFile));
		out.writeObject(data);
		out.close();
	} catch (Exception e) {
		e.printStackTrace();
	}
}
public static void load() {
	try {
		File saveFile = new File(Options.homePATH+"Launcher/appData/"+Options.applicationID+"/calendars/"+fileName+".cal");
		// A missing file leaves both fields unchanged and shows a banner instead.
		if (saveFile.exists()) {
		ObjectInputStream in = openObjectStream(new FileInputStream(saveFile));
		// The casts are unchecked, so the stored map must hold the list under "Classes" and the
		// map under "Dates", as save writes them.
		HashMap<String,Object> data= (HashMap<String, Object>) in.readObject();
		classes = (ArrayList<String>) data.get("Classes");
		dates = (HashMap<String, Object>) data.get("Dates");
		in.close();}else {Core.banner("File does not exist");}
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (ClassNotFoundException e) {
		e.printStackTrace();
	}
}
public static void saveCloud() {
	HashMap<String,Object> data = new HashMap<String,Object>();
	data.put("Classes", classes);
	data.put("Dates", dates);
	try {
		// Uploads the Base64 text of the same serialized map that save writes to disk, under the
		// file name plus ".cal".
		String str = toString(data);
		System.out.println(str);
		Cloud.Upload(fileName+".cal", str);
	} catch (IOException e) {
		e.printStackTrace();
	}
}

public static void loadCloud() {
	String str = Cloud.Get(fileName+".cal");
	// Cloud.Get's reply counts as calendar data only when it starts with "*". That marker is
	// stripped before decoding, and any other reply is shown as a banner.
	if (str.substring(0, 1).equals("*")) {
		try {

			HashMap<String, Object> data = (HashMap<String, Object>) fromString(str.substring(1,str.length()));
			classes = (ArrayList<String>) data.get("Classes");
			dates = (HashMap<String, Object>) data.get("Dates");
		}catch(Exception e) {Core.banner("Failed to load calendar: " + e.toString());}
	}else {Core.banner(str);}
}

    /**
     * Serializes o into memory and returns it as standard Base64 text; fromString reverses both
     * steps.
     */
    private static String toString(Serializable o) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream( baos );
        oos.writeObject( o );
        oos.close();
        return Base64.getEncoder().encodeToString(baos.toByteArray()); 
    }

    /**
     * Read the object from Base64 string.
     */
    private static Object fromString( String s ) throws Exception {
            byte [] data = Base64.getDecoder().decode( s );
            ObjectInputStream ois = openObjectStream( 
                                            new ByteArrayInputStream(  data ) );
            Object o  = ois.readObject();
            ois.close();
            return o;
    }

    private static ObjectInputStream openObjectStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String full = desc.getName();
                boolean array = full.startsWith("[");
                // Array names are reduced to their element type. "[Ljava.lang.String;" loses the
                // leading "[L" and the ";" to become "java.lang.String", while "[I" becomes "I",
                // whose single character marks a primitive array.
                String name = array ? full.replaceFirst("^\\[+L?", "").replace(";", "") : full;
                boolean primitiveArray = array && name.length() == 1;
                // Only classes under java.lang, java.util, java.time and com.raldanor, plus
                // primitive arrays, may be read.
                if (!primitiveArray && !name.startsWith("java.lang.") && !name.startsWith("java.util.")
                        && !name.startsWith("java.time.") && !name.startsWith("com.raldanor.")) {
                    // Rejecting here stops readObject before the class is loaded. The exception
                    // reaches the catch blocks of load or loadCloud.
                    throw new InvalidClassException(full, "Unsupported class in calendar data");
                }
                return super.resolveClass(desc);
            }
        };
    }



public static void addClass(String _class) {
	classes.add(_class);
}
/**
 * Removes only the first entry equal to the name; an absent name leaves the list unchanged.
 */
public static void removeClass(String _class) {
	classes.remove(_class);
}

}
