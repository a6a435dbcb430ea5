/*
 * Holds the engine's shared static state and the work done around each frame. start() runs once:
 * it picks per-platform home and runtime paths and clears the cache folder when it is a week old.
 * It also registers default textures, reads debug or session properties and records the last
 * version played. process() runs every frame before the application: it raises a pending crash,
 * turns mouse holds into one-frame clicks, updates download progress and refreshes the playing
 * status. renderOverlay() draws downloads, banners, prompts, debug and the cursor on top, and
 * banner() queues messages for it.
 */
package com.raldanor.core;

import com.raldanor.core.menus.Debug;
import com.raldanor.core.menus.IsThisYou;
import com.raldanor.core.menus.Link;
import com.raldanor.core.menus.Message;
import org.lwjgl.glfw.GLFW;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * @info Core functions.
 * */
public class Core {

    // Storage.
    public static long lastProcessMS = 0L, processTime = 0L;
    /**
     * Both flags are set when the JVM property debug is "true"; F3 then toggles only debugMenu.
     */
    public static boolean showDebug = false, debugMenu = false;

    // Crash.
    public static String
        crashMessage = "",
        lastVersionPlayed = "";

    // Other.
    public static String
        platform = "java";

    // Messages.
    public static HashMap<Integer,Object> bannerMessages = new HashMap<Integer,Object>();
    /**
     * Seconds the message at key 0 stays shown; renderOverlay shifts the queue when it runs out.
     */
    public static float bannerMessagesTimer = 0f;

    // Versions.
    public static String
        version = "13"; // Game's version.

    // Timers.
    public static float
        playingStatusTimer = 0.0f; // Time until the next playing status update.

    // UI.
    public static int
        ui = 0,
        lastUI = -1;
    /**
     * The prompts are chosen by the ui number in renderOverlay, which calls wake() on the first
     * frame a prompt is selected and render() on every frame after that.
     */
    public static Debug debug = new Debug();
    public static Link toURL = new Link();
    public static IsThisYou isThisYou = new IsThisYou();
    public static Message messagePrompt = new Message();


