/*
 * Battery tile with id 25, which TileData.update makes feed strength 12 into its four neighbours.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//BATTERY
public final class BatteryBlock extends Tile {

	public BatteryBlock(final int id) {
		super(25);
		name = "Operator Battery";
		textureKey = "forgers:wire_battery";
		hardness = 1;
		hitPoints = 1;
	}
	
}
