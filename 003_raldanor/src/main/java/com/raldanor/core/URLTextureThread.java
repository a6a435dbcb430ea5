/*
 * Background task that runs Download with the URL and the Options.cache path for name, then
 * registers a TextureLoad for that cached file in TextureLoad.needLoaded.
 */
package com.raldanor.core;

public class URLTextureThread implements Runnable{
	private String url = "";
	private String name = "";
	
	public URLTextureThread(String url, String name) {
		this.url = url;
		this.name = name;
	}

	@Override
	public void run() {

		new Download(url, Options.cache + name);
		TextureLoad.needLoaded.put(name, new TextureLoad(name, Options.cache + name, true));
	}
}
