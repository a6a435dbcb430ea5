/*
 * Runnable that downloads the URL at one index of a JSON array into a folder, naming the file
 * after the text following the URL's last slash, and skipping the download when that file already
 * exists.
 */
package com.raldanor.src;

import com.raldanor.core.Download;

import java.io.File;

import org.json.simple.JSONArray;

public class MashDownload  implements Runnable
{
	private int index = 0;
	private JSONArray urls = null;
	private String folder = "";
	
	public MashDownload(int index, JSONArray urls, String folder)
	{
		this.index = index;
		this.urls = urls;
		this.folder = folder;
	}
	
	@Override
	public void run() 
	{
		String input = (String) urls.get(index);
		
		String[] parts = input.split("/");
		String lastPart = parts[parts.length - 1];
				
		if(!new File(folder+lastPart).exists())
			new Download((String) urls.get(index), folder+lastPart);
	}
}
