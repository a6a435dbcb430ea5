/*
 * Each request goes through handle, which merges the query and body fields (body keys win on
 * duplicates), asks reply for a String or bytes, and maps an exception to 500 and null to 404.
 * handle is synchronized, so requests are answered one at a time and the read-change-write of
 * sessions.json never interleaves. Sign-in runs in order: start.php issues id, key and logid; then
 * the browser form (found by LOGINID) or login.php (SESSIONID with SESSIONKEY) sets email and
 * token; check.php returns that token. User data, ownership, playing and cloud calls also need a
 * matching TOKEN. The TLS certificate is generated only when the trust store is missing.
 */
package com.raldanor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Stand-in for every web host the launcher (002) and the BOM tool (003) call: sign-in, store,
 * downloads, change logs, images and cloud. It is not the real service. It listens on
 * 127.0.0.1:443 over HTTPS; the programs reach it through the JVM settings
 * -Djdk.net.hosts.file=stubs/web/hosts -Djavax.net.ssl.trustStore=stubs/target/standin/truststore.jks
 * -Djavax.net.ssl.trustStorePassword=changeit.
 * <p>
 * Replies are computed from the data folder, re-read on every request: users.json, catalog.json and
 * changelog/&lt;version&gt;.txt. The server writes sessions.json ({"&lt;id&gt;":{"key","logid","email","token"}},
 * a session is signed in once it has a token) and cloud/&lt;accountID&gt;/&lt;appID&gt;/ there. The store
 * answers unpaid: an app is owned only when the user's "owned" list in users.json names it.
 */
public class WebStandIn {

    static final String PASS = "changeit";

    private final Path data;
    private final HttpsServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, byte[]> jars = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts the server on 127.0.0.1:443, serving from dataDir. */
    public static WebStandIn start(Path dataDir) throws Exception {
        return new WebStandIn(dataDir);
    }

    public static void main(String[] args) throws Exception {
        Path dir = args.length > 0 ? Path.of(args[0]) : stubsDir().resolve("web/data");
        start(dir);
        System.out.println("Web stand-in on https://127.0.0.1:443, data " + dir.toAbsolutePath().normalize());
        Thread.currentThread().join();
    }

