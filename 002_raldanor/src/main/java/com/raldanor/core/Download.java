/*
 * Fetches a URL to a local path inside its constructor, blocking the calling thread until the
 * download ends. Bytes stream into a randomly numbered .download file under Options.downloads and
 * are then moved to the target path. Static counters shared with Core track files requested and
 * saved and bytes expected and received; Core.process compares _DownloadedFiles with
 * _RequiredDownload to decide whether the progress panel shows.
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

public class Download {
    public static int _DownloadedFiles = 0;
    public static int _RequiredDownload = 0;
    public static boolean inProgress = true;
    public static int filesDownloaded = 0;
    public static int filesToDownload = 0;
    public static float totalBytes = 0;
    public static float requiredBytes = 0;
    public static float progress = 0;
    /**
     * Clears only the display counters; _DownloadedFiles and _RequiredDownload, which Core.process
     * reads, keep their values.
     */
    public static void resetStats(){
        filesDownloaded = 0;
        filesToDownload = 0;
        totalBytes = 0;
        requiredBytes = 0;
    }
    public Download(String link, String path) {
        inProgress = true;
        // Counted before any work, so each failure path below has to subtract these again.
        filesToDownload++;
        _RequiredDownload++;

        if (!new File(Options.downloads).exists()) {
            new File(Options.downloads).mkdirs();
        }
        System.out.println("Downloading file: " + link + " to " + path);

        boolean available = false;

        int tempDownload = 0;
        try {
            // Draws random numbers up to 10,000,000 until one has no file yet, then creates that
            // file at once to claim the name.
            while (!available) {
                tempDownload = (int) Math.round(Math.random() * 10000000);
                File f = new File(Options.downloads + tempDownload + ".download");
                if (!f.exists()) {
                    f.createNewFile();
                    available = true;
                }
            }

            // Everything before the last '/' is the parent folder: for a/b/c.png it is a/b/.
            String[] paths = path.split("/");
            String _path = "";
            for (int i = 0; i < paths.length - 1; i++) {
                _path = _path + paths[i] + "/";
            }
            new File(_path).mkdirs();

            URL url = new URL(link);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");

            con.setDoOutput(true);

            con.connect();

            BufferedInputStream bis = new BufferedInputStream(con.getInputStream());

            FileOutputStream fos = new FileOutputStream(Options.downloads + tempDownload + ".download");
            // getContentLength gives -1 when the server sends no length.
            float fileSize = (float) con.getContentLength();
            requiredBytes = requiredBytes + fileSize;

            int count = 0;
            byte[] data = new byte[2048];
            while ((count = bis.read(data, 0, 2048)) != -1) {
                fos.write(data, 0, count);
                totalBytes = totalBytes + (float) count;
            }
            fos.close();
            bis.close();
            Thread.sleep(1000);
            System.out.println("Preparing to move " + Options.downloads + tempDownload + ".download to " + path);
            File file = new File(Options.downloads + tempDownload + ".download");
            if (file.exists()) {
                // Moves until path exists; a failed move fails the download.
                while (!new File(path).exists()) {
                    System.out.println("Trying to move " + Options.downloads + tempDownload + ".download to " + path);
                    try {
                        Files.move(Paths.get(file.getPath()), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                        System.out.println("Moved " + Options.downloads + tempDownload + ".download to " + path);
                    } catch (IOException e) {
                        throw e;
                    }
                }
                Options.console("Saved File " + link + " to " + path);
                filesDownloaded++;
                _DownloadedFiles++;
            }
            else {
                // Starts a fresh download for the same link and path, then takes back this
                // attempt's count so the request is counted once.
                new Download(link, path);
                filesToDownload--;
                _RequiredDownload--;
                Options.console("Failed to save file " + link + " to " + path + " .download does not exist");
            }

        } catch (Exception e) {
            // Any exception takes this download back out of the counts, so _DownloadedFiles can
            // still reach _RequiredDownload.
            filesToDownload--;
            _RequiredDownload--;
            e.printStackTrace();
        }
    }
}
