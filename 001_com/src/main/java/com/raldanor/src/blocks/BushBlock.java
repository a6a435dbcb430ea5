/*
 * Defines two bush variants chosen by type, 0 for a bush and 1 for a dry bush, each drawn tinted
 * by its tile's brightness.
 */
package com.raldanor.src.blocks;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.src.Game;
import com.raldanor.src.Tile;

//BUSH
public final class BushBlock extends Tile {

	/**
	 * Kept for renderTile, which draws the extra bottom layer only for variant 0.
	 */
	private int bushId = 0;
	
	public BushBlock(final int id, final int type) {
		super(id);
		
		bushId = type;
		
		// Any type other than 0 or 1 leaves textureKey and name as Tile set them.
		switch(bushId) {
		case 0:
			textureKey = "forgers:bush";
			name = "Bush";
			break;
		case 1:
			textureKey = "forgers:dry_bush";
			name = "Dry Bush";
			break;
		}
		
		hardness = 2;
		collides = true;
	}
	
	@Override
	public final void renderTile(final int tileX, final int tileY, final int tileZ, final int dimension) {
		TileData tileData = Game.world.getTileEntity(tileX, tileY, tileZ, dimension);
		
		// The bottom layer sits at the tile's own spot, and the main texture drawn after it lands
		// 0.4 tile further along y.
		if(bushId == 0) {
			Renderer.setColor(tileData.brightness, tileData.brightness, tileData.brightness);
			Renderer.drawTexture("forgers:bush_bottom", tileX*AppConfig.unitSize-Game.world.cameraX, tileY*AppConfig.unitSize-Game.world.cameraY, AppConfig.unitSize, AppConfig.unitSize, 0);
		}
		
		Renderer.setColor(tileData.brightness, tileData.brightness, tileData.brightness);
		Renderer.drawTexture(textureKey, tileX*AppConfig.unitSize-Game.world.cameraX, ((float) (tileY + 0.4 )*AppConfig.unitSize)-Game.world.cameraY, AppConfig.unitSize, AppConfig.unitSize, 0);
	}
	
}
