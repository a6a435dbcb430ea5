/*
 * Tiled floor with the fixed id 19; only name and texture are set.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//TILES
public final class TilesBlock extends Tile {

	public TilesBlock(final int id) {
		super(19);
		name = "Tiles";
		textureKey = "forgers:tile_floor";
	}
	
}
