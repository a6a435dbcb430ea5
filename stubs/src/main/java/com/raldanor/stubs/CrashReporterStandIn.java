package com.raldanor.stubs;

/**
 * Stand-in for the crash reporter the programs download as CrashReporter.jar (served by the web
 * stand-in). It sends nothing anywhere: it prints the report it is given and exits.
 */
public class CrashReporterStandIn {
    public static void main(String[] args) {
        System.out.println("Crash report: " + String.join(" ", args));
    }
}
