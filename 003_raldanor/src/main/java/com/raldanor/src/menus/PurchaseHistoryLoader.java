/*
 * Runs on its own thread to build two rankings from the PurchaseHistory table. Up to 30 parts with
 * the highest quantity for the current year go into history.purchasesThisYear, then the same for
 * the previous year into history.purchasesLastYear; each map holds part number to quantity as
 * text. Both passes use the same selection, and history.loading is cleared only after both.
 */
package com.raldanor.src.menus;

import com.raldanor.core.AriDB;
import com.raldanor.core.Options;
import com.raldanor.core.menus.Message;

import java.time.LocalDate;
import java.util.ArrayList;

import org.json.simple.JSONObject;

final class PurchaseHistoryLoader implements Runnable{
	
	private OrderHistory history;
	
	PurchaseHistoryLoader (OrderHistory history)
	{
		this.history = history;
	}

	public final void run()
	{
		ArrayList<Integer> matchingRows;
		JSONObject row;
		String searchTerm = String.valueOf(LocalDate.now().getYear());
		if (AriDB.checkTable(Options.applicationID + "PurchaseHistory"))
		{
			matchingRows = AriDB.GetRowsInWhereEquals(Options.applicationID + "PurchaseHistory", "Year", searchTerm);
			if (matchingRows.size() > 0)
			{
				ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
				for (int r = 0; r < matchingRows.size(); r++)
				{
					row = AriDB.GetRow(Options.applicationID + "PurchaseHistory", matchingRows.get(r));
					if (row != null)
					{
						rows.add(row);
					}
					
				}
				
				// pick the 30 parts with the highest quantity
				float max = 0;
				String which = "";
				// Each of the 30 passes takes the largest quantity whose part isn't in the map
				// yet, and ties go to the earlier row because the test is strict. Example: A=50,
				// B=20, C=50 gives A, then C, then B, and the fourth pass finds max 0 and adds
				// nothing.
				for (int i = 0; i < 30; i++)
				{
					max = 0;
					which = "";
					for (int r = 0; r < rows.size(); r++)
					{
						JSONObject check = rows.get(r);
						if (check != null)
						{
							float quantity = Float.parseFloat(String.valueOf(check.get("Quantity")));
							if (quantity > max)
							{
								if (history.purchasesThisYear.get(String.valueOf(check.get("PartNumber"))) == null)
								{
									max = quantity;
									which = String.valueOf(check.get("PartNumber"));
								}
							}
						}
					}
					// Only positive quantities are stored; rows of 0 or less never set max, so
					// passes after the candidates run out add nothing.
					if (max > 0)
					{
						history.purchasesThisYear.put(which, String.valueOf(max));
					}
					
				}
			}
		}
		else
			Message.open("Failed to find table:" + Options.applicationID + "PurchaseHistory");
		// ------------ end this year ---------------------> last year
		
		
		searchTerm = String.valueOf(LocalDate.now().getYear()-1);
		if (AriDB.checkTable(Options.applicationID + "PurchaseHistory"))
		{
			matchingRows = AriDB.GetRowsInWhereEquals(Options.applicationID + "PurchaseHistory", "Year", searchTerm);
			if (matchingRows.size() > 0)
			{
				ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
				for (int r = 0; r < matchingRows.size(); r++)
				{
					row = AriDB.GetRow(Options.applicationID + "PurchaseHistory", matchingRows.get(r));
					if (row != null)
					{
						rows.add(row);
					}
					
				}
				
				float max = 0;
				String which = "";
				// This is the same selection as for the current year, checked against
				// purchasesLastYear, so a part can appear in both maps.
				for (int i = 0; i < 30; i++)
				{
					max = 0;
					which = "";
					for (int r = 0; r < rows.size(); r++)
					{
						JSONObject check = rows.get(r);
						if (check != null)
						{
							float quantity = Float.parseFloat(String.valueOf(check.get("Quantity")));
							if (quantity > max)
							{
								if (history.purchasesLastYear.get(String.valueOf(check.get("PartNumber"))) == null)
								{
									max = quantity;
									which = String.valueOf(check.get("PartNumber"));
								}
							}
						}
					}
					if (max > 0)
					{
						history.purchasesLastYear.put(which, String.valueOf(max));
					}
					
				}
			}
		}
		else
			Message.open("Failed to find table:" + Options.applicationID + "PurchaseHistory");
			
		// Cleared last, after both maps are filled or their missing table is reported.
		history.loading = false;
	}
}
