package com.obmemex.shared.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.obmemex.shared.helper.ext.px

/**
 * Even spacing (in dp) between the items of a list or grid, whichever layout manager the list has;
 * with includeEdge the outer edges get the spacing too.
 */
class AdaptiveSpacingItemDecoration @JvmOverloads constructor(
  spacingDp: Int,
  private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {
  private val spacing = spacingDp.px

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val position = parent.getChildAdapterPosition(view)
    if (position == RecyclerView.NO_POSITION) return
    val count = parent.adapter?.itemCount ?: 0
    when (val lm = parent.layoutManager) {
      is GridLayoutManager -> grid(outRect, position, lm.spanCount, lm.orientation, count)
      is StaggeredGridLayoutManager -> {
        val span = (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex ?: 0
        grid(outRect, span + (position / lm.spanCount) * lm.spanCount, lm.spanCount, lm.orientation, count)
      }
      is LinearLayoutManager -> linear(outRect, position, lm.orientation, count)
      else -> outRect.set(0, 0, 0, 0)
    }
  }

  private fun linear(outRect: Rect, position: Int, orientation: Int, count: Int) {
    val first = position == 0
    val last = position == count - 1
    val lead = if (first) (if (includeEdge) spacing else 0) else spacing / 2
    val trail = if (last) (if (includeEdge) spacing else 0) else spacing - spacing / 2
    val side = if (includeEdge) spacing else 0
    if (orientation == RecyclerView.VERTICAL) outRect.set(side, lead, side, trail)
    else outRect.set(lead, side, trail, side)
  }

  private fun grid(outRect: Rect, position: Int, spanCount: Int, orientation: Int, count: Int) {
    val column = position % spanCount
    val row = position / spanCount
    val lastRow = (count - 1) / spanCount
    val start: Int
    val end: Int
    if (includeEdge) {
      start = spacing - column * spacing / spanCount
      end = (column + 1) * spacing / spanCount
    } else {
      start = column * spacing / spanCount
      end = spacing - (column + 1) * spacing / spanCount
    }
    val top = if (row == 0) (if (includeEdge) spacing else 0) else spacing / 2
    val bottom = if (row == lastRow) (if (includeEdge) spacing else 0) else spacing - spacing / 2
    if (orientation == RecyclerView.VERTICAL) outRect.set(start, top, end, bottom)
    else outRect.set(top, start, bottom, end)
  }
}
