package com.obmemex.shared.helper

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Adapter view holder that keeps the view binding of its item.
 */
class VBViewHolder<VB : ViewBinding>(val binding: VB, view: View) : BaseViewHolder(view)
