package com.raldanor.stubs;

import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for an app's library: the web stand-in serves it as standin-lib.jar. */
public class StandInLib {
    /** Prints text and writes it to the file name in the working folder. */
    public static void mark(String name, String text) throws Exception {
        System.out.println(name + ": " + text);
        Files.writeString(Path.of(name), text + "\n");
    }
}