    /**
     * @info Prepares the core.
     * */
    public static void start() {
        // Identifiy User's Computer.
        if (System.getProperty("os.name").startsWith("Windows")) {
            // Windows.
            platform = "windows";
            // Each home path ends in a slash because later paths are built by plain concatenation,
            // for example cache becomes homePATH plus "cache/".
            Options.homePATH = System.getProperty("user.home")+"/AppData/LocalLow/Corvalen/";

            // Check For Java Install.
            if (new File("C:/Program Files/Corvalen/java/jre/bin/javaw.exe").exists()) {
                // The bundled runtime paths are tried in order, and javaCommand is left unchanged
                // when neither exists.
                Options.javaCommand = "C:/Program Files/Corvalen/java/jre/bin/javaw.exe";
            } else if(new File(System.getProperty("user.home")+"/AppData/Local/Programs/Corvalen/java/jre/bin/javaw.exe").exists()) {
                Options.javaCommand = System.getProperty("user.home")+"/AppData/Local/Programs/Corvalen/java/jre/bin/javaw.exe";
            }
        } else if (System.getProperty("os.name").startsWith("Mac")) {
            // Mac.
            platform = "mac";
            Options.homePATH = System.getProperty("user.home")+"/Library/Application Support/Corvalen/";

            // Check For Java Install.
            if (new File(Options.homePATH+"assets/JRE/bin/java").exists()) {
                Options.javaCommand = Options.homePATH+"assets/JRE/bin/java";
            }
        } else {
            // Linux.
            platform = "linux";
            Options.homePATH = System.getProperty("user.home") + "/Corvalen/";
        }

        // Core folders.
        File local_ = new File(Options.homePATH);
        // mkdirs also creates any missing parent folders.
        if (!local_.exists()) {
            local_.mkdirs();
        }
        Options.downloads = Options.homePATH + "download/";
        Options.cache = Options.homePATH + "cache/";

        // Time Start.
        long _time_start = System.currentTimeMillis() / 1000;

        // Wipe Cache - Approx every 1 week.
        boolean wipe = false;
        // The marker file holds the epoch second written when the cache folder was created, with
        // its lines joined without separators. 604800 seconds is seven days: a stored 1000 and a
        // current 605801 differ by 604801, so the cache is wiped. A missing file or non-numeric
        // content lands in the catch and also wipes.
        try {
            File _cache = new File(Options.homePATH + "cache/cache");
            Scanner scan = new Scanner(_cache);
            String _time = "";
            while (scan.hasNextLine()) {
                String data = scan.nextLine();
                _time += data;
            }
            if (_time_start - Integer.parseInt(_time) > 604800) {
                wipe = true;
                Analytics.Log("---Wipping Cache");
            }
            scan.close();
        } catch (Exception e) {
            e.printStackTrace();
            wipe = true;
        }
        File _folder = new File(Options.cache);
        // Deleting the folder here makes the next check recreate it and write a fresh timestamp,
        // which restarts the seven-day count.
        if (wipe && _folder.exists()) {
            Fs.deleteFolder(_folder);
        }

        // Check For Cache Folder.
        if (!_folder.exists()) {
            _folder.mkdirs();

            // Register Cache Time.
            FileWriter fileWriter;
            // A failed write is ignored, but the next start then cannot read the marker and wipes
            // the cache again.
            try {
                fileWriter = new FileWriter(Options.cache + "cache");
                fileWriter.write(String.valueOf(_time_start));
                fileWriter.close();
            } catch (IOException e) {
                // Do Nothing.
            }

        }

        // Download Default Textures.
        if (Options.lwjgl) {

            // Each default texture is registered under a fixed id through Texture.urlToMap, and
            // Text.font names the atlas id used for text.
            Text.font = "textAtlas_01";
            Texture.urlToMap("textAtlas_01", "https://assets.example/libraries/font.png");

            Texture.urlToMap("raldanor", "https://assets.example/assets/logo.png");

            Texture.urlToMap("cursor", "https://assets.example/libraries/cursor.png");
            Texture.urlToMap("pointer", "https://assets.example/libraries/cursor_pointer.png");
            Texture.urlToMap("none", "https://assets.example/libraries/empty.png");
            Texture.urlToMap("button", "https://assets.example/libraries/button.png");

            Texture.urlToMap("hint", "https://assets.example/libraries/hint.png");

            Texture.urlToMap("staiduhar_beach", "https://assets.example/assets/img/Staiduhar-Beach.png");

            // Download Crash Reporter.
            File jar = new File(Options.cache+"CrashReporter.jar");
            // The reporter jar lives in the cache, so after a wipe it is fetched again on a
            // background thread while startup continues.
            if (!jar.exists()) {
                // Download.
                new Thread(new CrashReporterDownloader()).start();
            }

        }

        // Start Debug.
        if (System.getProperty("debug") != null && System.getProperty("debug").equals("true")) {
            // With debug enabled, the session properties are not read and no ownership check
            // starts.
            Core.showDebug = true;
            Core.debugMenu = true;
        } else {
            // Ownership Verification.
            if (System.getProperty("sessionid") != null) {
                // The three session values fill accountDetails in order, and any found before a
                // missing one stay stored. The verifier thread starts only when all three are
                // present.
                Account.accountDetails[0] = System.getProperty("sessionid");
                if (System.getProperty("sessionkey") != null) {
                    Account.accountDetails[1] = System.getProperty("sessionkey");
                    if (System.getProperty("sessiontoken") != null) {
                        Account.accountDetails[2] = System.getProperty("sessiontoken");

                        // Start Thread.
                        Thread t = new Thread(new OwnershipVerifier());
                        t.start();
                    }
                }
            }
        }

        // Save Latest Version.
        if (Options.applicationVersion != "") {
            // versionIndex keeps one file per applicationID holding the version last written for
            // it.
            File versionIndex = new File(Options.homePATH + "versionIndex/");

            // Start - Check For Index Folder.
            if (!versionIndex.exists()) {
                versionIndex.mkdirs();
            }

            // Check For Id File.
            try {
                // The stored version becomes lastVersionPlayed and is then overwritten with the
                // current one. For example, a file holding "12" with applicationVersion "13" gives
                // lastVersionPlayed "12" and a file now holding "13". If the file is missing, the
                // catch writes it and lastVersionPlayed keeps its default.
                File idFile = new File(Options.homePATH + "versionIndex/" + Options.applicationID);
                Scanner scan = new Scanner(idFile);
                String saved = "";
                while (scan.hasNextLine()) {
                    String data = scan.nextLine();
                    saved = saved+data;
                }
                if (saved != "") {
                    lastVersionPlayed = saved;
                } else {
                    lastVersionPlayed = Options.applicationVersion;
                }
                scan.close();
                try {
                    FileWriter fileWriter = new FileWriter(Options.homePATH + "versionIndex/" + Options.applicationID);
                    fileWriter.write(String.valueOf(Options.applicationVersion));
                    fileWriter.close();
                } catch (IOException g) {
                    // Do Nothing.
                }
            } catch(Exception e) {
                // No Id File.
                try {
                    FileWriter fileWriter = new FileWriter(Options.homePATH + "versionIndex/" + Options.applicationID);
                    fileWriter.write(String.valueOf(Options.applicationVersion));
                    fileWriter.close();
                } catch (IOException g) {
                    // Do Nothing.
                }
            }
        }

        // Prepare Database Library.
        AriDB.prepare();
    }

