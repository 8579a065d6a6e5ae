package com.elnevel.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;
import com.elnevel.sell.ui.modules.simcard.ChoosePkgsActivity;
import com.elnevel.sell.ui.modules.simcard.physicalcard.PhysicalCardActivity;
import com.elnevel.sell.ui.modules.simcard.physicalcard.PhysicalCardPhonePoolActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorritia.core.provider.prefs.UserPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, first step: the number pool of 选号入网 lists the server's numbers; a sold number is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a common phone screen: the whole first page of numbers shows
public class SimSaleTest {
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

    // the clerk last logged in 办理 mode (switching mode on the login screen loops between its two mode groups)
    UserPrefs.setLoginMode("1");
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

  /** Taps the text as a person does: the nearest view that reacts to taps gets the click. */
  private static void tap(View view) {
    View target = view;
    while (!target.isClickable() && target.getParent() instanceof View) {
      target = (View) target.getParent();
    }
    target.performClick();
  }

  /** Logs in, opens 选号入网, goes on with the write-card choice and waits for the server's numbers. */
  private static Activity phonePool() throws Exception {
    Activity main = logIn();
    await(() -> Launcher.find(main, "选号入网") != null);
    TextView module = Launcher.find(main, "选号入网");
    assertNotNull("the module shows: " + Launcher.texts(main), module);
    tap(module);
    Intent started = next(main);
    assertNotNull("the module opens a screen: " + Launcher.texts(main), started);
    assertEquals(PhysicalCardActivity.class.getName(), started.getComponent().getClassName());

    Activity physical = Robolectric.buildActivity(PhysicalCardActivity.class, started).setup().get();
    Launcher.idle();
    physical.findViewById(R.id.execute_btn).performClick();
    Intent pool = next(physical);
    assertNotNull("the write-card choice goes on: " + Launcher.texts(physical), pool);
    assertEquals(PhysicalCardPhonePoolActivity.class.getName(), pool.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(PhysicalCardPhonePoolActivity.class, pool).setup().get();
    String first = data.getAsJsonArray("numbers").get(0).getAsJsonObject().get("PHONE_NO").getAsString();
    await(() -> Launcher.find(activity, first) != null);
    return activity;
  }

  /** The number's row in the pool, scrolling the list down as a person does until it shows; null if none. */
  private static TextView number(Activity pool, String phone) {
    TextView found = Launcher.find(pool, phone);
    RecyclerView list = pool.findViewById(R.id.recycler_view);
    for (int i = 0; found == null && i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      Launcher.idle();
      found = Launcher.find(pool, phone);
    }
    return found;
  }

  @Test
  public void poolShowsTheServersNumbersAndAFreeOneGoesOnToPackages() throws Exception {
    Activity pool = phonePool();
    for (JsonElement number : data.getAsJsonArray("numbers")) {
      String phone = number.getAsJsonObject().get("PHONE_NO").getAsString();
      assertNotNull("number " + phone + " shows: " + Launcher.texts(pool), number(pool, phone));
    }

    String free = data.getAsJsonArray("numbers").get(0).getAsJsonObject().get("PHONE_NO").getAsString();
    tap(number(pool, free));
    Launcher.idle();
    pool.findViewById(R.id.select_btn).performClick();
    Intent pkgs = next(pool);
    assertNotNull("the reserved number goes on: " + Launcher.texts(pool), pkgs);
    assertEquals(ChoosePkgsActivity.class.getName(), pkgs.getComponent().getClassName());
  }

  @Test
  public void aSoldNumberIsRefusedWithTheServersMessage() throws Exception {
    Activity pool = phonePool();
    Map.Entry<String, JsonElement> sold = data.getAsJsonObject("soldNumbers").entrySet().iterator().next();
    String message = sold.getValue().getAsString();
    TextView number = number(pool, sold.getKey());
    assertNotNull("the pool lists " + sold.getKey() + ": " + Launcher.texts(pool), number);
    tap(number);
    Launcher.idle();
    pool.findViewById(R.id.select_btn).performClick();
    await(() -> Launcher.texts(pool).stream().anyMatch(text -> text.contains(message)));
    assertTrue("the server's message shows: " + Launcher.texts(pool),
        Launcher.texts(pool).stream().anyMatch(text -> text.contains(message)));
    assertEquals(null, shadowOf(pool).getNextStartedActivity());
  }
}
