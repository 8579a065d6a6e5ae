/*
 * Binds each QuestionItem to a text row and a selection icon, choosing both by questionMode.
 */
package com.elnevel.sell.ui.modules.main.question

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnevel.sell.R
import com.lorritia.core.helper.InputHelper

class QuestionAdapter : BaseQuickAdapter<QuestionItem, BaseViewHolder>(R.layout.item_question) {

    override fun convert(holder: BaseViewHolder, item: QuestionItem) {
        holder.itemView.findViewById<TextView>(R.id.item_text).text =
            InputHelper.toNA(if (item.questionMode == 3) item.title else "${item.options}\t${item.title}")
        holder.setImageResource(
            R.id.item_check, if (item.questionMode == 2) {
                if (item.checked) R.drawable.ic_check_on else R.drawable.ic_check_off
            } else {
                if (item.checked) R.drawable.ic_radio_on else R.drawable.ic_radio_off
            }
        )
    }
}
