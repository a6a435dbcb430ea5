/*
 * Fills history.searchResults with the PurchaseHistory rows whose PartNumber equals
 * history.searchTerm, keyed by year string as a [part number, quantity] pair. The current year and
 * the five before it are checked, six in all, and when one year has several matching rows the last
 * in matchingRows order overwrites the earlier ones.
 */
package com.raldanor.src.menus;

import com.raldanor.core.AriDB;
import com.raldanor.core.Options;

import java.time.LocalDate;
import java.util.ArrayList;

import org.json.simple.JSONObject;

final class PartHistoryLoader implements Runnable{
	
	private OrderHistory history;
	
	PartHistoryLoader (OrderHistory history)
	{
		this.history = history;
	}

	public final void run()
	{
		ArrayList<Integer> matchingRows;
		JSONObject row;
		matchingRows = AriDB.GetRowsInWhereEquals(Options.applicationID + "PurchaseHistory" , "PartNumber", history.searchTerm );
		if (matchingRows.size() > 0)
		{
			int thisYear = LocalDate.now().getYear();
			for (int year = thisYear; year >= LocalDate.now().getYear() - 5; year--)
				for (int i = 0; i < matchingRows.size(); i++)
				{
					row = AriDB.GetRow(Options.applicationID + "PurchaseHistory" , matchingRows.get(i));
					if (row != null)
					{
						String checkYear = String.valueOf(row.get("Year"));
						if (checkYear.equals(String.valueOf(year)))
						{
							String[] data = new String[2];
							data[0] = String.valueOf(row.get("PartNumber"));
							data[1] = String.valueOf(row.get("Quantity"));
							history.searchResults.put(String.valueOf(year), data);
						}	
					}
				}
		}
	}

}
