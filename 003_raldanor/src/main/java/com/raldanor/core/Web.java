/*
 * Opens a URL directly on a BrowserOpener thread, or by default hands it to the Link menu by
 * setting Core.ui to 2.
 */
package com.raldanor.core;

import com.raldanor.core.menus.Link;

public class Web {
	public static void open(String url) {
		open(url, false);
	}

	public static void open(String url, boolean useHTMLMenu) {
		if(useHTMLMenu) {
			_open(url);
			return;
		} else {
			Link.url = url;
			Core.ui = 2;
		}
	}

	public static void _open(String url) {
		(new Thread(new BrowserOpener(url))).start();
	}
}
