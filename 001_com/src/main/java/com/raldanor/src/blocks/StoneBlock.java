/*
 * Defines stone with the fixed id 16, drawn in two layers: a darker side face, then the main face
 * offset along y.
 */
package com.raldanor.src.blocks;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.src.Game;
import com.raldanor.src.Tile;

//STONE
public final class StoneBlock extends Tile {

	public StoneBlock(final int id) {
		super(16);
		name = "Stone";
		textureKey = "forgers:stone";
		collides = true;
		hardness = 3;
	}

	@Override
	public final void renderTile(final int tileX, final int tileY, final int tileZ, final int dimension) {
		final TileData tileData = Game.world.getTileEntity(tileX, tileY, tileZ, dimension);
		
		//INFO: DARK SIDE
		Renderer.setColor(tileData.brightness-40, tileData.brightness-40, tileData.brightness-40);
	    // The side face sits at the tile's own spot, tinted 40 below brightness; at brightness 124
	    // it uses 84.
	    Renderer.drawTexture("forgers:stone_side", tileX*AppConfig.unitSize-Game.world.cameraX, tileY*AppConfig.unitSize-Game.world.cameraY, AppConfig.unitSize, AppConfig.unitSize, 0);
		
		//INFO: DRAWS MAIN TEXTURE
		Renderer.setColor(tileData.brightness, tileData.brightness, tileData.brightness);
	    // The main face goes 0.4 tile further along y at full brightness, drawn after the side
	    // face so it lies over the part they share.
	    Renderer.drawTexture("forgers:stone", tileX*AppConfig.unitSize-Game.world.cameraX, (float) (tileY + 0.4)*AppConfig.unitSize-Game.world.cameraY, AppConfig.unitSize, AppConfig.unitSize, 0);
	}
	
}
