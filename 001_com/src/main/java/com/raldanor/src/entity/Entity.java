/*
 * Base game object that moves by velocity and is pushed apart from its neighbours. update() stores
 * the previous position, advances by velocity scaled by delta/1000, damps velocity by friction,
 * then scans each entity in the current dimension's stateMap and shoves itself away from any whose
 * centre is too close. Subclasses call super.update() first and add their own steering after it.
 * remove() only sets a flag and logs the id in the shared removedIds list; the entity stays in the
 * map here.
 */
package com.raldanor.src.entity;

import com.raldanor.core.time.FrameTimer;
import com.raldanor.core.util.MathUtil;
import com.raldanor.src.Game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class Entity
{
	/**
	 * Ids come from this static counter, so each constructed entity gets the next number and no
	 * two share one within a run.
	 */
	public static int entityCount = 0;
	public static ArrayList removedIds = new ArrayList();
	//BaseStats
	public float prevX = 0, prevY = 0, posX = 0, posY = 0, width = 1, height = 1, rotation = 0.0f, velX = 0, velY = 0, friction = 0, angleOffset = 0;
	public int health = 1;
	public String type = "Entity";
	public boolean removed = false;
	private boolean pendingRemoval = false;
	private boolean collidable = true;
	public int id = 0;
	public int unusedInt = 0;
	
	public Entity(float posX, float posY)
	{
		this.posX = posX;
		this.posY = posY;
		this.prevX = posX;
		this.prevY = posY;

		
		id = entityCount;
		entityCount++;
	}
	
	public void update()
	{
		if (health <= 0)
		{
			remove();
		}
		
		this.prevX = this.posX;
		this.prevY = this.posY;
		
		
		//Calculate Position using Point and Velocity
		
		this.posX += this.velX * (FrameTimer.delta / 1000.0f);
		this.posY += this.velY * (FrameTimer.delta / 1000.0f);
		
		// With the field's initial friction of 0 this zeroes velocity after one step, so velocity
		// a subclass adds after super.update() moves the entity only on the next frame.
		this.velX *= this.friction ;
		this.velY *= this.friction ;
		
		if (this.velX < 0.000001 && this.velX > -0.000001)
		{
			this.velX = 0;
		}
		if (this.velY < 0.000001 && this.velY > -0.000001)
		{
			this.velY = 0;
		}
		
		
		//Collision
		
		//Loop through entities of the current dimension
		Iterator ent = Game.world.dimensions[Game.world.currentDimension].stateMap.entrySet().iterator();
		while(ent.hasNext())
		{
			Map.Entry pair = (Map.Entry) ent.next();
			Entity curEntity = (Entity) pair.getValue();
			if (this.collidable == true)
			{
				if (curEntity.id != this.id)
				{
					float sizeSum = this.width + this.height + curEntity.width + curEntity.height;
					// The threshold is half the summed widths and heights. Two 1x1 entities count
					// as touching when their centres are closer than (1+1+1+1)/2 = 2 units.
					if (MathUtil.distance(this.posX, this.posY, curEntity.posX, curEntity.posY) < sizeSum / 2)
					{
						double angle = Math.atan2(curEntity.posY - this.posY, curEntity.posX - this.posX);
						
						double distance = 2;
						double x = Math.cos(angle) * distance;
						double y = Math.sin(angle) * distance;
						
						// Velocity is pushed a fixed 2 units away from the other centre and then
						// capped at ±5 per axis, so repeated overlap cannot grow speed without
						// bound.
						this.velX -= (float) x;
						this.velY -= (float) y;
						
						//Cap Velocity
						this.velX = MathUtil.clamp(this.velX, -5, 5);
						this.velY = MathUtil.clamp(this.velY, -5, 5);
					}
				}
			}
		}
	}
	
	public void render()
	{
		
	}
	
	public final void remove()
	{
		removed = true;
		removedIds.add(this.id);
	}
}
