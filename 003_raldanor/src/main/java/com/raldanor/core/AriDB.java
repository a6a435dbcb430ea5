/*
 * Stores JSON tables as .aridbj files spread over several folders. location maps a key to a folder
 * and is saved to tables.loc with Java serialization; findTables scans those folders into tables,
 * a map from table name to file path. prepare has to run first, because every lookup goes through
 * tables. Each read or write calls getTable, which rereads the file from disk into a fresh Table
 * in cachedTables. Mutators then edit that copy, and saveTable writes the whole table back.
 */
package com.raldanor.core;

import com.raldanor.core.menus.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class AriDB {
	
	
	
	/**
	 * Written into each new table's version field; checkTable only requires the field to exist,
	 * not to match this value.
	 */
	public static String latestDBVersion = "1"; //THE LATEST VERSION OF THE DATABASE PROTOTYPE
	
	public static HashMap location = new HashMap(); //location key to table folder path
	public static HashMap tables = new HashMap(); //Avaliable tables: table name to table file path
	public static HashMap cachedTables = new HashMap(); //Cached tables: table name to Table
	
	/**
	 * Saved folders load first and the three fixed keys are put afterwards, so they override any
	 * saved entry under the same key. A missing or unreadable tables.loc is ignored, leaving only
	 * the fixed folders.
	 */
	public static void prepare() {
		try {
			Map saved;
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(Options.homePATH+"tables/"+"tables.loc"));
			saved = (HashMap<String, String>) ois.readObject();
			ois.close();
			for (Map.Entry<String, String> e : ((Set<Map.Entry<String, String>>)saved.entrySet())) { location.put(e.getKey(), e.getValue()); }
		} catch (Exception e) {
		}
		location.put(Options.applicationID, Options.homePATH+"Launcher/appData/"+Options.applicationID+"/"+"tables");
		location.put("default", Options.homePATH+"tables");
		location.put("cached", Options.homePATH+"cache/"+"tables");
		findTables();
	}
	
	/**
	 * Writes an empty skeleton into folder f: name, version, and empty categories and rows. If the
	 * file already exists it returns false but still registers f, keyed by its own path, and
	 * rewrites tables.loc; an IOException from the write skips both. findTables runs only when a
	 * file was created.
	 */
	public static boolean createTable(String name, String f) {
		boolean created = false;
		JSONObject tableData = new JSONObject();
		JSONObject data = new JSONObject();
		JSONArray categories = new JSONArray();
		data.put("categories", categories);
		JSONArray rows = new JSONArray();
		data.put("rows", rows);
		tableData.put("data", data);
		tableData.put("name", name);
		tableData.put("version", latestDBVersion);
		
		try { //create the file with the source
			if(new File(f+"/"+name+".aridbj").exists()==false) {
				FileWriter file = new FileWriter(f+"/"+name+".aridbj");
				file.write(JSON.prettyPrintJSON(tableData.toJSONString()));
				file.close();
				created = true;
			}
			location.put(f, f);
			try { //add the directory of the table to the location list file so it is found in the future
				File tLoc = new File(Options.homePATH+"tables/"+"tables.loc");
				ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(tLoc));
				oos.writeObject(location);
				oos.close();
			} catch (Exception e) {
			}
			
		} catch (IOException e) {
		}
		if(created) {	findTables(); }
		return created;
	}
	
	/**
	 * Runs before every scan so that a folder listed in location but absent from disk is created
	 * rather than dropped as invalid.
	 */
	public static void createTableFolders() {
		for (Map.Entry<String, String> e : ((Set<Map.Entry<String, String>>)location.entrySet())) { 
			if (!(new File(e.getValue()).exists())) {
			    new File(e.getValue()).mkdirs();
			    Analytics.Log("Created Tables Folder for "+e.getKey());
			}
		}
	}
	
	/**
	 * Rebuilds the name-to-path map from scratch. Missing folders are created first, so listFiles
	 * returns null only for folders that cannot be created or listed. Such folders are dropped
	 * from location and tables.loc is rewritten. When two folders hold the same name, the folder
	 * the "DataBase" option names wins, otherwise whichever the HashMap visits first.
	 */
	public static void findTables() { //find and load table files
		tables = new HashMap();
		createTableFolders();
		ArrayList invalidLocations = new ArrayList();
		for (Map.Entry<String, String> e : ((Set<Map.Entry<String, String>>)location.entrySet())) { 
			File directoryPath = new File(e.getValue());
			if(directoryPath.listFiles()!=null) {
				File filesList[] = directoryPath.listFiles();
				for (File file : filesList) {
		            // The name drops the 7-character .aridbj suffix, e.g. parts.aridbj becomes
		            // parts.
		            if (file.isFile() && file.getName().endsWith(".aridbj") && (!tables.containsKey(file.getName().substring(0, file.getName().length()-7)) || e.getValue().equals(Options.get("DataBase")))) {
		            	tables.put(file.getName().substring(0, file.getName().length()-7), file.getAbsolutePath());
		            	System.out.println(file.getName().substring(0, file.getName().length()-7)+" at "+file.getAbsolutePath());
		            }
		        }
			} else {
				invalidLocations.add(e.getKey());
			}
        }
		// Invalid keys are removed after the loop, because removing from a HashMap while iterating
		// its entry set throws ConcurrentModificationException.
		if(invalidLocations.size()>0) {
			for (int i = 0; i < invalidLocations.size(); i++) {
				location.remove(invalidLocations.get(i));
			}
			try {
				File tLoc = new File(Options.homePATH+"tables/"+"tables.loc");
				ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(tLoc));
				oos.writeObject(location);
				oos.close();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Validates by parsing the file, which must also carry a version field. An unknown name makes
	 * tables.get return null, and new File(null) throws NullPointerException, which is reported as
	 * a missing file. Content that parses to something other than an object, such as an array,
	 * fails the cast and lands in the last catch.
	 */
	public static boolean checkTable(String name) {
		boolean valid = true; //used for general check process
		try {
			File file = new File((String) tables.get(name));
	        Scanner reader = new Scanner(file);
	        String JSONRAW = "";
	        while (reader.hasNextLine()) {
	          String nextLine = reader.nextLine();
	          JSONRAW = JSONRAW+nextLine;
	        }
	        reader.close();
	        JSONParser parser = new JSONParser(); 
	        JSONObject jsonData = (JSONObject) parser.parse(JSONRAW);
	        if(jsonData.get("version")==null) { valid = false; Message.open("The selected table does not have a version field"); }
		} catch (NullPointerException e) {
			
			Message.open("The ariDB file for "+name+" could not be found");
			valid = false;
		} catch (FileNotFoundException e) {
			Message.open("The ariDB file for "+name+" could not be found");
			valid = false;
		} catch (ParseException e) {
			Message.open("Error Parsing Table Infomation");
			valid = false;
		} catch (Exception e) {
			Message.open(e.toString());
			valid = false;
		}
		return valid;
	}
	/**
	 * Reads the file again after checkTable and replaces the cached Table, so edits to a cached
	 * copy that were never saved are lost on the next call. Only file-not-found and parse errors
	 * are caught here; other exceptions reach the caller.
	 */
	public static boolean getTable(String tableID) {
		boolean loaded = false;
		if(checkTable(tableID)) {
	      try {
	        File file = new File((String) tables.get(tableID));
	        Scanner reader = new Scanner(file);
	        String JSONRAW = "";
	        while (reader.hasNextLine()) {
	          String nextLine = reader.nextLine();
	          JSONRAW = JSONRAW+nextLine;
	        }
	        reader.close();
	        Table table = new Table();
	        JSONParser parser = new JSONParser(); 
	        JSONObject jsonData = (JSONObject) parser.parse(JSONRAW);
	        table.name = (String) jsonData.get("name");
	        table.version = (String) jsonData.get("version");
	        JSONObject data = (JSONObject) jsonData.get("data");
	        JSONArray categories = (JSONArray) data.get("categories");
	        JSONArray rows = (JSONArray) data.get("rows");
	        for (int i = 0; i < categories.size(); i++) {
	        	table.categories.add((String) categories.get(i));
	        }
	        for (int i = 0; i < rows.size(); i++) {
	        	JSONObject row = (JSONObject) rows.get(i);
	        	table.rows.add(row);
	        }
	        cachedTables.put(tableID, table);
	        loaded = true;
	      } catch (FileNotFoundException e) {
	        Message.message = "The ariDB file could not be found";
	      } catch (ParseException e) {
	        Message.message = "Error Parsing Table Infomation";
	      }
		}
	    return loaded;
	}
	/**
	 * Returns null when the table cannot be loaded; index must lie between 0 and the row count
	 * minus 1.
	 */
	public static JSONObject GetRow(String tableID, int index) {
		JSONObject r = null;
		if(getTable(tableID)) {
			r = (JSONObject)((Table)cachedTables.get(tableID)).rows.get(index);
		}
		return r;
	}
	/**
	 * Returns row indices as Integers, not the rows themselves. Each cell is compared through
	 * String.valueOf, so qty 5 matches value 5, and a row lacking label reads as null and matches
	 * value null.
	 */
	public static ArrayList GetRowsInWhereEquals(String tableID, String label, String value) {
		ArrayList r = new ArrayList();
		if(getTable(tableID)) {
			for (int i = 0; i < ((Table)cachedTables.get(tableID)).rows.size(); i++) {
				if(String.valueOf(((JSONObject)((Table)cachedTables.get(tableID)).rows.get(i)).get(label)).equals(value)) {
					r.add(i);
				}
			}
		}
		return r;
	}
	/**
	 * Returns zero both for an empty table and for one that failed to load.
	 */
	public static int GetRows(String tableID) {
		int r = 0;
		if(getTable(tableID)) {
			r = ((Table)cachedTables.get(tableID)).rows.size();
		}
		return r;
	}
	/**
	 * Returns the cached Table's own category list, so changing it changes the cache until the
	 * next getTable replaces that Table; null if loading fails.
	 */
	public static ArrayList GetCategories(String tableID) {
		ArrayList r = null;
		if(getTable(tableID)) {
			r = ((Table)cachedTables.get(tableID)).categories;
		}
		return r;
	}
	/**
	 * Every mutator reloads the table, edits the cached copy, then rewrites the whole file from
	 * the cache. A table that cannot be loaded is left as it is.
	 */
	public static void InsertRow(String table, JSONObject data) {
		if(getTable(table)) {
			((Table)cachedTables.get(table)).rows.add(data);
			saveTable(table);
		}
	}
	/**
	 * Replaces the row in place by removing it and adding at the same index; an index past the end
	 * changes nothing, but the file is still rewritten.
	 */
	public static void SetRow(String table, int index, JSONObject data) {
		if(getTable(table)) {
			if((((Table)cachedTables.get(table)).rows.size()-1)>=index) {
				((Table)cachedTables.get(table)).rows.remove(index);
				((Table)cachedTables.get(table)).rows.add(index, data);
			}
			saveTable(table);
		}
	}
	public static void RemoveRow(String table, int index) {
		if(getTable(table)) {
			if((((Table)cachedTables.get(table)).rows.size()-1)>=index) {
				((Table)cachedTables.get(table)).rows.remove(index);
			}
			saveTable(table);
		}
	}
	public static void InsertCategory(String table, String category) {
		if(getTable(table)) {
			((Table)cachedTables.get(table)).categories.add(category);
			saveTable(table);
		}
	}
	/**
	 * The i-- after each removal rechecks the same index, which now holds the next element; e.g.
	 * removing b from a, b, b drops both copies.
	 */
	public static void RemoveCategory(String table, String category) {
		if(getTable(table)) {
			for (int i = 0; i < ((Table)cachedTables.get(table)).categories.size(); i++) {
				if(String.valueOf(((Table)cachedTables.get(table)).categories.get(i)).equals(category)) {
					((Table)cachedTables.get(table)).categories.remove(i--);
				}
			}
			saveTable(table);
		}
	}
	/**
	 * Callers must have loaded the table first, because the cache entry is read without a check.
	 * Copies the cached categories and rows into fresh JSON arrays and overwrites the file that
	 * tables maps the name to; a write error is ignored.
	 */
	private static void saveTable(String tableID) {
		JSONObject tableData = new JSONObject();
		JSONObject data = new JSONObject();
		JSONArray categories = new JSONArray();
		for (int i = 0; i < ((Table)cachedTables.get(tableID)).categories.size(); i++) {
			categories.add(((Table)cachedTables.get(tableID)).categories.get(i));
		}
		data.put("categories", categories);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < ((Table)cachedTables.get(tableID)).rows.size(); i++) {
			rows.add(((Table)cachedTables.get(tableID)).rows.get(i));
		}
		data.put("rows", rows);
		tableData.put("data", data);
		tableData.put("name", ((Table)cachedTables.get(tableID)).name);
		tableData.put("version", ((Table)cachedTables.get(tableID)).version);
		
		try { //write the cached table back to its file
			FileWriter file = new FileWriter((String) tables.get(tableID));
			file.write(JSON.prettyPrintJSON(tableData.toJSONString()));
			file.close();
		} catch (IOException e) {
		}
	}
}
