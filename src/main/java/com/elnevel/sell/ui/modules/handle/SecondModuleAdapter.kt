/*
 * Binds each ModuleItem into a CardView tile with its name, a background colour parsed from the
 * item's hex string, and an icon loaded from the shared base path.
 */
package com.elnevel.sell.ui.modules.handle

import android.graphics.Color

import androidx.cardview.widget.CardView

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnevel.sell.R
import com.obmemex.model.ModuleItem
import com.obmemex.shared.helper.RestConstants

class SecondModuleAdapter(private val glide: RequestManager) :
    BaseQuickAdapter<ModuleItem, BaseViewHolder>(R.layout.item_second_module) {

    private val mBaseUrl = RestConstants.replaceModePath()

    override fun convert(holder: BaseViewHolder, item: ModuleItem) {
        holder.setText(R.id.module_name, item.name)

        // color is hex without '#', e.g. "FF5722" becomes "#FF5722"; an empty or malformed value
        // gives a white card.
        val cardColor = try {
            Color.parseColor("#" + item.color)
        } catch (e: IllegalArgumentException) {
            Color.WHITE
        }
        // The colour is set on every bind, the white fallback included, so a recycled card never
        // keeps the previous item's colour.
        holder.getView<CardView>(R.id.root).setCardBackgroundColor(cardColor)

        // fitCenter scales the icon to fit inside the view without cropping it.
        glide.load(mBaseUrl + item.iconUrl)
            .fitCenter()
            .error(R.drawable.ic_glide_54)
            .placeholder(R.drawable.ic_glide_54)
            .into(holder.getView(R.id.module_icon))
    }
}
