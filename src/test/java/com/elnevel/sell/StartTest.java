package com.elnevel.sell;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elnevel.sell.ui.modules.main.SplashActivity;
import com.obmemex.shared.helper.prefs.SpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the start from the launcher, with the privacy agreement on the first start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Before
  public void onWifi() {
    Launcher.onWifi();
  }

  @After
  public void endTheTestsWork() throws InterruptedException {
    Launcher.endWork();
  }

  @Test
  public void firstStartAgreeStoresTheFlagAndShowsTheGuide() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof App);
    Activity splash = Launcher.start().get();
    assertTrue(splash instanceof SplashActivity);
    TextView agree = Launcher.find(splash, "同意");
    assertNotNull("the privacy agreement dialog shows", agree);
    assertNotNull(Launcher.find(splash, "不同意并退出"));

    agree.performClick();
    Launcher.idle();

    assertTrue(SpHelper.getBoolean("agree_privacy"));
    View guide = splash.findViewById(R.id.guide_pager);
    assertNotNull("the guide pages show", guide);
    assertEquals(View.VISIBLE, guide.getVisibility());
    assertFalse(splash.isFinishing());
  }

  @Test
  public void disagreeClosesTheApp() {
    Activity splash = Launcher.start().get();
    Launcher.find(splash, "不同意并退出").performClick();
    Launcher.idle();

    assertTrue(splash.isFinishing());
    assertFalse(SpHelper.getBoolean("agree_privacy"));
  }

  @Test
  public void secondStartDoesNotAskAgain() {
    Launcher.find(Launcher.start().get(), "同意").performClick();
    Launcher.idle();

    Activity second = Launcher.start().get();
    assertNull(Launcher.find(second, "不同意并退出"));
  }
}
