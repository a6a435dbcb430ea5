/*
 * Base for hostile entities; it adds speed, range, damage and an attack cooldown, which each
 * update lowers by the frame delta divided by 1000 after the shared movement step.
 */
package com.raldanor.src.entity;

import com.raldanor.core.time.FrameTimer;

public class Enemy extends Entity
{
	public float speed = 3, range = 2;
	public int damage = 1;
	public float cooldown = 0;
	
	public Enemy(float posX, float posY)
	{
		super(posX, posY);
	}
	
	@Override
	public void update()
	{
		super.update();
		
		if (this.cooldown > 0)
		{
			this.cooldown -= FrameTimer.delta / 1000;
		}
	}
	
	@Override
	public void render()
	{
		super.render();
	}
}
