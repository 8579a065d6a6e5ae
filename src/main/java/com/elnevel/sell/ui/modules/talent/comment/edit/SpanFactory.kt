/*
 * Wraps text in a SpannableString with each given span set over its full length.
 */
package com.elnevel.sell.ui.modules.talent.comment.edit

import android.text.Spannable
import android.text.SpannableString

object SpanFactory {

    fun newSpannable(source: CharSequence, vararg spans: Any): Spannable {
        val spannableString = SpannableString.valueOf(source)
        spans.forEach {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at the edges outside the span.
            spannableString.setSpan(
                it,
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }
}
