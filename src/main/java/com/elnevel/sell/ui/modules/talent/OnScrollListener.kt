package com.elnevel.sell.ui.modules.talent

import android.view.View

/**
 * 监听 RecyclerView 滑动
 */
interface OnScrollListener {
    /**
     * 选中- ViewPage 的下标从0开始
     * @param position
     */
    fun onPageSelected(position: Int, endPage: Boolean)

    /**
     * 释放- 当前选中的位置
     * @param position
     */
    fun onPageDetached(nextPage: Boolean, position: Int)

    /**
     * 开始主动滑动- 当前选中的位置
     * @param position
     */
    fun onPageDragging(position: Int)

    /**
     * 滑动当前第一个子视图attach到窗口后回调
     * @param childView
     */
    fun onPageAttached(childView: View?)
}
