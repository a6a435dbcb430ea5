/*
 * Damages the topmost tile under a world position by the selected item's damage, through that
 * tile's tile entity. It finds the chunk from the position and scans its layers from the top down.
 * It then lowers hitPoints and sets a cooldown once they would reach zero or below. It always
 * returns false.
 */
package com.raldanor.src.item.tool;

import com.raldanor.src.Chunk;
import com.raldanor.src.Game;
import com.raldanor.src.Player;
import com.raldanor.src.World;
import com.raldanor.src.blocks.TileData;
import com.raldanor.src.item.Block;

public final class Pickaxe extends Block {

	public Pickaxe(int index) {
		// The index argument is unused; the id is fixed at 2096.
		super(2096, "Pickaxe", 15, 0.5f, "forgers:pickaxe");
	}

	@Override
	public final boolean onUse(int x, int y)
	{
        World w = Game.world;
        Player pl = (Player) Game.world.players.get(Game.world.localPlayerId);
        int dimension = pl.data.team;
        float nx = (float) x;
        float ny = (float) y;
        World world = w;
        int cx = (int) (Math.floor((double) (nx / 16)));
        int cz = (int) (Math.floor((double) (ny / 16)));
        // Chunks are 16 wide, and floor division keeps negatives right: x = -3 gives cx = -1 and
        // lx = -3 + 16 = 13.
        int lx = (Math.round(nx) - (cx << 4));
        int lz = (Math.round(ny) - (cz << 4));
        // Chunks are keyed by the string cx**cz; an unloaded chunk ends the use.
        if (world.dimensions[dimension].tileMap.get(cx + "**" + cz) == null) {
            return false;
        } else {
            Chunk chunk = (Chunk) world.dimensions[dimension].tileMap.get(cx + "**" + cz);
            final byte cells[][][] = chunk.blocks;
            int layer = -1;
            boolean mutex = true;
            // The first non-zero layer from 4 down is kept; mutex stops lower layers overwriting
            // it.
            for (int roughLayer = 4; roughLayer >= 0; roughLayer--) {
                if (mutex != (false)) { //избежание множественного присваивания
                    if (cells[lx][lz][roughLayer] != (byte) 0) {
                        //поиск по видимой поверхности чанка
                        layer = roughLayer;
                        mutex = false;
                    }
                }
            }
        	if (layer >= 0 && cells[lx][lz][layer] != (byte) 0)
        	{
        		TileData data = w.getTileEntity(nx, ny, layer, dimension);
        		Player pla = (Player)w.players.get(w.localPlayerId);
        		// Each use subtracts the held item's damage from the tile entity's hitPoints. With
        		// hitPoints 20 and damage 15 the first hit leaves 5, and the second sets
        		// actionCooldown to 0.5.
        		if ((data.hitPoints - pla.data.inventory.slots[w.selectedSlot].block.damage) <= 0)
        		{
        			w.actionCooldown = 0.5f;
        		}
        		data.hitPoints = data.hitPoints - pla.data.inventory.slots[w.selectedSlot].block.damage;
        	}
            return false;
        }
	}
}