    /**
     * @info Processes core state each loop.
     * */
    public static void process() {

        // Crash.
        if (crashMessage != "") {
            // A non-empty crashMessage is logged and then thrown as a checked Exception through
            // sneakyThrow, so it escapes process() and ends Boot's loop, which stores it in
            // crashed.
            Analytics.Log("[-----Corvalen Crash-----]");
            Analytics.Log("Corvalen Forced Crash - "+crashMessage);
            throw sneakyThrow(new Exception(crashMessage));
        }

        // Mouse.
        Mouse.clicked = false;
        Mouse.aclicked = false;
        // Holding left keeps clickHold at 2 each frame. On the first frame after release clickHold has
        // decayed to 1 while lastClickHold still holds 2, so clicked is true for one frame, on release
        // rather than on press.
        if (Mouse.left) { Mouse.clickHold = 2; }
        if (Mouse.clickHold == 1 && Mouse.lastClickHold == 2) {
            Mouse.clicked = true;
            Mouse.aclicked = true;
        }
        Mouse.lastClickHold = Mouse.clickHold;
        // clickHold never goes below 0, so it counts down at most two frames after the button is
        // released.
        if (Mouse.clickHold > 0) { Mouse.clickHold -= 1; }

        // Download.
        if (Download._DownloadedFiles < Download._RequiredDownload) {
            // progress is the fraction of announced bytes received so far; 250 of 1000 gives 0.25,
            // which renderOverlay uses for the bar width.
            Download.inProgress = true;
            Download.progress = Download.totalBytes/Download.requiredBytes;
        } else {
            Download.inProgress = false;
            // Only the byte and file stats are reset; the two underscore counters are left equal,
            // so this branch keeps running once all downloads finish.
            if (Download.filesToDownload != 0) {
                Download.resetStats();
            }
        }

        // Time.
        processTime = System.currentTimeMillis() - lastProcessMS;
        // processTime is the gap in milliseconds between consecutive process calls; the first call
        // measures from 0.
        lastProcessMS = System.currentTimeMillis();

        // Playing Status.
        if (playingStatusTimer <= 0) {
            // The timer starts at 0, so the status is sent on the first frame and then every 480
            // seconds, as deltaTime milliseconds are counted down in seconds.
            Account.playing(Options.title);
            playingStatusTimer = 8*60;
        } else {
            playingStatusTimer -= Time.deltaTime/1000f;
        }

    }

