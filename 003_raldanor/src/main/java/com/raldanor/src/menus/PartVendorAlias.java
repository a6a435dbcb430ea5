/*
 * Edits the database table named Options.applicationID + "PartToVendorAlias", whose rows pair
 * PartNumber with MerchantVendor. Each render lists every row with an editable vendor field, then
 * shows an add form, a save button and a note. vendorFields caches one InputField per part number
 * and is rebuilt only when the row count changes, tracked by indexes and lastIndexes. wake clears
 * that cache and the form. The static item lets other code pre-fill the form on the next frame.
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
import com.raldanor.src.Item;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;

public class PartVendorAlias extends Menu {
	private float scrollOffset = 0;
	private HashMap vendorFields;
	private InputField partNumberField = new InputField();
	private InputField vendorField = new InputField();
	/**
	 * One-shot handoff: when it is non-empty, the next render fills the part field with it and the
	 * vendor field with that Item's vendor (empty if Item.items has no entry), then clears it.
	 */
	public static String item = "";
	public int indexes = 0;
	/**
	 * -1 forces a rebuild on the first frame after wake. With 3 rows, indexes is 2 ≠ -1, so fields
	 * are created and lastIndexes becomes 2; later frames reuse them, keeping typed text.
	 */
	public int lastIndexes = -1;
	
	public PartVendorAlias() {
		
	}

	public void wake() {
		vendorFields = new HashMap();
		partNumberField.placeHolder = "Part Number";
		vendorField.placeHolder = "Vendor";
		partNumberField.resetValue();
		vendorField.resetValue();
		indexes = 0;
		lastIndexes = -1;
	}

	public void render() {
		if (!item.equals("")) {
			partNumberField.setValue(item);
			String value = "";
			if (Item.items.get(item) != null)
				value = Item.items.get(item).vendor;
			vendorField.setValue(value);
			item = "";
		}
		// The wheel delta accumulates unclamped and is subtracted from every y below.
		scrollOffset += Mouse.mouseScrollY;
		RenderObjects.setColor(230);
		RenderObjects.drawRect(0, 0, Options.widthOfScreen, Options.heightOfScreen, 0);
		
		Options.setTranslate(Options.scl * 3, Options.heightOfScreen - Options.scl * 5);
		
		float scroll = 0;
		
		//Render the list of Vendor fields
		indexes = AriDB.GetRows(Options.applicationID + "PartToVendorAlias") - 1;
		
		if (AriDB.checkTable(Options.applicationID + "PartToVendorAlias")) {
			for (int i =  0; i < AriDB.GetRows(Options.applicationID + "PartToVendorAlias") ; i++) {
				JSONObject row;
				
				if ( (row = AriDB.GetRow(Options.applicationID + "PartToVendorAlias", i)) != null) {
					
					// Fields are created only on a rebuild frame, so edits survive between frames.
					// Rows sharing a part number share one map key, and the later row's vendor
					// wins.
					if (indexes != lastIndexes) {
						InputField vendorField = new InputField();
						vendorField.setValue(String.valueOf(row.get("MerchantVendor")));
						vendorFields.put(String.valueOf(row.get("PartNumber")), vendorField);
					}
					
					String partNumber = row.get("PartNumber") + ": ";
					// Estimates the label width at 18 px per character, so the vendor field starts
					// past the label.
					float width = partNumber.length() * 18;
					Text.setColor(0);
					Text.render(partNumber, 0, scroll - scrollOffset + 9, 18, 1000, Text.left);
					InputField vendorField = (InputField)vendorFields.get(row.get("PartNumber"));
					vendorField.set(width + Options.scl * 9, scroll - scrollOffset, Options.scl * 20, 18);
					vendorField.render();
					
					scroll -= 27;
					
				} 

			}
		}
		
		if (indexes != lastIndexes)
			lastIndexes = indexes;
		
		scroll -= 54;
		
		partNumberField.set(Options.scl * 5, scroll - scrollOffset, Options.scl * 10, 18);
		vendorField.set(Options.scl * 15, scroll - scrollOffset, Options.scl * 10, 18);
		partNumberField.render();
		vendorField.render();
		// One Button instance serves both buttons; each set/render/isClicked sequence finishes
		// before the next set.
		Button button = new Button();

		button.set("Add Part Alias", Options.scl * 25, scroll - scrollOffset, Options.scl * 10, 18);
		
		button.render();
		
		if (button.isClicked()) {
			
			try {
			
				if (AriDB.checkTable(Options.applicationID + "PartToVendorAlias")) {
						
					JSONObject row = new JSONObject();
					row.put("PartNumber", partNumberField.getValue());
					row.put("MerchantVendor", vendorField.getValue());
					
					ArrayList matchingRows;
					// Every existing row with this part number is overwritten with the form's
					// pair; only when none match is a new row inserted.
					if ( (matchingRows = AriDB.GetRowsInWhereEquals(Options.applicationID + "PartToVendorAlias", "PartNumber", partNumberField.getValue())) .size() > 0) {
						for (int i = 0; i < matchingRows.size(); i++) {
							AriDB.SetRow(Options.applicationID + "PartToVendorAlias", (int) matchingRows.get(i), row);
						}
					} else {
						AriDB.InsertRow(Options.applicationID + "PartToVendorAlias", row);
					}
					
					partNumberField.resetValue();
					vendorField.resetValue();
				} 
			
			} catch (Exception e) {}
			
			// Runs even if the write threw; it resets lastIndexes to -1 and empties the cache, so
			// the next frame rebuilds the list from the table.
			wake();
		}
		
		
		scroll -= 54;
		
		button.set("Save and Close", Options.scl * 5, scroll - scrollOffset, Options.scl * 10, 18);
		button.render();
		
		
		if (button.isClicked()) {
			
			if (AriDB.checkTable(Options.applicationID + "PartToVendorAlias")) {
				
				// Walks rows from the last index down. For each row, every row with the same part
				// number gets the vendor text from that part's cached field.
				for (int i = AriDB.GetRows(Options.applicationID + "PartToVendorAlias") - 1; i >= 0; i--) {
					
					JSONObject row;
					if ( ( row = AriDB.GetRow(Options.applicationID + "PartToVendorAlias", i) ) != null) {
						
						//set the row
						 ArrayList matchingRows = AriDB.GetRowsInWhereEquals(Options.applicationID + "PartToVendorAlias" ,"PartNumber", String.valueOf(row.get("PartNumber")));
						 if (matchingRows.size() > 0) {
							 
							 for (int j = 0; j < matchingRows.size(); j++) {
								 JSONObject updatedRow = new JSONObject();
								 updatedRow.put("PartNumber", String.valueOf(row.get("PartNumber")));
						         updatedRow.put("MerchantVendor", ( (InputField)vendorFields.get(String.valueOf(row.get("PartNumber")))).getValue());
						         
						         // An empty vendor field deletes the matching row instead of
						         // saving an empty alias.
						         if (!String.valueOf(updatedRow.get("MerchantVendor")).equals(""))
						        	 AriDB.SetRow(Options.applicationID + "PartToVendorAlias", (int) matchingRows.get(j), updatedRow);
						         else
						        	 AriDB.RemoveRow(Options.applicationID + "PartToVendorAlias", (int) matchingRows.get(j));
							 }
							 
						 }
						
					}

				}

			}
			
		
			// Switches to UI screen 10, the same target as MainMenu's params button.
			Engine.app.ui.goTo(10);
		}
		
		
		scroll -= 54;
		Text.setColor(0);
		// Drawn at 12 px with a width argument of 40, below the save button.
		Text.render("These parameters will only be applied when loading an excel file, they will not be applied to the current sheet.", 0, scroll - scrollOffset, 12, 40, Text.left);
	}
	
}
