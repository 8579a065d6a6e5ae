package com.obmemex.shared.helper.ext

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar

/**
 * Reports true when dragging the time bar starts and false when it stops or is cancelled.
 */
fun DefaultTimeBar.scrubListener(action: (Boolean) -> Unit) {
    addListener(object : TimeBar.OnScrubListener {
        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            action(true)
        }

        // Intermediate positions are ignored; only start and stop reach the callback.
        override fun onScrubMove(timeBar: TimeBar, position: Long) {


        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            action(false)

        }
    })
}

/**
 * Maps gestures on the PlayerView to integer codes through a GestureDetector.
 */
fun PlayerView.setTouchListener(action: (status: Int) -> Unit) {
    val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(e: MotionEvent): Boolean {
                action(1)
                return super.onDoubleTap(e)
            }

            // Code 0 is sent only after the double-tap timeout, so a double tap gives 1 and never
            // 0.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                action(0)
                return super.onSingleTapConfirmed(e)
            }

            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                // Code 2 is sent for a long press.
                action(2)
            }
        })
    setOnTouchListener { v, event ->
        if (event != null) {
            // Code 3 is sent on every finger lift, including the lift that ends a tap or long
            // press, and before the detector sees the event.
            if (event.action == MotionEvent.ACTION_UP) {
                action(3)

            }
            gestureDetector.onTouchEvent(event)
        } else {
            false
        }

    }
}


fun PlayerView.removeTouchListener() {
    // Removes the touch listener together with the gesture detector held by its lambda.
    setOnTouchListener(null)
}
