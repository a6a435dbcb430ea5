package com.raldanor.src.network;

import com.esotericsoftware.kryo.Kryo;

import java.util.HashMap;

/**
 * What both ends of a connection share: the classes sent, registered in the same order, and port,
 * which the client uses as its buffer sizes and as the connect timeout in milliseconds.
 */
public final class Protocol {
    public static int port = 5000;

    public static void register(Kryo kryo) {
        kryo.register(HashMap.class);
        kryo.register(Packet.class);
    }
}
