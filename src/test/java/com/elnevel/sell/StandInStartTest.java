package com.elnevel.sell;

import android.app.Activity;
import android.content.Intent;

import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.lorritia.core.helper.DzgGlobal;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The splash screen's REST set-up is answered by the stand-in server, then the app goes to login. */
@RunWith(RobolectricTestRunner.class)
public class StandInStartTest {
  @BeforeClass
  public static void startServer() throws Exception {
    StandIn.start();
  }

  @AfterClass
  public static void stopServer() {
    StandIn.stop();
  }

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void setUpCallsAreAnsweredAndTheAppGoesToLogin() throws Exception {
    Launcher.onWifi();

    Activity splash = Launcher.start().get();
    Launcher.find(splash, "同意").performClick();
    Launcher.idle();
    splash.findViewById(R.id.skip_btn).performClick();

    Intent next = Launcher.next(splash);
    assertNotNull("the app goes on to the login step", next);
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    // the map switch came from the server's data, not from the app's built-in default
    assertEquals("{\"75\":\"028\",\"81\":\"0812\",\"77\":\"1833\"}", DzgGlobal.get().getBaiduFormatCityCode());
  }
}
