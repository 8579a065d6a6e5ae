/*
 * Forwards a click to origin only when at least lastTime milliseconds have passed since the last
 * accepted click; clicks that come sooner call again instead.
 */
package com.lorritia.core.helper

import android.os.SystemClock
import android.view.View

/**
 * @param origin  原始点击事件
 * @param lastTime 两次点击之间间隔的时间,单位毫秒
 * @param again 间隔内重复点击时的回调
 * */
class ClickProxy(
    private val origin: View.OnClickListener,
    private var lastTime: Long = 1000,
    private var again: IAgain
) : View.OnClickListener {

    interface IAgain {
        fun onAgain()
    }

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        /*由于SystemClock.uptimeMillis()会在进入休眠模式后停止计时，所以通常情况下不应该被用来制作定时触发器(没有紧急情况下)，
        而应该使用更加通用的SystemClock.elapsedRealtime()函数*/
        if (SystemClock.elapsedRealtime() - lastClickTime >= lastTime) {
            origin.onClick(v)
            // Only accepted clicks reset the timer. With lastTime 1000, clicks at 5000, 5600 and
            // 6000 are accepted, rejected, then accepted.
            lastClickTime = SystemClock.elapsedRealtime()
        } else {
            again.onAgain()
        }
    }
}
