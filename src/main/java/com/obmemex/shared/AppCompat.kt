package com.obmemex.shared

import android.annotation.SuppressLint
import android.app.Application

/**
 * Holds the running Application so that code without a Context at hand can reach it.
 * AppHelper.init sets it at start; until then the process's current Application is looked up.
 */
object AppCompat {
  private var application: Application? = null

  @JvmStatic
  fun setApplication(app: Application) {
    application = app
  }

  @JvmStatic
  fun getApplication(): Application? = application ?: currentApplication()?.also { application = it }

  @JvmStatic
  fun get(): Application = getApplication()
    ?: throw IllegalStateException("AppCompat: no Application yet, call setApplication() first")

  @SuppressLint("PrivateApi")
  private fun currentApplication(): Application? = try {
    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
  } catch (e: Exception) {
    null
  }
}
