package com.raldanor.stubs;

/**
 * Stand-in for an app sold in the store: the web stand-in serves it as each app's main.jar. The
 * launcher starts it in the app's folder with standin-lib.jar on the class path; it marks the launch
 * there and exits.
 */
public class StandInApp {
    public static void main(String[] args) throws Exception {
        StandInLib.mark("launched", "session " + System.getProperty("sessionid"));
    }
}
