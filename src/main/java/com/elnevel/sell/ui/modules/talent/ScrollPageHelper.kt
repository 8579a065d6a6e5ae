package com.elnevel.sell.ui.modules.talent

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps one page (one video) at a time, lining the page up with the start (Gravity.START / TOP)
 * or the end of the list. [enableSnapLastItem] is kept for the snap helpers' common signature; a
 * pager always snaps its last page.
 */
class ScrollPageHelper(
  private val gravity: Int,
  private val enableSnapLastItem: Boolean
) : PagerSnapHelper() {

  private var verticalHelper: OrientationHelper? = null
  private var horizontalHelper: OrientationHelper? = null

  private val snapsToStart: Boolean
    get() = gravity == Gravity.START || gravity == Gravity.TOP || gravity == Gravity.LEFT

  override fun calculateDistanceToFinalSnap(
    layoutManager: RecyclerView.LayoutManager,
    targetView: View
  ): IntArray {
    val out = IntArray(2)
    if (layoutManager.canScrollHorizontally()) {
      out[0] = distance(targetView, horizontal(layoutManager))
    }
    if (layoutManager.canScrollVertically()) {
      out[1] = distance(targetView, vertical(layoutManager))
    }
    return out
  }

  private fun distance(targetView: View, helper: OrientationHelper): Int {
    return if (snapsToStart) {
      helper.getDecoratedStart(targetView) - helper.startAfterPadding
    } else {
      helper.getDecoratedEnd(targetView) - helper.endAfterPadding
    }
  }

  private fun vertical(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
    verticalHelper ?: OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }

  private fun horizontal(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
    horizontalHelper ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
}
