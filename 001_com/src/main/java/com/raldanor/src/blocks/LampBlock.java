package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//LAMP
public final class LampBlock extends Tile {

	public LampBlock(final int id) {
	   super(10);
	   name = "Lamp";
	   collides = true;
	   hardness = 2;
	   // The light radius and level spread from the block when it is placed.
	   lightRadius = 8;
	   lightLevel = 6;
	   textureKey = "forgers:lamp";
	}
	
}
