/*
 * Defines stairs that move the local player who steps on them. The player's x snaps to the tile, y
 * shifts 0.8 tile up or down by direction, and the player's team field takes the target floor.
 */
package com.raldanor.src.blocks;

import com.raldanor.core.util.MathUtil;
import com.raldanor.src.Game;
import com.raldanor.src.Player;
import com.raldanor.src.Tile;

//STAIRS
public final class StairsBlock extends Tile {

	/**
	 * True picks the up texture, the "to overworld" name and a +0.8 shift.
	 */
	private boolean isUp = false;
	/**
	 * Copied into the local player's data.team on each trigger.
	 */
	private int floorTo = 0;
	
	public StairsBlock(final int id, final boolean direction, final int floor) {
		super(id);
		name = "Stairs";
		isUp = direction;
		
		if(isUp) {
			textureKey = "forgers:stairs_up";
			name = name+" to overworld";
		} else {
			textureKey = "forgers:stairs_down";
			name = name+" to underworld";
		}
		
		floorTo = floor;
		hardness = 1;
	}

	@Override
	public final void resolveCollisions(final int tileX, final int tileY, final int tileZ, final int dimension) {
		super.resolveCollisions(tileX, tileY, tileZ, dimension);
		
		// Compares only x and y with the local player, once one is chosen; z and dimension play no
		// part.
		if(Game.world.localPlayerId != "0" && MathUtil.distance(tileX, tileY, ((Player)Game.world.players.get(Game.world.localPlayerId)).data.posX, ((Player)Game.world.players.get(Game.world.localPlayerId)).data.posY) <= 0.5) {
			((Player)Game.world.players.get(Game.world.localPlayerId)).data.posX = tileX;
			
			// Either shift is larger than the 0.5 limit tested above.
			if(isUp) {
				((Player)Game.world.players.get(Game.world.localPlayerId)).data.posY = tileY + 0.8f;
			} else {
				((Player)Game.world.players.get(Game.world.localPlayerId)).data.posY = tileY - 0.8f;
			}
			
			((Player)Game.world.players.get(Game.world.localPlayerId)).data.team = floorTo;
		}
	}
	
}
