/*
 * Drives single-player play end to end on a hidden 1024x576 window. Each test enters a fresh
 * World0 through Game.instance.startWorld with the player on a patch of plain grass around (100,
 * 100). It presses GLFW key codes through an Input callback, moves the mouse as Window would, and
 * runs Game.update, Game.render and Input.poll once per frame. Assertions read back tiles, tile
 * entities, entities, player data and files under a temporary home folder. World, player and
 * screen state are static and carry over between tests, so enter resets keys, mouse, saves and the
 * grass patch before each one.
 */
package com.raldanor.src;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.raldanor.core.AppConfig;
import com.raldanor.core.Boot;
import com.raldanor.core.CoreEngine;
import com.raldanor.core.input.Input;
import com.raldanor.core.input.Mouse;
import com.raldanor.core.storage.FileUtils;
import com.raldanor.core.time.FrameTimer;
import com.raldanor.src.blocks.TileData;
import com.raldanor.src.entity.GroundItem;
import com.raldanor.src.entity.Zombie;
import com.raldanor.src.item.Block;
import com.raldanor.src.save.SaveManager;
import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.opengl.GL;

/**
 * The single-player jobs through Game, as Window drives it: Game.update and Game.render each frame,
 * keys through the GLFW key callback and the mouse as Window passes it on. Needs a display (Xvfb).
 */
class GameTest {
    /**
     * Shared by all tests. AppConfig.appDataDir points here, so saves and options.txt land in it.
     */
    @TempDir
    static Path home;
    /**
     * One Input instance feeds every key event, as the GLFW key callback would.
     */
    static final Input keys = new Input();
    static final float W = 1024, H = 576;
    World world;
    Player player;

    @BeforeAll
    static void boot() {
        glfwInit();
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        glfwMakeContextCurrent(glfwCreateWindow((int) W, (int) H, "test", 0, 0));
        GL.createCapabilities();
        AppConfig.screenWidth = W;
        AppConfig.screenHeight = H;
        // Game takes this as its game folder, which is why options.txt is found at
        // home/options.txt.
        AppConfig.appDataDir = home + "/";
        // Fixed 16 ms frames keep movement and timers repeatable.
        FrameTimer.delta = 16;
        // Built once for all tests; it registers textures and sets Game.instance.
        new Game();
    }

    /** A fresh World0 with the player on plain grass at (100, 100) and the camera on it. */
    @BeforeEach
    void enter() {
        // Releases every key a test presses, so a test that failed mid-press leaves nothing held.
        for (int k : new int[] {45, 48, 55, 61, 65, 66, 68, 69, 71, 75, 77, 78, 80, 81, 83, 87, 256}) key(k, false);
        mouse(0, 0, 0, 0);
        // Saves are deleted first, so startWorld begins a new World0 rather than loading the
        // previous test's.
        deleteSaves();
        World.savePath = home + "/saves/World0";
        Game.instance.startWorld();
        ScreenManager.currentScreen = 0;
        world = Game.world;
        // One update runs before the player is read and one after the teleport, so the chunks
        // around (100, 100) exist before they are overwritten.
        Game.update();
        player = (Player) world.players.get(world.localPlayerId);
        player.teleport(0, 100, 100);
        Game.update();
        // Overwrites the 21x21 tiles from 90 to 110 with grass (9) on layer 0 and empty upper
        // layers, each with a matching fresh tile entity. Generated water, ice or trees then
        // cannot skew a test.
        for (int x = 90; x <= 110; x++) {
            for (int y = 90; y <= 110; y++) {
                // Chunks are keyed "cx**cy" by floorDiv by 16; for example, x 100 falls in chunk
                // 6, whose origin is 96.
                Chunk c = (Chunk) world.dimensions[0].tileMap.get(Math.floorDiv(x, 16) + "**" + Math.floorDiv(y, 16));
                for (int z = 0; z < 5; z++) {
                    c.blocks[x - c.originX][y - c.originY][z] = (byte) (z == 0 ? 9 : 0);
                    c.tileEntities[x - c.originX][y - c.originY][z] = new TileData();
                    c.tileEntities[x - c.originX][y - c.originY][z].type = c.blocks[x - c.originX][y - c.originY][z];
                }
            }
        }
        // The camera is centred on tile (100, 100), so clickTile's offsets from the screen centre
        // map onto tiles.
        world.cameraX = world.cameraY = 100 * AppConfig.unitSize;
        world.actionCooldown = 0;
        world.selectedSlot = 0;
        world.unloadDistantChunks = true;
    }

