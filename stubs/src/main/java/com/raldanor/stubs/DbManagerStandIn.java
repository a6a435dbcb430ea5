package com.raldanor.stubs;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the BOM tool's database manager, downloaded as DBMANAGER.jar (served by the web
 * stand-in). It only marks that it was started, in its working folder, and exits.
 */
public class DbManagerStandIn {
    public static void main(String[] args) throws Exception {
        System.out.println("Database manager stand-in started");
        Files.writeString(Path.of("DBMANAGER.started"), "started\n");
    }
}
