package com.raldanor.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain record of a texture waiting to load, keyed by id in needLoaded. Nothing here loads it or
 * sets loaded.
 */
public class TextureLoad {
	
	public static Map<String, TextureLoad> needLoaded = new HashMap<String, TextureLoad>();
	
	public String id = ""; // ID to give the texture
	public String location = ""; // location of the texture
	public boolean outsideJar = false;
	public boolean loaded = false;	
		
	/**
	 * Creates a texture object to be loaded to gpu
	 * @param _id
	 * @param _location
	 * @param _outsideJar
	 */
	public TextureLoad(String _id, String _location, boolean _outsideJar) {
		id = _id;
		location = _location;
		outsideJar = _outsideJar;
	}

}
