/*
 * Defines water with the fixed id 8, non-colliding, which turns neighbouring bedrock into water
 * whenever its collisions are resolved.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Game;
import com.raldanor.src.Tile;

//WATER
public final class WaterBlock extends Tile {

	public WaterBlock(final int id) {
		super(8);
		name = "Water";
		textureKey = "forgers:water";
		collides = false;
	}

	@Override
	public final void resolveCollisions(final int tileX, final int tileY, final int tileZ, final int dimension) {
		// Checks the four side neighbours, and each one holding id 21 (bedrock) becomes id 8, so
		// water spreads one tile per call.
		if(Game.world.getBlock(tileX+1, tileY, tileZ, dimension).id == 21) { Game.world.setBlock(8, tileX+1, tileY, tileZ, dimension); }
		if(Game.world.getBlock(tileX-1, tileY, tileZ, dimension).id == 21) { Game.world.setBlock(8, tileX-1, tileY, tileZ, dimension); }
		if(Game.world.getBlock(tileX, tileY+1, tileZ, dimension).id == 21) { Game.world.setBlock(8, tileX, tileY+1, tileZ, dimension); }
		if(Game.world.getBlock(tileX, tileY-1, tileZ, dimension).id == 21) { Game.world.setBlock(8, tileX, tileY-1, tileZ, dimension); }
	}
	
}
