/*
 * Edits the vendorsAlias table: each row's OriginalVendor is drawn as a label beside an input
 * field holding its MerchantVendor. Fields live in vendorFields keyed by OriginalVendor and are
 * rebuilt whenever the table's row count differs from the last frame's. Save Vendors writes every
 * field back to the rows with that OriginalVendor and then goes to menu 10.
 */
package com.raldanor.src.menus;

import com.raldanor.core.AriDB;
import com.raldanor.core.Mouse;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.menus.Menu;
import com.raldanor.core.ui.Button;
import com.raldanor.core.ui.InputField;
import com.raldanor.src.Engine;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;

public class Vendors extends Menu{
	
	private float scrollOffset = 0;
	private int rowCount = 0;
	private int lastRowCount = -1;
	
	/**
	 * Maps OriginalVendor text to its InputField; rows sharing an OriginalVendor share the field
	 * put last.
	 */
	private HashMap vendorFields;
	
	public void wake()
	{
		vendorFields = new HashMap ();
		rowCount = 0;
		// -1 differs from the count of any non-empty table, so the first render builds the fields.
		lastRowCount = -1;
	}
	
	public void render()
	{
		// Scroll accumulates every frame with no limit.
		scrollOffset += Mouse.mouseScrollY;
		RenderObjects.setColor(230);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
		Options.setTranslate(Options.scl * 3, Options.heightOfScreen - (Options.scl * 5));
		
		float y = 0;
		rowCount = AriDB.GetRows(Options.applicationID + "vendorsAlias") - 1;
		if (AriDB.checkTable(Options.applicationID + "vendorsAlias"))
		{
			for (int i = 0; i < AriDB.GetRows(Options.applicationID + "vendorsAlias"); i++)
			{
				JSONObject row = AriDB.GetRow(Options.applicationID + "vendorsAlias", i);
				if (row != null)
				{
					// Fields are recreated only when the row count changes, which discards any
					// unsaved edits in them.
					if (rowCount != lastRowCount)
					{
						InputField in = new InputField();
						in.setValue(String.valueOf(row.get("MerchantVendor")));
						
						vendorFields.put(String.valueOf(row.get("OriginalVendor")), in);
					}
					
					String name = row.get("OriginalVendor") + ": ";
					// The label width is estimated at 18 px per character of the name.
					float x = name.length() * 18;
					Text.setColor(0);
					Text.render(name, 0, y - scrollOffset + 9 , 18, 1000, Text.left);
					InputField in = (InputField) vendorFields.get(String.valueOf(row.get("OriginalVendor")));
					in.set(x + (Options.scl * 9), y - scrollOffset, Options.scl * 20, 18);
					in.render();
					
					y += -27;
				}
			}
		}
		
		if (rowCount != lastRowCount)
		{
			// Updated after the loop, so every row in this frame sees the changed count and gets a
			// new field.
			lastRowCount = rowCount; // always last
		}
		
		Button save = new Button();
		save.set("Save Vendors", Options.scl * 5, y - scrollOffset, Options.scl * 10, 18);
		save.render();
		if (save.isClicked())
		{
			if (AriDB.checkTable(Options.applicationID + "vendorsAlias"))
			{
				ArrayList<Integer> matchingRows;
				JSONObject row;
				for (int i = 0; i < AriDB.GetRows(Options.applicationID + "vendorsAlias"); i++)
				{
					row = AriDB.GetRow(Options.applicationID + "vendorsAlias", i);
					if (row != null)
					{
						
						// Each row's field value is written to all rows sharing its
						// OriginalVendor, so a name on two rows is written to each of them twice.
						matchingRows = AriDB.GetRowsInWhereEquals(Options.applicationID + "vendorsAlias", "OriginalVendor", String.valueOf(row.get("OriginalVendor")));
						if (matchingRows.size() > 0)
						{
							// update every matching record
							for (int r = 0; r < matchingRows.size(); r++)
							{
								JSONObject obj = new JSONObject();
								obj.put("OriginalVendor", String.valueOf(row.get("OriginalVendor")));
								obj.put("MerchantVendor", ((InputField)vendorFields.get(String.valueOf(row.get("OriginalVendor")))).getValue());
								AriDB.SetRow(Options.applicationID + "vendorsAlias", matchingRows.get(r), obj);
							}
						}
						
					}
				}
			}
			
			Engine.app.ui.goTo(10);
		}
		
		

	}
	
	
}
