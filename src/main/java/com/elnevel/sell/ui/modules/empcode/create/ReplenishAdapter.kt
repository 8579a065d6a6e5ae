/*
 * Shows each ReplenishDao as an item_replenish row in a load-more list, with its phone number and
 * its ICCID passed through InputHelper.idNumberDesensitization.
 */
package com.elnevel.sell.ui.modules.empcode.create

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnevel.sell.R
import com.lorritia.core.helper.InputHelper
import com.obmemex.model.ReplenishDao

class ReplenishAdapter : BaseQuickAdapter<ReplenishDao, BaseViewHolder>(R.layout.item_replenish),
        LoadMoreModule {

    fun clear() {
        data.clear()
        // data.clear() does not notify the list, so without this the old rows would stay on
        // screen.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ReplenishDao) {
        holder.setText(R.id.item_phone, item.phoneNo)
        holder.setText(R.id.item_iccid, InputHelper.idNumberDesensitization(item.iccId))
    }
}
