package com.raldanor.stubs;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.raldanor.src.network.Packet;
import com.raldanor.src.network.Protocol;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Stand-in for Havoc's game server, which does not exist here (the game's DedicatedServer only
 * throws). A plain KryoNet server on this machine, TCP 54380 and UDP 54381, registering the same
 * classes in the same order through the game's own Protocol. It logs each Packet it receives and
 * relays it to the other connections; it keeps no game state.
 */
public class GameServerStandIn {

    public static Server start() throws IOException {
        Server server = new Server(Protocol.port, Protocol.port);
        Protocol.register(server.getKryo());
        server.addListener(new Listener() {
            public void connected(Connection connection) {
                System.out.println("Connected: " + connection.getRemoteAddressTCP());
            }

            public void received(Connection connection, Object object) {
                if (object instanceof Packet) {
                    System.out.println("Packet from " + connection.getRemoteAddressTCP() + ": " + contents((Packet) object));
                    server.sendToAllExceptTCP(connection.getID(), object);
                }
            }

            public void disconnected(Connection connection) {
                System.out.println("Disconnected: " + connection.getID());
            }
        });
        server.bind(54380, 54381);
        server.start();
        System.out.println("Game server stand-in on TCP 54380, UDP 54381");
        return server;
    }

    /** Packet offers no getter, so its map is read for the log. */
    private static String contents(Packet packet) {
        try {
            Field map = Packet.class.getDeclaredField("packet");
            map.setAccessible(true);
            return String.valueOf(map.get(packet));
        } catch (ReflectiveOperationException e) {
            return e.toString();
        }
    }

    public static void main(String[] args) throws IOException {
        start();
    }
}
