package com.elnevel.sell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, with the launch intent. */
public final class Launcher {
  private Launcher() {
  }

  public static ActivityController<? extends Activity> start() {
    Context context = RuntimeEnvironment.getApplication();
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

  private static TextView find(View view, String text) {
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
