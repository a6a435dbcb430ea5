package com.raldanor.core.util;

import com.raldanor.src.item.Block;

/**
 * One inventory slot. An empty slot holds Block.AIR with count 0.
 */
public class ItemSlot {
    public Block block = Block.AIR;
    public int count = 0;
}
