/*
 * Holds the game state: up to eight dimensions, each with a tileMap of 16×16 chunks keyed
 * "chunkX**chunkY" and a stateMap of entities keyed by id, plus players, camera, zoom and time of
 * day. reset() must run before update(), because it creates the players map that update()
 * iterates. Each frame, updateWorld() advances time, loads chunks around every player before
 * updating that player, updates entities, applies queued removals and rebuilds chunks when
 * flagged. update() then handles the local player, zoom, camera keys, mouse actions and hotkeys.
 * Tile methods find a chunk with floor(x/16) and a local index with round(x) − chunkX·16.
 */
package com.raldanor.src;

import com.raldanor.core.AppConfig;
import com.raldanor.core.input.Input;
import com.raldanor.core.input.Mouse;
import com.raldanor.core.util.MathUtil;
import com.raldanor.core.time.FrameTimer;
import com.raldanor.src.blocks.TileData;
import com.raldanor.src.entity.Entity;
import com.raldanor.src.entity.GroundItem;
import com.raldanor.src.entity.Zombie;
import com.raldanor.src.item.Block;
import com.raldanor.src.save.SaveManager;
import com.raldanor.src.gui.MenuState;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

public final class World {
    public boolean renderEnabled = true;
    public boolean movementEnabled = true;
    public float cameraX = 0.0f;
    public float cameraY = 0.0f;
    /**
     * Player position in pixels, written by Player.update().
     */
    public float playerScreenX = 0.0f;
    public float playerScreenY = 0.0f;
    /**
     * Camera speed in tiles per second; it is multiplied by unitSize to give pixels.
     */
    private static float cameraSpeed = 3.0f;
    /**
     * Inventory slot 0 to 6, chosen with keys 1 to 7; mouse actions use the item in this slot.
     */
    public int selectedSlot = 0;
    /**
     * The index is the dimension number. Slots start null and are filled on demand, with dimension
     * 0 filled in updateWorld and a player's dimension filled before chunks load around it.
     */
    public TileProperties[] dimensions = new TileProperties[8];
    public int currentDimension = 0;
    /**
     * Maps a player id string to its Player; it stays null until reset() runs.
     */
    public HashMap players;
    /**
     * Stays "0" until update() finds the controlled player; zoom and mouse actions are skipped
     * while it is "0".
     */
    public String localPlayerId;
    /**
     * Seconds until the next mouse action is allowed.
     */
    public float actionCooldown = 0.0f;
    /**
     * Zoom recomputed from worldTime each frame once the local player is known.
     */
    public float scale = 2.0f;
    public float accumulator = 0.0f;
    /**
     * Time of day from 0 up to 24000, where updateWorld wraps it back to 0.
     */
    public float worldTime = 0.0f;
    public float rain = 0.0f;
    public String saveName = "";
    public static String savePath = "";
    public float viewRange = 30.0f;
    /**
     * Set by the save key; it makes the next updateWorld rebuild every chunk of every dimension.
     */
    private boolean chunksDirty = false;
    public static boolean paused = false;
    public static boolean multiplayer = false;
    public MenuState playerStats = new MenuState();
    public float inventorySlide = 0.0f;
    public boolean showGrid = false;
    public boolean unloadDistantChunks = true;
    /**
     * Edge-detection flag so that G spawns once per press. It starts true, so holding G at startup
     * spawns nothing until the key is released.
     */
    private boolean zombieKeyHeld = true;
    private boolean respawnKeyHeld = false;
    /**
     * Stays true while P is up, so holding P saves only once.
     */
    private boolean saveKeyReleased = true;

