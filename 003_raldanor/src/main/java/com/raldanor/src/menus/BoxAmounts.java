/*
 * Edits the table of per-part box quantities kept in AriDB under applicationID + "BoxAmounts".
 * wake clears the form and sets lastIndexes to -1, so the next render builds one quantity
 * InputField per stored row, keyed by part number in quantityFields. Each render draws those rows
 * and a form that adds or overwrites one entry. It also draws a Save and Close button that writes
 * every edited quantity back before switching to menu 25. The static item field lets another menu
 * prefill the form before it switches here.
 */
package com.raldanor.src.menus;

import com.raldanor.core.AriDB;
import com.raldanor.core.Core;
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

public class BoxAmounts extends Menu {
	private float scrollY = 0;
	private InputField partNumberField = new InputField();
	private InputField amountField = new InputField();
	/**
	 * Another menu sets this before switching here; render copies it into the part number field
	 * once, with a default amount of "5", then empties it so later frames don't overwrite what the
	 * user types.
	 */
	public static String item = "";
	public int indexes = 0;
	public int lastIndexes = -1;
	/**
	 * Maps part number to an InputField that lives across frames, so typed quantities persist
	 * until Save and Close reads them.
	 */
	private HashMap quantityFields;
	@Override
	public void wake() {
		quantityFields = new HashMap();
		partNumberField.placeHolder = "Part Number";
		amountField.placeHolder = "Amount in Box";
		partNumberField.resetValue();
		amountField.resetValue();
		indexes = 0;
		lastIndexes = -1;
	}
	@Override
	public void render() {
		if(!item.equals("")) {
			partNumberField.setValue(item);
			amountField.setValue("5");
			item = "";
		}
		scrollY += Mouse.mouseScrollY;
		RenderObjects.setColor(230);
		RenderObjects.drawRect(0,0,Options.widthOfScreen,Options.heightOfScreen,0);
		Options.setTranslate(Options.scl*3,Options.heightOfScreen-Options.scl*5);
		float offset = 0;
		// With 3 stored rows this is 2; comparing it with lastIndexes tells whether the row count
		// changed since the fields were last built.
		indexes = AriDB.GetRows(Options.applicationID+"BoxAmounts")-1;
		if(AriDB.checkTable(Options.applicationID+"BoxAmounts")) {
			for(int i = 0; i < AriDB.GetRows(Options.applicationID+"BoxAmounts"); i++) {
				JSONObject js = AriDB.GetRow(Options.applicationID+"BoxAmounts",i);
				if(js != null) {
					// rebuild the quantity fields only when the row count changed
					if(indexes != lastIndexes) {
						InputField quantityField = new InputField();
						quantityField.setValue(String.valueOf(js.get("Quantity")));
						quantityFields.put(String.valueOf(js.get("PartNumber")),quantityField);
			
					}
					
					String label = js.get("PartNumber")+": ";
					// The label width is estimated at 18 units per character, so "AB12: " (6
					// characters) pushes the field 108 units to the right.
					float offX = label.length()*18f;
					Text.setColor(0);
					Text.render(label,0,offset-scrollY+9,18f,1000,Text.left);
					InputField quantityField = (InputField) quantityFields.get(js.get("PartNumber"));
					quantityField.set(offX+Options.scl*9, offset-scrollY, Options.scl*20f, 18f);
					quantityField.render();
					offset -= 27;
					
				}
				
			}
		}
		// The count is recorded only after the loop, so fields are built for every row in the same
		// frame and then reused on later frames.
		if(indexes != lastIndexes) {
			lastIndexes = indexes;
			
		}
		offset -= 54;
		partNumberField.set(Options.scl*5, offset-scrollY, Options.scl*10, 18);
		amountField.set(Options.scl*15, offset-scrollY, Options.scl*10, 18);
		partNumberField.render();
		amountField.render();
		
		Button btn = new Button();
		btn.set("Add Box Amount", Options.scl*25, offset-scrollY, Options.scl*10, 18);
		btn.render();
		if(btn.isClicked()) {
			try {
				if(AriDB.checkTable(Options.applicationID+"BoxAmounts")) {
					// The amount is parsed before anything is written, so a non-numeric amount
					// throws and no row changes; "3" is stored as "3.0".
					Float val = Float.parseFloat(amountField.getValue());
					
					JSONObject js = new JSONObject();
					js.put("PartNumber", partNumberField.getValue());
					js.put("Quantity", String.valueOf(val));
					// Every row already holding this part number is overwritten; a part number
					// that isn't found is inserted as a new row.
					ArrayList result = AriDB.GetRowsInWhereEquals(Options.applicationID+"BoxAmounts", "PartNumber", partNumberField.getValue());
					if(result.size() > 0) {
						for(int q = 0; q < result.size(); q++) {
							AriDB.SetRow(Options.applicationID+"BoxAmounts", (Integer) result.get(q), js);
						}
					}else {
						AriDB.InsertRow(Options.applicationID+"BoxAmounts", js);
					}
					partNumberField.resetValue();
					amountField.resetValue();
				}
				
			} catch (Exception e) {
			}
			// wake empties quantityFields and resets lastIndexes, so the next frame rebuilds the
			// fields from the table, including the new or changed entry.
			wake();
			
		}
		offset -= 54;
		btn.set("Save and Close", Options.scl*5, offset-scrollY, Options.scl*10, 18);
		btn.render();
		if(btn.isClicked()) {
			if(AriDB.checkTable(Options.applicationID+"BoxAmounts")) {
				// Each stored row is written back from its field in quantityFields, which is
				// looked up by the row's part number.
				for(int i = AriDB.GetRows(Options.applicationID+"BoxAmounts")-1; i >= 0; i--) {
					JSONObject js = AriDB.GetRow(Options.applicationID+"BoxAmounts",i);
					if(js != null) {
						ArrayList result = AriDB.GetRowsInWhereEquals(Options.applicationID+"BoxAmounts", "PartNumber", String.valueOf(js.get("PartNumber")));
						if(result.size() > 0) {
							for(int q = 0; q < result.size(); q++) {
								JSONObject updatedRow = new JSONObject();
								updatedRow.put("PartNumber", String.valueOf(js.get("PartNumber")));
								updatedRow.put("Quantity", ((InputField) quantityFields.get(String.valueOf(js.get("PartNumber")))).getValue());
								// a quantity of zero or less removes the entry; one that is not a number
								// leaves the entry as stored
								try {
									if(Float.parseFloat(String.valueOf(updatedRow.get("Quantity"))) > 0) {
										AriDB.SetRow(Options.applicationID+"BoxAmounts", (Integer) result.get(q), updatedRow);
									}else {
										AriDB.RemoveRow(Options.applicationID+"BoxAmounts", (Integer) result.get(q));
									}
								} catch (NumberFormatException e) {
									Core.banner("The amount in a box for " + updatedRow.get("PartNumber") + " must be a number");
								}
							}
						}
					}
					
				}
			}
			Engine.app.ui.goTo(25);
			
		}
		offset -= 54;
		Text.setColor(0);
		Text.render("These parameters will only be applied when loading an excel file, they will not be applied to the current sheet.", 0,offset-scrollY, 12f, 40, Text.left);
	}

}
