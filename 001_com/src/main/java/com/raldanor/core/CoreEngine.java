/*
 * Runs the engine's static lifecycle and per-frame work. setupPlatform picks platform folders,
 * finds a Java runtime and creates directories; finishLoad, checkCache and loadAssets then queue
 * textures and the default font. Each frame, updateState turns raw mouse state into click flags
 * and tracks download progress, and renderFrame draws the download and message boxes, uploads or
 * destroys queued textures, handles the function-key toggles and draws the screen chosen by mode
 * plus the overlay. State is shared through static fields here and in AppConfig, Mouse, Cursor,
 * DownloadState and TextureQueue.
 */
package com.raldanor.core;

import com.raldanor.core.screen.MapScreen;
import com.raldanor.core.screen.Screen;
import com.raldanor.core.screen.SettingsScreen;
import com.raldanor.core.screen.ReplayScreen;
import com.raldanor.core.screen.SceneRenderer;
import com.raldanor.core.util.FileUtils;
import com.raldanor.core.io.TextureQueue;
import com.raldanor.core.graphics.Font;
import com.raldanor.core.time.FrameTimer;
import com.raldanor.core.util.DownloadState;
import com.raldanor.core.util.MathUtil;
import com.raldanor.core.input.Input;
import com.raldanor.core.input.Mouse;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashSet;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.lwjgl.glfw.GLFW;

public final class CoreEngine {


    public static boolean debugEnabled = false;
    public static boolean overlayVisible = false;
    private static boolean overlayWasVisible = false;
    private static boolean pendingReset = false;
    public static String statusText = "";
    private static String platformName = "java";
    /**
     * Raw list of String messages; only the head is drawn, and postMessage appends to the tail.
     */
    private static ArrayList messageQueue = new ArrayList();
    /**
     * Seconds left before the head message is dropped.
     */
    private static float messageTimer = 0;
    private static String versionString = "C_V1.B25.R1.TX";
    private static Font defaultFont = new Font("DefaultFont");
    private static boolean darkMode = true;
    private static long lastTime = 0;

