/*
 * Draws a debug overlay each frame as left-aligned text lines on a background, stacked downward
 * from the translated origin. It shows engine and timing data, object and texture-bind counts, any
 * entries callers placed in Fields, download progress and the key codes held down. Lines sit 16
 * units apart, and current counts the slots used so the variable-length Fields section and
 * everything after it follow on without overlapping. The caller's text colour is saved first and
 * restored at the end.
 */
package com.raldanor.core.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Download;
import com.raldanor.core.KeyboardInput;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Debug Menu
 * 
 */
public class Debug extends Menu {
	// Extra fields to show, cleared after each render
	public static HashMap Fields = new HashMap();

	@Override
	public void render() {
		int r = Text.r;
		int g = Text.g;
		int b = Text.b;
		int a = Text.a;

		// Render Lines
		Text.setColor(255);

		// Set Data to Render
		float x = -Options.translateX;
		float y = Options.translateY;
		Fields.put("Render Maps", String.valueOf(RenderObjects.useMaps));

		int current = 0;
		Text.doBackground = true;

		// Engine Data
		Text.render("Raldanor Core v" + Core.version, x, y, 22, 200, Text.left);
		// The title is drawn larger and takes two slots, so the next line sits 32 below y.
		current += 2;
		Text.render(Options.title + " / " + Options.applicationID + " / "
				+ Options.applicationVersion, x, (y - (32f)), 11, 200,
				Text.left);
		current += 1;
		Text.render("Process Time: " + Core.processTime + "MS", x,
				(y - (48f)), 11, 200, Text.left);
		current += 1;
		Text.render("FPS: " + Options.fps, x, (y - (64f)), 11, 200,
				Text.left);
		current += 1;
		Text.render("Render Loop Time: " + (RenderObjects.renderTime / 1000000l) + "MS", x, (y - (80f)), 11, 200, Text.left);
		current += 1;
		Text.render("Draw Time: " + (RenderObjects.drawTime / 1000000l) + "MS", x, (y - (96f)), 11, 200, Text.left);
		current += 1;
		// This extra step leaves a blank line, and current is then 8, which matches the fixed 128
		// offset of the Objects header.
		current += 1;

		// Render Data
		Text.render("Objects", x, (y - (128f)), 11, 200,
				Text.left);
		current += 1;
		
		Text.render("Objects Rendered: " + RenderObjects.debug_objects, x, (y - (144f)), 11, 200, Text.left);
		current += 1;
		Text.render("Texture Binds: " + RenderObjects.debug_binds, x, (y - (160f)), 11, 200, Text.left);
		current += 1;
		// current is now 12, so the Fields lines start at y - 192 after one blank slot.
		current += 1;

		// Data
		for (Map.Entry e : (Set<Map.Entry>) Fields.entrySet()) {
			String key = (String) e.getKey();
			String value = String.valueOf(e.getValue());
			Text.render(key + ": " + value, x, (y - (16f * current)), 11,
					200, Text.left);
			current += 1;
		}
		current += 1;

		// Network Data
		Text.render("Network", x, (y - (16f * current)), 11, 200,
				Text.left);
		current += 1;
		
		// Byte counts are divided by one million and rounded to whole MB, and progress times 100
		// is rounded to a whole percentage.
		Text.render("Data Downloaded: " + Math.round(Download.totalBytes / 1000000f) + "/" + Math.round(Download.requiredBytes / 1000000f) + "MB %" + Math.round(Download.progress * 100), x, (y - (16f * current)), 11, 200, Text.left);
		current += 1;
		Text.render("Files Downloaded: " + Download.filesDownloaded + "/" + Download.filesToDownload, x, (y - (16f * current)), 11, 200, Text.left);
		current += 1;
		current += 1;
		
		String keys = "";
		// Polls every key code from 0 to 999 and lists each one held down, separated by commas.
		for (int i = 0; i < 1000; i++) {
			if (KeyboardInput.isKeyDown(i)) {
				keys += i + ",";
			}
		}
		
		Text.render("Keys Down: " + keys, x, (y - (16f * current)), 11, 200, Text.left);
		
		Text.doBackground = false;
		// The put above always adds an entry, so the map is replaced every frame. Code still holding the
		// old map writes into a discarded one.
		if (Fields.size() > 0) {
			Fields = new HashMap();
		}
		Text.setColor(r, g, b, a);
	}
}
