package com.elnevel.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;
import com.elnevel.sell.ui.modules.opencard.OpenCardActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the main screen after the clerk logged in: module grid, a module's screen, the me tab and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  private static final Path DATA = Paths.get("stubs/standin/server/data.json");
  private static StandInServer server;
  private static JsonObject data;

  @BeforeClass
  public static void startServer() throws Exception {
    data = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
    Path dir = Files.createTempDirectory("dzg-standin");
    server = new StandInServer(0, DATA, dir.resolve("keys.properties"), dir.resolve("state.json"));
    server.start();
    System.setProperty("dzg.host", server.baseUrl());
    System.setProperty("dzg.keys", server.keysFile().toString());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
    System.clearProperty("dzg.host");
    System.clearProperty("dzg.keys");
  }

  @Before
  public void onWifi() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
  }

  /** Runs the main thread while the server answers, until the condition holds (about 10 s at most). */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Launcher.idle();
      Thread.sleep(50);
    }
  }

  /** The next activity this one starts, once the server has answered; null if none. */
  private static Intent next(Activity activity) throws InterruptedException {
    Intent[] next = new Intent[1];
    await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
    return next[0];
  }

  /** From the launcher through login as the server's clerk (办理 mode) to the main screen the login starts. */
  private static Activity logIn() throws Exception {
    Activity splash = Launcher.start().get();
    Launcher.find(splash, "同意").performClick();
    Launcher.idle();
    splash.findViewById(R.id.skip_btn).performClick();
    Intent intent = next(splash);
    assertNotNull("the app goes on to the login step", intent);
    assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

    Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    JsonObject clerk = data.getAsJsonArray("clerks").get(0).getAsJsonObject();
    ((EditText) login.findViewById(R.id.phone_edit)).setText(clerk.get("phone").getAsString());
    ((EditText) login.findViewById(R.id.password_edit)).setText(clerk.get("password").getAsString());
    ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
    login.findViewById(R.id.password_to_bl).performClick(); // 办理 mode: the handle tab with the module grid
    Launcher.idle();
    login.findViewById(R.id.login_btn).performClick();
    Intent main = next(login);
    assertNotNull("the login goes on: " + Launcher.texts(login), main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    Launcher.idle();
    return activity;
  }

  /** The server's home grid: its groups, each with the names of its modules. */
  private static JsonArray groups() {
    return data.getAsJsonObject("home").getAsJsonArray("business_list");
  }

  private static List<String> moduleNames(JsonElement group) {
    List<String> names = new ArrayList<>();
    for (JsonElement theme : group.getAsJsonObject().getAsJsonArray("themes")) {
      names.add(theme.getAsJsonObject().get("name").getAsString());
    }
    return names;
  }

  /** Taps the text as a person does: the nearest view that reacts to taps gets the click. */
  private static void tap(View view) {
    View target = view;
    while (!target.isClickable() && target.getParent() instanceof View) {
      ViewParent parent = target.getParent();
      target = (View) parent;
    }
    target.performClick();
  }

  @Test
  public void handleTabShowsTheServersModuleGrid() throws Exception {
    Activity main = logIn();
    for (JsonElement group : groups()) {
      String groupName = group.getAsJsonObject().get("groupName").getAsString();
      await(() -> Launcher.find(main, groupName) != null);
      TextView tab = Launcher.find(main, groupName);
      assertNotNull("group " + groupName + " shows: " + Launcher.texts(main), tab);
      tap(tab);
      List<String> names = moduleNames(group);
      await(() -> Launcher.texts(main).containsAll(names));
      List<String> texts = Launcher.texts(main);
      for (String name : names) {
        assertTrue("module " + name + " of " + groupName + " shows: " + texts, texts.contains(name));
      }
    }
  }

  @Test
  public void tappingAModuleOpensItsScreen() throws Exception {
    Activity main = logIn();
    await(() -> Launcher.find(main, "实名开卡") != null);
    TextView module = Launcher.find(main, "实名开卡");
    assertNotNull("the module shows: " + Launcher.texts(main), module);
    tap(module);
    Intent started = next(main);
    assertNotNull("the module opens a screen: " + Launcher.texts(main), started);
    assertEquals(OpenCardActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("dzg://smkk", started.getStringExtra("module_remark"));
  }

  @Test
  public void meTabShowsTheClerkAndLogsOut() throws Exception {
    Activity main = logIn();
    String name = data.getAsJsonArray("clerks").get(0).getAsJsonObject().get("name").getAsString();
    ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_user);
    await(() -> Launcher.texts(main).stream().anyMatch(text -> text.contains(name)));
    assertTrue("the clerk shows: " + Launcher.texts(main),
        Launcher.texts(main).stream().anyMatch(text -> text.contains(name)));

    main.findViewById(R.id.exit_login_btn).performClick();
    await(() -> Launcher.find(main, "确定") != null);
    TextView confirm = Launcher.find(main, "确定");
    assertNotNull("the logout asks first: " + Launcher.texts(main), confirm);
    tap(confirm);
    Intent login = next(main);
    assertNotNull("logging out goes on: " + Launcher.texts(main), login);
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
  }
}
