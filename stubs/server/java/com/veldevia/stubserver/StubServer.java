/*
 * Stand-in for the app's backend (the real one can't be had here): a small HTTP server on loopback
 * that serves every endpoint of the app's Retrofit interfaces from its own data (stubs/server/seed.json),
 * keeps the state the app changes in memory, and answers in the envelope the app's converter reads:
 * {"errno": 0, "errmsg": "", "data": ...}; a failure has errno != 0 and errmsg (e.g. 2021: session expired).
 * Paged lists answer data = {"list": [...], "page": {"page", "total", "pageCount"}}.
 * Sessions: the "_lc" cookie (set at sign-in) carries the token.
 */
package com.veldevia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8736;
    public static final String BASE = "http://" + HOST + ":" + PORT + "/";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static final String PID_KEY = "com.veldevia.stubserver.pid";
    /** The data, loaded from the seed file and changed by the requests. */
    static JsonObject db;
    /** token → user_id */
    static final Map<String, String> sessions = new HashMap<>();
    /** uploaded files by path */
    static final Map<String, byte[]> uploads = new HashMap<>();
    private static final Map<String, Api> routes = new HashMap<>();
    private static final Map<String, String> methods = new HashMap<>();

    /** One endpoint: returns the "data" of the envelope (a bean, a list or a page). */
    interface Api {
        Object handle(Req r) throws ApiError;
    }

    /** An answer with errno != 0. */
    static class ApiError extends Exception {
        final int errno;

        ApiError(int errno, String msg) {
            super(msg);
            this.errno = errno;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stub server on " + BASE + " (Ctrl-C stops it)");
    }

    /**
     * Starts the server once; later calls do nothing. A test JVM may load this class more than once
     * (Robolectric's sandbox has its own class loader): a copy that finds the server already running
     * in this JVM leaves it to the first copy, and its reset() asks that one over HTTP.
     */
    public static synchronized void start() {
        String pid = String.valueOf(ProcessHandle.current().pid());
        synchronized (System.getProperties()) {
            if (server != null || pid.equals(System.getProperty(PID_KEY))) {
                return;
            }
            try {
                load();
                ContentApi.register();
                CourseApi.register();
                UserApi.register();
                PayApi.register();
                VideoService.register();
                server = bind();
                server.createContext("/", StubServer::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                System.setProperty(PID_KEY, pid);
            } catch (IOException e) {
                server = null;
                throw new IllegalStateException("stub server: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Stops the server and frees the port (for a build beside this one); a later start() begins
     * again from the seed. A copy of this class that doesn't serve leaves the server running.
     */
    public static synchronized void stop() {
        synchronized (System.getProperties()) {
            if (server != null) {
                server.stop(0);
                ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdown();
                server = null;
                System.clearProperty(PID_KEY);
            }
        }
    }

    /**
     * Binds the port. Builds running side by side on one machine share it, so while another process
     * holds it this waits for it (up to -Dstubserver.wait seconds, 600 by default).
     */
    private static HttpServer bind() throws IOException {
        long until = System.currentTimeMillis() + 1000L * Long.getLong("stubserver.wait", 600);
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    /** Reloads the seed data and ends every session that is not in it. */
    public static synchronized void reset() throws IOException {
        if (server == null && String.valueOf(ProcessHandle.current().pid()).equals(System.getProperty(PID_KEY))) {
            // another copy of this class serves: it resets itself
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BASE + "stubserver/reset").openConnection();
            c.setRequestMethod("POST");
            if (c.getResponseCode() != 200) {
                throw new IOException("stub server reset: " + c.getResponseCode());
            }
            return;
        }
        load();
    }

    private static synchronized void load() throws IOException {
        File seed = new File(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
        db = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        sessions.clear();
        uploads.clear();
        for (JsonElement u : db.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.has("token")) {
                sessions.put(user.get("token").getAsString(), user.get("user_id").getAsString());
            }
        }
    }

    static void on(String method, String path, Api api) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        routes.put(p, api);
        methods.put(p, method);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Req r = new Req(ex);
        Api api = routes.get(path);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.equals("stubserver/reset")) {
            load();
            body = envelope(0, "", null);
        } else if (api == null) {
            byte[] file = uploads.get(path);
            if (file != null) {
                body = file;
                type = "image/png";
            } else if (H5.serves(path)) {
                synchronized (StubServer.class) {
                    body = H5.page(path, r);
                }
                type = H5.type(path);
                if (body == null) {
                    status = 404;
                    body = "<!DOCTYPE html><html><body><h1>404</h1></body></html>".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                status = 404;
                body = envelope(404, "no such endpoint: " + path, null);
            }
        } else if (!methods.get(path).equals(ex.getRequestMethod())) {
            status = 405;
            body = envelope(405, path + " takes " + methods.get(path), null);
        } else {
            synchronized (StubServer.class) {
                try {
                    body = envelope(0, "", api.handle(r));
                } catch (ApiError e) {
                    body = envelope(e.errno, e.getMessage(), null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    body = envelope(500, String.valueOf(e), null);
                }
            }
        }
        ex.getResponseHeaders().add("Content-Type", type);
        for (String c : r.setCookies) {
            ex.getResponseHeaders().add("Set-Cookie", c);
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] envelope(int errno, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** One request: query and form parameters merged, the cookies, and the session's user. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();
        byte[] body = new byte[0];
        String contentType;

        Req(HttpExchange ex) throws IOException {
            parse(ex.getRequestURI().getRawQuery());
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                body = out.toByteArray();
            }
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String h : cookieHeaders) {
                    for (String c : h.split(";")) {
                        int eq = c.indexOf('=');
                        if (eq > 0) {
                            cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                        }
                    }
                }
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                String k = decode(eq < 0 ? kv : kv.substring(0, eq));
                // the first value wins: the app's interceptor appends its own "token" after the call's
                params.putIfAbsent(k, eq < 0 ? "" : decode(kv.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String get(String key) {
            return params.get(key);
        }

        String get(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String need(String key) throws ApiError {
            String v = params.get(key);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(1010, "缺少参数 " + key);
            }
            return v.trim();
        }

        /** The signed-in user, or null. */
        JsonObject userOrNull() {
            String userId = sessions.get(cookies.get("_lc"));
            return userId == null ? null : find("users", "user_id", userId);
        }

        /** The signed-in user; an absent or ended session answers 2021. */
        JsonObject user() throws ApiError {
            JsonObject u = userOrNull();
            if (u == null) {
                throw new ApiError(2021, "登录已过期，请重新登录");
            }
            return u;
        }

        /** The first file part of a multipart body, or null. */
        byte[] filePart() {
            if (contentType == null || !contentType.contains("boundary=")) {
                return null;
            }
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int start = text.indexOf("filename=");
            if (start < 0) {
                return null;
            }
            start = text.indexOf("\r\n\r\n", start) + 4;
            String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            int end = text.indexOf(boundary, start);
            return text.substring(start, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
        }
    }

    // ---- data helpers ----

    static JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    static JsonObject find(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    static JsonObject need(String table, String id) throws ApiError {
        JsonObject o = find(table, "id", id);
        if (o == null) {
            throw new ApiError(1010, "不存在的 id: " + id);
        }
        return o;
    }

    static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    static Comparator<JsonObject> by(String key) {
        return Comparator.comparingLong(o -> num(o, key));
    }

    /** A page of the list: pn counts from 1, rn items a page (20 when absent). */
    static JsonObject page(List<? extends JsonElement> all, Req r) {
        int pn = Math.max(1, r.getInt("pn", 1));
        int rn = Math.max(1, r.getInt("rn", 20));
        JsonArray list = new JsonArray();
        for (int i = (pn - 1) * rn; i < Math.min(all.size(), pn * rn); i++) {
            list.add(all.get(i).deepCopy());
        }
        JsonObject page = new JsonObject();
        page.addProperty("page", pn);
        page.addProperty("total", all.size());
        page.addProperty("pageCount", rn);
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.add("page", page);
        return body;
    }

    /** Does any of the fields hold the keyword (case-insensitive)? */
    static boolean matches(JsonObject o, String keyword, String... fields) {
        String k = keyword.toLowerCase();
        for (String f : fields) {
            if (str(o, f).toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    static String newId(String table) {
        long max = 0;
        for (JsonElement e : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers don't count
            }
        }
        return String.valueOf(max + 1);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Starts a session for the user: a new token in the "_lc" cookie. */
    static void signIn(Req r, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, str(user, "user_id"));
        r.setCookies.add("_lc=" + token + "; Path=/");
    }

    /** The user as the app's UserBean reads it: without password and session fields. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("token");
        copy.remove("state");
        for (String list : new String[]{"address", "duty", "schoolScale", "course", "grade", "type"}) {
            if (!copy.has(list)) { // the app reads each profile list as an array, empty when unset
                copy.add(list, new JsonArray());
            }
        }
        return copy;
    }

    /** Per-user state kept on the user: a set of ids under the name. */
    static JsonObject state(JsonObject user) {
        if (!user.has("state")) {
            user.add("state", new JsonObject());
        }
        return user.getAsJsonObject("state");
    }

    static JsonArray stateList(JsonObject user, String name) {
        JsonObject s = state(user);
        if (!s.has(name)) {
            s.add(name, new JsonArray());
        }
        return s.getAsJsonArray(name);
    }

    /** Adds or removes the value of a per-user set; returns whether it is now in. */
    static boolean toggle(JsonObject user, String name, String value, boolean in) {
        JsonArray set = stateList(user, name);
        JsonElement v = GSON.toJsonTree(value);
        if (in && !set.contains(v)) {
            set.add(v);
        } else if (!in) {
            set.remove(v);
        }
        return in;
    }

    static JsonObject result(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
