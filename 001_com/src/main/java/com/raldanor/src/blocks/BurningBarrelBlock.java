package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//BURNING BARREL
public final class BurningBarrelBlock extends Tile {

	public BurningBarrelBlock(final int id) {
		super(6);
		name = "Burning Barrel";
		collides = true;
		hardness = 2;
		// The light radius and level spread from the block when it is placed.
		lightRadius = 12;
		lightLevel = 8;
		textureKey = "forgers:fire_barrel";
	}
	
}
