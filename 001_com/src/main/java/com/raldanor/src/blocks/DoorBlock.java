/*
 * Defines the door with the fixed id 5, whose texture and offset depend on the blocks directly
 * above and below it.
 */
package com.raldanor.src.blocks;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.src.Game;
import com.raldanor.src.Tile;

//DOOR
public final class DoorBlock extends Tile {

	public DoorBlock(final int id) {
		super(5);
		name = "Door";
		textureKey = "forgers:door";
		hardness = 3;
	}

	//INFO: RENDERS THE DOOR
	@Override
	public final void renderTile(final int tileX, final int tileY, final int tileZ, final int dimension) {
		TileData tileData = Game.world.getTileEntity(tileX, tileY, tileZ, dimension);
		
		Renderer.setColor(tileData.brightness, tileData.brightness, tileData.brightness);
		// A hardness-3 block at y-1 or y+1, such as stone or a wood wall, picks door_y drawn 0.4
		// tile further along y; otherwise the plain door texture is drawn at 0.2. The door itself
		// has hardness 3, so a door next to another door also takes door_y.
		if(Game.world.getBlock(tileX, tileY-1, tileZ, dimension).hardness == 3 || Game.world.getBlock(tileX, tileY+1, tileZ, dimension).hardness == 3) {
			Renderer.drawTexture("forgers:door_y", tileX*AppConfig.unitSize-Game.world.cameraX, (float) (tileY + 0.4)*AppConfig.unitSize-Game.world.cameraY, AppConfig.unitSize, AppConfig.unitSize, 0);
		} else {
	        Renderer.drawTexture(textureKey, tileX*AppConfig.unitSize-Game.world.cameraX, (float) (tileY + 0.2)*AppConfig.unitSize-Game.world.cameraY, AppConfig.unitSize, AppConfig.unitSize, 0);
		}
	}
	
}
