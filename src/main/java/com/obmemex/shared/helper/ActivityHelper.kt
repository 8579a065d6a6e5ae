package com.obmemex.shared.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import timber.log.Timber

/**
 * Opening of outside web pages.
 */
object ActivityHelper {

  /** Opens url in a Custom Tab, or in any browser when no Custom Tabs browser is installed. */
  @JvmStatic
  fun openCustomTabs(activity: Activity, url: String) {
    val uri = Uri.parse(url)
    try {
      CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(activity, uri)
    } catch (e: ActivityNotFoundException) {
      try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
      } catch (e2: ActivityNotFoundException) {
        Timber.w(e2, "no browser for %s", url)
      }
    }
  }
}
