/*
 * Builds a Game and a JSON parser in the constructor without keeping either, and main creates one
 * such server before throwing an Error.
 */
package com.raldanor.src.server;

import com.raldanor.src.Game;

import org.json.simple.parser.JSONParser;

public class DedicatedServer {

    public DedicatedServer() {
        new Game();
        new JSONParser();
    }

    public static void main(String[] args) {
        new DedicatedServer();
        throw new Error("Unresolved compilation problems: \n\tTime cannot be resolved to a variable\n\tThe method start() is undefined for the type Core\n");
    }
}
