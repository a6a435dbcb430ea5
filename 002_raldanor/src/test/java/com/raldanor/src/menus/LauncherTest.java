/*
 * Takes the launcher through its screens in a fixed order. Each test depends on the screen, saved
 * account, home files and JSON data that earlier tests left behind, so running one test alone or
 * reordering them changes the outcome. A screen is reached by setting UI.index, then running
 * frames until UI.lastIndex and the window size match. Server-side data is changed by editing the
 * copied users.json and catalog.json before the launcher reloads. Calls to exit are recorded in
 * exits and refused with a SecurityException, so the test JVM keeps running.
 */
package com.raldanor.src.menus;

import static com.raldanor.src.menus.Launcher.*;
import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.Login;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.Text;
import com.raldanor.core.Texture;
import com.raldanor.core.ui.PasswordField;
import com.raldanor.src.Application;
import com.raldanor.src.Main;
import com.raldanor.src.UI;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The launcher's jobs, used in order as a user goes through them, against the web stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LauncherTest {
    /**
     * PASS is a pass, which the library leaves out. BIN only exists in the catalog once test 18
     * adds it as a binary app.
     */
    static final String GAME = "9577-3857-2957", WEB = "1204-5521-0001", PASS = "3310-0420-7777", BIN = "4242-0000-0001";
    static final String EMAIL = "tester@example.com", PASSWORD = "velmora123";
    static final LoginMenu login = (LoginMenu) UI.login;
    static final App app = (App) UI.app;

    @BeforeAll
    static void start() throws Exception {
        up();
    }

    @Test
    @Order(1)
    void startShowsTheLoginMenuWithTexturesFromTheStandIn() throws Exception {
        List<String> ids = List.of("textAtlas_01", "velmora", "cursor", "pointer", "fontHIGH");
        // This waits for the login screen (index 1) at 800x400, for every listed texture to be
        // loaded 16 wide, and for the crash reporter jar to be cached.
        until(() -> UI.lastIndex == 1 && Main.width == 800 && Main.height == 400
                && ids.stream().allMatch(id -> Texture.textures.get(id) != null && Texture.textures.get(id).width == 16)
                && Files.exists(home("cache/CrashReporter.jar")));
        assertEquals(16, Texture.textures.get("loginTile").width);
        assertTrue(Files.exists(home("cache/cache")));
        assertEquals("1.1", Files.readString(home("versionIndex/velmoralauncher")));
    }

    @Test
    @Order(2)
    void withoutABootVersionTheUpdateScreenOpensTheDownloadPageThenExits() throws Exception {
        // With no version property, a restarted engine goes to the update screen (60, 550 wide)
        // instead of login. Its download button asks for exit 0, which is recorded and refused,
        // hence assertThrows.
        System.clearProperty("version");
        exits.clear();
        Main.engine.start();
        until(() -> UI.lastIndex == 60 && Main.width == 550);
        assertThrows(SecurityException.class, () -> click(field(UI.update, "downloadButton")));
        assertEquals(List.of(0), exits);
        until(() -> opened().contains("https://launcher.vendor.example"));
        // The version and login screen are restored, so the later tests start where the first test
        // left off.
        System.setProperty("version", "1.1");
        UI.index = 1;
        until(() -> UI.lastIndex == 1);
    }

    @Test
    @Order(3)
    void aWrongPasswordShowsTheStandInsErrorAndTheMenuStaysUsable() {
        type(login.username, EMAIL);
        type(login.password, "wrong");
        click(login.basicLogin);
        until(() -> Core.bannerMessages.containsValue("Wrong e-mail or password"));
        // Waiting for loggingIn to clear ensures this attempt has ended before the next test
        // clicks. A null in accountDetails[6] means no account id was stored.
        until(() -> "Account data missing".equals(Login.loginStatus) && !(boolean) field(login, "loggingIn"));
        assertNull(Account.accountDetails[6]);
    }

    @Test
    @Order(4)
    void emailAndPasswordLogInAndSaveTheAccount() {
        type(login.username, EMAIL);
        type(login.password, PASSWORD);
        click(login.basicLogin);
        // first run of this version: the change log comes first
        until(() -> UI.lastIndex == 2);
        // accountDetails[6] holds the user's id "1001" after a successful login, and the acc file
        // keeps the account for later automatic logins.
        assertEquals("1001", Account.accountDetails[6]);
        assertTrue(Files.exists(home("acc")));
    }

    @Test
    @Order(5)
    void theChangeLogShowsThisVersionsTextThenHome() {
        ChangeLog log = (ChangeLog) UI.changelog;
        until(() -> log.changelogText.contains("for version 1.1 (served by the web stand-in)\n\n\t- Sign-in"));
        click(log.back);
        // Home has no screen of its own: without a boot app it goes on to the Library
        until(() -> UI.lastIndex == 10 && Main.width == 1280);
    }

    @Test
    @Order(6)
    void aMissingChangeLogShowsABanner() {
        // The data has no change log for version 0.9, so screen 2 shows the banner and falls
        // through to screen 10. Setting the version back to 1.1 keeps later first-run checks
        // valid.
        Options.applicationVersion = "0.9";
        UI.index = 2;
        until(() -> Core.bannerMessages.containsValue("Failed to get changelog.\t\tPlease try again") && UI.lastIndex == 10);
        Options.applicationVersion = "1.1";
    }

    @Test
    @Order(7)
    void theLibraryListsNoAppsForTheCommittedData() {
        // A lastIndex of -1 makes the library treat the next frame as a screen change and load
        // again. The ten extra frames give the load time to finish, and the list is expected empty
        // because the committed data gives the user no apps.
        UI.lastIndex = -1;
        until(() -> "Loading App Panels".equals(Library.serverResponse));
        for (int i = 0; i < 10; i++) frame();
        assertEquals("", Library.ownedSoftware);
    }

    @Test
    @Order(8)
    void theStoreListsItsThreeListsAndAClickOpensTheDetails() {
        UI.index = 30;
        Store store = (Store) UI.store;
        until(() -> store.freeApps.size() == 1 && store.favoriteApps.size() == 2 && store.newApps.size() == 2
                && Texture.textures.get("launcher_" + PASS + "_icon") != null);
        // the first favourite
        click(0, Options.heightOfScreen / 2 - Options.scl * 7);
        // The click sits scl*7 below the top edge, relative to the centre, which is where the
        // first favourite tile is. Clicking it opens the details screen (11) for WEB.
        assertEquals(11, UI.index);
        assertEquals(WEB, App.applicationID);
    }

    @Test
    @Order(9)
    void anUnownedAppsDetailsOfferOnlyItsStorePage() throws Exception {
        // The details screen is fully loaded once the response is a JSON object, the main file has
        // its default "main.jar", and the banner texture exists. Because WEB is not owned, the
        // button reads "View on Web" and only opens the store page.
        until(() -> App.serverResponse.startsWith("{") && "main.jar".equals(App.mainFile) && "View on Web".equals(field(App.download, "text"))
                && Texture.textures.get("launcher_" + WEB + "_banner") != null);
        assertEquals("A stand-in app played in the browser.", json(App.serverResponse).get("description"));
        click(App.download);
        until(() -> opened().contains("https://launcher.example/apps/?id=" + WEB));
        assertFalse(app.owns);
    }

    @Test
    @Order(10)
    void aSavedAccountLogsInByItself() {
        Account.accountDetails = new String[128];
        UI.index = 1;
        until(() -> UI.lastIndex == 2);
        assertEquals("1001", Account.accountDetails[6]);
    }

    @Test
    @Order(11)
    void aSavedAccountTheStandInNoLongerKnowsIsDropped() throws Exception {
        // The saved account is replaced with values the service rejects. The automatic login fails
        // and the launcher deletes the acc file.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(home("acc").toFile()))) {
            out.writeObject(new String[] {"gone", "gone", "gone"});
        }
        Account.accountDetails = new String[128];
        UI.index = 1;
        until(() -> "Account data missing".equals(Login.loginStatus) && !Files.exists(home("acc")));
    }

    @Test
    @Order(12)
    void theSecureLoginIsCompletedInTheBrowser() throws Exception {
        click(login.openLogin);
        until(() -> opened().stream().anyMatch(url -> url.startsWith("https://accounts.example/account/login/session/?LOGINID=")));
        // This takes the last LOGINID page opened, in case more than one is in the browser log.
        String page = opened().stream().filter(url -> url.contains("LOGINID=")).reduce((a, b) -> b).get();
        // the user signs in on the stand-in's page
        HttpURLConnection con = (HttpURLConnection) new URL(page).openConnection();
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(("email=" + URLEncoder.encode(EMAIL, StandardCharsets.UTF_8) + "&password=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("Success", new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        until(() -> UI.lastIndex == 2);
        assertEquals("1001", Account.accountDetails[6]);
        assertTrue(Files.exists(home("acc")));
    }

    @Test
    @Order(13)
    void theLibraryListsOwnedAppsButNoPasses() throws Exception {
        // With the owned list PASS, GAME, only GAME is listed. Ordering it GAME, PASS checks that
        // dropping a pass at the end still leaves the list closed with "}]".
        own(PASS, GAME);
        UI.index = 10;
        until(() -> UI.lastIndex == 10 && Library.ownedSoftware.startsWith("[{"));
        assertEquals(List.of(GAME), ids(Library.ownedSoftware).collect(Collectors.toList()));
        until(() -> Texture.textures.get("launcher_" + GAME + "_banner") != null);
        // a pass owned last
        own(GAME, PASS);
        UI.lastIndex = -1;
        frame();
        until(() -> Library.ownedSoftware.startsWith("[{"));
        assertTrue(Library.ownedSoftware.endsWith("}]"), Library.ownedSoftware);
    }

    @Test
    @Order(14)
    void theMainFileComesFromThePlatformThenAllThenMainJar() throws Exception {
        App.applicationID = GAME;
        // The main file is picked in this order: the platform section's execFile ("linux.sh"),
        // then the "all" section's execFile, then "main.jar". With the linux section removed or
        // empty, the choice still falls through the same way. The loader runs on the test thread,
        // so each result is ready as soon as run() returns.
        requirements(GAME, r -> {
            ((JSONObject) r.get("linux")).put("execFile", "linux.sh");
            ((JSONObject) r.get("all")).put("execFile", "all.sh");
        });
        new AppDetailsLoader(app).run();
        assertEquals("linux.sh", App.mainFile);
        requirements(GAME, r -> ((JSONObject) r.get("linux")).remove("execFile"));
        new AppDetailsLoader(app).run();
        assertEquals("all.sh", App.mainFile);
        requirements(GAME, r -> r.remove("linux"));
        new AppDetailsLoader(app).run();
        assertEquals("all.sh", App.mainFile);
        requirements(GAME, r -> r.put("linux", new JSONObject()));
        requirements(GAME, r -> ((JSONObject) r.get("all")).remove("execFile"));
        new AppDetailsLoader(app).run();
        assertEquals("main.jar", App.mainFile);
        assertTrue(app.owns);
    }

    @Test
    @Order(15)
    void downloadInstallsAnOwnedApp() throws Exception {
        UI.index = 11;
        // Download becomes available once ownership is known. The install writes the version
        // (1.0), main.jar and the requirements file, and also places a library jar under
        // assets/bin/java.
        until(() -> UI.lastIndex == 11 && app.owns && "Download".equals(field(App.download, "text")));
        click(App.download);
        until(() -> !Application.JobRunning);
        assertEquals("1.0", Files.readString(home("Launcher/app/" + GAME + "/version")));
        assertTrue(Files.exists(home("Launcher/app/" + GAME + "/main.jar")));
        assertTrue(Files.exists(home("Launcher/app/" + GAME + "/" + GAME + "_req.json")));
        assertTrue(Files.exists(home("assets/bin/java/standin-lib.jar")));
    }

    @Test
    @Order(16)
    void onlyANewVersionReinstalls() throws Exception {
        // The marker survives an install at the same version. Once the version becomes 1.1, the
        // folder is reinstalled and the marker is gone.
        Path marker = home("Launcher/app/" + GAME + "/marker");
        Files.writeString(marker, "");
        install(GAME);
        assertTrue(Files.exists(marker));
        requirements(GAME, r -> r.put("version", "1.1"));
        install(GAME);
        assertFalse(Files.exists(marker));
        assertEquals("1.1", Files.readString(home("Launcher/app/" + GAME + "/version")));
        assertTrue(Files.exists(home("Launcher/app/" + GAME + "/main.jar")));
    }

    @Test
    @Order(17)
    void playStartsTheJavaAppWithTheSessionThenExits() throws Exception {
        App.applicationID = GAME;
        // Play starts main.jar and then asks for exit 0. The app writes "session " plus
        // accountDetails[0] into launched, and the trailing newline shows the write has finished
        // before the comparison.
        until(() -> "Play".equals(field(App.download, "text")));
        exits.clear();
        click(App.download);
        until(() -> !Application.JobRunning);
        assertEquals(List.of(0), exits);
        Path launched = home("Launcher/app/" + GAME + "/launched");
        until(() -> text(launched).endsWith("\n"));
        assertEquals("session " + Account.accountDetails[0] + "\n", text(launched));
    }

    @Test
    @Order(18)
    void aBinaryAppRunsItsPlayCommandsThenExits() throws Exception {
        // The new binary app's only linux play command is "touch launched". The file appearing in
        // the app's folder shows the command runs there, and the run ends in exit 0.
        edit("catalog.json", c -> ((JSONArray) c.get("apps")).add(json("{\"id\":\"" + BIN + "\",\"requirements\":{\"supported\":\"linux\","
                + "\"version\":\"1\",\"type\":\"binary\",\"linux\":{\"commands\":{\"preDownload\":[],\"postDownload\":[],\"play\":[\"touch launched\"]}},\"all\":{}}}")));
        own(GAME, BIN);
        exits.clear();
        Application.run(BIN, true);
        until(() -> !Application.JobRunning);
        assertEquals(List.of(0), exits);
        assertTrue(Files.exists(home("Launcher/app/" + BIN + "/launched")));
    }

    @Test
    @Order(19)
    void homeSpeedLaunchesTheBootApp() throws Exception {
        // An applicationBootID file makes the home screen (0) switch to speed launch (12, 600
        // wide), delete the file and play GAME. speedLaunch is reset afterwards so later visits to
        // home behave normally.
        Files.createDirectories(home("Launcher/tmp"));
        Files.writeString(home("Launcher/tmp/applicationBootID"), GAME);
        Files.delete(home("Launcher/app/" + GAME + "/launched"));
        exits.clear();
        UI.index = 0;
        until(() -> UI.lastIndex == 12 && Main.width == 600);
        assertTrue(Application.speedLaunch);
        assertFalse(Files.exists(home("Launcher/tmp/applicationBootID")));
        until(() -> !Application.JobRunning && text(home("Launcher/app/" + GAME + "/launched")).startsWith("session "));
        assertEquals(List.of(0), exits);
        Application.speedLaunch = false;
    }

    @Test
    @Order(20)
    void signOutNoGoesHomeAndYesForgetsTheAccount() {
        // On the sign-out screen (3), "no" sets index 0, and home with no boot app lands on the
        // library (10). "Yes" sets index 1, deletes acc and clears the account id.
        UI.index = 3;
        until(() -> UI.lastIndex == 3 && Main.width == 600);
        click(field(UI.signout, "noButton"));
        assertEquals(0, UI.index);
        until(() -> UI.lastIndex == 10);
        UI.index = 3;
        until(() -> UI.lastIndex == 3);
        click(field(UI.signout, "yesButton"));
        assertEquals(1, UI.index);
        assertFalse(Files.exists(home("acc")));
        assertNull(Account.accountDetails[6]);
    }

    @Test
    @Order(21)
    void theCacheIsWipedOnlyOnceItIsAWeekOld() throws Exception {
        // The cache stamp is a Unix time in seconds. At now - 518400 (6 days) the junk stays; at
        // now - 691200 (8 days) the cache is wiped and a new stamp of at least now is written.
        long now = System.currentTimeMillis() / 1000;
        Files.writeString(home("cache/cache"), String.valueOf(now - 6 * 86400));
        Files.writeString(home("cache/junk"), "");
        Core.start();
        assertTrue(Files.exists(home("cache/junk")));
        Files.writeString(home("cache/cache"), String.valueOf(now - 8 * 86400));
        Core.start();
        assertFalse(Files.exists(home("cache/junk")));
        assertTrue(Long.parseLong(Files.readString(home("cache/cache"))) >= now);
    }

    @Test
    @Order(22)
    void anErrorObjectInPlaceOfTheOwnedListShowsAsTheLibrarysMessage() {
        UI.index = 10;
        until(() -> UI.lastIndex == 10);
        // The library expects a JSON array. An error object makes the cast fail, and the exception
        // text becomes serverResponse.
        Library.ownedSoftware = "{\"error\":\"Invalid session\"}";
        frame();
        assertTrue(Library.serverResponse.startsWith("java.lang.ClassCastException"), Library.serverResponse);
    }

    @Test
    @Order(23)
    void aPasswordFieldDrawsOnlyStars() {
        PasswordField field = new PasswordField();
        field.set(100, 100, 360, 33);
        type(field, PASSWORD);
        // While useMaps is true, each draw call is recorded as a key in map instead of being
        // drawn. The flag is reset so later frames draw as usual.
        RenderObjects.map.clear();
        RenderObjects.useMaps = true;
        field.design();
        RenderObjects.useMaps = false;
        // a glyph's key: font-x-y-width-height-sheet column (character code * 8)-row-rotation
        List<String> columns = ((Set<?>) RenderObjects.map).stream().map(k -> ((String) k).split("-"))
                .filter(k -> k[0].equals(Text.font)).map(k -> k[5]).distinct().collect(Collectors.toList());
        // The only column present is '*' * 8 = 42 * 8 = 336.0, so every glyph the field drew is an
        // asterisk.
        assertEquals(List.of(String.valueOf('*' * 8f)), columns);
    }

    /**
     * Passing false installs without playing. The method returns once the job has ended.
     */
    private static void install(String id) {
        Application.run(id, false);
        until(() -> !Application.JobRunning);
    }
}
