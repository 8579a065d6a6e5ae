// Stand-in for the native signalling engine serphone (called from stubs/native/serphone.c): no media; login, calls and hang-up go to the stand-in call server (dzg.host), its answers come back as the engine's callbacks.
package standin.rtc;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class SerphoneEngine {
  /** Event codes of the engine's callbacks, as NativeCallBackHandler and NativeVoIPServiceImpl read them. */
  private static final int EVENT_CONNECT = 1;
  private static final int CALL_FAILED = 1;
  private static final int CALL_ALERTING = 3;
  private static final int CALL_ANSWERED = 4;
  private static final int CALL_PROCEEDING = 10;
  /** The call server could not be reached. */
  private static final int NO_SERVER = 171506;
  /** The signalling's round trip: a call's outcome comes this long after it was placed, as over a network. */
  private static final long SIGNALLING_MS = 500;

  private static final ExecutorService LINE = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "serphone-standin");
    t.setDaemon(true);
    return t;
  });
  private static final AtomicInteger SERIAL = new AtomicInteger();

  private static Object eventListener;
  private static String eventMethod;
  private static Object voipListener;
  private static String voipMethod;
  private static volatile String user = "";
  private static volatile String currentCall = "";

  private SerphoneEngine() {
  }

  public static void setCallBack(Object listener, String method, String signature) {
    eventListener = listener;
    eventMethod = method;
  }

  public static void setVoIPCallBack(Object listener, String method, String signature) {
    voipListener = listener;
    voipMethod = method;
  }

  public static String version() {
    return "standin";
  }

  /** Logs userId in at the call server; the outcome comes back as the connect event. */
  public static String connect(String userId, String token, String appKey) {
    int serial = SERIAL.incrementAndGet();
    LINE.execute(() -> {
      JSONObject answer = post("rtc/login", "userId", userId, "token", token, "appKey", appKey);
      int code = answer.optInt("code", NO_SERVER);
      if (code == 200) user = userId;
      event(eventListener, eventMethod, EVENT_CONNECT, answer.toString(), code, serial);
    });
    return "retvalue:0, serialNum:" + serial;
  }

  public static int disconnect() {
    String who = user;
    user = "";
    LINE.execute(() -> post("rtc/logout", "userId", who));
    return 0;
  }

  /** Places a call to callee; the call server answers it (proceeding, alerting, answered) or refuses it. */
  public static String makeCall(int type, String callee, String toThird) {
    String callId = UUID.randomUUID().toString().replace("-", "");
    currentCall = callId;
    LINE.execute(() -> {
      JSONObject answer = post("rtc/call", "callId", callId, "caller", user, "callee", callee,
          "type", String.valueOf(type));
      try {
        Thread.sleep(SIGNALLING_MS);
      } catch (InterruptedException e) {
        return;
      }
      int code = answer.optInt("code", NO_SERVER);
      if (code != 200) {
        currentCall = "";
        event(voipListener, voipMethod, CALL_FAILED, callId, answer.optString("message"), code);
        return;
      }
      String info = "{\"callid\":\"" + callId + "\",\"type\":" + type + "}";
      event(voipListener, voipMethod, CALL_PROCEEDING, info, "", 0);
      event(voipListener, voipMethod, CALL_ALERTING, info, "", 0);
      event(voipListener, voipMethod, CALL_ANSWERED, info, "", 0);
    });
    return callId;
  }

  public static int acceptCall(String callId, int type) {
    return callId != null && callId.equals(currentCall) ? 0 : -1;
  }

  public static int releaseCall(String callId, int reason) {
    if (callId == null || !callId.equals(currentCall)) return -1;
    currentCall = "";
    LINE.execute(() -> post("rtc/hangup", "callId", callId, "reason", String.valueOf(reason)));
    return 0;
  }

  public static String currentCall() {
    return currentCall;
  }

  private static void event(Object listener, String method, Object... args) {
    if (listener == null || method == null) return;
    for (Method m : listener.getClass().getMethods()) {
      if (m.getName().equals(method) && m.getParameterCount() == args.length) {
        try {
          m.invoke(listener, args);
        } catch (Exception e) {
          System.err.println("[serphone stand-in] " + method + " failed: " + e);
        }
        return;
      }
    }
  }

  /** POSTs the pairs as JSON to the call server; an empty object when it cannot be reached. */
  private static JSONObject post(String path, String... pairs) {
    String host = System.getProperty("dzg.host");
    if (host == null || host.trim().isEmpty()) host = System.getenv("DZG_HOST");
    if (host == null || host.trim().isEmpty()) return new JSONObject();
    HttpURLConnection conn = null;
    try {
      JSONObject body = new JSONObject();
      for (int i = 0; i + 1 < pairs.length; i += 2) body.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
      conn = (HttpURLConnection) new URL(host.trim().replaceAll("/+$", "") + "/" + path).openConnection();
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
      try (OutputStream out = conn.getOutputStream()) {
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
      }
      try (InputStream in = conn.getInputStream()) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
        return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
      }
    } catch (Exception e) {
      System.err.println("[serphone stand-in] " + path + ": " + e);
      return new JSONObject();
    } finally {
      if (conn != null) conn.disconnect();
    }
  }
}
