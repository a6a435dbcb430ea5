package com.raldanor.src.blocks;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.src.Game;
import com.raldanor.src.Tile;

import org.lwjgl.opengl.GL11;

//BRICKS
public final class BricksBlock extends Tile {

	public BricksBlock(final int id) {
	   // Registers as id 18 whatever id is passed in.
	   super(18);
	   name = "Bricks";
	   textureKey = "forgers:bricks";
	   collides = true;
	   hardness = 3;
	}

	@Override
	public final void renderTile(final int tileX, final int tileY, final int tileZ, final int dimension) {
		TileData tileData = Game.world.getTileEntity(tileX, tileY, tileZ, dimension);
		
		GL11.glColor3d(0, 0, 0);
		// Screen position is the tile coordinate times AppConfig.unitSize, minus the camera offset.
		Renderer.drawRect(tileX*AppConfig.unitSize-Game.world.cameraX, tileY*AppConfig.unitSize-Game.world.cameraY, AppConfig.unitSize, AppConfig.unitSize, 0);
		Renderer.setColor(tileData.brightness, tileData.brightness, tileData.brightness);
	    // Drawn 0.4 tile further along y than the dark side.
	    Renderer.drawTexture(textureKey, (tileX*AppConfig.unitSize-Game.world.cameraX), ((float) (tileY + 0.4)*AppConfig.unitSize-Game.world.cameraY), AppConfig.unitSize, AppConfig.unitSize, 0);
	}
	
}
