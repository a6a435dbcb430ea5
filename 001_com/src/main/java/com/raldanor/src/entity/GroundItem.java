/*
 * Item stack lying in the world. Each update runs the shared movement. In single-player only, it
 * then counts down its timers and gives itself to any player within 0.5 units whose inventory
 * accepts it. It also absorbs nearby stacks of the same item type and removes itself once lifetime
 * runs out. mergeTimer gates both steps: merging starts once the timer is below 1 and pickup once
 * it is below 0. render draws a shadow square under a spinning texture of the item's block.
 */
package com.raldanor.src.entity;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.core.time.FrameTimer;
import com.raldanor.core.util.MathUtil;
import com.raldanor.src.Game;
import com.raldanor.src.Player;
import com.raldanor.src.World;
import com.raldanor.src.blocks.TileData;
import com.raldanor.src.item.Block;

import java.util.Iterator;
import java.util.Map;

public final class GroundItem extends Entity
{
	public int itemType = 0;
	/**
	 * The default of 0.3 lets merging start at once but holds back pickup until the timer passes
	 * zero. Stacks dropped from the inventory set it to 5, so they wait for both.
	 */
	public float mergeTimer = 0.3f;
	private float lifetime = 3000.0f;
	private int stackCount = 1;
	
	
	public GroundItem(float posX, float posY, float velX, float velY)
	{
		super(posX, posY);
		this.velX = velX;
		this.velY = velY;
		this.friction = 0.9f;
		this.type = "GroundItem";
		this.width = 0.5f;
		this.height = this.width;
		
		
	}
	@Override
	public final void update()
	{
		super.update();
		
		if (World.multiplayer == false)
		{
			this.lifetime -= FrameTimer.delta / 1000;
			
			// Once the timer is below zero the else branch stops lowering it, so pickup stays
			// enabled from then on.
			if (this.mergeTimer < 0)
			{
				//If touching a player that can take the stack, remove.
				Iterator it = Game.world.players.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry pair = (Map.Entry) it.next();
					if (MathUtil.distance(this.posX, this.posY, ((Player)pair.getValue()).data.posX, ((Player)pair.getValue()).data.posY) <= 0.5f)
					{
						if (((Player)pair.getValue()).data.inventory.add(this.itemType, this.stackCount) == true)
						{
							this.remove();
						}
					}
				}
			}
			else 
			{
				this.mergeTimer -= FrameTimer.delta / 1000;
			}
			
			// removed is checked so that a stack already picked up this frame does not absorb
			// others. This scan looks only at dimension 0.
			if (this.mergeTimer < 1 && this.removed == false)
			{
				Iterator it = Game.world.dimensions[0].stateMap.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry pair = (Map.Entry) it.next();
					
					// The type string is compared before the GroundItem cast below, so only
					// entities tagged "GroundItem" reach the cast.
					if (MathUtil.distance(this.posX, this.posY, ((Entity)pair.getValue()).posX, ((Entity)pair.getValue()).posY) <= 1.0f && this.id != ((Entity)pair.getValue()).id && ((Entity)pair.getValue()).type.equals(this.type) && this.removed == false && ((Entity)pair.getValue()).removed == false)
					{
						if (((GroundItem)pair.getValue()).itemType == this.itemType)
						{
							// The other stack's count is added here and that stack is flagged
							// removed, so later merge checks skip it.
							this.stackCount += ((GroundItem)pair.getValue()).stackCount;
							((Entity)pair.getValue()).remove();						
						}	
					}
				}	
			}
			
			if (lifetime <= 0)
			{
				this.remove();
			}
		}

	}
	@Override
	public final void render()
	{
		super.render();
		Renderer.setColor(0,0,0,100);
		// unitSize serves as the pixels-per-unit scale here, so a 0.5-unit item draws unitSize/2 wide.
		Renderer.drawRect(this.posX * AppConfig.unitSize - Game.world.cameraX, this.posY * AppConfig.unitSize - Game.world.cameraY , AppConfig.unitSize / 2, AppConfig.unitSize / 2, 0);
		TileData data = Game.world.getTileEntity(this.posX, this.posY, 0, 0);
		if (data != null)
		{
			Renderer.setAlpha(data.brightness);
		}
		this.rotation += FrameTimer.delta / 10;
		Renderer.drawTexture(Block.blocks[this.itemType].textureName, this.posX * AppConfig.unitSize - Game.world.cameraX, this.posY * AppConfig.unitSize - Game.world.cameraY , AppConfig.unitSize / 2, AppConfig.unitSize / 2, this.rotation);
	}
}
