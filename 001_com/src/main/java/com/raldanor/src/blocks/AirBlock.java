/*
 * Defines air with the fixed id 0 and hardness -1; its renderTile is empty, so nothing is drawn.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//AIR
public final class AirBlock extends Tile {

	public AirBlock(final int id) {
		super(0);
		textureKey = "forgers:noTexture";
		hardness = -1;
		name = "Air";
	}
	
	@Override
	public final void renderTile(final int tileX, final int tileY, final int tileZ, final int dimension) {}
	
}
