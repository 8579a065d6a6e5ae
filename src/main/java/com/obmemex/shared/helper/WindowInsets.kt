package com.obmemex.shared.helper

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps views clear of the system bars by adding the bar sizes to their margins (on top of the
 * margins from the layout), each time the window insets change.
 */
object WindowInsets {

  /**
   * @param bottom add the navigation bar height to the bottom margin
   * @param top add the status bar height to the top margin
   * @param end add the bar width on the end side (landscape navigation bar, cut-outs)
   */
  @JvmStatic
  @JvmOverloads
  fun margin(view: View, bottom: Boolean, top: Boolean = false, end: Boolean = false) {
    val base = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
      intArrayOf(it.topMargin, it.bottomMargin, it.marginEnd)
    } ?: return
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
      val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
      val endInset = if (v.layoutDirection == View.LAYOUT_DIRECTION_RTL) bars.left else bars.right
      (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        params.topMargin = base[0] + if (top) bars.top else 0
        params.bottomMargin = base[1] + if (bottom) bars.bottom else 0
        params.marginEnd = base[2] + if (end) endInset else 0
        v.layoutParams = params
      }
      insets
    }
    ViewCompat.requestApplyInsets(view)
  }
}
