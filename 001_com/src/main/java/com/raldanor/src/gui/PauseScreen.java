/*
 * Pause overlay with a Back button and a grid of every registered block. Clicking a block gives
 * the local player 999 of it and returns to screen 0.
 */
package com.raldanor.src.gui;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.input.Mouse;
import com.raldanor.core.screen.Screen;
import com.raldanor.core.widget.Button;
import com.raldanor.src.Game;
import com.raldanor.src.Player;
import com.raldanor.src.item.Block;

public final class PauseScreen extends Screen
{
	private Button backButton = new Button();
	private int clickCooldown = 0;
	
	@Override
	public final void update()
	{
		
	}
	
	@Override
	public final void render()
	{
		Renderer.setColor(0,0,0, 200);
		Renderer.drawRect(0, 0, AppConfig.unitSize * 18, AppConfig.screenHeight - AppConfig.unitSize, 0);
		
		backButton.setup("Back to Menu", 0, -AppConfig.screenHeight / 2 + 30, 400, 40);
		
		// The button is set up while unitSize is screenWidth*19.2/200, e.g. 96 on a 1000-pixel-wide
		// screen, and the old value is then restored.
		float oldUnitSize = AppConfig.unitSize;
		AppConfig.unitSize = (AppConfig.screenWidth * 19.2f) / 200;
		
		backButton.setup("Back to Game", 0, -AppConfig.screenHeight / 2 + 30, 400, 40);
		
		AppConfig.unitSize = oldUnitSize;
		
		backButton.update();
		// The rest of render lays out the block grid at this scaled unitSize, which is restored at
		// the end.
		AppConfig.unitSize = (AppConfig.screenWidth * 19.2f) / 200;
		
		if (backButton.isClicked())
		{
			Game.world.playerStats.screen = 0;
		}
		
		// The decrement runs before the reset, so while the button is held the value ends each
		// frame at 2. On the first frame after release it drops to 1, which is the only frame that
		// gives an item.
		if (clickCooldown > 0)
		{
			clickCooldown -= 1;
		}
		
		if (Mouse.leftDown)
		{
			clickCooldown = 2;
		}
		
		int x = 0;
		int y = 0;
		// Null entries in the blocks array are skipped without taking a cell. Thirteen blocks fit
		// in a row before x wraps.
		for(int i = 0; i < Block.blocks.length; i++)
		{
			if (Block.blocks[i] != null)
			{
				float width = AppConfig.unitSize / 1.5f;
				float height = AppConfig.unitSize / 1.5f;
				
				float locX = width * x - AppConfig.unitSize * 4;
				float locY = height * y + AppConfig.screenHeight / 2 - AppConfig.unitSize * 1.2f;
				
				Renderer.drawTexture(Block.blocks[i].textureName, locX, locY, width - 10, height - 10, 0);
				
				// Mouse coordinates are shifted by half the screen to match the centre-based
				// layout.
				if (Mouse.mouseX - AppConfig.screenWidth / 2 <= locX + width / 2 && Mouse.mouseX - AppConfig.screenWidth / 2 >= locX - width / 2)
				{
					if (Mouse.mouseY - AppConfig.screenHeight / 2 + locY <= height / 2 && Mouse.mouseY - AppConfig.screenHeight / 2 + locY >= -height / 2)
					{
						Renderer.drawRect(locX, locY, width - 10, height - 10, 0);
						Renderer.setAlpha(255);
						TextRenderer.drawText(Block.blocks[i].name, 0, -AppConfig.unitSize * 2, 12, 1000, TextRenderer.center);
						
						if (clickCooldown == 1)
						{
							if (Game.world.localPlayerId != "0")
							{
								Player clientPlayer = ((Player)Game.world.players.get(Game.world.localPlayerId));
								// The array index i is passed to inventory.add as the item id.
								clientPlayer.data.inventory.add(i, 999);
								Game.world.playerStats.screen = 0;
							}
						}
					}
				}
				
				x += 1;
				if (x > 12)
				{
					x = 0;
					y -= 1;
				}
			}
		}
		
		AppConfig.unitSize = oldUnitSize;
	}
}
