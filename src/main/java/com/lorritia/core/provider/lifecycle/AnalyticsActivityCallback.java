/*
 * Tracks whether the app is in the foreground by counting started activities. It adds each
 * foreground span to a per-day total, stored through MMKV under the string of that day's local
 * midnight in milliseconds. A start resets appStartTime. A start while already in the foreground,
 * or the stop that empties the count, saves the running span clipped at midnight. Pause and resume
 * of the same activity instance add to appUseReduceTime.
 */
package com.lorritia.core.provider.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lorritia.core.provider.mmkv.MMKV;

import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

public class AnalyticsActivityCallback implements Application.ActivityLifecycleCallbacks {
  /**
   * Public and static; it is set on every resume, on each page-switch save and when the app goes
   * to the background.
   */
  public static long lastCheckTime;

  /**
   * Started minus stopped activities, leaving out stops caused by configuration changes; zero
   * means the app is in the background.
   */
  private int foregroundActivityCount = 0;

  /**
   * Set when a stop comes from a configuration change, so the next start skips the increment and
   * the count stays balanced across recreation.
   */
  private boolean isChangingConfigActivity = false;

  /**
   * Set on a start from the background; it turns into isForegroundNow only on a resume while the
   * screen is interactive.
   */
  private boolean willSwitchToForeground = false;

  private boolean isForegroundNow = false;

  private long appUseReduceTime = 0;

  private String lastPausedActivityName;

  private int lastPausedActivityHashCode;

  private long lastPausedTime;

  private long appStartTime = 0;

  private long runTimeThisDay = 0;

  private final AnalyticsFragmentCallback fragmentCallback = new AnalyticsFragmentCallback();

  private final long ONE_DAY = 24 * 60 * 60 * 1000;

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    Timber.d("onActivityCreated:  %s", getActivityName(activity));
  }

  @Override
  public void onActivityStarted(final Activity activity) {
    Timber.d("onActivityStarted:  " + getActivityName(activity) + " -foregroundActivityCount- " + foregroundActivityCount);
    // A start while already in the foreground is a page switch. The span since appStartTime,
    // clipped at today's midnight, is saved before the clock restarts below.
    if ( (foregroundActivityCount == 0 || !isForegroundNow) ) {
      willSwitchToForeground = true;
    } else {
      //已在前台时切换页面，保存上一段使用时长
      runTimeThisDay = System.currentTimeMillis() - Math.max(appStartTime, getTodayStartTime());
      lastCheckTime = System.currentTimeMillis();
      saveTodayPlayTime(activity, runTimeThisDay);
    }
    // The clock restarts on every start, so each saved span runs from the latest start.
    appStartTime = System.currentTimeMillis();
    if (isChangingConfigActivity) {
      isChangingConfigActivity = false;
    } else {
      foregroundActivityCount++;
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    Timber.d("onActivityResumed：" + " %s", getActivityName(activity));
    lastCheckTime = System.currentTimeMillis();
    addAppUseReduceTimeIfNeeded(activity);
    // A resume with the screen off leaves willSwitchToForeground set, so a later interactive
    // resume completes the switch.
    if ( willSwitchToForeground && isInteractive(activity)) {
      isForegroundNow = true;
      Timber.d("switch to foreground");
    }
    if (isForegroundNow) {
      willSwitchToForeground = false;
    }

    // Unregistering first stops repeated resumes of one activity from registering the shared
    // callback twice; passing true also covers nested child fragments.
    if (!(activity instanceof FragmentActivity)) return;
      ((FragmentActivity) activity).getSupportFragmentManager()
            .unregisterFragmentLifecycleCallbacks(fragmentCallback);
      ((FragmentActivity) activity).getSupportFragmentManager()
            .registerFragmentLifecycleCallbacks(fragmentCallback, true);

  }

  @Override
  public void onActivityPaused(Activity activity) {
    Timber.d("onActivityPaused: %s", getActivityName(activity));
    lastPausedActivityName = getActivityName(activity);
    lastPausedActivityHashCode = activity.hashCode();
    lastPausedTime = System.currentTimeMillis();
  }

  @Override
  public void onActivityStopped(Activity activity) {
    Timber.d("onActivityStopped: %s", getActivityName(activity));
    //退入后台  跳转其他APP时 累加相应的时间（在退入APP时 记录的时间）
    addAppUseReduceTimeIfNeeded(activity);
    if (activity.isChangingConfigurations()) {
      isChangingConfigActivity = true;
    } else if (--foregroundActivityCount == 0) {
      isForegroundNow = false;
      Timber.d("switch to background (reduce time[" + appUseReduceTime + "])");
      //app进入后台，统计使用时长；跨天时只统计今天零点之后的部分
      if (getTodayStartTime() > appStartTime) {
        runTimeThisDay = System.currentTimeMillis() - getTodayStartTime();
      } else {
        runTimeThisDay = System.currentTimeMillis() - appStartTime;
      }
      saveTodayPlayTime(activity, runTimeThisDay);
      lastCheckTime = System.currentTimeMillis();
      Timber.d("run time: %s", runTimeThisDay);
    }
  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  /**
   * Adds the pause gap only when this same activity instance was the last one paused; for example,
   * paused at 10,000 and resumed or stopped at 12,500 adds 2,500.
   */
  private void addAppUseReduceTimeIfNeeded(Activity activity) {
    if (
            getActivityName(activity).equals(lastPausedActivityName)
                    && activity.hashCode() == lastPausedActivityHashCode
            ) {
      long now = System.currentTimeMillis();
      // Gaps of 1000 ms or less are ignored.
      if (now - lastPausedTime > 1000) {
        appUseReduceTime += now - lastPausedTime;
      }
    }
    // Cleared in every case, so one pause is counted at most once, even when a different activity
    // comes next.
    lastPausedActivityName = null;
    lastPausedActivityHashCode = -1;
    lastPausedTime = 0;
  }

  private void saveTodayPlayTime(Activity activity, long time) {
    // Read-modify-write: a stored 60,000 plus a time of 5,000 writes 65,000 under the same
    // midnight key.
    long timeAll = MMKV.getLong(String.valueOf(getTodayStartTime()), 0L);
    Timber.d("today: " + getTodayStartTime() + " : time : " + timeAll);
    long total = timeAll + time;
    Timber.d("today totalTime: " + time + " : " + total + " ActivityName " + getActivityName(activity));
    MMKV.put(String.valueOf(getTodayStartTime()), total);
    //删除前一天的key
    if (MMKV.getLong(String.valueOf(getTodayStartTime() - ONE_DAY), 0L) > 0) {
      MMKV.delete(String.valueOf(getTodayStartTime() - ONE_DAY));
    }
  }

  /**
   * Uses the default time zone; at 14:23:45.678 the calendar becomes 00:00:00.678 of the same day,
   * and the division then truncates that to 00:00:00.000.
   */
  private long getTodayStartTime() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    //去掉毫秒部分
    return calendar.getTimeInMillis() / 1000 * 1000;
  }

  private String getActivityName(final Activity activity) {
    return activity.getClass().getCanonicalName();
  }

  /**
   * True when PowerManager reports the device as interactive, meaning the screen is on.
   */
  private boolean isInteractive(final Context context) {
    PowerManager pm =  (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    return pm.isInteractive();
  }
}
