package com.elnevel.sell.ui.modules.talent.comment

import android.widget.TextView

/**
 * Zero or negative counts show the plain label without a number.
 */
fun TextView.setCommentsCount(count: Int = 0) {
    text = if (count > 0) "共${count}条评论" else "评论"
}
