/*
 * Binds tariff items into list rows showing name, code and a count, and tints a row's background
 * when its item is selected. Selection changes are sent as payload 901, so only the background is
 * repainted. The hot flag decides whether the count and a rank icon, chosen by row position, are
 * shown.
 */
package com.elnevel.sell.ui.modules.simcard

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnevel.sell.R
import com.obmemex.model.TariffItem
import com.obmemex.shared.helper.ext.toEmpty
import com.obmemex.shared.helper.ext.toNA

class ChooseTariffAdapter :
    BaseQuickAdapter<TariffItem, BaseViewHolder>(R.layout.item_choose_tariff) {
    /**
     * Read only during a full bind, so rows must be refreshed after setHotTariff for the change to
     * show.
     */
    private var hotTariff = false

    /**
     * With the default -1 no index matches, so every selected item is cleared. Null behaves the
     * same, and passing 2 leaves index 2 untouched.
     */
    @JvmOverloads
    fun resetSelected(position: Int? = -1) {// 取消除 position 外其他项的选中状态
        data.forEachIndexed { index, item ->
            if ((position == null || index != position) && item.selected == true) {
                item.selected = false
                notifyItemChanged(index, 901)
            }
        }
    }

    fun setHotTariff(hot: Boolean) {
        hotTariff = hot
    }

    override fun convert(holder: BaseViewHolder, item: TariffItem) {
        holder.setText(R.id.item_name, item.package_name.toNA())
            .setText(R.id.item_code, item.business_code.toEmpty())
            .setText(R.id.item_count, "${item.business_count}笔")

        holder.setVisible(R.id.item_count, hotTariff)
            .setVisible(R.id.item_type, hotTariff)

        // The icon depends on the row position, not on the item: rows 0 to 2 each get their own
        // icon, and every later row shares ic_tariff4.
        when (holder.bindingAdapterPosition) {
            0 -> {
                holder.setImageResource(R.id.item_type, R.drawable.ic_tariff1)
            }
            1 -> {
                holder.setImageResource(R.id.item_type, R.drawable.ic_tariff2)
            }
            2 -> {
                holder.setImageResource(R.id.item_type, R.drawable.ic_tariff3)
            }
            else -> {
                holder.setImageResource(R.id.item_type, R.drawable.ic_tariff4)
            }
        }

        holder.setBackgroundColor(
            R.id.item_root,
            Color.parseColor(if (item.selected == true) "#F5F8FF" else "#FFFFFF")
        )

    }

    override fun convert(holder: BaseViewHolder, item: TariffItem, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        payloads.forEach {
            // Only 901 is handled; it repaints the background and leaves the text and icon as they
            // were last bound.
            when (it as Int) {
                901 -> {
                    holder.setBackgroundColor(
                        R.id.item_root,
                        Color.parseColor(if (item.selected == true) "#F5F8FF" else "#FFFFFF")
                    )
                }
            }
        }
    }
}
