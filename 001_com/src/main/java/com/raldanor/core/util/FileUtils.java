package com.raldanor.core.util;

import com.raldanor.core.input.Window;
import com.raldanor.src.Game;
import com.raldanor.src.Tile;
import com.raldanor.src.TileProperties;
import com.raldanor.src.blocks.TileData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Holds the main window and its GLFW handle, the engine's file helpers (IO errors are printed,
 * not thrown) and the game's lighting.
 */
public class FileUtils {
    public static Window window;
    public static long windowHandle;

    /** Creates and shows the main window. */
    public static void createWindow(int width, int height) {
        window = new Window();
        windowHandle = window.createWindow(width, height, true);
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeFile(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteDirectory(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteDirectory(child);
        }
        file.delete();
    }

    /**
     * Game lighting. Relights the square of radius r around (x, y) in the current dimension: its
     * light levels are cleared, then raised again from every light source near enough to reach it.
     */
    public static void relight(float x, float y, int r) {
        TileProperties dimension = Game.world.dimensions[Game.world.currentDimension];
        if (dimension == null) {
            return;
        }
        int cx = Math.round(x), cy = Math.round(y);
        for (int tx = cx - r; tx <= cx + r; tx++) {
            for (int ty = cy - r; ty <= cy + r; ty++) {
                for (int z = 0; z < 5; z++) {
                    TileData data = Game.world.getTileEntity(tx, ty, z, Game.world.currentDimension);
                    if (data != null) {
                        data.setLevel(0);
                    }
                }
            }
        }
        // light reaches at most 8 tiles, the highest level
        for (int tx = cx - r - 8; tx <= cx + r + 8; tx++) {
            for (int ty = cy - r - 8; ty <= cy + r + 8; ty++) {
                for (int z = 0; z < 5; z++) {
                    TileData data = Game.world.getTileEntity(tx, ty, z, Game.world.currentDimension);
                    if (data != null && Tile.tiles[data.type].lightLevel > 0) {
                        spreadLight(tx, ty, Tile.tiles[data.type].lightRadius, Tile.tiles[data.type].lightLevel);
                    }
                }
            }
        }
    }

    /**
     * Lights the tiles around a source on every layer: level at the source, one less per tile of
     * distance, and nothing beyond radius.
     */
    public static void spreadLight(float x, float y, int radius, int level) {
        if (level <= 0 || Game.world.dimensions[Game.world.currentDimension] == null) {
            return;
        }
        int cx = Math.round(x), cy = Math.round(y);
        int reach = Math.min(radius, level);
        for (int tx = cx - reach; tx <= cx + reach; tx++) {
            for (int ty = cy - reach; ty <= cy + reach; ty++) {
                float distance = (float) Math.hypot(tx - cx, ty - cy);
                for (int z = 0; z < 5 && distance <= reach; z++) {
                    TileData data = Game.world.getTileEntity(tx, ty, z, Game.world.currentDimension);
                    if (data != null) {
                        data.raiseLevel(level - distance);
                    }
                }
            }
        }
    }
}
