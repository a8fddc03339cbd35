/*
 * Replacement for the app's backend: a stand-in, not the real service. It keeps everything in
 * memory and listens on the loopback interface only.
 *
 * BackendServer: the HTTP side. It answers the JSON routes (POST form or query parameters, each
 * answer the envelope {"status":"1"|"0","msg":...,"data":...}), Qiniu's form upload at "/"
 * (multipart token/key/file, answered {"key","hash"} with an X-Reqid header), the stored files at
 * GET /files/<key> and GET /v/<name>, and the raw video analysis at GET /api/video/analyze.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer implements HttpHandler {

    /** The port the app's api_base_url names. */
    public static final int DEFAULT_PORT = 18089;

    private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String ACCESS_KEY = "androidaaa";

    /** One JSON route: returns the envelope's data, or throws Fail for status "0". */
    interface Route {
        Object handle(Req q);
    }

    /** A refusal; its message is the envelope's msg, shown by the app. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** The parameters of one call, with the helpers every route uses. */
    static final class Req {
        final Store s;
        final Map<String, String> p;

        Req(Store s, Map<String, String> p) {
            this.s = s;
            this.p = p;
        }

        /** The value, or null when absent or empty. */
        String str(String key) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        String str(String key, String def) {
            String v = str(key);
            return v == null ? def : v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(str(key, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数错误");
            }
        }

        /** The caller named by uid (identity is the uid), or null. */
        Store.User viewer() {
            String uid = str("uid");
            return uid == null ? null : s.users.get(uid);
        }

        String viewerId() {
            Store.User u = viewer();
            return u == null ? null : u.uid;
        }

        Store.User login() {
            Store.User u = viewer();
            if (u == null) {
                throw new Fail("请先登录");
            }
            return u;
        }

        /** The user whose uid the parameter key holds; fails when there is none. */
        Store.User user(String key) {
            String uid = str(key);
            Store.User u = uid == null ? null : s.users.get(uid);
            if (u == null) {
                throw new Fail("用户不存在");
            }
            return u;
        }

        /** Like login(), and when a token is sent it must be the user's current one. */
        Store.User loginWithToken() {
            Store.User u = login();
            String token = str("token");
            if (token != null && !token.equals(u.token)) {
                throw new Fail("登录已失效，请重新登录");
            }
            return u;
        }

        /** Page "page" (1-based) of "pagesize" items. */
        <T> List<T> page(List<T> all, int defSize) {
            int page = Math.max(1, num("page", 1));
            int size = Math.max(1, num("pagesize", defSize));
            int from = Math.min(all.size(), (page - 1) * size);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    private final HttpServer http;
    private final Store store;
    /**
     * The upload-token secret is made anew each time a server is built, so only this instance
     * accepts the tokens it hands out, unlike Qiniu, which checks a token against the secret key
     * that belongs to its access key.
     */
    private final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final Map<String, Route> routes = new HashMap<>();

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        new AccountRoutes(store).register(routes);
        new TopicRoutes(store).register(routes);
        new CommunityRoutes(store).register(routes);
        new CoinRoutes(store).register(routes);
        new AppRoutes(store, this).register(routes);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    /**
     * Starts the server on 127.0.0.1:port and returns once it listens. Does nothing when this JVM
     * already serves that port (also when an earlier start in another class loader bound it).
     */
    public static synchronized void start(int port) throws IOException {
        if (RUNNING.containsKey(port)) {
            return;
        }
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            System.out.println("[backend] port " + port + " is already served");
            return;
        }
        String base = "http://127.0.0.1:" + port + "/";
        BackendServer server = new BackendServer(http, new Store(base));
        http.createContext("/", server);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-" + port);
            t.setDaemon(true);
            return t;
        }));
        http.start();
        RUNNING.put(port, server);
        System.out.println("[backend] listening on " + base);
    }

    /** The SMS code last logged for this number by the server on that port (for tests), or null. */
    public static synchronized String lastSmsCode(int port, String mobile) {
        BackendServer server = RUNNING.get(port);
        String[] sent = server == null ? null : server.store.smsCodes.get(mobile);
        return sent == null ? null : sent[0];
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("/".equals(path) && "POST".equals(method)) {
                upload(ex);
            } else if (path.startsWith("/files/") && "GET".equals(method)) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/v/") && "GET".equals(method)) {
                serveFile(ex, path.substring("/v/".length()));
            } else if ("/api/video/analyze".equals(path)) {
                Map<String, String> p = params(ex);
                Object answer;
                synchronized (store) {
                    answer = AppRoutes.analyze(store, p.get("url"));
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (routes.containsKey(path)) {
                json(ex, routes.get(path), params(ex));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void json(HttpExchange ex, Route route, Map<String, String> params) throws IOException {
        JsonObject env = new JsonObject();
        try {
            Object data;
            synchronized (store) {
                data = route.handle(new Req(store, params));
            }
            env.addProperty("status", "1");
            env.addProperty("msg", "成功");
            env.add("data", GSON.toJsonTree(data));
        } catch (Fail f) {
            env.addProperty("status", "0");
            env.addProperty("msg", f.getMessage());
            env.add("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("status", "0");
            env.addProperty("msg", "服务器错误");
            env.add("data", null);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- Qiniu form upload

    /** An upload token in Qiniu's form: accessKey:sign:urlsafe-base64(put policy), valid one hour. */
    String uploadToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = b64(("{\"scope\":\"" + ACCESS_KEY + "\",\"deadline\":" + deadline + "}")
                .getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    private boolean tokenValid(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        // Only the signature and the deadline are checked, and the access key before the first
        // colon is never looked at, unlike Qiniu, which refuses a token whose access key it does
        // not know.
        if (parts.length != 3 || !parts[1].equals(sign(parts[2]))) {
            return false;
        }
        JsonObject policy = GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[2]),
                StandardCharsets.UTF_8), JsonObject.class);
        return policy.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, Part> parts = type != null && type.contains("boundary=")
                ? multipart(ex.getRequestBody().readAllBytes(), boundary(type)) : new HashMap<>();
        Part token = parts.get("token"), key = parts.get("key"), file = parts.get("file");
        JsonObject answer = new JsonObject();
        int status = 200;
        if (!tokenValid(token == null ? null : token.text())) {
            status = 401;
            answer.addProperty("error", "bad or expired token");
        } else if (file == null) {
            status = 400;
            answer.addProperty("error", "file is required");
        } else {
            // The hash answered is the hex SHA-1 of the file, unlike Qiniu, whose hash is its own
            // etag encoding of the content. Without a key, the file is named by that hex hash plus
            // a known extension, where Qiniu names it by its etag hash alone.
            String hash = sha1(file.data);
            String name = key != null && !key.text().isEmpty() ? key.text() : hash + extension(file.filename);
            String ctype = contentType(name);
            // A file sent under an existing key replaces the stored one. Qiniu, by contrast,
            // refuses different content under an existing key when the put policy's scope names
            // only the bucket, as this token's scope does.
            synchronized (store) {
                store.files.put(name, new Store.StoredFile(file.data,
                        ctype != null ? ctype : file.type != null ? file.type : "application/octet-stream"));
            }
            answer.addProperty("key", name);
            answer.addProperty("hash", hash);
        }
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        send(ex, status, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static final class Part {
        String filename, type;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static String boundary(String contentType) {
        String b = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        int semi = b.indexOf(';');
        b = (semi < 0 ? b : b.substring(0, semi)).trim();
        return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
    }

    private static Map<String, Part> multipart(byte[] body, String boundary) {
        Map<String, Part> parts = new HashMap<>();
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + (body[pos] == '\r' ? next.length : first.length);
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headerEnd = indexOf(body, blank, start);
            int end = headerEnd < 0 ? -1 : indexOf(body, next, headerEnd + blank.length);
            if (end < 0) {
                break;
            }
            Part part = new Part();
            String name = null;
            for (String line : new String(body, start + 2, headerEnd - start - 2, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headerEnd + blank.length, end);
            if (name != null) {
                parts.put(name, part);
            }
            pos = end;
        }
        return parts;
    }

    private static String attribute(String header, String attr) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(attr + "=")) {
                String v = piece.substring(attr.length() + 1);
                return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 || contentType(filename) == null ? "" : filename.substring(dot).toLowerCase();
    }

    // ---------------------------------------------------------------- files

    private static final Map<String, String> TYPES = Map.ofEntries(
            Map.entry("png", "image/png"), Map.entry("jpg", "image/jpeg"), Map.entry("jpeg", "image/jpeg"),
            Map.entry("gif", "image/gif"), Map.entry("webp", "image/webp"), Map.entry("mp4", "video/mp4"),
            Map.entry("3gp", "video/3gpp"), Map.entry("amr", "audio/amr"), Map.entry("mp3", "audio/mpeg"),
            Map.entry("aac", "audio/aac"), Map.entry("m4a", "audio/mp4"), Map.entry("wav", "audio/wav"),
            Map.entry("apk", "application/vnd.android.package-archive"), Map.entry("html", "text/html; charset=utf-8"),
            Map.entry("txt", "text/plain; charset=utf-8"), Map.entry("json", "application/json"));

    private static String contentType(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : TYPES.get(name.substring(dot + 1).toLowerCase());
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(key);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.type, f.bytes);
        }
    }

    // ---------------------------------------------------------------- plumbing

    /** Query parameters, then form fields of a urlencoded body (which win). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
