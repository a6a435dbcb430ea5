package com.raldanor.src.blocks;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.src.Game;
import com.raldanor.src.Tile;

//TALL GRASS
public final class TallGrassBlock extends Tile {

	public TallGrassBlock(final int id) {
		super(30);
		name = "Tall Grass";
		textureKey = "forgers:tall_grass";
		hardness = 1;
		// One hit point, copied by TileData.place, keeps the tile.
		hitPoints = 1;
	}
	
	@Override
	public final void renderTile(final int tileX, final int tileY, final int tileZ, final int dimension) {
		final TileData tileData = Game.world.getTileEntity(tileX, tileY, tileZ, dimension);
		
		Renderer.setColor(tileData.brightness, tileData.brightness, tileData.brightness);
		// Drawn shorter than a tile, unitSize/1.2, so 60 becomes 50, at a 0.2 offset.
		Renderer.drawTexture(textureKey, tileX*AppConfig.unitSize-Game.world.cameraX, (float) (tileY + 0.2)*AppConfig.unitSize-Game.world.cameraY, AppConfig.unitSize, AppConfig.unitSize/1.2f, 0);
	}
	
}
