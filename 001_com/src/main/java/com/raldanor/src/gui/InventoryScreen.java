/*
 * Slide-in inventory panel. render rescales unitSize to the screen width and shifts the drawing
 * origin by the slide amount. It draws the panel and a Close button that sets screen 0, then lays
 * out the local player's slots in a grid. Hovering a slot shows the item name, two clicks swap two
 * slots, and Q spills the hovered stack as ground items. update clears the pending selection and
 * turns the world grid on.
 */
package com.raldanor.src.gui;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.core.TextRenderer;
import com.raldanor.core.input.Input;
import com.raldanor.core.input.Mouse;
import com.raldanor.core.screen.Screen;
import com.raldanor.core.util.ItemSlot;
import com.raldanor.core.widget.Button;
import com.raldanor.src.Game;
import com.raldanor.src.Player;
import com.raldanor.src.item.Block;
import com.raldanor.src.entity.Entity;
import com.raldanor.src.entity.GroundItem;

import org.lwjgl.glfw.GLFW;

public final class InventoryScreen extends Screen
{
	private Button closeButton = new Button();
	private int selectedIndex = -1;
	
	@Override
	public final void update()
	{
		this.selectedIndex = -1;
		Game.world.showGrid = true;
	}
	
	@Override
	public final void render()
	{
		float oldUnitSize = AppConfig.unitSize;
		// For example, a 1000-pixel-wide screen gives unitSize 96 and a panel maxSize of 384.
		AppConfig.unitSize = (AppConfig.screenWidth * 19.2f) / 200;
		
		float maxSize = AppConfig.unitSize * 4;
		
		// With u = unitSize and the panel 4u wide, x is screenWidth + 2u - 4u*inventorySlide. A
		// inventorySlide of 0 puts the panel just past the right edge, and 1 puts it flush against
		// it.
		AppConfig.setOffset(AppConfig.screenWidth - maxSize / 2 - Game.world.inventorySlide * AppConfig.unitSize * 4 + (AppConfig.unitSize * 4), AppConfig.screenHeight / 2);
		
		Renderer.setAlpha(100);
		Renderer.drawRect(0, 0, maxSize + 10, AppConfig.screenHeight, 0);
		Renderer.setAlpha(230);
		Renderer.drawRect(0, 0, maxSize, AppConfig.screenHeight, 0);
		
		closeButton.setup("Close", 0, AppConfig.screenHeight / 2 - (AppConfig.unitSize / 4.0f) / 2, maxSize, AppConfig.unitSize / 4.0f);
		closeButton.update();
		
		if (closeButton.isClicked())
		{
			Game.world.playerStats.screen = 0;
		}
		
		
		TextRenderer.setAlignment(0);
		TextRenderer.drawText("Inventory", 0, AppConfig.screenHeight / 2 - (AppConfig.unitSize / 2), AppConfig.unitSize / 8, 40, TextRenderer.center);
		
		if (Game.world.localPlayerId != "0")
		{
			Player clientPlayer = ((Player)Game.world.players.get(Game.world.localPlayerId));
			
			int x = 0;
			int y = 0;
			for (int i = 0; i < clientPlayer.data.inventory.slots.length; i++)
			{
				// Slots 0 to 6 fill row 0. After slot 6 the wrap below moves to row -1, and this
				// extra step puts slot 7 on row -2, leaving one empty row between the first seven
				// slots and the rest.
				if (i == 7)
				{
					y -= 1;
				}
				
				// Null slots draw nothing but still take a grid cell, because x advances below
				// either way.
				if (clientPlayer.data.inventory.slots[i] != null)
				{
					float width = AppConfig.unitSize / 1.9f;
					float height = AppConfig.unitSize / 1.9f;
					
					float locX = width * x - AppConfig.unitSize * 1.6f;
					float locY = height * y + AppConfig.unitSize * 2.0f;
					
					Renderer.setAlpha(255);
					Renderer.drawSprite("hud", locX, locY, width - 5, height - 5, 0, 8 * 14, 8, 128, 0);
					
					Renderer.setAlpha(255);
					Renderer.drawTexture(clientPlayer.data.inventory.slots[i].block.textureName, locX, locY, width - 15, height - 15, 0);
					
					if (clientPlayer.data.inventory.slots[i].count > 0)
					{
						TextRenderer.drawText(clientPlayer.data.inventory.slots[i].count + "", locX, locY, width / 6, 100, TextRenderer.center);
					}
					
					// The mouse position is made relative to the panel offset. The Y test adds
					// locY, which treats mouse Y as running opposite to the drawing Y axis.
					if (Mouse.mouseX - AppConfig.translateX <= locX + width / 2 && Mouse.mouseX - AppConfig.translateX >= locX - width / 2)
					{
						if (Mouse.mouseY - AppConfig.translateY + locY <= height / 2 && Mouse.mouseY - AppConfig.translateY + locY >= -height / 2)
						{
							Renderer.setColor(255, 255, 255, 100);
							Renderer.drawRect(locX, locY, width - 10, height - 10, 0);
							TextRenderer.drawText(clientPlayer.data.inventory.slots[i].block.name, 0, -AppConfig.unitSize * 2, 12, 1000, TextRenderer.center);
							
							if (Mouse.clicked == true)
							{
								// The first click only remembers the slot. The second click swaps
								// the two slots, copying the clicked slot's block and count into a
								// new ItemSlot before the remembered slot is moved in.
								if (this.selectedIndex == -1)
								{
									this.selectedIndex = i;
								}
								else 
								{
									ItemSlot slot = new ItemSlot();
									slot.block = clientPlayer.data.inventory.slots[i].block;
									slot.count = clientPlayer.data.inventory.slots[i].count;
									
									clientPlayer.data.inventory.slots[i] = clientPlayer.data.inventory.slots[selectedIndex];
									clientPlayer.data.inventory.slots[selectedIndex] = slot;
									selectedIndex = -1;
								}
							}
							
							//Drop the hovered stack on the ground
							if (Input.isKeyPressed(GLFW.GLFW_KEY_Q))
							{
								for (int j = 0; j < clientPlayer.data.inventory.slots[i].count; j++)
								{
									// entityCount is read before the GroundItem constructor
									// increments it, so the map key equals the new item's id.
									int index = Entity.entityCount;
									// Each unit of the stack becomes its own GroundItem within
									// half a unit of the player.
									GroundItem item = new GroundItem(clientPlayer.data.posX + (float)(Math.random() - 0.5), clientPlayer.data.posY + (float)(Math.random() - 0.5), 0, 0);
									item.itemType = clientPlayer.data.inventory.slots[i].block.id;
									item.mergeTimer = 5;
									Game.world.dimensions[clientPlayer.data.team].stateMap.put(String.valueOf(index), item);
								}
								
								// The slot is emptied to AIR with count 0 instead of null, so it
								// keeps its grid cell.
								clientPlayer.data.inventory.slots[i].count = 0;
								clientPlayer.data.inventory.slots[i].block = Block.AIR;
							}
						}
					}	
				}
				
				
				x += 1;
				if (x > 6)
				{
					x = 0;
					y -= 1;
				}
			}
		}
		AppConfig.unitSize = oldUnitSize;
	}
}
