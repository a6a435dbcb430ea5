package com.raldanor.src;

import com.raldanor.src.blocks.TileData;

/**
 * 16x16 cells of 5 layers: tile ids in blocks and a tile entity for every cell in tileEntities.
 * Both stay null until generate.
 */
public final class Chunk {
    public byte[][][] blocks;
    public TileData[][][] tileEntities;
    public boolean active = false;
    public int originX;
    public int originY;
    public int dimension;

    /**
     * Fills the chunk from its origin and dimension alone, so a dropped chunk comes back the same.
     * Dimension 0 has water, sand, grass, snow and ice with trees, bushes and flowers; the others
     * are stone floors and basalt with stone walls. One chunk in four holds a stair at the same
     * tile in dimensions 0 and 1, down in the one and up in the other.
     */
    public void generate() {
        blocks = new byte[16][16][5];
        tileEntities = new TileData[16][16][5];
        int stairX = Integer.MIN_VALUE, stairY = 0;
        if (random(originX, originY, 7) < 0.25f) {
            stairX = originX + 2 + (int) (random(originX, originY, 8) * 12);
            stairY = originY + 2 + (int) (random(originX, originY, 9) * 12);
        }
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                int wx = originX + x, wy = originY + y;
                boolean nearStair = Math.abs(wx - stairX) <= 1 && Math.abs(wy - stairY) <= 1;
                if (dimension == 0) {
                    float height = noise(wx, wy, 24, 1), cold = noise(wx, wy, 48, 2), r = random(wx, wy, 3);
                    if (height < 0.25f) {
                        blocks[x][y][0] = (byte) (cold < 0.3f ? 29 : 8);
                    } else if (height < 0.32f) {
                        blocks[x][y][0] = 3;
                    } else if (cold < 0.3f) {
                        blocks[x][y][0] = 31;
                        blocks[x][y][1] = (byte) (r < 0.02f ? 17 : r < 0.05f ? 12 : 0);
                    } else {
                        blocks[x][y][0] = (byte) (random(wx, wy, 4) < 0.05f ? 20 : 9);
                        blocks[x][y][1] = (byte) (r < 0.02f ? 17 : r < 0.08f ? 30 : r < 0.10f ? 7 : r < 0.11f ? 22 : r < 0.12f ? 23 : 0);
                    }
                } else {
                    blocks[x][y][0] = (byte) (noise(wx, wy, 12, 5) < 0.4f ? 13 : 1);
                    blocks[x][y][1] = (byte) (noise(wx, wy, 8, 6) > 0.62f ? 16 : 0);
                }
                if (nearStair) {
                    blocks[x][y][1] = 0;
                    if (wx == stairX && wy == stairY && dimension <= 1) {
                        blocks[x][y][1] = (byte) (dimension == 0 ? 14 : 15);
                    }
                }
                for (int z = 0; z < 5; z++) {
                    tileEntities[x][y][z] = new TileData();
                    tileEntities[x][y][z].type = blocks[x][y][z];
                }
            }
        }
    }

    public void update() {
    }

    public void rebuild() {
    }

    /** A fixed value in 0..1 for each whole position and salt. */
    private static float random(int x, int y, int salt) {
        int h = x * 374761393 + y * 668265263 + salt * 982451653;
        h = (h ^ (h >>> 13)) * 1274126177;
        return ((h ^ (h >>> 16)) & 0xFFFF) / 65536f;
    }

    /** Smooth values in 0..1, blended between a grid of random points scale tiles apart. */
    private static float noise(int x, int y, int scale, int salt) {
        int gx = Math.floorDiv(x, scale), gy = Math.floorDiv(y, scale);
        float fx = (x - gx * scale) / (float) scale, fy = (y - gy * scale) / (float) scale;
        float top = random(gx, gy, salt) + (random(gx + 1, gy, salt) - random(gx, gy, salt)) * fx;
        float bottom = random(gx, gy + 1, salt) + (random(gx + 1, gy + 1, salt) - random(gx, gy + 1, salt)) * fx;
        return top + (bottom - top) * fy;
    }
}
