/*
 * Holds the current item list keyed by part number, plus sorted lists of distinct part numbers and
 * vendors and an order list of part numbers used for display. add merges amounts per part and
 * resolves each vendor through DataBase.getVendor; OrderList rebuilds order from the sorted lists;
 * reset replaces all collections with empty ones.
 */
package com.raldanor.src;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Item {
	public String partNumber, vendor;
	public float amount = 0;
	public String desc = "";
	
	public static HashMap<String, Item> items = new HashMap<String, Item>();
	public static ArrayList partnumbers = new ArrayList(), vendors = new ArrayList(), quantities = new ArrayList(), order = new ArrayList();
	
	public static boolean sorting = false;
	
	/**
	 * An existing part only has the amount added, which may be negative, and keeps its stored
	 * vendor. Example: P1 held at 5, add(P1, v, -5) brings it to 0, so P1 is removed and the rest
	 * are rebuilt. A new part is stored only with a positive amount.
	 */
	public static void add(String partNumber, String vendor, float amount, String desc) {
		Item item = new Item();
		item.partNumber = partNumber;
		item.vendor = DataBase.getVendor(vendor, item.partNumber);
		item.amount = amount;
		item.desc = desc;
		
		if (items.get(item.partNumber) != null) {
			items.get(item.partNumber).amount += amount;
			if (items.get(item.partNumber).amount <= 0) {
				items.remove(item.partNumber);
				
				// Copies are taken before reset, because reset replaces items and order with empty
				// collections.
				HashMap copy = (HashMap) items.clone();
				ArrayList previousOrder = (ArrayList) order.clone();
				
				reset();
				
				for (Map.Entry<String, Item> entry : ((HashMap<String, Item>)copy).entrySet()) {
					Item remaining = entry.getValue();
					// Re-adding rebuilds the sorted lists without the removed part; each call
					// passes the already resolved vendor through getVendor again.
					add(remaining.partNumber, remaining.vendor, remaining.amount, remaining.desc);
				}
				
				// The order built by the re-adds is replaced by the previous order minus removed
				// parts, so the earlier display order is kept.
				order = new ArrayList();
				
				for (int i = 0; i < previousOrder.size(); i++) {
					if (items.get(previousOrder.get(i)) != null) {
						order.add((String) previousOrder.get(i));
					}
				}
				
			}
		}
		else if (item.amount > 0) {
			items.put(item.partNumber, item);
			order.add(item.partNumber);
		}
		
		// A part removed above or never stored adds nothing to the sorted lists.
		if (items.get(item.partNumber) == null) {
			return;
		}
		
		boolean newVendor = true, newPartNumber = true;
		
		for (int i = 0; i < vendors.size(); i++) {
			if (((String) vendors.get(i)).equals(item.vendor)) {
				newVendor = false;
			}
		}
		
		if (newVendor) {
			vendors.add(item.vendor);
			System.out.println(item.vendor);
		}
		
		for (int i = 0; i < partnumbers.size(); i++) {
			if (((String) partnumbers.get(i)).equals(item.partNumber)) {
				newPartNumber = false;
			}
		}
		
		if (newPartNumber) {
			partnumbers.add(item.partNumber);
			System.out.println(item.partNumber);
		}
		
		// Sorting after every add keeps the lists in natural string order, which OrderList walks.
		Collections.sort(partnumbers);
		Collections.sort(vendors);
		Collections.sort(quantities);
	}
	
	/**
	 * For each sorted key every item is scanned, so "vendor" groups parts by vendor in vendor
	 * order, with parts inside a vendor in HashMap iteration order. Any other key leaves order
	 * empty.
	 */
	public static void OrderList(String orderBy) {
		order = new ArrayList();
		
		switch(orderBy) {
		case "partno":{
			for (int i = 0; i < partnumbers.size(); i++) {
				for (Map.Entry<String, Item> entry : items.entrySet()) {
					Item item = entry.getValue();
					if (item.partNumber.equals(partnumbers.get(i))) {
						order.add(item.partNumber);
					}
				}
			}
			break;
		}
		case "vendor":{
			for (int i = 0; i < vendors.size(); i++) {
				for (Map.Entry<String, Item> entry : items.entrySet()) {
					Item item = entry.getValue();
					if (item.vendor.equals(vendors.get(i))) {
						order.add(item.partNumber);
					}
				}
			}
			break;
		}
		}
	}
	
	public static void reset() {
		items = new HashMap();
		partnumbers = new ArrayList();
		vendors = new ArrayList();
		quantities = new ArrayList();
		order = new ArrayList();
	}
}
