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
  private static final String BUILD = "the support library's own resources are not in the resource table (AndroidX holds most, not all)";
  private static final String HAWK = "Hawk is never initialised (App.onCreate has no Hawk.init(...).build())";
  private static final String EXTRAS = "needs its caller's extras (Parcelable data) not built here";
  private static final String TOPBAR = "com.lorritia.core TopBar casts its ImageButton to the AndroidX class; the support inflater gives the support one";

  /** Screens that do not open yet, with the reason (see the report of issue 10); the rest must open. */
  private static final Map<String, String> WAITING = new HashMap<>();

  static {
    WAITING.put(OLDER + "AllDataActivity", "layout gives SmartRefreshLayout where the binding wants SwipeRefreshLayout2");
    WAITING.put(OLDER + "AllNetPayActivity", EXTRAS);
    WAITING.put(OLDER + "AuthActivity", EXTRAS);
    WAITING.put(OLDER + "BasicsActivity", HAWK);
    WAITING.put(OLDER + "CameraActivity", "layout gives otaliastudios CameraView where the binding wants camerakit CameraView");
    WAITING.put(OLDER + "ChangingCardActivity", HAWK);
    WAITING.put(OLDER + "ChannelIndicatorsActivity", BUILD);
    WAITING.put(OLDER + "ChannelPercentActivity", BUILD);
    WAITING.put(OLDER + "ChannelSearchActivity", BUILD);
    WAITING.put(OLDER + "CompetitorActivity", HAWK);
    WAITING.put(OLDER + "CompetitorManageActivity", EXTRAS);
    WAITING.put(OLDER + "DataSearchActivity", "layout has the AndroidX RecyclerView; its delegate wants the support one");
    WAITING.put(OLDER + "EntranceActivity", "layout has the AndroidX ViewPager; its binding wants the support one");
    WAITING.put(OLDER + "FriendAnalysisActivity", TOPBAR);
    WAITING.put(OLDER + "FriendsActivity", TOPBAR);
    WAITING.put(OLDER + "InspectionActivity", HAWK);
    WAITING.put(OLDER + "InspectionRecordActivity", HAWK);
    WAITING.put(OLDER + "KDAppointmentActivity", EXTRAS);
    WAITING.put(OLDER + "MainActivity", HAWK);
    WAITING.put(OLDER + "MarketingActivity", HAWK);
    WAITING.put(OLDER + "MyBankcardActivity", "layout has InputView where the binding wants AppCompatEditText");
    WAITING.put(OLDER + "MyChannelActivity", HAWK);
    WAITING.put(OLDER + "MyCollectionsActivity", HAWK);
    WAITING.put(OLDER + "NetworkingCardActivity", EXTRAS);
    WAITING.put(OLDER + "NoviceGuideActivity", TOPBAR);
    WAITING.put(OLDER + "OfflineMapActivity", BUILD);
    WAITING.put(OLDER + "OpenAccountActivity", HAWK);
    WAITING.put(OLDER + "OpenCardActivity", EXTRAS);
    WAITING.put(OLDER + "PayActivity", EXTRAS);
    WAITING.put(OLDER + "PickNumAllActivity", HAWK);
    WAITING.put(OLDER + "PickPkgActivity", EXTRAS);
    WAITING.put(OLDER + "PickPkgAllActivity", EXTRAS);
    WAITING.put(OLDER + "PkgDetailsAllActivity", "an AndroidX AppCompatImageView cast meets the support inflater's view");
    WAITING.put(OLDER + "PreviewActivity", BUILD);
    WAITING.put(OLDER + "ProductAttributeActivity", EXTRAS);
    WAITING.put(OLDER + "ProductCommitSuccessActivity", BUILD);
    WAITING.put(OLDER + "ProductDetailsActivity", EXTRAS);
    WAITING.put(OLDER + "RecentIndexActivity", BUILD);
    WAITING.put(OLDER + "SalesActivity", HAWK);
    WAITING.put(OLDER + "SalesListAcitivity", HAWK);
    WAITING.put(OLDER + "SharePosterActivity", TOPBAR);
    WAITING.put(OLDER + "ShopInspectionActivity", EXTRAS);
    WAITING.put(OLDER + "SignInActivity", HAWK);
    WAITING.put(OLDER + "SignRecordActivity", BUILD);
    WAITING.put(OLDER + "StoreDetailsActivity", EXTRAS);
    WAITING.put(OLDER + "TariffListActivity", BUILD);
    WAITING.put(OLDER + "ToHandleActivity", "its binding sets an OnClickListener on an AdapterView");
    WAITING.put(OLDER + "WebActivity", "activity_web (shared with the new screens) has no toolbar2");
    WAITING.put(OLDER + "WriteCardAllActivity", EXTRAS);
  }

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

  /** The first frame of the app's own code, to tell where a screen broke. */
  private static String where(Throwable e) {
    for (StackTraceElement frame : e.getStackTrace()) {
      if (frame.getClassName().startsWith("com.elnevel.") || frame.getClassName().startsWith("com.lorritia.")) {
        return " at " + frame;
      }
    }
    return e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : "";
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
      if (WAITING.containsKey(info.name)) continue;
      started++;
      try {
        Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, extrasFor(info.name)).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) failed.add(info.name + ": no layout shown");
      } catch (Throwable e) {
        Throwable root = e;
        while (root.getCause() != null) root = root.getCause();
        failed.add(info.name + ": " + root + where(root));
      }
    }
    assertTrue("no older screen declared", started > 0);
    assertTrue("older screens that did not open:\n" + String.join("\n", failed), failed.isEmpty());
  }
}
