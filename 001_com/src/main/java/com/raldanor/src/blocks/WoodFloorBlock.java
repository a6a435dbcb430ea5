/*
 * Wood floor tile with the fixed id 11; only name and texture are set.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//WOOD FLOOR
public final class WoodFloorBlock extends Tile {

	public WoodFloorBlock(final int id) {
		super(11);
		name = "Wood Floor";
		textureKey = "forgers:wooden_floor";
	}
	
}
