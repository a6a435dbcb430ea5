/*
 * Deletes directory trees bottom-up with a retrying delete, and totals a tree's file sizes in
 * thousands of bytes.
 */
package com.raldanor.core;

import java.io.File;

public class Fs {
	public static void deleteFolder(File directoryToBeDeleted) {
		if (directoryToBeDeleted.isDirectory()) {
		    File[] allContents = directoryToBeDeleted.listFiles();
		    if (allContents != null) {
		        for (File file : allContents) {
		            deleteFolder(file);
		        }
		    }
		}
		// Runs after the children are gone, so the directory is empty by now.
		ForceRemove(directoryToBeDeleted);
	}

	public static long folderSize(File directory) {
		return _folderSize(directory)/1000;
	}
	
	public static long _folderSize(File directory) {
	    long length = 0;
	    try {
	    for (File file : directory.listFiles()) {
	        if (file.isFile())
	            length += file.length();
	        else if(length<=100000000000l) {
	            length += _folderSize(file);
	        }
	    }
	    }catch(Exception e) {}
	    return length;
	}

	public static void ForceRemove(File file) {
		int attempts = 0;
		boolean exit = false;
		while(file.exists()&&!exit) {
			file.delete();
			attempts++;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// Tries deleting every 50 ms and gives up after 21 attempts, about one second,
			// printing rather than throwing.
			if(attempts>20) {
				exit = true;
				System.out.println("Failed to delete file "+file.getAbsolutePath());
			}
		}
	}
}
