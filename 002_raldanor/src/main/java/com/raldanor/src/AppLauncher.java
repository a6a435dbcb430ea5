/*
 * Prepares and starts one application on a background thread, then clears Application.JobRunning
 * when it finishes, fails, or finds the platform unsupported. It checks ownership through
 * Account.ownsApp and downloads the app's requirement JSON into the app folder. It then compares
 * the local version file with the server's version and wipes the folder when they differ.
 * Commands, libraries, game files and assets are taken from the section named by Core.platform and
 * from the "all" section. Finally it hands off to Application.java or Application.binary according
 * to the "type" field. Progress is reported through the shared Application.processText, and
 * waiting relies on the static Download.inProgress flag.
 */
package com.raldanor.src;

import com.raldanor.core.Account;
import com.raldanor.core.Analytics;
import com.raldanor.core.Core;
import com.raldanor.core.Download;
import com.raldanor.core.Fs;
import com.raldanor.core.Options;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Scanner;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

final class AppLauncher implements Runnable{

    /**
     * appId names the app folder and the requirement file. autoLaunch is passed unchanged to
     * Application.java or Application.binary.
     */
    private String appId; private boolean autoLaunch;

    AppLauncher(String appId, boolean autoLaunch){
        this.appId = appId; this.autoLaunch = autoLaunch;
    }

