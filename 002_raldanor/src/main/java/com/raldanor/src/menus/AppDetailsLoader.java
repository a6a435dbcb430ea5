/*
 * Runs on a background thread and fills App's shared static fields for the current
 * App.applicationID, using two requests made one after the other. First it records on the owner
 * whether the account owns the app, and stores the first response body in App.serverResponse. Then
 * it reads a per-app JSON descriptor and narrows App.mainFile down to the name of the file to
 * execute. Both stages clear App.loaded and neither sets it again, so that flag is left to other
 * code. A failure in the first stage is dropped without notice and the second stage still runs; a
 * failure in the second stage prints its stack trace.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

final class AppDetailsLoader implements Runnable {

    /**
     * The App instance whose owns flag is set here; every other result goes into static App
     * fields.
     */
    private App app;
    
    AppDetailsLoader(App owner) {
        app = owner;
    }

    public final void run() {
    		try {
    			// Marks the details as not loaded while the requests run.
    			App.loaded = false;
    			// Check whether the account owns this app.
    			app.owns = Account.ownsApp(App.applicationID);
                URL url = new URL("https://vendor.example/apps/json.php?id=" + App.applicationID);
                URLConnection con = url.openConnection();
                HttpURLConnection http = (HttpURLConnection)con;
                http.setRequestMethod("GET");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Now get the response
                http.connect();
                BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
                // Reset before reading so text from an earlier app does not remain; lines are
                // joined with no separator, so the body's newlines are dropped.
                App.serverResponse = "";
                String line;
                // While there are more lines to read...
                while ((line = reader.readLine()) != null) {
                    // Output from server
                    System.out.println(line);
                    App.serverResponse += line;
                }
            } catch (Exception e) {
            }
    		// Pull application data
            try {
    			App.loaded = false;
                URL url = new URL("https://pages.vendor.example/libs/reqs/" + App.applicationID + ".json");
                URLConnection con = url.openConnection();
                HttpURLConnection http = (HttpURLConnection)con;
                http.setRequestMethod("GET");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Now get the response
                http.connect();
                BufferedReader reader = new BufferedReader(new InputStreamReader(http.getInputStream()));
                // App.mainFile first holds the raw JSON text and is then overwritten with the
                // chosen file name; if parsing or a cast fails, it keeps the raw text.
                App.mainFile = "";
                String line;
                // While there are more lines to read...
                while ((line = reader.readLine()) != null) {
                    App.mainFile += line;
                }
                JSONParser parser = new JSONParser();
                // A top-level value that is not a JSON object throws a ClassCastException here,
                // which the catch below reports.
                JSONObject entry = (JSONObject) parser.parse(App.mainFile);
                // The platform entry wins, then the "all" entry, else main.jar; a missing entry is
                // skipped.
                if (entry.get(Core.platform) != null && ((JSONObject) entry.get(Core.platform)).get("execFile") != null) {
                		App.mainFile = (String) ((JSONObject) entry.get(Core.platform)).get("execFile");
                } else if (entry.get("all") != null && ((JSONObject) entry.get("all")).get("execFile") != null) {
                		App.mainFile =  (String) ((JSONObject) entry.get("all")).get("execFile");
                } else {
                		// Reached when neither key has an execFile, for example with {} or
                		// {"all":{}}; by contrast, {"all":{"execFile":"run.jar"}} with no platform
                		// key gives run.jar.
                		App.mainFile = "main.jar";
                }
                
                System.out.println(App.mainFile);
            } catch (Exception e) {
            	e.printStackTrace();
            }
    }
}
