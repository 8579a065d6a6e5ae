package com.obmemex.shared.helper

import android.os.Handler
import android.os.Looper
import android.view.View

open class DoubleClick(clickListener: DoubleClickListener, interval: Long = 200) :
    View.OnClickListener {
    private var isBusy = false
    private val uiHandler = Handler(Looper.getMainLooper())
    private var counterClicks = 0
    private var clickListener: DoubleClickListener
    private var interval: Long
    override fun onClick(view: View) {
        if (!isBusy) {
            isBusy = true
            // Check the number of clicks made
            counterClicks += 1
            // Every click posts its own check on the main thread. The first check to run sees all
            // clicks made within interval ms and resets the count. Later checks then find 0 and do
            // nothing.
            uiHandler.postDelayed(Runnable {
                // Check if a double click was made
                if (counterClicks >= 2) {
                    // A method is called for a double click event
                    clickListener.onDoubleClickEvent(view)
                }
                // Check if a single click was made
                if (counterClicks == 1) {
                    // A method is called for a single click event
                    clickListener.onSingleClickEvent(view)
                }
                counterClicks = 0
            }, interval)
            isBusy = false
        }
    }

    /**
     * DoubleClick Listener constructor.
     *
     * @param clickListener Click Listener
     * @param interval      Time in milliseconds
     */
    init {
        this.clickListener = clickListener
        this.interval = interval
    }
}
