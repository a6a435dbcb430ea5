/*
 * Snow tile with the fixed id 31; only name and texture are set.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//SNOW
public final class SnowBlock extends Tile {

	public SnowBlock(final int id) {
		super(31);
		name = "Snow";
		textureKey = "forgers:snow";
	}
	
}
