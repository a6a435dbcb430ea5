package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//WIRE
public final class WireBlock extends Tile {

	public WireBlock(final int id) {
		// Registers as id 24; conductive lets TileData.spread pass through wire.
		super(24);
		name = "Wire";
		textureKey = "forgers:wire";
		hardness = 1;
		conductive = true;
		hitPoints = 1;
	}
	
}
