/*
 * Defines an LED in on and off forms. The on form gives light radius 20 and level 8, and both
 * forms are conductive, so TileData.spread can power them.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Game;
import com.raldanor.src.Tile;

//LED LIGHT
public final class LedBlock extends Tile {

	private boolean on = false;
	
	public LedBlock(final int id, boolean isOn) {
		super(id);
		on = isOn;
		name = "LED";
		if(on) {
			textureKey = "forgers:wire_led_on";
			lightRadius = 20;
			lightLevel = 8;
			name =  name+" ON";
		} else {
			textureKey = "forgers:wire_led_off";
			name =  name+" OFF";
		}
		hardness = 1;
		conductive = true;
		hitPoints = 1;
	}
	
	@Override
	public final void resolveCollisions(final int tileX, final int tileY, final int tileZ, final int dimension) {
		super.resolveCollisions(tileX, tileY, tileZ, dimension);
		
		// Swaps form by power: an on LED at strength 0 or less becomes tile 26, and an off LED
		// above 0 becomes tile 27.
		if(on) {
			if(Game.world.getTileEntity(tileX, tileY, tileZ, dimension).strength <= 0) {
				Game.world.setBlock(26, tileX, tileY, tileZ, dimension);
			}
		} else {
			if(Game.world.getTileEntity(tileX, tileY, tileZ, dimension).strength > 0) {
				Game.world.setBlock(27, tileX, tileY, tileZ, dimension);
			}
		}
	}
	
}
