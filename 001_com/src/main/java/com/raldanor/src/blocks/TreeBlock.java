/*
 * Defines the tree tile, registered as id 17 whatever id is passed in, collidable, and drawn as
 * one large sprite tinted by its tile data's brightness.
 */
package com.raldanor.src.blocks;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.src.Game;
import com.raldanor.src.Tile;

//TREE
public final class TreeBlock extends Tile {

	public TreeBlock(final int id) {
		super(17);
		name = "Tree";
		textureKey = "forgers:large_tree";
		collides = true;
		// Hardness 4 rather than 3 keeps DoorBlock from treating a tree above or below a door as a
		// wall.
		hardness = 4;
	}

	@Override
	public final void renderTile(final int tileX, final int tileY, final int tileZ, final int dimension) {
		final TileData tileData = Game.world.getTileEntity(tileX, tileY, tileZ, dimension);
		
		Renderer.setColor(tileData.brightness, tileData.brightness, tileData.brightness);
		// The sprite spans 4 by 4 tiles and is shifted 2 tiles along y from its own tile.
		Renderer.drawTexture(textureKey, tileX*AppConfig.unitSize-Game.world.cameraX, (tileY + 2)*AppConfig.unitSize-Game.world.cameraY, AppConfig.unitSize * 4, AppConfig.unitSize * 4, 0);
	}
	
}
