/*
 * Base click listener that calls onSingleClick only when more than minClickInterval milliseconds
 * have passed since the last forwarded click.
 */
package com.obmemex.shared.helper.ext

import android.os.SystemClock
import android.view.View

/**
 * 仿throttleFirst
 * 防止1秒内多次点击，执行多次
 */
abstract class OnThrottleClickListener(private val minClickInterval: Long = 960L) : View.OnClickListener {

    private var mLastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentClickTime = SystemClock.elapsedRealtime()
        // elapsedRealtime is monotonic; a click exactly at the interval is dropped.
        if (currentClickTime - mLastClickTime > minClickInterval) {
            mLastClickTime = currentClickTime
            onSingleClick(v)
        }
    }

    abstract fun onSingleClick(v: View)
}
