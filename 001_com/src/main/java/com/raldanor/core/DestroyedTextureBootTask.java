/*
 * Waits five seconds on its own thread, then asks Boot for garbage collection.
 */
package com.raldanor.core;

final class DestroyedTextureBootTask implements Runnable {
    DestroyedTextureBootTask() {
    }

    public final void run() {
        try {
            Thread.sleep(5000);
        } catch (Exception e) {

        }

        Boot.requestGc();
    }
}
