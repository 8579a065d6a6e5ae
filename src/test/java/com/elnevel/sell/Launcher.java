package com.elnevel.sell;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.lorritia.core.provider.pagergrid.PagerGridLayoutManager;
import com.lorritia.core.provider.location.LocationMode;
import com.lorritia.core.provider.location.RxLocation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, with the launch intent; and what the
 * tests do on its screens as a person does (read, tap, wait for the server's answer).
 */
public final class Launcher {
  /** The app's RxJava work (both generations) running now: requests in flight, answers handed on. */
  private static final AtomicInteger RUNNING = new AtomicInteger();
  /** The application of the test that last started the app. */
  private static Application started;

  static {
    io.reactivex.rxjava3.plugins.RxJavaPlugins.setScheduleHandler(Launcher::counted);
    io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(Launcher::counted);
  }

  private Launcher() {
  }

  private static Runnable counted(Runnable work) {
    return () -> {
      RUNNING.incrementAndGet();
      try {
        work.run();
      } finally {
        RUNNING.decrementAndGet();
      }
    };
  }

  /**
   * Robolectric keeps the process between tests: an earlier test's requests still in flight would be sent with this
   * test's (empty) session and their answers handled on this test's screens. At a test's first start of the app they
   * end first, and what they showed (toasts, dialogs, started screens) is dropped, as a new process starts without.
   */
  private static void endEarlierWork(Application app) {
    if (app == started) {
      return;
    }
    started = app;
    try {
      endWork();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    ShadowToast.reset();
    ShadowDialog.reset();
    while (shadowOf(app).getNextStartedActivity() != null) {
      // dropped
    }
  }

  /**
   * Lets the app's RxJava work still running end (requests in flight, their answers handed on). Each test calls it at
   * its end too: an answer handed on after Robolectric has reset the main looper would otherwise run in the next
   * test's set-up, on views whose application is gone.
   */
  public static void endWork() throws InterruptedException {
    int[] quiet = {0};
    await(() -> (quiet[0] = RUNNING.get() == 0 ? quiet[0] + 1 : 0) >= 3);
  }

  public static ActivityController<? extends Activity> start() {
    Context context = RuntimeEnvironment.getApplication();
    endEarlierWork(RuntimeEnvironment.getApplication());
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    try {
      Class<? extends Activity> activity =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
      // a person reads the screen a moment before tapping (the app's buttons drop taps within ~1 s of each other)
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      return controller;
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Lets the main thread run what is due within the next half second (animations, posted work). */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  /** The phone is on Wi-Fi. */
  public static void onWifi() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
  }

  /**
   * Robolectric gives each test a new Application but keeps static fields: the location managers an earlier test
   * made (and RxLocation's map mode) still hold that test's Application and its LocationManager, so they never see
   * this test's fix. Starts them as a new process does.
   */
  public static void freshLocationManagers() throws Exception {
    for (String name : new String[] {"AMapLocation", "BaiduLocation"}) {
      Field instance = Class.forName("com.lorritia.core.provider.location." + name).getDeclaredField("sINSTANCE");
      instance.setAccessible(true);
      instance.set(null, null);
    }
    Field mode = RxLocation.class.getDeclaredField("sClientMode");
    mode.setAccessible(true);
    mode.set(null, LocationMode.BAIDU);
  }

  /**
   * The app's event bus is a static as well: the screens of an earlier test (never destroyed) stay subscribed. The
   * 青春卡 tab's older real-name widget took a later sale's signature answer as its own (the app's record of the
   * screen awaiting an answer still named that tab) and started its endless tip pulse again, so the main looper was
   * never idle. A new process starts with an empty bus.
   */
  public static void freshEventBus() throws Exception {
    Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
    bus.setAccessible(true);
    bus.set(null, null);
  }

  /**
   * Android's animation clock keeps, per thread, the last time it reported; while a frame runs it answers no earlier
   * than that. Robolectric starts each test's clock afresh, so after a test whose clock went further the pagers'
   * scrolls stood still until the clock caught up (the 实名开卡 tabs never settled on the tab picked). A new process
   * starts with the clock's own time.
   */
  public static void freshAnimationClock() {
    android.view.animation.AnimationUtils.currentAnimationTimeMillis(); // outside a frame: notes the clock's time
  }

  /** Runs the main thread while the server answers, until the condition holds (about 10 s at most). */
  public static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      idle();
      Thread.sleep(50);
    }
  }

  /**
   * Waits this long on the real clock (a button throttled by RxJava takes one tap in such a window), then until
   * RxJava's computation threads have run all that fell due by then, so the window is over however busy the machine.
   */
  public static void pause(long millis) throws InterruptedException {
    Thread.sleep(millis);
    int loops = 2 * Runtime.getRuntime().availableProcessors();
    java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(2 * loops);
    for (int i = 0; i < loops; i++) {
      io.reactivex.rxjava3.core.Scheduler.Worker worker = io.reactivex.rxjava3.schedulers.Schedulers.computation().createWorker();
      worker.schedule(() -> { ran.countDown(); worker.dispose(); });
      io.reactivex.Scheduler.Worker older = io.reactivex.schedulers.Schedulers.computation().createWorker();
      older.schedule(() -> { ran.countDown(); older.dispose(); });
    }
    ran.await();
  }

  /** The next activity this one starts, once the server has answered; null if none. */
  public static Intent next(Activity activity) throws InterruptedException {
    Intent[] next = new Intent[1];
    await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
    return next[0];
  }

  /** The next activity the app starts, from any screen or from the application; null if none within about 10 s. */
  public static Intent started() throws InterruptedException {
    Intent[] next = new Intent[1];
    await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return next[0];
  }

  /**
   * On the main screen the clerk logged in to (办理 mode): taps the module tile of this name in the grid (its group's tab first, as
   * the server's seed groups it) and opens the screen the app starts for it, of this class.
   */
  public static <T extends Activity> T tile(Activity main, String name, Class<T> screen) throws InterruptedException {
    for (JsonElement group : StandIn.data.getAsJsonObject("home").getAsJsonArray("business_list")) {
      for (JsonElement theme : group.getAsJsonObject().getAsJsonArray("themes")) {
        if (name.equals(theme.getAsJsonObject().get("name").getAsString())) {
          tapText(main, group.getAsJsonObject().get("groupName").getAsString());
        }
      }
    }
    View grid = main.findViewById(R.id.view_pager) != null ? main.findViewById(R.id.view_pager) : main.getWindow().getDecorView();
    TextView tile = findTile(grid, name);
    assertNotNull(name + " shows: " + texts(main), tile);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    tap(findTile(grid, name));
    Intent intent = next(main);
    assertNotNull(name + " opens a screen: " + texts(main), intent);
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(screen, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a moment to read it (throttled buttons)
    return activity;
  }

  /**
   * The module tile of this name in the grid, once the server's modules show. The grid lays out only the page in
   * view (ten tiles a page on a phone): while the tile is not there, its pages are swiped on, back to the first after
   * the last, as a person looks for it. Null if it shows on no page within about 10 s.
   */
  public static TextView findTile(View grid, String name) throws InterruptedException {
    await(() -> find(grid, name) != null || swipeOn(grid));
    return find(grid, name);
  }

  /** Swipes each paged module grid under the view to its next page (the first after the last); always false. */
  private static boolean swipeOn(View view) {
    if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() instanceof PagerGridLayoutManager) {
      RecyclerView pages = (RecyclerView) view;
      View first = pages.getChildAt(0);
      int at = first == null ? -1 : pages.getChildAdapterPosition(first);
      pages.scrollBy(pages.getWidth(), 0);
      View now = pages.getChildAt(0);
      if (now != null && pages.getChildAdapterPosition(now) == at) {
        pages.scrollToPosition(0);
      }
    } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        swipeOn(((ViewGroup) view).getChildAt(i));
      }
    }
    return false;
  }

  /** The text of the latest toast: the app's toasts carry it in their styled view. */
  public static String toastText() {
    Toast toast = ShadowToast.getLatestToast();
    if (toast == null) {
      return null;
    }
    CharSequence text = ShadowToast.getTextOfLatestToast();
    if (text == null && toast.getView() instanceof TextView) {
      text = ((TextView) toast.getView()).getText();
    } else if (text == null && toast.getView() != null) {
      View message = toast.getView().findViewById(android.R.id.message);
      text = message instanceof TextView ? ((TextView) message).getText() : null;
    }
    return text == null ? null : text.toString();
  }

  /** Taps the view as a person does: the nearest view that reacts to taps gets the click. */
  public static void tap(View view) {
    View target = view;
    while (!target.isClickable() && target.getParent() instanceof View) {
      target = (View) target.getParent();
    }
    target.performClick();
  }

  /** Waits for the text on the screen (activity or dialog over it) and taps it. */
  public static void tapText(Activity activity, String text) throws InterruptedException {
    await(() -> find(activity, text) != null);
    TextView view = find(activity, text);
    assertNotNull(text + " shows: " + texts(activity), view);
    idle();
    tap(view);
    idle();
  }

  /** Confirms the dialog over the screen. */
  public static void confirm(Activity activity) throws InterruptedException {
    await(() -> find(activity, "确认") != null || find(activity, "确定") != null);
    tapText(activity, find(activity, "确认") != null ? "确认" : "确定");
  }

  /** Whether a shown text holds this text (list rows show it with their time and actions). */
  public static boolean shows(Activity activity, String text) {
    return texts(activity).stream().anyMatch(shown -> shown.contains(text));
  }

  /** The shown dialog on top of the activity, or null. */
  public static Dialog dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  /** The window roots a person sees: the activity, then a shown dialog over it. */
  public static List<View> screen(Activity activity) {
    List<View> roots = new ArrayList<>();
    roots.add(activity.getWindow().getDecorView());
    Dialog dialog = dialog();
    if (dialog != null) {
      roots.add(dialog.getWindow().getDecorView());
    }
    return roots;
  }

  /** The texts of the shown text views, in layout order. */
  public static List<String> texts(Activity activity) {
    List<String> texts = new ArrayList<>();
    for (View root : screen(activity)) {
      collect(root, texts);
    }
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }

  /** The shown text view with this text, or null. */
  public static TextView find(Activity activity, String text) {
    for (View root : screen(activity)) {
      TextView found = find(root, text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The shown text view with this text under this view, or null. */
  public static TextView find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView found = find(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Draws the screen (activity, then a shown dialog) into a PNG file. */
  public static void screenshot(Activity activity, File file) throws IOException {
    View decor = activity.getWindow().getDecorView();
    int width = Math.max(decor.getWidth(), 1), height = Math.max(decor.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    for (View root : screen(activity)) {
      root.draw(canvas);
    }
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
