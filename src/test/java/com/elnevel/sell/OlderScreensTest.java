package com.elnevel.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Issue 10: each older screen, started from its manifest entry, opens and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
  private static final String OLDER = "com.elnevel.sell.ui.activitys.";

  /** The extras a screen reads and closes without, as its callers pass them. */
  private static Intent extrasFor(String name) {
    Map<String, Intent> needs = new HashMap<>();
    needs.put(OLDER + "DataPkgWebActivity", new Intent().putExtra("web_url", "about:blank"));
    needs.put(OLDER + "ModifyRealNameActivity",
        new Intent().putExtra("phone_number", "13800000000").putExtra("extra", "2020-01-01"));
    needs.put(OLDER + "TerminalOrderDetailActivity", new Intent().putExtra("id", "1"));
    Intent intent = needs.get(name);
    return intent != null ? intent : new Intent();
  }

  @Test
  public void eachOlderScreenOpensWithItsLayout() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    ActivityInfo[] declared = context.getPackageManager()
        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
    List<String> failed = new ArrayList<>();
    int started = 0;
    for (ActivityInfo info : declared) {
      if (!info.name.startsWith(OLDER) || info.name.indexOf('.', OLDER.length()) >= 0) continue;
      started++;
      try {
        Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, extrasFor(info.name)).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) failed.add(info.name + ": no layout shown");
      } catch (Throwable e) {
        Throwable root = e;
        while (root.getCause() != null) root = root.getCause();
        failed.add(info.name + ": " + root);
      }
    }
    assertTrue("no older screen declared", started > 0);
    assertTrue("older screens that did not open:\n" + String.join("\n", failed), failed.isEmpty());
  }
}
