/*
 * Keeps a small tree holding version strings, box amounts per part and a vendor mapping,
 * serialized to one file at the path in the "DataBaseLocation" option. getDB reloads the whole
 * file into DBTree and exposes its two inner maps as boxItems and vendors. Each writer loads,
 * waits until the lock file (the path plus "a") is absent or expired, writes its own expiry there,
 * reloads, changes one map, writes the tree back and deletes the lock. setup must run before the
 * others, since it sets location.
 */
package com.raldanor.src;

import com.raldanor.core.Core;
import com.raldanor.core.Data;
import com.raldanor.core.Fs;
import com.raldanor.core.Options;

import java.io.File;
import java.util.HashMap;

public class DataBase1 {
	public static final String version = "DevDB";
	public static String location = "";
	/**
	 * After getDB, boxItems and vendors are the same map objects held inside DBTree, so changing
	 * them changes what is written back.
	 */
	public static HashMap DBTree, boxItems, vendors;
	
	public static void setup() {
		if (Options.get("DataBaseLocation").equals("")) {
			Options.set("DataBaseLocation", Options.homePATH+"Launcher/appData/"+Options.applicationID+"/basic.db");
		}
		location = Options.get("DataBaseLocation");
		if (getDB()) {
			// A version mismatch only prints a notice; the loaded tree is still used.
			if (!(DBTree.get("applicationVersion")+"").equals(Options.applicationVersion)) {
				System.out.println("This file was lasted loaded with an different version of the software");
			}

			DBTree.get("version");
		}
	}
	
	/**
	 * The lock file holds a time in milliseconds. A time already passed means the lock is stale
	 * and the file is removed; only a time still ahead returns false.
	 */
	public static boolean canWrite() {
		boolean ret = true;
		if (new File(Options.get("DataBaseLocation")+"a").exists()) {
			long timeToBreak = Long.parseLong(Data.read(Options.get("DataBaseLocation")+"a"));
			if (System.currentTimeMillis() > timeToBreak) {
				Fs.ForceRemove(new File(Options.get("DataBaseLocation")+"a"));
			}
			else {
				ret = false;
			}
		}
		return ret;
	}
	
	public static void createNewDB(String location) {
		try {
			DBTree = new HashMap();
			DBTree.put("applicationVersion", Options.applicationVersion);
			DBTree.put("version", version);
			DBTree.put("boxAmounts", new HashMap());
			DBTree.put("vendorMap", new HashMap());
			
			// mkdirs builds the whole path, last name included, as directories; ForceRemove is
			// then applied to that last entry before the file is written there.
			new File(location).mkdirs();
			Fs.ForceRemove(new File(location));
			
			// allowSerialize is switched on only around each serialization call and off right
			// after.
			Data.allowSerialize = true;
			Data.write(location, Data.toString(DBTree));
			Data.allowSerialize = false;
		}
		catch (Exception e) {
			
		}
	}
	
	public static boolean getDB() {
		boolean ret = false;
		
		// A missing file is first created with empty maps, so a first run still loads.
		if (!new File(location).exists()) {
			createNewDB(location);
		}
		
		try {
			Data.allowSerialize = true;
			DBTree = (HashMap) Data.fromString(Data.read(location));
			Data.allowSerialize = false;
			
			Object obj = null;
			
			// A missing key leaves boxItems or vendors as the previous load set them, or null
			// before any load.
			if ((obj = DBTree.get("boxAmounts")) != null) {
				boxItems = (HashMap) obj;
			}
			
			if ((obj = DBTree.get("vendorMap")) != null) {
				vendors = (HashMap) obj;
			}
			
			ret =  true;
		}
		catch (Exception e) {
			Core.banner("Error when loaded DataBase: "+e.toString());
		}
		
		return ret;
	}
	
	public static void UpdateBoxItem(String part, float amt) {
		if (getDB()) {
			try {
				while (!canWrite()) {
					Thread.sleep(100);
				}
				
				Fs.ForceRemove(new File(location + "a"));
				// The lock's expiry is now plus 1000*60*2 = 120000 ms, two minutes.
				Data.write(location + "a", System.currentTimeMillis()+(1000*60*2));
				// The tree is read again under the lock, so what another writer saved meanwhile is kept.
				getDB();
				// An amount of zero or below deletes the part's entry instead of storing it.
				if (amt > 0) {
					boxItems.put(part, amt);
				}
				else {
					boxItems.remove(part);
				}
				
				DBTree.put("boxAmounts", boxItems);
				
				Data.allowSerialize = true;
				Data.write(location, Data.toString(DBTree));
				Data.allowSerialize = false;
				Fs.ForceRemove(new File(location + "a"));
			}
			catch (Exception e) {
				
			}
		}
	}
	
	public static boolean setVendor(String vendor, String merchantVendor) {
		boolean ret = false;
		
		if (getDB()) {
			try {
				while (!canWrite()) {
					Thread.sleep(100);
				}
				
				Fs.ForceRemove(new File(location + "a"));
				Data.write(location + "a", System.currentTimeMillis()+(1000*60*2));
				getDB();
				vendors.put(vendor, merchantVendor);

				DBTree.put("vendorMap", vendors);
				
				Data.allowSerialize = true;
				Data.write(location, Data.toString(DBTree));
				Data.allowSerialize = false;
				Fs.ForceRemove(new File(location + "a"));
				
				ret =  true;
			}
			catch (Exception e) {
				
			}
		}
		
		return ret;
	}
	
	/**
	 * An unknown vendor is saved mapped to itself through setVendor, which reloads the tree, so
	 * the lookup below reads the fresh map. Any failure returns the input unchanged.
	 */
	public static String getVendor(String vendor) {
		String ret = vendor;
		
		if (getDB()) {
			try {
				if (vendors.get(vendor) == null) {
					setVendor(vendor, vendor);
				}
				
				ret = (String) vendors.get(vendor);
			}
			catch (Exception e) {
				
			}
		}
		return ret;
	}
}
