package com.lorritia.core.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dylanc.activityresult.launcher.StartActivityLauncher;

public class ActivityHelper {


  /**
   * Start an Activity corresponding to a fragment without result.
   *
   * @param fragment context the Fragment that will call to startActivity()
   * @param clx class of Activity to start
   */
  public static void go(Fragment fragment, Class<? extends Activity> clx) {
    go(fragment, clx, null);
  }

  /**
   * Turn to the activity corresponding to the carry parameters.
   *
   * @param fragment context the Fragment that will call to startActivity() or startActivityForResult()
   * @param clx target class of activity.
   * @param extras extra params as bundle.
   */
  public static void go(Fragment fragment, Class<? extends Activity> clx, Bundle extras) {
    go(fragment, clx, extras, -1);
  }

  /**
   * Turn to the activity corresponding to the carry parameters.
   *
   * @param fragment context the Fragment that will call to startActivity() or startActivityForResult()
   * @param clx target class of activity.
   * @param extras extra params as bundle.
   * @param requestCode requestCode
   */
  public static void go(Fragment fragment, Class<? extends Activity> clx, Bundle extras, int requestCode) {
    go(fragment, clx, requestCode, extras, false);
  }

  /**
   * turn to the corresponding activity.
   *
   * @param fragment context the Fragment that will call to startActivity() or startActivityForResult()
   * @param clx target class of activity.
   * @param finish whether finish activities
   * @param requestCode requestCode for fragment's method onActivityResult()
   * @param extras extra params as bundle.
   */
  public static void go(Fragment fragment, Class<? extends Activity> clx, int requestCode,
                        Bundle extras, boolean finish) {
    if (fragment == null) {
      return;
    }
    Intent intent = new Intent(fragment.getContext(), clx);

    if (extras != null) {
      intent.putExtras(extras);
    }

    if (requestCode == -1) {
      fragment.startActivity(intent);
    } else {
      fragment.startActivityForResult(intent, requestCode);
    }

    FragmentActivity activity = fragment.getActivity();
    if (finish && activity != null) {
      ActivityCompat.finishAffinity(activity);
    }
  }

  /**
   * Turn to the activity corresponding to the carry parameters.
   *
   * @param context context the context that will call to startActivity()
   * @param clx target class of activity.
   */
  public static void go(Activity context, Class<? extends Activity> clx) {
    go(context, clx, null);
  }

  /**
   * Turn to the activity corresponding to the carry parameters.
   *
   * @param context context the context that will call to startActivity()
   * @param clx target class of activity.
   * @param extras extra params as bundle.
   */
  public static void go(Activity context, Class<? extends Activity> clx, Bundle extras) {
    go(context, clx, extras, -1);
  }

  /**
   * Turn to the activity corresponding to the carry parameters.
   *
   * @param context context the context that will call to startActivity()
   * @param clx target class of activity.
   * @param requestCode requestCode
   */
  public static void go(Activity context, Class<? extends Activity> clx, int requestCode) {
    go(context, clx, null, requestCode);
  }

  /**
   * Turn to the activity corresponding to the carry parameters.
   *
   * @param context context the context that will call to startActivity()
   * @param clx target class of activity.
   * @param extras extra params as bundle.
   * @param requestCode requestCode, -1 to start without result
   */
  public static void go(Activity context, Class<? extends Activity> clx, Bundle extras, int requestCode) {
    go(context, clx, requestCode, extras, false);
  }

  /**
   * Turn to the activity corresponding to the carry parameters.
   *
   * @param context context the context that will call to startActivity() or startActivityForResult()
   * @param clx target class of activity.
   * @param extras extra params as bundle.
   * @param requestCode requestCode, -1 to start without result
   * @param finish if your need finish this activity to restart a new activity, set finish true, or not set.
   */
  public static void go(Activity context, Class<? extends Activity> clx, int requestCode, Bundle extras,
                        boolean finish) {
    if (context == null) {
      return;
    }

    Intent intent = new Intent(context, clx);
    if (extras != null) {
      intent.putExtras(extras);
    }

    if (requestCode == -1) {
      ActivityCompat.startActivity(context, intent, null);
    } else {
      ActivityCompat.startActivityForResult(context, intent, requestCode, null);
    }

    if (finish) {
      ActivityCompat.finishAffinity(context);
    }
  }

  /** Result of an activity started through a StartActivityLauncher: its result code and data. */
  public interface OnResultCallback {
    void onResult(int resultCode, Intent data);
  }

  /**
   * Starts clx through the launcher, which must have been registered before the caller started;
   * the callback gets the result code and data when clx returns.
   */
  public static void go(StartActivityLauncher launcher, Class<? extends Activity> clx, Bundle extras,
                        OnResultCallback callback) {
    if (launcher == null) {
      return;
    }
    launcher.launch(clx, extras, result -> {
      if (callback != null) callback.onResult(result.getResultCode(), result.getData());
    });
  }

}
