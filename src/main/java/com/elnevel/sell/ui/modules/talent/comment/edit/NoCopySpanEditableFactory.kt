/*
 * An Editable factory that attaches the given NoCopySpan objects across the whole of each new
 * text.
 */
package com.elnevel.sell.ui.modules.talent.comment.edit

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned

class NoCopySpanEditableFactory(vararg private val spans: NoCopySpan) : Editable.Factory() {

    override fun newEditable(source: CharSequence): Editable {
        val spannableStringBuilder = SpannableStringBuilder.valueOf(source)
        spans.forEach {
            // SPAN_INCLUSIVE_INCLUSIVE lets the spans grow with text typed at either end, so they
            // keep covering the full content. On an empty source they cover 0 to 0.
            spannableStringBuilder.setSpan(
                it,
                0,
                source.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return spannableStringBuilder
    }
}
