package com.lorritia.core.provider.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.ui.watermark.Watermark

/**
 * Puts the staff watermark (name and login number) over every activity when it comes to the
 * front, while a user is signed in.
 */
class ApplicationEventTracker : Application.ActivityLifecycleCallbacks {

  override fun onActivityResumed(activity: Activity) {
    if (!UserPrefs.isLogin()) return
    val content = listOf(UserPrefs.getName(), UserPrefs.getUsername())
      .filter { it.isNotEmpty() }
      .joinToString(" ")
    if (content.isEmpty()) return
    Watermark.getInstance().show(activity, content)
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

  override fun onActivityStarted(activity: Activity) {}

  override fun onActivityPaused(activity: Activity) {}

  override fun onActivityStopped(activity: Activity) {}

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

  override fun onActivityDestroyed(activity: Activity) {}
}
