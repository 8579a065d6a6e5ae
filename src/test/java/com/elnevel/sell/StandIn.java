package com.elnevel.sell;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity;
import com.lorritia.core.provider.prefs.UserPrefs;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;
import java.util.function.Supplier;

import standin.server.StandInServer;

import static com.elnevel.sell.Launcher.await;
import static com.elnevel.sell.Launcher.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server (stubs/standin/server) for the tests: a test class starts it before its tests on a fresh copy
 * of data.json and stops it after them; the app is pointed at it by the system properties dzg.host and dzg.keys.
 */
public final class StandIn {
  /** The server's seed. */
  public static final Path DATA = Paths.get("stubs/standin/server/data.json");
  /** The running server. */
  public static StandInServer server;
  /** The server's folder: its keys, its state file and what it was sent (uploads). */
  public static Path dir;
  /** The server's state file: what it holds now. */
  public static Path state;
  /** The seed as the server got it at start(). */
  public static JsonObject data;

  private StandIn() {
  }

  /** Starts the server on the seed in a fresh folder and points the app at it. */
  public static void start() throws Exception {
    start(null);
  }

  /** Starts the server as start() does, holding what `earlier` gives (what it kept from an earlier visit); `data` is read before. */
  public static void start(Supplier<JsonObject> earlier) throws Exception {
    data = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
    dir = Files.createTempDirectory("dzg-standin");
    state = dir.resolve("state.json");
    if (earlier != null) {
      Files.write(state, earlier.get().toString().getBytes(StandardCharsets.UTF_8));
    }
    server = new StandInServer(0, DATA, dir.resolve("keys.properties"), state);
    server.start();
    System.setProperty("dzg.host", server.baseUrl());
    System.setProperty("dzg.keys", server.keysFile().toString());
  }

  /** Stops the server; the app is no longer pointed at it. */
  public static void stop() {
    server.stop();
    System.clearProperty("dzg.host");
    System.clearProperty("dzg.keys");
  }

  /** The server starts again on its port and keys, from this seed and with nothing it had issued before. */
  public static void restart(Path seed) throws Exception {
    int port = server.port();
    Path keys = server.keysFile();
    server.stop();
    dir = Files.createTempDirectory("dzg-standin");
    state = dir.resolve("state.json");
    server = new StandInServer(port, seed, keys, state);
    server.start();
  }

  /** A seed with these changes, in a file of its own. */
  public static Path seedWith(Consumer<JsonObject> change) throws Exception {
    JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
    change.accept(seed);
    Path file = Files.createTempDirectory("dzg-data").resolve("data.json");
    Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /** What the server holds now (its state file); empty while it cannot be read. */
  public static JsonObject held() {
    try {
      return JsonParser.parseString(new String(Files.readAllBytes(state), StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (Exception e) {
      return new JsonObject();
    }
  }

  /** From the launcher through the privacy dialog and the guide: the app's intent for the login step. */
  public static Intent toLogin() throws InterruptedException {
    Activity splash = Launcher.start().get();
    await(() -> Launcher.find(splash, "同意") != null);
    assertNotNull("the privacy terms are asked: " + Launcher.texts(splash), Launcher.find(splash, "同意"));
    Launcher.find(splash, "同意").performClick();
    Launcher.idle();
    splash.findViewById(R.id.skip_btn).performClick();
    Intent intent = next(splash);
    assertNotNull("the app goes on to the login step", intent);
    assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    return intent;
  }

  /**
   * From the launcher to the login screen, the server's clerk's number typed in.
   *
   * @param lastMode the login mode the app kept from the clerk's last login ("1": 办理), or null for none
   */
  public static Activity loginScreen(String lastMode) throws InterruptedException {
    Intent intent = toLogin();
    if (lastMode != null) {
      UserPrefs.setLoginMode(lastMode);
    }
    Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    JsonObject clerk = data.getAsJsonArray("clerks").get(0).getAsJsonObject();
    ((EditText) login.findViewById(R.id.phone_edit)).setText(clerk.get("phone").getAsString());
    return login;
  }

  /** From the launcher through login as the server's clerk (办理 mode) to the main screen the login starts. */
  public static Activity logIn() throws InterruptedException {
    return logIn(null, true);
  }

  /**
   * From the launcher through login as the server's clerk to the main screen the login starts.
   *
   * @param lastMode the login mode the app kept from the clerk's last login ("1": 办理), or null for none
   * @param handle whether the clerk picks 办理 mode (the handle tab with the module grid) on the login screen
   */
  public static Activity logIn(String lastMode, boolean handle) throws InterruptedException {
    Activity login = loginScreen(lastMode);
    JsonObject clerk = data.getAsJsonArray("clerks").get(0).getAsJsonObject();
    ((EditText) login.findViewById(R.id.password_edit)).setText(clerk.get("password").getAsString());
    ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
    if (handle) {
      login.findViewById(R.id.password_to_bl).performClick();
    }
    Launcher.idle();
    login.findViewById(R.id.login_btn).performClick();
    Intent main = next(login);
    assertNotNull("the login goes on: " + Launcher.texts(login), main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    Launcher.idle();
    return activity;
  }

  /**
   * The customer signs on the sign screen the intent opens, for the portrait check with this secret: once the screen
   * has the server's sign order, the page hands the order's signature number back; 电子签名成功 is confirmed.
   */
  public static Activity signs(Intent signing, String secret) throws Exception {
    Activity sign = Robolectric.buildActivity(ElectronicSignActivity.class, signing).setup().get();
    JsonObject[] order = new JsonObject[1];
    await(() -> (order[0] = signOrder(secret)) != null);
    assertNotNull("the server opens a sign order for the checked portrait: " + Launcher.texts(sign), order[0]);
    android.webkit.WebView page = sign.findViewById(R.id.web_view);
    await(() -> shadowOf(page).getLastLoadedUrl() != null); // the screen has taken the order's answer
    Object client = shadowOf(page).getJavascriptInterface("client");
    client.getClass().getMethod("signatureResults", String.class)
        .invoke(client, "{\"code\":0,\"ser_num\":\"" + order[0].get("ser_num").getAsString() + "\"}");
    await(() -> Launcher.shows(sign, "电子签名成功"));
    Launcher.confirm(sign);
    return sign;
  }

  /** The sign order the server opened for the passed portrait check, or null. */
  private static JsonObject signOrder(String secret) {
    JsonObject state = held();
    if (!state.has("signs")) return null;
    for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : state.getAsJsonObject("signs").entrySet()) {
      com.google.gson.JsonElement kept = e.getValue().getAsJsonObject().get("secret"); // a whole order's sign has none
      if (kept != null && secret.equals(kept.getAsString())) return e.getValue().getAsJsonObject();
    }
    return null;
  }
}
