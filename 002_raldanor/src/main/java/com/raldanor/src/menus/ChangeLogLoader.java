/*
 * Fetches the changelog text for the running Options.applicationVersion on a background thread and
 * stores it on the ChangeLog it was given. Each line is echoed to standard output and the lines
 * are joined without separators. Literal backslash-n and backslash-t sequences are then turned
 * into real newline and tab characters. On any failure it returns the UI to index 0 with a
 * 1280x720 window and shows a banner.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Core;
import com.raldanor.core.Options;
import com.raldanor.src.Main;
import com.raldanor.src.UI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

final class ChangeLogLoader implements Runnable {
	
    private ChangeLog changeLog;
    
    ChangeLogLoader(ChangeLog cl) {
        changeLog = cl;
    }

    public final void run() {
    		try {
            URL url = new URL("https://launcher.vendor.example/changelog/" + Options.applicationVersion + ".txt");
            URLConnection con = url.openConnection();
            HttpURLConnection http = (HttpURLConnection)con;
            http.setRequestMethod("GET");
            BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
            String line;
            String text = "";
            // While there are more lines to read...
            while ((line = reader.readLine()) != null) {
                // Output from server
                System.out.println(line);
                text += line;
            }
            // Assigned only after the whole body is read, so a failure partway through leaves the
            // previous text in place; a body line such as Fixed\nbugs, written with a literal
            // backslash, becomes two lines.
            changeLog.changelogText = text.replace("\\n", "\n").replace("\\t", "\t");
        } catch (Exception e) {
        		UI.index = 0;
        		Main.setWindowSize(1280, 720);
        		Core.banner("Failed to get changelog.\t\tPlease try again");
        }
    }
}
