/*
 * Rug tile with the fixed id 28 and hardness 1.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//RUG
public final class RugBlock extends Tile {

	public RugBlock(final int id) {
		super(28);
		name = "Rug";
		textureKey = "forgers:rug";
		hardness = 1;
	}
	
}
