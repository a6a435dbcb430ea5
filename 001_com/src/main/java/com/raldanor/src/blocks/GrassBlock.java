/*
 * Grass tile with the fixed id 9; only name and texture are set.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//GRASS
public final class GrassBlock extends Tile {

	public GrassBlock(final int id) {
		super(9);
		name = "Grass";
		textureKey = "forgers:grass";
	}
	
}
