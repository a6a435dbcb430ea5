/*
 * Starts com.raldanor.core.Boot in a separate JVM with a fresh home directory and a session the
 * web service does not know, so the main loop throws. It then checks three things: the process
 * exits with 0 within 60 seconds, it prints the crash reporter message, and crash.txt holds the
 * exception text.
 */
package com.raldanor.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class CrashTest {

    @Test
    void aCrashInTheMainLoopWritesCrashTxtAndOpensTheCrashReporter() throws Exception {
        Path home = Files.createTempDirectory("home");
        // Started with a session the web knows nothing of, the ownership check fails and the main
        // loop throws.
        Process launcher = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + home, "-Dversion=1.1", "-Dsessionid=x", "-Dsessionkey=y", "-Dsessiontoken=z",
                "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"), "-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
                "-Djavax.net.ssl.trustStorePassword=changeit", "com.raldanor.core.Boot").redirectErrorStream(true).start();
        // The output is read to its end before waiting, so the child cannot stall on a full output
        // pipe.
        String out = new String(launcher.getInputStream().readAllBytes());
        assertTrue(launcher.waitFor(60, TimeUnit.SECONDS));
        // An exit status of 0 shows the exception was caught and reported rather than ending the
        // JVM with an error.
        assertEquals(0, launcher.exitValue());
        assertTrue(out.contains("Opening Crash Reporter"), out);
        assertEquals("java.lang.Exception: Failed to verify ownership of this application", Files.readString(home.resolve("Velmora/cache/crash.txt")));
    }
}