    /**
     * @info Renders debug & other overlay elements.
     * */
    public static void renderOverlay() {
        // Render Specials.
        Engine.reset();

        // Start drawing.
        Options.setTranslate(Options.widthOfScreen/2,Options.heightOfScreen/2);

        // Download Progress.
        if (Download.inProgress) {
            RenderObjects.setColor(0f);
            RenderObjects.drawRect(0, Options.heightOfScreen / 2 - 60, 600, 80, 0);
            Text.setColor(255);
            Text.render("Downloading", 0, Options.heightOfScreen / 2 - 60 + 12, 24, 1000, Text.center);
            RenderObjects.setColor(0f);
            RenderObjects.drawRect(0, Options.heightOfScreen/2-60-12, 400, 10, 0);
            RenderObjects.setColor(255f);
            // The fill keeps its left edge at -200, the background bar's left edge, by shifting
            // its centre with its width: progress 0.5 gives width 200 centred at -100, spanning
            // -200 to 0.
            RenderObjects.drawRect(-200+200*Download.progress, Options.heightOfScreen/2-60-12, 400*Download.progress, 10, 0);
        }

        // Messages.
        if (Core.bannerMessages.get(0) != null) {
            RenderObjects.setColor(0f,0f,0f);
            RenderObjects.drawRect(0,Options.heightOfScreen/2-60,600,100,0);
            // Text's colour is saved and restored so the banner's white does not carry over into
            // later text drawing.
            int c_r = Text.r;
            int c_g = Text.g;
            int c_b = Text.b;
            int c_a = Text.a;
            Text.setColor(255);
            Text.render("Message",0,Options.heightOfScreen/2-60+12,24,1000,Text.center);
            Text.render((String) Core.bannerMessages.get(0),0,Options.heightOfScreen/2-60-12,12,40,Text.center);
            Text.setColor(c_r,c_g,c_b,c_a);
        }

        // Banner Message Timer.
        if (bannerMessagesTimer > 0) {
            // Counting down here runs only while a message is showing; once it reaches zero the
            // next branch shifts the queue.
            bannerMessagesTimer -= Time.deltaTime/1000f;
        } else if (!bannerMessages.isEmpty()) {
            // Delete 0.
            // Shift every queued message down.
            for (int i=0;i<=bannerMessages.size();i++) {
                // Each key i moves to i-1 and key 0 is dropped. {0:a,1:b} becomes {0:b}: i=0
                // removes a, then i=1 copies b to 0 and removes 1. The bound reads size() again on
                // each pass as entries are removed.
                if (i != 0 && bannerMessages.get(i) != null) {
                    bannerMessages.put(i - 1, bannerMessages.get(i));
                }
                bannerMessages.remove(i);
            }
            // A new five-second timer starts only if another message moved into key 0.
            if (bannerMessages.get(0) != null) { bannerMessagesTimer = 5; }
        }

        // URL Texture Loader.
        if (Options.lwjgl) {
            for (Map.Entry<String,TextureLoad> entry : TextureLoad.needLoaded.entrySet()) {
                if (!entry.getValue().loaded) {
                    // Each pending texture is built once and then marked loaded. renderTimer ends
                    // at 0, so Boot's render-on-change countdown starts over after a load.
                    RenderObjects.renderTimer = -120;
                    Texture.textures.put(entry.getValue().id, new Texture(entry.getValue().location, entry.getValue().outsideJar));
                    Analytics.Log("Loaded Url Texture " + entry.getValue().location + " as id " + entry.getValue().id);
                    entry.getValue().loaded = true;
                    RenderObjects.renderTimer = 0;
                }
            }
        }

        // Check Debug Request.
        if (KeyboardInput.isPressed(GLFW.GLFW_KEY_F3)) {
            // Toggle.
            debugMenu = !debugMenu;
        }

        // Check Render Change Request.
        if (KeyboardInput.isPressed(GLFW.GLFW_KEY_F4)) {
            // Toggle.
            RenderObjects.useMaps = !RenderObjects.useMaps;
            // Boot skips its change check while maps are off, so render is forced on here to keep
            // frames drawing.
            if (!RenderObjects.useMaps) {
                // Render.
                RenderObjects.render = true;
            }
        }

        // Check UI.
        boolean changed = false;
        // changed is true only on the first frame after ui changes, so a prompt's wake() runs once
        // per opening. lastUI starts at -1, so the first frame also counts as changed, but 0
        // matches no case.
        if (lastUI != ui) {
            lastUI = ui;
            changed = true;
        }
        switch (ui) {
            // ui 1 only opens the debug menu and then returns to 0 at once.
            case 1:
                // Debug.
                debugMenu = true;
                ui = 0;
                break;
            case 2:
                // URL Prompt.
                if (changed) {
                    Core.toURL.wake();
                }
                Core.toURL.render();
                break;
            case 3:
                // Message Prompt.
                if (changed) {
                    Core.messagePrompt.wake();
                }
                Core.messagePrompt.render();
                break;
            case 10:
                // Is This You.
                if (changed) {
                    Core.isThisYou.wake();
                }
                Core.isThisYou.render();
                break;
        }

        // Debug.
        if (debugMenu) {
            // Debug is drawn after the prompts and before the cursor, so it appears above them.
            Core.debug.render();
            RenderObjects.debug_reset();
        }

        // Mouse (Always Last Render).
        Mouse.render();

    }

    /**
     * @info Creates banner message.
     * @param message - Message to send.
     * */
    public static void banner(String message) {
        // Find the first free slot.
        for (int i=0;;i++) {
            // The message goes into the lowest free key, so with 0 and 1 taken it lands at 2. The
            // timer starts only if none is running, so the message on screen keeps its remaining
            // time.
            if (!(bannerMessages.get(i) != null)) {
                bannerMessages.put(i, message);
                if (bannerMessagesTimer <= 0) { bannerMessagesTimer = 5; }
                break;
            }
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the compiler allows a checked exception to be thrown
        // undeclared. The RuntimeException return type lets callers write throw sneakyThrow(...),
        // which ends the method for flow analysis.
        throw (T) thrown;
    }

}