    private WebStandIn(Path dataDir) throws Exception {
        data = dataDir;
        // The downloads, jarred from the stand-in programs compiled beside this class
        jars.put("main.jar", jar(StandInApp.class));
        jars.put("standin-lib.jar", jar(StandInLib.class));
        jars.put("ExampleCoreErrorReporter.jar", jar(CrashReporterStandIn.class));
        jars.put("DBMANAGER.jar", jar(DbManagerStandIn.class));
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls(stubsDir())));
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The stubs folder: -Dstubs.dir, else stubs/ or ../stubs/ or the current folder. */
    static Path stubsDir() {
        String dir = System.getProperty("stubs.dir");
        if (dir != null) return Path.of(dir);
        for (String d : new String[] {"stubs", "../stubs", "."}) {
            if (Files.isRegularFile(Path.of(d, "web/hosts"))) return Path.of(d);
        }
        throw new IllegalStateException("stubs folder not found; set -Dstubs.dir");
    }

    /** Makes (once) a key store whose certificate names every host in web/hosts, and its trust store. */
    static SSLContext tls(Path stubs) throws Exception {
        Path dir = stubs.resolve("target/standin");
        Path keys = dir.resolve("keystore.jks"), cert = dir.resolve("standin.cer"), trust = dir.resolve("truststore.jks");
        if (!Files.exists(trust)) {
            Files.createDirectories(dir);
            Files.deleteIfExists(keys);
            StringBuilder san = new StringBuilder();
            for (String line : Files.readAllLines(stubs.resolve("web/hosts"))) {
                String[] f = line.trim().split("\\s+");
                if (line.startsWith("#") || f.length < 2) continue;
                for (int i = 1; i < f.length; i++) san.append(san.length() == 0 ? "SAN=dns:" : ",dns:").append(f[i]);
            }
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=Web stand-in", "-ext", san.toString(), "-keystore", keys.toString(), "-storepass", PASS, "-keypass", PASS);
            keytool("-exportcert", "-alias", "standin", "-keystore", keys.toString(), "-storepass", PASS, "-file", cert.toString());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.toString(), "-keystore", trust.toString(), "-storepass", PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(keys.toFile(), PASS.toCharArray()), PASS.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    /** A runnable jar holding one compiled class. */
    static byte[] jar(Class<?> main) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, main.getName());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String name = main.getName().replace('.', '/') + ".class";
        try (JarOutputStream jar = new JarOutputStream(bytes, manifest); InputStream in = main.getResourceAsStream("/" + name)) {
            jar.putNextEntry(new JarEntry(name));
            in.transferTo(jar);
        }
        return bytes.toByteArray();
    }

    /** A blank square placeholder image: white, or transparent where the name says empty. */
    static byte[] png(boolean empty) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, empty ? 0 : 0xFFFFFFFF);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object reply;
        int status = 200;
        try {
            Map<String, String> form = form(ex.getRequestURI().getRawQuery());
            form.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            reply = reply(path, form, ex.getRequestMethod().equals("POST"));
        } catch (Exception e) {
            reply = e.toString();
            status = 500;
        }
        if (reply == null) {
            reply = "Not found: " + path;
            status = 404;
        }
        byte[] body = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jar") ? "application/java-archive"
                : reply.toString().startsWith("<!DOCTYPE") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The reply to one request: a String, bytes, or null for 404. */
    private Object reply(String path, Map<String, String> f, boolean post) throws Exception {
        if (path.endsWith(".png")) return png(path.contains("empty"));
        if (path.endsWith(".jar")) return jars.get(path.substring(path.lastIndexOf('/') + 1));
        JSONObject sessions = read("sessions.json");
        switch (path) {
            case "/account/login/session/start.php": {
                JSONObject session = new JSONObject();
                session.put("key", token());
                session.put("logid", token());
                String id = token();
                sessions.put(id, session);
                write(sessions);
                JSONObject reply = new JSONObject();
                reply.put("id", id);
                reply.put("key", session.get("key"));
                reply.put("logid", session.get("logid"));
                return reply.toJSONString();
            }
            case "/account/login/session/": {
                // The browser page: a form for the session named by LOGINID
                String id = null;
                for (Object k : sessions.keySet()) if (((JSONObject) sessions.get(k)).get("logid").equals(f.get("LOGINID"))) id = (String) k;
                if (id == null) return "Unknown login session";
                if (post) return login(sessions, id, f);
                return "<!DOCTYPE html><title>Sign in</title><form method=post><input type=hidden name=LOGINID value=\"" + f.get("LOGINID")
                        + "\">E-mail <input name=email> Password <input type=password name=password> <button>Sign in</button></form>";
            }
            case "/account/login/session/login.php":
                return session(sessions, f, false) == null ? "Unknown session" : login(sessions, f.get("SESSIONID"), f);
            case "/account/login/session/check.php": {
                JSONObject session = session(sessions, f, false);
                if (session == null) return "Unknown session";
                if (session.get("token") == null) return "Waiting for login";
                JSONObject reply = new JSONObject();
                reply.put("token", session.get("token"));
                return reply.toJSONString();
            }
            case "/account/login/gen1/getuserdata.php": {
                JSONObject user = user(sessions, f);
                if (user == null) return "Invalid session";
                JSONObject reply = new JSONObject();
                for (String k : new String[] {"displayname", "devPermissionLevel", "profile", "accountID", "username"}) reply.put(k, user.get(k));
                reply.put("ownedSoftware", String.join("&", (JSONArray) user.get("owned")));
                return reply.toJSONString();
            }
            case "/account/login/gen1/ownApp.php": {
                JSONObject user = user(sessions, f);
                if (user == null) return "Invalid session";
                return String.valueOf(((JSONArray) user.get("owned")).contains(f.get("ID")));
            }
            case "/account/playing.php": {
                if (user(sessions, f) == null) return "Invalid session";
                ((JSONObject) sessions.get(f.get("SESSIONID"))).put("playing", f.get("APP"));
                write(sessions);
                return "set";
            }
            case "/apps/json.php": {
                JSONObject app = app(f.get("id"));
                if (app == null) return "Unknown app";
                JSONObject reply = new JSONObject(app);
                reply.remove("lists");
                reply.remove("requirements");
                return reply.toJSONString();
            }
            case "/apps/": {
                // The store page, opened in a browser
                JSONObject app = app(f.get("id"));
                return app == null ? null : "<!DOCTYPE html><title>" + app.get("name") + "</title><h1>" + app.get("name") + "</h1><p>"
                        + app.get("description") + "</p>";
            }
            case "/": {
                // The launcher's download page, opened in a browser
                StringBuilder page = new StringBuilder("<!DOCTYPE html><title>Velmora Launcher</title><h1>Velmora Launcher</h1><p>Versions:");
                try (Stream<Path> logs = Files.list(data.resolve("changelog"))) {
                    logs.map(p -> p.getFileName().toString().replace(".txt", "")).sorted().forEach(v -> page.append(' ').append(v));
                }
                return page.append("</p>").toString();
            }
        }
        if (path.startsWith("/store/list/") && path.endsWith(".json")) {
            String list = path.substring(12, path.length() - 5);
            JSONArray reply = new JSONArray();
            for (Object o : (JSONArray) read("catalog.json").get("apps")) {
                JSONObject app = (JSONObject) o, entry = new JSONObject();
                if (!((JSONArray) app.get("lists")).contains(list)) continue;
                for (String k : new String[] {"id", "name", "icon", "bannerArt"}) entry.put(k, app.get(k));
                reply.add(entry);
            }
            return reply.toJSONString();
        }
        if (path.startsWith("/libs/reqs/") && path.endsWith(".json")) {
            JSONObject app = app(path.substring(11, path.length() - 5));
            return app == null ? null : ((JSONObject) app.get("requirements")).toJSONString();
        }
        if (path.startsWith("/changelog/") && path.endsWith(".txt")) {
            Path log = data.resolve("changelog").resolve(path.substring(11));
            return log.getParent().equals(data.resolve("changelog")) && Files.isRegularFile(log) ? Files.readString(log) : null;
        }
        if (path.startsWith("/cloud/api/")) {
            JSONObject user = user(sessions, f);
            if (user == null) return "Invalid session";
            Path root = data.resolve("cloud").resolve((String) user.get("accountID")).resolve(Path.of(f.get("appID")).getFileName());
            Path file = root.resolve(f.get("location").replaceFirst("^/+", "")).normalize();
            if (!file.startsWith(root)) return "Bad location";
            switch (path) {
                case "/cloud/api/uploadFileContent.php":
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, f.get("content"));
                    return "Saved";
                case "/cloud/api/getFileContent.php":
                    return Files.isRegularFile(file) ? "*" + Files.readString(file) : "File not found";
                case "/cloud/api/scandir.php": {
                    StringBuilder list = new StringBuilder("*");
                    if (Files.isDirectory(file)) {
                        try (Stream<Path> entries = Files.list(file)) {
                            entries.sorted().forEach(p -> list.append(Files.isDirectory(p) ? "d:" : "f:").append(p.getFileName()).append(' '));
                        }
                    }
                    return list.toString();
                }
            }
        }
        return null;
    }

    /** Signs session id in when email and password match a user. */
    private String login(JSONObject sessions, String id, Map<String, String> f) throws IOException {
        JSONObject user = user(f.get("email"));
        if (user == null || !user.get("password").equals(f.get("password"))) return "Wrong e-mail or password";
        JSONObject session = (JSONObject) sessions.get(id);
        session.put("email", user.get("email"));
        session.put("token", token());
        write(sessions);
        return "Success";
    }

    /** The session named by SESSIONID if SESSIONKEY (and, when asked, TOKEN) match it. */
    private static JSONObject session(JSONObject sessions, Map<String, String> f, boolean token) {
        JSONObject session = (JSONObject) sessions.get(f.get("SESSIONID"));
        if (session == null || !session.get("key").equals(f.get("SESSIONKEY"))) return null;
        return token && (session.get("token") == null || !session.get("token").equals(f.get("TOKEN"))) ? null : session;
    }

    /** The user of a signed-in session, or null. */
    private JSONObject user(JSONObject sessions, Map<String, String> f) throws Exception {
        JSONObject session = session(sessions, f, true);
        return session == null ? null : user((String) session.get("email"));
    }

    private JSONObject user(String email) throws IOException {
        for (Object o : (JSONArray) read("users.json").get("users")) {
            if (((JSONObject) o).get("email").equals(email)) return (JSONObject) o;
        }
        return null;
    }

    private JSONObject app(String id) throws IOException {
        for (Object o : (JSONArray) read("catalog.json").get("apps")) {
            if (((JSONObject) o).get("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private JSONObject read(String name) throws IOException {
        Path file = data.resolve(name);
        if (!Files.exists(file)) return new JSONObject();
        try {
            return (JSONObject) new JSONParser().parse(Files.readString(file));
        } catch (org.json.simple.parser.ParseException e) {
            throw new IOException(name + ": " + e);
        }
    }

    private void write(JSONObject sessions) throws IOException {
        Files.writeString(data.resolve("sessions.json"), sessions.toJSONString());
    }

    private String token() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
