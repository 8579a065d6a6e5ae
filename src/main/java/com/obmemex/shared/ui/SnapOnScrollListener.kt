/*
 * Reports when the item picked by a SnapHelper changes, either on every scroll step or only once
 * scrolling stops, depending on behavior, and forwards scroll states to an optional callback. It
 * remembers the last reported position so that each change is reported once.
 */
package com.obmemex.shared.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.obmemex.shared.helper.ext.getSnapPosition

class SnapOnScrollListener(
  private val snapHelper: SnapHelper,
  var behavior: Behavior = Behavior.NOTIFY_ON_SCROLL,
  private val notifySnapPosition: ((Int) -> Unit)? = null,
  private val scrollChanged: ((Int) -> Unit)? = null
) : RecyclerView.OnScrollListener() {

  /**
   * Starts at NO_POSITION, so the first computed position is always reported unless it is also
   * NO_POSITION.
   */
  private var snapPosition =
    RecyclerView.NO_POSITION

  enum class Behavior {
    NOTIFY_ON_SCROLL,
    NOTIFY_ON_SCROLL_STATE_IDLE
  }

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    // Every scroll step is reported as DRAGGING, including steps made while the list settles after
    // a fling.
    scrollChanged?.invoke(RecyclerView.SCROLL_STATE_DRAGGING)
    if (behavior == Behavior.NOTIFY_ON_SCROLL) {
      maybeNotifySnapPositionChange(recyclerView)
    }
  }

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    scrollChanged?.invoke(newState)
    if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
      maybeNotifySnapPositionChange(recyclerView)
    }
  }

  private fun maybeNotifySnapPositionChange(recyclerView: RecyclerView) {
    val snapPosition = snapHelper.getSnapPosition(recyclerView)
    // Example: scrolling from item 3 to item 4 reports 4 once; later steps that stay on 4 report
    // nothing.
    val snapPositionChanged = this.snapPosition != snapPosition
    if (snapPositionChanged) {
      notifySnapPosition?.invoke(snapPosition)
      this.snapPosition = snapPosition
    }
  }
}
