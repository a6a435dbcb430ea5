/*
 * Opens a URL in the desktop browser from a thread, choosing the launch command by the os.name
 * property, then sets Core.ui back from 2 to 0.
 */
package com.raldanor.core;

final class BrowserOpener implements Runnable {
	private final String url;

	BrowserOpener(String url) {
		this.url = url;
	}

	public final void run() {
		try {
			String os = System.getProperty("os.name").toLowerCase();
			if (os.indexOf("win") >= 0)
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
			if (os.indexOf("mac") >= 0)
				Runtime.getRuntime().exec("open " + url);
			if (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0) {
				String[] browsers = { "epiphany", "firefox", "mozilla", "konqueror", "netscape", "opera", "links",
						"lynx" };
				// The url is passed to the shell as $1 so it is never parsed as shell code
				StringBuffer cmd = new StringBuffer();
				for (int i = 0; i < browsers.length; i++) {
					if (i == 0) {
						cmd.append(String.format("%s \"$1\"", new Object[] { browsers[i] }));
					} else {
						// Yields epiphany "$1" || firefox "$1" || ..., so each browser is tried
						// only when the one before it fails.
						cmd.append(String.format(" || %s \"$1\"", new Object[] { browsers[i] }));
					}
				}
				// The second "sh" fills $0, which puts the url in $1.
				Runtime.getRuntime().exec(new String[] { "sh", "-c", cmd.toString(), "sh", url });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(Core.ui == 2) Core.ui = 0;
	}
}
