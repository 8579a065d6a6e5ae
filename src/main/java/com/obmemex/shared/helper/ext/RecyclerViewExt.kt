/*
 * Helpers for snapping lists: looking up a holder by adapter position, reading the adapter
 * position a SnapHelper currently snaps to, and attaching a SnapHelper together with a
 * SnapOnScrollListener.
 */
package com.obmemex.shared.helper.ext

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.obmemex.shared.ui.SnapOnScrollListener

/**
 * 通过position 查找ViewHolder
 *
 * @param position
 */
fun RecyclerView.findViewHolder(position: Int): RecyclerView.ViewHolder? {
    // Null when no holder is currently laid out for that position.
    return findViewHolderForAdapterPosition(position)
}

/**
 * 获取滑动位置
 *
 * @param recyclerView
 */
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    // Gives NO_POSITION (-1) when there is no layout manager or no snap view, such as for an empty
    // list.
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}

fun RecyclerView.attachSnapHelperWithListener(
    snapHelper: SnapHelper,
    behavior: SnapOnScrollListener.Behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,
    notifySnapPosition: ((position: Int) -> Unit)? = null,
    scrollChanged: ((newState: Int) -> Unit)? = null
) {
    // The same snapHelper is handed to the listener; calling this again adds another scroll
    // listener each time.
    snapHelper.attachToRecyclerView(this)
    val snapOnScrollListener =
        SnapOnScrollListener(snapHelper, behavior, notifySnapPosition, scrollChanged)
    addOnScrollListener(snapOnScrollListener)
}