    static void key(int key, boolean down) {
        keys.invoke(0, key, 0, down ? GLFW_PRESS : GLFW_RELEASE, 0);
    }

    /**
     * One frame as Window runs it: update, render, then poll, so a pressed key becomes held.
     */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            Game.update();
            Game.render();
            Input.poll();
        }
    }

    /** Window's mouse, in pixels from the top left, for a point given from the screen centre. */
    static void mouse(float x, float y, int left, int right) {
        // Window's y runs down from the top, so a y measured upward from the centre becomes H/2 -
        // y.
        Mouse.update(W / 2 + x, H / 2 - y, left, right);
        // updateState turns the raw button states into this tick's click flags.
        CoreEngine.updateState();
    }

    /** A left or right click on a world tile, with the camera at (100, 100). */
    void clickTile(int x, int y, boolean left) {
        world.actionCooldown = 0;
        // Tile (102, 100) lies two tiles right of centre, so the mouse goes 2 * unitSize pixels to
        // the right.
        mouse((x - 100) * AppConfig.unitSize, (y - 100) * AppConfig.unitSize, left ? 1 : 0, left ? 0 : 1);
        // Only update runs, so the click is handled without a render before the button goes back
        // up.
        Game.update();
        mouse(0, 0, 0, 0);
    }

    @Test
    void walkingHasGroundFrictionIceSlidesAndWallsBlock() {
        // Key 68 is D, which walks toward +x.
        key(68, true);
        frames(20);
        key(68, false);
        float released = player.data.posX;
        frames(30);
        float grassSlide = player.data.posX - released;
        assertTrue(released > 100.5f);
        // Ice (29) under the player and on the tile ahead.
        world.setBlock(29, Math.round(player.data.posX), 100, 0, 0);
        world.setBlock(29, Math.round(player.data.posX) + 1, 100, 0, 0);
        key(68, true);
        frames(3);
        key(68, false);
        released = player.data.posX;
        frames(60);
        assertTrue(player.data.posX - released > 3 * grassSlide, "ice slides further");

        player.teleport(0, 100, 100);
        // A wall (2) on layer 1 at x 102. Tile.overlaps allows 0.8, so the player is held back
        // once x would pass 101.2, which falls between 101 and 101.5.
        world.setBlock(2, 102, 100, 1, 0);
        key(68, true);
        frames(80);
        key(68, false);
        assertTrue(player.data.posX > 101 && player.data.posX < 101.5f, "stopped by the wall at " + player.data.posX);
    }

    @Test
    void aRemotePlayerIsNotDrivenByTheLocalKeys() {
        // Created with false. Its x must stay at 103 while D drives the local player.
        Player remote = new Player("remote", "Remote", 100, 103, false);
        world.players.put("remote", remote);
        key(68, true);
        frames(20);
        key(68, false);
        // Removed before the assertions, so a failure cannot leave it in the shared world.
        world.players.remove("remote");
        assertEquals(103, remote.data.posX, 0.001);
        assertTrue(player.data.posX > 100.5f, "the local player walked");
    }

    @Test
    void aMinedOutCellIsLeftAloneByPickaxeSwitchAndBreak() {
        // Slot 0 holds one of the item that the assertion labels call the pickaxe.
        player.data.inventory.slots[0].block = Block.blocks[2096];
        player.data.inventory.slots[0].count = 1;
        // worn down: the next tick breaks the ground, before that frame's click
        world.getTileEntity(102, 100, 0, 0).hitPoints = 0;
        assertDoesNotThrow(() -> clickTile(102, 100, true), "pickaxe");
        // Worn down again for the right-click switch on the same cell.
        world.getTileEntity(102, 100, 0, 0).hitPoints = 0;
        assertDoesNotThrow(() -> clickTile(102, 100, false), "switch");
        assertEquals(0, world.getBlock(102, 100, 0, 0).id, "every layer empty");
        // Layer -1 asks breakBlock for the topmost layer; on an empty cell it must not throw.
        assertDoesNotThrow(() -> world.breakBlock(102, 100, -1, 0), "topmost layer");
    }

    @Test
    void timeKeysDaylightGridAndHotbar() {
        // At worldTime 12000 the grass shows a brightness of 248 (±1).
        world.worldTime = 12000;
        frames(2);
        assertEquals(248, world.getTileEntity(100, 100, 0, 0).brightness, 1);
        // Key 48, "0", sets the time back near 0.
        key(48, true);
        frames(1);
        key(48, false);
        frames(2);
        assertTrue(world.worldTime < 5);
        // 31 is one eighth of 248: the overworld's daylight floor of 1 set against its top of 8 in
        // TileProperties.
        assertEquals(31, world.getTileEntity(100, 100, 0, 0).brightness, 1, "night keeps the overworld's faint light");
        // Key 61, "=", runs time forward, and key 45, "-", runs it back.
        key(61, true);
        frames(10);
        key(61, false);
        float later = world.worldTime;
        assertTrue(later > 100);
        key(45, true);
        frames(10);
        key(45, false);
        assertTrue(later - world.worldTime > 90);
        // M shows the grid and N hides it.
        key(77, true);
        frames(1);
        assertTrue(world.showGrid);
        key(77, false);
        key(78, true);
        frames(1);
        assertFalse(world.showGrid);
        // Key 55, "7", selects the seventh slot, which is index 6.
        key(55, true);
        frames(1);
        assertEquals(6, world.selectedSlot);
    }

    @Test
    void placeMineDropToggleLightWiresAndWater() {
        // Five walls (2) go in; the click places one of them on layer 1.
        player.data.inventory.add(2, 5);
        clickTile(102, 100, true);
        assertEquals(2, world.getBlock(102, 100, 1, 0).id);
        frames(1);
        assertEquals(4, player.data.inventory.slots[0].count);

        player.data.inventory.slots[1].block = Block.blocks[2096];
        player.data.inventory.slots[1].count = 1;
        world.selectedSlot = 1;
        clickTile(102, 100, true);
        frames(1);
        assertEquals(0, world.getBlock(102, 100, 1, 0).id, "mined");
        // Mining leaves a GroundItem of type 2 among the dimension's entities.
        assertTrue(world.dimensions[0].stateMap.values().stream().anyMatch(e -> e instanceof GroundItem && ((GroundItem) e).itemType == 2));

        // Time 0, so daylight does not hide the lamp's light.
        world.worldTime = 0;
        world.setBlock(10, 100, 104, 1, 0);
        frames(2);
        // The lamp's level of 6 falls by one per tile: 3 at three tiles away, and nothing at
        // seven.
        assertEquals(6, world.getTileEntity(100, 104, 0, 0).lightLevel);
        assertEquals(3, world.getTileEntity(103, 104, 1, 0).lightLevel);
        assertEquals(0, world.getTileEntity(100, 111, 0, 0).lightLevel);
        assertTrue(world.getTileEntity(100, 104, 1, 0).brightness > 5 * world.getTileEntity(100, 111, 1, 0).brightness);
        world.breakBlock(100, 104, 1, 0);
        // The lamp's light is gone at once, without waiting for a frame.
        assertEquals(0, world.getTileEntity(100, 104, 0, 0).lightLevel, "light goes with its lamp");

        // Along row 100 on layer 1: a battery (25) at 103, wires (24) at 104 and 105, and an unlit
        // LED (26) at 106.
        world.setBlock(25, 103, 100, 1, 0);
        world.setBlock(24, 104, 100, 1, 0);
        world.setBlock(24, 105, 100, 1, 0);
        world.setBlock(26, 106, 100, 1, 0);
        frames(3);
        assertEquals(27, world.getBlock(106, 100, 1, 0).id, "the battery lights the LED through the wire");
        assertTrue(world.getTileEntity(106, 98, 0, 0).lightLevel > 0);
        // A right click on the battery switches it off, and the frames let the LED go dark.
        clickTile(103, 100, false);
        frames(15);
        assertEquals(26, world.getBlock(106, 100, 1, 0).id, "switched off");
        // This battery sits in column 96, the first column of chunk 6, and stays behind as the
        // player goes 30 tiles away.
        world.setBlock(25, 96, 101, 1, 0);
        player.teleport(0, 130, 100);
        assertDoesNotThrow(() -> frames(2), "walking off from a battery on a chunk edge");
        player.teleport(0, 100, 100);
        frames(2);

        // Water (8) at 96, beside a hole dug at 97 on layer 0, must flow into the hole within
        // three frames.
        world.setBlock(8, 96, 100, 0, 0);
        world.breakBlock(97, 100, 0, 0);
        frames(3);
        assertEquals(8, world.getBlock(97, 100, 0, 0).id, "water floods the hole");
    }

    @Test
    void inventoryAddsMergesAndFills() {
        // A two-slot inventory.
        FileUtils inventory = new FileUtils(2);
        assertTrue(inventory.add(3, 5));
        // The second add merges into slot 0 (5 + 2 = 7). Id 9 then takes slot 1, leaving no room
        // for id 20.
        assertTrue(inventory.add(3, 2));
        assertTrue(inventory.add(9, 1));
        assertFalse(inventory.add(20, 1));
        assertEquals(7, inventory.slots[0].count);
        // On tick, a slot whose count was set to 0 turns back into AIR, and it can then take id
        // 20.
        inventory.slots[1].count = 0;
        inventory.tick();
        assertSame(Block.AIR, inventory.slots[1].block);
        assertTrue(inventory.add(20, 1));
        assertEquals(20, inventory.slots[1].block.id);
    }

    @Test
    void inventorySwapsDropsPicksUpAndPickerAdds() {
        FileUtils inventory = player.data.inventory;
        inventory.add(3, 5);
        inventory.add(9, 2);
        // E opens the inventory overlay (screen 10), and 80 frames let the slide reach 1.
        key(69, true);
        frames(1);
        key(69, false);
        frames(80);
        assertEquals(1, world.inventorySlide, 0.01, "slid in");
        // slots as the inventory lays them out, its panel against the right edge
        float unit = W * 19.2f / 200, slot = unit / 1.9f, panelX = W / 2 - 2 * unit, rowY = 2 * unit;
        // Clicking slot 0 and then slot 1 swaps the stacks of 3 and 9.
        for (int i = 0; i < 2; i++) {
            mouse(panelX - 1.6f * unit + i * slot, rowY, 1, 0);
            frames(1);
            mouse(panelX - 1.6f * unit + i * slot, rowY, 0, 0);
            frames(1);
        }
        assertEquals(9, inventory.slots[0].block.id);
        assertEquals(3, inventory.slots[1].block.id);
        // With the mouse still over slot 1, Q empties it into five separate ground items.
        key(81, true);
        frames(1);
        key(81, false);
        assertSame(Block.AIR, inventory.slots[1].block);
        assertEquals(5, world.dimensions[0].stateMap.values().stream().filter(e -> e instanceof GroundItem).count());
        // The overlay is closed by hand, then 400 frames pass before the player steps onto each
        // item.
        world.playerStats.screen = 0;
        frames(400);
        // toArray copies the values, because picking an item up removes it from stateMap.
        for (Object item : world.dimensions[0].stateMap.values().toArray()) {
            player.teleport(0, ((GroundItem) item).posX, ((GroundItem) item).posY);
            frames(2);
        }
        assertEquals(5, Arrays.stream(inventory.slots).filter(s -> s.block.id == 3).mapToInt(s -> s.count).sum(), "walked over, picked up");

        // B opens the block picker. Clicking its first entry adds 999 of block 1 and closes the
        // picker.
        key(66, true);
        frames(1);
        key(66, false);
        float pickerUnit = unit / 1.5f;
        mouse(pickerUnit - 4 * unit, H / 2 - 1.2f * unit, 1, 0);
        frames(1);
        mouse(pickerUnit - 4 * unit, H / 2 - 1.2f * unit, 0, 0);
        frames(2);
        assertEquals(0, world.playerStats.screen);
        assertTrue(Arrays.stream(inventory.slots).anyMatch(s -> s.block.id == 1 && s.count == 999));
    }

    @Test
    void zombieHuntsAndKResetsHealthAndSave() {
        // G spawns a zombie, which must bite the player within five frames.
        key(71, true);
        frames(1);
        key(71, false);
        assertTrue(world.dimensions[0].stateMap.values().stream().anyMatch(e -> e instanceof Zombie));
        frames(5);
        assertTrue(player.data.health < 10, "bitten");
        // The zombies are cleared, then P saves.
        world.dimensions[0].stateMap.clear();
        key(80, true);
        frames(1);
        key(80, false);
        // The local player's file, named after its id.
        File save = new File(World.savePath + "/playerData/8453792.dat");
        assertTrue(save.exists());
        // K restores health to 10 and deletes the save.
        key(75, true);
        frames(2);
        key(75, false);
        assertEquals(10, player.data.health);
        assertFalse(save.exists());
    }

    @Test
    void saveRestoresPlayerAndTime() {
        // Team 1 is the dimension the player is in, here the one below.
        player.teleport(1, 103.5f, 98);
        player.data.health = 7;
        world.worldTime = 5000;
        key(80, true);
        frames(1);
        key(80, false);
        // startWorld loads the same World0 back from disk.
        Game.instance.startWorld();
        Player restored = (Player) Game.world.players.get("8453792");
        assertEquals(103.5f, restored.data.posX, 0.01);
        assertEquals(98, restored.data.posY, 0.01);
        assertEquals(7, restored.data.health);
        assertEquals(5000, Game.world.worldTime, 1);
        assertEquals(1, restored.data.team);
        frames(2);
        assertEquals(1, Game.world.currentDimension, "back in the underworld");
        // Counts open file descriptors around 20 saves, using the Unix form of the JVM's MXBean.
        long open = openFiles();
        for (int i = 0; i < 20; i++) assertTrue(SaveManager.save());
        assertTrue(openFiles() - open < 5, "each save closes its files");
    }

    static long openFiles() {
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    @Test
    void stairsLeadDownAndBackUp() {
        // Stairs down (14) on layer 1. At y 102.7 the player is 0.3 from the stair, inside the 0.8
        // overlap.
        world.setBlock(14, 100, 103, 1, 0);
        player.teleport(0, 100, 102.7f);
        frames(3);
        assertEquals(1, player.data.team);
        assertEquals(1, world.currentDimension);
        // The player lands half a tile above where it stood: 102.7 - 0.5.
        assertEquals(102.2f, player.data.posY, 0.01);
        // Chunks of dimension 1 are generated when the player arrives.
        assertFalse(world.dimensions[1].tileMap.isEmpty());
        world.setBlock(25, 100, 100, 1, 1);
        world.setBlock(26, 101, 100, 1, 1);
        frames(2);
        assertEquals(27, world.getBlock(101, 100, 1, 1).id, "a battery works below too");
        world.setBlock(2, 104, 100, 1, 1);
        world.breakBlock(104, 100, 1, 1);
        // The cell keeps a tile entity of type 0 rather than none.
        assertEquals(0, world.getTileEntity(104, 100, 1, 1).type, "a block broken below leaves an empty cell");
        GroundItem item = new GroundItem(100, 102.2f, 0, 0);
        item.itemType = 3;
        item.mergeTimer = -1;
        world.dimensions[1].stateMap.put(String.valueOf(item.id), item);
        frames(3);
        // The item must be picked up once, not once per frame.
        assertEquals(1, Arrays.stream(player.data.inventory.slots).filter(s -> s.block.id == 3).mapToInt(s -> s.count).sum(), "picked up once");
        // Stairs up (15) lead back to dimension 0, and the player lands at 103.3 + 0.5 = 103.8.
        world.setBlock(15, 100, 103, 1, 1);
        player.teleport(1, 100, 103.3f);
        frames(3);
        assertEquals(0, world.currentDimension);
        assertEquals(103.8f, player.data.posY, 0.01);
    }

    @Test
    void chunksAreDeterministicFullAndLinkedByStairs() {
        boolean linked = false;
        // Twelve origins, x = 16c and y = -32c for c from -6 to 5, in both dimensions.
        for (int c = -6; c < 6; c++) {
            for (int dimension = 0; dimension < 2; dimension++) {
                // Generating the same chunk twice must give the same blocks.
                Chunk a = chunk(c * 16, c * -32, dimension), b = chunk(c * 16, c * -32, dimension);
                assertTrue(Arrays.deepEquals(a.blocks, b.blocks));
                for (int x = 0; x < 16; x++) {
                    for (int y = 0; y < 16; y++) {
                        assertNotEquals(0, a.blocks[x][y][0]);
                        for (int z = 0; z < 5; z++) {
                            assertNotNull(Tile.tiles[a.blocks[x][y][z]]);
                            assertEquals(a.blocks[x][y][z], a.tileEntities[x][y][z].type);
                            // A down stair in dimension 0 must have an up stair at the same cell
                            // in dimension 1.
                            if (a.blocks[x][y][z] == 14) {
                                assertEquals(15, chunk(c * 16, c * -32, 1).blocks[x][y][z]);
                                linked = true;
                            }
                        }
                    }
                }
            }
        }
        // At least one of the twelve origins must hold a stair; Chunk places one in about one
        // chunk in four.
        assertTrue(linked);
    }

    static Chunk chunk(int x, int y, int dimension) {
        Chunk c = new Chunk();
        c.originX = x;
        c.originY = y;
        c.dimension = dimension;
        c.generate();
        return c;
    }

    @Test
    void menusWorldSelectAndOptions() throws Exception {
        ScreenManager.currentScreen = 1;
        Game.render();
        Game.render();
        // Here unit is 1024 * 19.2 / 140 = 140.4, so the button sits 46 pixels below the centre.
        button(0, -(int) ((W * 19.2f / 140) / 3));
        assertEquals(2, ScreenManager.currentScreen);
        Game.render();
        File options = new File(home + "/options.txt");
        // Entering Options wrote options.txt in the home folder.
        assertTrue(Files.readString(options.toPath()).contains("unloadchunks=true"));
        float unit = W * 19.2f / 140;
        // Clicks the unload-chunks toggle, 328.9 left of and 175.5 above the centre.
        mouse(-(unit * 2.2f + 20), 4f * (unit * 0.17f + 20), 1, 0);
        mouse(-(unit * 2.2f + 20), 4f * (unit * 0.17f + 20), 0, 0);
        Game.render();
        assertFalse(Game.world.unloadDistantChunks);
        assertTrue(Files.readString(options.toPath()).contains("unloadchunks=false"));
        Game.world.unloadDistantChunks = true;
        // This button returns to the main menu, the screen Options was opened from.
        button((int) (-unit * 2.5), (int) (-unit * 1.2));
        assertEquals(1, ScreenManager.currentScreen);
        Game.render();
        ScreenManager.currentScreen = 2;
        Game.render();
        // Opening Options again reads the value back from the file.
        assertFalse(Game.world.unloadDistantChunks, "read back from options.txt");
        Game.world.unloadDistantChunks = true;
        // A new Game applies options.txt when it is built.
        new Game();
        assertFalse(Game.world.unloadDistantChunks, "applied at start, before any screen");
        ScreenManager.currentScreen = 1;

        Game.render();
        // The centre button opens world select (3).
        button(0, 0);
        assertEquals(3, ScreenManager.currentScreen);
        // The button is already down when the list opens, and that must not count as a click.
        mouse(0, 0, 1, 0);
        Game.render();
        assertEquals(3, ScreenManager.currentScreen, "the click that opened the list lands on no button");
        assertFalse(new File(home + "/saves/World1").exists());
        deleteSaves();
        // With no saves left, rendering the list makes World0 and enters it.
        Game.render();
        assertTrue(new File(home + "/saves/World0").isDirectory(), "first start makes World0");
        assertEquals(0, ScreenManager.currentScreen);
        assertNotNull(Game.world.players.get("8453792"));

        ScreenManager.currentScreen = 3;
        Game.render();
        // Five frames with the button held, then two with it released, at (441, 276) from the
        // centre.
        for (int i = 0; i < 7; i++) {
            mouse(-(int) (-W / 2 + unit / 2), (int) (-H / 2 + unit / 6 / 2), i < 5 ? 1 : 0, 0);
            Game.render();
        }
        assertTrue(new File(home + "/saves/World1").isDirectory(), "New World");
        assertFalse(new File(home + "/saves/World2").exists(), "one click held for five frames, one world");
        // Cleared so the assertion shows that the click chose a world.
        World.savePath = "";
        int yOffset = (int) (unit * 3.8) / 2 - (int) (unit / 15);
        button((int) (-(unit * 2) / 3f), yOffset - (int) (unit / 5));
        assertTrue(World.savePath.matches(".*saves/World[01]"));
        assertEquals(0, ScreenManager.currentScreen);

        ScreenManager.currentScreen = 1;
        Game.render();
        // This button quits by clearing Boot.running, which is restored for later tests.
        button(0, -(int) (unit / 3) * 2);
        assertFalse(Boot.running, "Quit");
        Boot.running = true;
    }

    @Test
    void escapeOpensTheOptionsOverlayAndMainMenuLeaves() {
        // Escape (256) opens overlay 30 in the world.
        key(256, true);
        frames(1);
        key(256, false);
        assertEquals(30, world.playerStats.screen);
        float unit = W * 19.2f / 140;
        // Its main-menu button leaves the world and closes the overlay.
        button((int) (-unit * 2.5), (int) (-unit * 0.8));
        assertEquals(1, ScreenManager.currentScreen);
        assertEquals(0, world.playerStats.screen);
    }

    /** Hovers, presses and releases a button at (x, y) from the centre, one frame each. */
    static void button(float x, float y) {
        // One frame each, so the button sees hover, press and release in turn.
        mouse(x, y, 0, 0);
        Game.render();
        mouse(x, y, 1, 0);
        Game.render();
        mouse(x, y, 0, 0);
    }

    static void deleteSaves() {
        // Uses the core util deleteDirectory, not the inventory class imported here as FileUtils.
        com.raldanor.core.util.FileUtils.deleteDirectory(new File(home + "/saves"));
    }
}
