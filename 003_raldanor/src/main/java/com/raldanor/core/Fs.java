package com.raldanor.core;

import java.io.File;

/**
 * @info File system helpers.
 * */
public class Fs {

    /**
     * @info Deletes a folder and all its contents.
     * @param file
     * - File to delete.
     * */
    public static boolean deleteFolder(File file) {
        // Children are deleted depth-first. status is false if any child or the folder itself
        // could not be removed.
        boolean status = true;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File path : files) {
                    boolean deleted = deleteFolder(path);
                    if (status && !deleted) {
                        status = false;
                    }
                }
            }
        }
        if (!ForceRemove(file)) {
            status = false;
        }
        return status;
    }

    /**
     * @info Gets the size of a folder.
     * @param file
     * - File to count.
     * */
    public static long folderSize(File file) {
        // The result is in thousands of bytes; 1,500,000 bytes gives 1500.
        return _folderSize(file)/1000;
    }
    public static long _folderSize(File file) {
        long size = 0;
        try {
            for (File _path : file.listFiles()) {
                if (_path.isFile()) {
                    size += _path.length();
                } else {
                    // Subfolders are no longer entered once the total passes 100,000,000,000
                    // bytes, but files are still added. A listing error returns the partial sum.
                    if (size <= 100000000000L) {
                        size += _folderSize(_path);
                    }
                }
            }
            return size;
        } catch (Exception e) { }
        return size;
    }

    /**
     * @info Forcely removes a file.
     * @param file
     * - File to remove.
     * */
    public static boolean ForceRemove(File file) {
        boolean gaveUp = false;
        int fails = 0;
        // Makes up to 11 delete attempts, pausing 1 ms after the third. Returns true once the file
        // is gone, false after giving up.
        while(file.exists() && !gaveUp) {
            file.delete();
            fails++;
            if (fails > 2) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (fails > 10) {
                    gaveUp = true;
                    System.out.println("Failed to delete file "+file.getAbsolutePath());
                }
            }
        }
        if (!gaveUp) {
            return true;
        } else {
            return false;
        }
    }

}
