package com.raldanor.core;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip {
	/**
	* Extracts a zip file specified by the zipFilePath to a directory specified by
	* destDirectory (will be created if does not exists)
	*/
	public static void unzip(String zipFilePath, String destDir) throws IOException {
	// mkdir creates only the last directory level.
	File dir = new File(destDir);
	// create output directory if it doesn't exist
	if(!dir.exists()) dir.mkdir();
	FileInputStream fis;
	fis = new FileInputStream(zipFilePath);
	ZipInputStream zis = new ZipInputStream(fis);
	// Entries whose canonical path leaves this base, e.g. "../x", are rejected and the stream is
	// closed before throwing.
	File base = new File(destDir + File.separator).getCanonicalFile();
	ZipEntry ze = zis.getNextEntry();
	while(ze != null){
	    String fileName = ze.getName();
	    File newFile = new File(destDir + File.separator + fileName);
	    if(!newFile.getCanonicalFile().toPath().startsWith(base.toPath())) {
	    	zis.close();
	    	throw new IOException("Zip entry is outside of the target directory: " + fileName);
	    }
	    //create directories for sub directories in zip
	    if(!ze.isDirectory())
	    	writeEntryToFile(zis, newFile.getPath());
	    else {
	    	new File(newFile.getPath()).mkdirs();
	    }
	    //close this ZipEntry
	    zis.closeEntry();
	    ze = zis.getNextEntry();
	}
	zis.close();
	}
	private static void writeEntryToFile(ZipInputStream zis, String destinationName) throws IOException {
		// An entry may come before, or without, the entry of its folder.
		new File(destinationName).getParentFile().mkdirs();
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destinationName));
		int len;
		// Copies in 4 KiB chunks; read returns -1 at the end of the current entry, not the whole
		// archive.
		byte[] buffer = new byte[4 * 1024];
		while ((len = zis.read(buffer)) != -1) {
		bos.write(buffer, 0, len);
		}
		bos.close();
	}
}
