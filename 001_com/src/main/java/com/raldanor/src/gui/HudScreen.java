/*
 * Heads-up overlay. render shows the camera position in world units, the selected item, world
 * time, rain and the current dimension's entity count as text. When a local player exists, it adds
 * a row of hearts and a seven-slot hotbar, drawn with unitSize clamped for the duration. It
 * finishes with a full-screen red flash whose alpha falls each frame. update is empty, so every
 * change here, including the flash fade, happens in render.
 */
package com.raldanor.src.gui;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.screen.Screen;
import com.raldanor.core.time.FrameTimer;
import com.raldanor.core.util.MathUtil;
import com.raldanor.src.Game;
import com.raldanor.src.Player;
import com.raldanor.src.item.Block;

public final class HudScreen extends Screen
{
	/**
	 * Alpha of the full-screen red overlay. render lowers it by the frame delta while it is above
	 * zero.
	 */
	public int flashAlpha = 0;
	
	@Override
	public final void update()
	{
		
	}
	
	@Override
	public final void render()
	{
		
		Renderer.setAlpha(255);

		// Camera pixels divided by unitSize give world units, e.g. cameraX 480 at unitSize 60 shows
		// X:8.0.
		float x = Math.round(Game.world.cameraX);
		float y = Math.round(Game.world.cameraY);
		
		//Show location
		float locX = x / AppConfig.unitSize;
		float locY = y / AppConfig.unitSize;
		
		TextRenderer.drawText( "X:" + (locX) + " Y:" + (locY), -AppConfig.screenWidth / 2, AppConfig.screenHeight / 2 - 35, 10, 100, TextRenderer.left);
		
		//Show selected item
		Renderer.setColor(255, 255, 255);
		Renderer.drawRect(-AppConfig.screenWidth / 2 + 20, AppConfig.screenHeight / 2 - 80, 40, 40, 0);
		if (Game.world.localPlayerId != "0")
		{
			Player clientPlayer = ((Player)Game.world.players.get(Game.world.localPlayerId));
			// The small box shows the texture of the block in the hotbar slot at selectedSlot.
			Renderer.drawTexture(Block.blocks[clientPlayer.data.inventory.slots[Game.world.selectedSlot].block.id].textureName, -AppConfig.screenWidth / 2 + 20, AppConfig.screenHeight / 2 - 80, 35, 35, 0);
		}

		TextRenderer.drawText("Time:" + Math.round(Game.world.worldTime), -AppConfig.screenWidth / 2, AppConfig.screenHeight / 2 - 120, 10, 100, TextRenderer.left);
		
		//Rain
		TextRenderer.drawText("Rain:" + Math.round(Game.world.rain) + "%", -AppConfig.screenWidth / 2, AppConfig.screenHeight / 2 - 150, 10, 100, TextRenderer.left);
		
		if (Game.world.dimensions[Game.world.currentDimension] != null)
		{
			TextRenderer.drawText("Entites:" + Game.world.dimensions[Game.world.currentDimension].stateMap.size(), -AppConfig.screenWidth / 2, AppConfig.screenHeight / 2 - 180, 12, 100, TextRenderer.left);
		}
		
		if (Game.world.localPlayerId != "0")
		{
			Player clientPlayer = ((Player)Game.world.players.get(Game.world.localPlayerId));
			
			float oldUnitSize = AppConfig.unitSize;
			// The HUD is laid out with unitSize held between 60 and 10000, and the value is restored
			// at the end.
			AppConfig.unitSize = MathUtil.clamp(AppConfig.unitSize, 60, 10000);
			//Show Health
			float size = AppConfig.unitSize / 2;
			// Hearts start at the left end of the hotbar bar. At unitSize 60 the size is 30, and
			// the first heart sits at -(360*1.2)/2 + 30 = -186; each later heart is 20 further
			// right.
			float hearthLocX = -((AppConfig.unitSize * 6) * 1.2f) / 2 + size;
			float hearthLocY = (float) (-AppConfig.screenHeight / 2 + AppConfig.unitSize / 1.5 + size / 2);
			
			// Ten empty heart sprites are drawn first and the filled ones are drawn over them, so
			// lost health shows as empty hearts. Health of 0 or less draws no filled heart.
			for(int i = 9; i >= 0; i--)
			{
				Renderer.drawSprite("hud", hearthLocX, hearthLocY, size, size, 16, 0, 8, 128, 0);
				hearthLocX += size / 1.5f;
			}
			
			hearthLocX = -((AppConfig.unitSize * 6) * 1.2f) / 2 + size;
			for(int i = clientPlayer.data.health - 1; i >= 0; i--)
			{
				Renderer.drawSprite("hud", hearthLocX, hearthLocY, size, size, 0, 0, 8, 128, 0);
				hearthLocX += size / 1.5f;
			}
			
			Renderer.setColor(0,0,0,200);
			Renderer.drawRoundedRect(0, 0 - AppConfig.screenHeight / 2 + AppConfig.unitSize / 1.5 / 2, 0, (AppConfig.unitSize * 6) * 1.2f, AppConfig.unitSize / 1.5, 10, 3);
							
			for(int i = 0; i < 7; i++)
			{
				Renderer.setColor(0,0,0,200);
				// Slot i is centred at (i-3)*unitSize, so slot 3 sits in the middle. At unitSize
				// 60 the slot centres run from -180 to 180.
				Renderer.drawRect((i - 3) * AppConfig.unitSize, 0 - AppConfig.screenHeight / 2 + AppConfig.unitSize / 1.5f / 2, AppConfig.unitSize / 1.5f / 1.3f, AppConfig.unitSize / 1.5f / 1.3f, 0);
				if (clientPlayer.data.inventory.slots[i] != null)
				{
					Renderer.setAlpha(255);
					Renderer.drawTexture(clientPlayer.data.inventory.slots[i].block.textureName, (i - 3) * AppConfig.unitSize, 0 - AppConfig.screenHeight / 2 + AppConfig.unitSize / 1.5f / 2, AppConfig.unitSize / 1.5f / 1.3f, AppConfig.unitSize / 1.5f / 1.3f, 0);
				}
				
				if (i == Game.world.selectedSlot)
				{
					// The selected slot gets a translucent white square over its icon.
					Renderer.setColor(255,255,255,100);
					Renderer.drawRect((i - 3) * AppConfig.unitSize, 0 - AppConfig.screenHeight / 2 + AppConfig.unitSize / 1.5f / 2, AppConfig.unitSize / 1.5f / 1.3f, AppConfig.unitSize / 1.5f / 1.3f, 0);
				}
			}
			
			// Restoring the value here keeps the clamp from carrying over into world drawing.
			AppConfig.unitSize = oldUnitSize;
		}
		
		Renderer.setColor(255, 0, 0, flashAlpha);
		Renderer.drawRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight, 0);
		if (flashAlpha > 0)
		{
			flashAlpha -= FrameTimer.delta;
		}				
	}
}
