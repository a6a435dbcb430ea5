/*
 * Models one player. The constructor may restore position, name, team and health from a serialized
 * Object array. update() runs once per frame: it reads the ground tile, turns keyboard input into
 * velocity damped by friction, steps the walking animation, sends position packets in multiplayer,
 * and handles the damage cooldown and death. PlayerData holds the state that other code reads and
 * writes, and World updates each player after loading chunks around it. teleport() moves the
 * player and realigns the points used for movement checks and network sends. damage() applies
 * health loss at most once per half second.
 */
package com.raldanor.src;

import com.raldanor.core.AppConfig;
import com.raldanor.core.input.Input;
import com.raldanor.core.util.MathUtil;
import com.raldanor.core.storage.FileUtils;
import com.raldanor.core.time.FrameTimer;
import com.raldanor.src.blocks.TileData;
import com.raldanor.src.network.Packet;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import org.lwjgl.glfw.GLFW;

public final class Player {
    private String playerId = "0";
    /**
     * Velocity in tiles per second. Position advances by velocity times delta seconds, then
     * velocity is scaled by friction.
     */
    private float velocityX = 0.0f;
    private float velocityY = 0.0f;
    private float friction = 0.0f;
    public float prevX;
    public float prevY;
    /**
     * Sprite frame index. S sets 0 and W sets 2, while walking along x alternates between 1 and 3.
     */
    int animFrame = 0;
    /**
     * Position of the last multiplayer packet; a new packet goes out after 0.2 units of movement
     * from here.
     */
    private float lastSentX = 0.0f;
    private float lastSentY = 0.0f;
    private int animTimer = 0;
    /**
     * Horizontal mirroring, -1 or 1. A and D set it, and each step while walking along y flips it.
     */
    int facingSign = 1;
    /**
     * Position of the last animation step; the next step happens 0.3 units away from here.
     */
    private float stepX = 0.0f;
    private float stepY = 0.0f;
    /**
     * Last direction key handled: 0 is S, 1 is W, 2 is A and 3 is D. It keeps its value after keys
     * are released, and when several keys are held the last one checked, in the order A, D, S, W,
     * wins.
     */
    private int moveDirection = 0;
    /**
     * Set for the local player; only controlled players read input, move, send packets and handle
     * health.
     */
    boolean controlled = false;
    private float moveSpeed = 3.0f;
    /**
     * Brightness of the layer-1 tile entity at the rounded position; it keeps its last value where
     * no tile entity exists.
     */
    int lightLevel = 0;
    /**
     * Health seen at the last update; any change, up or down, flashes the HUD.
     */
    private int lastHealth = 0;
    public PlayerData data = new PlayerData();
    /**
     * Seconds left before damage() applies again.
     */
    private float damageCooldown = 0.0f;

