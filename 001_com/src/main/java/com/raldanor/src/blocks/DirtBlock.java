/*
 * Dirt tile with the fixed id 20; only name and texture are set.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//DIRT
public final class DirtBlock extends Tile{
	
	public DirtBlock(final int id) {
		super(20);
		name = "Dirt";
		textureKey = "forgers:dirt";
	}
	
}
