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
import java.nio.file.StandardCopyOption;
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
    /** The app key the older generation's AuthInterceptor digests with its timestamp. */
    static final String OLDER_APP_KEY = "YOUR_APP_KEY";

    static final int OK = 1000;
    static final int ERR_FIELD = 1001;
    static final int ERR_SIGN = 1002;
    static final int ERR_LOGIN = 1009;
    static final int ERR_REFUSED = 1003;
    static final int ERR_NO_DATA = 1004;
    static final int ERR_NO_HANDLER = 1404;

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
            Path dir = Files.createDirectories(stateFile.toAbsolutePath().getParent());
            // written beside it and moved in whole, so whoever reads the file never sees half of it
            Path next = Files.write(Files.createTempFile(dir, "state", ".json"), GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
            Files.move(next, stateFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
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
        String text;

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
            if (isRtcSdk(path)) {
                JsonElement rtc;
                synchronized (this) {
                    rtc = answerRtcSdk(method, path, exchange.getRequestURI().getRawQuery(), body);
                }
                send(exchange, 200, "application/json;charset=UTF-8", WIRE.toJson(rtc).getBytes(StandardCharsets.UTF_8));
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
            // the older generation (data.remote.AuthInterceptor) signs with digest = md5(appkey + timestamp)
            boolean older = auth.containsKey("digest");
            if (older && !md5(OLDER_APP_KEY + auth.getOrDefault("timestamp", "")).equals(auth.get("digest"))) {
                throw new Refusal(ERR_SIGN, "签名校验失败，请求已拒绝");
            }
            if (!older && (ts.isEmpty() || nonce.isEmpty())) throw new Refusal(ERR_SIGN, "签名校验失败：缺少时间戳或随机串");
            String rawQuery = exchange.getRequestURI().getRawQuery();
            String expected = older ? null : expectedSign(method, type, contentType, rawQuery, text, ts, nonce);
            if (expected != null && !expected.equals(auth.get("sign"))) {
                throw new Refusal(ERR_SIGN, "签名校验失败，请求已拒绝");
            }

            // 3. the request's fields
            req.text = text;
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
            if (handlers.containsKey(endpoint) && !publicEndpoints.contains(endpoint) && !isFace(endpoint)) {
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

    // ------------------------------------------------------------------ after-sales

    /**
     * Replace card, resume, ownership transfer, port-in, quick employee code and real-name
     * supplement: the customers of the seed's "afterSales" are copied into the state on first use
     * and changed by what the app sends (new SIM card, status, owner); port-in requests, employee
     * code orders and supplement orders are kept there too.
     */
    private void registerAfterSalesHandlers() {
        // -- replace card (changeCard*)
        on(req -> {
            JsonObject sent = desJson(desCbc(require(req, "data"), DES_CHANGE_CARD, "换卡数据"));
            JsonObject customer = customer(str(sent, "phoneNo"));
            if (!str(sent, "idCardNo").equalsIgnoreCase(str(customer, "ID_ICCID"))) {
                throw new Refusal(ERR_REFUSED, "证件号码与机主登记信息不符，无法补换卡");
            }
            return ok(new JsonObject());
        }, "changeCard/checkIdCard");
        on(req -> {
            JsonObject body = requireJson(req);
            JsonObject customer = customer(str(body, "phoneNo"));
            JsonArray calls = customer.has("callRecords") ? customer.getAsJsonArray("callRecords") : new JsonArray();
            for (String call : str(body, "callRecords").split(",")) {
                if (!calls.contains(new JsonPrimitive(call.trim()))) throw new Refusal(ERR_REFUSED, "通话记录校验不通过：" + call);
            }
            return ok(new JsonObject());
        }, "changeCard/checkCallRecords");
        on(req -> {
            JsonObject body = requireJson(req);
            customer(str(body, "phoneNo"));
            JsonArray fees = afterSalesSeed().has("changeCardFees") ? afterSalesSeed().getAsJsonArray("changeCardFees").deepCopy() : new JsonArray();
            return ok(fees);
        }, "changeCardNew/getChangeCardFee");
        on(req -> {
            JsonObject body = requireJson(req).getAsJsonObject("BODY");
            JsonObject info = body == null ? null : body.getAsJsonObject("REQUEST_INFO");
            String sim = info == null ? "" : str(info, "SIM_NO");
            if (sim.isEmpty()) return rpc("1001", "缺少必要参数（SIM_NO）", null);
            JsonObject card = new JsonObject();
            card.addProperty("SIM_NO", sim);
            // the blank cards of the seed are of one type; their keys are derived from the card number
            card.addProperty("CARD_TYPE", str(afterSalesSeed(), "blankCardType"));
            card.addProperty("KI_NO", md5("ki" + sim).substring(0, 16).toUpperCase(Locale.ROOT));
            card.addProperty("OPC_NO", md5("opc" + sim).substring(0, 16).toUpperCase(Locale.ROOT));
            // a card written here answers the keys it was issued
            for (Map.Entry<String, JsonElement> e : simWrites().entrySet()) {
                JsonObject w = e.getValue().getAsJsonObject();
                if (sim.equals(str(w, "ICCID"))) {
                    card.addProperty("KI_NO", str(w, "KI_NO"));
                    card.addProperty("OPC_NO", str(w, "OPC_NO"));
                }
            }
            JsonObject list = new JsonObject();
            list.add("OUT_DATA", card);
            JsonObject out = new JsonObject();
            out.add("OUT_DATA_LIST", list);
            return rpc("0", "OK!", out);
        }, "business/rpc/esop/rest/sQrySimDetInfo");
        on(req -> {
            // ReplaceCardActivity takes the last 8 characters of the token's lower-case MD5
            JsonObject sent = desJson(desEcb(require(req, "rawStr"), tokenKey(req).toLowerCase(Locale.ROOT), "换卡订单"));
            JsonObject customer = customer(str(sent, "handleNumber"));
            String newSim = str(sent, "newSim");
            if (newSim.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（newSim）");
            // the new card is one the SIM writer wrote for this number
            boolean written = false;
            if (state.has("simWrites")) {
                for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("simWrites").entrySet()) {
                    JsonObject w = e.getValue().getAsJsonObject();
                    written |= newSim.equals(str(w, "ICCID")) && str(sent, "handleNumber").equals(str(w, "PHONE_NO"))
                            && "written".equals(str(w, "status"));
                }
            }
            if (!written) throw new Refusal(ERR_REFUSED, "新卡未为该号码写卡：" + newSim);
            // a free replacement is committed at once; one with a fee waits unpaid (this stand-in takes no payment)
            boolean commit = "changeCard/saveOrderAndCommit".equals(req.endpoint);
            String id = keepOrder(req, sent, commit ? "done" : "unpaid");
            if (commit) {
                customer.addProperty("OLD_SIM_NO", str(customer, "SIM_NO"));
                customer.addProperty("SIM_NO", newSim);
                customer.addProperty("IMSI", str(sent, "newImsi"));
            }
            saveState();
            JsonObject order = new JsonObject();
            order.addProperty("orderId", id);
            JsonObject o = new JsonObject();
            o.add("orderInfo", order);
            o.addProperty("orderId", id);
            return ok(o);
        }, "changeCard/saveOrderAndCommit", "changeCard/saveOrder");

        // -- resume (recoverSignal/*)
        on(req -> {
            JsonObject customer = customer(str(requireJson(req), "phoneNo"));
            boolean paused = "暂停".equals(str(customer, "status"));
            JsonObject o = new JsonObject();
            o.addProperty("isCanRecover", String.valueOf(paused));
            o.addProperty("custNameEnc", masked(str(customer, "CUST_NAME")));
            o.addProperty("runTime", str(customer, "runTime"));
            o.addProperty("not_recover_reason", paused ? "" : "号码状态为" + str(customer, "status") + "，无需复机");
            return ok(o);
        }, "recoverSignal/check");
        on(req -> {
            JsonObject customer = customer(require(req, "phoneNo"));
            JsonObject o = new JsonObject();
            o.addProperty("SIM_NO", str(customer, "SIM_NO"));
            return ok(o);
        }, "business/querySimNoByPhone");
        on(req -> {
            JsonObject sent = desJson(desCbc(require(req, "data"), DES_RECOVER_SIGNAL, "复机数据"));
            JsonObject customer = customer(str(sent, "phoneNo"));
            if (!"暂停".equals(str(customer, "status"))) throw new Refusal(ERR_REFUSED, "号码未暂停，无需复机");
            if (!str(sent, "idCardNo").equalsIgnoreCase(str(customer, "ID_ICCID"))) {
                throw new Refusal(ERR_REFUSED, "证件号码与机主登记信息不符，无法复机");
            }
            customer.addProperty("status", "在用");
            customer.addProperty("runTime", "");
            keepOrder(req, sent, "done");
            return ok((JsonElement) null);
        }, "recoverSignal/submit");

        // -- ownership transfer (transferNumber/sQryNoGoodInfo, newOpenCard/p1112*)
        on(req -> {
            String phone = require(req, "phoneNo");
            JsonObject o = new JsonObject();
            // a new number of the pool (a card written for it): its rank as a good number
            for (JsonElement e : data.getAsJsonArray("numbers")) {
                if (phone.equals(str(e.getAsJsonObject(), "PHONE_NO"))) {
                    o.addProperty("TYPE_RANK", goodNumber(phone) == null ? "0" : "1");
                    return ok(o);
                }
            }
            JsonObject customer = customer(phone);
            o.addProperty("TYPE_RANK", str(customer, "TYPE_RANK").isEmpty() ? "0" : str(customer, "TYPE_RANK"));
            return ok(o);
        }, "transferNumber/sQryNoGoodInfo");
        on(req -> {
            String phone = str(requireJson(req), "PHONE_NO");
            JsonObject customer = customer(phone);
            JsonObject owner = new JsonObject();
            for (String f : new String[]{"CUST_ID", "CUST_NAME", "ID_TYPE", "ID_ICCID"}) owner.addProperty(f, str(customer, f));
            owner.addProperty("PHONE_NO", phone);
            JsonObject o = new JsonObject();
            o.add("OLD_CUST_INFO", owner);
            o.addProperty("EFF_BALANCE_SUM", str(customer, "EFF_BALANCE_SUM").isEmpty() ? "0" : str(customer, "EFF_BALANCE_SUM"));
            o.addProperty("isBroadband", "0");
            o.addProperty("isKey", "0");
            o.addProperty("broadbandNo", "");
            o.addProperty("ACT_NAME", "");
            o.addProperty("ACT_FLAG", "N");
            return ok(o);
        }, "newOpenCard/p1112Query");
        on(req -> {
            JsonObject body = requireJson(req);
            if (str(body, "certNo").isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（certNo）");
            record(req);
            return ok((JsonElement) null);
        }, "newOpenCard/readCardInfoInterface");
        on(req -> {
            JsonObject body = requireJson(req);
            JsonObject customer = customer(str(body, "SERVICE_NO"));
            if (!str(body, "OLD_ID_ICCID").equalsIgnoreCase(str(customer, "ID_ICCID"))) {
                throw new Refusal(ERR_REFUSED, "原机主证件信息不符，无法过户");
            }
            for (String f : new String[]{"NEW_ID_ICCID", "NEW_CUST_NAME"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            String id = keepOrder(req, body, "done");
            customer.addProperty("CUST_ID", nextId("C"));
            customer.addProperty("CUST_NAME", str(body, "NEW_CUST_NAME"));
            customer.addProperty("ID_ICCID", str(body, "NEW_ID_ICCID"));
            customer.addProperty("ID_ADDRESS", str(body, "NEW_ID_ADRESS"));
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("orderId", id);
            return ok(o);
        }, "newOpenCard/p1112OrderSub");

        // -- port-in (transferNumber/*): requests kept in state "portIns" by number
        on(req -> {
            String time = require(req, "time");
            Date date;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(time);
            } catch (java.text.ParseException e) {
                throw new Refusal(ERR_FIELD, "授权码有效期格式错误：" + time);
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            if (new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date).compareTo(today) < 0) {
                throw new Refusal(ERR_REFUSED, "授权码已过有效期，请重新获取授权码");
            }
            return ok((JsonElement) null);
        }, "transferNumber/timeValidity");
        on(req -> {
            JsonObject sent = desJson(desEcb(require(req, "paramsInfo"), tokenKey(req), "携转申请"));
            String phone = str(sent, "BILLID");
            for (String f : new String[]{"BILLID", "CUSTNAME", "CUSTCERTNO", "TRANSFERID", "TRANSFERIDEXPDATE", "OPERATORID"}) {
                if (str(sent, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            if (!str(sent, "TRANSFERID").matches("\\d{6}")) throw new Refusal(ERR_REFUSED, "授权码应为6位数字");
            if (afterSales().getAsJsonObject("customers").has(phone)) throw new Refusal(ERR_REFUSED, "本网号码无需携入：" + phone);
            // the request goes to the provincial operator of the seed, who handles it under his code and group
            JsonObject operator = afterSalesSeed().getAsJsonObject("portInOperator");
            JsonObject portIn = new JsonObject();
            portIn.addProperty("ORDER_ID", nextId("XZ"));
            portIn.addProperty("BILLID", phone);
            portIn.addProperty("REGION_ID", str(operator, "REGION_ID"));
            portIn.addProperty("M_LOGIN_NO", str(operator, "M_LOGIN_NO"));
            portIn.addProperty("M_GROUP_ID", str(operator, "M_GROUP_ID"));
            portIn.addProperty("OP_LOGIN_NO", str(currentClerk(req), "empCode"));
            portIn.addProperty("OUTOPERATORID", str(sent, "OPERATORID"));
            portIn.addProperty("ACCEPTDATE", now());
            portIn.addProperty("STATUS", "已受理");
            portIn.add("request", sent);
            afterSales().getAsJsonObject("portIns").add(phone, portIn);
            saveState();
            return ok((JsonElement) null);
        }, "transferNumber/transferNumApplication");
        on(req -> {
            JsonObject portIn = portIn(require(req, "BILLID"));
            JsonObject o = portIn.deepCopy();
            o.remove("request");
            o.addProperty("custName", masked(str(portIn.getAsJsonObject("request"), "CUSTNAME")));
            return ok(o);
        }, "transferNumber/queryTransferNumResult");
        on(req -> {
            JsonObject sent = desJson(desEcb(require(req, "paramsInfo"), tokenKey(req), "携转校验"));
            JsonObject portIn = portIn(str(sent, "BILLID"));
            JsonObject asked = portIn.getAsJsonObject("request");
            if (!str(sent, "CUSTCERTNO").equalsIgnoreCase(str(asked, "CUSTCERTNO")) || !str(sent, "CUSTNAME").equals(str(asked, "CUSTNAME"))) {
                throw new Refusal(ERR_REFUSED, "机主信息与携转申请不符");
            }
            portIn.addProperty("STATUS", "校验通过");
            portIn.addProperty("DONEDATE", now());
            saveState();
            return ok((JsonElement) null);
        }, "transferNumber/transferNumCheck");

        // after the check: the cities the number may come in under, their packages, the number reserved with one
        on(req -> {
            String orderId = require(req, "order_id");
            boolean known = false;
            for (Map.Entry<String, JsonElement> e : afterSales().getAsJsonObject("portIns").entrySet()) {
                if (orderId.equals(str(e.getValue().getAsJsonObject(), "ORDER_ID"))) known = true;
            }
            if (!known) throw new Refusal(ERR_NO_DATA, "未查询到携转申请：" + orderId);
            return ok(afterSalesSeed().getAsJsonArray("transferCities").deepCopy());
        }, "transferNumber/getCityList");
        on(req -> {
            JsonObject portIn = portIn(require(req, "phone_no"));
            if (!"校验通过".equals(str(portIn, "STATUS"))) throw new Refusal(ERR_REFUSED, "携转申请尚未校验通过");
            JsonObject busi = new JsonObject();
            busi.add("PROD_PRC_LIST", afterSalesSeed().getAsJsonArray("transferPackages").deepCopy());
            JsonArray list = new JsonArray();
            list.add(busi);
            JsonObject o = new JsonObject();
            o.add("BUSI_INFO", list);
            return ok(o);
        }, "transferNumber/pGroupTreeAndPrc");
        on(req -> {
            JsonObject body = requireJson(req).getAsJsonObject("BODY");
            JsonObject info = body == null ? new JsonObject() : body.getAsJsonObject("REQUEST_INFO");
            JsonObject portIn = portIn(str(info, "PHONE_NO"));
            String prc = str(info, "PROD_PRCID");
            if (prc.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（PROD_PRCID）");
            portIn.addProperty("PROD_PRCID", prc);
            portIn.addProperty("STATUS", "已预占");
            saveState();
            JsonObject out = new JsonObject();
            out.addProperty("PHONE_NO", str(info, "PHONE_NO"));
            JsonObject o = rpc("0000", "OK!", out);
            o.addProperty("ResultCode", OK);
            o.addProperty("Message", "成功");
            return o;
        }, "business/rpc/rest/esb/com_sitech_res_deal_atom_phone_inter_ISUpdNoByNoGrpSvc_sUpdNoByNoGrp");

        // -- quick employee code (quickMember/*): orders kept in state "empCodes"
        on(req -> {
            String phone = require(req, "phoneNo");
            boolean has = clerkByPhone(phone) != null;
            for (JsonElement e : afterSales().getAsJsonArray("empCodes")) {
                JsonObject o = e.getAsJsonObject();
                if (phone.equals(str(o, "phone_number")) && !str(o, "empCode").isEmpty()) has = true;
            }
            return ok(String.valueOf(has));
        }, "quickMember/valid");
        on(req -> {
            String name = require(req, "orgName");
            JsonArray found = new JsonArray();
            for (JsonElement e : afterSalesSeed().getAsJsonArray("channels")) {
                if (str(e.getAsJsonObject(), "DisplayName").contains(name)) found.add(e.deepCopy());
            }
            return ok(found);
        }, "quickMember/findOrgByName");
        on(req -> {
            JsonObject body = requireJson(req);
            if (str(body, "phoneNo").isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（phoneNo）");
            int used = 0;
            for (JsonElement e : afterSales().getAsJsonArray("empCodes")) {
                if (str(body, "empCode").equalsIgnoreCase(str(e.getAsJsonObject(), "emp_code"))) used++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("chkFlag", "N");
            o.addProperty("bak4", str(afterSalesSeed(), "approverPhone"));
            o.addProperty("totalBusiNum", "5");
            o.addProperty("usedBusiNum", String.valueOf(used));
            return ok(o);
        }, "quickMember/specialNumCheck");
        on(req -> {
            JsonObject body = requireJson(req);
            if (str(body, "chkPhoneNo").isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（chkPhoneNo）");
            JsonObject approval = new JsonObject();
            approval.addProperty("opAccept", nextId("SP"));
            approval.addProperty("phoneNo", str(body, "phoneNo"));
            approval.addProperty("chkPhoneNo", str(body, "chkPhoneNo"));
            approval.addProperty("flag", "Y");
            afterSales().getAsJsonArray("approvals").add(approval);
            saveState();
            return ok(approval.deepCopy());
        }, "quickMember/specialSmsApprove");
        on(req -> {
            String accept = str(requireJson(req), "opAccept");
            for (JsonElement e : afterSales().getAsJsonArray("approvals")) {
                if (accept.equals(str(e.getAsJsonObject(), "opAccept"))) return ok(e.deepCopy());
            }
            throw new Refusal(ERR_NO_DATA, "未查询到审批记录：" + accept);
        }, "quickMember/specialSmsApproveQry");
        on(req -> {
            JsonObject sent = desJson(desCbc(require(req, "data"), DES_S2983, "工号申请"));
            for (String f : new String[]{"phone_number", "id_iccid", "id_name", "group_id", "op_accept"}) {
                if (str(sent, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            String id = nextId("GH");
            sent.addProperty("orderId", id);
            sent.addProperty("status", "待审核");
            sent.addProperty("create_time", now());
            afterSales().getAsJsonArray("empCodes").add(sent);
            saveState();
            return ok(id);
        }, "quickMember/createQuickMemberOrder");
        on(req -> {
            String id = str(requireJson(req), "orderId");
            for (JsonElement e : afterSales().getAsJsonArray("empCodes")) {
                JsonObject o = e.getAsJsonObject();
                if (!id.equals(str(o, "orderId"))) continue;
                if (str(o, "empCode").isEmpty()) {
                    o.addProperty("empCode", "K" + id.substring(id.length() - 6));
                    o.addProperty("status", "已开通");
                    saveState();
                }
                return ok(str(o, "empCode"));
            }
            throw new Refusal(ERR_NO_DATA, "工号订单不存在：" + id);
        }, "quickMember/ratify");

        // -- employee code real-name (member/empCode/*): the codes on a phone, the clerk's and those applied for
        on(req -> {
            String phone = str(requireJson(req), "PHONE_NO");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（PHONE_NO）");
            JsonObject named = afterSales().getAsJsonObject("empCodeRealnames");
            JsonArray codes = new JsonArray();
            JsonObject clerk = clerkByPhone(phone);
            if (clerk != null) {
                codes.add(empCode(str(clerk, "empCode"), str(clerk, "name"), str(clerk, "storeId"), str(clerk, "realStatus"), named));
            }
            for (JsonElement e : afterSales().getAsJsonArray("empCodes")) {
                JsonObject o = e.getAsJsonObject();
                if (!phone.equals(str(o, "phone_number")) || str(o, "empCode").isEmpty()) continue;
                codes.add(empCode(str(o, "empCode"), str(o, "id_name"), str(o, "group_id"), "N", named));
            }
            JsonObject o = new JsonObject();
            o.add("LOGINMSG_LIST", codes);
            return ok(o);
        }, "member/empCode/query");
        on(req -> {
            JsonObject sent = desJson(desCbc(require(req, "data"), DES_EMP_CODE_IDENTIFY, "工号实名数据"));
            String code = str(sent, "LOGIN_NO");
            if (code.isEmpty() || str(sent, "ID_ICCID").isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（LOGIN_NO/ID_ICCID）");
            JsonObject named = afterSales().getAsJsonObject("empCodeRealnames");
            if (named.has(code)) throw new Refusal(ERR_REFUSED, "该工号已实名，无法再次实名。");
            named.add(code, sent);
            saveState();
            return ok((JsonElement) null);
        }, "member/empCode/identify");

        // -- real-name supplement (bangZhanShuaiDan/*): orders kept in state "replenish"
        on(req -> {
            JsonObject body = requireJson(req);
            String empCode = str(body, "empCode");
            JsonArray mine = new JsonArray();
            for (JsonElement e : afterSales().getAsJsonArray("replenish")) {
                JsonObject o = e.getAsJsonObject();
                if (!empCode.equalsIgnoreCase(str(o, "emp_code"))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("orderId", str(o, "orderId"));
                item.addProperty("phoneNo", str(o, "phone_no"));
                item.addProperty("iccId", str(o, "id_iccid"));
                item.addProperty("moduleCode", str(o, "moduleCode"));
                item.addProperty("type", intOf(str(o, "realname_status"), 1));
                mine.add(item);
            }
            JsonObject o = new JsonObject();
            o.add("list", page(mine, intOf(str(body, "pageNum"), 1), intOf(str(body, "pageSize"), 20)));
            o.addProperty("total", mine.size());
            return ok(o);
        }, "bangZhanShuaiDan/getOrderList");
        on(req -> ok(replenish(str(requireJson(req), "orderId")).deepCopy()), "bangZhanShuaiDan/getDetails");
        on(req -> {
            JsonObject order = replenish(str(requireJson(req), "orderId"));
            if (!"1".equals(str(order, "isCanRefund"))) throw new Refusal(ERR_REFUSED, "该订单不可退费");
            order.addProperty("open_card_status", "TF");
            order.addProperty("isCanRefund", 0);
            saveState();
            return ok((JsonElement) null);
        }, "bangZhanShuaiDan/refund");
        on(req -> {
            JsonObject body = requireJson(req);
            JsonObject order = replenish(str(body, "orderId"));
            if (str(body, "portraitId").isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（portraitId）");
            // an order whose video is not compliant (4, 5) takes a new one: a video uploaded for its number
            String videoId = str(body, "videoId");
            boolean videoWanted = "4".equals(str(order, "realname_status")) || "5".equals(str(order, "realname_status"));
            if (videoWanted && videoId.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（videoId）");
            if (!videoId.isEmpty() && !videoUploaded(videoId, str(order, "phone_no"))) {
                throw new Refusal(ERR_REFUSED, "未找到该号码的视频：" + videoId);
            }
            order.addProperty("portraitId", str(body, "portraitId"));
            order.addProperty("videoId", str(body, "videoId"));
            order.addProperty("realname_status", "1");
            order.addProperty("update_time", now());
            saveState();
            return ok((JsonElement) null);
        }, "bangZhanShuaiDan/updateSerialNumber");

        // -- the paperless sign order of an after-sales business (replace card 1110, resume 1726) for a number
        on(req -> {
            JsonObject body = requireJson(req);
            for (String f : new String[]{"PHONENO", "OPCODE"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            JsonObject customer = customer(str(body, "PHONENO"));
            JsonObject sign = new JsonObject();
            String token = randomAlnum(32);
            sign.addProperty("phone", str(body, "PHONENO"));
            sign.addProperty("custName", str(customer, "CUST_NAME"));
            sign.addProperty("eleToken", token);
            sign.addProperty("ser_num", nextId("QM"));
            sign.addProperty("opCode", str(body, "OPCODE"));
            sign.addProperty("businessDetail", str(body, "BUSINESSDETAIL"));
            sign.addProperty("portraitId", str(body, "portraitId"));
            sign.addProperty("clerk", str(session(req), "phone"));
            sign.addProperty("time", now());
            if (!state.has("signs")) state.add("signs", new JsonObject());
            state.getAsJsonObject("signs").add(token, sign);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("url", baseUrl() + "dzgh5/sign/index.html?eleToken=" + token);
            o.addProperty("eleToken", token);
            return ok(o);
        }, "client/electronicBill/saveInfo");
    }

    /** The DES keys DESCrypt encrypts these bodies with, as the app's code holds them. */
    private static final String DES_CHANGE_CARD = "<KEY_01>";
    private static final String DES_RECOVER_SIGNAL = "<KEY_02>";
    private static final String DES_S2983 = "<KEY_04>";
    private static final String DES_EMP_CODE_IDENTIFY = "<KEY_06>";

    private static JsonObject empCode(String code, String name, String group, String realStatus, JsonObject named) {
        JsonObject o = new JsonObject();
        o.addProperty("LOGIN_NO", code);
        o.addProperty("LOGIN_NAME", name);
        o.addProperty("GROUP_ID", group);
        o.addProperty("P_REGION_ID", "11");
        o.addProperty("REAL_STATUS", named.has(code) ? "Y" : realStatus);
        return o;
    }

    private JsonObject afterSalesSeed() {
        return data.has("afterSales") ? data.getAsJsonObject("afterSales") : new JsonObject();
    }

    /** The after-sales part of the state: customers (from the seed), port-ins, employee code orders, supplements. */
    private JsonObject afterSales() {
        if (!state.has("afterSales")) {
            JsonObject seed = afterSalesSeed();
            JsonObject o = new JsonObject();
            o.add("customers", seed.has("customers") ? seed.get("customers").deepCopy() : new JsonObject());
            o.add("replenish", seed.has("replenish") ? seed.get("replenish").deepCopy() : new JsonArray());
            o.add("portIns", new JsonObject());
            o.add("empCodes", new JsonArray());
            o.add("approvals", new JsonArray());
            o.add("empCodeRealnames", new JsonObject());
            state.add("afterSales", o);
        }
        return state.getAsJsonObject("afterSales");
    }

    private JsonObject customer(String phone) {
        if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（phoneNo）");
        JsonElement c = afterSales().getAsJsonObject("customers").get(phone);
        if (c == null) throw new Refusal(ERR_REFUSED, "非本网在用号码：" + phone);
        return c.getAsJsonObject();
    }

    private JsonObject portIn(String phone) {
        if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（BILLID）");
        JsonElement p = afterSales().getAsJsonObject("portIns").get(phone);
        if (p == null) throw new Refusal(ERR_NO_DATA, "未查询到该号码的携转申请：" + phone);
        return p.getAsJsonObject();
    }

    /** Whether the video of this name was uploaded for this number (wzhFile/uploadVideoFile). */
    private boolean videoUploaded(String name, String phone) {
        for (JsonElement e : state.getAsJsonArray("uploads")) {
            JsonObject u = e.getAsJsonObject();
            if (name.equals(str(u, "name")) && "wzhFile/uploadVideoFile".equals(str(u, "endpoint"))
                    && phone.equals(str(u.getAsJsonObject("fields"), "phoneNo"))) return true;
        }
        return false;
    }

    private JsonObject replenish(String id) {
        for (JsonElement e : afterSales().getAsJsonArray("replenish")) {
            if (id.equals(str(e.getAsJsonObject(), "orderId"))) return e.getAsJsonObject();
        }
        throw new Refusal(ERR_NO_DATA, "补录订单不存在：" + id);
    }

    /** Keeps an after-sales order as the order handler does, with its status; answers its id. */
    private String keepOrder(Req req, JsonObject sent, String status) {
        JsonObject o = new JsonObject();
        String id = nextId("DD");
        o.addProperty("orderId", id);
        o.addProperty("endpoint", req.endpoint);
        o.addProperty("empCode", str(currentClerk(req), "empCode"));
        o.addProperty("status", status);
        o.addProperty("create_time", now());
        o.add("request", sent);
        state.getAsJsonArray("orders").add(o);
        saveState();
        return id;
    }

    private static String masked(String name) {
        return name.isEmpty() ? "" : name.charAt(0) + (name.length() > 2 ? "*" + name.charAt(name.length() - 1) : "*");
    }

    /** The key the app derives from its token (MD5 upper-case, last 8 characters) for DESAS bodies. */
    private static String tokenKey(Req req) {
        String md5 = md5(req.token == null ? "" : req.token).toUpperCase(Locale.ROOT);
        return md5.substring(md5.length() - 8);
    }

    private static String desCbc(String hex, String key, String what) {
        try {
            return Crypto.desDecrypt(hex, key);
        } catch (Exception e) {
            throw new Refusal(ERR_FIELD, what + "解密失败");
        }
    }

    /** DESCrypt.DESAS: DES/ECB/PKCS5 with the first 8 bytes of the key, hex. */
    private static String desEcb(String hex, String key, String what) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            return new String(cipher.doFinal(Crypto.hex(hex.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(ERR_FIELD, what + "解密失败");
        }
    }

    private static JsonObject desJson(String plain) {
        try {
            return JsonParser.parseString(plain).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(ERR_FIELD, "请求数据格式错误");
        }
    }

    // ------------------------------------------------------------------ other modules

    /** Talent feed and comments, problem tickets, voice clips for H5 pages, tablet list and unbinding. */
    private void registerOtherModuleHandlers() {
        // -- talent feed: the seed's videos with the comments, likes and follows held since
        on(req -> {
            int current = intOf(req.param("currPostId"), 0);
            String userId = req.param("userId");
            JsonArray all = new JsonArray();
            for (JsonElement e : talent().getAsJsonArray("videos")) {
                JsonObject video = e.getAsJsonObject().deepCopy();
                int postId = video.get("id").getAsInt();
                if (postId == current) continue;
                video.addProperty("commentCount", talentComments(postId, null).size());
                JsonArray likes = talentState("likes");
                video.addProperty("thumbsFlag", likes.contains(new JsonPrimitive(userId + "#" + postId + "#1")));
                video.addProperty("collectFlag", likes.contains(new JsonPrimitive(userId + "#" + postId + "#2")));
                JsonObject author = talentUser(video.get("user_id").getAsInt()).deepCopy();
                author.addProperty("followFlag", talentState("follows").contains(new JsonPrimitive(userId + "#" + str(author, "user_id"))));
                video.add("userInfo", author);
                all.add(video);
            }
            int size = intOf(req.param("pageSize"), 20);
            int page = intOf(req.param("pageNum"), 1);
            JsonObject o = new JsonObject();
            o.addProperty("pageNumber", page);
            o.addProperty("pageSize", size);
            o.addProperty("totalRow", all.size());
            o.addProperty("totalPage", Math.max(1, (all.size() + size - 1) / size));
            o.addProperty("firstPage", page <= 1);
            o.addProperty("lastPage", page * size >= all.size());
            o.add("list", page(all, page, size));
            return ok(o);
        }, "postInfo/listAll/video");
        on(req -> {
            String key = require(req, "userId", "postId", "type", "opType");
            String mark = key + "#" + req.param("postId") + "#" + req.param("type");
            JsonArray marks = talentState("likes");
            if ("1".equals(req.param("opType"))) {
                if (!marks.contains(new JsonPrimitive(mark))) marks.add(mark);
            } else {
                marks.remove(new JsonPrimitive(mark));
            }
            saveState();
            return ok((JsonElement) null);
        }, "postInfo/collectOrThumbs");
        on(req -> {
            String mark = require(req, "userId", "followedId", "type") + "#" + req.param("followedId");
            JsonArray follows = talentState("follows");
            follows.remove(new JsonPrimitive(mark));
            if ("1".equals(req.param("type"))) follows.add(mark);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("followedRelation", follows.contains(new JsonPrimitive(mark)) ? "1" : "0");
            return ok(o);
        }, "userInfo/saveFollowed");
        on(req -> {
            String userId = require(req, "userId");
            JsonArray list = new JsonArray();
            for (JsonElement e : talentState("follows")) {
                String[] mark = e.getAsString().split("#");
                if (mark[0].equals(userId)) {
                    JsonObject user = talentUser(intOf(mark[1], 0)).deepCopy();
                    list.add(user);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalPage", 1);
            o.add("list", list);
            return ok(o);
        }, "userInfo/getFollowedAndFansList");
        on(req -> {
            int postId = intOf(require(req, "postId"), 0);
            String baseId = req.param("baseId");
            JsonArray list = talentComments(postId, baseId.isEmpty() ? "0" : baseId);
            for (JsonElement e : list) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("sub_comment_count", talentComments(postId, str(c, "id")).size());
            }
            int size = intOf(req.param("pageSize"), 30);
            JsonObject o = new JsonObject();
            o.addProperty("totalRow", list.size());
            o.addProperty("totalPage", Math.max(1, (list.size() + size - 1) / size));
            o.add("list", page(list, intOf(req.param("pageNum"), 1), size));
            return ok(o);
        }, "comment/getCommentList");
        on(req -> {
            JsonObject body = requireJson(req);
            String content = str(body, "content").trim();
            if (content.isEmpty()) throw new Refusal(ERR_FIELD, "评论内容不能为空");
            int postId = intOf(str(body, "post_id"), 0);
            boolean known = false;
            for (JsonElement e : talent().getAsJsonArray("videos")) {
                if (e.getAsJsonObject().get("id").getAsInt() == postId) known = true;
            }
            if (!known) throw new Refusal(ERR_NO_DATA, "视频不存在或已删除");
            JsonObject user = talentUser(intOf(str(body, "user_id"), 0));
            int id = state.get("sequence").getAsInt();
            state.addProperty("sequence", id + 1);
            JsonObject c = new JsonObject();
            c.addProperty("id", 100000 + id);
            c.addProperty("post_id", postId);
            c.addProperty("user_id", intOf(str(body, "user_id"), 0));
            c.addProperty("nickname", str(user, "nick_name"));
            c.addProperty("header_img", str(user, "profile_image"));
            c.addProperty("parent_id", intOf(str(body, "parent_id"), 0));
            c.addProperty("base_id", str(body, "base_id").isEmpty() ? "0" : str(body, "base_id"));
            c.addProperty("call_users", str(body, "call_users"));
            c.addProperty("content", content);
            c.addProperty("create_time", now());
            c.addProperty("thumbs_count", 0);
            talentState("comments").add(c);
            saveState();
            return ok(c.deepCopy());
        }, "comment/saveCommentInfo");
        on(req -> {
            String mark = require(req, "userId", "commentId") + "#c" + req.param("commentId");
            JsonArray likes = talentState("likes");
            if ("1".equals(req.param("type"))) {
                if (!likes.contains(new JsonPrimitive(mark))) likes.add(mark);
            } else {
                likes.remove(new JsonPrimitive(mark));
            }
            saveState();
            return ok((JsonElement) null);
        }, "comment/thumbsComment");
        on(req -> {
            String userId = require(req, "userId");
            String id = require(req, "commentId");
            JsonArray comments = talentState("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (id.equals(str(c, "id"))) {
                    if (!userId.equals(str(c, "user_id"))) throw new Refusal(ERR_REFUSED, "只能删除自己的评论");
                    comments.remove(i);
                    saveState();
                    return ok((JsonElement) null);
                }
            }
            throw new Refusal(ERR_NO_DATA, "评论不存在：" + id);
        }, "comment/deleteComment");

        // -- problem tickets of the clerk's 工号 for a month (opTime yyyyMM), and their rectification
        on(req -> {
            JsonObject body = requireJson(req);
            String loginNo = str(body, "loginNo");
            String month = str(body, "opTime");
            if (loginNo.isEmpty() || month.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（loginNo/opTime）");
            JsonObject done = state.has("rectifications") ? state.getAsJsonObject("rectifications") : new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("problemTickets")) {
                JsonObject ticket = e.getAsJsonObject().deepCopy();
                if (!loginNo.equalsIgnoreCase(str(ticket, "loginNoStr")) || !str(ticket, "opTime").startsWith(month)) continue;
                if (done.has(str(ticket, "caseNo"))) ticket.addProperty("auditFlag", "已整改");
                list.add(ticket);
            }
            return ok(list);
        }, "lssueWorkOrder/queryLssueWorkOrder");
        on(req -> {
            String caseNo = require(req, "caseNo", "opTime", "loginNo", "imageCount");
            JsonObject ticket = null;
            for (JsonElement e : data.getAsJsonArray("problemTickets")) {
                if (caseNo.equals(str(e.getAsJsonObject(), "caseNo"))) ticket = e.getAsJsonObject();
            }
            JsonObject o = new JsonObject();
            if (ticket == null || !req.param("loginNo").equalsIgnoreCase(str(ticket, "loginNoStr"))) {
                o.addProperty("retCode", "9999");
                o.addProperty("retMessage", "工单不存在或不属于该工号：" + caseNo);
                return o;
            }
            int images = intOf(req.param("imageCount"), 0);
            if (images < 1) {
                o.addProperty("retCode", "9999");
                o.addProperty("retMessage", "整改照片不能为空");
                return o;
            }
            JsonObject done = state.has("rectifications") ? state.getAsJsonObject("rectifications") : new JsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("opTime", req.param("opTime"));
            r.addProperty("loginNo", req.param("loginNo"));
            r.addProperty("imageCount", images);
            r.addProperty("file", saveUpload(req, firstFile(req)));
            done.add(caseNo, r);
            state.add("rectifications", done);
            saveState();
            o.addProperty("retCode", "0000");
            o.addProperty("retMessage", "整改提交成功");
            return o;
        }, "lssueWorkOrder/disposeLssueWorkOrder");

        // -- a voice clip recorded for an H5 page: kept, answered with where it can be fetched
        on(req -> {
            require(req, "userName");
            JsonObject o = new JsonObject();
            o.addProperty("path", baseUrl() + "uploads/" + saveUpload(req, firstFile(req)));
            return ok(o);
        }, "directSale/voiceUpload");

        // -- tablets the app is adapted to (asked from the login screen); isConfig: whether the asking device's model is one of them
        open(req -> {
            String model = require(req, "name");
            JsonArray list = new JsonArray();
            boolean config = false;
            for (JsonElement e : data.getAsJsonArray("tablets")) {
                list.add(e.deepCopy());
                if (model.equalsIgnoreCase(str(e.getAsJsonObject(), "model"))) config = true;
            }
            JsonObject o = new JsonObject();
            o.addProperty("isConfig", config);
            o.add("configList", list);
            return ok(o);
        }, "padAdapterConfig/getList");

        // -- unbinding the clerk's device from the login screen: an SMS code, then the unbinding it proves
        open(req -> {
            String phone = require(req, "phoneNumber");
            if (clerkByPhone(phone) == null) throw new Refusal(ERR_REFUSED, "账号不存在");
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            state.getAsJsonObject("smsCodes").addProperty(phone, code);
            saveState();
            System.out.println("[stand-in] 短信验证码 " + phone + ": " + code);
            return ok("发送成功");
        }, "sms/sendCodeByUserName");
        open(req -> {
            JsonObject body = requireJson(req);
            String phone = desDecode(str(body, "userName"), "账号");
            String code = desDecode(str(body, "smsCode"), "验证码");
            String device = str(body, "deviceNum");
            if (device.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（deviceNum）");
            JsonElement sent = state.getAsJsonObject("smsCodes").get(phone);
            if (sent == null || !code.equals(sent.getAsString())) throw new Refusal(ERR_REFUSED, "验证码错误");
            state.getAsJsonObject("smsCodes").remove(phone);
            JsonArray unbound = state.has("unbound") ? state.getAsJsonArray("unbound") : new JsonArray();
            JsonObject u = new JsonObject();
            u.addProperty("phone", phone);
            u.addProperty("deviceNum", device);
            u.addProperty("deviceType", str(body, "deviceType"));
            u.addProperty("time", now());
            unbound.add(u);
            state.add("unbound", unbound);
            saveState();
            return ok((JsonElement) null);
        }, "deviceCodeMulti/unBindingDec");
    }

    private JsonObject talent() {
        return data.getAsJsonObject("talent");
    }

    /** What the talent feed was given since the start: "comments", "likes" (userId#postId#type), "follows" (userId#followedId). */
    private JsonArray talentState(String name) {
        JsonObject t = state.has("talent") ? state.getAsJsonObject("talent") : new JsonObject();
        state.add("talent", t);
        if (!t.has(name)) t.add(name, new JsonArray());
        return t.getAsJsonArray(name);
    }

    private JsonObject talentUser(int userId) {
        for (JsonElement e : talent().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == userId) return e.getAsJsonObject();
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("user_id", userId);
        unknown.addProperty("nick_name", "用户" + userId);
        return unknown;
    }

    /** The comments of a post, newest first: top-level ones (baseId "0"), the replies under one comment, or all (null). */
    private JsonArray talentComments(int postId, String baseId) {
        List<JsonElement> all = new ArrayList<>();
        talent().getAsJsonArray("comments").forEach(all::add);
        talentState("comments").forEach(all::add);
        JsonArray out = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (c.get("post_id").getAsInt() != postId) continue;
            String base = str(c, "base_id").isEmpty() ? "0" : str(c, "base_id");
            if (baseId == null || baseId.equals(base)) out.add(c.deepCopy());
        }
        return out;
    }

    // -- real-name checks: pre-opened numbers, the clerk's rights, card checks, portrait and clerk face checks
    private void registerRealNameHandlers() {
        // the clerk's small-permission rights for a business (none unless the data grants some); a module that
        // sets no business code (the remote number) asks with none
        on(req -> {
            String empCode = require(req, "empCode");
            JsonObject rights = realname().has("smallPer") ? realname().getAsJsonObject("smallPer") : new JsonObject();
            JsonElement mine = rights.get(empCode);
            return ok(mine == null ? new JsonArray() : mine.deepCopy());
        }, "business/logPdomChkService");
        // whether the clerk needs no clerk photo for this business: "false" while a business of
        // clerkPortraitBusinesses has no passed clerk check of today
        on(req -> {
            String phone = require(req, "phoneNo");
            String code = req.param("businessCode");
            JsonArray codes = realname().has("clerkPortraitBusinesses")
                    ? realname().getAsJsonArray("clerkPortraitBusinesses") : new JsonArray();
            boolean needed = codes.contains(new JsonPrimitive(code)) && !clerkCheckedToday(phone);
            return ok(String.valueOf(!needed));
        }, "faceScan/getFaceScanBusinessSwitch");
        // the public ID check before a new number: a card past its validity or on the blacklist is refused
        Handler idCheck = req -> {
            JsonObject body = requireJson(req).getAsJsonObject("BODY");
            if (body == null) throw new Refusal(ERR_FIELD, "缺少必要参数（BODY）");
            JsonObject idInfo = body.getAsJsonObject("ID_INFO");
            JsonObject busi = body.getAsJsonObject("REQUEST_INFO").getAsJsonObject("BUSI_INFO_LIST").getAsJsonObject("BUSI_INFO");
            String id = str(idInfo, "ID_ICCID");
            String validTo = str(busi, "CERTIFICATE_VALIDITY_PERIOD").replace("-", "").replace(".", "");
            if (id.isEmpty()) return rpc("1001", "缺少证件号码", JsonNull.INSTANCE);
            String today = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
            if (validTo.length() == 8 && validTo.compareTo(today) < 0) {
                return rpc("1002", "证件已过有效期（" + validTo + "），请使用有效证件办理", JsonNull.INSTANCE);
            }
            JsonArray blacklist = realname().has("blacklist") ? realname().getAsJsonArray("blacklist") : new JsonArray();
            JsonObject o = new JsonObject();
            boolean black = blacklist.contains(new JsonPrimitive(id));
            o.addProperty("BLACK_FLAG", black ? "1" : "0");
            o.addProperty("BLACK_MSG", black ? "该证件已被列入黑名单，无法办理！" : "");
            int opened = 0;
            for (JsonElement e : state.getAsJsonArray("orders")) {
                if (e.getAsJsonObject().has("request") && e.getAsJsonObject().get("request").toString().contains("\"" + id + "\"")) opened++;
            }
            o.addProperty("CAN_NUM", String.valueOf(Math.max(0, 5 - opened)));
            o.addProperty("RECOUNT", String.valueOf(Math.max(0, 5 - opened)));
            return rpc("0", "OK", o);
        };
        on(idCheck, "business/rpc/rest/esb/sPubCheckId", "business/sPubCheckId");
        // the portrait check: the live photo must be a readable image; with the card's chip photo
        // sent too, the two must look alike. A pass is kept with a secret the order then names.
        on(req -> {
            JsonObject images = requireJson(req).getAsJsonObject("requestData") == null ? null
                    : req.json.getAsJsonObject("requestData").getAsJsonObject("images");
            if (images == null || str(images, "picNameR").isEmpty()) throw new Refusal(ERR_FIELD, "缺少人像照片");
            java.awt.image.BufferedImage live = image(str(images, "picNameR"));
            if (live == null) throw new Refusal(ERR_REFUSED, "人像照片无法识别，请重新拍照");
            String chip = str(images, "picNameT");
            if (!chip.isEmpty() && !"1111".equals(chip)) {
                java.awt.image.BufferedImage card = image(chip);
                if (card != null && similarity(live, card) < 0.8) throw new Refusal(ERR_REFUSED, "人像比对不通过：现场照片与证件照片不一致");
            }
            Part photo = new Part();
            photo.fileName = "portrait.jpg";
            photo.body = Base64.getMimeDecoder().decode(str(images, "picNameR"));
            String portraitId = saveUpload(req, photo);
            String secret = randomAlnum(24);
            JsonObject checks = portraits();
            JsonObject check = new JsonObject();
            check.addProperty("portraitId", portraitId);
            check.addProperty("time", now());
            check.addProperty("clerk", str(session(req), "phone"));
            checks.add(secret, check);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("portraitId", portraitId);
            o.addProperty("SECRET", secret);
            return ok(o);
        }, "business/idcheck/commit/new");
        // the clerk's face check before a real-name business: the clerk logged in, with a photo that looks like
        // the clerk's registered face (the face service's "faces" by 工号, else the seed's clerkFaces)
        on(req -> {
            JsonObject body = requireJson(req);
            JsonObject clerk = currentClerk(req);
            if (!str(clerk, "empCode").equalsIgnoreCase(str(body, "empCode"))
                    || !str(clerk, "phone").equals(str(body, "userName"))) {
                throw new Refusal(ERR_REFUSED, "核验工号与登录工号不一致");
            }
            String photo = str(body, "photoBase64");
            if (photo.contains(",")) photo = photo.substring(photo.indexOf(',') + 1);
            java.awt.image.BufferedImage live = photo.isEmpty() ? null : image(photo);
            if (live == null) throw new Refusal(ERR_REFUSED, "店员照片无法识别，请重新拍照");
            JsonElement kept = state.getAsJsonObject("faces").get(str(clerk, "empCode"));
            java.awt.image.BufferedImage face = kept == null ? null : image(kept.getAsString());
            if (face == null && data.has("clerkFaces")) face = image(str(data.getAsJsonObject("clerkFaces"), str(clerk, "empCode")));
            if (face == null) throw new Refusal(ERR_REFUSED, "店员未登记人像，请先进行人像采集");
            if (similarity(live, face) < 0.8) throw new Refusal(ERR_REFUSED, "店员人像比对不通过：与登记人像不一致");
            Part file = new Part();
            file.fileName = "clerk.jpg";
            file.body = Base64.getMimeDecoder().decode(photo);
            String id = saveUpload(req, file);
            if (!state.has("clerkChecks")) state.add("clerkChecks", new JsonArray());
            JsonObject check = new JsonObject();
            check.addProperty("id", id);
            check.addProperty("phone", str(clerk, "phone"));
            check.addProperty("empCode", str(clerk, "empCode"));
            check.addProperty("moduleCode", str(body, "moduleCode"));
            check.addProperty("time", now());
            state.getAsJsonArray("clerkChecks").add(check);
            saveState();
            return ok(id);
        }, "business/emp/idcheck/commit");
        // the paperless sign order: after a passed portrait check (its secret), or for the customer
        // named in full; answers the address of the sign page and the order's token
        on(req -> {
            JsonObject body = requireJson(req);
            JsonObject sign = new JsonObject();
            String secret = str(body, "SECRET");
            if (req.endpoint.endsWith("saveInfoBySecret")) {
                JsonElement check = portraits().get(secret);
                if (secret.isEmpty() || check == null) throw new Refusal(ERR_REFUSED, "人像核验凭证无效，请重新进行人像比对");
                sign.addProperty("secret", secret);
                sign.addProperty("portraitId", str(check.getAsJsonObject(), "portraitId"));
            } else {
                for (String f : new String[]{"PHONENO", "CUST_NAME", "ID_ICCID"}) {
                    if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
                }
                sign.addProperty("phone", str(body, "PHONENO"));
                sign.addProperty("custName", str(body, "CUST_NAME"));
                sign.addProperty("idIccid", str(body, "ID_ICCID"));
            }
            String token = randomAlnum(32);
            sign.addProperty("eleToken", token);
            sign.addProperty("ser_num", nextId("QM"));
            sign.addProperty("opCode", str(body, "OPCODE"));
            sign.addProperty("businessDetail", str(body, "BUSINESSDETAIL"));
            sign.addProperty("clerk", str(session(req), "phone"));
            sign.addProperty("time", now());
            if (!state.has("signs")) state.add("signs", new JsonObject());
            state.getAsJsonObject("signs").add(token, sign);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("url", baseUrl() + "dzgh5/sign/index.html?eleToken=" + token);
            o.addProperty("eleToken", token);
            return ok(o);
        }, "client/electronicBill/saveInfoBySecret", "client/electronicBill/saveElectronicInfoByPhoneAndIccid");
        // the SMS check of a number's owner before re-registering its real name: a code to a number in use
        open(req -> {
            String phone = require(req, "phoneNumber");
            // smsType 2: the forgotten password, a code to a clerk's number
            if ("2".equals(require(req, "smsType"))) {
                if (clerkByPhone(phone) == null) throw new Refusal(ERR_REFUSED, "账号不存在：" + phone);
            } else if (inUseSince(phone).isEmpty()) throw new Refusal(ERR_REFUSED, "非本网在用号码：" + phone);
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            state.getAsJsonObject("smsCodes").addProperty(phone, code);
            saveState();
            System.out.println("[stand-in] 短信验证码 " + phone + ": " + code);
            return ok((JsonElement) null);
        }, "sms/send");
        open(req -> {
            String phone = require(req, "phoneNumber");
            String code = require(req, "smsCode");
            JsonElement sent = state.getAsJsonObject("smsCodes").get(phone);
            if (sent == null || !code.equals(sent.getAsString())) throw new Refusal(ERR_REFUSED, "验证码错误");
            state.getAsJsonObject("smsCodes").remove(phone);
            // kept for the password reset it opens (store/passwd/resetPasswordDec sends it again)
            JsonObject validated = state.has("validatedCodes") ? state.getAsJsonObject("validatedCodes") : new JsonObject();
            validated.addProperty(phone, code);
            state.add("validatedCodes", validated);
            saveState();
            return ok((JsonElement) null);
        }, "sms/validate");
        // when the number joined the network
        on(req -> {
            String phone = str(requireJson(req), "PHONE_NO");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（PHONE_NO）");
            String since = inUseSince(phone);
            if (since.isEmpty()) throw new Refusal(ERR_REFUSED, "非本网在用号码：" + phone);
            JsonObject o = new JsonObject();
            o.addProperty("PHONE_NO", phone);
            o.addProperty("createTime", since);
            return ok(o);
        }, "identity/queryCustInfoByPhoneNo");
    }

    /** When a number in use joined the network (realname.inUseSince), or "" for a number not in use. */
    private String inUseSince(String phone) {
        JsonObject since = realname().has("inUseSince") ? realname().getAsJsonObject("inUseSince") : new JsonObject();
        return str(since, phone);
    }

    private JsonObject realname() {
        return data.has("realname") ? data.getAsJsonObject("realname") : new JsonObject();
    }

    private JsonObject preopened(String phone) {
        if (!realname().has("preopened")) return null;
        for (JsonElement e : realname().getAsJsonArray("preopened")) {
            if (phone.equals(str(e.getAsJsonObject(), "PHONE_NO"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The portrait checks passed so far, by the secret handed back. */
    private JsonObject portraits() {
        if (!state.has("portraits")) state.add("portraits", new JsonObject());
        return state.getAsJsonObject("portraits");
    }

    private boolean clerkCheckedToday(String phone) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        if (!state.has("clerkChecks")) return false;
        for (JsonElement e : state.getAsJsonArray("clerkChecks")) {
            JsonObject c = e.getAsJsonObject();
            if (phone.equals(str(c, "phone")) && str(c, "time").startsWith(today)) return true;
        }
        return false;
    }

    private static java.awt.image.BufferedImage image(String base64) {
        try {
            return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (Exception e) {
            return null;
        }
    }

    /** 1 for alike images: 1 - the mean difference of their 16x16 grey thumbnails. */
    private static double similarity(java.awt.image.BufferedImage a, java.awt.image.BufferedImage b) {
        double diff = 0;
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                diff += Math.abs(grey(a, x, y) - grey(b, x, y));
            }
        }
        return 1 - diff / (256 * 255.0);
    }

    private static double grey(java.awt.image.BufferedImage image, int x, int y) {
        int rgb = image.getRGB(x * image.getWidth() / 16, y * image.getHeight() / 16);
        return 0.299 * ((rgb >> 16) & 0xFF) + 0.587 * ((rgb >> 8) & 0xFF) + 0.114 * (rgb & 0xFF);
    }

    // -- video-call SDK: its OAuth gateway, tenant/user provisioning, service hours, traces, and the
    //    call server the engine stand-in (standin.rtc.SerphoneEngine) logs in and places calls at. Plain JSON, unsigned.
    private final Map<String, Handler> rtcHandlers = new HashMap<>();

    private boolean isRtcSdk(String path) {
        return rtcHandlers.containsKey(rtcEndpoint(path));
    }

    private static String rtcEndpoint(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.startsWith("gfms/front/") ? p.substring("gfms/front/".length())
                : p.startsWith("gfmsgray/front/") ? p.substring("gfmsgray/front/".length()) : p;
    }

    private JsonElement answerRtcSdk(String method, String path, String rawQuery, byte[] body) {
        Req req = new Req();
        req.method = method;
        req.path = path;
        req.endpoint = rtcEndpoint(path);
        parseQuery(rawQuery, req.params);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) req.json = JsonParser.parseString(text).getAsJsonObject();
        else parseQuery(text, req.params);
        JsonElement answer = rtcHandlers.get(req.endpoint).answer(req);
        log(method, path, 200, "rtc");
        return answer;
    }

    private JsonObject rtcSeed() {
        return data.getAsJsonObject("rtc");
    }

    private JsonArray rtcState(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    private JsonObject rtcFind(String list, String field, String value) {
        for (JsonElement e : rtcSeed().getAsJsonArray(list)) {
            if (value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A field the SDK sends AES-encrypted (key and IV "1234567890123456", zero padded) and URL-encoded. */
    private static String rtcField(Req req, String name) {
        String value = req.param(name);
        try {
            byte[] raw = Base64.getDecoder().decode(URLDecoder.decode(value, "UTF-8"));
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
            byte[] k = "1234567890123456".getBytes(StandardCharsets.UTF_8);
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(k, "AES"),
                    new javax.crypto.spec.IvParameterSpec(k));
            return new String(c.doFinal(raw), StandardCharsets.UTF_8).replace("\u0000", "").trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static JsonObject rtcAnswer(String code, String message, JsonElement bean) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", code);
        o.addProperty("returnMessage", message);
        if (bean != null) o.add("bean", bean);
        return o;
    }

    private static JsonObject rtcCode(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private void registerRtcHandlers() {
        // OAuth gateway: a token for a known app id and a non-empty auth code; the payload is encrypted with the
        // shared key of the setting cmcc.oauth.key, as the SDK's CipherUtil does it.
        rtcHandlers.put("createToken", req -> {
            JsonObject oauth = rtcSeed().getAsJsonObject("oauth");
            JsonObject o = new JsonObject();
            if (!oauth.getAsJsonArray("appIds").contains(new JsonPrimitive(req.param("appId")))
                    || req.param("authCode").isEmpty()) {
                o.addProperty("rtnCode", "1");
                o.addProperty("rtnMsg", "应用未授权");
                return o;
            }
            String token = nextId("rtk");
            JsonObject issued = new JsonObject();
            issued.addProperty("token", token);
            issued.addProperty("authType", req.param("authType"));
            issued.addProperty("authCode", req.param("authCode"));
            rtcState("rtcTokens").add(issued);
            saveState();
            JsonObject payload = new JsonObject();
            payload.addProperty("code", "0");
            payload.addProperty("provinceCode", str(oauth, "provinceCode"));
            payload.addProperty("phoneNumber", str(oauth, "phoneNumber"));
            payload.addProperty("token", token);
            o.addProperty("rtnCode", "0");
            o.addProperty("object", rtcOauthEncrypt(WIRE.toJson(payload)));
            return o;
        });
        // tenant: the company's RTC app key and token, and where its users are provisioned
        rtcHandlers.put("tydh/init", req -> {
            JsonObject company = rtcFind("companies", "companyId", rtcField(req, "companyId"));
            if (company == null) return rtcAnswer("1", "企业不存在", null);
            JsonObject bean = company.deepCopy();
            bean.addProperty("provisionURL", baseUrl() + "gfms/front/tydh/user");
            return rtcAnswer("0", "成功", bean);
        });
        // user: the SIP server and the app's audio,video agent numbers
        rtcHandlers.put("tydh/user", req -> {
            String appKey = rtcField(req, "appKey");
            JsonObject app = rtcFind("apps", "appKey", appKey);
            if (app == null) return rtcAnswer("1", "应用不存在：" + appKey, null);
            JsonObject bean = new JsonObject();
            bean.addProperty("status", "success");
            bean.addProperty("userName", rtcField(req, "companyId") + "_" + rtcField(req, "userName"));
            bean.addProperty("appKey", appKey);
            bean.addProperty("sipUrl", "127.0.0.1");
            bean.addProperty("voipCallNo", str(app, "voipCallNo"));
            bean.addProperty("stockVoipCallNo", str(app, "voipCallNo"));
            // the user's IM account on this server (its REST and msync ports are this server's)
            String user = str(bean, "userName");
            JsonObject accounts = rtcObject("rtcImAccounts");
            if (!accounts.has(user)) accounts.addProperty(user, nextId("imp"));
            saveState();
            bean.addProperty("password", accounts.get(user).getAsString());
            bean.addProperty("restServUrl", "127.0.0.1");
            bean.addProperty("restServPort", String.valueOf(port()));
            bean.addProperty("msyncServUrl", "127.0.0.1");
            bean.addProperty("msyncServPort", String.valueOf(port()));
            return rtcAnswer("0", "成功", bean);
        });
        rtcHandlers.put("hn/busi3!getCustomServiceTimeTable", req -> {
            JsonObject app = rtcFind("apps", "appKey", req.param("sdkAppKey"));
            if (app == null) return rtcAnswer("1", "应用不存在", null);
            return rtcAnswer("0", "成功", app.getAsJsonObject("serviceTime").deepCopy());
        });
        // the entry switches per scene; the parameters come encrypted with the platform's key, which the
        // deployment sets, so without them the request is refused and every entry stays open
        rtcHandlers.put("hn/onlineService!getAudioVideoInfo", req -> {
            JsonObject o = new JsonObject();
            if (req.param("enParams").isEmpty()) {
                o.addProperty("returnCode", "9999");
                o.addProperty("returnMessage", "参数不能为空");
                return o;
            }
            o.addProperty("returnCode", "0000");
            o.addProperty("cacheExpired", "1");
            o.addProperty("data", "");
            return o;
        });
        rtcHandlers.put("hn/busi3!videoUrlHiden", req -> rtcAnswer("0", "成功", new JsonObject()));
        Handler trace = req -> {
            JsonObject r = new JsonObject();
            r.addProperty("endpoint", req.endpoint);
            r.addProperty("time", now());
            if (req.json != null) r.add("body", req.json);
            rtcState("rtcTraces").add(r);
            saveState();
            return rtcAnswer("0", "成功", null);
        };
        for (String t : new String[]{"wmhnewcenter/rtc/trace", "wmhnewcenter/rtc/gio/click", "wmhnewcenter/rtc/gio/clicks",
                "wmhnewcenter/rtc/gio/event"}) {
            rtcHandlers.put(t, trace);
        }
        // the call server: logins of SDK users, calls to the seed's agents (an agent answers), hang-ups
        rtcHandlers.put("rtc/login", req -> {
            String user = req.param("userId");
            if (user.isEmpty() || rtcFind("companies", "rtcAppKey", req.param("appKey")) == null) {
                return rtcCode(520002, "鉴权失败：应用不存在");
            }
            JsonObject login = new JsonObject();
            login.addProperty("userId", user);
            login.addProperty("time", now());
            rtcState("rtcLogins").add(login);
            saveState();
            JsonObject o = rtcCode(200, "成功");
            o.addProperty("connectorId", nextId("c"));
            return o;
        });
        rtcHandlers.put("rtc/logout", req -> rtcCode(200, "成功"));
        rtcHandlers.put("rtc/call", req -> {
            JsonObject agent = rtcFind("agents", "number", req.param("callee"));
            JsonObject call = new JsonObject();
            call.addProperty("callId", req.param("callId"));
            call.addProperty("caller", req.param("caller"));
            call.addProperty("callee", req.param("callee"));
            call.addProperty("start", now());
            call.addProperty("state", agent == null ? "refused" : "answered");
            rtcState("rtcCalls").add(call);
            saveState();
            if (agent == null) return rtcCode(175404, "被叫号码不存在");
            JsonObject o = rtcCode(200, "成功");
            o.addProperty("agent", str(agent, "name"));
            return o;
        });
        // the IM server: sessions of the provisioned accounts, messages to the platform's agent, who answers the
        // session's INIT event with the link of its page and acknowledges text; messages wait until fetched
        rtcHandlers.put("im/login", req -> {
            String user = req.param("user");
            JsonObject accounts = rtcObject("rtcImAccounts");
            if (rtcFind("companies", "imAppKey", req.param("appKey")) == null) return rtcCode(204, "应用不存在");
            if (!accounts.has(user) || !accounts.get(user).getAsString().equals(req.param("password"))) {
                return rtcCode(202, "用户名或密码错误");
            }
            String token = nextId("ims");
            rtcObject("rtcImSessions").addProperty(token, user);
            saveState();
            JsonObject o = rtcCode(200, "成功");
            o.addProperty("token", token);
            return o;
        });
        rtcHandlers.put("im/logout", req -> {
            rtcObject("rtcImSessions").remove(req.param("token"));
            saveState();
            return rtcCode(200, "成功");
        });
        rtcHandlers.put("im/send", req -> {
            String user = rtcImUser(req);
            if (user == null) return rtcCode(401, "未登录");
            JsonObject ext = req.json.has("ext") && req.json.get("ext").isJsonObject()
                    ? req.json.getAsJsonObject("ext") : new JsonObject();
            JsonObject sent = new JsonObject();
            sent.addProperty("msgId", req.param("msgId"));
            sent.addProperty("from", user);
            sent.addProperty("to", req.param("to"));
            sent.addProperty("text", req.param("text"));
            sent.add("ext", ext);
            sent.addProperty("time", now());
            rtcState("rtcMessages").add(sent);
            String event = ext.has("event") ? ext.get("event").getAsString() : "";
            if ("INIT".equals(event)) {
                rtcInbox(user).add(rtcImMessage(req.param("to"), user,
                        baseUrl() + "h5/rtc/agent.html?user=" + user, new JsonObject()));
                rtcAskIdNumber(req.param("to"), user, ext, 0);
            } else if ("MEDIA_PWD_VERIFY".equals(event)) {
                // the ID number the caller typed, encrypted with the agent's key: checked against the number's owner;
                // the agent answers with its page for the check and, on a mismatch, asks again
                JsonElement submitted = ext.get("pwdVerifySubmit");
                JsonObject submit = submitted == null ? new JsonObject()
                        : submitted.isJsonObject() ? submitted.getAsJsonObject() : JsonParser.parseString(submitted.getAsString()).getAsJsonObject();
                String typed;
                try {
                    javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    c.init(javax.crypto.Cipher.DECRYPT_MODE, rtcAgentKeys().getPrivate());
                    typed = new String(c.doFinal(Base64.getMimeDecoder().decode(str(submit, "ticket"))), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    typed = "";
                }
                boolean same = !typed.isEmpty() && typed.equalsIgnoreCase(str(rtcSeed().getAsJsonObject("idNumbers"), str(submit, "num")));
                sent.addProperty("checked", same);
                rtcInbox(user).add(rtcImMessage(req.param("to"), user, baseUrl() + "h5/rtc/agent.html?user=" + user + "&check="
                        + java.net.URLEncoder.encode(same ? "身份证号核验通过" : "身份证号与登记信息不符", StandardCharsets.UTF_8), new JsonObject()));
                if (!same) rtcAskIdNumber(req.param("to"), user, ext, submit.has("checkedPwdNum") ? submit.get("checkedPwdNum").getAsInt() + 1 : 1);
            } else if (event.isEmpty() && !req.param("text").trim().isEmpty()) {
                rtcInbox(user).add(rtcImMessage(req.param("to"), user, "已收到：" + req.param("text"), new JsonObject()));
            }
            saveState();
            return rtcCode(200, "成功");
        });
        rtcHandlers.put("im/fetch", req -> {
            String user = rtcImUser(req);
            if (user == null) return rtcCode(401, "未登录");
            JsonObject o = rtcCode(200, "成功");
            o.add("messages", rtcInbox(user).deepCopy());
            rtcObject("rtcInbox").add(user, new JsonArray());
            saveState();
            return o;
        });
        rtcHandlers.put("rtc/hangup", req -> {
            for (JsonElement e : rtcState("rtcCalls")) {
                JsonObject call = e.getAsJsonObject();
                if (req.param("callId").equals(str(call, "callId"))) {
                    call.addProperty("state", "released");
                    call.addProperty("end", now());
                }
            }
            saveState();
            return rtcCode(200, "成功");
        });
    }

    private KeyPair rtcAgentKeys;

    /** The agent's key pair for the numbers callers type (made once per server). */
    private synchronized KeyPair rtcAgentKeys() {
        if (rtcAgentKeys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                rtcAgentKeys = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return rtcAgentKeys;
    }

    /** The agent asks a caller whose number has an ID number on record (rtc.idNumbers) to type it (MEDIA_PWD_VERIFY). */
    private void rtcAskIdNumber(String from, String user, JsonObject ext, int asked) {
        JsonObject caller = ext.has("userInfo") && ext.get("userInfo").isJsonObject() ? ext.getAsJsonObject("userInfo") : new JsonObject();
        JsonObject owners = rtcSeed().has("idNumbers") ? rtcSeed().getAsJsonObject("idNumbers") : new JsonObject();
        if (!owners.has(str(caller, "phone"))) return;
        JsonObject request = new JsonObject();
        request.addProperty("type", "2");
        request.addProperty("num", str(caller, "phone"));
        request.addProperty("publicKey", Base64.getEncoder().encodeToString(rtcAgentKeys().getPublic().getEncoded()));
        request.addProperty("checkedPwdNum", String.valueOf(asked));
        JsonObject ask = new JsonObject();
        ask.addProperty("direction", "4");
        ask.addProperty("pwdVerifyRequest", request.toString());
        JsonObject m = rtcImMessage(from, user, " ", ask);
        m.getAsJsonObject("ext").addProperty("event", "MEDIA_PWD_VERIFY");
        rtcInbox(user).add(m);
    }

    private JsonObject rtcObject(String name) {
        if (!state.has(name)) state.add(name, new JsonObject());
        return state.getAsJsonObject(name);
    }

    private String rtcImUser(Req req) {
        JsonElement user = rtcObject("rtcImSessions").get(req.param("token"));
        return user == null ? null : user.getAsString();
    }

    private JsonArray rtcInbox(String user) {
        JsonObject inbox = rtcObject("rtcInbox");
        if (!inbox.has(user)) inbox.add(user, new JsonArray());
        return inbox.getAsJsonArray(user);
    }

    /** A message of the platform's agent to user; event "" marks plain text for the SDK. */
    private JsonObject rtcImMessage(String from, String user, String text, JsonObject ext) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", nextId("m"));
        m.addProperty("from", from);
        m.addProperty("to", user);
        m.addProperty("text", text);
        ext.addProperty("event", "");
        m.add("ext", ext);
        return m;
    }

    private static String rtcOauthEncrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(setting("cmcc.oauth.key", "CMCC_OAUTH_KEY", "").getBytes(StandardCharsets.UTF_8));
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(digest, 16), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * SIM sales: hot packages, a package's fees and the pay modes (data.json "simSale"), OAO staff codes and
     * activities ("oao"), and the ready-made cards open card checks ("newCards").
     */
    private void registerSimSaleHandlers() {
        on(req -> {
            String type = require(req, "type");
            JsonObject hot = data.getAsJsonObject("simSale").getAsJsonObject("hotPackages");
            JsonArray codes = hot.has(type) ? hot.getAsJsonArray(type) : new JsonArray();
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("packages")) {
                if (codes.contains(e.getAsJsonObject().get("business_code"))) list.add(e.deepCopy());
            }
            return ok(list);
        }, "CmccBussServer/Dzg/ChooseTelphoneNetin/getHotTop");
        // the fees of a package: PRE_FEE in fen, as PhysicalCardPayActivity divides it by 100
        on(req -> {
            JsonObject body = requireJson(req).has("BODY") ? req.json.getAsJsonObject("BODY") : req.json;
            String code = str(body, "PROD_PRCID");
            for (JsonElement e : data.getAsJsonArray("packages")) {
                JsonObject pkg = e.getAsJsonObject();
                if (!code.isEmpty() && code.equals(str(pkg, "business_code"))) {
                    JsonObject fee = new JsonObject();
                    fee.addProperty("PRE_FEE", String.valueOf(Math.round(Double.parseDouble(str(pkg, "pre_fee")) * 100)));
                    fee.addProperty("SIM_FEE", str(pkg, "sim_fee"));
                    fee.addProperty("HAS_SMALL_PER", pkg.has("small_per") && pkg.get("small_per").getAsBoolean());
                    return rpc("0000", "OK!", fee);
                }
            }
            return rpc("9999", "资费不存在：" + code, JsonNull.INSTANCE);
        }, "newOpenCard/getFeeInfo");
        // OAO orders: the clerk's OAO (virtual) staff code, and the marketing activity that goes with the ordered package
        on(req -> {
            String empCode = require(req, "empCode");
            if (!empCode.equalsIgnoreCase(str(currentClerk(req), "empCode"))) throw new Refusal(ERR_REFUSED, "工号与登录账号不一致");
            String oao = str(data.getAsJsonObject("oao").getAsJsonObject("empCodes"), str(currentClerk(req), "empCode"));
            if (oao.isEmpty()) throw new Refusal(ERR_NO_DATA, "未开通OAO虚拟工号");
            return ok(oao);
        }, "member/empCode/getOAOEmpCode");
        on(req -> {
            String code = str(requireJson(req), "main_business_code");
            if (code.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（main_business_code）");
            JsonObject activities = data.getAsJsonObject("oao").getAsJsonObject("activities");
            return ok(activities.has(code) ? activities.get(code).deepCopy() : new JsonObject());
        }, "newOpenCard/queryActivityForOAO");
        // the OAO first top-up (首充): the payment page of the number's order, which stays unpaid (no payment taken here)
        on(req -> {
            String phone = require(req, "phone_no");
            String id = require(req, "order_id");
            JsonObject found = null;
            for (JsonElement e : state.getAsJsonArray("orders")) {
                JsonElement request = e.getAsJsonObject().get("request");
                if (request != null && request.toString().contains("\"" + phone + "\"")) found = e.getAsJsonObject();
            }
            if (found == null) throw new Refusal(ERR_NO_DATA, "未查询到该号码的OAO订单：" + phone);
            found.addProperty("oaoOrderId", id);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("url", baseUrl() + "h5/oao/pay.html?order_id=" + id + "&phone_no=" + phone + "&status=" + str(found, "status"));
            o.addProperty("payStatus", "0");
            return ok(o);
        }, "client/oao/pay/url");
        // open card (campus, store, real-name): the ready-made or pre-opened card a number was issued with (its SIM)
        // and the offers that go with it (the clerk types the SIM's last 7 digits)
        on(req -> {
            String phone = require(req, "phoneNo");
            JsonElement card = data.getAsJsonObject("newCards").get(phone);
            if (card == null) card = preopened(phone);
            if (card == null) throw new Refusal(ERR_REFUSED, "该号码无可办理的成卡：" + phone);
            if (opened(phone)) throw new Refusal(ERR_REFUSED, "该号码已开卡"); // as the open card's submit answers
            JsonObject info = new JsonObject();
            info.addProperty("PHONE_NO", phone);
            info.addProperty("SIM_NO", str(card.getAsJsonObject(), "SIM_NO"));
            JsonObject offers = new JsonObject();
            offers.add("MEANS_LIST", card.getAsJsonObject().has("MEANS_LIST")
                    ? card.getAsJsonObject().get("MEANS_LIST").deepCopy() : JsonNull.INSTANCE);
            JsonObject o = new JsonObject();
            o.add("responseInfo", info);
            o.add("kunKaiInfo", offers);
            return ok(o);
        }, "business/getProductInfoByNewCard");
        // before a new number is opened for a card: whether the holder is a foreigner (permanent
        // residence card numbers begin with 9) doing business here for the first time
        on(req -> {
            require(req, "empCode");
            String id = require(req, "number");
            boolean first = true;
            for (JsonElement e : state.getAsJsonArray("orders")) {
                JsonElement request = e.getAsJsonObject().get("request");
                if (request != null && request.toString().contains("\"" + id + "\"")) first = false;
            }
            JsonObject o = new JsonObject();
            o.addProperty("isForeignersAndFirstBus", id.startsWith("9") && first ? "1" : "0");
            return ok(o);
        }, "business/qryIsForeignersAndFirstBus");
        // whether the package may be ordered on the number: a package the server sells, on a
        // number free or held by this clerk
        on(req -> {
            JsonObject body = requireJson(req);
            String phone = str(body, "PHONE_NO");
            String code = str(body, "PROD_PRCID");
            if (phone.isEmpty() || code.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（PHONE_NO/PROD_PRCID）");
            String refused = "";
            try {
                refuseTaken(req, phone);
            } catch (Refusal r) {
                refused = r.getMessage();
            }
            boolean sold = false;
            for (JsonElement e : data.getAsJsonArray("packages")) {
                sold |= code.equals(str(e.getAsJsonObject(), "business_code"));
            }
            if (refused.isEmpty() && !sold) refused = "资费不存在：" + code;
            JsonObject o = new JsonObject();
            o.addProperty("LIMIT_FLAG", refused.isEmpty() ? "Y" : "N");
            o.addProperty("RETURN_MSG", refused);
            return ok(o);
        }, "business/checkBusinessCanSubmit");
        // writing a blank card (22...) for a number the clerk holds: the server gives the card its
        // ICCID and IMSI and the writer's data (ICCID + IMSI), then hears back the writer's status
        on(req -> {
            JsonObject body = requireJson(req);
            String phone = str(body, "phone_no");
            String sn = str(body, "card_sn");
            if (phone.isEmpty() || sn.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（phone_no/card_sn）");
            if (!sn.startsWith("22")) throw new Refusal(ERR_REFUSED, "白卡序列号无效：" + sn);
            // a subscriber's number in use gets a new card (replace card); any other must be free or held
            JsonObject subscriber = afterSales().getAsJsonObject("customers").has(phone)
                    ? afterSales().getAsJsonObject("customers").getAsJsonObject(phone) : null;
            if (subscriber == null) refuseTaken(req, phone);
            if (subscriber != null && "tfj".equals(str(body, "dzg_business_code"))) {
                // resume only checks the card: the SIM of the card in the writer is answered by its SN (a seed
                // customer's card, a card issued here, else the ICCID issueSimData would give it), nothing is issued
                JsonObject o = new JsonObject();
                JsonObject write = simWrite(sn);
                o.addProperty("ICCID", write != null ? str(write, "ICCID")
                        : "898600" + md5("iccid" + sn).replaceAll("[^0-9]", "").concat("00000000000000").substring(0, 14));
                o.addProperty("IMSI", write != null ? str(write, "IMSI") : "");
                JsonObject seedCustomers = afterSalesSeed().has("customers") ? afterSalesSeed().getAsJsonObject("customers") : new JsonObject();
                for (Map.Entry<String, JsonElement> e : seedCustomers.entrySet()) {
                    JsonObject c = e.getValue().getAsJsonObject();
                    if (!sn.equals(str(c, "SIM_SN"))) continue;
                    o.addProperty("ICCID", str(c, "SIM_NO"));
                    o.addProperty("IMSI", str(c, "IMSI"));
                }
                o.addProperty("SIM_TYPE", str(afterSalesSeed(), "blankCardType"));
                return ok(o);
            }
            JsonObject o = issueSimData(phone, sn);
            o.addProperty("write_flag", "1");
            return ok(o);
        }, "writeCard/writeCardBefore");
        on(req -> {
            JsonObject body = requireJson(req);
            String sn = str(body, "card_sn");
            JsonObject write = simWrite(sn);
            if (write == null) throw new Refusal(ERR_REFUSED, "未申请写卡数据：" + sn);
            if (!str(write, "PHONE_NO").equals(str(body, "phone_no")) || !str(write, "ICCID").equals(str(body, "ICCID"))
                    || !str(write, "IMSI").equals(str(body, "IMSI"))) {
                throw new Refusal(ERR_REFUSED, "写卡数据与申请不一致");
            }
            if (!str(body, "CardRsp").endsWith("9000")) throw new Refusal(ERR_REFUSED, "写卡失败：" + str(body, "CardRsp"));
            write.addProperty("status", "written");
            write.addProperty("identityId", str(body, "identityId"));
            write.addProperty("time", now());
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("ICCID", str(write, "ICCID"));
            o.addProperty("IMSI", str(write, "IMSI"));
            o.addProperty("SIM_TYPE", str(write, "SIM_TYPE"));
            return ok(o);
        }, "writeCard/writeCardAfter");
        // the new number's order (选号入网, with a fee or free), its body DES-encrypted with the key of the login token:
        // for a number the clerk holds, a package the server sells, a card written for the number
        // and a portrait check passed (SECRET); kept unpaid until the payment platform says otherwise
        on(req -> {
            // PayImpl takes the last 8 characters of the token's lower-case MD5, the remote number's write screen
            // those of the upper-case one
            JsonObject sent;
            try {
                sent = desJson(desEcb(require(req, "rawStr"), tokenKey(req).toLowerCase(Locale.ROOT), "选号订单"));
            } catch (Refusal lower) {
                sent = desJson(desEcb(require(req, "rawStr"), tokenKey(req), "选号订单"));
            }
            String phone = str(sent, "phoneno");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（phoneno）");
            refuseTaken(req, phone);
            boolean sold = false;
            for (JsonElement e : data.getAsJsonArray("packages")) {
                sold |= str(sent, "business_code").equals(str(e.getAsJsonObject(), "business_code"));
            }
            for (JsonElement e : data.getAsJsonObject("older").getAsJsonArray("pickPkgs")) { // the older 全网段 packages
                sold |= str(sent, "business_code").equals(str(e.getAsJsonObject(), "business_code"));
            }
            if (!sold) throw new Refusal(ERR_REFUSED, "资费不存在：" + str(sent, "business_code"));
            boolean written = false;
            if (state.has("simWrites")) {
                for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("simWrites").entrySet()) {
                    JsonObject w = e.getValue().getAsJsonObject();
                    written |= phone.equals(str(w, "PHONE_NO")) && str(w, "status").matches("written|uploaded")
                            && str(sent, "simcard").equalsIgnoreCase(str(w, "ICCID"));
                }
            }
            if (!written) throw new Refusal(ERR_REFUSED, "该号码未写卡或卡号不符：" + str(sent, "simcard"));
            boolean passed = portraits().has(req.param("SECRET"));
            for (Map.Entry<String, JsonElement> e : portraits().entrySet()) { // the older screens' check, of this card
                passed |= e.getValue().isJsonObject() && str(sent, "idcard").equals(str(e.getValue().getAsJsonObject(), "idcard"));
            }
            if (!passed) throw new Refusal(ERR_REFUSED, "未通过人像比对，无法提交订单");
            String id = keepOrder(req, sent, "unpaid");
            JsonObject order = new JsonObject();
            order.addProperty("orderId", id);
            order.addProperty("price", str(sent, "orderamount"));
            JsonObject o = new JsonObject();
            o.add("orderInfo", order);
            o.addProperty("orderId", id);
            return ok(o);
        }, "selectedNumber/addCmccXHRWOrder", "selectedNumber/addCmccXHRWOrder0New"); // 0New: no fee (free order)

        // store open card: the fusion (broadband) offers of a card's number, the broadband addresses
        // and their free ports, the cart bill, the signature of the whole order and its commit
        on(req -> {
            require(req, "empCode");
            String phone = require(req, "phoneNo");
            if (!data.getAsJsonObject("newCards").has(phone) && preopened(phone) == null) return ok(new JsonArray());
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonObject("storeOpenCard").getAsJsonArray("fusions")) {
                JsonObject item = new JsonObject();
                item.addProperty("SCENE_ID", str(e.getAsJsonObject(), "SCENE_ID"));
                item.addProperty("SCENE_NAME", str(e.getAsJsonObject(), "SCENE_NAME"));
                list.add(item);
            }
            return ok(list);
        }, "business/queryFusionList");
        on(req -> ok(fusion(require(req, "sceneId")).getAsJsonObject("detail").deepCopy()), "business/queryFusionDetail");
        on(req -> {
            JsonObject body = requireJson(req);
            String[] words = str(body, "address").trim().split("\\s+");
            JsonArray found = new JsonArray();
            for (JsonElement e : data.getAsJsonObject("storeOpenCard").getAsJsonArray("addresses")) {
                JsonObject a = e.getAsJsonObject();
                boolean all = true;
                for (String w : words) all &= str(a, "AddressName").contains(w);
                if (all) {
                    JsonObject item = a.deepCopy();
                    item.remove("PORT_NUM");
                    found.add(item);
                }
            }
            JsonObject o = new JsonObject();
            o.add("Param", found);
            return ok(o);
        }, "broadband/searchAddressV2");
        on(req -> {
            String prc = str(requireJson(req).getAsJsonObject("BODY"), "PROD_PRCID");
            JsonObject domains = data.getAsJsonObject("storeOpenCard").getAsJsonObject("prcDomains");
            if (!domains.has(prc)) return rpc("9999", "宽带资费不存在：" + prc, JsonNull.INSTANCE);
            JsonObject out = new JsonObject();
            out.addProperty("DOMAINS", domains.get(prc).getAsString());
            return rpc("0", "OK", out);
        }, "business/rpc/esop/rest/s1093GetPrcInfo");
        on(req -> {
            String address = str(requireJson(req).getAsJsonObject("BODY"), "STANDARD_ADDRESS");
            for (JsonElement e : data.getAsJsonObject("storeOpenCard").getAsJsonArray("addresses")) {
                if (address.equals(str(e.getAsJsonObject(), "AddressName"))) {
                    JsonObject out = new JsonObject();
                    out.addProperty("PORT_NUM", str(e.getAsJsonObject(), "PORT_NUM"));
                    return rpc("0", "OK", out);
                }
            }
            return rpc("9999", "非标准地址：" + address, JsonNull.INSTANCE);
        }, "business/rpc/esop/rest/sQBroadPortNum");
        on(req -> {
            JsonObject body = requireJson(req);
            for (String f : new String[]{"PHONE_NO", "SIM_NO", "ID_ICCID", "CUST_NAME"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            String phone = str(body, "PHONE_NO");
            JsonElement card = data.getAsJsonObject("newCards").get(phone);
            if (card == null) card = preopened(phone);
            if (card == null || !str(card.getAsJsonObject(), "SIM_NO").endsWith(str(body, "SIM_NO"))) {
                throw new Refusal(ERR_REFUSED, "SIM卡号与号码不符：" + str(body, "SIM_NO"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("PAYBILL_ID", nextId("ZD"));
            answer.addProperty("BIZPACK_ID", nextId("YW"));
            JsonObject fusion = body.has("FUSION_BUSINESS") ? body.getAsJsonObject("FUSION_BUSINESS").getAsJsonObject("BUSI_INFO") : null;
            if (fusion != null && "Y".equals(str(fusion, "IS_ADD_KD"))) {
                if (str(fusion, "ADDRESS_ID").isEmpty()) throw new Refusal(ERR_FIELD, "缺少宽带装机地址");
                answer.addProperty("KD_SERVICE_NO", "KD" + phone);
            }
            JsonObject bill = answer.deepCopy();
            bill.addProperty("empCode", str(currentClerk(req), "empCode"));
            bill.addProperty("create_time", now());
            bill.add("request", body);
            if (!state.has("storeBills")) state.add("storeBills", new JsonObject());
            state.getAsJsonObject("storeBills").add(str(answer, "PAYBILL_ID"), bill);
            saveState();
            return ok(answer);
        }, "openCard/cart/openCardBusinessAdd");
        on(req -> {
            JsonObject body = requireJson(req);
            JsonArray businesses = body.has("businesses") ? body.getAsJsonArray("businesses") : new JsonArray();
            if (businesses.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（businesses）");
            boolean checked = false;
            for (Map.Entry<String, JsonElement> e : portraits().entrySet()) {
                checked |= e.getKey().equals(str(body, "portraitId")) || str(e.getValue().getAsJsonObject(), "portraitId").equals(str(body, "portraitId"));
            }
            if (str(body, "portraitId").isEmpty() || !checked) throw new Refusal(ERR_REFUSED, "人像核验凭证无效，请重新进行人像比对");
            JsonObject first = businesses.get(0).getAsJsonObject();
            JsonObject sign = new JsonObject();
            sign.addProperty("phone", str(first, "PHONENO"));
            sign.addProperty("custName", str(first, "CUST_NAME"));
            sign.addProperty("idIccid", str(first, "ID_ICCID"));
            String token = randomAlnum(32);
            sign.addProperty("eleToken", token);
            sign.addProperty("ser_num", nextId("QM"));
            sign.addProperty("sceneId", str(body, "SCENE_ID"));
            sign.add("businesses", businesses);
            sign.addProperty("clerk", str(session(req), "phone"));
            sign.addProperty("time", now());
            if (!state.has("signs")) state.add("signs", new JsonObject());
            state.getAsJsonObject("signs").add(token, sign);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("url", baseUrl() + "dzgh5/sign/index.html?eleToken=" + token);
            o.addProperty("eleToken", token);
            return ok(o);
        }, "client/electronicBill/saveElectronicInfoForFusion");
        on(req -> {
            JsonObject bill = storeBill(str(requireJson(req), "PAYBILL_ID"));
            bill.addProperty("step", "submit");
            saveState();
            return ok((JsonElement) null);
        }, "openCard/cart/updatePayBillStep");
        on(req -> {
            JsonObject body = requireJson(req).getAsJsonObject("BODY");
            if (body == null) throw new Refusal(ERR_FIELD, "缺少请求数据");
            JsonObject bill = storeBill(str(body, "payBillId"));
            JsonObject sign = state.has("signs") ? state.getAsJsonObject("signs").getAsJsonObject(str(body, "eleToken")) : null;
            if (sign == null || !str(body, "SIGN_ACCEPT").contains(str(sign, "ser_num"))) throw new Refusal(ERR_REFUSED, "未完成电子签名，无法提交");
            JsonObject sent = body.deepCopy();
            sent.add("bill", bill.getAsJsonObject("request").deepCopy());
            boolean pay = req.endpoint.endsWith("saveOrderAndPay");
            String id = keepOrder(req, sent, pay ? "unpaid" : "committed");
            bill.addProperty("orderId", id);
            saveState();
            JsonObject order = new JsonObject();
            order.addProperty("orderId", id);
            JsonObject o = new JsonObject();
            o.addProperty("orderId", id);
            if (pay) {
                o.addProperty("payPlat", str(body, "payPlat"));
                o.add("orderInfo", order);
            }
            return ok(o);
        }, "openCard/cart/saveOrderAndCommit", "openCard/cart/saveOrderAndPay");
    }

    /** A fusion offer of the store open card by its scene id. */
    private JsonObject fusion(String sceneId) {
        for (JsonElement e : data.getAsJsonObject("storeOpenCard").getAsJsonArray("fusions")) {
            if (sceneId.equals(str(e.getAsJsonObject(), "SCENE_ID"))) return e.getAsJsonObject();
        }
        throw new Refusal(ERR_NO_DATA, "融合业务不存在：" + sceneId);
    }

    /** A store open card's cart bill by its id. */
    private JsonObject storeBill(String id) {
        JsonElement bill = state.has("storeBills") ? state.getAsJsonObject("storeBills").get(id) : null;
        if (id.isEmpty() || bill == null) throw new Refusal(ERR_NO_DATA, "支付单不存在：" + id);
        return bill.getAsJsonObject();
    }

    /**
     * The older generation (data.DataManager / DzgService on the /dzg/ base, CommonResponse envelope):
     * its SMS code and login. The user it signs in is the clerk's, with the older fields from data.json "older".
     */
    private void registerOlderHandlers() {
        open(req -> {
            // the older entry's host switch (EntranceActivity): the terminals that may switch and the host they take
            JsonObject vctrl = data.getAsJsonObject("older").getAsJsonObject("vctrl");
            JsonObject o = new JsonObject();
            o.add("imeis", vctrl.getAsJsonArray("imeis").size() == 0 ? JsonNull.INSTANCE : vctrl.get("imeis").deepCopy());
            o.addProperty("ctrl", str(vctrl, "ctrl"));
            return o;
        }, "vctrl");
        open(req -> {
            String phone = require(req, "phoneNumber");
            JsonObject clerk = clerkByPhone(phone);
            if (clerk == null || !str(clerk, "password").equals(req.param("password"))) {
                throw new Refusal(ERR_REFUSED, "账号或密码错误");
            }
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            state.getAsJsonObject("smsCodes").addProperty(phone, code);
            saveState();
            System.out.println("[stand-in] 短信验证码 " + phone + ": " + code);
            return ok((JsonElement) null);
        }, "sms/login/send");
        open(req -> {
            String phone = require(req, "username", "password", "signcode");
            JsonObject clerk = clerkByPhone(phone);
            if (clerk == null || !str(clerk, "password").equals(desDecode(req.param("password"), "密码"))) {
                throw new Refusal(ERR_REFUSED, "账号或密码错误");
            }
            JsonElement sent = state.getAsJsonObject("smsCodes").get(phone);
            if (sent == null || !sent.getAsString().equals(req.param("signcode"))) throw new Refusal(ERR_REFUSED, "验证码错误");
            state.getAsJsonObject("smsCodes").remove(phone);
            JsonObject login = new JsonObject();
            login.addProperty("imei", req.param("imei"));
            JsonObject issued = issueLogin(clerk, login);
            JsonObject users = data.getAsJsonObject("older").getAsJsonObject("users");
            if (!users.has(phone)) throw new Refusal(ERR_NO_DATA, "未找到门店信息");
            JsonObject user = users.getAsJsonObject(phone).deepCopy();
            user.addProperty("name", str(clerk, "name"));
            user.addProperty("token", str(issued, "token"));
            user.add("CmccParam", issued.get("CmccParam"));
            return ok(user);
        }, "store/login/verify");
        on(req -> {
            // methodType "4": the code lists of the competitor form's spinners
            JsonObject body = req.json != null && req.json.has("BODY") ? req.json.getAsJsonObject("BODY") : null;
            if (!"4".equals(str(body, "methodType"))) return fallback(req.endpoint, req.method).answer(req);
            JsonObject o = new JsonObject();
            o.add("resultStr", data.getAsJsonObject("older").get("competitorCodes").deepCopy());
            return o;
        }, "business/rpc/ws/tourshop_competitor/addCompetitorInit");
        on(req -> {
            // the store's products of one type (0: all), filtered by the keywords, one page at a time
            String type = req.param("product_type");
            String keywords = req.param("keywords");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : data.getAsJsonObject("older").getAsJsonArray("products")) {
                JsonObject product = e.getAsJsonObject();
                if (!type.isEmpty() && !"0".equals(type) && !type.equals(str(product, "product_type"))) continue;
                if (!keywords.isEmpty() && !str(product, "name").contains(keywords)) continue;
                found.add(product.deepCopy());
            }
            int page = Math.max(1, parseInt(req.param("pageindex"), 1));
            int size = Math.max(1, parseInt(req.param("pagesize"), 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(found.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("product_type", parseInt(type, 0));
            o.addProperty("base_url", baseUrl());
            o.add("list", list);
            return ok(o);
        }, "CmccBussServer/Dzg/QueryAllProductList");
        on(req -> {
            // 全网段选号: the free numbers of the channel
            JsonObject body = req.json != null && req.json.has("BODY") ? req.json.getAsJsonObject("BODY") : null;
            JsonObject info = body != null && body.has("REQUEST_INFO") ? body.getAsJsonObject("REQUEST_INFO") : null;
            JsonObject out = new JsonObject();
            out.add("OUT_DATA", freeNumbers(req, str(info, "GROUP_ID")));
            return rpc("0", "OK!", out);
        }, "business/rpc/rest/esb/sLstNoForSelf");
        // 选号入网 (营销活动): the same list, one level up
        on(req -> rpc("0", "OK!", freeNumbers(req, req.param("GROUP_ID"))), "phoneNumber/list");
        on(req -> {
            // 巡店宝's map: the stores around the clerk, as channel points
            JsonArray points = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (!store.has("latitude")) continue;
                JsonObject point = new JsonObject();
                point.addProperty("GROUP_ID", str(store, "channelId"));
                point.addProperty("GROUP_NAME", str(store, "name"));
                point.addProperty("ADDRESS", str(store, "address"));
                point.addProperty("LATITUDE", str(store, "latitude"));
                point.addProperty("LONGITUDE", str(store, "longitude"));
                points.add(point);
            }
            JsonObject o = new JsonObject();
            o.add("resultStr", points);
            return o;
        }, "business/rpc/ws/tourshop_mob/mobsByTude");
        // 巡店宝's lists: the competitors and visit logs of the tour account's store, the channels of its region
        on(req -> tourRows(req, "competitors", "groupId", row -> row.getAsJsonArray().get(7).getAsString(),
                row -> row.getAsJsonArray().get(1).getAsString()), "business/rpc/ws/tourshop_competitor/listCompetitor");
        on(req -> tourRows(req, "visitLogs", "groupId", row -> str(row.getAsJsonObject(), "GROUP_ID"),
                row -> str(row.getAsJsonObject(), "GROUP_NAME")), "business/rpc/ws/tourshop_market/listXunFangLog");
        on(req -> tourRows(req, "channels", "groupId", row -> str(row.getAsJsonObject(), "REGION_ID"),
                row -> str(row.getAsJsonObject(), "GROUP_NAME")), "business/rpc/ws/tourshop_mob/mobsTerminalByGroupId");
        on(req -> {
            // the stores the tour account collected, a page at a time
            String empCode = require(req, "empCode");
            JsonArray mine = new JsonArray();
            for (JsonElement e : data.getAsJsonObject("older").getAsJsonObject("tourShop").getAsJsonArray("collections")) {
                if (empCode.equalsIgnoreCase(str(e.getAsJsonObject(), "empCode"))) mine.add(e.deepCopy());
            }
            int page = Math.max(1, parseInt(req.param("pageNumber"), 1));
            int size = Math.max(1, parseInt(req.param("pageSize"), 10));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) list.add(mine.get(i));
            JsonObject returnData = new JsonObject();
            returnData.addProperty("totalPage", Math.max(1, (mine.size() + size - 1) / size));
            returnData.add("list", list);
            JsonObject o = new JsonObject();
            o.addProperty("RETURN_CODE", 0);
            o.add("RETURN_DATA", returnData);
            return o;
        }, "tourShop/myCollection/list");
        on(req -> {
            String empCode = require(req, "empCode", "groupId");
            boolean collected = false;
            for (JsonElement e : data.getAsJsonObject("older").getAsJsonObject("tourShop").getAsJsonArray("collections")) {
                collected |= empCode.equalsIgnoreCase(str(e.getAsJsonObject(), "empCode"))
                        && req.param("groupId").equals(str(e.getAsJsonObject(), "group_id"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("RETURN_CODE", 200);
            o.addProperty("RETURN_DATA", collected);
            return o;
        }, "tourShop/myCollection/isExist");
        // a store's staff with their scores, and the store itself
        on(req -> tourList(req, "members"), "business/rpc/ws/tourshop_mob/mobMemberScore");
        on(req -> tourList(req, "channels"), "business/rpc/ws/tourshop_mob/mobInfoByGroupId");
        on(req -> {
            // the packages of a sale type (0 全网段, 1 选号入网, 2 营销活动)
            String type = require(req, "type");
            JsonArray packages = new JsonArray();
            for (JsonElement e : data.getAsJsonObject("older").getAsJsonArray("pickPkgs")) {
                if (parseInt(type, -1) == parseInt(str(e.getAsJsonObject(), "type"), -2)) packages.add(e.deepCopy());
            }
            return ok(packages);
        }, "CmccBussServer/Dzg/ChooseTelphoneNetin");
        on(req -> {
            // 入网预存查询: the SIM fee and the advance deposit (in fen) of the package
            JsonObject body = req.json != null && req.json.has("BODY") ? req.json.getAsJsonObject("BODY") : null;
            String code = str(body, "PROD_PRCID");
            if (code.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（PROD_PRCID）");
            for (JsonElement e : data.getAsJsonObject("older").getAsJsonArray("pickPkgs")) {
                JsonObject pkg = e.getAsJsonObject();
                if (!code.equals(str(pkg, "business_code"))) continue;
                JsonObject out = new JsonObject();
                out.addProperty("SIM_FEE", str(pkg, "sim_fee"));
                out.addProperty("PRE_FEE", String.valueOf(Math.round(pkg.get("advancedeposit_rates").getAsDouble() * 100)));
                return rpc("0", "OK!", out);
            }
            return rpc("1001", "未找到资费：" + code, JsonNull.INSTANCE);
        }, "business/rpc/rest/esb/sQryFeeInfoZxt");
        on(req -> {
            // the ways to pay a module's orders (3: 选号入网), for both generations
            String module = require(req, "moduleId", "storeId");
            JsonObject ways = data.getAsJsonObject("older").getAsJsonObject(req.path.contains("/api/v2/") ? "olderPayLists" : "payLists");
            if (!ways.has(module)) throw new Refusal(ERR_NO_DATA, "暂无支付方式");
            return ok(ways.get(module).deepCopy());
        }, "CmccBussServer/Dzg/getPayList");
        // 物联网卡: the tariffs, then the function packages a store can add to one
        on(req -> ok(data.getAsJsonObject("older").get("tariffs").deepCopy()), "internet/things/business/master/list");
        on(req -> {
            require(req, "orgId");
            return ok(data.getAsJsonObject("older").get("features").deepCopy());
        }, "internet/things/packages/list");
        // 巡访: the log templates of the tour account's region, one template's questions, a saved log
        on(req -> {
            String region = tourBody(req, "regionGroup");
            JsonArray modInfo = new JsonArray();
            for (JsonElement e : data.getAsJsonObject("older").getAsJsonObject("tourShop").getAsJsonArray("templates")) {
                JsonObject template = e.getAsJsonObject();
                if (!region.equals(str(template, "REGION_ID"))) continue;
                JsonObject mod = new JsonObject();
                mod.addProperty("modAccept", str(template, "modAccept"));
                mod.addProperty("modName", str(template, "modName"));
                modInfo.add(mod);
            }
            JsonObject result = new JsonObject();
            result.add("modInfo", modInfo);
            JsonObject o = new JsonObject();
            o.addProperty("RETCODE", "0");
            o.addProperty("RETMSG", "OK!");
            o.add("resultStr", result);
            return o;
        }, "business/rpc/ws/tourshop_market/listXunFangLogTemplate");
        on(req -> {
            String region = tourBody(req, "regionGroup");
            String mod = tourBody(req, "modAccept");
            for (JsonElement e : data.getAsJsonObject("older").getAsJsonObject("tourShop").getAsJsonArray("templates")) {
                JsonObject template = e.getAsJsonObject();
                if (!region.equals(str(template, "REGION_ID")) || !mod.equals(str(template, "modAccept"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("RETCODE", "0");
                o.addProperty("RETMSG", "OK!");
                o.addProperty("resultStr", str(template, "questions"));
                return o;
            }
            JsonObject o = new JsonObject();
            o.addProperty("RETCODE", "1001");
            o.addProperty("RETMSG", "未找到日志模板：" + mod);
            return o;
        }, "business/rpc/ws/tourshop_market/listXunFangQuestionTemplateV2");
        on(req -> {
            String accept = tourBody(req, "oprAccept");
            tourBody(req, "regionGroup");
            for (JsonElement e : tourShopRows("visitLogs")) {
                JsonObject log = e.getAsJsonObject();
                if (!accept.equals(str(log, "OPR_ACCEPT"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("RETCODE", "0");
                o.addProperty("RETMSG", "OK!");
                o.addProperty("oprName", str(log, "OPR_NAME"));
                o.addProperty("groupName", str(log, "GROUP_NAME"));
                o.addProperty("marketNo", str(log, "GROUP_ID"));
                o.addProperty("modAccept", str(log, "MOD_ACCEPT"));
                o.addProperty("marketVisitOpr", str(log, "MARKET_VISIT_OPR"));
                o.addProperty("latitude", str(log, "LATITUDE"));
                o.addProperty("longitude", str(log, "LONGITUDE"));
                return o;
            }
            JsonObject o = new JsonObject();
            o.addProperty("RETCODE", "1001");
            o.addProperty("RETMSG", "未找到巡访日志：" + accept);
            return o;
        }, "business/rpc/ws/tourshop_market/detailXunFangLog");
        on(req -> {
            // 商品详情: the store's product with its SKU lines and the price of each option combination
            String id = require(req, "productid");
            for (JsonElement e : data.getAsJsonObject("older").getAsJsonArray("products")) {
                JsonObject product = e.getAsJsonObject();
                if (!id.equals(str(product, "id"))) continue;
                JsonObject details = product.deepCopy();
                JsonObject more = data.getAsJsonObject("older").getAsJsonObject("productDetails").getAsJsonObject(id);
                if (more != null) {
                    for (Map.Entry<String, JsonElement> field : more.entrySet()) details.add(field.getKey(), field.getValue().deepCopy());
                }
                details.addProperty("base_url", baseUrl());
                return ok(details);
            }
            throw new Refusal(ERR_NO_DATA, "未找到商品：" + id);
        }, "CmccBussServer/Dzg/QueryProductDetail");
    }

    /**
     * The older home's jobs: its module grid, the 巡店宝 account check, visit logs and
     * competitors added, changed and deleted (the seed's lists copied into the state on the first change), the
     * channel indicators by day and month, and the clerk's bank card. The 巡店宝 calls answer RETCODE / RETMSG.
     */
    private void registerOlderJobHandlers() {
        on(req -> {
            require(req, "userid", "orgid");
            return ok(data.getAsJsonObject("older").get("modules").deepCopy());
        }, "CmccBussServer/Dzg/QueryDzgModules");
        on(req -> {
            // the tour account of this phone must work for this channel
            String phone = require(req, "phone", "orgId");
            JsonObject user = data.getAsJsonObject("older").getAsJsonObject("users").getAsJsonObject(str(session(req), "phone"));
            if (user != null) {
                for (JsonElement e : user.getAsJsonObject("TourShop").getAsJsonObject("TourShopUserList").getAsJsonArray("TourShopUser")) {
                    JsonObject tour = e.getAsJsonObject();
                    if (phone.equals(str(tour, "phoneNo")) && req.param("orgId").equals(str(tour, "groupId"))) return ok((JsonElement) null);
                }
            }
            throw new Refusal(ERR_REFUSED, "无巡店宝账号：" + phone);
        }, "tourShop/isValidAccount");
        on(older(req -> {
            JsonObject body = olderBody(req, "oprName", "marketNo", "modAccept", "regionGroup", "loginNo");
            JsonObject log = new JsonObject();
            log.addProperty("OPR_ACCEPT", nextId("XF"));
            log.addProperty("CREATE_DT", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            log.addProperty("LOGIN_NO", str(body, "loginNo"));
            visitLog(log, body);
            tourShopRows("visitLogs").add(log);
            saveState();
            return olderAnswer("0", "巡访日志已保存");
        }), "business/rpc/ws/tourshop_market/addXunFangLog");
        on(older(req -> {
            JsonObject body = olderBody(req, "oprAccept", "oprName", "marketNo", "modAccept", "regionGroup");
            for (JsonElement e : tourShopRows("visitLogs")) {
                if (!str(body, "oprAccept").equals(str(e.getAsJsonObject(), "OPR_ACCEPT"))) continue;
                visitLog(e.getAsJsonObject(), body);
                saveState();
                return olderAnswer("0", "巡访日志已修改");
            }
            return olderAnswer("1001", "未找到巡访日志：" + str(body, "oprAccept"));
        }), "business/rpc/ws/tourshop_market/updateXunFangLog");
        on(older(req -> {
            // the logs to delete, each followed by "*"
            JsonObject body = olderBody(req, "oprAccept", "regionGroup");
            List<String> accepts = java.util.Arrays.asList(str(body, "oprAccept").split("\\*"));
            JsonArray logs = tourShopRows("visitLogs");
            int before = logs.size();
            for (int i = logs.size() - 1; i >= 0; i--) {
                if (accepts.contains(str(logs.get(i).getAsJsonObject(), "OPR_ACCEPT"))) logs.remove(i);
            }
            if (logs.size() == before) return olderAnswer("1001", "未找到巡访日志：" + str(body, "oprAccept"));
            saveState();
            return olderAnswer("0", "巡访日志已删除");
        }), "business/rpc/ws/tourshop_market/deleteXunFangLog");
        on(older(req -> {
            JsonObject body = olderBody(req, "name", "groupId", "telcomCode", "classType", "unitsizeCode", "phone", "addr");
            JsonArray row = new JsonArray();
            row.add(nextId("JP"));
            for (String field : new String[]{"name", "telcomCode", "classType", "unitsizeCode", "latitude", "longitude", "groupId", "addr"}) {
                row.add(str(body, field));
            }
            tourShopRows("competitors").add(row);
            saveState();
            return olderAnswer("0", "竞争对手已添加");
        }), "business/rpc/ws/tourshop_competitor/addCompetitor");
        on(req -> {
            // 全网段 open account: the number held for the clerk, for a package the server sells, in the number's channel
            JsonObject body = req.json != null && req.json.has("BODY") ? req.json.getAsJsonObject("BODY") : null;
            JsonObject info = body != null && body.has("REQUEST_INFO") ? body.getAsJsonObject("REQUEST_INFO") : null;
            String phone = str(info, "PHONE_NO");
            try {
                if (phone.isEmpty() || str(info, "PROD_PRCID").isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（PHONE_NO/PROD_PRCID）");
                refuseTaken(req, phone);
                boolean sold = false;
                for (JsonElement e : data.getAsJsonObject("older").getAsJsonArray("pickPkgs")) {
                    sold |= str(info, "PROD_PRCID").equals(str(e.getAsJsonObject(), "business_code"));
                }
                if (!sold) throw new Refusal(ERR_NO_DATA, "未找到资费：" + str(info, "PROD_PRCID"));
                for (JsonElement e : data.getAsJsonArray("numbers")) {
                    if (phone.equals(str(e.getAsJsonObject(), "PHONE_NO")) && !str(info, "GROUP_ID").equals(str(e.getAsJsonObject(), "GROUP_ID"))) {
                        throw new Refusal(ERR_REFUSED, "号码不属于本渠道：" + phone);
                    }
                }
            } catch (Refusal refused) {
                return rpc(String.valueOf(refused.code), refused.getMessage(), JsonNull.INSTANCE);
            }
            state.getAsJsonObject("occupied").addProperty(phone, str(session(req), "phone"));
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("PHONE_NO", phone);
            return rpc("0", "OK!", o);
        }, "business/rpc/rest/esb/sUpdOcc4Self");
        // 全网段 写卡: a blank card (22...) read on the NFC SIM reader for the number the clerk holds; the server
        // issues its ICCID, IMSI and the writer's script, hears back the write and the card's keys, then checks
        // the number and the card together
        on(req -> esb(req, info -> {
            String phone = str(info, "PHONE_NO");
            String sn = str(info, "CARD_SERIAL");
            if (phone.isEmpty() || sn.isEmpty()) return rpc("1001", "缺少必要参数（PHONE_NO/CARD_SERIAL）", null);
            heldBy(req, phone);
            if (!sn.startsWith("22")) return rpc("1003", "白卡序列号无效：" + sn, null);
            JsonObject write = simWrite(sn);
            if (write != null && !phone.equals(str(write, "PHONE_NO"))) return rpc("1003", "该白卡已为其他号码写卡：" + sn, null);
            return rpc("0", "OK!", new JsonObject());
        }), "business/rpc/rest/esb/sChkWriteCard");
        on(req -> esb(req, body -> {
            String phone = str(body, "PHONE_NO");
            String sn = str(body, "CARD_SN");
            if (phone.isEmpty() || sn.isEmpty()) return rpc("1001", "缺少必要参数（PHONE_NO/CARD_SN）", null);
            heldBy(req, phone);
            return rpc("0", "OK!", issueSimData(phone, sn));
        }), "business/rpc/rest/esb/sApplyDynData");
        on(req -> esb(req, body -> {
            JsonObject write = simWrite(str(body, "CardInfo"));
            if (write == null || !str(write, "PHONE_NO").equals(str(body, "routePhoneNumber"))) {
                return rpc("1003", "未申请写卡数据：" + str(body, "CardInfo"), null);
            }
            if (!str(body, "CardRsp").endsWith("9000")) return rpc("1003", "写卡失败：" + str(body, "CardRsp"), null);
            write.addProperty("status", "written");
            write.addProperty("time", now());
            saveState();
            return rpc("0", "OK!", new JsonObject());
        }), "business/rpc/rest/esb/sWriteCardStatus");
        on(req -> esb(req, body -> {
            for (Map.Entry<String, JsonElement> e : simWrites().entrySet()) {
                JsonObject write = e.getValue().getAsJsonObject();
                if (!str(write, "IMSI").equals(str(body, "IMSI")) || !str(write, "PHONE_NO").equals(str(body, "routePhoneNumber"))) continue;
                if (!"written".equals(str(write, "status"))) return rpc("1003", "卡片未写入：" + str(body, "IMSI"), null);
                write.addProperty("dynStatus", str(body, "StatusCode"));
                saveState();
                return rpc("0", "OK!", new JsonObject());
            }
            return rpc("1003", "未找到写卡数据：" + str(body, "IMSI"), null);
        }), "business/rpc/rest/esb/sUpdateDynData");
        on(req -> esb(req, info -> {
            JsonObject write = simWrite(str(info, "BLANKCARD_NO"));
            if (write == null || !str(write, "PHONE_NO").equals(str(info, "SVC_NUM"))) {
                return rpc("1003", "空卡不存在：" + str(info, "BLANKCARD_NO"), null);
            }
            JsonObject card = new JsonObject();
            for (String field : new String[]{"KI_NO", "OPC_NO", "SIM_TYPE"}) card.addProperty(field, str(write, field));
            JsonObject list = new JsonObject();
            list.add("OUT_DATA", card);
            JsonObject response = new JsonObject();
            response.add("OUT_DATA_LIST", list);
            JsonObject out = new JsonObject();
            out.add("RESPONSE_INFO", response);
            return rpc("0", "OK!", out);
        }), "business/rpc/rest/esb/sQryBlankSim");
        on(req -> esb(req, info -> {
            JsonObject write = simWrite(str(info, "CARD_SERIAL"));
            if (write == null || !"written".equals(str(write, "status"))) return rpc("1003", "卡片未写入：" + str(info, "CARD_SERIAL"), null);
            for (String[] f : new String[][]{{"PHONE_NO", "PHONE_NO"}, {"SIM_NO", "ICCID"}, {"IMSI_NO", "IMSI"}, {"KI", "KI_NO"}, {"OPC_NO", "OPC_NO"}}) {
                if (!str(info, f[0]).equals(str(write, f[1]))) return rpc("1003", "写卡数据与申请不一致（" + f[0] + "）", null);
            }
            if (str(info, "IDENTITYID").isEmpty() || str(info, "CUST_NAME").isEmpty()) return rpc("1001", "缺少客户证件信息", null);
            write.addProperty("identityId", str(info, "IDENTITYID"));
            write.addProperty("custName", str(info, "CUST_NAME"));
            write.addProperty("status", "uploaded");
            saveState();
            return rpc("0", "OK!", new JsonObject());
        }), "business/rpc/rest/esb/sUpWriteCard");
        // the written card's check, for the NFC writer's steps (sUpWriteCard) and the Bluetooth writer's (sUpWriteCardAll):
        // the card's data is stored once either step has kept the customer's ID with it
        on(req -> esb(req, info -> {
            JsonObject chk = info.has("CHKINFOLIST") ? info.getAsJsonObject("CHKINFOLIST").getAsJsonObject("CHKINFO") : null;
            for (Map.Entry<String, JsonElement> e : simWrites().entrySet()) {
                JsonObject write = e.getValue().getAsJsonObject();
                if (str(write, "ICCID").equals(str(chk, "SIM_NO")) && (str(chk, "IMSI_NO").isEmpty() || str(write, "IMSI").equals(str(chk, "IMSI_NO")))
                        && str(write, "PHONE_NO").equals(str(chk, "SVC_NUM"))) {
                    if (str(write, "identityId").isEmpty()) return rpc("1003", "卡片资料未上传：" + str(chk, "SIM_NO"), null);
                    JsonObject result = new JsonObject();
                    result.addProperty("DEAL_RESULT", "0001");
                    JsonObject out = new JsonObject();
                    out.add("OUT_DATA_LIST", result);
                    return rpc("0", "OK!", out);
                }
            }
            return rpc("1003", "号码与卡不匹配：" + str(chk, "SVC_NUM"), null);
        }), "business/rpc/rest/esb/sChkPhoneSimSta");
        // the older portrait check (图像采集): the live photo must be a readable image, for the card read; a pass is
        // kept under the card's number for the order
        on(req -> {
            JsonObject sent = requireJson(req).getAsJsonObject("requestData");
            JsonObject info = JsonParser.parseString(desede(str(sent, "reqInfo"))).getAsJsonObject();
            String id = str(info, "custCertNo");
            if (id.isEmpty() || str(info, "custName").isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（custCertNo/custName）");
            JsonObject images = sent.getAsJsonObject("images");
            byte[] live = str(images, "picNameR").isEmpty() ? new byte[0] : Base64.getMimeDecoder().decode(str(images, "picNameR"));
            JsonObject root = new JsonObject();
            boolean image = live.length > 3 && ((live[0] & 0xFF) == 0xFF && (live[1] & 0xFF) == 0xD8 || live[0] == (byte) 0x89 && live[1] == 'P');
            root.addProperty("RETURN_CODE", image ? "0000" : "1001");
            root.addProperty("RETURN_MSG", image ? "一致" : "人像照片无法识别");
            JsonObject o = new JsonObject();
            o.add("ROOT", root);
            if (image) {
                String caseNo = nextId("CASE");
                JsonObject pass = new JsonObject();
                pass.addProperty("idcard", id);
                pass.addProperty("name", str(info, "custName"));
                pass.addProperty("billId", str(info, "billId"));
                pass.addProperty("caseNo", caseNo);
                portraits().add(caseNo, pass);
                saveState();
                JsonObject resp = new JsonObject();
                resp.addProperty("CASE_NO", caseNo);
                JsonObject paperless = new JsonObject();
                paperless.add("RESP", resp);
                o.add("PaperlessResult", paperless);
            }
            return o;
        }, "business/idcheck/commit");
        on(req -> {
            // the card's chip photo after a passed check: kept, its path handed back for the order's headimg
            if (!"UpLoadImage".equals(req.param("action"))) throw new Refusal(ERR_FIELD, "不支持的操作：" + req.param("action"));
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("path", "uploads/" + saveUpload(req, firstFile(req)));
            o.addProperty("msg", "上传成功");
            return o;
        }, "common/VPFileUpload");
        open(req -> {
            // the older entry's update check: an update when the seed's version is newer than the one sent
            int sent = parseInt(require(req, "version"), 0);
            JsonObject update = seed("update").getAsJsonObject();
            update.addProperty("status", update.get("version").getAsInt() > sent ? 1 : 0);
            return ok(update);
        }, "SoapApiServer/Version/CheckVersionForIos");
        on(req -> indicators(req, "daily"), "jfdata/daily/list");
        on(req -> indicators(req, "monthly"), "jfdata/monthly/list");
        on(req -> {
            JsonObject card = state.has("bankcards") ? state.getAsJsonObject("bankcards").getAsJsonObject(str(currentClerk(req), "empCode")) : null;
            return ok(card == null ? null : card.deepCopy());
        }, "bankcard/findByLoginNo");
        on(req -> {
            // I: bind a card, U: change it (by its id)
            JsonObject card = requireJson(req).deepCopy();
            String empCode = str(currentClerk(req), "empCode");
            for (String field : new String[]{"account_name", "card_number", "regist_bank", "regist_area", "subbranch", "login_no"}) {
                if (str(card, field).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + field + "）");
            }
            if (!empCode.equalsIgnoreCase(str(card, "login_no"))) throw new Refusal(ERR_REFUSED, "工号不符：" + str(card, "login_no"));
            if (!str(card, "card_number").matches("\\d{16,19}")) throw new Refusal(ERR_FIELD, "银行卡号应为16至19位数字");
            if (!state.has("bankcards")) state.add("bankcards", new JsonObject());
            JsonObject bound = state.getAsJsonObject("bankcards").getAsJsonObject(empCode);
            if ("I".equals(str(card, "busi_flag"))) {
                if (bound != null) throw new Refusal(ERR_REFUSED, "已绑定银行卡");
                card.addProperty("id", state.get("sequence").getAsInt());
                state.addProperty("sequence", state.get("sequence").getAsInt() + 1);
            } else if ("U".equals(str(card, "busi_flag"))) {
                if (bound == null || !str(bound, "id").equals(str(card, "id"))) throw new Refusal(ERR_NO_DATA, "未找到银行卡：" + str(card, "id"));
            } else {
                throw new Refusal(ERR_FIELD, "未知操作：" + str(card, "busi_flag"));
            }
            card.remove("busi_flag");
            state.getAsJsonObject("bankcards").add(empCode, card);
            saveState();
            return ok((JsonElement) null);
        }, "bankcard/save");
        on(req -> {
            String empCode = str(currentClerk(req), "empCode");
            JsonObject bound = state.has("bankcards") ? state.getAsJsonObject("bankcards").getAsJsonObject(empCode) : null;
            if (bound == null || !str(bound, "id").equals(req.param("id"))) throw new Refusal(ERR_NO_DATA, "未找到银行卡：" + req.param("id"));
            state.getAsJsonObject("bankcards").remove(empCode);
            saveState();
            return ok((JsonElement) null);
        }, "bankcard/unbind");
    }

    /** An ESB call of the older screens: its BODY's REQUEST_INFO (or the BODY) to the handler; a refusal answers in ROOT. */
    private JsonElement esb(Req req, java.util.function.Function<JsonObject, JsonElement> handler) {
        JsonObject body = req.json != null && req.json.has("BODY") ? req.json.getAsJsonObject("BODY") : new JsonObject();
        try {
            return handler.apply(body.has("REQUEST_INFO") ? body.getAsJsonObject("REQUEST_INFO") : body);
        } catch (Refusal refused) {
            return rpc(String.valueOf(refused.code), refused.getMessage(), null);
        }
    }

    /** Refuses a number the signed-in clerk does not hold. */
    private void heldBy(Req req, String phone) {
        JsonElement holder = state.getAsJsonObject("occupied").get(phone);
        if (holder == null || !holder.getAsString().equals(str(session(req), "phone"))) {
            throw new Refusal(ERR_REFUSED, "号码未预占：" + phone);
        }
    }

    private JsonObject simWrites() {
        return state.has("simWrites") ? state.getAsJsonObject("simWrites") : new JsonObject();
    }

    private JsonObject simWrite(String sn) {
        return sn.isEmpty() || !simWrites().has(sn) ? null : simWrites().getAsJsonObject(sn);
    }

    /**
     * A blank card's write data for a number, kept under the card's serial as issued (writeCard/writeCardBefore,
     * sApplyDynData, sApplyDynDataAll): the ICCID, keys and PUKs derived from the serial, the IMSI from the number. The
     * answer adds the writer's data: 60 characters of card data, then the APDUs writing the ICCID file and the IMSI
     * file (as SIM files hold them).
     */
    private JsonObject issueSimData(String phone, String sn) {
        if (!state.has("simWrites")) state.add("simWrites", new JsonObject());
        String iccid = "898600" + md5("iccid" + sn).replaceAll("[^0-9]", "").concat("00000000000000").substring(0, 14);
        String imsi = "46000" + phone.substring(phone.length() - 10);
        JsonObject write = new JsonObject();
        write.addProperty("PHONE_NO", phone);
        write.addProperty("ICCID", iccid);
        write.addProperty("IMSI", imsi);
        write.addProperty("SIM_TYPE", "USIM");
        write.addProperty("KI_NO", md5("ki" + sn).toUpperCase(Locale.ROOT));
        write.addProperty("OPC_NO", md5("opc" + sn).toUpperCase(Locale.ROOT));
        write.addProperty("SMSP", "+8613800280500");
        write.addProperty("PIN1", "1234");
        write.addProperty("PIN2", "5678");
        write.addProperty("PUK1", md5("puk1" + sn).replaceAll("[^0-9]", "").concat("00000000").substring(0, 8));
        write.addProperty("PUK2", md5("puk2" + sn).replaceAll("[^0-9]", "").concat("00000000").substring(0, 8));
        write.addProperty("status", "issued");
        state.getAsJsonObject("simWrites").add(sn, write);
        saveState();
        JsonObject out = write.deepCopy();
        out.remove("PHONE_NO");
        out.remove("status");
        String head = (iccid + imsi + md5("dyn" + sn).toUpperCase(Locale.ROOT)).substring(0, 60);
        String imsiFile = "08" + swapNibbles("9" + imsi);
        out.addProperty("ENCRYPT_SIM_DATA", head + "A0A40000023F00,A0A40000022FE2,A0D600000A" + swapNibbles(iccid)
                + ",A0A40000027F20,A0A40000026F07,A0D6000009" + imsiFile);
        return out;
    }

    /** The digits of each byte swapped, an odd count padded with F (ICCID and IMSI as the SIM files hold them). */
    static String swapNibbles(String digits) {
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < padded.length(); i += 2) sb.append(padded.charAt(i + 1)).append(padded.charAt(i));
        return sb.toString();
    }

    /** The real-name check's 3DES (ECB, PKCS5) with the app's DES key, zero-padded to 24 bytes. */
    private String desede(String base64) {
        try {
            byte[] key = java.util.Arrays.copyOf(keys.get("desKey").getBytes(StandardCharsets.UTF_8), 24);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "DESede"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(ERR_FIELD, "reqInfo 无法解密");
        }
    }

    /** The seed's 巡店宝 list (visitLogs, competitors), or the state's copy once the app changed one. */
    private JsonArray tourShopRows(String list) {
        if (!state.has("tourShop")) state.add("tourShop", new JsonObject());
        JsonObject tour = state.getAsJsonObject("tourShop");
        if (!tour.has(list)) tour.add(list, data.getAsJsonObject("older").getAsJsonObject("tourShop").getAsJsonArray(list).deepCopy());
        return tour.getAsJsonArray(list);
    }

    /**
     * A visit log's fields from the app's BODY; its answers ("Q1,answer,row,type;...") are kept as the detail
     * hands them back ("Q1,answer,label,type|..."), with the labels of the log's template.
     */
    private void visitLog(JsonObject log, JsonObject body) {
        JsonObject template = null;
        for (JsonElement e : data.getAsJsonObject("older").getAsJsonObject("tourShop").getAsJsonArray("templates")) {
            if (str(body, "regionGroup").equals(str(e.getAsJsonObject(), "REGION_ID"))
                    && str(body, "modAccept").equals(str(e.getAsJsonObject(), "modAccept"))) template = e.getAsJsonObject();
        }
        if (template == null) throw new Refusal(ERR_NO_DATA, "未找到日志模板：" + str(body, "modAccept"));
        Map<String, String> answers = new HashMap<>();
        for (String entry : str(body, "questionTemp").split(";")) {
            String[] f = entry.split(",", -1);
            if (f.length == 4 && !"2".equals(f[3])) answers.put(f[0], f[1].isEmpty() ? "null" : f[1]);
        }
        List<String> saved = new ArrayList<>();
        for (String question : str(template, "questions").split(";")) {
            String[] f = question.split(",");
            saved.add(f[0] + "," + answers.getOrDefault(f[0], "null") + "," + f[1] + "," + f[3]);
        }
        String group = str(body, "marketNo");
        String groupName = "";
        for (JsonElement e : data.getAsJsonObject("older").getAsJsonObject("tourShop").getAsJsonArray("channels")) {
            if (group.equals(str(e.getAsJsonObject(), "GROUP_ID"))) groupName = str(e.getAsJsonObject(), "GROUP_NAME");
        }
        if (groupName.isEmpty()) throw new Refusal(ERR_NO_DATA, "未找到渠道：" + group);
        log.addProperty("GROUP_ID", group);
        log.addProperty("GROUP_NAME", groupName);
        log.addProperty("OPR_NAME", str(body, "oprName"));
        log.addProperty("MOD_ACCEPT", str(body, "modAccept"));
        log.addProperty("MARKET_VISIT_OPR", String.join("|", saved));
        log.addProperty("LATITUDE", str(body, "latitude"));
        log.addProperty("LONGITUDE", str(body, "longitude"));
    }

    /** The request's BODY with these fields, refused in the older envelope when one is missing. */
    private static JsonObject olderBody(Req req, String... names) {
        JsonObject body = req.json != null && req.json.has("BODY") ? req.json.getAsJsonObject("BODY") : null;
        for (String name : names) {
            if (str(body, name).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + name + "）");
        }
        return body;
    }

    /** A 巡店宝 call: its refusals answer RETCODE / RETMSG too. */
    private static Handler older(Handler handler) {
        return req -> {
            try {
                return handler.answer(req);
            } catch (Refusal refused) {
                return olderAnswer(String.valueOf(refused.code), refused.getMessage());
            }
        };
    }

    private static JsonObject olderAnswer(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("RETCODE", code);
        o.addProperty("RETMSG", message);
        return o;
    }

    /**
     * A channel's indicator by day or month, from the seed's "older".indicators rows
     * ({channel, code, daily|monthly: {time: value}}): each period with the channel's average over them and its
     * rank among the channels by their totals.
     */
    private JsonObject indicators(Req req, String period) {
        String channel = require(req, "channel_code", "indicators_code");
        String code = req.param("indicators_code");
        Map<String, Double> totals = new HashMap<>();
        JsonObject mine = null;
        for (JsonElement e : data.getAsJsonObject("older").getAsJsonArray("indicators")) {
            JsonObject row = e.getAsJsonObject();
            if (!code.equals(str(row, "code"))) continue;
            double total = 0;
            for (Map.Entry<String, JsonElement> v : row.getAsJsonObject(period).entrySet()) total += v.getValue().getAsDouble();
            totals.put(str(row, "channel"), total);
            if (channel.equals(str(row, "channel"))) mine = row.getAsJsonObject(period);
        }
        JsonArray rows = new JsonArray();
        if (mine != null) {
            int rank = 1;
            for (double other : totals.values()) if (other > totals.get(channel)) rank++;
            String average = String.format(Locale.ROOT, "%.1f", totals.get(channel) / Math.max(1, mine.size()));
            for (Map.Entry<String, JsonElement> v : mine.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("indicators_time", v.getKey());
                row.addProperty("indicators_value", v.getValue().getAsString());
                row.addProperty("average_value", average);
                row.addProperty("rank", String.valueOf(rank));
                rows.add(row);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("RETURN_CODE", "0");
        o.addProperty("RETURN_MSG", rows.size() == 0 ? "暂无数据" : "OK!");
        o.add("RETURN_DATA", rows);
        return o;
    }

    /** A field of the request's BODY (the 巡店宝 envelope), refused when missing. */
    private static String tourBody(Req req, String name) {
        JsonObject body = req.json != null && req.json.has("BODY") ? req.json.getAsJsonObject("BODY") : null;
        String value = str(body, name);
        if (value.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + name + "）");
        return value;
    }

    /** The free numbers of a channel (not sold, not held by an order or another clerk) as SVC_INFO_LIST. */
    private JsonObject freeNumbers(Req req, String group) {
        if (group.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（GROUP_ID）");
        JsonArray numbers = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("numbers")) {
            String phone = str(e.getAsJsonObject(), "PHONE_NO");
            if (!group.equals(str(e.getAsJsonObject(), "GROUP_ID"))) continue;
            try {
                refuseTaken(req, phone);
            } catch (Refusal taken) {
                continue;
            }
            JsonObject number = new JsonObject();
            number.addProperty("phoneNo", phone);
            number.addProperty("groupId", group);
            number.addProperty("itemId", String.valueOf(numbers.size() + 1));
            numbers.add(number);
        }
        JsonObject list = new JsonObject();
        list.add("SVC_INFO", numbers);
        JsonObject o = new JsonObject();
        o.add("SVC_INFO_LIST", list);
        return o;
    }

    private static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * {resultStr: {rows}}: the seed rows of data.json "older".tourShop[list] whose key matches the request's
     * BODY[keyField], narrowed by the typed name (BODY name / oprName) when there is one.
     */
    private JsonObject tourRows(Req req, String list, String keyField, java.util.function.Function<JsonElement, String> key,
                                java.util.function.Function<JsonElement, String> name) {
        JsonObject body = req.json != null && req.json.has("BODY") ? req.json.getAsJsonObject("BODY") : null;
        String wanted = str(body, keyField);
        if (wanted.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + keyField + "）");
        String typed = (str(body, "name") + str(body, "oprName")).trim();
        JsonArray rows = new JsonArray();
        for (JsonElement row : tourShopRows(list)) {
            if (wanted.equals(key.apply(row)) && (typed.isEmpty() || name.apply(row).contains(typed))) rows.add(row.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        result.addProperty("total", rows.size());
        JsonObject o = new JsonObject();
        o.add("resultStr", result);
        return o;
    }

    /** {resultStr: [...]}: the rows of data.json "older".tourShop[list] of the request's BODY groupId. */
    private JsonObject tourList(Req req, String list) {
        JsonObject body = req.json != null && req.json.has("BODY") ? req.json.getAsJsonObject("BODY") : null;
        String group = str(body, "groupId");
        if (group.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（groupId）");
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonObject("older").getAsJsonObject("tourShop").getAsJsonArray(list)) {
            if (group.equals(str(row.getAsJsonObject(), "GROUP_ID"))) rows.add(row.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("resultStr", rows);
        return o;
    }

    /**
     * The remote-number business: a business serial per clerk and number, the agent's
     * instructions once an agent took the clerk's call (the seed's diffNumber script),
     * and the states the app reports back.
     */
    private void registerDiffNumberHandlers() {
        // a new serial for the picked number (none picked: customer service alone); a picked number must be
        // held by this clerk (occupy2 before)
        on(req -> {
            JsonObject clerk = currentClerk(req);
            String empCode = require(req, "empCode");
            if (!empCode.equalsIgnoreCase(str(clerk, "empCode"))) throw new Refusal(ERR_REFUSED, "工号与登录工号不一致");
            String phone = req.param("phoneNo");
            if (!phone.isEmpty()) {
                JsonElement holder = state.getAsJsonObject("occupied").get(phone);
                if (holder == null || !holder.getAsString().equals(str(clerk, "phone"))) {
                    throw new Refusal(ERR_REFUSED, "号码未预占，请重新选择号码：" + phone);
                }
            }
            JsonObject serial = new JsonObject();
            serial.addProperty("businessSerial", nextId("YD"));
            serial.addProperty("phoneNo", phone);
            serial.addProperty("empCode", empCode);
            serial.addProperty("deviceToken", req.param("deviceToken"));
            serial.addProperty("time", now());
            serial.add("states", new JsonArray());
            diffSerials().add(serial);
            saveState();
            return ok(str(serial, "businessSerial"));
        }, "diffBusinessNumCard/generateBusinessSerial");
        // signing in again with a serial of this clerk and number
        on(req -> {
            JsonObject serial = diffSerial(req);
            if (!req.param("phoneNo").equals(str(serial, "phoneNo"))) throw new Refusal(ERR_REFUSED, "业务流水与号码不符");
            return ok(str(serial, "businessSerial"));
        }, "diffBusinessNumCard/login");
        // the agent's last instruction: none before an agent took a call since the serial was issued
        on(req -> {
            JsonObject serial = diffSerial(req);
            boolean talked = false;
            for (JsonElement e : rtcState("rtcCalls")) {
                JsonObject call = e.getAsJsonObject();
                if (!"refused".equals(str(call, "state")) && str(call, "start").compareTo(str(serial, "time")) >= 0) talked = true;
            }
            JsonArray script = data.has("diffNumber") ? data.getAsJsonObject("diffNumber").getAsJsonArray("agentInstructions") : null;
            if (!talked || script == null || script.size() == 0) throw new Refusal(ERR_NO_DATA, "坐席暂未下发指令");
            int issued = serial.has("issued") ? serial.get("issued").getAsInt() : 0;
            if (issued < script.size()) {
                String after = str(script.get(issued).getAsJsonObject(), "afterState");
                boolean reported = after.isEmpty();
                for (JsonElement e : serial.getAsJsonArray("states")) {
                    reported |= after.equals(str(e.getAsJsonObject(), "stateCode")) && "1".equals(str(e.getAsJsonObject(), "stateValue"));
                }
                if (reported) serial.addProperty("issued", ++issued);
                saveState();
            }
            if (issued == 0) throw new Refusal(ERR_NO_DATA, "坐席暂未下发指令");
            JsonObject last = script.get(issued - 1).getAsJsonObject().deepCopy();
            last.remove("afterState");
            last.addProperty("businessSerial", str(serial, "businessSerial"));
            last.addProperty("phoneNo", str(serial, "phoneNo"));
            return ok(last);
        }, "diffBusinessNumCard/getLastInstruction");
        // a state the app reports for the serial
        on(req -> {
            JsonObject serial = diffSerial(req);
            JsonObject reported = new JsonObject();
            reported.addProperty("stateCode", require(req, "stateCode"));
            reported.addProperty("stateValue", req.param("stateValue"));
            reported.addProperty("time", now());
            serial.getAsJsonArray("states").add(reported);
            saveState();
            return ok((JsonElement) null);
        }, "diffBusinessNumCard/stateBack");
        // 查询开户费用: the SIM fee and the advance deposit (in fen) of a package the server sells
        on(req -> {
            JsonObject body = req.json != null && req.json.has("BODY") ? req.json.getAsJsonObject("BODY") : null;
            String code = str(body, "PROD_PRCID");
            if (code.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（PROD_PRCID）");
            for (JsonElement e : data.getAsJsonArray("packages")) {
                JsonObject pkg = e.getAsJsonObject();
                if (!code.equals(str(pkg, "business_code"))) continue;
                JsonObject out = new JsonObject();
                out.addProperty("SIM_FEE", str(pkg, "sim_fee"));
                out.addProperty("PRE_FEE", String.valueOf(Math.round(pkg.get("pre_fee").getAsDouble() * 100)));
                return rpc("0", "OK!", out);
            }
            return rpc("1001", "未找到资费：" + code, JsonNull.INSTANCE);
        }, "business/rpc/rest/esb/getFeeInfo");
    }

    /**
     * SIM writing through the ESB steps (the Sunrise Bluetooth writer, e.g. the remote number): the card's data for a
     * number the clerk holds (sApplyDynDataAll, as writeCard/writeCardBefore issues it), the writer's result, the blank
     * card's keys, its check and storage, and the number's card check; each step refers to an issued card.
     */
    private void registerEsbWriteHandlers() {
        on(req -> {
            JsonObject o = new JsonObject();
            o.addProperty("CNT", "0");
            return ok(o);
        }, "newOpenCard/isXiekaGejie");
        on(req -> {
            JsonObject body = esbBody(req);
            String sn = str(body, "CARD_SN"), phone = str(body, "PHONE_NO");
            if (!sn.startsWith("22")) return rpc("2001", "白卡序列号无效：" + sn, JsonNull.INSTANCE);
            refuseTaken(req, phone);
            return rpc("0", "OK!", issueSimData(phone, sn));
        }, "business/rpc/rest/esb/sApplyDynDataAll");
        // the writer's answer for the card (CardRsp: 0000 and the card's MAC)
        on(req -> {
            JsonObject body = esbBody(req);
            JsonObject write = simWrite(str(body, "CardInfo"));
            if (write == null) return rpc("2002", "未申请写卡数据：" + str(body, "CardInfo"), JsonNull.INSTANCE);
            if (!str(body, "CardRsp").startsWith("0000") || str(body, "CardRsp").length() <= 4) {
                return rpc("2003", "写卡失败：" + str(body, "CardRsp"), JsonNull.INSTANCE);
            }
            write.addProperty("cardRsp", str(body, "CardRsp"));
            saveState();
            return rpc("0", "OK!", new JsonObject());
        }, "business/rpc/rest/esb/sWriteCardStatusAll");
        on(req -> {
            String imsi = str(esbBody(req), "IMSI");
            for (Map.Entry<String, JsonElement> e : simWrites().entrySet()) {
                if (imsi.equals(str(e.getValue().getAsJsonObject(), "IMSI"))) return rpc("0", "OK!", new JsonObject());
            }
            return rpc("2004", "写卡数据不存在：" + imsi, JsonNull.INSTANCE);
        }, "business/rpc/rest/esb/sUpdateDynDataAll");
        on(req -> {
            JsonObject info = esbBody(req).getAsJsonObject("REQUEST_INFO");
            JsonObject write = simWrite(str(info, "BLANKCARD_NO"));
            if (write == null) return rpc("2005", "白卡不存在：" + str(info, "BLANKCARD_NO"), JsonNull.INSTANCE);
            JsonObject card = new JsonObject();
            card.addProperty("SIM_TYPE", str(write, "SIM_TYPE"));
            card.addProperty("KI_NO", str(write, "KI_NO"));
            card.addProperty("OPC_NO", str(write, "OPC_NO"));
            JsonObject list = new JsonObject();
            list.add("OUT_DATA", card);
            JsonObject response = new JsonObject();
            response.add("OUT_DATA_LIST", list);
            JsonObject out = new JsonObject();
            out.add("RESPONSE_INFO", response);
            return rpc("0", "OK!", out);
        }, "business/rpc/rest/esb/sQryBlankSimAll");
        on(req -> {
            JsonObject info = esbBody(req).getAsJsonObject("REQUEST_INFO");
            JsonObject write = simWrite(str(info, "CARD_SERIAL"));
            if (write == null || !str(write, "PHONE_NO").equals(str(info, "PHONE_NO"))) {
                return rpc("2006", "卡号校验失败：" + str(info, "CARD_SERIAL"), JsonNull.INSTANCE);
            }
            return rpc("0", "OK!", new JsonObject());
        }, "business/rpc/rest/esb/sChkWriteCardAll");
        // storage of the written card: its ICCID and IMSI must be the issued ones
        on(req -> {
            JsonObject info = esbBody(req).getAsJsonObject("REQUEST_INFO");
            JsonObject write = simWrite(str(info, "CARD_SERIAL"));
            if (write == null || !str(write, "ICCID").equals(str(info, "SIM_NO")) || !str(write, "IMSI").equals(str(info, "IMSI_NO"))) {
                return rpc("2007", "写卡数据与申请不一致", JsonNull.INSTANCE);
            }
            write.addProperty("status", "written");
            write.addProperty("identityId", str(info, "IDENTITYID"));
            write.addProperty("time", now());
            saveState();
            return rpc("0", "OK!", new JsonObject());
        }, "business/rpc/rest/esb/sUpWriteCardAll");
    }

    private static JsonObject esbBody(Req req) {
        if (req.json == null || !req.json.has("BODY")) throw new Refusal(ERR_FIELD, "缺少必要参数（BODY）");
        return req.json.getAsJsonObject("BODY");
    }

    private JsonArray diffSerials() {
        if (!state.has("diffSerials")) state.add("diffSerials", new JsonArray());
        return state.getAsJsonArray("diffSerials");
    }

    /** The request's serial, which must be one this server issued to the signed-in clerk. */
    private JsonObject diffSerial(Req req) {
        JsonObject clerk = currentClerk(req);
        String id = require(req, "businessSerial");
        for (JsonElement e : diffSerials()) {
            JsonObject serial = e.getAsJsonObject();
            if (id.equals(str(serial, "businessSerial"))) {
                if (!str(serial, "empCode").equalsIgnoreCase(str(clerk, "empCode"))) throw new Refusal(ERR_REFUSED, "业务流水不属于当前工号");
                return serial;
            }
        }
        throw new Refusal(ERR_REFUSED, "业务流水不存在：" + id);
    }

    // ------------------------------------------------------------------ the clerk's own password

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
        open(req -> {
            // the forgotten password: the number and the code sms/validate checked, then the new password
            String phone = desDecode(require(req, "phoneNumber", "rndCode", "newPassword"), "手机号码");
            JsonObject clerk = clerkByPhone(phone);
            if (clerk == null) throw new Refusal(ERR_REFUSED, "账号不存在");
            // the code sent to the number: checked by sms/validate before, or not yet
            JsonObject validated = state.has("validatedCodes") ? state.getAsJsonObject("validatedCodes") : new JsonObject();
            String code = desDecode(req.param("rndCode"), "验证码");
            if (!code.equals(str(validated, phone)) && !code.equals(str(state.getAsJsonObject("smsCodes"), phone))) {
                throw new Refusal(ERR_REFUSED, "验证码错误或已失效");
            }
            validated.remove(phone);
            state.getAsJsonObject("smsCodes").remove(phone);
            JsonObject passwords = state.has("passwords") ? state.getAsJsonObject("passwords") : new JsonObject();
            passwords.addProperty(phone, desDecode(req.param("newPassword"), "新密码"));
            state.add("passwords", passwords);
            saveState();
            return ok((JsonElement) null);
        }, "store/passwd/resetPasswordDec");
    }

    /** The clerk's password: the one last set through the app, else the seed's. */
    private String passwordOf(JsonObject clerk) {
        String changed = state.has("passwords") ? str(state.getAsJsonObject("passwords"), str(clerk, "phone")) : "";
        return changed.isEmpty() ? str(clerk, "password") : changed;
    }

    // ------------------------------------------------------------------ video supplement / 一点通

    private void registerYdtHandlers() {
        // the customer lookup before a supplementary video: the opening of the seed's number
        on(req -> {
            JsonObject account = ydtAccount(require(req, "phoneNo"));
            Base64.Encoder b64 = Base64.getEncoder();
            JsonObject cust = new JsonObject();
            cust.addProperty("PHONE_NO", str(account, "phoneNo"));
            cust.addProperty("CUST_NAME", b64.encodeToString(str(account, "custName").getBytes(StandardCharsets.UTF_8)));
            cust.addProperty("ID_ICCID", b64.encodeToString(str(account, "idNumber").getBytes(StandardCharsets.UTF_8)));
            cust.addProperty("CREATE_TIME", str(account, "createTime"));
            cust.addProperty("CREATE_LOGIN", str(account, "createLogin"));
            JsonObject o = new JsonObject();
            o.add("CUST_INFO", cust);
            return ok(o);
        }, "business/pPubBaseInfoQry");
        // the 一点通 video: kept with the number it was taken for
        on(req -> {
            String phone = require(req, "phoneNo");
            ydtAccount(phone);
            String name = saveUpload(req, firstFile(req));
            JsonObject video = new JsonObject();
            video.addProperty("file", name);
            video.addProperty("supplement", "Y".equals(req.param("videoFlag")));
            video.addProperty("source", req.param("source"));
            JsonObject clerk = clerkByPhone(str(session(req), "phone"));
            video.addProperty("empCode", clerk == null ? "" : str(clerk, "empCode"));
            video.addProperty("time", now());
            JsonObject videos = state.has("ydtVideos") ? state.getAsJsonObject("ydtVideos") : new JsonObject();
            videos.add(phone, video);
            state.add("ydtVideos", videos);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("retCode", "0000");
            o.addProperty("retMsg", "上传成功");
            o.addProperty("fileName", name);
            return o;
        }, "wzhFile/uploadPanoramaVideoFile");
    }

    private JsonObject ydtAccount(String phone) {
        JsonElement ydt = data.get("ydt");
        if (ydt != null) {
            for (JsonElement e : ydt.getAsJsonObject().getAsJsonArray("accounts")) {
                if (phone.equals(str(e.getAsJsonObject(), "phoneNo"))) return e.getAsJsonObject();
            }
        }
        throw new Refusal(ERR_NO_DATA, "未查询到该号码的入网信息：" + phone);
    }

    private void registerRealNameChangeHandlers() {
        // re-registering the real name of a number in use: the new owner's card as read, kept by number
        on(req -> {
            JsonObject body = requireJson(req).getAsJsonObject("BODY");
            if (body == null) throw new Refusal(ERR_FIELD, "缺少必要参数（BODY）");
            for (String f : new String[]{"PHONE_NO", "CUST_NAME", "ID_ICCID", "ID_TYPE"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            String phone = str(body, "PHONE_NO");
            if (inUseSince(phone).isEmpty()) throw new Refusal(ERR_REFUSED, "非本网在用号码：" + phone);
            String validTo = str(body, "ID_VALIDDATE").replaceAll("[^0-9]", "");
            validTo = validTo.length() > 8 ? validTo.substring(validTo.length() - 8) : validTo;
            if (validTo.length() == 8 && validTo.compareTo(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())) < 0) {
                throw new Refusal(ERR_REFUSED, "证件已过有效期，请使用有效证件办理");
            }
            JsonObject owner = body.deepCopy();
            owner.addProperty("clerk", str(session(req), "phone"));
            owner.addProperty("time", now());
            if (!state.has("realNames")) state.add("realNames", new JsonObject());
            state.getAsJsonObject("realNames").add(phone, owner);
            saveState();
            return ok((JsonElement) null);
        }, "identity/real/cust");
    }

    private void registerCampusDumpHandlers() {
        // 帮战甩单: the fee still due on a number an agent pre-opened, for the customer's card and the
        // codes the clerk added (PAY_AMOUNT in fen); what was asked is kept by number
        on(req -> {
            JsonObject body = requireJson(req);
            for (String f : new String[]{"PHONE_NO", "ID_ICCID", "LOGIN_NO"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            String phone = str(body, "PHONE_NO");
            JsonObject preOpened = data.getAsJsonObject("campusDump").getAsJsonObject("preOpened");
            if (!preOpened.has(phone)) throw new Refusal(ERR_NO_DATA, "未查询到该号码的预开户信息：" + phone);
            long fee = preOpened.getAsJsonObject(phone).get("PAY_AMOUNT").getAsLong();
            for (String code : (str(body, "SUB_PRCIDS") + "|" + str(body, "MARKET_CODES")).split("\\|")) {
                for (JsonElement e : data.getAsJsonArray("packages")) {
                    JsonObject pkg = e.getAsJsonObject();
                    if (!code.isEmpty() && code.equals(str(pkg, "business_code"))) {
                        fee += Math.round(Double.parseDouble(str(pkg, "pre_fee")) * 100);
                    }
                }
            }
            JsonObject asked = body.deepCopy();
            asked.addProperty("PAY_AMOUNT", fee);
            asked.addProperty("time", now());
            if (!state.has("campusDump")) state.add("campusDump", new JsonObject());
            state.getAsJsonObject("campusDump").add(phone, asked);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("PHONE_NO", phone);
            o.addProperty("PAY_AMOUNT", fee);
            return ok(o);
        }, "identity/shuaidan/qryUrPreOpenInfo");
    }

    // ------------------------------------------------------------------ campus card reservations

    /** The DES key DESCrypt.encodeP4801 encrypts the reservation with, as the app's code holds it. */
    private static final String DES_P4801 = "<KEY_05>";

    /** The reservations made, by number ("campusReserve" in the state); the numbers that may be reserved are in the seed's "campusReserve". */
    private JsonObject campusRegisters() {
        if (!state.has("campusReserve")) state.add("campusReserve", new JsonObject());
        return state.getAsJsonObject("campusReserve");
    }

    private JsonObject campusNumber(String phone) {
        JsonObject numbers = data.has("campusReserve") ? data.getAsJsonObject("campusReserve").getAsJsonObject("numbers") : null;
        JsonElement n = numbers == null ? null : numbers.get(phone);
        if (n == null) throw new Refusal(ERR_REFUSED, "号码不存在：" + phone);
        return n.getAsJsonObject();
    }

    /** 实名开卡 / 青春卡开卡 (1894) of a ready-made or pre-opened card: the clerk typed the SIM's last 7 digits. */
    private JsonObject openReadyMade(Req req, JsonObject body) {
        String phone = str(body, "PHONE_NO");
        JsonElement card = data.getAsJsonObject("newCards").get(phone);
        if (card == null) card = preopened(phone);
        if (card == null) throw new Refusal(ERR_REFUSED, "该号码无可办理的成卡：" + phone);
        String sim = str(card.getAsJsonObject(), "SIM_NO");
        String sent = str(body, "SIM_NO");
        if (sent.length() < 7 || !sim.toUpperCase(Locale.ROOT).endsWith(sent.toUpperCase(Locale.ROOT))) {
            throw new Refusal(ERR_REFUSED, "SIM卡号与号码不符");
        }
        if (opened(phone)) throw new Refusal(ERR_REFUSED, "该号码已开卡");
        JsonObject open = body.deepCopy();
        open.addProperty("SIM_NO", sim);
        JsonObject o = new JsonObject();
        o.addProperty("LOGIN_ACCEPT", keepOrder(req, open, "opened"));
        return rpc("0", "OK!", o);
    }

    /** Whether a ready-made or pre-opened card's number was opened already (an order kept as opened or 已开户). */
    private boolean opened(String phone) {
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (("opened".equals(str(o, "status")) || "已开户".equals(str(o, "status"))) && phone.equals(str(o.getAsJsonObject("request"), "PHONE_NO"))) return true;
        }
        return false;
    }

    /** The numbers an ID card holds: the seed's, and those of the orders kept for it since. */
    private int phonesOf(String id) {
        JsonObject held = data.getAsJsonObject("batchOpenCard").getAsJsonObject("held");
        int n = held.has(id) ? held.getAsJsonArray(id).size() : 0;
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonElement request = e.getAsJsonObject().get("request");
            if (request != null && request.toString().contains("\"" + id + "\"")) n++;
        }
        return n;
    }

    private int canOpen(String id) {
        return Math.max(0, data.getAsJsonObject("batchOpenCard").get("maxCards").getAsInt() - phonesOf(id));
    }

    /** The good number's terms from the seed, or null for an ordinary number. */
    private JsonObject goodNumber(String phone) {
        JsonElement n = data.getAsJsonObject("goodNumbers").getAsJsonObject("numbers").get(phone);
        return n == null ? null : n.getAsJsonObject();
    }

    /** Whether the number may still be chosen by this clerk (free, or held by him). */
    private boolean free(Req req, String phone) {
        try {
            refuseTaken(req, phone);
            return true;
        } catch (Refusal r) {
            return false;
        }
    }

    /** A number's state and terms as the good-number and pre-selected checks read them. */
    private JsonObject numberDetail(Req req, String phone) {
        refuseTaken(req, phone);
        JsonObject good = goodNumber(phone);
        JsonObject attr = new JsonObject();
        attr.addProperty("PAY_MONTH", good == null ? "0" : str(good, "PAY_MONTH2"));
        attr.addProperty("PAY_MONTH2", good == null ? "0" : str(good, "PAY_MONTH2"));
        JsonObject need = new JsonObject();
        need.add("NUM_NEED_ATTR", attr);
        JsonObject out = new JsonObject();
        out.addProperty("PHONE_NO", phone);
        out.addProperty("RES_STATUS", "p");
        for (JsonElement e : data.getAsJsonArray("numbers")) {
            if (phone.equals(str(e.getAsJsonObject(), "PHONE_NO"))) out.addProperty("GROUP_ID", str(e.getAsJsonObject(), "GROUP_ID"));
        }
        out.add("NUM_NEED_LIST", need);
        JsonObject o = new JsonObject();
        o.add("OUT_DATA", out);
        o.addProperty("IS_GOODNO", good == null ? "N" : "Y");
        if (good != null) {
            JsonObject terms = new JsonObject();
            for (String f : new String[]{"MIN_MONTHS", "MIN_FEE", "PRE_FEE"}) terms.addProperty(f, str(good, f));
            o.add("RESPONSE_INFO", terms);
        }
        return o;
    }

    /** A page of the good numbers still free that pass the filter, as the number pools read it. */
    private JsonObject goodPage(Req req, java.util.function.BiPredicate<String, JsonObject> filter) {
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("numbers")) {
            String phone = str(e.getAsJsonObject(), "PHONE_NO");
            JsonObject good = goodNumber(phone);
            if (good != null && filter.test(phone, good) && free(req, phone)) all.add(e.deepCopy());
        }
        int size = req.param("pageSize").isEmpty() ? 10 : Integer.parseInt(req.param("pageSize"));
        int page = req.param("pageNumber").isEmpty() ? 1 : Integer.parseInt(req.param("pageNumber"));
        JsonObject o = new JsonObject();
        o.addProperty("totalPage", Math.max(1, (all.size() + size - 1) / size));
        o.add("List", page(all, page, size));
        return o;
    }

    private void registerSaleEndHandlers() {
        // 靓号选号: the kinds of good numbers with a free number, that kind's numbers, a number searched, its terms
        on(req -> {
            require(req, "empCode");
            JsonArray types = new JsonArray();
            for (JsonElement t : data.getAsJsonObject("goodNumbers").getAsJsonArray("types")) {
                String type = str(t.getAsJsonObject(), "GOOD_TYPE");
                if (goodPage(req, (p, g) -> type.equals(str(g, "GOOD_TYPE"))).getAsJsonArray("List").size() > 0) types.add(t.deepCopy());
            }
            return ok(types);
        }, "selectedNumberV2/goodPhone/phoneRule");
        on(req -> {
            String type = require(req, "subPhone");
            return ok(goodPage(req, (p, g) -> type.equals(str(g, "GOOD_TYPE"))));
        }, "selectedNumberV2/goodPhone/phones");
        on(req -> {
            String digits = require(req, "subPhone");
            return ok(goodPage(req, (p, g) -> p.contains(digits)));
        }, "selectedNumberV2/goodPhone/searchPhones");
        on(req -> {
            String phone = require(req, "phoneNumber");
            JsonObject good = goodNumber(phone);
            if (good == null) throw new Refusal(ERR_REFUSED, "该号码不是靓号：" + phone);
            refuseTaken(req, phone);
            JsonObject o = new JsonObject();
            for (String f : new String[]{"MIN_MONTHS", "MIN_FEE", "PRE_FEE"}) o.addProperty(f, str(good, f));
            return ok(o);
        }, "selectedNumber/goodPhone/phoneShow");
        on(req -> ok(numberDetail(req, require(req, "phoneNumber"))), "selectedNumber/goodPhone/sQryNoDetInfo");
        // a good number's fees with its package: the number's deposit (yuan), the package's advance (fen) and SIM fee
        on(req -> {
            String code = require(req, "tariffCode", "empCode");
            String phone = require(req, "choosePhone");
            JsonObject good = goodNumber(phone);
            if (good == null) throw new Refusal(ERR_REFUSED, "该号码不是靓号：" + phone);
            for (JsonElement e : data.getAsJsonArray("packages")) {
                JsonObject pkg = e.getAsJsonObject();
                if (!code.equals(str(pkg, "business_code"))) continue;
                JsonObject fee = new JsonObject();
                fee.addProperty("CHOICE_BALANCE", str(good, "PRE_FEE"));
                fee.addProperty("PRE_FEE", String.valueOf(Math.round(Double.parseDouble(str(pkg, "pre_fee")) * 100)));
                fee.addProperty("SIM_FEE", str(pkg, "sim_fee"));
                fee.addProperty("HAS_SMALL_PER", pkg.has("small_per") && pkg.get("small_per").getAsBoolean());
                return ok(fee);
            }
            throw new Refusal(ERR_NO_DATA, "资费不存在：" + code);
        }, "selectedNumber/getFeeInfo");
        // 预选号码: the numbers a customer pre-selected (by his ID card) and not sold since; one handed to this clerk
        on(req -> {
            String id = require(req, "idCard");
            require(req, "empCode");
            JsonObject chosen = data.getAsJsonObject("preselected");
            JsonArray list = new JsonArray();
            if (chosen.has(id)) {
                for (JsonElement e : chosen.getAsJsonArray(id)) {
                    if (!free(req, e.getAsString())) continue;
                    JsonObject n = new JsonObject();
                    n.addProperty("PHONE_NO", e.getAsString());
                    list.add(n);
                }
            }
            JsonObject o = new JsonObject();
            o.add("PHONE_LIST", list);
            return ok(o);
        }, "selectedNumber/p1000Xsyy");
        on(req -> {
            String phone = require(req, "phone_no", "empCode");
            boolean chosen = false;
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("preselected").entrySet()) {
                chosen |= e.getValue().getAsJsonArray().contains(new JsonPrimitive(phone));
            }
            if (!chosen) throw new Refusal(ERR_REFUSED, "该号码不是预选号码：" + phone);
            refuseTaken(req, phone);
            state.getAsJsonObject("occupied").addProperty(phone, str(session(req), "phone"));
            saveState();
            return ok((JsonElement) null);
        }, "selectedNumber/supdnobyapp");
        // 多号开卡: how many more numbers the customer's ID card may open (the card read must bear that name)
        on(req -> {
            JsonObject body = requireJson(req);
            String id = str(body, "idIccid");
            String name = str(body, "idName");
            if (id.isEmpty() || name.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（idIccid/idName）");
            if (!id.matches("\\d{17}[0-9Xx]")) throw new Refusal(ERR_REFUSED, "证件号码格式不正确");
            for (JsonElement e : realname().getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject();
                if (id.equalsIgnoreCase(str(card, "id")) && !name.equals(str(card, "name"))) {
                    throw new Refusal(ERR_REFUSED, "证件号码与姓名不一致");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("phoneTotal", phonesOf(id));
            o.addProperty("canOpenCardNum", canOpen(id));
            return ok(o);
        }, "batchOpenCard/queryCanOpenCardNum");
        // 多号开卡 of ready-made cards: each number with its SIM's last 2 digits ("P1&12|P2&34"), one answer each
        on(req -> {
            JsonObject body = requireJson(req).getAsJsonObject("BODY");
            for (String f : new String[]{"LOGIN_NO", "BATCH_CARD_INFO", "CUST_NAME", "ID_ICCID"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            String[] cards = str(body, "BATCH_CARD_INFO").split("\\|");
            int left = canOpen(str(body, "ID_ICCID"));
            if (cards.length > left) throw new Refusal(ERR_REFUSED, "该证件还可办理" + left + "张号卡");
            JsonArray list = new JsonArray();
            for (String c : cards) {
                String[] pc = c.split("&");
                String phone = pc[0];
                JsonElement card = data.getAsJsonObject("newCards").get(phone);
                if (card == null) card = preopened(phone);
                String sim = card == null ? "" : str(card.getAsJsonObject(), "SIM_NO");
                JsonObject r = new JsonObject();
                r.addProperty("phoneNo", phone);
                if (card == null) {
                    r.addProperty("status", "0");
                    r.addProperty("statusMsg", "该号码无可办理的成卡");
                } else if (pc.length < 2 || pc[1].isEmpty() || !sim.endsWith(pc[1])) {
                    r.addProperty("status", "0");
                    r.addProperty("statusMsg", "SIM卡号与号码不符");
                } else if (opened(phone)) {
                    r.addProperty("status", "0");
                    r.addProperty("statusMsg", "该号码已开卡");
                } else {
                    JsonObject open = body.deepCopy();
                    open.remove("BATCH_CARD_INFO");
                    open.addProperty("PHONE_NO", phone);
                    open.addProperty("SIM_NO", sim);
                    r.addProperty("status", "1");
                    r.addProperty("statusMsg", "开户成功，流水号：" + keepOrder(req, open, "opened"));
                }
                list.add(r);
            }
            return ok(list);
        }, "identity/card/new/batch");
        // 多张写卡 after its payments: each order ("A|B") as the server keeps it; unpaid, as no payment is taken here
        on(req -> {
            String ids = str(requireJson(req), "orderIds");
            if (ids.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（orderIds）");
            JsonArray list = new JsonArray();
            for (String id : ids.split("\\|")) {
                JsonObject found = null;
                for (JsonElement e : state.getAsJsonArray("orders")) {
                    if (id.equals(str(e.getAsJsonObject(), "orderId"))) found = e.getAsJsonObject();
                }
                JsonObject sent = found == null ? null : found.getAsJsonObject("request");
                JsonObject r = new JsonObject();
                r.addProperty("handleNumber", sent == null ? "" : str(sent, sent.has("phoneno") ? "phoneno" : "PHONE_NO"));
                r.addProperty("payStatusCode", found == null ? "9" : "0");
                r.addProperty("payStatusText", found == null ? "订单不存在" : "未支付");
                r.addProperty("orderStatusCode", found == null ? "9" : "0");
                r.addProperty("orderStatusText", found == null ? "订单不存在" : "待支付");
                r.addProperty("resultMsg", found == null ? "未查询到订单：" + id : "订单号：" + id);
                list.add(r);
            }
            return ok(list);
        }, "batchOpenCard/queryOrderStatus");
    }

    private void registerCampusReserveHandlers() {
        // 校园卡预约: whether a number may be reserved for a student (CHK_FLAG), from the seed
        on(req -> {
            String phone = require(req, "phoneNo", "empCode");
            JsonObject number = campusNumber(phone);
            JsonObject o = new JsonObject();
            o.addProperty("CHK_FLAG", str(number, "CHK_FLAG"));
            JsonObject answer = ok(o);
            if (!"Y".equalsIgnoreCase(str(number, "CHK_FLAG"))) answer.addProperty("Message", str(number, "CHK_MSG"));
            return answer;
        }, "xy/identity/p4801Check");
        // the card (SIM) a number is bound to: a reservable number's, else a ready-made card's
        on(req -> {
            JsonObject body = requireJson(req).getAsJsonObject("BODY");
            JsonObject info = body != null && body.has("REQUEST_INFO") ? body.getAsJsonObject("REQUEST_INFO") : null;
            String phone = str(info, "PHONE_NO");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（PHONE_NO）");
            JsonObject numbers = data.has("campusReserve") ? data.getAsJsonObject("campusReserve").getAsJsonObject("numbers") : new JsonObject();
            JsonElement card = numbers.has(phone) ? numbers.get(phone) : data.getAsJsonObject("newCards").get(phone);
            if (card == null) card = preopened(phone);
            if (card == null) throw new Refusal(ERR_NO_DATA, "未查询到号码绑定的SIM卡：" + phone);
            JsonObject out = new JsonObject();
            out.addProperty("PHONE_NO", phone);
            out.addProperty("SIM_NO", str(card.getAsJsonObject(), "SIM_NO"));
            JsonObject list = new JsonObject();
            list.add("OUT_DATA", out);
            JsonObject o = new JsonObject();
            o.add("OUT_DATA_LIST", list);
            return rpc("0", "OK!", o);
        }, "business/rpc/rest/esb/sQrySimByBindNo");
        // whether the number has a reservation: 1000 with it, 2024 when it may be reserved
        on(req -> {
            String phone = require(req, "phoneNo", "empCode");
            JsonElement register = campusRegisters().get(phone);
            if (register == null) return fail(2024, "未查询到该号码的预约信息");
            JsonObject answer = ok(register.deepCopy());
            answer.addProperty("Message", "该号码已预约");
            return answer;
        }, "identity/dbrw/queryRegisterInfo");
        on(req -> {
            String phone = require(req, "phoneNo", "empCode");
            if (campusRegisters().remove(phone) == null) throw new Refusal(ERR_NO_DATA, "未查询到该号码的预约信息");
            saveState();
            return ok((JsonElement) null);
        }, "identity/dbrw/delRegisterInfo");
        // the reservation (p4801, DES with the p4801 key): the student's card details for the number and its SIM tail
        on(req -> {
            JsonObject sent = desJson(desCbc(require(req, "data"), DES_P4801, "预约数据"));
            JsonObject body = sent.has("BODY") ? sent.getAsJsonObject("BODY") : null;
            for (String f : new String[]{"LOGIN_NO", "PHONE_NO", "SIM_NO", "CONTACT_PHONE", "CUST_NAME", "ID_ICCID", "ID_ADDRESS"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            String phone = str(body, "PHONE_NO");
            JsonObject number = campusNumber(phone);
            if (!"Y".equalsIgnoreCase(str(number, "CHK_FLAG"))) throw new Refusal(ERR_REFUSED, str(number, "CHK_MSG"));
            String sim = str(number, "SIM_NO");
            if (!sim.toUpperCase(Locale.ROOT).endsWith(str(body, "SIM_NO").toUpperCase(Locale.ROOT))) {
                throw new Refusal(ERR_REFUSED, "SIM卡号后7位与号码不符");
            }
            if (campusRegisters().has(phone)) throw new Refusal(ERR_REFUSED, "该号码已经提交过预约");
            JsonObject register = body.deepCopy();
            register.addProperty("SIM_NO", sim);
            register.addProperty("STATUS", "0");
            register.addProperty("REGIST_TIME", now());
            register.addProperty("LOGIN_ACCEPT", nextId("YY"));
            campusRegisters().add(phone, register);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("LOGIN_ACCEPT", str(register, "LOGIN_ACCEPT"));
            return ok(o);
        }, "xy/identity/p4801Submit");
        // the open card's look-up: the reservation, with the guardian who answered for its contact number
        on(req -> {
            String phone = require(req, "phoneNo", "empCode");
            JsonElement register = campusRegisters().get(phone);
            if (register == null) throw new Refusal(ERR_NO_DATA, "未查询到该号码的预约信息");
            JsonObject o = register.getAsJsonObject().deepCopy();
            o.remove("OPEN");
            JsonObject guardians = data.getAsJsonObject("campusReserve").getAsJsonObject("guardians");
            JsonElement guardian = guardians == null ? null : guardians.get(str(o, "CONTACT_PHONE"));
            if (guardian != null) {
                for (Map.Entry<String, JsonElement> e : guardian.getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
            }
            return ok(o);
        }, "xy/identity/queryRegisterInfo");
        // the open card (1895) of a reserved number: the student read from the card must be the one reserved;
        // of a pre-opened number (实名开卡): its SIM tail, the customer's passed portrait check and signature
        on(req -> {
            JsonObject body = requireJson(req).getAsJsonObject("BODY");
            for (String f : new String[]{"LOGIN_NO", "PHONE_NO", "SIM_NO", "CUST_NAME", "ID_ICCID", "ID_ADDRESS"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            JsonObject preopened = campusRegisters().has(str(body, "PHONE_NO")) ? null : preopened(str(body, "PHONE_NO"));
            if (preopened != null) {
                if (!str(preopened, "SIM_NO").toUpperCase(Locale.ROOT).endsWith(str(body, "SIM_NO").toUpperCase(Locale.ROOT))) {
                    throw new Refusal(ERR_REFUSED, "SIM卡号与号码不符");
                }
                JsonElement check = portraits().get(str(body, "SECRET"));
                if (str(body, "SECRET").isEmpty() || check == null) throw new Refusal(ERR_REFUSED, "人像核验凭证无效，请重新进行人像比对");
                if (!str(body, "SIGN_ACCEPT").isEmpty() && (!state.has("signs")
                        || !state.getAsJsonObject("signs").toString().contains("\"ser_num\":\"" + str(body, "SIGN_ACCEPT") + "\""))) {
                    throw new Refusal(ERR_REFUSED, "电子签名无效，请重新签名");
                }
                for (JsonElement e : state.getAsJsonArray("orders")) {
                    JsonObject sent = e.getAsJsonObject().getAsJsonObject("request");
                    if (req.endpoint.equals(str(e.getAsJsonObject(), "endpoint")) && sent != null
                            && str(body, "PHONE_NO").equals(str(sent, "PHONE_NO"))) throw new Refusal(ERR_REFUSED, "该号码已开卡");
                }
                JsonObject sent = body.deepCopy();
                sent.addProperty("portraitId", str(check.getAsJsonObject(), "portraitId"));
                JsonObject o = new JsonObject();
                o.addProperty("LOGIN_ACCEPT", keepOrder(req, sent, "已开户"));
                saveState();
                return rpc("0", "OK!", o);
            }
            JsonElement found = campusRegisters().get(str(body, "PHONE_NO"));
            if (found == null && !"5".equals(str(body, "type"))) return openReadyMade(req, body);
            if (found == null) throw new Refusal(ERR_NO_DATA, "未查询到该号码的预约信息");
            JsonObject register = found.getAsJsonObject();
            if (register.has("OPEN")) throw new Refusal(ERR_REFUSED, "该号码已开卡");
            if (!str(register, "ID_ICCID").equalsIgnoreCase(str(body, "ID_ICCID"))) throw new Refusal(ERR_REFUSED, "证件号码与预约信息不符");
            if (!str(register, "SIM_NO").equals(str(body, "SIM_NO"))) throw new Refusal(ERR_REFUSED, "SIM卡号与预约信息不符");
            JsonObject open = body.deepCopy();
            open.addProperty("LOGIN_ACCEPT", nextId("KK"));
            open.addProperty("time", now());
            register.add("OPEN", open);
            register.addProperty("STATUS", "1");
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("LOGIN_ACCEPT", str(open, "LOGIN_ACCEPT"));
            return rpc("0", "OK!", o);
        }, "business/rpc/rest/esb/s1895CfmL");
        // the public check of the student's card: the app sends it DES-encrypted (hex) as the body
        on(req -> {
            if (req.text == null || req.text.trim().isEmpty()) throw new Refusal(ERR_FIELD, "缺少证件信息");
            JsonObject card = desJson(desDecode(req.text.trim(), "证件信息"));
            for (String f : new String[]{"ID_NAME", "ID_CODE", "ID_ADDRESS"}) {
                if (str(card, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            if (!str(card, "ID_CODE").matches("\\d{17}[0-9Xx]")) throw new Refusal(ERR_REFUSED, "证件号码格式不正确");
            return ok((JsonElement) null);
        }, "business/sPubIDCheck");
        // the red/yellow card records of the card with this number, from the seed
        on(req -> {
            String id = require(req, "idCard", "phoneNo");
            JsonObject records = data.getAsJsonObject("campusReserve").getAsJsonObject("queryRecords");
            JsonObject o = new JsonObject();
            o.add("RESULT", records.has(id) ? records.get(id).deepCopy() : new JsonArray());
            return ok(o);
        }, "redYellowCard/customerQueryRecord");
        // whether the card is blacklisted for the business
        on(req -> {
            JsonObject body = requireJson(req);
            for (String f : new String[]{"ID_CODE", "ID_NAME", "BUSINESS_CODE"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            JsonArray blacklist = realname().has("blacklist") ? realname().getAsJsonArray("blacklist") : new JsonArray();
            boolean black = blacklist.contains(new JsonPrimitive(str(body, "ID_CODE")));
            JsonObject o = new JsonObject();
            o.addProperty("isBlack", black ? "Y" : "N");
            o.addProperty("errorMessage", black ? "该证件已被列入黑名单，无法办理！" : "");
            return ok(o);
        }, "business/checkIccidStatusNew");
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
            if (password.isEmpty() && smsCode.isEmpty()) throw new Refusal(ERR_FIELD, "请输入密码或验证码");
            if (!password.isEmpty()) {
                String real = passwordOf(clerk);
                if (!password.equals(real) && !password.equalsIgnoreCase(md5(real))) {
                    throw new Refusal(ERR_REFUSED, "账号或密码错误");
                }
            }
            if (!smsCode.isEmpty()) {
                JsonElement sent = state.getAsJsonObject("smsCodes").get(phone);
                if (sent == null || !smsCode.equals(sent.getAsString())) throw new Refusal(ERR_REFUSED, "验证码错误");
                state.getAsJsonObject("smsCodes").remove(phone);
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
            // the seed's groups of labels name their modules by id; a module is one of the grid or a second-level one
            JsonObject modules = new JsonObject();
            for (JsonElement group : data.getAsJsonObject("home").getAsJsonArray("business_list")) {
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("themes")) modules.add(str(item.getAsJsonObject(), "id"), item);
            }
            for (Map.Entry<String, JsonElement> second : data.getAsJsonObject("secondModules").entrySet()) {
                for (JsonElement item : second.getValue().getAsJsonArray()) modules.add(str(item.getAsJsonObject(), "id"), item);
            }
            JsonArray groups = seed("moreModules").getAsJsonArray();
            for (JsonElement group : groups) {
                for (JsonElement label : group.getAsJsonObject().getAsJsonArray("themes")) {
                    JsonArray list = new JsonArray();
                    for (JsonElement id : label.getAsJsonObject().getAsJsonArray("labelList")) {
                        JsonObject module = modules.getAsJsonObject(id.getAsString()).deepCopy();
                        if (!module.has("is_display_red_dot")) module.addProperty("is_display_red_dot", 0);
                        list.add(module);
                    }
                    label.getAsJsonObject().add("labelList", list);
                }
            }
            return ok(groups);
        }, "newThemesV2/getMoreModuleList");
        on(req -> {
            String moduleId = require(req, "module_id");
            JsonElement second = data.getAsJsonObject("secondModules").get(moduleId);
            if (second == null) throw new Refusal(ERR_NO_DATA, "该模块暂无子业务");
            return ok(second.deepCopy());
        }, "newThemesV2/getSecondModuleList", "newThemesV2/getSecondModuleListNew");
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
            String avatar = state.has("avatars") ? str(state.getAsJsonObject("avatars"), str(clerk, "phone")) : "";
            o.addProperty("avatar", avatar.isEmpty() ? str(clerk, "avatar") : avatar);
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
            // the stores whose names hold the search key, a page of them as the store search reads it (page.list)
            String key = require(req, "searchKey");
            JsonArray found = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (!str(store, "name").contains(key)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", str(store, "masterId").isEmpty() ? str(store, "id") : str(store, "masterId"));
                item.addProperty("DisplayName", str(store, "name"));
                item.addProperty("NumCode", str(store, "numCode"));
                found.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("list", page(found, intOf(req.param("pageNumber"), 1), intOf(req.param("pageSize"), 20)));
            result.addProperty("total", found.size());
            JsonObject o = new JsonObject();
            o.add("page", result);
            return ok(o);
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
                // subPhone is a LIKE pattern ("%88" any digits, "135________" a prefix, "_______1234" a tail)
                if (!sub.isEmpty() && !java.util.regex.Pattern.compile(("\\Q" + sub + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q")).matcher(phone).find()) continue;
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
            if (phone.isEmpty()) phone = str(body, "PHONE_NO");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（phoneNo）");
            boolean known = false;
            for (JsonElement e : data.getAsJsonArray("numbers")) {
                if (phone.equals(str(e.getAsJsonObject(), "PHONE_NO"))) known = true;
            }
            if (!known) throw new Refusal(ERR_REFUSED, "号码不存在：" + phone);
            refuseTaken(req, phone); // a number held by this clerk is taken again from his held list
            state.getAsJsonObject("occupied").addProperty(phone, str(session(req), "phone"));
            saveState();
            // the ESB form of the request (PHONE_NO, LOGIN_NO) reads its answer's ROOT
            JsonObject answer = ok((JsonElement) null);
            answer.add("ROOT", rpc("0", "OK!", JsonNull.INSTANCE).get("ROOT"));
            return answer;
        }, "phoneNumberTogetherV2/occupy");
        // the number check before the reservation: the pool may still list a number sold since
        on(req -> {
            String phone = require(req, "phone_no");
            refuseTaken(req, phone);
            JsonObject o = new JsonObject();
            o.addProperty("PHONE_NO", phone);
            // the months a good number's fee is paid over, as the good-number pool reads them
            o.add("NUM_NEED_LIST", numberDetail(req, phone).getAsJsonObject("OUT_DATA").get("NUM_NEED_LIST"));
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
        // the replace-card check: only a customer of after-sales may get a new card; tells his SIM card, plan and card fee
        on(req -> {
            String phone = str(requireJson(req), "phoneNo");
            if (phone.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（phoneNo）");
            JsonElement subscriber = afterSales().getAsJsonObject("customers").get(phone);
            if (subscriber == null) throw new Refusal(ERR_REFUSED, "非本网在用号码，无法补换卡：" + phone);
            JsonObject o = subscriber.getAsJsonObject().deepCopy();
            o.addProperty("PHONE_NO", phone);
            String fee = str(o, "changeCardFee");
            o.addProperty("changeCardFeeMsg", fee.isEmpty() || Double.parseDouble(fee) <= 0
                    ? "本次补换卡免收SIM卡费" : "本次补换卡需收取SIM卡费" + fee + "元");
            return ok(o);
        }, "changeCardNew/checkCanChangeCard");
        // the packages of a tab: 1 (热销) lists all, the others those of their type (青春卡, 爱心卡, 流量, 其他)
        on(req -> {
            String type = require(req, "type");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("packages")) {
                if (type.equals("1") || type.equals(str(e.getAsJsonObject(), "tariff_type"))) list.add(e.deepCopy());
            }
            return ok(list);
        }, "CmccBussServer/Dzg/ChooseTelphoneNetin/newV2");

        // -- drafts
        on(req -> {
            JsonObject body = requireJson(req);
            // the module code is the business code the last module set (none in the remote-number flow): kept as sent
            for (String f : new String[]{"empCode", "phoneNo"}) {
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
            draft.addProperty("isCanContinueHandle", "Y");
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
            o.addProperty("isExists", exists);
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
        on(req -> ok(withSteps(draft(require(req, "draftsOrderId")).deepCopy())),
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
            // an open card with a fee due (fen): the order to pay, in yuan
            JsonObject sent = body.has("BODY") && body.get("BODY").isJsonObject() ? body.getAsJsonObject("BODY") : body;
            if (str(sent, "orderAmount").matches("[1-9]\\d*")) {
                JsonObject info = new JsonObject();
                info.addProperty("orderId", id);
                info.addProperty("price", String.format(Locale.ROOT, "%.2f", Long.parseLong(str(sent, "orderAmount")) / 100.0));
                info.addProperty("desc", str(sent, "OP_NOTE"));
                answer.add("orderInfo", info);
            }
            return ok(answer);
        };
        on(order, "identity/card/newWithMark", "identity/card/newWithMark0", "identity/shuaidan/card/new",
                "identity/shuaidan/card/new0", "CmccBussServer/Dzg/addCmccXHRWOrder",
                "product/order/getOrderId");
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
        on(req -> {
            String serial = nextId("SR");
            if (!state.has("readerSerials")) state.add("readerSerials", new JsonObject());
            state.getAsJsonObject("readerSerials").addProperty(serial, "");
            saveState();
            return ok(serial);
        }, "cardRead/serialNumber");
        // the Sunrise reader's card read checked: the serial this server handed out (good for one read), the number's
        // form and birth date, and the name the seed's cards give the number; the read is kept under its serial
        on(req -> {
            JsonObject body = requireJson(req);
            String serial = str(body, "portraitId");
            JsonObject serials = state.has("readerSerials") ? state.getAsJsonObject("readerSerials") : new JsonObject();
            if (!serials.has(serial)) throw new Refusal(ERR_REFUSED, "读卡设备校验不通过：序列号无效");
            if (!str(serials, serial).isEmpty()) throw new Refusal(ERR_REFUSED, "读卡设备序列号已使用，请重新读卡");
            String id = str(body, "custCertNo");
            String name = str(body, "custName");
            if (id.isEmpty() || name.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（custCertNo/custName）");
            if (!id.matches("\\d{17}[0-9Xx]")) throw new Refusal(ERR_REFUSED, "证件号码格式不正确");
            String birth = str(body, "birthday").replace("-", "");
            if (!birth.isEmpty() && !birth.equals(id.substring(6, 14))) throw new Refusal(ERR_REFUSED, "出生日期与证件号码不一致");
            for (JsonElement e : realname().has("cards") ? realname().getAsJsonArray("cards") : new JsonArray()) {
                JsonObject card = e.getAsJsonObject();
                if (id.equalsIgnoreCase(str(card, "id")) && !name.equals(str(card, "name"))) {
                    throw new Refusal(ERR_REFUSED, "证件号码与姓名不一致");
                }
            }
            serials.addProperty(serial, id);
            if (!state.has("cardReads")) state.add("cardReads", new JsonArray());
            JsonObject read = body.deepCopy();
            read.addProperty("time", now());
            state.getAsJsonArray("cardReads").add(read);
            saveState();
            return ok((JsonElement) null);
        }, "cardRead/verify");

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
        }, "wzhFile/uploadVideoFile", "wzhFile/uploadVideoFileMultiples", "wzhFile/uploadPanoramaVideoFileMultiples");
        on(req -> ok("uploads/" + saveUpload(req, firstFile(req))), "diffBusinessNumCard/uploadImage");
        on(req -> {
            // the clerk's new avatar: nameplate/getMine answers it from now on
            JsonObject clerk = currentClerk(req);
            String path = "uploads/" + saveUpload(req, firstFile(req));
            JsonObject avatars = state.has("avatars") ? state.getAsJsonObject("avatars") : new JsonObject();
            avatars.addProperty(str(clerk, "phone"), path);
            state.add("avatars", avatars);
            saveState();
            JsonObject o = new JsonObject();
            o.addProperty("avatar", path);
            return ok(o);
        }, "common/avatarFileUpload");

        // -- face service (code / msg / data)
        on(req -> {
            JsonObject d = new JsonObject();
            d.addProperty("result", state.getAsJsonObject("faces").has(faceAccount(req)) ? "Pass" : "None");
            return face(OK, "成功", d);
        }, "scanface/dzg/new/valid/registered/face");
        // the live frame against the face registered for the account; a face login gets the token
        // store/login/verify/faceChecked takes
        on(req -> {
            String account = faceAccount(req);
            boolean faceLogin = "facelogin".equals(req.param("bzType"));
            JsonObject d = new JsonObject();
            JsonElement stored = state.getAsJsonObject("faces").get(account);
            if (stored == null) {
                if (faceLogin) throw new Refusal(ERR_REFUSED, "未采集人像，请先进行人像采集");
                d.addProperty("result", "None");
                return face(OK, "成功", d);
            }
            java.awt.image.BufferedImage live = image(faceImage(req, true));
            java.awt.image.BufferedImage kept = image(stored.getAsString());
            if (live == null || kept == null || similarity(live, kept) < 0.8) throw new Refusal(1006, "人脸比对不通过");
            d.addProperty("result", "Pass");
            if (faceLogin) {
                String token = randomAlnum(32);
                held("faceLoginTokens").addProperty(token, account);
                saveState();
                d.addProperty("faceLoginToken", token);
            }
            return face(OK, "成功", d);
        }, "scanface/user/face/login");
        on(req -> {
            String account = faceAccount(req);
            String registerToken = req.param("registerToken");
            if (registerToken.isEmpty() || !account.equals(str(held("registerTokens"), registerToken))) {
                throw new Refusal(ERR_REFUSED, "人像采集凭证无效");
            }
            held("registerTokens").remove(registerToken);
            state.getAsJsonObject("faces").addProperty(account, faceImage(req, true));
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
            // heard when the uploaded sound holds AAC (ADTS) frames
            Path audio = uploadDir.resolve(searchNo.replaceAll("[^A-Za-z0-9._-]", "_"));
            byte[] sound;
            try {
                sound = Files.isRegularFile(audio) ? Files.readAllBytes(audio) : new byte[0];
            } catch (IOException e) {
                sound = new byte[0];
            }
            boolean heard = sound.length > 7 && (sound[0] & 0xFF) == 0xFF && (sound[1] & 0xF0) == 0xF0;
            JsonObject d = new JsonObject();
            d.addProperty("result", heard ? "OK" : "FAIL");
            d.addProperty("status", "FINISH");
            return face(OK, "成功", d);
        }, "scanface/api/v1/search/audio/compare/result");
        on(req -> {
            JsonObject body = requireJson(req);
            String a = str(body, "photoA");
            String b = str(body, "photoB");
            if (a.isEmpty() || b.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（photoA/photoB）");
            java.awt.image.BufferedImage imageA = image(a);
            java.awt.image.BufferedImage imageB = image(b);
            JsonObject d = new JsonObject();
            d.addProperty("aliveResultImgA", imageA != null ? "OK" : "FAIL");
            d.addProperty("aliveResultImgB", imageB != null ? "OK" : "FAIL");
            d.addProperty("result", imageA != null && imageB != null && similarity(imageA, imageB) >= 0.8 ? "1" : "0");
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
        registerAfterSalesHandlers();
        registerOtherModuleHandlers();
        registerRealNameHandlers();
        registerRtcHandlers();
        registerSimSaleHandlers();
        registerOlderHandlers();
        registerDiffNumberHandlers();
        registerEsbWriteHandlers();
        registerPasswordHandlers();
        registerYdtHandlers();
        registerRealNameChangeHandlers();
        registerCampusDumpHandlers();
        registerCampusReserveHandlers();
        registerOlderJobHandlers();
        registerJobGapHandlers();
        registerLoginWayHandlers();
        registerSaleEndHandlers();
    }

    /** The DES key DESCrypt.encodeEmpCode / decodeEmpCode use, as the app's code holds it. */
    private static final String DES_EMP_CODE = "<KEY_07>";

    /** Face login and its registration, the store's location, the device's push token. */
    private void registerLoginWayHandlers() {
        open(req -> {
            JsonObject sent = desJson(desCbc(require(req, "data"), DES_EMP_CODE, "账号"));
            JsonObject clerk = clerkByPhone(str(sent, "username"));
            if (clerk == null) throw new Refusal(ERR_REFUSED, "账号不存在");
            try {
                return ok(Crypto.desEncrypt(str(clerk, "empCode"), DES_EMP_CODE).toUpperCase(Locale.ROOT));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "store/login/queryEmpcodeByUsername");
        // the token the face service's registration takes, for the clerk of this number
        open(req -> {
            JsonObject clerk = clerkByPhone(str(desJson(req), "username"));
            if (clerk == null) throw new Refusal(ERR_REFUSED, "账号不存在");
            String token = randomAlnum(32);
            held("registerTokens").addProperty(token, str(clerk, "empCode"));
            saveState();
            return ok(token);
        }, "store/faceChecked/register/verifyAndBuildToken");
        open(req -> {
            JsonObject login = desJson(req);
            JsonObject clerk = clerkByPhone(str(login, "username"));
            if (clerk == null) throw new Refusal(ERR_REFUSED, "账号不存在");
            String token = str(login, "faceLoginToken");
            if (token.isEmpty() || !str(clerk, "empCode").equals(str(held("faceLoginTokens"), token))) {
                throw new Refusal(ERR_REFUSED, "人脸登录凭证无效，请重新刷脸");
            }
            held("faceLoginTokens").remove(token);
            return ok(issueLogin(clerk, login));
        }, "store/login/verify/faceChecked");
        on(req -> {
            JsonObject body = requireJson(req);
            String address = str(body, "address");
            if (address.isEmpty() || str(body, "latitude").isEmpty() || str(body, "longitude").isEmpty()) {
                throw new Refusal(ERR_FIELD, "缺少必要参数（latitude/longitude/address）");
            }
            JsonObject store = store(currentClerk(req));
            if (!str(body, "userId").equals(str(store, "masterId").isEmpty() ? str(store, "id") : str(store, "masterId"))) {
                throw new Refusal(ERR_REFUSED, "门店与登录账号不一致");
            }
            JsonObject location = new JsonObject();
            location.add("latitude", body.get("latitude"));
            location.add("longitude", body.get("longitude"));
            location.addProperty("address", address);
            location.addProperty("time", now());
            held("storeLocations").add(str(store, "id"), location);
            saveState();
            return ok((JsonElement) null);
        }, "member/gps/save");
        on(req -> {
            JsonObject body = requireJson(req);
            String phone = str(body, "userName");
            String token = str(body, "deviceToken");
            if (phone.isEmpty() || token.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（userName/deviceToken）");
            if (!phone.equals(str(session(req), "phone"))) throw new Refusal(ERR_REFUSED, "号码与登录账号不一致");
            held("pushTokens").addProperty(phone, token);
            saveState();
            return ok((JsonElement) null);
        }, "umengDeviceToken/saveOrUpdateDeviceToken");
    }

    /**
     * An object of the state by its name: "registerTokens" / "faceLoginTokens" (the face registration's and the face
     * login's tokens, by the clerk's 工号), "storeLocations" (by store id), "pushTokens" (by the clerk's number).
     */
    private JsonObject held(String name) {
        if (!state.has(name)) state.add(name, new JsonObject());
        return state.getAsJsonObject(name);
    }

    private JsonObject draft(String id) {
        for (JsonElement e : state.getAsJsonArray("drafts")) {
            if (id.equals(str(e.getAsJsonObject(), "drafts_order_id"))) return e.getAsJsonObject();
        }
        throw new Refusal(ERR_NO_DATA, "草稿不存在：" + id);
    }

    /**
     * The draft with the steps still to do, in the order the sale runs them ("uncompleteProcessList"):
     * a step is done once the draft holds what its save sent (portrait serial, signature, written card, pay link);
     * paying stays to do, as this stand-in takes no payment.
     */
    private static JsonObject withSteps(JsonObject draft) {
        JsonObject extra = draft.has("extra") && draft.get("extra").isJsonObject() ? draft.getAsJsonObject("extra") : new JsonObject();
        String[][] steps = {{"portrait_check", "portrait_check_serial_number"}, {"paperless_sign", "signAccept"},
                {"write_card", "deviceCode"}, {"submit_order", "payLink"}, {"start_pay", "paid"}};
        JsonArray left = new JsonArray();
        for (String[] step : steps) {
            if (str(extra, step[1]).isEmpty()) left.add(step[0]);
        }
        draft.add("uncompleteProcessList", left);
        return draft;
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
        for (String name : new String[]{"image", "img", "faceImage", "photo", "imageBase64", "photoBase64"}) {
            String value = req.param(name);
            if (!value.isEmpty()) return value;
        }
        for (Part part : req.parts) {
            if (part.fileName != null) return Base64.getEncoder().encodeToString(part.body);
        }
        if (required) throw new Refusal(ERR_FIELD, "缺少必要参数（image）");
        return "";
    }

    /** An endpoint without its own handler: an error that names it, so that a gap shows. */
    private Handler fallback(String endpoint, String method) {
        return req -> {
            throw new Refusal(ERR_NO_HANDLER, "替身服务器未实现该接口：" + method + " " + endpoint);
        };
    }

    /** Endpoints the jobs call that were answered by the fallback: each from the request, the state and the seed. */
    private void registerJobGapHandlers() {
        // -- the older home, its store data, the channel pages
        on(req -> {
            String type = require(req, "serverType");
            JsonArray banners = new JsonArray();
            for (JsonElement e : older().getAsJsonArray("banners")) {
                if (type.equals(str(e.getAsJsonObject(), "serverType"))) banners.add(e.deepCopy());
            }
            return ok(banners);
        }, "StoreServer/NewsInfo/GainAdvertisementList");
        on(req -> older().get("cities").deepCopy(), "jfdata/scfe/getCityInfo");
        on(req -> ok(older().get("channelTypes").deepCopy()), "tourShop/group/type/cascade");
        on(req -> {
            // the district of the tour account's channel: the city area its address lies in
            String groupId = require(req, "groupId");
            for (JsonElement e : older().getAsJsonObject("tourShop").getAsJsonArray("channels")) {
                JsonObject channel = e.getAsJsonObject();
                if (!groupId.equals(str(channel, "GROUP_ID"))) continue;
                for (JsonElement city : older().getAsJsonArray("cities")) {
                    for (JsonElement area : city.getAsJsonObject().getAsJsonArray("areaList")) {
                        String name = str(area.getAsJsonObject(), "areaName");
                        if (str(channel, "GROUP_ADDRESS").contains(name)) {
                            JsonObject o = new JsonObject();
                            o.addProperty("groupId", groupId);
                            o.addProperty("groupName", name);
                            return o;
                        }
                    }
                }
            }
            throw new Refusal(ERR_NO_DATA, "未找到渠道所在区县：" + groupId);
        }, "jfdata/scfe/getUserInfo");
        on(req -> {
            // the operators' market shares in a district (areaCode); none sent is the whole city
            require(req, "cityCode");
            JsonObject shares = older().getAsJsonObject("channelShares");
            String area = req.param("areaCode");
            return shares.has(area) ? shares.get(area).deepCopy() : new JsonObject();
        }, "jfdata/scfe/list");
        on(req -> {
            // the channels of a type (class_code of channelTypes), by name, one page at a time
            String type = require(req, "groupType");
            String typeName = className(older().getAsJsonArray("channelTypes"), type);
            String name = req.param("groupName");
            JsonArray found = new JsonArray();
            for (JsonElement e : older().getAsJsonObject("tourShop").getAsJsonArray("channels")) {
                JsonObject channel = e.getAsJsonObject();
                if (!str(channel, "CLASS_NAME").equals(typeName) || !str(channel, "GROUP_NAME").contains(name)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("group_id", str(channel, "GROUP_ID"));
                row.addProperty("group_name", str(channel, "GROUP_NAME"));
                found.add(row);
            }
            int size = Math.max(1, parseInt(req.param("pageSize"), 10));
            JsonObject returnData = new JsonObject();
            returnData.addProperty("totalPage", Math.max(1, (found.size() + size - 1) / size));
            returnData.add("list", page(found, parseInt(req.param("pageNumber"), 1), size));
            JsonObject o = new JsonObject();
            o.addProperty("RETURN_CODE", 0);
            o.add("RETURN_DATA", returnData);
            return o;
        }, "tourShop/group/list");
        on(req -> {
            // the broadband areas of the store's city
            require(req, "groupId");
            int cityCode = parseInt(str(store(currentClerk(req)), "cityCodeId"), -1);
            for (JsonElement e : older().getAsJsonArray("cities")) {
                JsonObject city = e.getAsJsonObject();
                if (city.get("cityCode").getAsInt() != cityCode) continue;
                JsonArray areas = new JsonArray();
                for (JsonElement a : city.getAsJsonArray("areaList")) {
                    JsonObject area = new JsonObject();
                    area.addProperty("code", str(a.getAsJsonObject(), "areaCode"));
                    area.addProperty("name", str(a.getAsJsonObject(), "areaName"));
                    areas.add(area);
                }
                JsonObject o = new JsonObject();
                o.addProperty("city", str(city, "cityName"));
                o.add("areas", areas);
                return ok(o);
            }
            throw new Refusal(ERR_NO_DATA, "未找到门店所在城市的宽带区域");
        }, "broadband/areas");
        on(req -> ok(older().get("activity").deepCopy()), "promotion/obtain");
        on(req -> {
            String type = require(req, "service_type");
            JsonObject profiles = older().getAsJsonObject("profiles");
            return ok(profiles.has(type) ? profiles.get(type).deepCopy() : new JsonArray());
        }, "config/getProfileList");
        on(req -> {
            // the store's products, one group per product type
            require(req, "groupid");
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonElement e : older().getAsJsonArray("products")) {
                String type = str(e.getAsJsonObject(), "product_type");
                JsonObject group = groups.get(type);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("product_type", parseInt(type, 0));
                    group.addProperty("base_url", baseUrl());
                    group.add("list", new JsonArray());
                    groups.put(type, group);
                }
                group.getAsJsonArray("list").add(e.deepCopy());
            }
            JsonArray list = new JsonArray();
            groups.values().forEach(list::add);
            return ok(list);
        }, "CmccBussServer/Dzg/GetProductList");
        on(req -> {
            // the clerk's business kept by the server: scope 1 the orders (keywords: number or business), scope 0 per business
            require(req, "dyid");
            String empCode = str(currentClerk(req), "empCode");
            String today = now().substring(0, 10);
            String keywords = req.param("keywords");
            JsonArray rows = new JsonArray();
            Map<String, JsonObject> byBusiness = new LinkedHashMap<>();
            int day = 0;
            int month = 0;
            for (JsonElement e : state.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!empCode.equals(str(o, "empCode"))) continue;
                JsonObject sent = o.has("request") && o.get("request").isJsonObject() ? o.getAsJsonObject("request") : new JsonObject();
                String business = firstOf(sent, "business_name", "businessName", "tariffName", "package_name");
                if (business.isEmpty()) business = str(o, "endpoint");
                String phone = firstOf(sent, "phone_no", "phoneNo", "PHONE_NO", "phone", "serialNumber");
                String time = str(o, "create_time");
                boolean isToday = time.startsWith(today);
                boolean isMonth = time.startsWith(today.substring(0, 7));
                day += isToday ? 1 : 0;
                month += isMonth ? 1 : 0;
                JsonObject sum = byBusiness.get(business);
                if (sum == null) {
                    sum = new JsonObject();
                    sum.addProperty("module_id", byBusiness.size() + 1);
                    sum.addProperty("module_name", business);
                    sum.addProperty("curDayDataCount", 0);
                    sum.addProperty("curMonthDataCount", 0);
                    sum.addProperty("curMonthJifenSum", 0);
                    byBusiness.put(business, sum);
                }
                sum.addProperty("curDayDataCount", sum.get("curDayDataCount").getAsInt() + (isToday ? 1 : 0));
                sum.addProperty("curMonthDataCount", sum.get("curMonthDataCount").getAsInt() + (isMonth ? 1 : 0));
                if (!keywords.isEmpty() && !phone.contains(keywords) && !business.contains(keywords)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", rows.size() + 1);
                row.addProperty("business_name", business);
                row.addProperty("phone_no", phone);
                row.addProperty("create_time", time);
                row.addProperty("jifen", 0);
                rows.add(row);
            }
            int page = parseInt(req.param("pageindex"), 1);
            int size = parseInt(req.param("pagesize"), 20);
            if ("0".equals(req.param("scope"))) {
                JsonArray all = new JsonArray();
                byBusiness.values().forEach(all::add);
                return ok(page(all, page, size));
            }
            JsonObject o = new JsonObject();
            o.addProperty("curDayDataCount", day);
            o.addProperty("curMonthDataCount", month);
            o.add("list", page(rows, page, size));
            return ok(o);
        }, "CmccBussServer/Dzg/QueryOperateData");
        on(req -> {
            // a terminal order the server holds, as the order detail shows it
            String id = require(req, "order_id");
            JsonObject o = order(id);
            JsonObject sent = o.has("request") && o.get("request").isJsonObject() ? o.getAsJsonObject("request") : new JsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("OrderId", id);
            d.addProperty("OperatedTime", str(o, "create_time"));
            d.addProperty("ProductName", firstOf(sent, "product_name", "name", "business_name", "package_name"));
            d.addProperty("Sku", firstOf(sent, "sku", "attr", "title"));
            d.addProperty("Price", firstOf(sent, "price", "fee"));
            d.addProperty("CustomerTel", firstOf(sent, "phone_no", "phoneNo", "phone", "serialNumber"));
            d.addProperty("ContractId", firstOf(sent, "contract_id", "contractId"));
            d.addProperty("ContractInfo", firstOf(sent, "contract_info", "contractInfo"));
            d.addProperty("imei", firstOf(sent, "imei"));
            d.addProperty("Picture_URL", firstOf(sent, "thumbnail", "picture_url"));
            return ok(d);
        }, "product/order/detail");

        // -- real-name checks of the customer's card
        on(req -> {
            JsonObject body = requireJson(req);
            for (String f : new String[]{"ID_CODE", "ID_NAME"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            record(req);
            JsonArray risky = realname().has("highRisk") ? realname().getAsJsonArray("highRisk") : new JsonArray();
            boolean high = risky.contains(new JsonPrimitive(str(body, "ID_CODE")));
            JsonObject o = new JsonObject();
            o.addProperty("HIGH_RISK_FLAG", high ? "Y" : "N");
            o.addProperty("HIGH_RISK_MSG", high ? "该证件近期办理号码较多，属高频办理证件，请核实客户身份后继续" : "");
            return ok(o);
        }, "business/checkIccidStatus");
        on(req -> {
            // the customer's age from the card's number, against the seed's lowest age and each business's range
            JsonObject body = requireJson(req);
            String id = str(body, "iccid");
            if (!id.matches("\\d{17}[0-9Xx]")) throw new Refusal(ERR_FIELD, "证件号码格式不正确");
            java.time.LocalDate born;
            try {
                born = java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                throw new Refusal(ERR_FIELD, "证件号码格式不正确");
            }
            int age = java.time.Period.between(born, java.time.LocalDate.now()).getYears();
            int min = realname().has("minAge") ? realname().get("minAge").getAsInt() : 0;
            if (age < min) throw new Refusal(ERR_REFUSED, "客户未满" + min + "周岁，不能办理");
            JsonObject limits = realname().has("ageLimits") ? realname().getAsJsonObject("ageLimits") : new JsonObject();
            JsonArray businesses = body.has("businessList") && body.get("businessList").isJsonArray() ? body.getAsJsonArray("businessList") : new JsonArray();
            for (JsonElement e : businesses) {
                JsonObject limit = limits.getAsJsonObject(str(e.getAsJsonObject(), "businessCode"));
                if (limit == null) continue;
                if (age < limit.get("min").getAsInt() || age > limit.get("max").getAsInt()) {
                    throw new Refusal(ERR_REFUSED, "客户年龄不符合【" + str(e.getAsJsonObject(), "businessName") + "】的办理要求（"
                            + limit.get("min").getAsInt() + "-" + limit.get("max").getAsInt() + "周岁）");
                }
            }
            return ok((JsonElement) null);
        }, "identity/shuaidan/JudgeAge");
        on(req -> {
            JsonObject body = requireJson(req);
            if (!body.has("PORTRAIT_LIST") || !body.get("PORTRAIT_LIST").isJsonArray()) throw new Refusal(ERR_FIELD, "缺少必要参数（PORTRAIT_LIST）");
            record(req);
            JsonObject o = new JsonObject();
            o.addProperty("count", body.getAsJsonArray("PORTRAIT_LIST").size());
            return ok(o);
        }, "identity/portraitRecord");
        on(req -> {
            // the clerk's position against his store's, within the store's limit
            JsonObject body = requireJson(req);
            if (str(body, "latitude").isEmpty() || str(body, "longitude").isEmpty()) throw new Refusal(ERR_FIELD, "缺少位置信息");
            JsonObject store = store(currentClerk(req));
            record(req);
            if (store.has("latitude") && store.has("positionLimitKm")) {
                double km = distanceKm(Double.parseDouble(str(body, "latitude")), Double.parseDouble(str(body, "longitude")),
                        store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble());
                if (km > store.get("positionLimitKm").getAsDouble()) {
                    throw new Refusal(ERR_REFUSED, String.format(Locale.ROOT, "当前位置距门店%.1f公里，超出允许办理范围（%s公里）",
                            km, str(store, "positionLimitKm")));
                }
            }
            return ok((JsonElement) null);
        }, "openCardBusinessLimit/checkPositionInfo");

        // -- what the app reports: kept
        on(req -> {
            JsonObject body = requireJson(req);
            if (str(body, "serialNumber").isEmpty() || str(body, "statusCode").isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（serialNumber/statusCode）");
            record(req);
            return ok((JsonElement) null);
        }, "CmccBussServer/Dzg/collect");
        on(req -> {
            JsonObject body = requireJson(req);
            if (str(body, "businessType").isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（businessType）");
            record(req);
            int shares = 0;
            for (JsonElement e : state.getAsJsonArray("records")) {
                JsonObject r = e.getAsJsonObject();
                if (req.endpoint.equals(str(r, "endpoint")) && str(body, "userName").equals(str(r.getAsJsonObject("body"), "userName"))) shares++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("shareCount", shares);
            return ok(o);
        }, "share/statistics/save");
        on(req -> {
            JsonObject body = requireJson(req);
            for (String f : new String[]{"daily_exam_id", "question_id", "member_answer"}) {
                if (str(body, f).isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（" + f + "）");
            }
            record(req);
            JsonObject o = new JsonObject();
            o.addProperty("correct", str(body, "member_answer").equals(str(body, "standard_answer")));
            return ok(o);
        }, "promotion/saveDailyExam");
        on(req -> {
            // whether the clerk has answered the questionnaire (its page, on the H5 host, takes the answers): the seed's answerers
            String id = require(req, "id", "empCode");
            JsonArray answered = data.has("questionnaires") ? data.getAsJsonObject("questionnaires").getAsJsonArray(id) : null;
            return ok(new JsonPrimitive(answered != null && answered.contains(new JsonPrimitive(req.param("empCode")))));
        }, "questionnaire/checkSubmit");
        open(req -> {
            // the app's error reports (a location that failed): kept
            JsonObject body = requireJson(req);
            if (str(body, "error_type").isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（error_type）");
            record(req);
            return ok((JsonElement) null);
        }, "appError/save");
        on(req -> {
            JsonObject body = requireJson(req);
            String caseNo = str(body.has("input") && body.get("input").isJsonObject() ? body.getAsJsonObject("input") : null, "caseNo");
            boolean known = false;
            for (JsonElement e : data.getAsJsonArray("problemTickets")) known |= caseNo.equals(str(e.getAsJsonObject(), "caseNo"));
            if (!known) throw new Refusal(ERR_NO_DATA, "工单不存在：" + caseNo);
            record(req);
            return ok((JsonElement) null);
        }, "lssueWorkOrder/saveLogs");
        on(req -> {
            // the clerk's count of 工号 applications, one more for each approved one
            String empCode = str(requireJson(req), "empCode");
            if (empCode.isEmpty()) throw new Refusal(ERR_FIELD, "缺少必要参数（empCode）");
            JsonObject counts = state.has("empCodeApplyCounts") ? state.getAsJsonObject("empCodeApplyCounts") : new JsonObject();
            counts.addProperty(empCode, (counts.has(empCode) ? counts.get(empCode).getAsInt() : 0) + 1);
            state.add("empCodeApplyCounts", counts);
            saveState();
            return ok(counts.get(empCode).getAsString());
        }, "quickMember/specialUpdateNum");
        on(req -> {
            // the 一点通 request an agent left for the clerk, its body DES-encrypted as the app decodes it
            String empCode = require(req, "empCode");
            JsonObject pushes = data.getAsJsonObject("ydt").getAsJsonObject("pushes");
            if (!pushes.has(empCode)) throw new Refusal(ERR_NO_DATA, "暂无待办理的一点通业务");
            JsonObject extras = new JsonObject();
            extras.addProperty("ALERT_TYPE", "12");
            extras.addProperty("origin", "1");
            try {
                extras.addProperty("body", Crypto.desEncrypt(pushes.get(empCode).toString(), DES_YDT_PUSH));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            JsonObject o = new JsonObject();
            o.add("extras", extras);
            return ok(o);
        }, "business/ydtGetPush");
    }

    private static final String DES_YDT_PUSH = "<KEY_07>";

    private JsonObject older() {
        return data.getAsJsonObject("older");
    }

    /** The class_name of the channel type with this class_code, anywhere in the tree; "" if none. */
    private static String className(JsonArray types, String code) {
        for (JsonElement e : types) {
            JsonObject type = e.getAsJsonObject();
            if (code.equals(str(type, "class_code"))) return str(type, "class_name");
            String found = type.has("children") ? className(type.getAsJsonArray("children"), code) : "";
            if (!found.isEmpty()) return found;
        }
        return "";
    }

    private static String firstOf(JsonObject o, String... names) {
        for (String name : names) {
            if (!str(o, name).isEmpty()) return str(o, name);
        }
        return "";
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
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
        o.addProperty("storeMasterId", str(store, "masterId").isEmpty() ? str(store, "id") : str(store, "masterId"));
        o.addProperty("spreaderUserId", str(clerk, "id"));
        // "2": a cloud clerk; a partner clerk gets the page its login leads to
        o.addProperty("loginType", str(clerk, "userLoginType").isEmpty() ? "1" : str(clerk, "userLoginType"));
        if (!str(clerk, "redirectUrl").isEmpty()) o.addProperty("redirect_url", baseUrl() + str(clerk, "redirectUrl"));
        if (clerk.has("thirdPartyUserInfos")) o.add("thirdPartyUserInfos", clerk.get("thirdPartyUserInfos").deepCopy());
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
        if (store.has("latitude") || held("storeLocations").has(str(store, "id"))) o.addProperty("existsGpsInfo", true);
        o.addProperty("hasModules", data.getAsJsonObject("home").getAsJsonArray("business_list").size() > 0);
        // a clerk's code real-named since (工号实名) counts as real-named
        boolean named = afterSales().getAsJsonObject("empCodeRealnames").has(str(clerk, "empCode"));
        o.addProperty("realStatus", named ? "Y" : str(clerk, "realStatus"));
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
