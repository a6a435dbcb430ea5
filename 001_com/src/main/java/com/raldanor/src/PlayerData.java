/*
 * Mutable state of one player that Player and World read and write directly; health starts at 10
 * and the inventory is built with 30.
 */
package com.raldanor.src;

import com.raldanor.core.storage.FileUtils;

public final class PlayerData {
    public String playerId = "";
    public float posX = 0.0f;
    public float posY = 0.0f;
    public String name = "";
    public int team = 0;
    public int health = 10;
    public FileUtils inventory = new FileUtils(30);
}
