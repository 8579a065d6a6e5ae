/*
 * Shows each ShareDao as a row with its platform name and icon resource.
 */
package com.elnevel.sell.ui.modules.share

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnevel.sell.R
import com.obmemex.model.ShareDao

/**
 * The layout passed in must contain menu_name and menu_icon views for convert to bind.
 */
class ShareAdapter(@LayoutRes layoutResId: Int) :
    BaseQuickAdapter<ShareDao, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: ShareDao) {
        holder.setText(R.id.menu_name, item.platformName)
        holder.setImageResource(R.id.menu_icon, item.platformResId)
    }
}
