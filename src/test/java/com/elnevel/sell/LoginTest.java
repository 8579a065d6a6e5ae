package com.elnevel.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.main.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4, job 1: the clerk logs in with phone and password against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  private static final String REFUSAL = "账号或密码错误";
  private static StandInServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    Path dir = Files.createTempDirectory("dzg-standin");
    server = new StandInServer(0, Paths.get("stubs/standin/server/data.json"),
        dir.resolve("keys.properties"), dir.resolve("state.json"));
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

  /** The next activity this one starts, once the server has answered; null if none. */
  private static Intent next(Activity activity) throws InterruptedException {
    Intent next = null;
    for (int i = 0; i < 200 && next == null; i++) {
      Launcher.idle();
      next = shadowOf(activity).getNextStartedActivity();
      Thread.sleep(50);
    }
    return next;
  }

  /** From the launcher through the privacy dialog and the guide to the login screen; types the clerk's phone and this password and taps login. */
  private static Activity logIn(String password) throws Exception {
    Activity splash = Launcher.start().get();
    Launcher.find(splash, "同意").performClick();
    Launcher.idle();
    splash.findViewById(R.id.skip_btn).performClick();
    Intent intent = next(splash);
    assertNotNull("the app goes on to the login step", intent);
    assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

    Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    ((EditText) login.findViewById(R.id.phone_edit)).setText("13800000001");
    ((EditText) login.findViewById(R.id.password_edit)).setText(password);
    ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
    Launcher.idle();
    login.findViewById(R.id.login_btn).performClick();
    return login;
  }

  private static boolean refusalShows(Activity login) {
    return Launcher.texts(login).stream().anyMatch(text -> text.startsWith(REFUSAL));
  }

  @Test
  public void clerkLogsInAndReachesTheMainScreen() throws Exception {
    Activity login = logIn("Dzg@123456");
    Intent main = next(login);
    assertNotNull("the login goes on: " + Launcher.texts(login), main);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
  }

  @Test
  public void wrongPasswordShowsTheServersMessage() throws Exception {
    Activity login = logIn("Wrong@123456");
    for (int i = 0; i < 200 && !refusalShows(login); i++) {
      Launcher.idle();
      Thread.sleep(50);
    }
    assertTrue("the server's refusal shows: " + Launcher.texts(login), refusalShows(login));
  }
}
