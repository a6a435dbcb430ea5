package com.raldanor.src.blocks;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.src.Game;
import com.raldanor.src.Tile;

import org.lwjgl.opengl.GL11;

//WOOD WALL
public final class WoodWallBlock extends Tile {

	public WoodWallBlock(final int id) {
	   // Registers as id 2 whatever id is passed in.
	   super(2);
	   name = "Wood Wall";
	   textureKey = "forgers:wood";
	   collides = true;
	   hardness = 3;
	}

	@Override
	public final void renderTile(final int tileX, final int tileY, final int tileZ, final int dimension) {
		TileData tileData = Game.world.getTileEntity(tileX, tileY, tileZ, dimension);
		
		GL11.glColor3d(0, 0, 0);
		// Screen x is tileX*AppConfig.unitSize minus cameraX; with unitSize 60, tileX 3 and cameraX
		// 100 that gives 80.
		Renderer.drawRect(tileX*AppConfig.unitSize-Game.world.cameraX, tileY*AppConfig.unitSize-Game.world.cameraY, AppConfig.unitSize, AppConfig.unitSize, 0);
		Renderer.setColor(tileData.brightness, tileData.brightness, tileData.brightness);
	    // The texture is drawn 0.4 tile further along y than the dark side.
	    Renderer.drawTexture(textureKey, (tileX*AppConfig.unitSize-Game.world.cameraX), ((float) (tileY + 0.4)*AppConfig.unitSize-Game.world.cameraY), AppConfig.unitSize, AppConfig.unitSize, 0);
	}
	
}
