/*
 * Runs the launcher's shared startup, per-frame bookkeeping and overlay drawing, all through
 * static state. start picks a per-platform home folder and wipes the cache when its stored
 * timestamp is over a week old. It also queues core textures, reads session details from system
 * properties and records the last version played. process runs each frame to raise a pending
 * crash, update mouse click state and download progress, and time the frame. renderOverlay then
 * draws the download panel and the head of the banner queue, loads pending textures and handles
 * the F3 debug toggle, while banner appends to the queue that renderOverlay drains.
 */
package com.raldanor.core;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_F3;

import com.raldanor.core.menus.Debug;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class Core {
    public static long lastProcessMS = 0;
    public static long processTime = 0;
    public static boolean showDebug = false;
    public static boolean debugMenu = false;
    public static int debugKeyCounter = 0;
    /**
     * Setting this to a message makes the next process call throw it as an exception.
     */
    public static String crashMessage = "";
    /**
     * Version held in the versionIndex file before start overwrote it with the current one; it
     * stays empty when that file did not exist.
     */
    public static String lastVersionPlayed = "";
    public static String platform = "java";
    /**
     * Core overlay screen for the shared core menus; 002 draws none of them.
     */
    public static int ui = 0;
    public static String version = "7";
    /**
     * Banner queue keyed by Integer positions 0, 1, 2 and so on; key 0 is the message on screen.
     */
    public static HashMap bannerMessages = new HashMap();
    /**
     * Seconds left for the banner at key 0.
     */
    public static float bannerMessagesTimer = 0;

    public static Debug debug = new Debug();

    /**
     * Sets Options.homePATH, downloads and cache, so it has to run before anything that uses those
     * paths.
     */
    public static void start(){
        if (System.getProperty("os.name").startsWith("Windows")) {
            platform = "windows";
            Options.homePATH = System.getProperty("user.home") + "/AppData/LocalLow/Velmora/";
        } else if (System.getProperty("os.name").startsWith("Mac")) {
            platform = "mac";
            Options.homePATH = System.getProperty("user.home") + "/Library/Application Support/Velmora/";
        } else {
            platform = "linux";
            Options.homePATH = System.getProperty("user.home") + "/Velmora/";
        }
        File f = new File(Options.homePATH);
        if (!f.exists()) {
            f.mkdirs();
        }

        Options.downloads = Options.homePATH + "download/";
        Options.cache = Options.homePATH + "cache/";


        // Seconds since the epoch, the same unit as the stamp kept in cache/cache.
        long currentTime = System.currentTimeMillis() / 1000;
        String timeStamp = "";

        boolean wipeCache = false;
        try {
            File file = new File(Options.homePATH + "cache/cache");
            Scanner fscan = new Scanner(file);
            while (fscan.hasNextLine()) {
                String data = fscan.nextLine();
                timeStamp = timeStamp + data;
            }

            // A missing, empty or non-numeric stamp file throws here or above, which lands in the
            // catch and wipes the cache.
            long cacheTimeStamp = Integer.parseInt(timeStamp);

            long difference = currentTime - cacheTimeStamp;

            // 604800 is 7 × 24 × 3600 seconds, one week: a stamp 700000 seconds old is wiped and
            // one 600000 seconds old is kept.
            if(difference > 604800){
                wipeCache = true;
                Analytics.Log("---Wipping Cache");
            }

            fscan.close();
        } catch (Exception e) {
            Analytics.Log("---Failed to find Cache Time Stamp");
            e.printStackTrace();
            wipeCache = true;
        }
        f = new File(Options.cache);
        if(wipeCache){
            if (f.exists()) {
                Fs.deleteFolder(f);
            }
        }
        // The stamp is written only when the folder is newly made, so a wipe restarts the one-week
        // clock; otherwise the first stamp is kept.
        if (!f.exists()) {
            f.mkdirs();
            try {
                FileWriter fw = new FileWriter(Options.cache + "cache");
                fw.write(String.valueOf(currentTime));
                fw.close();
            } catch (IOException e) {
                Analytics.Log("---Failed to create Cache Time Stamp");
            }
        }

        if(Options.lwjgl){
            Text.font = "textAtlas_01";
            Texture.urlToMap("textAtlas_01", "https://velmora.example/libraries/font.png");
            Texture.urlToMap("velmora", "https://velmora.example/libraries/velmora.png");
            Texture.urlToMap("cursor", "https://velmora.example/libraries/cursor.png");
            Texture.urlToMap("pointer", "https://velmora.example/libraries/cursor_pointer.png");

            File crashReporter = new File(Options.cache + "CrashReporter.jar");
            // The crash reporter is fetched on a background thread only when its jar is not
            // already in the cache.
            if(!crashReporter.exists()) new Thread(new CrashReporterDownloader()).start();
        }

        // The session branch is reached only when debug is not true, and OwnershipVerifier starts
        // only when id, key and token are all given.
        if (System.getProperty("debug") != null && System.getProperty("debug").equals("true")) {
            showDebug = true;
            debugMenu = true;
        } else if (System.getProperty("sessionid") != null) {
            Account.accountDetails[0] = System.getProperty("sessionid");
            if (System.getProperty("sessionkey") != null) {
                Account.accountDetails[1] = System.getProperty("sessionkey");
                if (System.getProperty("sessiontoken") != null) {
                    Account.accountDetails[2] = System.getProperty("sessiontoken");
                    new Thread(new OwnershipVerifier()).start();
                }
            }
        }

        // lastVersionPlayed is read before the file is overwritten with the current version. If
        // the file holds 1.0 and this is 1.1, lastVersionPlayed becomes 1.0 and the file then
        // holds 1.1; an empty file gives 1.1.
        if(Options.applicationVersion != ""){
            File indexDir = new File(Options.homePATH + "versionIndex/");
            if (!indexDir.exists()) {
                indexDir.mkdirs();
            }

            try {
                File file = new File(Options.homePATH + "versionIndex/" + Options.applicationID);
                Scanner fscan = new Scanner(file);
                String versionIndex = "";
                while (fscan.hasNextLine()) {
                    String data = fscan.nextLine();
                    versionIndex = versionIndex + data;
                }
                if(versionIndex != ""){
                    lastVersionPlayed = versionIndex;
                }else{
                    lastVersionPlayed = Options.applicationVersion;
                }
                fscan.close();
                try {
                    FileWriter fw = new FileWriter(Options.homePATH + "versionIndex/" + Options.applicationID);
                    fw.write(String.valueOf(Options.applicationVersion));
                    fw.close();
                } catch (IOException e) {
                }
            } catch (Exception e) {
                // With no index file to read, only the current version is written and
                // lastVersionPlayed keeps its empty value.
                try {
                    FileWriter fw = new FileWriter(Options.homePATH + "versionIndex/" + Options.applicationID);
                    fw.write(String.valueOf(Options.applicationVersion));
                    fw.close();
                } catch (IOException x) {
                }
            }

        }
    }

    public static void process(){

        // rethrow lets this checked Exception leave process, which declares none.
        if (crashMessage != "") {
            throw rethrow(new Exception(crashMessage));
        }
        // clickHold is held at 2 while the left button is down and then counts down. clicked is true
        // for one call when clickHold steps from 2 to 1, which is the call after release.
        Mouse.clicked = false;
        if(Mouse.left) Mouse.clickHold = 2;
        if(Mouse.clickHold == 1 && Mouse.lastClickHold == 2) Mouse.clicked = true;
        Mouse.lastClickHold = Mouse.clickHold;
        if(Mouse.clickHold > 0) Mouse.clickHold--;

        // Example: 512 of 2048 expected bytes gives progress 0.25. The panel's visibility follows
        // file counts, not bytes, so it stays until every requested file is saved.
        if(Download._DownloadedFiles < Download._RequiredDownload){
            Download.inProgress = true;
            Download.progress = (Download.totalBytes / Download.requiredBytes);
        }else{
            Download.inProgress = false;
        }

        // Milliseconds since the previous call; the first call measures from 0 and so gets the
        // full clock value.
        processTime = System.currentTimeMillis() - lastProcessMS;

        lastProcessMS = System.currentTimeMillis();


    }

    public static void renderOverlay(){
        Mouse.render();
        Options.setTranslate((int) Options.widthOfScreen / 2, (int) Options.heightOfScreen / 2);
        // True if download in progress
        if (Download.inProgress) {
            RenderObjects.setColor(200, 0, 0);
            RenderObjects.drawRoundedRect(0, Options.heightOfScreen / 2 - 60, 0, 600, 100, 15, 3);
            RenderObjects.setColor(255);
            Text.render("Downloading", 0, Options.heightOfScreen / 2 - 60 + 12, 24, 1000, Text.center);
            RenderObjects.setColor(0);
            RenderObjects.drawRect(0, Options.heightOfScreen / 2 - 60 - 12, 400, 10, 0);
            RenderObjects.setColor(255);
            // The x offset grows half as fast as the width. At progress 0.5, x is -100 and width
            // 200; at 1.0, x is 0 and width 400, matching the dark 400-wide track at x 0.
            RenderObjects.drawRect(-200 + (Download.progress * 200), Options.heightOfScreen / 2 - 60 - 12, (Download.progress * 400), 10, 0);
        }
        // A banner uses the same box position as the download panel and is drawn after it.
        if(bannerMessages.get(0) != null) {
            RenderObjects.setColor(200, 0, 0);
            RenderObjects.drawRoundedRect(0, Options.heightOfScreen / 2 - 60, 0, 600, 100, 15, 3);
            RenderObjects.setColor(255);
            Text.render("Message", 0, Options.heightOfScreen / 2 - 60 + 12, 24, 1000, Text.center);
            Text.render((String) bannerMessages.get(0), 0, Options.heightOfScreen / 2 - 60 - 12, 12, 40, Text.center);
        }
        // The timer counts seconds, since deltaTime is scaled by 1/1000. When it runs out, index 0
        // is dropped, every other message moves down one, and the next one gets 5 seconds.
        if(bannerMessagesTimer > 0){
            bannerMessagesTimer = bannerMessagesTimer - (Time.deltaTime / 1000.0F);
        }else if(!bannerMessages.isEmpty()){
            // Trace with {0:a, 1:b, 2:c}: i = 0 removes a, i = 1 moves b to 0, and i = 2 moves c
            // to 1 and removes 2, leaving {0:b, 1:c}. The bound reads the size as it shrinks.
            for (int _i = 0; _i <= bannerMessages.size(); _i++) {
                if(_i != 0 && bannerMessages.get(_i) != null) bannerMessages.put(_i - 1,  bannerMessages.get(_i));
                bannerMessages.remove(_i);
            }
            if(bannerMessages.get(0) != null) bannerMessagesTimer = 5;
        }
        if(Options.lwjgl){
            try{
                // Each texture still unloaded is built here, with a 100 ms pause after each one.
                // An exception ends the pass, and entries not yet flagged are tried again on the
                // next call.
                for (Map.Entry entry : TextureLoad.needLoaded.entrySet()) {
                    TextureLoad val = (TextureLoad) entry.getValue();
                    if(!val.loaded){
                        Texture.textures.put(val.id, new Texture(val.location, val.outsideJar));
                        Thread.sleep(100);
                        Analytics.Log("Loaded " + val.location + " as id: " + val.id);
                        val.loaded = true;
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        if (debugMenu) {
            debug.render();
            RenderObjects.debug_reset();
        }
        // F3 sets the counter to 1, and holding F3 keeps it there. After release it climbs to 2
        // and then 3, so the menu toggles on the third frame after F3 was last seen down, once per
        // press.
        if (debugKeyCounter >= 3) {
            debugMenu = !debugMenu;
            debugKeyCounter = 0;
        }
        if (debugKeyCounter > 0) {
            debugKeyCounter = debugKeyCounter + 1;
        }
        if (KeyboardInput.isKeyDown(GLFW_KEY_F3)) {
            debugKeyCounter = 1;
        }
    }
    /**
     * Stores str at the lowest free index from 0 upward and starts the 5-second timer only if no
     * banner is timing; an identical string is queued again as its own entry.
     */
    public static void banner(String str){
        int index = 0;
        boolean done = false;
        while(!done){
            if(bannerMessages.get(index) == null){
                bannerMessages.put(index, str);
                if(bannerMessagesTimer <= 0){
                    bannerMessagesTimer = 5;
                }
                done = true;
            }
            index++;
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
