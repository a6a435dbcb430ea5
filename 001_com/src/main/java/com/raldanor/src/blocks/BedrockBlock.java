package com.raldanor.src.blocks;

import com.raldanor.src.Tile;

//BEDROCK
public class BedrockBlock extends Tile {

	public BedrockBlock(final int id) {
	   // Registers as id 21 regardless of the id argument.
	   super(21);
	   textureKey = "forgers:bedrock";
	   name = "Bedrock";
	   // Hit points of -1, copied by TileData.place, make TileData.update remove this tile.
	   hitPoints = -1;
	}

	//INFO: MAKES A FLOWER FOR THE ID OF YOUR CHOOSING.
	public BedrockBlock(final int id, final int imageId) {
		super(id);
		
		// Any other imageId sets no texture and only appends Flower to the inherited name.
		switch(imageId) {
		case 0:
			textureKey = "forgers:red_flower";
			name = "Red ";
			break;
		case 1:
			textureKey = "forgers:yellow_flower";
			name = "Yellow ";
			break;
		}
		
		name = name+"Flower";
		hardness = 1;
	}
	
}
