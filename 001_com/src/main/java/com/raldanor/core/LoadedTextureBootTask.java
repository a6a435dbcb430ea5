/*
 * Sleeps five seconds after a texture upload, then requests garbage collection from Boot.
 */
package com.raldanor.core;

final class LoadedTextureBootTask implements Runnable {
    LoadedTextureBootTask() {
    }

    public final void run() {
        try {
            Thread.sleep(5000);
        } catch (Exception e) {

        }

        Boot.requestGc();
    }
}
