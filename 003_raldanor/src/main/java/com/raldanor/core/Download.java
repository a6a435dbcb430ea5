/*
 * Downloads one resource per constructor call, blocking the caller. An http(s) address is
 * streamed, or "base64Image:" data is decoded, into a randomly numbered ".download" file in
 * Options.downloads. That file is then moved to the output path. Static counters are raised when
 * the call starts, lowered on failure and counted as done after the move. Core.process reads them
 * each frame to set inProgress and progress and to call resetStats.
 */
package com.raldanor.core;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

/**
 * @info File download storage and function.
 * */
public class Download {

    /**
     * Core.process treats downloads as running while fewer files are done than requested.
     */
    public static int _DownloadedFiles = 0;
    public static int _RequiredDownload = 0;

    public static boolean inProgress=true;
    public static int filesDownloaded = 0;
    public static int filesToDownload = 0;
    public static float totalBytes = 0, requiredBytes = 0;
    /**
     * The underscore byte totals are never cleared by resetStats, so they keep running totals
     * across batches.
     */
    public static float _totalBytes = 0, _requiredBytes = 0;
    public static float progress = 0;

    public static void resetStats() {
        Download.filesDownloaded = 0;
        Download.filesToDownload = 0;
        Download.totalBytes = 0;
        Download.requiredBytes = 0;
    }

    /**
     * @info Download File.
     * @param URL
     * - http(s) address or "base64Image:" data to download.
     * @param output
     * - Path the downloaded file is moved to.
     * */
    public Download(String URL, String output) {
        // Counts are raised before any work, and every failure path below lowers them again to
        // keep them balanced.
        inProgress = true;
        filesToDownload += 1;
        _RequiredDownload += 1;

        // If doesn't exist, create downloads folder.
        if (!new File(Options.downloads).exists()) {
            new File(Options.downloads).mkdirs();
        }

        try {
            // Create new .download file.
            boolean reserved = false;
            int useNumber = 0;
            while (!reserved) {
                // A random number from 0 to 10,000,000 names the temp file, and createNewFile
                // reserves it; on a clash another number is drawn.
                useNumber = (int) Math.round(Math.random() * 10000000);
                File downloadFile = new File(Options.downloads+useNumber+".download");
                if (!downloadFile.exists()) {
                    downloadFile.createNewFile();
                    reserved = true;
                }
            }

            // Create folders for output.
            String[] separated = output.split("/");
            // The folder path is every segment but the last, so "a/b/c.png" gives "a/b/"; an
            // output without a slash gives "".
            String folders = "";
            for (int i=0;i<separated.length-1;i++) {
                folders += separated[i]+"/";
            }
            File folder = new File(folders);
            folder.mkdirs();

            // URL Resource Types.
            if (URL.startsWith("https://") || URL.startsWith("http://")) {
                URL url = new URL(URL);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.setDoOutput(true);
                connection.connect();

                // Clear Output.
                Fs.ForceRemove(new File(output));

                try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                     FileOutputStream out = new FileOutputStream(Options.downloads+useNumber+".download")) {

                    // getContentLength returns -1 when the server sends no length, and that value
                    // is added to the required totals as it stands.
                    float dataLength = connection.getContentLength();
                    requiredBytes += dataLength;
                    _requiredBytes += dataLength;

                    byte dataBuffer[] = new byte[2048];
                    int bytesRead;
                    // Copying in 2048-byte chunks updates totalBytes as it goes, so the progress
                    // bar advances during the transfer.
                    while ((bytesRead = in.read(dataBuffer, 0, 2048)) != -1) {
                        out.write(dataBuffer, 0, bytesRead);
                        totalBytes += bytesRead;
                        _totalBytes += bytesRead;
                    }
                }
            }
            if (URL.startsWith("base64Image:")) {
                // Decoded data has no known length, so it counts as 5,000,000 bytes, added to both
                // required and received. substring(12) strips the 12-character "base64Image:"
                // prefix.
                requiredBytes += 5000000;
                _requiredBytes += 1;

                // Prepare File.
                File file = new File(Options.downloads+useNumber+".download");

                // Get Raw.
                byte[] decodedImg = Base64.getDecoder().decode(URL.substring(12));

                // Save.
                FileOutputStream imageOutFile = new FileOutputStream(file);
                imageOutFile.write(decodedImg);
                imageOutFile.flush();
                imageOutFile.close();

                totalBytes += 5000000;
                _totalBytes += 1;
            }

            // Slight Pause.
            Thread.sleep(1000);

            // Move.
            System.out.println("Preparing to move "+Options.downloads+useNumber+".download to "+output);
            // If the temp file has vanished, a new Download starts and adds its own counts. This
            // call's counts are then taken back so each request is counted once.
            File finishedFile = new File(Options.downloads+useNumber+".download");
            if (!finishedFile.exists()) {
                new Download(URL, output);
                filesToDownload -= 1;
                _RequiredDownload -= 1;
            } else {
                // The move is tried until output exists; a failed move ends the download as failed.
                while(!new File(output).exists()) {
                    System.out.println("Trying to move "+Options.downloads+useNumber+".download to "+output);

                    // Move To Output.
                    try {
                        // REPLACE_EXISTING overwrites a file at output, and a rethrown IOException
                        // reaches the outer catch, which undoes the counts.
                        Files.move(Paths.get(finishedFile.getPath()), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
                        System.out.println("Moved "+Options.downloads+useNumber+".download to "+output);
                    } catch (IOException s)
                    {
                        throw s;
                    }
                }

                // Count.
                filesDownloaded += 1;
                // A file counts as done only after it reaches the output path.
                _DownloadedFiles += 1;
            }
        } catch (Exception e) {
            // Reset Counter.
            filesToDownload -= 1;
            _RequiredDownload -= 1;

            // Request failed.
            e.printStackTrace();

            // Failures are printed and not rethrown, so the constructor always returns normally.
            return;
        }
    }

}
