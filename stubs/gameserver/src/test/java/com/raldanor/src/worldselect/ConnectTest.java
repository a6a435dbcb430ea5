/*
 * Starts the connecting screen and polls currentScreen every 100 ms for up to ten seconds: screen
 * 0 and a received Packet while the server runs, screen 1 after it stops or when none runs.
 */
package com.raldanor.src.worldselect;

import static org.junit.jupiter.api.Assertions.*;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.raldanor.src.Game;
import com.raldanor.src.ScreenManager;
import com.raldanor.src.World;
import com.raldanor.src.network.Packet;
import com.raldanor.stubs.GameServerStandIn;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The main menu's Connect: the connecting screen runs the real GameClient through ConnectTask
 * against the stand-in server on this machine.
 */
class ConnectTest {

    /** Connect as the main menu does, with the address field left empty. */
    static void connect() {
        Game.client.host = "";
        ScreenManager.currentScreen = 20;
        new ConnectingScreen().init();
    }

    static void waitForScreen(int screen) throws InterruptedException {
        for (int i = 0; i < 100 && ScreenManager.currentScreen != screen; i++) {
            Thread.sleep(100);
        }
        assertEquals(screen, ScreenManager.currentScreen);
    }

    @Test
    void connectsEntersTheGameAndLeavesWhenTheServerStops() throws Exception {
        Server server = GameServerStandIn.start();
        LinkedBlockingQueue<Object> received = new LinkedBlockingQueue<>();
        server.addListener(new Listener() {
            public void received(Connection connection, Object object) {
                received.add(object);
            }
        });
        try {
            connect();
            waitForScreen(0);
            assertTrue(World.multiplayer);
            assertEquals("127.0.0.1", Game.client.host);
            assertTrue(received.poll(5, TimeUnit.SECONDS) instanceof Packet, "handshake");
        } finally {
            server.stop();
        }
        waitForScreen(1);
    }

    @Test
    void serverDownReturnsToTheMainMenu() throws Exception {
        connect();
        waitForScreen(1);
        assertEquals("", Game.client.host);
    }
}
