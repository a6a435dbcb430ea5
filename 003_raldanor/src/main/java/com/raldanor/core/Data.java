/*
 * Converts Serializable objects to and from Base64 text, and writes or reads whole text files.
 * Both conversions run only while allowSerialize is true; otherwise fromString returns null and
 * toString returns a fixed message.
 */
package com.raldanor.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;
import java.util.Scanner;

public class Data 
{
	
	/**
	 * Starts false, so callers must set it before fromString or toString do any work.
	 */
	public static boolean allowSerialize = false;
	
	public static Object fromString(String string) throws IOException, ClassNotFoundException
    {
		Object object = null;
		
		if(allowSerialize == true)
		{
			// Expects Base64 of Java serialization output, as made by toString; invalid Base64
			// makes decode throw IllegalArgumentException.
			byte[] data = Base64.getDecoder().decode(string);
	        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
	        object  = ois.readObject();
	        ois.close();
		}
        
        return object;
    }
	
	public static String toString(Serializable o) throws IOException 
    {
		String result = "allowSerialize is turned off";
		
		if(allowSerialize == true)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        ObjectOutputStream oos = new ObjectOutputStream(baos);
	        oos.writeObject(o);
	        oos.close();
	        // Encoded only after close, so all buffered stream bytes are in baos.
	        result = Base64.getEncoder().encodeToString(baos.toByteArray());
		}
        
        return result;
    }
	
	public static void write(String path, Object data)
	{
		try 
		{
			//Save to File
			FileWriter writer = new FileWriter(path);
			// FileWriter replaces any existing content, and a null data is written as the text
			// "null".
			writer.write(String.valueOf(data));
			writer.close();
		}
		catch (IOException e)
		{
			// Errors are only printed, so callers get no signal that the write failed.
			e.printStackTrace();
		}
	}
	
	public static String read(String path)
	{
		String result = "";
		
		try
		{
			//Read from File
			File file = new File(path);
			Scanner reader = new Scanner(file);
			while(reader.hasNextLine())
			{
				//Read the line
				String line = reader.nextLine();
				// Lines are joined without separators, so "a" and "b" read back as "ab"; a missing
				// file yields an empty string.
				result = result + line;
			}
			reader.close();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

}
