/*
 * Stone floor tile with the fixed id 1; only name and texture are set.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//STONE FLOOR
public final class StoneFloorBlock extends Tile {

	public StoneFloorBlock(final int id) {
		super(1);
		name = "Stone Floor";
		textureKey = "forgers:stone_floor";
	}
	
}