    /**
     * Must run before the other loaders, because every folder path in AppConfig is derived here;
     * AppConfig.appName must already be set, since appDataDir is built from it.
     */
    public static void setupPlatform() {
        AppConfig.workingDir = new File("").getAbsolutePath();
        if (!AppConfig.workingDir.endsWith("/") && !AppConfig.workingDir.endsWith("\\")) {
            AppConfig.workingDir += "/";
        }

        statusText = "Creating Platform Properties";

        // Picks the platform name and a per-user data root from the os.name property; anything not
        // starting with Windows or Mac is treated as linux.
        if (System.getProperty("os.name").startsWith("Windows")) {
            platformName = "windows";
            AppConfig.dataDir = System.getProperty("user.home")+"/AppData/Roaming/Lumonality/";
        } else if (System.getProperty("os.name").startsWith("Mac")) {
            platformName = "mac";
            AppConfig.dataDir = System.getProperty("user.home")+"/Library/Application Support/Lumonality/";
        } else {
            platformName = "linux";
            AppConfig.dataDir = System.getProperty("user.home")+"/Lumonality/";
        }

        Logger.info("Creating Data Folders");

        statusText = "Creating Directories";

        // appRootDir keeps the bare data root, captured before the engine's own subfolder is
        // appended to dataDir.
        AppConfig.appRootDir = AppConfig.dataDir;
        AppConfig.dataDir += "arizotazcore/";
        AppConfig.downloadDir = AppConfig.dataDir+"download/";
        AppConfig.cacheDir = AppConfig.dataDir+"cache/";
        AppConfig.tempCacheDir = AppConfig.dataDir+"cache/";
        AppConfig.appDataDir = AppConfig.dataDir+"appData/"+AppConfig.appName+"/";
        AppConfig.baseDir = AppConfig.workingDir;
        FontAtlas.resourceDir = AppConfig.workingDir;


        String java = "java";

        // Windows tries, in order, a runtime bundled under the working directory, the folder
        // recorded in the launcher's library.json, then a fixed path under the app root; mac tries
        // only the fixed path, and linux has no case.
        switch (platformName) {
            case "windows":
                if (new File(AppConfig.workingDir+"jre/bin/javaw.exe").exists()) {
                    java = new File(AppConfig.workingDir+"jre/bin/javaw.exe").getAbsolutePath();
                } else {
                    try {
                        String json = FileUtils.readFile(new File(AppConfig.appRootDir+"portal/library.json"));

                        Object obj = new JSONParser().parse(json);
                        JSONObject jsonObject =(JSONObject)  obj;
                        JSONObject apps = (JSONObject) jsonObject.get("apps");

                        JSONObject app = (JSONObject) apps.get("JRE");
                        // If the JRE entry or its appFolder key is missing, the lookup or toString
                        // throws, and that exception also ends in the catch below.
                        String appFolder = app.get("appFolder").toString();

                        if (appFolder != null && !appFolder.equals("")) {
                            if (!appFolder.endsWith("/") && !appFolder.endsWith("\\")) {
                                appFolder = appFolder + "/";
                            }

                            if (new File(appFolder + "bin/javaw.exe").exists()) {
                                java = new File(appFolder + "bin/javaw.exe").getAbsolutePath();
                                Logger.warning("Found installed JRE in Lumonality Launcher");
                            } else {
                                throw new Exception("Could not find javaw.exe");
                            }

                        } else {
                            throw new Exception("JRE not installed via Portal");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (new File(AppConfig.appRootDir+"portal/app/JRE/bin/javaw.exe").exists()) {
                            java = new File(AppConfig.appRootDir+"portal/app/JRE/bin/javaw.exe").getAbsolutePath();
                        }

                    }
                }

                break;
            case "mac":
                if (new File(AppConfig.appRootDir+"portal/app/JRE/bin/java").exists()) {
                    java = new File(AppConfig.appRootDir+"portal/app/JRE/bin/java").getAbsolutePath();
                }

                break;
        }

        // java is still the bare name "java" when no search matched, which is always the case on
        // linux.
        if (java.equals("java")) {
            Logger.warning("Could not find an instance of JAVA, defaulting to public JRE");
        } else {
            Logger.warning("Using JRE found at "+java);
        }

        AppConfig.javaPath = java;

        // Needs platformName, which is set above, to decide whether to ask Windows for the real
        // folders.
        findUserFolders();

        // tempCacheDir and cacheDir hold the same path after the assignments above, so the second
        // of those two checks finds the folder already there.
        File downloadFolder = new File(AppConfig.downloadDir);
        if (downloadFolder.exists() == false) {
            downloadFolder.mkdirs();
        }

        File tempCacheFolderFile = new File(AppConfig.tempCacheDir);
        if (tempCacheFolderFile.exists() == false) {
            tempCacheFolderFile.mkdirs();
        }

        File cacheFolderFile = new File(AppConfig.cacheDir);
        if (cacheFolderFile.exists() == false) {
            cacheFolderFile.mkdirs();
        }

        File appDataFolder = new File(AppConfig.appDataDir);
        if (appDataFolder.exists() == false) {
            appDataFolder.mkdirs();
        }

        File baseFolder = new File(AppConfig.baseDir);
        if (baseFolder.exists() == false) {
            baseFolder.mkdirs();
        }

        File baseFolder2 = new File(FontAtlas.resourceDir);
        if (baseFolder2.exists() == false) {
            baseFolder2.mkdirs();
        }

        Logger.info("Data Folders Done");
    }

    /**
     * Registers the essential textures only when texturesEnabled is on; statusText ends as "Core
     * Loaded" either way.
     */
    public static void finishLoad() {
        if (AppConfig.texturesEnabled) {
            statusText = "Loading Textures";
            loadEssentialTextures();
        }

        statusText = "Core Loaded";
        System.out.println("Core Done");

        System.out.println("Raldanor Core V"+versionString);
    }

    public static boolean isRunning() {
        return false;
    }

    /**
     * Uses a stamp file holding a millisecond time to clear the temporary cache at most every 48
     * hours, then waits for the essential textures to reload.
     */
    public static void checkCache() {
        statusText = "Checking Cache";
        File timeFile = new File(AppConfig.tempCacheDir+"stamp.dat");
        if (timeFile.exists()) {
            String time = FileUtils.readFile(timeFile);

            System.out.println("time "+time);

            try {
                long mil = Long.parseLong(time);

                // 1000*60*60*48 = 172,800,000 ms, which fits in an int; a stamp of 0 is therefore
                // cleared whenever the clock is past that.
                if (mil + (1000*60*60*48) < System.currentTimeMillis()) { //Clear cache every 48 hours
                    File timeFile2 = new File(AppConfig.tempCacheDir+"stamp.dat");

                    Logger.warning("Clearing Application Cache Folder");
                    statusText = "Clearing Cache";

                    // Deletes the whole temp cache folder, which is also cacheDir, and rewrites
                    // the stamp with the current time so the 48-hour count restarts.
                    FileUtils.deleteDirectory(new File(AppConfig.tempCacheDir));
                    new File(AppConfig.tempCacheDir).mkdir();
                    FileUtils.writeFile(timeFile2, String.valueOf(System.currentTimeMillis()));

                    loadEssentialTextures();

                    // Ends once either all queued files have loaded or the texture load queue is
                    // empty; renderFrame removes one queued name per frame.
                    while (DownloadState.loadedFiles < DownloadState.queuedFiles && TextureQueue.loadQueue.size() > 0) {
                        statusText = "Loading "+(TextureQueue.loadQueue.size()+(DownloadState.queuedFiles-DownloadState.loadedFiles))+" Assets";
                        Thread.sleep(100);
                    }
                }
            } catch (Exception e) {
                File timeFile2 = new File(AppConfig.tempCacheDir+"stamp.dat");
                FileUtils.writeFile(timeFile2, String.valueOf(System.currentTimeMillis()));
            }
        } else {
            File timeFile2 = new File(AppConfig.tempCacheDir+"stamp.dat");
            FileUtils.writeFile(timeFile2, String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Also points TextRenderer at the text atlas name registered here, so text drawing depends on
     * this running first.
     */
    private static void loadEssentialTextures() {
        Logger.warning("Loading Essential Textures");
        TextRenderer.atlasName = "textAtlas_01";
        FontAtlas.register("textAtlas_01", "com/raldanor/core/assets/font.png");
        FontAtlas.register("lumonality_logo", "com/raldanor/core/assets/lumonality_logo.png");
        FontAtlas.register("lumonality", "com/raldanor/core/assets/lumonality_light.png");
        FontAtlas.register("none", "com/raldanor/core/assets/empty.png");
    }

    /**
     * Registers the UI textures, waits in 500 ms steps while the load queue still has entries,
     * then loads the default font's layout file.
     */
    public static void loadAssets() throws InterruptedException {
        statusText = "Loading Assets";
        Logger.info("Loading Assets Textures");
        FontAtlas.register("cursor", "com/raldanor/core/assets/cursor.png");
        FontAtlas.register("pointer", "com/raldanor/core/assets/cursor_pointer.png");
        FontAtlas.register("button", "com/raldanor/core/assets/button.png");
        FontAtlas.register("hint", "com/raldanor/core/assets/hint.png");
        FontAtlas.register("checkbox_checked", "com/raldanor/core/assets/checkbox_checked.png");
        FontAtlas.register("checkbox_unchecked", "com/raldanor/core/assets/checkbox_unchecked.png");

        // Gives the queue a moment to fill before the wait loop checks it, since an empty queue
        // would end that loop at once.
        Thread.sleep(500);

        while (DownloadState.loadedFiles < DownloadState.queuedFiles && TextureQueue.loadQueue.size() > 0) {
            statusText = "Loading "+(TextureQueue.loadQueue.size()+(DownloadState.queuedFiles-DownloadState.loadedFiles))+" Assets";
            Thread.sleep(500);
        }

        statusText = "Importing Default Font...";
        Logger.info("Importing Default Font...");
        defaultFont.load("com/raldanor/core/assets/font.json");
    }

    /**
     * Call once per frame before drawing so the click and release flags are fresh for this frame.
     */
    public static void updateState() {
        Mouse.clicked = false;
        Mouse.released = false;

        // Example: pressed in frames 1 and 2 and released in frame 3, pressTicks is 2 in frames 1
        // and 2 and drops to 1 after each, so frame 3 sees pressTicks 1 with lastPressTicks 2 and
        // sets clicked and released for that one frame only.
        if (Mouse.leftDown) {
            Mouse.pressTicks = 2;
        }

        if (Mouse.pressTicks == 1 && Mouse.lastPressTicks == 2) {
            Mouse.clicked = true;
            Mouse.released = true;
        }

        Mouse.lastPressTicks = Mouse.pressTicks;

        if (Mouse.pressTicks > 0) {
            Mouse.pressTicks--;
        }

        // While finished downloads trail queued ones, progress is downloaded bytes over total
        // bytes.
        if (DownloadState.finishedDownloads < DownloadState.queuedDownloads) {
            DownloadState.downloading = true;
            DownloadState.progress = DownloadState.downloadedBytes/DownloadState.totalBytes;
        } else {
            DownloadState.downloading = false;

            // Once the downloads are done, the counters are reset, but only if any files were
            // queued.
            if (DownloadState.queuedFiles != 0) {
                DownloadState.reset();
            }
        }
    }

    /**
     * Draws one frame with the origin at the screen centre; mode selects the screen, and
     * overlayVisible adds the overlay on top of it.
     */
    public static void renderFrame() {
        boolean showPointer = Cursor.showPointer;
        boolean showHint = Cursor.showHint;
        boolean hideCursor = Cursor.hideCursor;
        boolean lockCursor = Cursor.lockCursor;

        // The cursor flags are saved before the reset and written back at the end, so when this
        // returns Cursor holds the values it had on entry.
        Cursor.reset();

        AppConfig.setOffset(AppConfig.screenWidth/2, AppConfig.screenHeight/2);

        if (DownloadState.downloading == true) {
            Renderer.setColor(0);
            Renderer.drawRect(0, AppConfig.screenHeight/2-60, 600, 80, 0);
            TextRenderer.setColor(255);
            TextRenderer.drawText("Downloading", 0, AppConfig.screenHeight/2-60+12, 24, 1000, TextRenderer.center);
            Renderer.setColor(0);
            Renderer.drawRect(0, AppConfig.screenHeight/2-60-12, 400, 10, 0);
            Renderer.setColor(255);
            // The filled part moves by 200*p while it grows by 400*p; with p 0.5 it is drawn at
            // -100 with width 200, half of the 400-wide track drawn at 0.
            Renderer.drawRect(-200+(200*MathUtil.clamp(DownloadState.progress, 0, 1)), AppConfig.screenHeight/2-60-12, MathUtil.clamp(DownloadState.progress, 0, 1)*400, 10, 0);
        }

        // Shows only the head message; each entry stays up until messageTimer has counted down
        // from 5 seconds.
        if (messageQueue.size() > 0) {
            Renderer.setColor(0, 0, 0);
            Renderer.drawRect(0, AppConfig.screenHeight/2-60, 600, 100, 0);
            TextRenderer.setColor(255);
            TextRenderer.drawText("Message", 0, AppConfig.screenHeight/2-60+12, 24, 1000, TextRenderer.center);
            TextRenderer.drawText((String)messageQueue.get(0), 0, AppConfig.screenHeight/2-60-12, 12, 40, TextRenderer.center);

            // delta is in milliseconds, so the head message stays up about 5 seconds before
            // the next one is shown.
            if (messageTimer > 0) {
                messageTimer -= (FrameTimer.delta/1000.0f);
            } else {
                // Removing the head resets the timer to 5, so the next message gets its own full
                // time.
                messageQueue.remove(0);
                messageTimer = 5;
            }
        }

        if (AppConfig.texturesEnabled == true) {
            // A ConcurrentModificationException from the queues is swallowed; whatever is left in
            // them is handled in a later frame.
            try {
                // Uploads at most one queued texture per frame, keeping the upload cost of each
                // frame small.
                if (TextureQueue.loadQueue.size() > 0) {
                    String bootTextureName = (String) TextureQueue.loadQueue.get(0);
                    System.out.println("Loading Texture " + bootTextureName);
                    FontAtlas texture = (FontAtlas) FontAtlas.textures.get(bootTextureName);

                    if (texture != null) {
                        texture.upload();

                        // Forces a redraw so the new texture appears even when adaptive frame rate
                        // would skip this frame.
                        Renderer.idleTime = 0;
                        Renderer.forceRedraw = true;


                        System.out.println("Loaded Texture " + texture.getName());

                        // The helper thread waits 5 seconds and then asks for a garbage
                        // collection.
                        Thread gcTask = new Thread(new LoadedTextureBootTask());
                        gcTask.start();
                    }

                    // The name is removed even when no texture is registered under it, so an
                    // unknown name cannot block the queue.
                    TextureQueue.loadQueue.remove(0);
                }

                // Unlike loading, the destroy queue is emptied completely in one frame, and each
                // destroyed name spawns its own delayed collection thread.
                while (TextureQueue.destroyQueue.size() > 0) {
                    String t = (String) TextureQueue.destroyQueue.get(0);
                    System.out.println("Destroying " + t);

                    FontAtlas texture = (FontAtlas) FontAtlas.textures.get(t);
                    if (texture != null) {
                        texture.destroy();

                        System.out.println("Destroyed " + t);
                        FontAtlas.textures.remove(t);
                    } else {
                        System.out.println("Could not destroy " + t + " texture");
                    }

                    TextureQueue.destroyQueue.remove(0);

                    Thread gcTask = new Thread(new DestroyedTextureBootTask());
                    gcTask.start();
                }
            } catch (ConcurrentModificationException e) {
            }

            // F11 is only checked while texturesEnabled is on, because the check sits inside that
            // branch.
            if (Input.isKeyPressed(GLFW.GLFW_KEY_F11)) {
                FileUtils.window.setFullscreen(!FileUtils.window.fullscreen);
                System.out.println("WINDOW_FULLSCREEN:" + FileUtils.window.fullscreen);
            }
        }

        if (Input.isKeyPressed(GLFW.GLFW_KEY_F8)) {
            darkMode = !darkMode;
        }

        if (Input.isKeyPressed(GLFW.GLFW_KEY_F3)) {
            overlayVisible = !overlayVisible;
        }

        // With adaptive frame rate on, Renderer may skip frames; turning it off sets
        // renderNextFrame at once.
        if (Input.isKeyPressed(GLFW.GLFW_KEY_F4)) {
            Renderer.adaptiveFrameRate = !Renderer.adaptiveFrameRate;

            // Turning it off lets every frame draw again.
            if (Renderer.adaptiveFrameRate == false) {
                Renderer.renderNextFrame = true;
            }

            System.out.println("RENDER_MAPS:" + Renderer.adaptiveFrameRate);
        }

        // True only in the first frame after mode changes, so each screen's init runs once per
        // entry and not every frame.
        boolean modeJustStarted = false;

        if (lastMode != mode) {
            lastMode = mode;
            modeJustStarted = true;
        }

        // Modes 2, 3 and 10 draw a screen, mode 1 is a one-shot request, and any other value draws
        // none.
        switch (mode) {
            // Mode 1 shows the overlay and falls back to mode 0 in the same frame.
            case 1:
                overlayVisible = true;
                mode = 0;
                break;
            case 2:
                if (modeJustStarted) {
                    mapScreen.init();
                }

                mapScreen.render();
                break;
            case 3:
                if (modeJustStarted) {
                    settingsScreen.init();
                }

                settingsScreen.render();
                break;
            case 10:
                if (modeJustStarted) {
                    replayScreen.init();
                }
                replayScreen.render();
                break;
        }

        // The overlay's init runs only in the frame it goes from hidden to visible, and Renderer
        // is flushed after the overlay is drawn.
        if (overlayVisible) {
            if (!overlayWasVisible) {
                sceneRenderer.init();
            }

            sceneRenderer.render();
            Renderer.flush();
        }

        overlayWasVisible = overlayVisible;

        // Runs after all screens have read this frame's mouse state.
        Mouse.endFrame();

        Cursor.showPointer = showPointer;
        Cursor.showHint = showHint;
        Cursor.hideCursor = hideCursor;
        Cursor.lockCursor = lockCursor;
    }

    /**
     * Ignores a message equal to any one already queued, including the one on screen.
     */
    public static void postMessage(String msg) {
        boolean shouldAdd = true;
        for (int i = 0; i < messageQueue.size(); i++) {
            if (((String)messageQueue.get(i)).equals(msg)) {
                shouldAdd = false;
            }
        }

        if (shouldAdd) {
            // Adding a message restarts the 5-second timer, which also lengthens the time the
            // current head stays up.
            messageTimer = 5;
            messageQueue.add(msg);
        }
    }

    public static String getVersion() {
        return versionString;
    }
    public static boolean isDarkMode() { return darkMode; }
    public static void showError(String error) { Boot.setFatalError(new Exception(error)); }

    public static Font getDefaultFont() { return defaultFont; }

    public static String getPlatformName() {
        return platformName;
    }

    /**
     * Defaults both folders to subfolders of user.home; on Windows it asks PowerShell for the real
     * paths and keeps the default if the process cannot be started.
     */
    private static void findUserFolders() {
        AppConfig.desktopDir = System.getProperty("user.home")+"/Desktop/";
        AppConfig.documentsDir = System.getProperty("user.home")+"/Documents/";

        if (platformName.equals("windows")) {
            Logger.info("Finding Desktop Folder for Windows");

            String command = "powershell -command \"[Environment]::GetFolderPath('\"Desktop\"')\"";

            try {
                Process powerShellProcess = Runtime.getRuntime().exec(command);
                String line;
                String str = "";

                BufferedReader stdout = new BufferedReader(new InputStreamReader(
                        powerShellProcess.getInputStream()));
                // Every output line is joined with no separator, and a slash is appended to form
                // the folder path.
                while ((line = stdout.readLine()) != null) {
                    str += line;
                }

                stdout.close();
                AppConfig.desktopDir = str+"/";

                Logger.info("Found Desktop Folder");

            } catch (IOException e) {
                e.printStackTrace();
                Logger.warning("Desktop Folder could not be located, defaulting to primitive type");
            }





            Logger.info("Finding Documents Folder for Windows");

            String command2 = "powershell -command \"[Environment]::GetFolderPath('\"MyDocuments\"')\"";

            try {
                Process powerShellProcess = Runtime.getRuntime().exec(command2);
                String line;
                String str = "";

                BufferedReader stdout = new BufferedReader(new InputStreamReader(
                        powerShellProcess.getInputStream()));
                while ((line = stdout.readLine()) != null) {
                    str += line;
                }

                stdout.close();
                AppConfig.documentsDir = str+"/";

                Logger.info("Found Documents Folder");

            } catch (IOException e) {
                e.printStackTrace();
                Logger.warning("Documents Folder could not be located, defaulting to primitive type");
            }
        }
    }

    /**
     * Screen selector read by renderFrame: 1 shows the overlay, 2 the map, 3 settings, 10 replay.
     */
    public static int mode = 0;
    /**
     * Starts at -1, so even mode 0 counts as newly started in the first frame.
     */
    private static int lastMode = -1;

    private static SceneRenderer sceneRenderer = new SceneRenderer();

    private static MapScreen mapScreen = new MapScreen();
    private static SettingsScreen settingsScreen = new SettingsScreen();
    private static Screen replayScreen = new ReplayScreen();
}
