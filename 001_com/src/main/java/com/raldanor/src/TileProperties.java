package com.raldanor.src;

import java.util.HashMap;

/**
 * One dimension: its chunks in tileMap keyed "cx**cy", its entities in stateMap keyed by id, and
 * the range frictionFactor..thickness that its daylight level is clamped to.
 */
public final class TileProperties {
    public HashMap tileMap = new HashMap();
    public HashMap stateMap = new HashMap();
    public float frictionFactor;
    public float thickness;

    public TileProperties(int dimension) {
        // the overworld keeps a faint light at midnight; the underworld stays dim
        frictionFactor = dimension == 0 ? 1.0f : 2.0f;
        thickness = dimension == 0 ? 8.0f : 4.0f;
    }
}