    /**
     * The x argument becomes posY and y becomes posX. A local player is marked controlled, which
     * turns off the camera keys.
     */
    public Player(String id, String name, float x, float y, boolean local) {
        this.playerId = id;
        this.data.posX = y;
        this.data.posY = x;
        this.data.name = name;
        this.controlled = local;
        if (this.controlled) {
            Game.world.movementEnabled = false;
        }
        // Saved data is read only in single player, from savePath/playerData/<id>.dat.
        if (!World.multiplayer && new File(String.valueOf(World.savePath) + "/playerData/" + this.playerId + ".dat").exists()) {
            try {
                File file = new File(String.valueOf(World.savePath) + "/playerData/" + this.playerId + ".dat");
                if (!file.exists()) {
                    return;
                }
                ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(file));
                // Only the listed java.lang classes may be deserialized, and the trailing !*
                // rejects every other class. An array is matched by its element type, so the
                // Object[] passes.
                objectInputStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                        "java.lang.Object;java.lang.Number;java.lang.String;java.lang.Float;java.lang.Integer;"
                        + "java.lang.Long;java.lang.Double;java.lang.Short;java.lang.Byte;java.lang.Boolean;"
                        + "java.lang.Character;!*"));
                // Layout read: indexes 1 and 2 hold the position as Float, 3 the name, and 4 the
                // team and 5 the health as Integer; index 0 is not read.
                Object[] allData = (Object[])objectInputStream.readObject();
                objectInputStream.close();
                this.data.posX = ((Float)allData[1]).floatValue();
                this.data.posY = ((Float)allData[2]).floatValue();
                this.data.name = (String)allData[3];
                this.data.team = (Integer)allData[4];
                this.data.health = (Integer)allData[5];
                System.out.println("Loaded Player Data");
            }
            catch (Exception e) {
                // A read or cast failure is only printed. Fields assigned before the failure keep
                // their loaded values, and the rest keep the constructor arguments.
                e.printStackTrace();
            }
        }
    }

    public final void update() {
        TileData dt;
        // The id is copied into data every frame so that code reading PlayerData sees it.
        this.data.playerId = this.playerId;
        // Tile lookups use the rounded position in the player's own dimension, data.team.
        if ((dt = Game.world.getTileEntity(Math.round(this.data.posX), Math.round(this.data.posY), 1, this.data.team)) != null) {
            this.lightLevel = (int)dt.brightness;
        }
        // The ground tile's friction is the per-update fraction of velocity that is
        // kept.
        this.friction = Game.world.getBlock(Math.round(this.data.posX), Math.round(this.data.posY), 0, this.data.team).friction;
        // Other players only refresh light and friction; their position is not moved here.
        if (!this.controlled) {
            if (World.paused) {
            }
            return;
        }
        // Position before this frame's move, used at the end to undo a jump of more than one unit.
        this.prevX = this.data.posX;
        this.prevY = this.data.posY;
        if (this.controlled) {
            // Movement keys work only on screen 0, but velocity and position keep advancing with
            // friction on other screens.
            if (Game.world.playerStats.screen == 0) {
                if (Input.isKeyDown(GLFW.GLFW_KEY_A)) {
                    if (this.velocityX >= -this.moveSpeed) {
                        // Worked out, this sets velocityX to friction - moveSpeed; with speed 3
                        // and friction 0.8 it becomes -2.2. The guard skips it once velocity is
                        // already below -moveSpeed.
                        this.velocityX -= this.moveSpeed - this.friction + this.velocityX;
                    }
                    this.moveDirection = 2;
                }
                if (Input.isKeyDown(GLFW.GLFW_KEY_D)) {
                    if (this.velocityX <= this.moveSpeed) {
                        // Mirror of A: velocityX becomes moveSpeed - friction, which is 2.2 in the
                        // same example.
                        this.velocityX += this.moveSpeed - this.friction - this.velocityX;
                    }
                    this.moveDirection = 3;
                }
                if (Input.isKeyDown(GLFW.GLFW_KEY_S)) {
                    if (this.velocityY >= -this.moveSpeed) {
                        // The same rule on y: S gives friction - moveSpeed and W gives moveSpeed -
                        // friction.
                        this.velocityY -= this.moveSpeed - this.friction + this.velocityY;
                    }
                    this.moveDirection = 0;
                }
                if (Input.isKeyDown(GLFW.GLFW_KEY_W)) {
                    if (this.velocityY <= this.moveSpeed) {
                        this.velocityY += this.moveSpeed - this.friction - this.velocityY;
                    }
                    this.moveDirection = 1;
                }
            }
            // delta is in milliseconds, so at 2.2 units per second a 16 ms frame moves the player
            // 0.0352 units.
            this.data.posX += this.velocityX * (FrameTimer.delta / 1000.0f);
            this.data.posY += this.velocityY * (FrameTimer.delta / 1000.0f);
            // Damping comes after the move; with friction 0.8, a speed of 2.2 drops to 1.76 and
            // keeps shrinking while no key is held.
            this.velocityX *= this.friction;
            this.velocityY *= this.friction;
            // Values within 1e-6 of zero are snapped to 0 so that the damping ends instead of
            // decaying forever.
            if (this.velocityX < 1.0E-6 && this.velocityX > -1.0E-6) {
                this.velocityX = 0.0f;
            }
            if (this.velocityY < 1.0E-6 && this.velocityY > -1.0E-6) {
                this.velocityY = 0.0f;
            }
            // Player position in pixels for World: tile position times unitSize.
            Game.world.playerScreenX = this.data.posX * AppConfig.unitSize;
            Game.world.playerScreenY = this.data.posY * AppConfig.unitSize;
            if (this.moveDirection == 0) {
                this.animFrame = 0;
            }
            if (this.moveDirection == 1) {
                this.animFrame = 2;
            }
            if (this.moveDirection == 2) {
                this.facingSign = -1;
            }
            if (this.moveDirection == 3) {
                this.facingSign = 1;
            }
            // One animation step per 0.3 units walked: vertical movement flips facingSign and
            // horizontal movement alternates animFrame between 1 and 3.
            if (MathUtil.distance(this.data.posX, this.data.posY, this.stepX, this.stepY) > 0.3) {
                this.stepX = this.data.posX;
                this.stepY = this.data.posY;
                if (this.moveDirection <= 1) {
                    if (this.facingSign == 1) {
                        this.facingSign = -1;
                    } else {
                        this.facingSign = 1;
                    }
                } else if (this.animFrame == 1) {
                    this.animFrame = 3;
                } else {
                    this.animFrame = 1;
                }
            }
            // Position packets go out only after more than 0.2 units of movement since the last
            // one, sent over TCP with the keys x and y.
            if (World.multiplayer && MathUtil.distance(this.data.posX, this.data.posY, this.lastSentX, this.lastSentY) > 0.2) {
                this.lastSentX = this.data.posX;
                this.lastSentY = this.data.posY;
                Packet packet = new Packet();
                packet.set("x", this.data.posX);
                packet.set("y", this.data.posY);
                Game.client.client.sendTCP(packet);
            }
        }
        // The inventory tick, cooldown, health handling and jump check run only for the controlled
        // player, since other players returned above.
        this.data.inventory.tick();
        if (this.damageCooldown > 0.0f) {
            // The cooldown can end slightly below zero; damage() treats any value at or below 0 as
            // ready.
            this.damageCooldown -= FrameTimer.delta / 1000.0f;
        }
        if (this.lastHealth != this.data.health) {
            this.lastHealth = this.data.health;
            if (World.paused) {
            }
            Game.world.playerStats.hud.flashAlpha = 255;
        }
        // Death resets health to 10 without moving the player, and in single player it also calls
        // FileUtils.deletePlayerData for this id.
        if (this.data.health <= 0) {
            this.data.health = 10;
            if (!World.multiplayer) {
                FileUtils.deletePlayerData(this.playerId);
            }
        }
        // A move of more than one unit in a single update is undone. At 3 units per second, a 400
        // ms frame moves 1.2 units and is sent back to prevX, prevY.
        if (MathUtil.distance(this.data.posX, this.data.posY, this.prevX, this.prevY) > 1.0f) {
            this.teleport(this.data.team, this.prevX, this.prevY);
        }
    }

    /**
     * Sets the dimension and position together. lastSent moves to the target too, so no position
     * packet is sent until the player walks 0.2 units from there.
     */
    public final void teleport(int dimension, float x, float y) {
        this.data.team = dimension;
        this.data.posX = x;
        this.data.posY = y;
        this.prevX = x;
        this.prevY = y;
        this.data.posY = y;
        this.lastSentX = x;
        this.lastSentY = y;
        if (World.paused) {
        }
    }

    /**
     * Hits during the 0.5 s cooldown are dropped, not queued. The amount is subtracted as given,
     * so a negative amount raises health.
     */
    public final void damage(int amount) {
        if (this.damageCooldown <= 0.0f) {
            this.data.health -= amount;
            this.damageCooldown = 0.5f;
        }
    }
}
