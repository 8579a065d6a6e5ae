/*
 * Holds a followable user that Gson fills from the user_id and header_img keys. The same object
 * also acts as a span in the comment editor. It supplies a blue "@nickname " mention and the same
 * string as bound data. It reports itself dirty once the text it covers no longer matches that
 * string. The selected flag can be changed and drives the adapter's highlighting and diffing.
 */
package com.elnevel.sell.ui.modules.talent.comment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.elnevel.sell.ui.modules.talent.comment.edit.span.DataBindingSpan
import com.elnevel.sell.ui.modules.talent.comment.edit.span.DirtySpan
import com.google.gson.annotations.SerializedName

data class FollowedItem(
    @SerializedName("user_id") val userId: Int = 0,
    val nickname: String = "",
    val id: Int = 0,
    @SerializedName("header_img") val headerImage: String = "",
    var selected: Boolean = false
) : DataBindingSpan<String>, DirtySpan {

    companion object {
        const val ITEM_PAYLOAD = 0x386
    }

    override fun spannedText(): Spannable {
        // The colour span covers the whole string, including the trailing space.
        return SpannableString("@$nickname ").apply {
            setSpan(
                ForegroundColorSpan(
                    Color.parseColor("#0089C8")
                ), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun bindingData(): String {
        return "@$nickname "
    }

    override fun isDirty(text: Spannable): Boolean {
        val start = text.getSpanStart(this)
        val end = text.getSpanEnd(this)
        return if (start >= 0 && end >= 0) {
            val subText = text.subSequence(start, end).toString()
            subText != "@$nickname "
        } else false
    }
}
