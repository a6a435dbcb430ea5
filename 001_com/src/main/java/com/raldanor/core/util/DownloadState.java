/*
 * Static download and file-loading counters with no instances, shared by whatever reads or updates
 * them; reset zeroes the counts and byte totals.
 */
package com.raldanor.core.util;

/** Download counters shown by the engine's progress bar and debug overlay. */
public class DownloadState {
    public static boolean downloading = false;
    public static int finishedDownloads = 0, queuedDownloads = 0;
    public static int loadedFiles = 0, queuedFiles = 0;
    public static float downloadedBytes = 0, totalBytes = 0;
    public static float progress = 0;

    /**
     * Leaves downloading and progress as they are.
     */
    public static void reset() {
        finishedDownloads = 0;
        queuedDownloads = 0;
        loadedFiles = 0;
        queuedFiles = 0;
        downloadedBytes = 0;
        totalBytes = 0;
    }
}
