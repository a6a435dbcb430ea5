package com.raldanor.core.storage;

import com.raldanor.core.util.ItemSlot;
import com.raldanor.src.World;
import com.raldanor.src.item.Block;

import java.io.File;

/**
 * A player's inventory: a fixed row of slots, none of them null.
 */
public class FileUtils {
    public ItemSlot[] slots;

    public FileUtils(int size) {
        slots = new ItemSlot[size];
        for (int i = 0; i < size; i++) {
            slots[i] = new ItemSlot();
        }
    }

    /**
     * Used-up slots become empty again.
     */
    public void tick() {
        for (ItemSlot slot : slots) {
            if (slot.count <= 0) {
                slot.block = Block.AIR;
                slot.count = 0;
            }
        }
    }

    /**
     * Stacks onto a slot holding the same item, else fills the first empty slot. False when full.
     */
    public boolean add(int itemId, int count) {
        for (ItemSlot slot : slots) {
            if (slot.count > 0 && slot.block.id == itemId) {
                slot.count += count;
                return true;
            }
        }
        for (ItemSlot slot : slots) {
            if (slot.count <= 0) {
                slot.block = Block.blocks[itemId];
                slot.count = count;
                return true;
            }
        }
        return false;
    }

    public static void deletePlayerData(String id) {
        new File(World.savePath + "/playerData/" + id + ".dat").delete();
    }
}
