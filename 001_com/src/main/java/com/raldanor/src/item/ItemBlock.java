/*
 * Places its tile into the world at a cell and, in multiplayer, reports the placement to the
 * server as a packet.
 */
package com.raldanor.src.item;

import com.raldanor.src.Game;
import com.raldanor.src.Player;
import com.raldanor.src.Tile;
import com.raldanor.src.World;
import com.raldanor.src.network.Packet;

public final class ItemBlock extends Block
{

	public int tileId = 0;

	public ItemBlock(int index, int id) 
	{
		// Name and texture come from Tile.tiles[id], so that tile must already exist; the 0.5
		// hardness passed up is replaced by 0.1 below.
		super(index, Tile.tiles[id].name, 1, 0.5f, Tile.tiles[id].textureKey);
		this.tileId = id;
		hardness = 0.1f;
		this.minTier = 1;
	}
	
	@Override
	public final boolean onUse(int x, int y)
	{
		Player player = (Player) Game.world.players.get(Game.world.localPlayerId);
		World world = Game.world;
		// The player's team value serves as the dimension index.
		int dimension = player.data.team;
		boolean placed = false;
		// only place where the cell holds tile 0 or tile 21
		if (world.getBlock(x, y, Tile.tiles[tileId].layer, dimension).id == 0 || world.getBlock(x, y, Tile.tiles[tileId].layer, dimension).id == 21)
		{
			world.setBlock(tileId, x, y, Tile.tiles[tileId].layer, dimension);
			placed = true;
		}
		if (World.multiplayer)
		{
			Packet packet = new Packet();
			packet.set("id", tileId);
			packet.set("x", x);
			packet.set("y", y);
			packet.set("z", Tile.tiles[tileId].layer);
			packet.set("dimension", dimension);
			Game.client.send(packet);
		}
		return placed;
	}

}
