/*
 * Resolves which merchant vendor a part is bought from, using AriDB tables whose names are the
 * application ID plus a fixed suffix. setup must run first: it settles the storage location in
 * Options and creates four tables, adding their column categories only when createTable reports a
 * new table. getVendor maps an original vendor through the vendor alias table, then lets a
 * part-number alias override that result when one exists.
 */
package com.raldanor.src;

import com.raldanor.core.AriDB;
import com.raldanor.core.Options;

import java.util.ArrayList;

import org.json.simple.JSONObject;

public class DataBase {
	
	public static String location = "";
	
	public static void setup() {
		// An empty "DataBase" option is filled from AriDB's location entry for this application
		// ID, so a value already set is kept.
		if (Options.get("DataBase").equals("")) {
			Options.set("DataBase", (String) AriDB.location.get(Options.applicationID));
		}
		
		location = Options.get("DataBase");
		
		// Categories are added only inside these branches, so an existing table keeps its columns
		// and does not get them twice.
		if (AriDB.createTable(Options.applicationID+"vendorsAlias", location)) {
			AriDB.InsertCategory(Options.applicationID+"vendorsAlias", "OriginalVendor");
			AriDB.InsertCategory(Options.applicationID+"vendorsAlias", "MerchantVendor");
		}
		if (AriDB.createTable(Options.applicationID+"PartToVendorAlias", location)) {
			AriDB.InsertCategory(Options.applicationID+"PartToVendorAlias", "PartNumber");
			AriDB.InsertCategory(Options.applicationID+"PartToVendorAlias", "MerchantVendor");
		}
		if (AriDB.createTable(Options.applicationID+"BoxAmounts", location)) {
			AriDB.InsertCategory(Options.applicationID+"BoxAmounts", "PartNumber");
			AriDB.InsertCategory(Options.applicationID+"BoxAmounts", "Quantity");
		}
		if (AriDB.createTable(Options.applicationID+"PurchaseHistory", location)) {
			AriDB.InsertCategory(Options.applicationID+"PurchaseHistory", "Year");
			AriDB.InsertCategory(Options.applicationID+"PurchaseHistory", "PartNumber");
			AriDB.InsertCategory(Options.applicationID+"PurchaseHistory", "Quantity");
		}
	}
	
	/**
	 * Starts from the given vendor and, where several rows match, keeps the last one read.
	 * Example: vendor "X" with no alias row stores X→X and returns "X"; if part "P1" also has a
	 * PartToVendorAlias row naming "Y", the result is "Y". An exception in either lookup leaves
	 * the value found so far.
	 */
	public static String getVendor(String vendor, String partNumber) {
		String MerchantVendor = vendor;
		
		try {
		if (AriDB.checkTable(Options.applicationID+"vendorsAlias")) {
			JSONObject obj = new JSONObject();
			obj.put("OriginalVendor", MerchantVendor);
			obj.put("MerchantVendor", MerchantVendor);
			ArrayList matchingRows = null;
			if ((matchingRows = AriDB.GetRowsInWhereEquals(Options.applicationID+"vendorsAlias", "OriginalVendor", MerchantVendor)).size() > 0) {
				for (int i = 0; i < matchingRows.size(); i++) {
					JSONObject row = null;
					if ((row = AriDB.GetRow(Options.applicationID+"vendorsAlias", (int) matchingRows.get(i))) != null) {
						MerchantVendor = row.get("MerchantVendor")+"";
					}
				}
			}
			else {
				// An unknown vendor is stored mapped to itself, so it appears in the alias table
				// ready to be edited.
				AriDB.InsertRow(Options.applicationID+"vendorsAlias", obj);
			}
		}
		}catch (Exception e) {
			
		}
		
		// The part lookup runs second and overwrites the vendor lookup's result, so a part alias
		// takes precedence.
		try {
		if (AriDB.checkTable(Options.applicationID+"PartToVendorAlias")) {
			
			ArrayList matchingRows = null;
			if ((matchingRows = AriDB.GetRowsInWhereEquals(Options.applicationID+"PartToVendorAlias", "PartNumber", partNumber)).size() > 0) {
				for (int i = 0; i < matchingRows.size(); i++) {
					JSONObject row = null;
					if ((row = AriDB.GetRow(Options.applicationID+"PartToVendorAlias", (int) matchingRows.get(i))) != null) {
						MerchantVendor = row.get("MerchantVendor")+"";
					}
				}
			}
		}
		}catch (Exception e) {
			
		}
		
		return MerchantVendor;
	}
}
