/*
 * Caches a ViewBinding on the holder's itemView tag under the key `Integer.MIN_VALUE`, so `bind`
 * runs only once per item view. Later calls cast the cached binding to VB without a check.
 */
package com.obmemex.shared.helper.ext

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *获取viewbind，首次获取时创建并缓存在itemView的tag中
 */
fun <VB : ViewBinding> BaseViewHolder.getBinding(bind: (View) -> VB): VB {
    val binding = itemView.getTag(Integer.MIN_VALUE) as? ViewBinding
    return if (binding == null) {
        val vb = bind(itemView)
        itemView.setTag(Integer.MIN_VALUE, vb)
        vb
    } else binding as VB
}
