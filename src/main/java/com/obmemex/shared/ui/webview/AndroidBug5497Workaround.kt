/*
 * Makes an activity's content resize for the soft keyboard. assistActivity builds a throwaway
 * instance whose init does all the work, and nothing is kept afterwards.
 */
package com.obmemex.shared.ui.webview

import android.app.Activity
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Bug 5497 workaround for Android
 */
class AndroidBug5497Workaround private constructor(
    activity: Activity, enableBug5497: Boolean? = true
) {

    companion object {

        fun assistActivity(
            activity: Activity,
            enableBug5497: Boolean? = true
        ) {
            AndroidBug5497Workaround(activity, enableBug5497)
        }
    }

    init {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // Reads the content frame's first child, so call this after setContentView. Only an
        // explicit true turns fitsSystemWindows on.
        content.getChildAt(0)
            .setFitsSystemWindows(
                enableBug5497 == true
            )
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

}
