/*
 * Ice tile with the fixed id 29, hardness 0 and friction 0.9.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//ICE
public final class IceBlock extends Tile {

	public IceBlock(final int id) {
		super(29);
		name = "Ice";
		textureKey = "forgers:ice";
		hardness = 0;
		friction = 0.9f;
	}
	
}
