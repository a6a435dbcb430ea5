package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//LAMP
public final class LampBlock extends Tile {

	public LampBlock(final int id) {
	   super(10);
	   name = "Lamp";
	   collides = true;
	   hardness = 2;
	   // Passed to scheduleUpdate together with flagged when the block is placed.
	   lightLevel = 8;
	   flagged = 6;
	   textureKey = "forgers:lamp";
	}
	
}
