package com.raldanor.core;

/**
 * Picks a launch command by OS name; the three checks are independent ifs, not else-ifs.
 */
final class UrlOpener implements Runnable { // opens a url in the system browser
	private final String url;

	UrlOpener(final String url) { // constructor
        this.url = url;
    }


	public final void run() { // to be run async
        try {
            String os;
            if ((os = System.getProperty("os.name").toLowerCase()).indexOf("win") >= 0) { // if the system running this is windows
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "
                        + url); // execute this windows command line function to open a webpage
            }
            if (os.indexOf("mac") >= 0) { // if system is mac
                Runtime.getRuntime().exec("open " + url);
            }
            if (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0) { // if os is linux / unix
                Runtime rt = Runtime.getRuntime(); // java runtime
                String[] browsers = {"epiphany", "firefox", "mozilla", "konqueror", "netscape", "opera", "links",
                        "lynx"}; // common web browsers
                // Builds a shell chain, e.g. epiphany "$1" || firefox "$1" || ..., so each browser
                // is tried in order until one exits successfully.
                StringBuffer cmd = new StringBuffer(); // command building variable
                for (int i = 0; i < browsers.length; i++) { // for every browser name
                    if (i == 0) { // if its the first entry, don't append || which means or
                        cmd.append(String.format("%s \"$1\"", browsers[i])); // add entry to command
                    } else { // if its the n entry, append ||
                        cmd.append(String.format(" || %s \"$1\"", browsers[i])); // full command
                    }
                }
                // the url is passed as a positional argument so the shell never parses it
                rt.exec(new String[]{"sh", "-c", cmd.toString(), "sh", url}); // execute the full string
            }
        } catch (Exception e) { // catch the exception
            // Launch failures are only printed, so the menu reset below still runs.
            e.printStackTrace(); // print the exception
        }
        // Reset only if the link menu (2) is still shown, so a menu opened meanwhile is left
        // alone.
        if (Core.ui == 2) // if the menu is still open
            Core.ui = 0; // close the menu
    }
}