    /**
     * Starts a new session: clears dimensions and players, sets the time to 8000, and calls
     * SaveManager.load() before the single-player player is built.
     */
    public final void reset() {
        playerStats.screen = 0;
        dimensions = new TileProperties[8];
        movementEnabled = true;
        currentDimension = 0;
        worldTime = 8000.0f;
        players = new HashMap();
        localPlayerId = "0";
        actionCooldown = 0.0f;
        rain = 0.0f;
        // Random start tile from 0 to 63 on each axis.
        int startY = (int)(Math.random() * 64.0);
        int startX = (int)(Math.random() * 64.0);
        SaveManager.load();
        if (!multiplayer) {
            // Single player always uses this same id, so the constructor looks for the same
            // playerData file in every session.
            String id = "8453792";
            // Passing startY first matches the constructor's swap, so posX = startX and posY =
            // startY.
            players.put(id, new Player(id, "Player", startY, startX, true));
        }
        int i = 0;
        // Resets each registered tile, skipping empty registry slots.
        while (i < Tile.tiles.length) {
            if (Tile.tiles[i] != null) {
                Tile.tiles[i].reset();
            }
            ++i;
        }
    }

    public final void update() {
        // The world simulation runs first, so the input below acts on this frame's positions.
        updateWorld();
        if (localPlayerId == "0") {
            // Looks for the controlled player. If several are controlled, the last one iterated is
            // kept; if none is, the zoom and mouse code below stays off this frame.
            for (Map.Entry entry : (Set<Map.Entry>) players.entrySet()) {
                Player p = (Player)entry.getValue();
                if (!p.controlled) continue;
                this.localPlayerId = (String)entry.getKey();
            }
        } else {
            // Once the local player is known, the view follows that player's dimension and creates
            // it if it is still empty.
            currentDimension = ((Player)players.get(localPlayerId)).data.team;
            if (dimensions[currentDimension] == null) {
                dimensions[currentDimension] = new TileProperties(currentDimension);
            }
        }
        if (actionCooldown > 0.0f) {
            // delta is in milliseconds and the cooldown is in seconds. The cooldown may end
            // slightly below zero.
            actionCooldown -= FrameTimer.delta / 1000.0f;
        }
        if (localPlayerId != "0" && dimensions[currentDimension] != null) {
            // Zoom peaks at worldTime 12000, where (1200 − 1200)² gives 10, clamped to 8. At 8000
            // it is 10 − 3.2 = 6.8, and at 0 it is 10 − 28.8, clamped to 0. The result is then
            // held between the dimension's frictionFactor and thickness.
            scale = MathUtil.clamp((float)(-2.0E-5 * Math.pow(worldTime / 10.0f - 1200.0f, 2.0) + 10.0), 0.0f, 8.0f);
            scale = MathUtil.clamp(this.scale, dimensions[currentDimension].frictionFactor, dimensions[currentDimension].thickness);
        }
        if (playerStats.screen == 0) {
            // unitSize is the screen size of a tile. At 16 ms, speed 3 and unitSize 32, the camera
            // moves 1.536 units per frame.
            if (movementEnabled) {
                if (Input.isKeyDown(GLFW.GLFW_KEY_LEFT)) {
                    cameraX -= FrameTimer.delta / 1000.0f * cameraSpeed * AppConfig.unitSize;
                }
                if (Input.isKeyDown(GLFW.GLFW_KEY_RIGHT)) {
                    cameraX += FrameTimer.delta / 1000.0f * cameraSpeed * AppConfig.unitSize;
                }
                if (Input.isKeyDown(GLFW.GLFW_KEY_DOWN)) {
                    cameraY -= FrameTimer.delta / 1000.0f * cameraSpeed * AppConfig.unitSize;
                }
                if (Input.isKeyDown(GLFW.GLFW_KEY_UP)) {
                    cameraY += FrameTimer.delta / 1000.0f * cameraSpeed * AppConfig.unitSize;
                }
            }
            // Mouse actions need a known local player, a loaded dimension and an expired cooldown,
            // and only clicks inside the window count.
            if (localPlayerId != "0" && dimensions[currentDimension] != null && actionCooldown <= 0.0f) {
                if (Mouse.leftDown && Mouse.mouseX >= 0.0 && Mouse.mouseX <= AppConfig.screenWidth && Mouse.mouseY >= 0.0 && Mouse.mouseY <= AppConfig.screenHeight) {
                    Player p2 = (Player)players.get(localPlayerId);
                    // The cooldown is set to the selected item's hardness before the use is tried,
                    // so a use that fails still waits.
                    actionCooldown = Block.blocks[p2.data.inventory.slots[selectedSlot].block.id].hardness;
                    // Screen to tile: with width 800, unitSize 32, Mouse.mouseX 432 and cameraX 64,
                    // (432−400)/32 + 64/32 = 3.
                    int blockX = Math.round(Math.round((Mouse.mouseX - AppConfig.screenWidth / 2.0f) / AppConfig.unitSize + cameraX / AppConfig.unitSize));
                    // Y is negated because screen y grows downward. With height 600, Mouse.mouseY 268
                    // and cameraY 64, −(−1 − 2) = 3.
                    int blockY = -Math.round(Math.round((Mouse.mouseY - AppConfig.screenHeight / 2.0f) / AppConfig.unitSize - cameraY / AppConfig.unitSize));
                    // The distance test comes first, so onUse is never called for a tile within
                    // 0.8 units of the player. One item is used up only when onUse returns true.
                    if (MathUtil.distance(blockX, blockY, ((Player)players.get(localPlayerId)).data.posX, ((Player)players.get(localPlayerId)).data.posY) >= 0.8 && Block.blocks[p2.data.inventory.slots[selectedSlot].block.id].onUse(blockX, blockY)) {
                        p2.data.inventory.slots[selectedSlot].count -= 1;
                    }
                }
                if (Mouse.rightDown && Mouse.mouseX >= 0.0 && Mouse.mouseX <= AppConfig.screenWidth && Mouse.mouseY >= 0.0 && Mouse.mouseY <= AppConfig.screenHeight) {
                    // Right click toggles a flag on the topmost block under the cursor, at most
                    // once every 0.5 s.
                    actionCooldown = 0.5f;
                    this.activateBlock(Math.round(Math.round((Mouse.mouseX - AppConfig.screenWidth / 2.0f) / AppConfig.unitSize + cameraX / AppConfig.unitSize)), -Math.round(Math.round((Mouse.mouseY - AppConfig.screenHeight / 2.0f) / AppConfig.unitSize - cameraY / AppConfig.unitSize)), -1, currentDimension);
                }
            }
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_P)) {
            if (saveKeyReleased) {
                // Saving also sets chunksDirty, so the next updateWorld rebuilds all chunks.
                chunksDirty = true;
                SaveManager.save();
                saveKeyReleased = false;
            }
        } else {
            saveKeyReleased = true;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_N)) {
            showGrid = false;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_M)) {
            showGrid = true;
        }
        // These keys set a non-zero screen. That stops the camera keys, mouse actions and the
        // player's movement keys, since those run only on screen 0.
        if (Input.isKeyDown(GLFW.GLFW_KEY_E)) {
            playerStats.screen = 10;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_B)) {
            playerStats.screen = 20;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_B)) {
            playerStats.screen = 20;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_ESCAPE)) {
            playerStats.screen = 30;
        }
        // 0 jumps to worldTime 0, while = and - shift it by 10 for each frame the key is held.
        if (Input.isKeyDown(GLFW.GLFW_KEY_0)) {
            worldTime = 0.0f;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_EQUAL)) {
            worldTime += 10.0f;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_MINUS)) {
            worldTime -= 10.0f;
        }
        // Keys 1 to 7 choose slots 0 to 6.
        if (Input.isKeyDown(GLFW.GLFW_KEY_1)) {
            selectedSlot = 0;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_2)) {
            selectedSlot = 1;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_3)) {
            selectedSlot = 2;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_4)) {
            selectedSlot = 3;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_5)) {
            selectedSlot = 4;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_6)) {
            selectedSlot = 5;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_7)) {
            selectedSlot = 6;
        }
        if (Input.isKeyDown(GLFW.GLFW_KEY_G)) {
            if (!zombieKeyHeld) {
                zombieKeyHeld = true;
                // Spawns a zombie at the truncated player position in the current dimension,
                // stored under the current Entity.entityCount.
                dimensions[currentDimension].stateMap.put(String.valueOf(Entity.entityCount), new Zombie((int)((Player)players.get(localPlayerId)).data.posX, (int)((Player)players.get(localPlayerId)).data.posY));
            }
        } else {
            zombieKeyHeld = false;
        }
        // Setting health to zero makes the next Player.update() reset it to 10 and, in single
        // player, call FileUtils.deletePlayerData; the held flag limits this to once per press.
        if (Input.isKeyDown(GLFW.GLFW_KEY_K)) {
            if (!respawnKeyHeld) {
                respawnKeyHeld = true;
                ((Player)players.get(localPlayerId)).data.health = 0;
                return;
            }
        } else {
            respawnKeyHeld = false;
        }
    }

    private void updateWorld() {
        // Dimension 0 always exists after this, even before any player is in it.
        if (dimensions[0] == null) {
            dimensions[0] = new TileProperties(0);
        }
        // delta/50 per frame, so a full 24000 day lasts 1,200,000 ms, which is 20 minutes.
        worldTime += FrameTimer.delta / 100.0f * 2.0f;
        // Reaching 24000 resets the time to exactly 0, dropping any overshoot.
        if (worldTime >= 24000.0f) {
            worldTime = 0.0f;
        }
        // Chunks around a player are loaded before the player updates, so the ground tile it reads
        // for friction is present.
        for (Map.Entry entry : (Set<Map.Entry>) players.entrySet()) {
            loadChunksAround(((Player)entry.getValue()).data.posX, ((Player)entry.getValue()).data.posY, ((Player)entry.getValue()).data.team);
            ((Player)entry.getValue()).update();
        }
        int i = 0;
        // Every entity in every non-null dimension updates, not just those in the viewed
        // dimension.
        while (i < dimensions.length) {
            if (dimensions[i] != null) {
                for (Map.Entry entry : (Set<Map.Entry>) dimensions[i].stateMap.entrySet()) {
                    ((Entity)entry.getValue()).update();
                }
            }
            ++i;
        }
        // Removals are applied after the entity loop so stateMap is not changed while being
        // iterated. Ids are unique, so a queued id is removed from whichever dimension holds it.
        while (Entity.removedIds.size() > 0) {
            for (TileProperties dimension : dimensions) {
                if (dimension != null) dimension.stateMap.remove(String.valueOf(Entity.removedIds.get(0)));
            }
            Entity.removedIds.remove(0);
        }
        // The flag is cleared first, so only a concurrent change during the rebuild sets it again.
        if (chunksDirty) {
            chunksDirty = false;
            int dim = 0;
            while (dim < dimensions.length) {
                if (dimensions[dim] != null) {
                    try {
                        for (Map.Entry chunk : (Set<Map.Entry>) dimensions[dim].tileMap.entrySet()) {
                            ((Chunk)chunk.getValue()).rebuild();
                        }
                    }
                    catch (ConcurrentModificationException e) {
                        // the chunk map changed during the rebuild; try again next tick
                        chunksDirty = true;
                    }
                }
                ++dim;
            }
        }
        // Reset to false on every tick, after all updates.
        SaveManager.saved = false;
    }

    /**
     * One pass per layer 0..4. New chunks are generated during the layer-0 pass, so later passes
     * already find them. The player's dimension is made first if it is still empty, as a loaded
     * player may stand in one.
     */
    private void loadChunksAround(float playerX, float playerY, int worldDimension) {
        if (dimensions[worldDimension] == null) {
            dimensions[worldDimension] = new TileProperties(worldDimension);
        }
        this.loadChunkRing(0, playerX, playerY, worldDimension);
        this.loadChunkRing(1, playerX, playerY, worldDimension);
        this.loadChunkRing(2, playerX, playerY, worldDimension);
        this.loadChunkRing(3, playerX, playerY, worldDimension);
        this.loadChunkRing(4, playerX, playerY, worldDimension);
    }

    /**
     * Scans a 7×7 block of chunks centred on the player's chunk. The inner 5×5 is loaded or
     * generated and ticked, and the outer ring at offset ±3 is removed when unloadDistantChunks is
     * set. With x = 40 the centre chunk column is 2, so columns 0 to 4 stay and columns -1 and 5
     * are removed.
     */
    private void loadChunkRing(int layer, float x, float y, int dimension) {
        int offsetX = -3;
        while (offsetX <= 3) {
            int offsetY = -3;
            while (offsetY <= 3) {
                if (offsetX >= -2 && offsetX <= 2 && offsetY >= -2 && offsetY <= 2) {
                    int chunkX = (int)Math.floor(x / 16.0f) + offsetX;
                    int chunkY = (int)Math.floor(y / 16.0f) + offsetY;
                    if (dimensions[dimension].tileMap.get(String.valueOf(chunkX) + "**" + chunkY) != null) {
                        Chunk ch = (Chunk)dimensions[dimension].tileMap.get(String.valueOf(chunkX) + "**" + chunkY);
                        // The inner 3×3 is marked active; nothing here clears the flag for chunks
                        // further out.
                        if (offsetX <= 1 && offsetX >= -1 && offsetY <= 1 && offsetY >= -1) {
                            ch.active = true;
                        }
                        // Chunk.update() runs once per layer pass, so five times per frame for
                        // each player whose range covers the chunk.
                        ch.update();
                        if (ch.blocks != null) {
                            int tileX = 0;
                            while (tileX < 16) {
                                int tileY = 0;
                                while (tileY < 16) {
                                    byte id = ch.blocks[tileX][tileY][layer];
                                    // Empty layer-0 cells are written as 21, but the local id is
                                    // still 0, so this pass uses Tile.tiles[0] for that cell.
                                    if (id == 0 && layer == 0) {
                                        ch.blocks[tileX][tileY][layer] = 21;
                                    }
                                    Tile tile = Tile.tiles[id];
                                    // Only cells with a tile entity are ticked and get their
                                    // collisions resolved, at world coordinates local + chunk·16.
                                    if (ch.tileEntities[tileX][tileY][layer] != null) {
                                        ch.tileEntities[tileX][tileY][layer].update(tileX + (chunkX << 4), tileY + (chunkY << 4), layer, dimension);
                                        tile.resolveCollisions(tileX + (chunkX << 4), tileY + (chunkY << 4), layer, dimension);
                                    }
                                    ++tileY;
                                }
                                ++tileX;
                            }
                        }
                    } else {
                        // A missing chunk is stored first and generated afterwards, with its
                        // origin in world tiles; its cells are ticked from the next pass on.
                        Chunk ch = new Chunk();
                        ch.originX = chunkX << 4;
                        ch.originY = chunkY << 4;
                        ch.dimension = dimension;
                        dimensions[ch.dimension].tileMap.put(String.valueOf(chunkX) + "**" + chunkY, ch);
                        ((Chunk)dimensions[ch.dimension].tileMap.get(String.valueOf(chunkX) + "**" + chunkY)).generate();
                    }
                } else if (unloadDistantChunks) {
                    int xx = (int)Math.floor(x / 16.0f) + offsetX;
                    int yy = (int)Math.floor(y / 16.0f) + offsetY;
                    if (dimensions[dimension].tileMap.get(String.valueOf(xx) + "**" + yy) != null) {
                        dimensions[0].tileMap.get(String.valueOf(xx) + "**" + yy);
                        dimensions[dimension].tileMap.remove(String.valueOf(xx) + "**" + yy);
                    }
                }
                ++offsetY;
            }
            ++offsetX;
        }
    }

    /**
     * Draws break progress for one layer over the chunks around the camera. With width 1024 and
     * unitSize 120, viewWidth = ceil(0.53) = 1, giving 3×3 chunks.
     */
    public final void renderLayer(int layer) {
        int viewWidth = (int)Math.ceil(AppConfig.screenWidth / AppConfig.unitSize / 16.0f);
        int xx = -viewWidth;
        while (xx <= viewWidth) {
            // Rows run from the top (yy = +view) down, and within each chunk y runs from 15 to 0,
            // so tiles with higher y are drawn before lower ones.
            int yy = viewWidth;
            while (yy >= -viewWidth) {
                float cameraTileX = this.cameraX / AppConfig.unitSize;
                float cameraTileY = this.cameraY / AppConfig.unitSize;
                // The camera position is converted from pixels to tiles and then to its chunk.
                int chunkX = (int)Math.floor(cameraTileX / 16.0f) + xx;
                int chunkY = (int)Math.floor(cameraTileY / 16.0f) + yy;
                if (dimensions[currentDimension].tileMap.get(String.valueOf(chunkX) + "**" + chunkY) != null) {
                    int x = 0;
                    while (x < 16) {
                        int y = 15;
                        while (y >= 0) {
                            if (x >= 0 && y >= 0) {
                                try {
                                    Chunk ch = (Chunk)dimensions[currentDimension].tileMap.get(String.valueOf(chunkX) + "**" + chunkY);
                                    byte id = ch.blocks[x][y][layer];
                                    Tile tile = Tile.tiles[id];
                                    tile.renderBreakProgress(x + (chunkX << 4), y + (chunkY << 4), layer, currentDimension);
                                }
                                catch (Exception e) {
                                    // tiles that cannot be drawn are skipped
                                }
                            }
                            --y;
                        }
                        ++x;
                    }
                }
                --yy;
            }
            ++xx;
        }
    }

    /**
     * Writes a block id at a world position: the cell's tile entity is told first, then the id is
     * stored. A missing chunk is ignored, and the tile entity in that cell must be non-null. For
     * example, x = 17.4 lands in chunk 1 at local index round(17.4) − 16 = 1.
     */
    public final void setBlock(int blockId, float x, float y, int layer, int dimension) {
        float blockXFloat = x;
        float blockYFloat = y;
        int chunkX = (int)Math.floor(blockXFloat / 16.0f);
        int chunkY = (int)Math.floor(blockYFloat / 16.0f);
        int x2 = Math.round(blockXFloat) - (chunkX << 4);
        int y2 = Math.round(blockYFloat) - (chunkY << 4);
        if (dimensions[dimension].tileMap.get(String.valueOf(chunkX) + "**" + chunkY) != null) {
            Chunk ch = (Chunk)dimensions[dimension].tileMap.get(String.valueOf(chunkX) + "**" + chunkY);
            ch.tileEntities[x2][y2][layer].place(x, y, (byte)blockId);
            ch.blocks[x2][y2][layer] = (byte)blockId;
        }
    }

    /**
     * Clears one cell and spawns its drops. With layer -1 the topmost non-empty layer is chosen;
     * an all-empty column or an empty target cell does nothing.
     */
    public final void breakBlock(float x, float y, int layer, int worldIndex) {
        int chunkX = (int)Math.floor(x / 16.0f);
        int chunkY = (int)Math.floor(y / 16.0f);
        int blockX = Math.round(x) - (chunkX << 4);
        int blockY = Math.round(y) - (chunkY << 4);
        if (dimensions[worldIndex].tileMap.get(String.valueOf(chunkX) + "**" + chunkY) != null) {
            Chunk ch = (Chunk)dimensions[worldIndex].tileMap.get(String.valueOf(chunkX) + "**" + chunkY);
            int l = layer;
            if (layer == -1) {
                // pick the topmost non-empty layer
                boolean b = true;
                for (int j = 4; j >= 0; --j) {
                    if (!b || ch.blocks[blockX][blockY][j] == 0) continue;
                    l = j;
                    b = false;
                }
            }
            if (l >= 0 && ch.blocks[blockX][blockY][l] != 0) {
                // The old tile is read before the cell is cleared, because its drop table decides
                // which items appear.
                byte prevTile = this.getBlock(x, y, l, worldIndex).id;
                ch.tileEntities[blockX][blockY][l].place(x, y, (byte)0);
                ch.blocks[blockX][blockY][l] = 0;
                // Each drop maps an item type to a count. Each item spawns at the broken position
                // with a random velocity in [-5, 5) on each axis and is stored under the current
                // Entity.entityCount.
                for (Map.Entry drop : (Set<Map.Entry>) Tile.tiles[prevTile].drops.entrySet()) {
                    int i = 0;
                    while (i < (Integer)drop.getValue()) {
                        int id = Entity.entityCount;
                        GroundItem g = new GroundItem(x, y, (float)Math.random() * 10.0f - 5.0f, (float)Math.random() * 10.0f - 5.0f);
                        g.itemType = (Integer)drop.getKey();
                        dimensions[worldIndex].stateMap.put(String.valueOf(id), g);
                        ++i;
                    }
                }
            }
        }
    }

    /**
     * Returns the tile at a world position. It returns Tile.tiles[0] when the dimension, chunk or
     * block array is missing, or when the id has no registered tile. For example, x = -3.2 lies in
     * chunk floor(-0.2) = -1 at local index -3 + 16 = 13.
     */
    public final Tile getBlock(float x, float y, int layer, int worldIndex) {
        byte block = 0;
        int chunkX = (int)Math.floor(x / 16.0f);
        int chunkY = (int)Math.floor(y / 16.0f);
        int blockX = Math.round(x) - (chunkX << 4);
        int blockY = Math.round(y) - (chunkY << 4);
        if (dimensions[worldIndex] != null && dimensions[worldIndex].tileMap.get(String.valueOf(chunkX) + "**" + chunkY) != null) {
            Chunk ch = (Chunk)dimensions[worldIndex].tileMap.get(String.valueOf(chunkX) + "**" + chunkY);
            if (ch.blocks == null) {
                return Tile.tiles[0];
            }
            block = ch.blocks[blockX][blockY][layer];
        }
        Tile b = Tile.tiles[block];
        if (b == null) {
            b = Tile.tiles[0];
        }
        return b;
    }

    /**
     * Returns null for a missing dimension, a missing chunk, a chunk without tile entities, or a
     * rounded local index of 16.
     */
    public final TileData getTileEntity(float x, float y, int layer, int worldIndex) {
        int chunkX = (int)Math.floor(x / 16.0f);
        int chunkY = (int)Math.floor(y / 16.0f);
        int blockX = Math.round(x) - (chunkX << 4);
        int blockY = Math.round(y) - (chunkY << 4);
        TileData blockData = null;
        if (dimensions[worldIndex] != null && dimensions[worldIndex].tileMap.get(String.valueOf(chunkX) + "**" + chunkY) != null) {
            Chunk ch = (Chunk)dimensions[worldIndex].tileMap.get(String.valueOf(chunkX) + "**" + chunkY);
            if (ch.tileEntities == null) {
                return null;
            }
            // A local index is never negative, because round(x) is at least chunkX·16. It reaches
            // 16 only when x rounds up into the next chunk: x = 15.6 gives chunk 0 and index 16.
            if (blockX < 16 && blockY < 16) {
                blockData = ch.tileEntities[blockX][blockY][layer];
            }
        }
        return blockData;
    }

    /**
     * Toggles a flag on the topmost non-empty layer at the position through Tile.toggleFlag,
     * passing coordinates truncated with (int). An empty column or a missing chunk does nothing.
     */
    private void activateBlock(float x, float y, int layer, int worldIndex) {
        float blockXFloat = x;
        float blockYFloat = y;
        int chunkX = (int)Math.floor(blockXFloat / 16.0f);
        int chunkY = (int)Math.floor(blockYFloat / 16.0f);
        int blockX = Math.round(blockXFloat) - (chunkX << 4);
        int blockY = Math.round(blockYFloat) - (chunkY << 4);
        if (dimensions[worldIndex].tileMap.get(String.valueOf(chunkX) + "**" + chunkY) != null) {
            Chunk ch = (Chunk)dimensions[worldIndex].tileMap.get(String.valueOf(chunkX) + "**" + chunkY);
            int l = -1;
            boolean b = true;
            for (int j = 4; j >= 0; --j) {
                if (!b || ch.blocks[blockX][blockY][j] == 0) continue;
                l = j;
                b = false;
            }
            if (l >= 0 && ch.blocks[blockX][blockY][l] != 0) {
                Tile.toggleFlag((int)x, (int)y, l, worldIndex);
            }
        }
    }
}
