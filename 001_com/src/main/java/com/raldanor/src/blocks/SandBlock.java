/*
 * Sand tile with the fixed id 3; only name and texture are set.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//SAND
public final class SandBlock extends Tile {

	public SandBlock(final int id) {
		super(3);
		name = "Sand";
		textureKey = "forgers:sand";
	}
	
}
