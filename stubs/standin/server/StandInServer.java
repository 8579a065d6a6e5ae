// Stand-in for the app's REST, face, upload and H5 servers (not reachable here): one local HTTP server that speaks the app's signing and body encryption and answers from the data it holds.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The local stand-in for the app's servers.
 * <p>
 * Start: {@code java -cp <gson.jar> stubs/standin/server/StandInServer.java [port]} (default port
 * 18080, or {@code -Ddzg.port}), then run the app with {@code -Ddzg.host=http://127.0.0.1:<port>/}.
 * <p>
 * Settings (system property, else environment variable):
 * <ul>
 * <li>{@code dzg.keys} / {@code DZG_KEYS}: the keys file shared with the native keys stand-in
 * (stubs/native/security.c); default {@code <java.io.tmpdir>/dzg-standin/keys.properties}.
 * Written with a fresh key pair when missing.</li>
 * <li>{@code dzg.data} / {@code DZG_DATA}: the seed data file; default
 * {@code stubs/standin/server/data.json} under the working folder.</li>
 * <li>{@code dzg.state} / {@code DZG_STATE}: where the state (tokens, orders, drafts, uploads,
 * records) is kept between runs; default {@code state.json} next to the keys file.
 * {@code dzg.fresh=true} starts from the seed data alone.</li>
 * </ul>
 * Requests are checked like SignatureInterceptor signs them; POST JSON bodies under the
 * /dzg-rest-* bases arrive as {key, enc} (EncryptionInterceptor) and every JSON answer there goes
 * back the same way (DecryptionInterceptor).
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 18080;
    /** The secret SignatureInterceptor appends to what it signs. */
    static final String KEY_SECRET = "YOUR_KEY_SECRET";

    static final int OK = 1000;
    static final int ERR_FIELD = 1001;
    static final int ERR_SIGN = 1002;
    static final int ERR_LOGIN = 1009;
    static final int ERR_REFUSED = 1003;
    static final int ERR_NO_DATA = 1004;

    private static final Pattern REST_BASE = Pattern.compile("^/(prelease-|devprod-)?dzg-rest-(normal|query|show)/.*");
    private static final Pattern FIRST_SEGMENT = Pattern.compile(
            "^((prelease-|devprod-)?dzg-rest-(normal|query|show)|(prelease_|devprod_)?dzg)/");
    private static final Pattern H5_PAGE = Pattern.compile("^/((prelease_|devprod_)?dzgh5|zqzth5_new|h5)/.*|.*\\.html$");

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().setPrettyPrinting().create();
    private static final Gson WIRE = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int requestedPort;
    private final Path dataFile;
    private final Path keysFile;
    private final Path stateFile;
    private final Path uploadDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> publicEndpoints = new java.util.HashSet<>();

    private HttpServer server;
    private Keys keys;
    /** The seed data (clerk, store, modules, numbers, packages, ...). */
    private JsonObject data;
    /** What the server was given and issued since: tokens, orders, drafts, uploads, records. */
    private JsonObject state;

    public StandInServer(int port, Path dataFile, Path keysFile, Path stateFile) {
        this.requestedPort = port;
        this.dataFile = dataFile;
        this.keysFile = keysFile;
        this.stateFile = stateFile;
        this.uploadDir = stateFile.toAbsolutePath().getParent().resolve("uploads");
        registerHandlers();
    }

    /** A server on the settings' files (see the class comment). */
    public StandInServer(int port) {
        this(port, defaultDataFile(), defaultKeysFile(), defaultStateFile(defaultKeysFile()));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.parseInt(setting("dzg.port", "DZG_PORT", String.valueOf(DEFAULT_PORT)));
        StandInServer server = new StandInServer(port);
        server.start();
        System.out.println("stand-in server: " + server.baseUrl());
        System.out.println("keys file: " + server.keysFile.toAbsolutePath());
        System.out.println("run the app with -Ddzg.host=" + server.baseUrl()
                + " -Ddzg.keys=" + server.keysFile.toAbsolutePath());
    }

    // ------------------------------------------------------------------ settings and life cycle

    static String setting(String property, String env, String def) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) value = System.getenv(env);
        return value == null || value.trim().isEmpty() ? def : value.trim();
    }

    public static Path defaultKeysFile() {
        return Paths.get(setting("dzg.keys", "DZG_KEYS",
                Paths.get(System.getProperty("java.io.tmpdir"), "dzg-standin", "keys.properties").toString()));
    }

    public static Path defaultDataFile() {
        return Paths.get(setting("dzg.data", "DZG_DATA", "stubs/standin/server/data.json"));
    }

    static Path defaultStateFile(Path keysFile) {
        String state = setting("dzg.state", "DZG_STATE", null);
        return state != null ? Paths.get(state) : keysFile.toAbsolutePath().getParent().resolve("state.json");
    }

    public synchronized void start() throws IOException {
        keys = Keys.loadOrCreate(keysFile, random);
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        state = null;
        if (Files.exists(stateFile) && !"true".equalsIgnoreCase(setting("dzg.fresh", "DZG_FRESH", "false"))) {
            try {
                state = JsonParser.parseString(new String(Files.readAllBytes(stateFile), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                state = null;
            }
        }
        if (state == null) state = new JsonObject();
        for (String name : new String[]{"tokens", "orders", "drafts", "uploads", "records", "faces", "smsCodes",
                "devices", "occupied", "readRecords"}) {
            if (!state.has(name)) state.add(name, name.equals("tokens") || name.equals("faces")
                    || name.equals("smsCodes") || name.equals("devices") || name.equals("occupied")
                    ? new JsonObject() : new JsonArray());
        }
        if (!state.has("sequence")) state.addProperty("sequence", 1);
        Files.createDirectories(uploadDir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's dzg.host setting, e.g. http://127.0.0.1:18080/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Path keysFile() {
        return keysFile;
    }

    /** The public key the app encrypts with (what Keys.rsaPub() hands the app). */
    public String rsaPub() {
        return keys.get("rsaPub");
    }

    public String desKey() {
        return keys.get("desKey");
    }

    private void saveState() {
        try {
            Files.createDirectories(stateFile.toAbsolutePath().getParent());
            Files.write(stateFile, GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("stand-in server: state not saved: " + e);
        }
    }

    // ------------------------------------------------------------------ HTTP

    /** One request, after the checks: where it went and what it carries (bodies decrypted). */
    static final class Req {
        String method;
        String path;
        String endpoint;
        Map<String, String> params = new LinkedHashMap<>();
        JsonObject json;
        String token;
        Map<String, String> headers = new HashMap<>();
        List<Part> parts = new ArrayList<>();

        String param(String name) {
            String value = params.get(name);
            if ((value == null || value.isEmpty()) && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement element = json.get(name);
                value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }
            return value == null ? "" : value;
        }
    }

    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] body;
    }

    /** Thrown by a handler: answered with the error envelope. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        JsonElement answer(Req req);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(method) && path.startsWith("/uploads/")) {
                serveUpload(exchange, path.substring("/uploads/".length()));
                return;
            }
            if ("GET".equals(method) && path.startsWith("/s/")) {
                serveShortLink(exchange, path.substring("/s/".length()));
                return;
            }
            if ("GET".equals(method) && H5_PAGE.matcher(path).matches()) {
                serveH5(exchange, path);
                return;
            }
            boolean encrypted = REST_BASE.matcher(path).matches();
            JsonElement answer;
            synchronized (this) {
                answer = answer(exchange, method, path, body, encrypted);
            }
            String text = WIRE.toJson(answer);
            if (encrypted) text = encryptAnswer(text);
            send(exchange, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(HttpExchange exchange, String method, String path, byte[] body, boolean encrypted) {
        String endpoint = endpoint(path);
        try {
            Req req = new Req();
            req.method = method;
            req.path = path;
            req.endpoint = endpoint;
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) req.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            String contentType = req.headers.getOrDefault("content-type", "");
            String type = contentType.isEmpty() ? "application" : contentType.split("/")[0].trim().toLowerCase(Locale.ROOT);
            String text = new String(body, StandardCharsets.UTF_8);

            // 1. bodies the app encrypts (POST JSON under /dzg-rest-*) arrive as {key, enc}
            if (encrypted && "POST".equals(method) && contentType.toLowerCase(Locale.ROOT).startsWith("application/json")) {
                text = decryptRequest(text);
            }

            // 2. the signature, as SignatureInterceptor makes it
            String authorization = req.headers.get("authorization");
            if (authorization == null || authorization.isEmpty()) {
                throw new Refusal(ERR_SIGN, "签名校验失败：缺少签名信息");
            }
            Map<String, String> auth = new HashMap<>();
            for (String item : authorization.split("\\|")) {
                int eq = item.indexOf('=');
                if (eq > 0) auth.put(item.substring(0, eq), item.substring(eq + 1));
            }
            String ts = auth.getOrDefault("ts", "");
            String nonce = auth.getOrDefault("noncestr", "");
            if (ts.isEmpty() || nonce.isEmpty()) throw new Refusal(ERR_SIGN, "签名校验失败：缺少时间戳或随机串");
            String rawQuery = exchange.getRequestURI().getRawQuery();
            String expected = expectedSign(method, type, contentType, rawQuery, text, ts, nonce);
            if (expected != null && !expected.equals(auth.get("sign"))) {
                throw new Refusal(ERR_SIGN, "签名校验失败，请求已拒绝");
            }

            // 3. the request's fields
            parseQuery(rawQuery, req.params);
            if (contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseQuery(text, req.params);
            } else if (contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                req.parts = parseMultipart(body, contentType);
                for (Part part : req.parts) {
                    if (part.fileName == null) req.params.put(part.name, new String(part.body, StandardCharsets.UTF_8));
                }
            } else if (!text.trim().isEmpty()) {
                try {
                    JsonElement element = JsonParser.parseString(text);
                    if (element.isJsonObject()) req.json = element.getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Refusal(ERR_FIELD, "请求数据格式错误");
                }
            }
            String token = req.headers.getOrDefault("token", "");
            if (token.isEmpty()) token = auth.getOrDefault("token", "");
            req.token = token;

            // 4. login
            if (!publicEndpoints.contains(endpoint) && !isFace(endpoint)) {
                if (token.isEmpty() || !state.getAsJsonObject("tokens").has(token)) {
                    throw new Refusal(ERR_LOGIN, "登录到期失效或请确认工号是否已登录CRM系统！");
                }
            }

            Handler handler = handlers.get(endpoint);
            if (handler == null) handler = fallback(endpoint, method);
            JsonElement answer = handler.answer(req);
            log(method, path, 200, "ok");
            return answer;
        } catch (Refusal refusal) {
            log(method, path, refusal.code, refusal.getMessage());
            return isFace(endpoint) ? face(refusal.code, refusal.getMessage(), JsonNull.INSTANCE)
                    : isRpc(endpoint) ? rpc("9999", refusal.getMessage(), JsonNull.INSTANCE)
                    : fail(refusal.code, refusal.getMessage());
        }
    }

    private static void log(String method, String path, int code, String message) {
        System.out.println("[stand-in] " + method + " " + path + " -> " + code + " " + message);
    }

    /** The path without the base (/dzg-rest-normal/, /dzg/, ...) and without api/v2/. */
    static String endpoint(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        p = FIRST_SEGMENT.matcher(p).replaceFirst("");
        if (p.startsWith("api/v2/")) p = p.substring("api/v2/".length());
        return p;
    }

    private static boolean isFace(String endpoint) {
        return endpoint.startsWith("scanface/");
    }

    private static boolean isRpc(String endpoint) {
        return endpoint.startsWith("business/rpc/");
    }

    /**
     * The sign SignatureInterceptor sends for this request, or null when it sends none
     * (multipart and other non-"application" bodies).
     */
    static String expectedSign(String method, String type, String contentType, String rawQuery, String body,
                               String ts, String nonce) {
        StringBuilder sign = new StringBuilder();
        if ("GET".equals(method)) {
            Map<String, String> params = new TreeMap<>();
            params.put("ts", ts);
            params.put("noncestr", nonce);
            Map<String, String> query = new LinkedHashMap<>();
            parseQuery(rawQuery, query);
            params.putAll(query);
            for (Map.Entry<String, String> item : params.entrySet()) {
                if ("token".equals(item.getKey()) || item.getValue() == null || item.getValue().isEmpty()) continue;
                sign.append(item.getKey()).append('=').append(item.getValue()).append('&');
            }
            sign.append("keysecret=").append(KEY_SECRET);
            return md5(sign.toString());
        }
        if (!"POST".equals(method) || !"application".equals(type)) return null;
        if (contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            // FormBody: the encoded names and values as sent, sorted
            Map<String, String> params = new TreeMap<>();
            params.put("ts", ts);
            params.put("noncestr", nonce);
            if (!body.isEmpty()) {
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) params.put(pair, "");
                    else params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            for (Map.Entry<String, String> item : params.entrySet()) {
                if (item.getValue() == null || item.getValue().isEmpty()) continue;
                sign.append(item.getKey()).append('=').append(item.getValue()).append('&');
            }
            sign.append("keysecret=").append(KEY_SECRET);
            return md5(sign.toString());
        }
        sign.append("noncestr=").append(nonce);
        sign.append("&param=").append(md5(body));
        sign.append("&ts=").append(ts);
        sign.append("&keysecret=").append(KEY_SECRET);
        return md5(sign.toString());
    }

    private String decryptRequest(String text) {
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(ERR_FIELD, "请求数据未加密");
        }
        if (!envelope.has("key") || !envelope.has("enc")) throw new Refusal(ERR_FIELD, "请求数据未加密");
        try {
            String aesKey = Crypto.rsaDecrypt(envelope.get("key").getAsString(), keys.privateKey());
            return Crypto.aesDecrypt(envelope.get("enc").getAsString(), aesKey);
        } catch (Exception e) {
            throw new Refusal(ERR_FIELD, "数据验证失败！");
        }
    }

    private String encryptAnswer(String text) {
        try {
            String aesKey = randomAlnum(16);
            JsonObject envelope = new JsonObject();
            envelope.addProperty("key", Crypto.rsaEncrypt(aesKey, keys.privateKey()));
            envelope.addProperty("enc", Crypto.aesEncrypt(text, aesKey));
            return WIRE.toJson(envelope);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        Path file = uploadDir.resolve(name).normalize();
        if (!file.startsWith(uploadDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        exchange.close();
    }

    private void serveShortLink(HttpExchange exchange, String id) throws IOException {
        String target;
        synchronized (this) {
            target = state.has("links") ? str(state.getAsJsonObject("links"), id) : "";
        }
        if (target.isEmpty()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Location", target);
        send(exchange, 302, "text/plain", new byte[0]);
        exchange.close();
    }

    /** The H5 host: a plain page naming the route asked for, so web views have something to load. */
    private void serveH5(HttpExchange exchange, String path) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>大掌柜</title></head><body>"
                + "<h3>本地替身页面</h3><p>" + escape(path) + (query == null ? "" : "?" + escape(query)) + "</p>"
                + "</body></html>";
        send(exchange, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        exchange.close();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            // like HttpUrl.queryParameter: the first value of a name
            into.putIfAbsent(name, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static List<Part> parseMultipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        String boundary = null;
        for (String item : contentType.split(";")) {
            item = item.trim();
            if (item.startsWith("boundary=")) boundary = item.substring("boundary=".length()).replace("\"", "");
        }
        if (boundary == null) return parts;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            Part part = new Part();
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            int end = next - 2; // CRLF before the delimiter
            part.body = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String line, String name) {
        java.util.regex.Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ envelopes

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", OK);
        o.addProperty("Message", "成功");
        o.add("Data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject ok(String data) {
        return ok(new JsonPrimitive(data));
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", code);
        o.addProperty("Message", message);
        o.add("Data", JsonNull.INSTANCE);
        return o;
    }

    /** The ESB envelope: ROOT with RETURN_CODE. */
    static JsonObject rpc(String code, String message, JsonElement outData) {
        JsonObject root = new JsonObject();
        root.addProperty("RETURN_CODE", code);
        root.addProperty("RETURN_MSG", message);
        root.addProperty("USER_MSG", message);
        root.addProperty("DETAIL_MSG", message);
        root.addProperty("PROMPT_MSG", "");
        root.add("OUT_DATA", outData == null ? JsonNull.INSTANCE : outData);
        JsonObject o = new JsonObject();
        o.add("ROOT", root);
        return o;
    }

    /** The face service's envelope: code / msg / data. */
    static JsonObject face(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    // ------------------------------------------------------------------ the clerk's own password (issue 4)

    private void registerPasswordHandlers() {
        on(req -> {
            JsonObject clerk = currentClerk(req);
            String old = desDecode(require(req, "old"), "原密码");
            String changed = desDecode(require(req, "new"), "新密码");
            String real = passwordOf(clerk);
            if (!old.equals(real) && !old.equalsIgnoreCase(md5(real))) throw new Refusal(ERR_REFUSED, "原密码错误");
            JsonObject passwords = state.has("passwords") ? state.getAsJsonObject("passwords") : new JsonObject();
            passwords.addProperty(str(clerk, "phone"), changed);
            state.add("passwords", passwords);
            saveState();
            return ok((JsonElement) null);
        }, "store/passwd/modify");
    }

    /** The clerk's password: the one last set through the app, else the seed's. */
    private String passwordOf(JsonObject clerk) {
        String changed = state.has("passwords") ? str(state.getAsJsonObject("passwords"), str(clerk, "phone")) : "";
        return changed.isEmpty() ? str(clerk, "password") : changed;
    }

    // ------------------------------------------------------------------ helpers for handlers

    private static String require(Req req, String... names) {
        String first = null;
        for (String name : names) {
            String value = req.param(name);
            if (value.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + name + "）");
            if (first == null) first = value;
        }
        return first;
    }

    private JsonObject requireJson(Req req) {
        if (req.json == null) throw new Refusal(ERR_FIELD, "缺少请求数据");
        return req.json;
    }

    private String desDecode(String hex, String what) {
        try {
            return Crypto.desDecrypt(hex, keys.get("desKey"));
        } catch (Exception e) {
            throw new Refusal(ERR_FIELD, what + "解密失败");
        }
    }

    private JsonObject desJson(Req req) {
        String plain = desDecode(require(req, "data"), "登录数据");
        try {
            return JsonParser.parseString(plain).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(ERR_FIELD, "登录数据格式错误");
        }
    }

    private JsonObject clerkByPhone(String phone) {
        for (JsonElement e : data.getAsJsonArray("clerks")) {
            if (phone.equals(str(e.getAsJsonObject(), "phone"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject clerkByEmpCode(String empCode) {
        for (JsonElement e : data.getAsJsonArray("clerks")) {
            if (empCode.equalsIgnoreCase(str(e.getAsJsonObject(), "empCode"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject session(Req req) {
        JsonElement s = state.getAsJsonObject("tokens").get(req.token);
        if (s == null) throw new Refusal(ERR_LOGIN, "登录到期失效或请确认工号是否已登录CRM系统！");
        return s.getAsJsonObject();
    }

    private JsonObject currentClerk(Req req) {
        JsonObject clerk = clerkByPhone(str(session(req), "phone"));
        if (clerk == null) throw new Refusal(ERR_LOGIN, "登录到期失效或请确认工号是否已登录CRM系统！");
        return clerk;
    }

    /** Refuses a number that is unknown, sold (in the seed's soldNumbers or a held order) or held by another clerk. */
    private void refuseTaken(Req req, String phone) {
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("numbers")) {
            if (phone.equals(str(e.getAsJsonObject(), "PHONE_NO"))) known = true;
        }
        if (!known) throw new Refusal(ERR_REFUSED, "号码不存在：" + phone);
        JsonObject sold = data.has("soldNumbers") ? data.getAsJsonObject("soldNumbers") : new JsonObject();
        if (sold.has(phone)) throw new Refusal(ERR_REFUSED, sold.get(phone).getAsString());
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonElement request = e.getAsJsonObject().get("request");
            if (request != null && request.toString().contains("\"" + phone + "\"")) {
                throw new Refusal(ERR_REFUSED, "号码已售出：" + phone);
            }
        }
        JsonElement holder = state.getAsJsonObject("occupied").get(phone);
        if (holder != null && !holder.getAsString().equals(str(session(req), "phone"))) {
            throw new Refusal(ERR_REFUSED, "号码已被占用：" + phone);
        }
    }

    private JsonObject store(JsonObject clerk) {
        for (JsonElement e : data.getAsJsonArray("stores")) {
            if (str(clerk, "storeId").equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        throw new Refusal(ERR_NO_DATA, "未找到门店信息");
    }

    static String str(JsonObject o, String name) {
        if (o == null || !o.has(name) || o.get(name).isJsonNull()) return "";
        JsonElement e = o.get(name);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private String nextId(String prefix) {
        int n = state.get("sequence").getAsInt();
        state.addProperty("sequence", n + 1);
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", n);
    }

    private String randomAlnum(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private JsonElement seed(String name) {
        JsonElement e = data.get(name);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    private void record(Req req) {
        JsonObject r = new JsonObject();
        r.addProperty("endpoint", req.endpoint);
        r.addProperty("time", now());
        r.addProperty("token", req.token);
        JsonObject params = new JsonObject();
        req.params.forEach(params::addProperty);
        r.add("params", params);
        if (req.json != null) r.add("body", req.json);
        state.getAsJsonArray("records").add(r);
        saveState();
    }

    private JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        if (size <= 0) size = 20;
        if (page <= 0) page = 1;
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ endpoints

    private void on(Handler handler, String... endpoints) {
        for (String endpoint : endpoints) handlers.put(endpoint, handler);
    }

    private void open(Handler handler, String... endpoints) {
        on(handler, endpoints);
        publicEndpoints.addAll(java.util.Arrays.asList(endpoints));
    }

    private void registerHandlers() {
        publicEndpoints.addAll(java.util.Arrays.asList(PUBLIC_WITHOUT_HANDLER));

        // -- splash set-up
        open(req -> {
            JsonObject o = new JsonObject();
            o.addProperty("env", data.getAsJsonObject("setup").get("env").getAsInt());
            return ok(o);
        }, "common/env");
        open(req -> {
            JsonObject pins = data.getAsJsonObject("setup").getAsJsonObject("pins");
            return ok(pins.deepCopy());
        }, "SoapApiServer/Version/checkSSLCertificate");
        open(req -> {
            String imei = require(req, "imei", "sslId");
            state.getAsJsonObject("devices").addProperty(imei, req.param("sslId"));
            saveState();
            return ok((JsonElement) null);
        }, "SoapApiServer/Version/sslCertificateUpdateSuccess");
        open(req -> ok(seed("map")), "member/gps/getChangeMapSwitch");
        open(req -> ok(seed("splash")), "splash/pageNew", "splash/page");
        open(req -> {
            require(req, "version");
            return ok(seed("update"));
        }, "SoapApiServer/Version/versionCheck", "SoapApiServer/Version/CheckVersion");

        // -- login
        open(req -> {
            String phone = desDecode(require(req, "user_name"), "账号");
            JsonObject clerk = clerkByPhone(phone);
            if (clerk == null) throw new Refusal(ERR_REFUSED, "账号不存在");
            JsonObject o = new JsonObject();
            o.addProperty("login_type", clerk.get("loginType").getAsInt());
            o.addProperty("in_white_list", clerk.get("inWhiteList").getAsInt());
            o.addProperty("login_flag", str(clerk, "loginFlag"));
            o.addProperty("tokenExpire", "false");
            return ok(o);
        }, "getStore/getLoginType", "getStore/loginType");
        open(req -> {
            JsonObject login = desJson(req);
            String phone = str(login, "username");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（username）");
            JsonObject clerk = clerkByPhone(phone);
            if (clerk == null) throw new Refusal(ERR_REFUSED, "账号或密码错误");
            String password = str(login, "password");
            String smsCode = str(login, "signcode");
            if (!password.isEmpty()) {
                String real = passwordOf(clerk);
                if (!password.equals(real) && !password.equalsIgnoreCase(md5(real))) {
                    throw new Refusal(ERR_REFUSED, "账号或密码错误");
                }
            } else if (!smsCode.isEmpty()) {
                JsonElement sent = state.getAsJsonObject("smsCodes").get(phone);
                if (sent == null || !smsCode.equals(sent.getAsString())) throw new Refusal(ERR_REFUSED, "验证码错误");
                state.getAsJsonObject("smsCodes").remove(phone);
            } else {
                throw new Refusal(ERR_FIELD, "请输入密码或验证码");
            }
            return ok(issueLogin(clerk, login));
        }, "store/login/verify/dec");
        open(req -> {
            JsonObject login = desJson(req);
            String phone = str(login, "username");
            String old = str(login, "dzgtoken");
            if (phone.isEmpty() || old.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（username/dzgtoken）");
            JsonElement s = state.getAsJsonObject("tokens").get(old);
            if (s == null || !phone.equals(str(s.getAsJsonObject(), "phone"))) {
                throw new Refusal(ERR_REFUSED, "登录已失效，请重新登录");
            }
            JsonObject clerk = clerkByPhone(phone);
            if (clerk == null) throw new Refusal(ERR_REFUSED, "账号不存在");
            state.getAsJsonObject("tokens").remove(old);
            return ok(issueLogin(clerk, login));
        }, "store/login/verify/dzgtoken");
        open(req -> {
            JsonObject login = desJson(req);
            String phone = str(login, "username");
            String third = str(login, "thirdToken");
            if (phone.isEmpty() || third.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（username/thirdToken）");
            JsonObject clerk = clerkByPhone(phone);
            boolean seeded = clerk != null && clerk.has("thirdTokens")
                    && clerk.getAsJsonArray("thirdTokens").contains(new JsonPrimitive(third));
            boolean issued = state.has("thirdTokens") && phone.equals(str(state.getAsJsonObject("thirdTokens"), third));
            if (clerk == null || !(seeded || issued)) {
                throw new Refusal(ERR_REFUSED, "指南针登录凭证无效");
            }
            return ok(issueLogin(clerk, login));
        }, "store/login/verify/third");
        open(req -> {
            JsonObject login = desJson(req);
            String phone = str(login, "phoneNo");
            if (phone.isEmpty()) phone = str(login, "username");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（phoneNo）");
            if (clerkByPhone(phone) == null) throw new Refusal(ERR_REFUSED, "账号不存在");
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            state.getAsJsonObject("smsCodes").addProperty(phone, code);
            saveState();
            System.out.println("[stand-in] 短信验证码 " + phone + ": " + code);
            JsonObject o = new JsonObject();
            o.addProperty("phoneNo", phone);
            return ok(o);
        }, "sms/login/send/dec");
        on(req -> {
            state.getAsJsonObject("tokens").remove(req.token);
            saveState();
            return ok((JsonElement) null);
        }, "store/logout");
        open(req -> {
            String phone = req.json != null ? str(req.json, "phoneNo") : "";
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（phoneNo）");
            List<String> gone = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("tokens").entrySet()) {
                if (phone.equals(str(e.getValue().getAsJsonObject(), "phone"))) gone.add(e.getKey());
            }
            gone.forEach(state.getAsJsonObject("tokens")::remove);
            saveState();
            return ok((JsonElement) null);
        }, "store/sLoginOut");
        // the CRM side of the session: on after a login, off after switch/logOut
        on(req -> {
            JsonObject o = new JsonObject();
            o.addProperty("isLogin", session(req).has("crmOff") ? "0" : "1");
            return ok(o);
        }, "switch/isLogin");
        on(req -> {
            session(req).addProperty("crmOff", true);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("logOut", "1");
            return ok(o);
        }, "switch/logOut");
        on(req -> {
            String phone = require(req, "phoneNo");
            if (!phone.equals(str(session(req), "phone"))) throw new Refusal(ERR_REFUSED, "号码与登录账号不一致");
            return ok((JsonElement) null);
        }, "switch/isValid");
        on(req -> {
            // a token for the partner (指南针) app, accepted by store/login/verify/third
            String znz = randomAlnum(24);
            JsonObject issued = state.has("thirdTokens") ? state.getAsJsonObject("thirdTokens") : new JsonObject();
            issued.addProperty(znz, str(session(req), "phone"));
            state.add("thirdTokens", issued);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("znzToken", znz);
            return ok(o);
        }, "znz/buildToken");
        on(req -> {
            require(req, "module_type");
            return ok(seed("promotions"));
        }, "promotion/getPromotionListNew", "promotion/getPromotionList");

        // -- home: modules, notices, user
        on(req -> {
            require(req, "user_name");
            currentClerk(req);
            JsonObject home = data.getAsJsonObject("home").deepCopy();
            home.add("announceList", seed("notices"));
            return ok(home);
        }, "newThemesV2/getModuleList");
        on(req -> {
            require(req, "user_name");
            return ok(data.getAsJsonObject("home").get("business_list").deepCopy());
        }, "newThemesV2/getMoreModuleList");
        on(req -> {
            String moduleId = require(req, "module_id");
            JsonElement second = data.getAsJsonObject("secondModules").get(moduleId);
            if (second == null) throw new Refusal(ERR_NO_DATA, "该模块暂无子业务");
            return ok(second.deepCopy());
        }, "newThemesV2/getSecondModuleList");
        on(req -> {
            String keywords = require(req, "keywords");
            JsonArray found = new JsonArray();
            for (JsonElement group : data.getAsJsonObject("home").getAsJsonArray("business_list")) {
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("themes")) {
                    if (str(item.getAsJsonObject(), "name").contains(keywords)) found.add(item.deepCopy());
                }
            }
            JsonObject o = new JsonObject();
            o.add("module", found);
            return ok(o);
        }, "newThemesV2/getSearchModuleList");
        on(req -> {
            require(req, "userId");
            JsonObject home = new JsonObject();
            home.add("announceList", seed("notices"));
            return ok(home);
        }, "announce/announceList");
        on(req -> {
            JsonObject clerk = currentClerk(req);
            JsonObject store = store(clerk);
            JsonObject o = new JsonObject();
            o.addProperty("name", str(clerk, "name"));
            o.addProperty("authRoleName", str(clerk, "authRoleName"));
            o.addProperty("storeName", str(store, "name"));
            o.addProperty("avatar", str(clerk, "avatar"));
            o.add("listHonorChannel", new JsonArray());
            o.add("listHonorPerson", new JsonArray());
            o.addProperty("show", false);
            return ok(o);
        }, "nameplate/getMine");
        on(req -> {
            // "true" when the clerk must show the ID card of his 工号 before this module (clerk's "clerkIdCheck" codes)
            String phone = require(req, "phoneNo");
            String code = require(req, "businessCode");
            JsonObject clerk = clerkByPhone(phone);
            if (clerk == null) throw new Refusal(ERR_REFUSED, "账号不存在");
            JsonArray codes = clerk.has("clerkIdCheck") ? clerk.getAsJsonArray("clerkIdCheck") : new JsonArray();
            return ok(String.valueOf(codes.contains(new JsonPrimitive(code))));
        }, "faceScan/clerkIdVerification");
        on(req -> {
            String type = require(req, "serviceType");
            JsonElement config = data.getAsJsonObject("systemConfig").get(type);
            return ok(config == null ? new JsonObject() : config.deepCopy());
        }, "common/getSystemConfig");
        on(req -> ok(seed("systemTip")), "common/getSystemTip");
        on(req -> ok(seed("cityHomePage")), "config/cityHomePageConfig");
        on(req -> {
            // today's orders of the clerk, in three lines: cards opened, cards replaced, others
            String empCode = require(req, "empCode");
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            int opened = 0, replaced = 0, other = 0;
            for (JsonElement e : state.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (!empCode.equalsIgnoreCase(str(order, "empCode")) || !str(order, "create_time").startsWith(today)) continue;
                String endpoint = str(order, "endpoint");
                if (endpoint.startsWith("changeCard")) replaced++;
                else if (endpoint.startsWith("identity/") || endpoint.startsWith("openCard/") || endpoint.startsWith("newOpenCard/")) opened++;
                else other++;
            }
            JsonArray groupLines = new JsonArray();
            String[] names = {"开卡", "补换卡", "其他业务"};
            int[] counts = {opened, replaced, other};
            for (int i = 0; i < names.length; i++) {
                JsonObject line = new JsonObject();
                line.addProperty("name", names[i]);
                line.addProperty("count", String.valueOf(counts[i]));
                line.addProperty("basismm", "--");
                groupLines.add(line);
            }
            JsonObject group = new JsonObject();
            group.addProperty("label", "C");
            group.add("lines", groupLines);
            JsonArray lines = new JsonArray();
            lines.add(group);
            JsonObject o = new JsonObject();
            o.add("data", lines);
            return ok(o);
        }, "lszc/day/getLDayByUser");
        on(req -> {
            JsonObject clerk = currentClerk(req);
            JsonObject store = store(clerk).deepCopy();
            return ok(store);
        }, "orgGpsCollect/findStoreInfo");
        on(req -> {
            JsonObject o = new JsonObject();
            o.addProperty("isExists", store(currentClerk(req)).has("latitude"));
            return ok(o);
        }, "orgGpsCollect/isExists");
        on(req -> {
            JsonObject body = requireJson(req);
            JsonObject store = store(currentClerk(req));
            for (String f : new String[]{"latitude", "longitude", "address"}) {
                if (body.has(f)) store.add(f, body.get(f));
            }
            record(req);
            return ok((JsonElement) null);
        }, "orgGpsCollect/saveGpsInfo");

        // -- numbers and packages
        Handler phones = req -> {
            JsonObject body = requireJson(req);
            String sub = str(body, "subPhone");
            int page = intOf(str(body, "pageNumber"), 1);
            int size = intOf(str(body, "pageSize"), 20);
            JsonArray all = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("numbers")) {
                JsonObject n = e.getAsJsonObject();
                String phone = str(n, "PHONE_NO");
                if (state.getAsJsonObject("occupied").has(phone)) continue;
                if (!sub.isEmpty() && !phone.contains(sub)) continue;
                all.add(n.deepCopy());
            }
            JsonObject o = new JsonObject();
            o.add("List", page(all, page, size));
            o.addProperty("totalPage", Math.max(1, (all.size() + size - 1) / size));
            o.addProperty("total", all.size());
            return ok(o);
        };
        on(phones, "phoneNumberTogetherV2/getPhonesListNoWriteCard", "phoneNumberTogetherV2/getPhonesListWriteCard");
        on(req -> {
            JsonObject body = requireJson(req);
            String phone = str(body, "phoneNo");
            if (phone.isEmpty()) phone = str(body, "phone_no");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（phoneNo）");
            boolean known = false;
            for (JsonElement e : data.getAsJsonArray("numbers")) {
                if (phone.equals(str(e.getAsJsonObject(), "PHONE_NO"))) known = true;
            }
            if (!known) throw new Refusal(ERR_REFUSED, "号码不存在：" + phone);
            if (state.getAsJsonObject("occupied").has(phone)) throw new Refusal(ERR_REFUSED, "号码已被占用：" + phone);
            state.getAsJsonObject("occupied").addProperty(phone, str(session(req), "phone"));
            saveState();
            return ok((JsonElement) null);
        }, "phoneNumberTogetherV2/occupy");
        // the number check before the reservation: the pool may still list a number sold since
        on(req -> {
            String phone = require(req, "phone_no");
            refuseTaken(req, phone);
            JsonObject o = new JsonObject();
            o.addProperty("PHONE_NO", phone);
            return ok(o);
        }, "phoneNumberTogether/sQryNoDetInfo");
        on(req -> {
            JsonObject body = requireJson(req);
            String phone = str(body, "PHONE_NO");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（PHONE_NO）");
            refuseTaken(req, phone);
            state.getAsJsonObject("occupied").addProperty(phone, str(session(req), "phone"));
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("PHONE_NO", phone);
            return rpc("0000", "OK!", o);
        }, "business/rpc/rest/esb/occupy2");
        on(req -> {
            String mine = str(session(req), "phone");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("numbers")) {
                JsonElement holder = state.getAsJsonObject("occupied").get(str(e.getAsJsonObject(), "PHONE_NO"));
                if (holder != null && mine.equals(holder.getAsString())) list.add(e.deepCopy());
            }
            JsonObject o = new JsonObject();
            o.add("OUT_DATA", list);
            return ok(o);
        }, "selectedNumber/searchPhones/Occupied");
        // the replace-card check: only a subscriber of the seed may get a new card; tells his SIM card, plan and card fee
        on(req -> {
            String phone = str(requireJson(req), "phoneNo");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（phoneNo）");
            JsonObject subscriber = null;
            for (JsonElement e : data.getAsJsonArray("subscribers")) {
                if (phone.equals(str(e.getAsJsonObject(), "PHONE_NO"))) subscriber = e.getAsJsonObject();
            }
            if (subscriber == null) throw new Refusal(ERR_REFUSED, "非本网在用号码，无法补换卡：" + phone);
            JsonObject o = subscriber.deepCopy();
            String fee = str(subscriber, "changeCardFee");
            o.addProperty("changeCardFeeMsg", fee.isEmpty() || Double.parseDouble(fee) <= 0
                    ? "本次补换卡免收SIM卡费" : "本次补换卡需收取SIM卡费" + fee + "元");
            return ok(o);
        }, "changeCardNew/checkCanChangeCard");
        on(req -> {
            require(req, "type");
            return ok(seed("packages"));
        }, "CmccBussServer/Dzg/ChooseTelphoneNetin/newV2");

        // -- drafts
        on(req -> {
            JsonObject body = requireJson(req);
            for (String f : new String[]{"empCode", "phoneNo", "moduleCode"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            JsonObject draft = new JsonObject();
            String id = nextId("CG");
            draft.addProperty("id", id);
            draft.addProperty("drafts_order_id", id);
            draft.addProperty("emp_code", str(body, "empCode"));
            draft.addProperty("phone_no", str(body, "phoneNo"));
            draft.addProperty("module_code", str(body, "moduleCode"));
            draft.addProperty("number_occupy_time", str(body, "numberOccupyTime"));
            draft.addProperty("id_card", str(body, "idCard"));
            draft.addProperty("isCanContinueHandle", "1");
            draft.addProperty("expireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                    .format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)));
            draft.addProperty("create_time", now());
            draft.add("extra", body.has("extra") && body.get("extra").isJsonObject() ? body.get("extra") : new JsonObject());
            state.getAsJsonArray("drafts").add(draft);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("drafts_order_id", id);
            return ok(o);
        }, "openCardDraftsNew/saveCertificateInfo");
        on(req -> {
            JsonObject body = requireJson(req);
            String id = str(body, "draftsOrderId");
            if (id.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（draftsOrderId）");
            draft(id);
            return ok((JsonElement) null);
        }, "openCardDraftsNew/checkCertificateInfo");
        on(req -> {
            JsonObject body = requireJson(req);
            String id = str(body, "draftsOrderId");
            if (id.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（draftsOrderId）");
            JsonObject draft = draft(id);
            JsonObject extra = draft.getAsJsonObject("extra");
            if (body.has("extra") && body.get("extra").isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("extra").entrySet()) extra.add(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("extra") && !e.getKey().equals("draftsOrderId")) extra.add(e.getKey(), e.getValue());
            }
            draft.addProperty("update_time", now());
            saveState();
            return ok((JsonElement) null);
        }, "openCardDraftsNew/saveWriteCardInfo", "openCardDraftsNew/savePayInfo",
                "openCardDraftsNew/saveSignInfo", "openCardDraftsNew/saveRecordedVideo");
        on(req -> {
            String phone = require(req, "phoneNumber");
            JsonObject o = new JsonObject();
            boolean exists = false;
            for (JsonElement e : state.getAsJsonArray("drafts")) {
                if (phone.equals(str(e.getAsJsonObject(), "phone_no"))) {
                    exists = true;
                    o.addProperty("drafts_order_id", str(e.getAsJsonObject(), "drafts_order_id"));
                }
            }
            o.addProperty("exists", exists);
            return ok(o);
        }, "openCardDraftsNew/isExistsWithPhone");
        on(req -> {
            String empCode = require(req, "empCode");
            int page = intOf(req.param("pageIndex"), 1);
            int size = intOf(req.param("pageSize"), 20);
            JsonArray mine = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("drafts")) {
                if (empCode.equalsIgnoreCase(str(e.getAsJsonObject(), "emp_code"))) mine.add(e.deepCopy());
            }
            JsonObject o = new JsonObject();
            o.add("list", page(mine, page, size));
            o.addProperty("lastPage", page * size >= mine.size());
            o.addProperty("total", mine.size());
            return ok(o);
        }, "openCardDraftsNew/getList");
        on(req -> ok(draft(require(req, "draftsOrderId")).deepCopy()),
                "openCardDraftsNew/getDetail", "openCardDrafts/getInfoByDraftsOrderId");
        on(req -> {
            String phone = require(req, "phoneNumber");
            JsonArray drafts = state.getAsJsonArray("drafts");
            for (int i = drafts.size() - 1; i >= 0; i--) {
                if (phone.equals(str(drafts.get(i).getAsJsonObject(), "phone_no"))) drafts.remove(i);
            }
            state.getAsJsonObject("occupied").remove(phone);
            saveState();
            return ok((JsonElement) null);
        }, "openCardDraftsNew/cleanWithPhone");

        // -- orders (kept; payment status stays unpaid: this stand-in takes no payment)
        Handler order = req -> {
            JsonObject body = req.json != null ? req.json : new JsonObject();
            if (req.json == null) req.params.forEach(body::addProperty);
            if (body.size() == 0) throw new Refusal(ERR_FIELD, "缺少订单数据");
            JsonObject o = new JsonObject();
            String id = nextId("DD");
            o.addProperty("orderId", id);
            o.addProperty("endpoint", req.endpoint);
            o.addProperty("empCode", str(currentClerk(req), "empCode"));
            o.addProperty("status", "unpaid");
            o.addProperty("create_time", now());
            o.add("request", body);
            state.getAsJsonArray("orders").add(o);
            saveState();
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", id);
            answer.addProperty("order_id", id);
            answer.addProperty("payStatus", "0");
            return ok(answer);
        };
        on(order, "openCard/cart/saveOrderAndPay", "openCard/cart/saveOrderAndCommit", "openCard/cart/openCardBusinessAdd",
                "changeCard/saveOrder", "changeCard/saveOrderAndCommit", "identity/card/newWithMark",
                "identity/card/newWithMark0", "identity/shuaidan/card/new", "identity/shuaidan/card/new0",
                "newOpenCard/p1112OrderSub", "quickMember/createQuickMemberOrder", "selectedNumber/addCmccXHRWOrder",
                "selectedNumber/addCmccXHRWOrder0New", "CmccBussServer/Dzg/addCmccXHRWOrder", "product/order/getOrderId");
        Handler orderStatus = req -> {
            String id = req.param("orderId");
            if (id.isEmpty()) id = req.param("order_id");
            if (id.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（orderId）");
            JsonObject o = order(id);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", id);
            answer.addProperty("status", str(o, "status"));
            answer.addProperty("payStatus", "0");
            answer.addProperty("payMsg", "未支付");
            return ok(answer);
        };
        on(orderStatus, "net/paymentPlatform/orderQuery", "payment/uniformedOrderStatus");
        on(req -> {
            throw new Refusal(ERR_REFUSED, "未支付：本地替身服务器不受理支付");
        }, "net/pay/payOrder");
        on(req -> {
            JsonObject body = requireJson(req);
            String id = str(body, "orderId");
            if (id.isEmpty()) id = str(body, "order_id");
            if (id.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（orderId）");
            JsonArray orders = state.getAsJsonArray("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (id.equals(str(orders.get(i).getAsJsonObject(), "orderId"))) orders.remove(i);
            }
            saveState();
            return ok(new JsonObject());
        }, "openCard/cart/cleanBill");
        on(req -> {
            String userId = require(req, "userId");
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (userId.equals(str(o, "empCode")) || userId.equals(str(session(req), "phone"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("order_id", str(o, "orderId"));
                    item.addProperty("create_time", str(o, "create_time"));
                    item.addProperty("status", str(o, "status"));
                    list.add(item);
                }
            }
            return ok(list);
        }, "product/order/list");

        // -- card readers / devices lists from the data
        on(req -> ok(seed("readerDevices")), "cardRead/listDevices");
        on(req -> ok(seed("writerDevices")), "cardRead/listWriteCardDevices");
        on(req -> ok(nextId("SR")), "cardRead/serialNumber");

        // -- records the app sends
        on(req -> {
            requireJson(req);
            state.getAsJsonArray("readRecords").add(req.json);
            saveState();
            return ok((JsonElement) null);
        }, "readRecords/submitReadRecords");

        // -- uploads
        on(req -> {
            Part file = firstFile(req);
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("path", "uploads/" + saveUpload(req, file));
            o.addProperty("msg", "上传成功");
            return o;
        }, "storeFileUpload");
        on(req -> {
            Part file = firstFile(req);
            JsonObject o = new JsonObject();
            o.addProperty("retCode", "0000");
            o.addProperty("retMsg", "上传成功");
            o.addProperty("fileName", saveUpload(req, file));
            return o;
        }, "wzhFile/uploadVideoFile", "wzhFile/uploadVideoFileMultiples", "wzhFile/uploadPanoramaVideoFile",
                "wzhFile/uploadPanoramaVideoFileMultiples", "lssueWorkOrder/disposeLssueWorkOrder");
        on(req -> ok("uploads/" + saveUpload(req, firstFile(req))), "common/avatarFileUpload", "diffBusinessNumCard/uploadImage");

        // -- face service (code / msg / data)
        on(req -> {
            String account = faceAccount(req);
            JsonObject d = new JsonObject();
            JsonElement stored = state.getAsJsonObject("faces").get(account);
            if (stored == null) {
                d.addProperty("result", "None");
            } else {
                String image = faceImage(req, false);
                d.addProperty("result", image.isEmpty() || md5(image).equals(stored.getAsString()) ? "Pass" : "Fail");
            }
            return face(OK, "成功", d);
        }, "scanface/user/face/login", "scanface/dzg/new/valid/registered/face");
        on(req -> {
            String account = faceAccount(req);
            state.getAsJsonObject("faces").addProperty(account, md5(faceImage(req, true)));
            saveState();
            JsonObject d = new JsonObject();
            d.addProperty("result", "Registered");
            return face(OK, "注册成功", d);
        }, "scanface/user/face/register");
        on(req -> {
            state.getAsJsonObject("faces").remove(faceAccount(req));
            saveState();
            return face(OK, "已删除", new JsonObject());
        }, "scanface/dzg/valid/registered/delete");
        on(req -> {
            String name = saveUpload(req, firstFile(req));
            JsonObject d = new JsonObject();
            d.addProperty("searchNo", name);
            return face(OK, "上传成功", d);
        }, "scanface/api/v1/audio/file/upload", "scanface/api/v1/help/audio/file/upload");
        on(req -> {
            JsonObject body = requireJson(req);
            String searchNo = str(body, "searchNo");
            if (searchNo.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（searchNo）");
            JsonObject d = new JsonObject();
            d.addProperty("result", Files.exists(uploadDir.resolve(searchNo)) ? "1" : "0");
            return face(OK, "成功", d);
        }, "scanface/api/v1/search/audio/compare/result");
        on(req -> {
            JsonObject body = requireJson(req);
            String a = str(body, "photo1");
            String b = str(body, "photo2");
            if (a.isEmpty() || b.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（photo1/photo2）");
            JsonObject d = new JsonObject();
            d.addProperty("result", a.equals(b) ? "1" : "0");
            return face(OK, "成功", d);
        }, "scanface/api/v1/photo/compare");

        // -- short links
        on(req -> {
            JsonObject body = requireJson(req);
            String content = str(body, "content");
            if (content.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（content）");
            String id = nextId("u");
            JsonObject links = state.has("links") ? state.getAsJsonObject("links") : new JsonObject();
            links.addProperty(id, content);
            state.add("links", links);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("code", "0");
            o.addProperty("content", baseUrl() + "s/" + id);
            return o;
        }, "api/v3/urls");
        registerPasswordHandlers();
    }

    private JsonObject draft(String id) {
        for (JsonElement e : state.getAsJsonArray("drafts")) {
            if (id.equals(str(e.getAsJsonObject(), "drafts_order_id"))) return e.getAsJsonObject();
        }
        throw new Refusal(ERR_NO_DATA, "草稿不存在：" + id);
    }

    private JsonObject order(String id) {
        for (JsonElement e : state.getAsJsonArray("orders")) {
            if (id.equals(str(e.getAsJsonObject(), "orderId"))) return e.getAsJsonObject();
        }
        throw new Refusal(ERR_NO_DATA, "订单不存在：" + id);
    }

    private Part firstFile(Req req) {
        for (Part part : req.parts) {
            if (part.fileName != null) return part;
        }
        throw new Refusal(ERR_FIELD, "缺少上传文件");
    }

    private String saveUpload(Req req, Part file) {
        String safe = file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = nextId("F") + "_" + (safe.isEmpty() ? "file" : safe);
        try {
            Files.write(uploadDir.resolve(name), file.body);
        } catch (IOException e) {
            throw new Refusal(ERR_REFUSED, "文件保存失败");
        }
        JsonObject u = new JsonObject();
        u.addProperty("name", name);
        u.addProperty("endpoint", req.endpoint);
        u.addProperty("size", file.body.length);
        u.addProperty("time", now());
        JsonObject fields = new JsonObject();
        req.params.forEach(fields::addProperty);
        u.add("fields", fields);
        state.getAsJsonArray("uploads").add(u);
        saveState();
        return name;
    }

    /** The face account: userAccount as SplashActivity sends it (AES with faceKey), else the phone. */
    private String faceAccount(Req req) {
        String account = req.param("userAccount");
        if (account.isEmpty()) account = req.param("phoneNo");
        if (account.isEmpty()) account = req.param("username");
        if (account.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（userAccount）");
        String plain = Crypto.aesDecrypt(account, keys.get("faceKey"));
        return plain == null ? account : plain;
    }

    private String faceImage(Req req, boolean required) {
        for (String name : new String[]{"image", "img", "faceImage", "photo", "imageBase64"}) {
            String value = req.param(name);
            if (!value.isEmpty()) return value;
        }
        for (Part part : req.parts) {
            if (part.fileName != null) return Base64.getEncoder().encodeToString(part.body);
        }
        if (required) throw new Refusal(ERR_FIELD, "缺少必要参数（image）");
        return "";
    }

    /**
     * An endpoint without its own handler: answers that the data set holds for it
     * ("answers" in data.json), else a POST is recorded and acknowledged, and a query is told
     * there is no data.
     */
    private Handler fallback(String endpoint, String method) {
        return req -> {
            JsonObject answers = data.getAsJsonObject("answers");
            if (answers != null && answers.has(endpoint)) {
                JsonElement answer = answers.get(endpoint).deepCopy();
                return isRpc(endpoint) ? rpc("0000", "OK!", answer) : ok(answer);
            }
            if ("POST".equals(method)) {
                if (req.json == null && req.params.isEmpty() && req.parts.isEmpty()) {
                    throw new Refusal(ERR_FIELD, "缺少请求数据");
                }
                record(req);
                JsonObject echo = new JsonObject();
                echo.addProperty("serialNumber", nextId("LS"));
                return isRpc(endpoint) ? rpc("0000", "OK!", echo) : ok(echo);
            }
            throw new Refusal(ERR_NO_DATA, "暂无数据（" + endpoint + "）");
        };
    }

    /** Endpoints the app calls before it has a token (forgotten password, SMS, other logins). */
    private static final String[] PUBLIC_WITHOUT_HANDLER = {
            "captcha/generate", "sms/sendCodeByUserName", "sms/send", "sms/validate",
            "store/passwd/resetPasswordDec", "store/login/queryEmpcodeByUsername",
            "store/login/verify/fingerprintLogin", "store/login/verify/faceChecked",
            "store/faceChecked/register/verifyAndBuildToken", "appError/save"
    };

    /** The login answer UserPrefs.login reads, with a new token. */
    private JsonObject issueLogin(JsonObject clerk, JsonObject login) {
        JsonObject store = store(clerk);
        String token = randomAlnum(32);
        JsonObject session = new JsonObject();
        session.addProperty("phone", str(clerk, "phone"));
        session.addProperty("empCode", str(clerk, "empCode"));
        session.addProperty("issued", now());
        session.addProperty("device", str(login, "imei"));
        state.getAsJsonObject("tokens").add(token, session);
        saveState();

        JsonObject o = new JsonObject();
        o.addProperty("id", str(clerk, "id"));
        o.addProperty("name", str(clerk, "name"));
        o.addProperty("token", token);
        o.addProperty("storeName", str(store, "name"));
        o.addProperty("storeNumCode", str(store, "numCode"));
        o.addProperty("storeMasterId", str(store, "id"));
        o.addProperty("spreaderUserId", str(clerk, "id"));
        o.addProperty("loginType", "1");
        o.addProperty("tokenExpireTime", 7200);
        o.addProperty("ChannelId", "0");
        o.addProperty("authRoleName", str(clerk, "authRoleName"));
        o.addProperty("authRoleId", clerk.get("authRoleId").getAsInt());
        o.addProperty("directSale", "0");
        o.addProperty("isSign", 1);
        o.addProperty("is_zhuangwei", false);
        JsonObject cmcc = new JsonObject();
        cmcc.addProperty("EmpCode", str(clerk, "empCode"));
        cmcc.addProperty("CityChannelId", str(store, "cityChannelId"));
        cmcc.addProperty("ChannelId", str(store, "channelId"));
        cmcc.addProperty("CityCodeId", str(store, "cityCodeId"));
        o.add("CmccParam", cmcc);
        if (store.has("latitude")) o.addProperty("existsGpsInfo", true);
        o.addProperty("hasModules", data.getAsJsonObject("home").getAsJsonArray("business_list").size() > 0);
        o.addProperty("realStatus", str(clerk, "realStatus"));
        o.add("bottomList", seed("bottomList"));
        o.add("systemConfigList", seed("systemConfigList"));
        o.add("newSwitchList", seed("newSwitchList"));
        return o;
    }

    // ------------------------------------------------------------------ crypto, as the app's helpers do it

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** RSA (PKCS#1, 117-byte chunks, Base64), AES/ECB (hex), DES/CBC (hex) as the app uses them. */
    public static final class Crypto {
        private Crypto() {
        }

        public static String rsaEncrypt(String plain, java.security.Key key) throws Exception {
            byte[] content = plain.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < content.length; off += 117) {
                out.write(cipher.doFinal(content, off, Math.min(117, content.length - off)));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        }

        public static String rsaDecrypt(String base64, java.security.Key key) throws Exception {
            byte[] input = Base64.getMimeDecoder().decode(base64);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < input.length; off += 128) {
                out.write(cipher.doFinal(input, off, Math.min(128, input.length - off)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        public static PublicKey publicKey(String base64) throws Exception {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64)));
        }

        public static PrivateKey privateKey(String base64) throws Exception {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(base64)));
        }

        public static String aesEncrypt(String plain, String key) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) sb.append(String.format("%02X", b & 0xFF));
            return sb.toString();
        }

        /** Null when the text does not decrypt with the key. */
        public static String aesDecrypt(String hex, String key) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                return new String(cipher.doFinal(hex(hex)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }

        public static String desEncrypt(String plain, String key) throws Exception {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                            .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.US_ASCII))),
                    new IvParameterSpec(key.getBytes(StandardCharsets.US_ASCII)));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        }

        public static String desDecrypt(String hex, String key) throws Exception {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "DES"),
                    new IvParameterSpec(key.getBytes(StandardCharsets.US_ASCII)));
            return new String(cipher.doFinal(hex(hex)), StandardCharsets.UTF_8);
        }

        static byte[] hex(String s) {
            byte[] b = new byte[s.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
            return b;
        }
    }

    /** The keys file shared with stubs/native/security.c: "name=value" lines. */
    static final class Keys {
        private final Map<String, String> values;
        private PrivateKey privateKey;

        private Keys(Map<String, String> values) {
            this.values = values;
        }

        String get(String name) {
            return values.get(name);
        }

        PrivateKey privateKey() throws Exception {
            if (privateKey == null) privateKey = Crypto.privateKey(values.get("rsaPri"));
            return privateKey;
        }

        static Keys loadOrCreate(Path file, SecureRandom random) throws IOException {
            Map<String, String> values = new LinkedHashMap<>();
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                    String text = line.trim();
                    if (text.isEmpty() || text.startsWith("#")) continue;
                    int eq = text.indexOf('=');
                    if (eq > 0) values.put(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
                }
            }
            boolean changed = false;
            try {
                if (!values.containsKey("rsaPub") || !values.containsKey("rsaPri")) {
                    KeyPair pair = rsaPair(random);
                    values.put("rsaPub", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
                    values.put("rsaPri", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
                    changed = true;
                }
                if (!values.containsKey("wzhRsaPub") || !values.containsKey("wzhRsaPri")) {
                    KeyPair pair = rsaPair(random);
                    values.put("wzhRsaPub", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
                    values.put("wzhRsaPri", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
                    changed = true;
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            // DESCrypt uses the DES key as its 8-byte IV too, so it is 8 characters long
            changed |= putIfMissing(values, "desKey", alnum(random, 8));
            changed |= putIfMissing(values, "faceKey", alnum(random, 16));
            changed |= putIfMissing(values, "mmkvKey", alnum(random, 16));
            changed |= putIfMissing(values, "mapKey.amap", alnum(random, 32));
            changed |= putIfMissing(values, "mapKey.baidu", alnum(random, 32));
            if (changed) {
                Files.createDirectories(file.toAbsolutePath().getParent());
                StringBuilder sb = new StringBuilder("# keys of the local stand-in server, read by stubs/native/security.c\n");
                values.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
                Files.write(file, sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new Keys(values);
        }

        private static boolean putIfMissing(Map<String, String> values, String name, String value) {
            if (values.containsKey(name) && !values.get(name).isEmpty()) return false;
            values.put(name, value);
            return true;
        }

        private static KeyPair rsaPair(SecureRandom random) throws Exception {
            // 1024 bits: the app decrypts in 128-byte blocks and encrypts in 117-byte chunks
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            return generator.generateKeyPair();
        }

        private static String alnum(SecureRandom random, int length) {
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            StringBuilder sb = new StringBuilder(length);
            for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
            return sb.toString();
        }
    }
}
