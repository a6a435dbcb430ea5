package com.raldanor.src.blocks;

import com.raldanor.core.util.MathUtil;
import com.raldanor.core.time.FrameTimer;
import com.raldanor.core.util.FileUtils;
import com.raldanor.src.Game;
import com.raldanor.src.Tile;

//TILE ENTITY
public final class TileData {
	
	public float brightness = 0.0f;
	public float lightLevel = 0.0f;
	private float lightRadius = 0.0f;
	public float strength = 0.0f;
	public int maxHitPoints = 1;
	public int hitPoints = 1;
	private int lastHitPoints = 0;
	public float timer = 0.0f;
	public byte type = 0;
	
	private int posX = 0;
	private int posY = 0;
	private int posZ = 0;
	private int dimension = 0;
	
	public boolean switchedOff = false;
	
	public TileData() {}
	
	//INFO: UPDATES TILE EVERY TICK.
	public final void update(final int tileX, final int tileY, final int tileZ, final int dimension) {
		// Position and dimension are stored here so that spread can reach neighbours later.
		posX = tileX;
		posY = tileY;
		posZ = tileZ;
		this.dimension = dimension;
		
		// place copies the tile's hit points into hitPoints, so 0 or less removes the tile on its
		// next update.
		if(hitPoints <= 0) {
			Game.world.breakBlock(posX, posY, posZ, dimension);
			return;
		}
		
		// A changed hitPoints restarts the timer at 1500; it then drops by FrameTimer.delta and can
		// end one step below zero.
		if(hitPoints != lastHitPoints) {
			lastHitPoints = hitPoints;
			timer = 1500.0f;
		}
		
		if(timer > 0) {
			timer -= FrameTimer.delta;
		}
		
		// The larger of world scale and lightLevel, times 31, clamped to 0..255; level 4 gives 124, and
		// the maximum level of 8 gives 248.
		float s = Game.world.scale > lightLevel ? Game.world.scale : lightLevel;
		brightness = s*31;
		brightness = MathUtil.clamp(brightness, 0.0f, 255.0f);
		
		// Strength fades by 0.1 per unit of delta and never goes below 0; a delta of 16 takes 1.6
		// per update.
		if(strength > 0) {
			strength = (float) (strength - 0.1*FrameTimer.delta);
		}
		
		if(strength < 0) {
			strength = 0;
		}
		
		// Type 25 (BatteryBlock) pushes strength 12 into its four neighbours on every update while
		// switchedOff is false.
		if(type == 25 && !switchedOff) {
			// A neighbour outside the loaded chunks is skipped, as spread does.
			for(TileData next : new TileData[] {Game.world.getTileEntity(posX+1, posY, posZ, dimension), Game.world.getTileEntity(posX-1, posY, posZ, dimension),
					Game.world.getTileEntity(posX, posY+1, posZ, dimension), Game.world.getTileEntity(posX, posY-1, posZ, dimension)}) {
				if(next != null) next.spread(12.0f, posX, posY, posZ, dimension);
			}
		}
	}
	
	//INFO: SPREAD FUNCTION OF ELECTRICITY.
	private void spread(float str, int usedX, int usedY, int usedZ, int dimension) {
		// Only conductive tiles conduct, and only when str beats their current strength, which ends
		// the walk. str never drops with distance, so every reached tile gets the full value.
		// East, west and north recurse; south continues in this loop.
		TileData tileEntity = this;
		
		while (Tile.tiles[tileEntity.type].conductive && str > tileEntity.strength) {
			tileEntity.strength = str;
			
			if(!((tileEntity.posX + 1) + "-" + tileEntity.posY + "-" + tileEntity.posZ).equals(usedX + "-" + usedY + "-" + usedZ) && Game.world.getTileEntity(tileEntity.posX + 1, tileEntity.posY, tileEntity.posZ, tileEntity.dimension) != null) {
				Game.world.getTileEntity(tileEntity.posX + 1, tileEntity.posY, tileEntity.posZ, dimension).spread(str, tileEntity.posX, tileEntity.posY, tileEntity.posZ, dimension);
			}
			
			if(!((tileEntity.posX - 1) + "-" + tileEntity.posY + "-" + tileEntity.posZ).equals(usedX + "-" + usedY + "-" + usedZ) && Game.world.getTileEntity(tileEntity.posX - 1, tileEntity.posY, tileEntity.posZ, tileEntity.dimension) != null) {
				Game.world.getTileEntity(tileEntity.posX - 1, tileEntity.posY, tileEntity.posZ, dimension).spread(str, tileEntity.posX, tileEntity.posY, tileEntity.posZ, dimension);
			}
			
			if(!((tileEntity.posX) + "-" + (tileEntity.posY + 1) + "-" + tileEntity.posZ).equals(usedX + "-" + usedY + "-" + usedZ) && Game.world.getTileEntity(tileEntity.posX, tileEntity.posY + 1, tileEntity.posZ, tileEntity.dimension) != null) {
				Game.world.getTileEntity(tileEntity.posX, tileEntity.posY + 1, tileEntity.posZ, dimension).spread(str, tileEntity.posX, tileEntity.posY, tileEntity.posZ, dimension);
			}
			
			// Stepping south back onto the tile we came from ends the walk.
			if(((tileEntity.posX) + "-" + (tileEntity.posY - 1) + "-" + tileEntity.posZ).equals(usedX + "-" + usedY + "-" + usedZ)) { 
				break;
			} else if(Game.world.getTileEntity(tileEntity.posX, tileEntity.posY - 1, tileEntity.posZ, tileEntity.dimension) != null) {
				TileData next = Game.world.getTileEntity(tileEntity.posX, tileEntity.posY - 1, tileEntity.posZ, dimension);
				usedX = tileEntity.posX;
				usedY = tileEntity.posY;
				usedZ = tileEntity.posZ;
				tileEntity = next;
			} else {
				break;
			}
		}
	}
	
	//INFO: SETS LIGHT TILE LEVEL.
	public final void setLevel(final float level) {
		// Clamped to 0..8 and cut to a whole number, so 5.7 becomes 5.
		this.lightLevel = (int)MathUtil.clamp(level, 0.0f, 8.0f);
	}
	
	//INFO: INCREASES TILE ENTITIES LIGHT LEVEL.
	public final void raiseLevel(final float level) {
		// Only ever raises the level; the unclamped value is compared, so 10 still sets 8.
		if(level > this.lightLevel) {
			this.lightLevel = (int)MathUtil.clamp(level, 0.0f, 8.0f);
		}
	}

	//INFO: SETS PLACED BLOCK TO BLOCK.
	public final void place(final float x, final float y, final byte block) {
		type = block;
		// The tile's hit points fill maxHitPoints and hitPoints, which update uses to keep or remove the
		// tile.
		maxHitPoints = Tile.tiles[type].hitPoints;
		hitPoints = maxHitPoints;
		FileUtils.relight(x, y, 10);
		lightRadius = Tile.tiles[block].lightRadius;
		// Then the tile's own light spreads, with its lightRadius (cut to int) and lightLevel;
		// BurningBarrel gives 12 and 8.
		FileUtils.spreadLight(x, y, (int)lightRadius, Tile.tiles[block].lightLevel);
		// Cleared so that a battery spreads again after placement.
		switchedOff = false;
	}
	
}
