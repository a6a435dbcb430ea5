/*
 * Keeps one global array of blocks indexed by id, filled as a side effect of construction: each
 * constructor writes itself into blocks[id], so a later block with the same id replaces the
 * earlier one. Static setup runs in source order, so the array exists before AIR and the item
 * entries register. onUse is the per-item action hook and does nothing here.
 */
package com.raldanor.src.item;

import com.raldanor.src.item.tool.Pickaxe;

public class Block
{

	/**
	 * Ids must lie in 0..5239; a larger id throws in the constructor.
	 */
	public static Block[] blocks = new Block[5240];

	public int    id              = 0;
	public String name            = "";
	public int    minTier         = 0;
	public int    damage          = 1;
	public float  hardness        = 0.2F;
	public String textureName     = "";

	public static Block AIR = new Block(0, "Air", 1, 0.6f, "none");
	
	static {
		new ItemBlock(1, 1);
		new ItemBlock(2, 2);
		new ItemBlock(3, 3);
		new ItemBlock(4, 4);
		new ItemBlock(5, 5);
		new ItemBlock(6, 6);
		new ItemBlock(7, 7);
		new ItemBlock(8, 8);
		new ItemBlock(9, 9);
		new ItemBlock(10, 10);
		new ItemBlock(11, 11);
		new ItemBlock(12, 12);
		new ItemBlock(13, 13);
		new ItemBlock(16, 16);
		new ItemBlock(17, 17);
		new ItemBlock(18, 18);
		new ItemBlock(19, 19);
		new ItemBlock(20, 20);
		new ItemBlock(21, 21);
		new ItemBlock(22, 22);
		new ItemBlock(23, 23);
		new ItemBlock(24, 24);
		new ItemBlock(25, 25);
		new ItemBlock(26, 26);
		new ItemBlock(28, 28);
		new ItemBlock(29, 29);
		new ItemBlock(30, 30);
		new ItemBlock(31, 31);
		new Pickaxe(2096);
	}
	
	public Block(int id, String name, int damage, float hardness, String texName)
	{
		blocks[id] = this;
		this.id = id;
		this.name = name;
		this.damage = damage;
		this.hardness = hardness;
		this.textureName = texName;
	}

	public boolean onUse(int x, int y)
	{
		return false;
	}

}
