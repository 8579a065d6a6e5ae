/*
 * Speeds up vertical flings by multiplying the vertical velocity by a fixed factor before
 * RecyclerView's own fling runs, so 2 becomes 13720; horizontal velocity passes through unchanged.
 */
package com.obmemex.shared.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 自定义播放器的RecyclerView
 */
class PlayerRecyclerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : RecyclerView(context, attributeSet) {

    companion object {
        // 快速滚动时，纵向速度的放大系数
        private const val FLING_SPEED_FACTOR = 6860.0f
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return super.fling(velocityX, (velocityY * FLING_SPEED_FACTOR).toInt())
    }

}
