/*
 * Dry basalt tile with the fixed id 13; only name and texture are set.
 */
package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//DRY BASALT
public final class DryBasaltBlock extends Tile {

	public DryBasaltBlock(final int id) {
		super(13);
		name = "Dry Basalt";
		textureKey = "forgers:dry_basalt";
	}
	
}
