/*
 * Binds each BleDevice in the list to an item_ble row, putting its name into tv_name and its
 * address into tv_desc.
 */
package com.lorritia.core.provider.hardware.simcard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorritia.core.R
import com.obmemex.model.BleDevice

class BleAdapter : BaseQuickAdapter<BleDevice, BaseViewHolder>(R.layout.item_ble) {
    override fun convert(holder: BaseViewHolder, item: BleDevice) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_desc, item.address)
    }
}
