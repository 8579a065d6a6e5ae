/*
 * Puts a touch wrapper on the window of each started activity. On every touch release, the wrapper
 * measures the time since the shared Constants.activityStartedTime. If that time is past an idle
 * limit read from DzgGlobal, it asks the subclass through onUserActivity whether to act. Because
 * the timestamp lives in Constants, the idle timer carries across activities. The other lifecycle
 * callbacks do nothing.
 */
package com.lorritia.core.provider.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.MotionEvent
import com.lorritia.core.helper.DzgGlobal
import com.obmemex.shared.Constants
import com.obmemex.shared.helper.DateHelper
import timber.log.Timber
import java.util.concurrent.TimeUnit

abstract class UserActivityCallback: Application.ActivityLifecycleCallbacks {

    /**
     * Called on a release after the limit is exceeded, with the elapsed time in whole minutes.
     * Returning true resets the shared timestamp; returning false leaves it, so the next release
     * calls again.
     */
    abstract fun onUserActivity(activity: Activity, elapsedRealInterval: Long): Boolean

    /**
     * The idle limit in milliseconds, rewritten from DzgGlobal on every checked release.
     */
    private var viewLifecycleTimeInterval = 0L

    override fun onActivityStarted(activity: Activity) {
        activity.run {
            // Activities without a window are skipped.
            val window = window ?: return
            val cb = window.callback
            // onActivityStarted runs each time the activity comes back to the foreground, so an
            // already wrapped callback is left alone rather than nested, which would run the check
            // twice.
            if (cb is ViewLifecycleCallbacks) return
            // The previous callback becomes the delegate, so every other window event and the
            // touch itself still reach the activity.
            window.callback = object : ViewLifecycleCallbacks(cb) {
                // On each touch release, compares the time since the last touch with the configured idle limit
                override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                    if(event.action == MotionEvent.ACTION_UP){
                        val minute = DzgGlobal.get().getUserActiveValue()
                        // A limit below 1 minute turns the check off, and in that case the
                        // timestamp is not refreshed either.
                        if(minute < 1){
                            return super.dispatchTouchEvent(event)
                        }
                        viewLifecycleTimeInterval = TimeUnit.MINUTES.toMillis(minute.toLong())
                        val nowMillis = DateHelper.getNowMillis()
                        val startedTime = Constants.activityStartedTime
                        val interval = nowMillis - startedTime
                        // With a 5 minute limit (300000 ms), an interval of 419999 ms is over it
                        // and is reported as 6 minutes, because toMinutes truncates.
                        if (interval > viewLifecycleTimeInterval) {
                            val toMinutes = TimeUnit.MILLISECONDS.toMinutes(interval)
                            if(onUserActivity(this@run, toMinutes)){
                                Constants.activityStartedTime = DateHelper.getNowMillis()
                                Timber.e("命中-需重新登录：${interval} toMinutes：${toMinutes} activityStartedTime：${Constants.activityStartedTime}")
                            }
                        } else {
                            // A release within the limit counts as activity and restarts the idle
                            // timer.
                            Constants.activityStartedTime = DateHelper.getNowMillis()
                        }
                    }
                    // The event is forwarded whatever onUserActivity returned.
                    return super.dispatchTouchEvent(event)
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }
}