    @Override
    public final void run() {
        // An unowned app stops the launch. In speed-launch mode there is no banner; the message is
        // shown through processText for ten seconds and then the JVM exits, so the JobRunning
        // reset below is reached only in normal mode.
        if(!Account.ownsApp(appId)){
            Analytics.Log("User does not own " + appId);
            if(!Application.speedLaunch) {
                Core.banner("You do not own this application");
            }else{
                Application.processText = "You do not own this application";
                try {Thread.sleep(10000);} catch (InterruptedException e) {e.printStackTrace();}
                System.exit(0);
            }
            Application.JobRunning = false;
            return;
        }
        //Begin app launch procedures
        try{
            // Default executable name relative to the app folder, used when the platform section
            // has no "execFile".
            String mainFile = "main.jar";
            String launcherPath = Options.homePATH + "Launcher/";
            String appPath = launcherPath + "app/" + appId + "/";
            File appDir = new File(appPath);
            // The folder must exist before the requirement file is downloaded into it.
            if(!appDir.exists()){ appDir.mkdirs(); }
            //Set up json object from server request
            new Download("https://launcher-pages.example/libs/reqs/" + appId + ".json", appPath + appId + "_req.json");

            // Below is the verification procedure for requirements
            File jsonFile = new File(appPath + appId + "_req.json");
            // Lines are joined without separators. This is enough for the parser because JSON line
            // breaks only separate tokens.
            Scanner reader = new Scanner(jsonFile);
            String data = "";
            while (reader.hasNextLine()) {
                data += reader.nextLine();
            }
            reader.close();
            //----------------- actual parsing ------------------
            JSONParser parser = new JSONParser();
            JSONObject reqObject = (JSONObject) parser.parse(data);
            //Check if the game is supported
            String supportedPlatforms = (String) reqObject.get("supported");
            // "supported" is one string tested by substring, so with a value such as "windows
            // linux" a platform of "linux" passes.
            if (!supportedPlatforms.contains(Core.platform)){
                Analytics.Log("This game is not supported on your platform");
                Core.banner("This game is not supported on your platform");
                Application.JobRunning = false;
                return;
            }

            //Compares local version to server
            boolean reinstall = false;
            // A missing version file throws here and forces a reinstall. A missing "version" key
            // also forces it, because equals(null) is false.
            try {
                jsonFile = new File(appPath + "version");
                reader = new Scanner(jsonFile);
                data = "";
                while (reader.hasNextLine()) {
                    data += reader.nextLine();
                }
                reader.close();
                if(!data.equals((String) reqObject.get("version"))){ reinstall=true; }
            } catch (Exception e) {
                e.printStackTrace();
                //If a version file does not exist, lets bash the files
                reinstall = true;
            }
            if(reinstall) {
                // Deleting the folder also removes the requirement file just downloaded, which is
                // why it is written back from the parsed object below.
                if (appDir.exists()) { Fs.deleteFolder(appDir);}//Delete app directory
                appDir.mkdirs();//Regenerate app directory
                //Rewrite the req file
                try {
                    FileWriter file = new FileWriter(appPath + appId + "_req.json");
                    file.write(reqObject.toJSONString());
                    file.close();
                } catch (IOException e) {
                }
            }

            //Executes commands
            if(((JSONObject)reqObject.get(Core.platform)).get("commands") != null) {
                JSONObject app = (JSONObject) reqObject.get(Core.platform);
                JSONObject commands = (JSONObject) app.get("commands");
                JSONArray preDownload = (JSONArray) commands.get("preDownload");
                for (int t = 0; t < preDownload.size(); t++) {
                    String comd = String.valueOf(preDownload.get(t));
                    System.out.println(comd);
                    // Each command is split on single spaces with no quoting and runs inside the
                    // app folder. Standard output is read to its end, so the loop waits for the
                    // process to close it.
                    ProcessBuilder builder = new ProcessBuilder(comd.split(" "));
                    builder.directory(new File(appPath));
                    Process process = builder.start();
                    BufferedReader reader1 = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    StringBuilder builder1 = new StringBuilder();
                    String line = null;
                    while ((line = reader1.readLine()) != null) {
                        builder1.append(line);
                        builder1.append(System.getProperty("line.separator"));
                    }
                    String result = builder1.toString();
                    System.out.println(result);
                }
            }

            //Downloads Libraries
            Application.processText = "Downloading Application Libraries";
            // Each of the three passes starts one MashDownload thread per entry and then polls
            // Download.inProgress. A pass does not end while that flag is set.
            int timesToRun = 3;//Repeat the downloads three times
            while (timesToRun > 0) {
                timesToRun--;
                //----------Download libraries----------

                JSONArray libs = (JSONArray) ((JSONObject) reqObject.get(Core.platform)).get("libraries");
                if (libs != null) {
                    for (int i = 0; i < libs.size(); i++) {
                        // Libraries go to a folder under homePATH shared by all apps. Game files
                        // go to the app folder, and assets to its assets subfolder.
                        new Thread(new MashDownload(i, libs, Options.homePATH + "assets/bin/java/")).start();
                    }
                }
                //----------Download Game----------
                JSONArray game = (JSONArray) ((JSONObject) reqObject.get(Core.platform)).get("game");
                if (game != null) {
                    for (int i = 0; i < game.size(); i++) {
                        new Thread(new MashDownload(i, game, appPath)).start();
                    }
                }
                //----------Download Assets----------
                JSONArray assets = (JSONArray) ((JSONObject) reqObject.get(Core.platform)).get("assets");
                if (assets != null) {
                    for (int i = 0; i < assets.size(); i++) {
                        new Thread(new MashDownload(i, assets, appPath + "assets/")).start();
                    }
                }
                //Wait for process to finish
                while (Download.inProgress) {
                    Thread.sleep(100);
                }
            }
            //Universal libraries and game assets
            timesToRun = 3;//Repeat the downloads three times
            while (timesToRun > 0) {
                timesToRun--;
                //----------Download libraries----------

                JSONArray libs = (JSONArray) ((JSONObject) reqObject.get("all")).get("libraries");
                if (libs != null) {
                    for (int i = 0; i < libs.size(); i++) {
                        new Thread(new MashDownload(i, libs, Options.homePATH + "assets/bin/java/")).start();
                    }
                }
                //----------Download Game----------
                JSONArray game = (JSONArray) ((JSONObject) reqObject.get("all")).get("game");
                if (game != null) {
                    for (int i = 0; i < game.size(); i++) {
                        new Thread(new MashDownload(i, game, appPath)).start();
                    }
                }
                //----------Download Assets----------
                JSONArray assets = (JSONArray) ((JSONObject) reqObject.get("all")).get("assets");
                if (assets != null) {
                    for (int i = 0; i < assets.size(); i++) {
                        new Thread(new MashDownload(i, assets, appPath + "assets/")).start();
                    }
                }
                //Wait for process to finish
                while (Download.inProgress) {
                    Thread.sleep(100);
                }
            }
            // Final wait so no download thread is still writing when the executable is checked.
            while (Download.inProgress) {
                Thread.sleep(100);
            }
            //Check for post process
            System.out.println("Commands -----------------");
            String mainExecutable = appPath + mainFile;
            // "execFile" replaces main.jar and is resolved against the app folder.
            if (((JSONObject) reqObject.get(Core.platform)).get("execFile") != null) {
                mainExecutable = appPath + String.valueOf(((JSONObject) reqObject.get(Core.platform)).get("execFile"));
            }
            // postDownload commands run only when the executable is still absent after all
            // downloads. An installed app therefore skips them.
            if(!new File(mainExecutable).exists()){
                if(((JSONObject)reqObject.get(Core.platform)).get("commands") != null) {
                    JSONObject app = (JSONObject) reqObject.get(Core.platform);
                    JSONObject commands = (JSONObject) app.get("commands");
                    JSONArray postDownload = (JSONArray) commands.get("postDownload");
                    for (int t = 0; t < postDownload.size(); t++) {
                        String comd = String.valueOf(postDownload.get(t));
                        System.out.println( comd);
                        ProcessBuilder builder = new ProcessBuilder(comd.split(" "));
                        builder.directory(new File(appPath));
                        Process process = builder.start();
                        BufferedReader reader1 = new BufferedReader(
                                new InputStreamReader(process.getInputStream()));
                        StringBuilder builder1 = new StringBuilder();
                        String line = null;
                        while ( (line = reader1.readLine()) != null) {
                            builder1.append(line);
                            builder1.append(System.getProperty("line.separator"));
                        }
                        String result = builder1.toString();
                        System.out.println(result);
                    }
                }
            }
            Application.processText = "Starting";
            // String.valueOf turns a missing "type" into "null", which falls to the default
            // banner.
            switch (String.valueOf(reqObject.get("type"))) {
                case "java":
                    Application.java(appPath, reqObject, autoLaunch);
                    break;
                case "binary":
                    Application.binary(appPath, reqObject, autoLaunch);
                    break;
                default:
                Core.banner("The type of " + reqObject.get("type") + " does not have a process to follow");
            }
            Application.JobRunning = false;
        }catch (Exception e){
            e.printStackTrace();
            Application.processText = "Somthing went wrong";
            if(!Application.speedLaunch) {
                Core.banner("Something went wrong");
                Core.banner(e.toString());
            }
            Application.JobRunning = false;
        }
    }
}
