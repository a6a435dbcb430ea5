/*
 * Holds per-character advance widths in glyph units. The constructor seeds them, and load can
 * override them from a JSON file opened through FontAtlas.open. TextRenderer asks advance for each
 * character and getSpaceAdvance between words. Any character without an entry gets defaultAdvance.
 */
package com.raldanor.core.graphics;

import com.raldanor.core.FontAtlas;
import com.raldanor.core.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Glyph advances, in glyph units (times the font size gives pixels). The defaults hold until
 * load reads a font file; a missing file or key keeps them.
 */
public class Font {
    private final String name;
    private float defaultAdvance = 0.9f;
    private float spaceAdvance = 1;
    private final Map<Character, Float> advances = new HashMap<>();

    public Font(String name) {
        this.name = name;
        // Narrow glyphs start at half a unit and '-' at 0.8, so text measures sensibly even if
        // load never runs or fails.
        for (char c : "il.:".toCharArray()) advances.put(c, 0.5f);
        advances.put('-', 0.8f);
    }

    /** Reads {"defaultAdvance":…, "spaceAdvance":…, "advances":{"i":0.5,…}}. */
    public void load(String path) {
        try (InputStream in = FontAtlas.open(path)) {
            JSONObject json = (JSONObject) new JSONParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            if (json.get("defaultAdvance") != null) defaultAdvance = ((Number) json.get("defaultAdvance")).floatValue();
            if (json.get("spaceAdvance") != null) spaceAdvance = ((Number) json.get("spaceAdvance")).floatValue();
            JSONObject map = (JSONObject) json.get("advances");
            if (map != null) {
                // Each key contributes only its first character, so a key "ab" sets 'a'. An
                // exception here is caught below, and entries already put stay.
                for (Object key : map.keySet()) advances.put(((String) key).charAt(0), ((Number) map.get(key)).floatValue());
            }
            Logger.info("Loaded font " + name);
        } catch (Exception e) {
            Logger.warning("Could not load font " + path + ": " + e);
        }
    }

    public float advance(char c) {
        // For example, 'i' gives 0.5 and 'W' gives 0.9, unless the loaded file changes them.
        Float a = advances.get(c);
        return a != null ? a : defaultAdvance;
    }

    public float getSpaceAdvance() {
        return spaceAdvance;
    }
}
