package com.elnevel.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.lorritia.core.helper.DzgGlobal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the splash screen's REST set-up is answered by the stand-in server, then the app goes to login. */
@RunWith(RobolectricTestRunner.class)
public class StandInStartTest {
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

  @Test
  public void setUpCallsAreAnsweredAndTheAppGoesToLogin() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);

    Activity splash = Launcher.start().get();
    Launcher.find(splash, "同意").performClick();
    Launcher.idle();
    splash.findViewById(R.id.skip_btn).performClick();

    Intent next = null;
    for (int i = 0; i < 200 && next == null; i++) {
      Launcher.idle();
      next = shadowOf(splash).getNextStartedActivity();
      Thread.sleep(50);
    }
    assertNotNull("the app goes on to the login step", next);
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    // the map switch came from the server's data, not from the app's built-in default
    assertEquals("{\"75\":\"028\",\"81\":\"0812\",\"77\":\"1833\"}", DzgGlobal.get().getBaiduFormatCityCode());
  }
}
