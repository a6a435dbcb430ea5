package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//BURNING BARREL
public final class BurningBarrelBlock extends Tile {

	public BurningBarrelBlock(final int id) {
		super(6);
		name = "Burning Barrel";
		collides = true;
		hardness = 2;
		// Passed to scheduleUpdate together with flagged when the block is placed.
		lightLevel = 12;
		flagged = 8;
		textureKey = "forgers:fire_barrel";
	}
	
}
