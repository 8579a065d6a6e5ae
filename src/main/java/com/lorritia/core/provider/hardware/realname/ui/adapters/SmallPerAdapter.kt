/*
 * Binds each SmallPerItem to a row whose single text view shows the name and desc separated by a
 * tab. A check-on or check-off drawable at the start reflects the item's checked flag.
 */
package com.lorritia.core.provider.hardware.realname.ui.adapters

import android.annotation.SuppressLint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorritia.core.R
import com.lorritia.core.helper.ViewHelper
import com.obmemex.model.SmallPerItem

class SmallPerAdapter : BaseQuickAdapter<SmallPerItem, BaseViewHolder>(R.layout.item_smallper) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: SmallPerItem) {
        val text = "${item.name}\t${item.desc}"
        val textView = holder.getView<TextView>(R.id.item_text)
        textView.text = text
        // The drawable is set on every bind, so recycled rows never keep a previous item's state.
        ViewHelper.setDrawableStartCompat(
            textView,
            ViewHelper.getDrawable(
                textView.context,
                if (item.checked) R.drawable.ic_check_on else R.drawable.ic_check_off
            )
        )
    }
}
