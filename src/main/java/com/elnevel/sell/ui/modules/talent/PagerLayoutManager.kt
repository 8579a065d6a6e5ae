/*
 * Shows one page per screen on top of LinearLayoutManager and turns RecyclerView scroll and
 * child-attach events into OnScrollListener calls. Attaching to a window hooks the page helper to
 * the RecyclerView and registers the child listener, and detaching removes that listener. Scroll
 * calls record their direction in mDrift, which the detach callback later reports.
 */
package com.elnevel.sell.ui.modules.talent

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

/**
 * 默认只重写一屏只显示一个视频Child 的逻辑，实现上下滑动才效果
 *
 */
class PagerLayoutManager(
    context: Context,
    orientation: Int = VERTICAL,
    val listener: OnScrollListener? = null,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Built in init from the orientation; its snap view gives the position reported when dragging
     * starts or scrolling stops.
     */
    private var pageHelper: ScrollPageHelper? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the last nonzero scroll delta; dy = 120 makes a later detach report nextPage true, dy
     * = -40 false, and the starting 0 counts as true.
     */
    private var mDrift = 0//位移，用来判断移动方向

    init {
        initOrientation()
    }

    /**
     * 初始化 RecyclerView 盒子引导类
     */
    private fun initOrientation() {
        // Horizontal layouts use START, while vertical and any other orientation use TOP.
        when (orientation) {
            HORIZONTAL -> pageHelper = ScrollPageHelper(
                Gravity.START, false
            )
            VERTICAL -> pageHelper = ScrollPageHelper(
                Gravity.TOP, false
            )
            else -> pageHelper = ScrollPageHelper(
                Gravity.TOP, false
            )
        }
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view
        if (pageHelper == null) {
            initOrientation()
        }
        // The helper is attached only when no fling listener is set yet; an IllegalStateException
        // is logged, not rethrown, so the child listener is still added.
        try {
            //打开一个对已有FlingListener已定义的情况下抛出一个ISE开关
            if (recyclerView?.onFlingListener == null) pageHelper?.attachToRecyclerView(recyclerView)
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
        recyclerView?.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView?.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener)
    }

    /**
     * 在 RecyclerView 滚动状态改变时回调
     * @param state
     */
    public override fun onScrollStateChanged(state: Int) {
        val snapView = pageHelper?.findSnapView(this)
        // With no snap view the position falls back to 0.
        val position = snapView?.let { getPosition(it) } ?: 0
        when (state) {
            // A page counts as selected only when idle with exactly one child laid out; with
            // itemCount 5 and position 4, endPage is true.
            RecyclerView.SCROLL_STATE_IDLE -> listener?.takeIf { childCount == 1 }
                ?.onPageSelected(position, position == itemCount - 1)
            RecyclerView.SCROLL_STATE_DRAGGING -> listener?.onPageDragging(position)
        }
    }

    public override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        // An empty layout or zero delta returns 0 and leaves mDrift untouched.
        return if (childCount == 0 || dy == 0) {
            0
        } else {
            mDrift = dy
            super.scrollVerticallyBy(dy, recycler, state)
        }
    }

    public override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        return if (childCount == 0 || dx == 0) {
            0
        } else {
            mDrift = dx
            super.scrollHorizontallyBy(dx, recycler, state)
        }
    }

    //监听滚动切换item回调
    private val mChildAttachStateChangeListener: RecyclerView.OnChildAttachStateChangeListener =
        object : RecyclerView.OnChildAttachStateChangeListener {
            public override fun onChildViewAttachedToWindow(view: View) {
                // Forwards only when childCount is 1 after the attach.
                listener?.takeIf { childCount == 1 }
                    ?.onPageAttached(view)
            }

            public override fun onChildViewDetachedFromWindow(view: View) {
                listener?.onPageDetached(mDrift >= 0, getPosition(view))
            }
        }
}
