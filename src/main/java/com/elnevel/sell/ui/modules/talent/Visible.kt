/*
 * View extensions that switch visibility with an optional 400 ms alpha fade. Showing sets VISIBLE
 * first and then fades alpha from 0 to 0.5. Hiding fades from 0.5 to 0 and applies INVISIBLE or
 * GONE only when the animation ends, so the view keeps its layout space during the fade.
 */
package com.elnevel.sell.ui.modules.talent

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

fun View.visible(animate: Boolean = true) {
    if (animate) {
        alpha = 0f
        visibility = View.VISIBLE
        // The view's animator keeps one listener, so clearing it stops a hide listener left from
        // an earlier fade from hiding the view again.
        animate().alpha(0.5f).setDuration(400).setListener(null)
    } else visibility = View.VISIBLE
}

fun View.invisible(animate: Boolean = true) = hide(View.INVISIBLE, animate)

fun View.gone(animate: Boolean = true) = hide(View.GONE, animate)

fun View.visibleOrInvisible(show: Boolean, animate: Boolean = true) =
    if (show) visible(animate) else invisible(animate)

fun View.visibleOrGone(show: Boolean, animate: Boolean = true) =
    if (show) visible(animate) else gone(animate)

/**
 * hidingStrategy is View.INVISIBLE or View.GONE and is applied either at once or at the end of the
 * fade.
 */
private fun View.hide(hidingStrategy: Int, animate: Boolean = true) {
    if (animate) {
        alpha = 0.5f
        animate().alpha(0f).setDuration(400)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    visibility = hidingStrategy
                }
            })
    } else visibility = hidingStrategy
}
