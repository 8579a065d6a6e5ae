/*
 * Binds each ModuleItem into a grid cell: its name, an optional red-dot badge and an icon that
 * Glide loads from a shared base path.
 */
package com.elnevel.sell.ui.modules.handle

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnevel.sell.R
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.helper.InputHelper
import com.obmemex.model.ModuleItem
import com.obmemex.shared.helper.RestConstants

/**
 * The layout is picked once at construction from AppHelper.isTablet, so every row of one adapter
 * uses the same layout.
 */
class ModulesAdapter(private val glide: RequestManager) :
    BaseQuickAdapter<ModuleItem, BaseViewHolder>(
        if (AppHelper.isTablet) R.layout.item_module_v4_tablet else R.layout.item_module_v4
    ) {

    private val mBaseUrl = RestConstants.replaceModePath()

    override fun convert(holder: BaseViewHolder, item: ModuleItem) {
        holder.setText(R.id.item_txt, item.name)
            .setText(R.id.item_flag, item.redDotTxt)

        // The badge shows only when displayRedDot is exactly 1 and the text is not empty; for
        // example, 1 with empty text stays hidden.
        val showTag = 1 == item.displayRedDot && !InputHelper.isEmpty(item.redDotTxt)
        holder.setVisible(R.id.item_flag, showTag)

        glide.load(mBaseUrl + item.iconUrl)
            .centerCrop()
            .error(R.drawable.ic_glide_54)
            .placeholder(R.drawable.ic_glide_54)
            .into(holder.getView(R.id.item_image))
    }
}
