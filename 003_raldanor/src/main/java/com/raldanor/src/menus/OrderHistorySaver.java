/*
 * Adds each item of the current order to a yearly purchase-history table, keyed by part number and
 * year. The run walks Item.order, whose entries are keys into Item.items, and looks up rows by
 * part number. It then updates the row for the current year or inserts a new one, and afterwards
 * moves the UI on and shows a banner.
 */
package com.raldanor.src.menus;

import com.raldanor.core.AriDB;
import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.core.menus.Message;
import com.raldanor.src.Engine;
import com.raldanor.src.Item;

import java.time.LocalDate;
import java.util.ArrayList;

import org.json.simple.JSONObject;

final class OrderHistorySaver implements Runnable {
	OrderHistorySaver(SaveToOrderHistory saveToOrderHistory) {
		
	}

	@Override
	public final void run() {
		if(AriDB.checkTable(Options.applicationID + "PurchaseHistory")) {
			ArrayList order = Item.order;
			
			for(int i = 0; i < order.size(); i++) {
				ArrayList rows;
				
				if((rows = AriDB.GetRowsInWhereEquals(Options.applicationID + "PurchaseHistory", "PartNumber",
					Item.items.get(order.get(i)).partNumber)).size() > 0) {
					boolean found = false;
					float amount = 0.0F;
					int rowIndex = 0;
					
					// Look for an existing entry for the current year
					for(int j = 0; j < rows.size(); j++) {
						JSONObject row;
						
						// Years are compared as strings, so a stored value must match the text of
						// the current year; if several rows match, the last one wins.
						if(String.valueOf((row = AriDB.GetRow(Options.applicationID + "PurchaseHistory", ((Integer)rows.get(j)).intValue())).get("Year")).
								equals(String.valueOf(LocalDate.now().getYear()))) {
							amount = Float.parseFloat(String.valueOf(row.get("Quantity")));
							found = true;
							rowIndex = ((Integer)rows.get(j)).intValue();
						}
					}
					JSONObject data = new JSONObject();
					data.put("Year", String.valueOf(LocalDate.now().getYear()));
					data.put("PartNumber", Item.items.get(order.get(i)).partNumber);
					// Quantity is stored as text and summed as a float, so a stored "3.0" plus an
					// ordered 2 writes "5.0"; without a current-year row, amount stays 0.
					data.put("Quantity", String.valueOf(Item.items.get(order.get(i)).amount + amount));
					
					if(found) {
						AriDB.SetRow(Options.applicationID + "PurchaseHistory", rowIndex, data);
					}
					else {
						AriDB.InsertRow(Options.applicationID + "PurchaseHistory", data);
					}
				} else {
					JSONObject data = new JSONObject();
					data.put("Year", String.valueOf(LocalDate.now().getYear()));
					data.put("PartNumber", Item.items.get(order.get(i)).partNumber);
					data.put("Quantity", String.valueOf(Item.items.get(order.get(i)).amount));
					AriDB.InsertRow(Options.applicationID + "PurchaseHistory", data);
				}
			}
		} else {
			Message.open("Failed to find table:" + Options.applicationID + "PurchaseHistory");
		}
		
		// Runs whether or not the table was found.
		Engine.app.ui.goTo(25);
		Core.banner("Saved to Order History");
	}
}
