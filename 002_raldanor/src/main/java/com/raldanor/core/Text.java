/*
 * Draws strings from a bitmap font sheet through RenderObjects.drawImageFromSheet, one quad per
 * character. render measures the text for alignment, then lays it out word by word, wrapping at
 * maxWidth and using getLocation for each character's sheet position and advance width.
 */
package com.raldanor.core;

public class Text {
	public static int left = 0, center = 1, right = 2;
	public static float defaultTextWidth = 0.9f;
	public static String font = "";
	public static boolean doBackground = false;

	/**
	 * Text takes the current draw colour, so this sets that colour.
	 */
	public static void setColor(int c) {
		RenderObjects.setColor(c);
	}

	/**
	 * centerAlign uses left/center/right (0/1/2).
	 */
	public static void render(String text, float x, float y, float size, int maxWidth, int centerAlign) {
		// columnID and rowID count in character cells and are scaled by size; each new row is
		// placed lower by decreasing rowID.
		float columnID=0, rowID=0, currentLine=0;
		
		// get size of this text
		for (char c : text.toCharArray()) {
			float[] location = getLocation(c);
			// Measuring stops adding once the width passes maxWidth, so alignment uses a capped
			// width.
			if (currentLine <= maxWidth)
				currentLine += location[2];
		}
		
		// For centre-aligned "Hi" at size 16, the width is 0.9+0.5=1.4, so xOffset = 8 - 11.2 =
		// -3.2.
		float xOffset = size/2;
		float yOffset = 0;
		if (centerAlign == 0)
			yOffset = 0-xOffset;
		if (centerAlign == 1)
			xOffset -= ((currentLine*size)/2);
		if (centerAlign == 2)
			xOffset -= (currentLine*size);
		
		String[] words = text.split(" ");
		for (int i = 0; i < words.length; i++) {
			char[] letters = words[i].toCharArray();
			float wordSize = 0;
			for (int ii = 0; ii < letters.length; ii++) {
				float[] location = getLocation(letters[ii]);
				wordSize += location[2];
			}
			
			// A word that would pass maxWidth starts a new row; a single word longer than maxWidth
			// is still drawn whole.
			if ((columnID+wordSize) > maxWidth) {
				columnID = 0;
				rowID -= 1;
			} 
			
			if (doBackground) {
				float backgroundColumn = columnID;
				for (int ii = 0; ii < letters.length; ii++) {
					float[] location = getLocation(letters[ii]);
					RenderObjects.setColor(0);
					RenderObjects.drawRect(x+(backgroundColumn*size)+xOffset, y+(rowID*size)+yOffset, size+5, size+5, 0);
					RenderObjects.setColor(255);
					backgroundColumn += location[2];
				}
			}
			
			for (int ii = 0; ii < letters.length; ii++) {
				float[] location = getLocation(letters[ii]);
				if (letters[ii] != '\n') {
					RenderObjects.drawImageFromSheet(font, x+(columnID*size)+xOffset, y+(rowID*size)+yOffset, size, size, location[0]*8, location[1]*8, 16, 128, 0);
					columnID += location[2];
				} else {
					columnID = 0;
					rowID -= 1;
				}
			}
			// Adds a one-column gap after each word that left the column non-zero.
			if (columnID != 0) {
				columnID += 1;
			}
		}
	}

	/**
	 * Returns {c, c/16, width}: 'A' (65) gives {65, 4, 0.9} with the default width, and the five
	 * characters listed below are narrower.
	 */
	public static float[] getLocation(char c) {
		float[] location  = new float[3]; // hold info: X, Y, width
		location[0]		  = 0;
		location[1]		  = 0;
		location[2]		  = defaultTextWidth;
		int rowID		  = c/16;
		location[0]		  = c;
		location[1]		  = rowID;
		switch (String.valueOf(c)) {
			case ".": location[2] = 0.5f; break;
			case ":": location[2] = 0.5f; break;
			case "i": location[2] = 0.5f; break;
			case "l": location[2] = 0.5f; break;
			case "-": location[2] = 0.8f; break;
		}
		return location;
	}
}
