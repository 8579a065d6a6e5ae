package com.elnevel.sell

import android.content.Context
import android.content.Intent
import android.os.Process
import android.os.SystemClock
import timber.log.Timber
import kotlin.system.exitProcess

/**
 * Default handler for uncaught exceptions: logs the crash and starts the app again from its
 * launch screen in a fresh task. A second crash within [RESTART_WINDOW_MS] of a restart is handed
 * to the handler that was installed before, so a crash at start-up does not loop.
 */
class RecreateExpHandler : Thread.UncaughtExceptionHandler {

  private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

  override fun uncaughtException(thread: Thread, throwable: Throwable) {
    Timber.e(throwable, "uncaught exception on %s", thread.name)
    val context: Context? = runCatching { App.getInstance() }.getOrNull()
    val prefs = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    val now = System.currentTimeMillis()
    val lastRestart = prefs?.getLong(KEY_LAST_RESTART, 0L) ?: 0L
    val launch = context?.packageManager?.getLaunchIntentForPackage(context.packageName)

    if (context == null || launch == null || now - lastRestart < RESTART_WINDOW_MS) {
      previous?.uncaughtException(thread, throwable)
      return
    }
    prefs?.edit()?.putLong(KEY_LAST_RESTART, now)?.commit()
    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    context.startActivity(launch)
    // Give the start request a moment to leave the process before it ends.
    SystemClock.sleep(200)
    Process.killProcess(Process.myPid())
    exitProcess(10)
  }

  companion object {
    private const val PREFS = "recreate_exp_handler"
    private const val KEY_LAST_RESTART = "last_restart"
    private const val RESTART_WINDOW_MS = 10_000L
  }
}
