package com.obmemex.shared.helper

import android.view.View

/**
 * Exactly one of these runs per burst of clicks, on the main thread.
 */
interface DoubleClickListener {
    /**
     * 实现双击事件的方法
     *
     * @param view
     */
    fun onDoubleClickEvent(view: View?)

    /**
     * 实现单击事件的方法
     *
     * @param view
     */
    fun onSingleClickEvent(view: View?)
}
