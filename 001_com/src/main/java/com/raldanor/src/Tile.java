package com.raldanor.src;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Renderer;
import com.raldanor.src.blocks.*;

import java.util.HashMap;
import java.util.Map;

/**
 * A kind of tile, registered in tiles at its id. Ground tiles lie on layer 0 and objects on layer
 * 1. drops maps the item ids a tile drops to their counts.
 */
public class Tile {
    public static Tile[] tiles = new Tile[32];

    public byte id;
    public String name = "";
    public String textureKey = "";
    public float hardness = 0;
    public boolean collides = false;
    /** Carries a battery's power (TileData.spread). */
    public boolean conductive = false;
    /** The fraction of a walker's velocity kept per update on this ground. */
    public float friction = 0.5f;
    public int hitPoints = 1;
    /** Light given off when placed: how far it reaches, and its level at the tile (at most 8). */
    public int lightRadius = 0;
    public int lightLevel = 0;
    public int layer = 0;
    public Map drops = new HashMap();

    static {
        new AirBlock(0);
        new StoneFloorBlock(1);
        new WoodWallBlock(2);
        new SandBlock(3);
        new StoneBricksBlock(4);
        new DoorBlock(5);
        new BurningBarrelBlock(6);
        new BushBlock(7, 0);
        new WaterBlock(8);
        new GrassBlock(9);
        new LampBlock(10);
        new WoodFloorBlock(11);
        new BushBlock(12, 1);
        new DryBasaltBlock(13);
        new StairsBlock(14, false, 1);
        new StairsBlock(15, true, 0);
        new StoneBlock(16);
        new TreeBlock(17);
        new BricksBlock(18);
        new TilesBlock(19);
        new DirtBlock(20);
        new BedrockBlock(21);
        new BedrockBlock(22, 0);
        new BedrockBlock(23, 1);
        new WireBlock(24);
        new BatteryBlock(25);
        new LedBlock(26, false);
        new LedBlock(27, true);
        new RugBlock(28);
        new IceBlock(29);
        new TallGrassBlock(30);
        new SnowBlock(31);
        for (int object : new int[] {2, 4, 5, 6, 7, 10, 12, 14, 15, 16, 17, 18, 22, 23, 24, 25, 26, 27, 28, 30}) {
            tiles[object].layer = 1;
        }
        // stairs are only generated, and a lit LED drops an unlit one
        tiles[14].drops.clear();
        tiles[15].drops.clear();
        tiles[27].drops.clear();
        tiles[27].drops.put(26, 1);
    }

    public Tile(int id) {
        this.id = (byte) id;
        tiles[id] = this;
        drops.put(id, 1);
    }

    /**
     * Called for every tile kind when a session starts.
     */
    public void reset() {
    }

    /**
     * Switches a tile entity's switchedOff flag, which turns a battery off and on.
     */
    public static void toggleFlag(int x, int y, int layer, int dimension) {
        TileData data = Game.world.getTileEntity(x, y, layer, dimension);
        if (data != null) {
            data.switchedOff = !data.switchedOff;
        }
    }

    /**
     * A solid tile undoes the local player's last step into it; a player already overlapping it
     * may walk out.
     */
    public void resolveCollisions(int tileX, int tileY, int tileZ, int dimension) {
        if (!collides || Game.world.localPlayerId == "0") {
            return;
        }
        Player p = (Player) Game.world.players.get(Game.world.localPlayerId);
        if (p == null || p.data.team != dimension || !overlaps(p.data.posX, p.data.posY, tileX, tileY) || overlaps(p.prevX, p.prevY, tileX, tileY)) {
            return;
        }
        if (!overlaps(p.prevX, p.data.posY, tileX, tileY)) {
            p.data.posX = p.prevX;
        } else {
            p.data.posY = p.prevY;
            if (overlaps(p.data.posX, p.prevY, tileX, tileY)) {
                p.data.posX = p.prevX;
            }
        }
    }

    private static boolean overlaps(float x, float y, int tileX, int tileY) {
        // half a tile plus the player's half width of 0.3
        return Math.abs(x - tileX) < 0.8f && Math.abs(y - tileY) < 0.8f;
    }

    /**
     * Draws the tile and, while it is being mined, how far the mining has got.
     */
    public void renderBreakProgress(int tileX, int tileY, int tileZ, int dimension) {
        renderTile(tileX, tileY, tileZ, dimension);
        TileData data = Game.world.getTileEntity(tileX, tileY, tileZ, dimension);
        if (data.timer > 0 && data.hitPoints < data.maxHitPoints) {
            Renderer.setColor(0, 0, 0, 150);
            Renderer.drawRect(tileX * AppConfig.unitSize - Game.world.cameraX, tileY * AppConfig.unitSize - Game.world.cameraY,
                    AppConfig.unitSize * (1 - (float) data.hitPoints / data.maxHitPoints), AppConfig.unitSize / 8, 0);
        }
    }

    public void renderTile(int tileX, int tileY, int tileZ, int dimension) {
        TileData data = Game.world.getTileEntity(tileX, tileY, tileZ, dimension);
        Renderer.setColor(data.brightness, data.brightness, data.brightness);
        Renderer.drawTexture(textureKey, tileX * AppConfig.unitSize - Game.world.cameraX, tileY * AppConfig.unitSize - Game.world.cameraY,
                AppConfig.unitSize, AppConfig.unitSize, 0);
    }
}
