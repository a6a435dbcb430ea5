/*
 * Enemy that chases the local player. After the shared movement and collision, it adds velocity of
 * length speed toward that player when the player is between 0.1 and range units away, and it
 * turns to face that direction. Once closer than half its width, it damages the player and resets
 * cooldown to 2.
 */
package com.raldanor.src.entity;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.core.util.MathUtil;
import com.raldanor.src.Game;
import com.raldanor.src.Player;

public final class Zombie extends Enemy
{
	public Zombie(int posX, int posY)
	{
		super(posX, posY);
		this.speed = 1;
		this.health = 8;
		this.range = 20;
		this.angleOffset = 90;
		this.width = 0.5f;
		this.height = this.width;
	}
	@Override
	public final void update()
	{
		super.update();
		
		float distance = 0;
		Player curPlayer = null;
		
		//Zombie always follows the local player
		curPlayer = (Player) Game.world.players.get(Game.world.localPlayerId);
		distance = MathUtil.distance(curPlayer.data.posX, curPlayer.data.posY, this.posX, this.posY);
		if (distance >= 0.1)
		{
			if (distance <= this.range)
			{
				float curX = curPlayer.data.posX;
				float curY = curPlayer.data.posY;
				// The angle points from the player to the zombie, so subtracting its cosine and
				// sine below steers toward the player.
				double angle = Math.atan2(this.posY - curY, this.posX - curX);
				
				double distanceX = Math.cos(angle) * this.speed;
				double distanceY = Math.sin(angle) * this.speed;
				
				this.velX -= distanceX;
				this.velY -= distanceY;
				
				this.rotation = (float) Math.toDegrees(angle) + this.angleOffset;
			}
		}
		
		// With width 0.5 the hit range is 0.25. A zombie 0.05 away gets no steering because of the
		// 0.1 check, but it can still hit.
		if (distance < this.width / 2)
		{
			if (this.cooldown <= 0)
			{
				curPlayer.damage(this.damage);
				this.cooldown = 2;
			}
		}
	}
	@Override
	public final void render()
	{
		Renderer.setColor(255,255,255);
		// Rotation is snapped to 45-degree steps for drawing. For example, 100 degrees rounds
		// 100/45 to 2 and draws at 90.
		Renderer.drawTexture("forgers:zombie", this.posX * AppConfig.unitSize - Game.world.cameraX, this.posY * AppConfig.unitSize - Game.world.cameraY, AppConfig.unitSize / 1.5f, AppConfig.unitSize / 1.5f, Math.round(this.rotation / 45) * 45);
	}
}
