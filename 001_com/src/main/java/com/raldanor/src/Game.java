package com.raldanor.src;

import com.raldanor.core.AppConfig;
import com.raldanor.core.FontAtlas;
import com.raldanor.core.Renderer;
import com.raldanor.core.screen.Screen;
import com.raldanor.core.time.FrameTimer;
import com.raldanor.core.util.MathUtil;
import com.raldanor.src.entity.Entity;
import com.raldanor.src.network.GameClient;
import com.raldanor.src.worldselect.ConnectingScreen;
import com.raldanor.src.worldselect.MainMenuScreen;
import com.raldanor.src.worldselect.OptionsScreen;
import com.raldanor.src.worldselect.WorldSelectScreen;

import java.io.File;

/**
 * The game: the one World and GameClient, the top-level screen switch that Window drives every
 * frame, and the game's textures. It is built once when booting ends; saves go under gameDir.
 */
public final class Game {
    public static Game instance;
    public static World world = new World();
    public static GameClient client = new GameClient();
    public String gameDir;

    private static final String[] TEXTURES = {"bedrock", "bricks", "bush", "bush_bottom", "dirt", "door", "door_y",
            "dry_basalt", "dry_bush", "fire_barrel", "grass", "ice", "lamp", "large_tree", "menuBackground", "pickaxe",
            "player", "red_flower", "rug", "sand", "snow", "stairs_down", "stairs_up", "stone", "stone_bricks",
            "stone_floor", "stone_side", "tall_grass", "tile_floor", "water", "wire", "wire_battery", "wire_led_off",
            "wire_led_on", "wood", "wooden_floor", "yellow_flower", "zombie"};
    /** Indexed by ScreenManager.currentScreen; 0 is the world itself. */
    private static final Screen[] screens = new Screen[21];
    private static int lastScreen = -1;
    private static int lastOverlay = 0;

    static {
        screens[1] = new MainMenuScreen();
        screens[2] = new OptionsScreen();
        screens[3] = new WorldSelectScreen();
        screens[20] = new ConnectingScreen();
    }

    public Game() {
        instance = this;
        gameDir = AppConfig.appDataDir;
        // options.txt lives in the game folder, also before any world is entered
        world.saveName = gameDir;
        screens[2].init();
        for (String name : TEXTURES) {
            FontAtlas.register("forgers:" + name, "assets/raldanor/game/textures/" + name + ".png");
        }
        FontAtlas.register("hud", "assets/raldanor/game/textures/hud.png");
    }

    /**
     * Enters the single-player world at World.savePath, making its folder on first start.
     */
    public void startWorld() {
        new File(World.savePath).mkdirs();
        world.reset();
    }

    public static void update() {
        if (ScreenManager.currentScreen == 0 && world.players != null) {
            world.update();
        }
    }

    /**
     * A screen is initialised once when it becomes current, then rendered every frame.
     */
    public static void render() {
        AppConfig.setOffset(AppConfig.screenWidth / 2, AppConfig.screenHeight / 2);
        int current = ScreenManager.currentScreen;
        if (current != lastScreen) {
            // Options returns to the screen it was opened from
            if (current == 2) {
                ScreenManager.pendingScreen = lastScreen;
            }
            lastScreen = current;
            if (screens[current] != null) {
                screens[current].init();
            }
        }
        if (current == 0) {
            renderWorld();
        } else if (screens[current] != null) {
            screens[current].render();
        }
    }

    private static void renderWorld() {
        int overlay = world.playerStats.screen;
        if (overlay != lastOverlay) {
            lastOverlay = overlay;
            if (overlay == 10) {
                world.playerStats.inventoryScreen.update();
            }
            if (overlay == 20) {
                world.playerStats.pauseScreen.update();
            }
            if (overlay == 30) {
                world.playerStats.gameScreen.init();
            }
        }
        float tile = AppConfig.unitSize;
        if (world.localPlayerId != "0") {
            world.cameraX = world.playerScreenX;
            world.cameraY = world.playerScreenY;
        }
        TileProperties dimension = world.dimensions[world.currentDimension];
        if (dimension != null) {
            for (int layer = 0; layer < 5; layer++) {
                world.renderLayer(layer);
            }
            for (Object entity : dimension.stateMap.values()) {
                ((Entity) entity).render();
            }
        }
        for (Object value : world.players.values()) {
            Player p = (Player) value;
            if (p.data.team != world.currentDimension) continue;
            // four walk frames side by side; a negative width mirrors the sprite
            Renderer.setColor(p.lightLevel, p.lightLevel, p.lightLevel);
            Renderer.drawSprite("forgers:player", p.data.posX * tile - world.cameraX, p.data.posY * tile - world.cameraY,
                    tile * p.facingSign, tile, p.animFrame * 32, 0, 4, 128, 0);
        }
        if (world.showGrid) {
            // lines on the tile edges, tiles being centred on whole coordinates
            Renderer.setColor(0, 0, 0, 60);
            float halfW = AppConfig.screenWidth / 2, halfH = AppConfig.screenHeight / 2;
            for (int x = (int) Math.floor((world.cameraX - halfW) / tile); x <= (world.cameraX + halfW) / tile; x++) {
                Renderer.drawRect((x + 0.5f) * tile - world.cameraX, 0, 1, AppConfig.screenHeight, 0);
            }
            for (int y = (int) Math.floor((world.cameraY - halfH) / tile); y <= (world.cameraY + halfH) / tile; y++) {
                Renderer.drawRect(0, (y + 0.5f) * tile - world.cameraY, AppConfig.screenWidth, 1, 0);
            }
        }
        world.playerStats.hud.render();
        if (overlay == 10) {
            // the panel slides in from the right edge
            world.inventorySlide += (1 - world.inventorySlide) * MathUtil.clamp(FrameTimer.delta / 150f, 0, 1);
            world.playerStats.inventoryScreen.render();
        } else {
            world.inventorySlide = 0;
        }
        if (overlay == 20) {
            world.playerStats.pauseScreen.render();
        }
        if (overlay == 30) {
            world.playerStats.gameScreen.render();
        }
    }
}
