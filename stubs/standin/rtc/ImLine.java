// Stand-in for the IM server connection of com.melvera.coreim (its msync transport is not in the tree): login, sending and fetching messages go to the stand-in IM server (dzg.host) as JSON posts.
package standin.rtc;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class ImLine {
  private ImLine() {
  }

  /** Logs user in; the answer holds code (200 on success), message and the session token. */
  public static JSONObject login(String appKey, String user, String password) {
    return post("im/login", new JSONObject(), "appKey", appKey, "user", user, "password", password);
  }

  public static JSONObject logout(String token) {
    return post("im/logout", new JSONObject(), "token", token);
  }

  /** Sends one message (msgId, to, text, ext); the answer holds code and message. */
  public static JSONObject send(String token, String msgId, String to, String text, JSONObject ext) {
    JSONObject body = new JSONObject();
    try {
      body.put("ext", ext == null ? new JSONObject() : ext);
    } catch (Exception ignored) {
      // keys are never null
    }
    return post("im/send", body, "token", token, "msgId", msgId, "to", to, "text", text);
  }

  /** The messages waiting for the session: code (200 while the session lasts) and messages (msgId, from, to, text, ext each). */
  public static JSONObject fetch(String token) {
    return post("im/fetch", new JSONObject(), "token", token);
  }

  private static JSONObject post(String path, JSONObject body, String... pairs) {
    String host = System.getProperty("dzg.host");
    if (host == null || host.trim().isEmpty()) host = System.getenv("DZG_HOST");
    if (host == null || host.trim().isEmpty()) return new JSONObject();
    HttpURLConnection conn = null;
    try {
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
      System.err.println("[im stand-in] " + path + ": " + e);
      return new JSONObject();
    } finally {
      if (conn != null) conn.disconnect();
    }
  }
}
