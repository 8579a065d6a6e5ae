/*
 * A functional interface that decides whether a span is dirty for the given text.
 */
package com.elnevel.sell.ui.modules.talent.comment.edit.span

import android.text.Spannable

fun interface DirtySpan {
    fun isDirty(text: Spannable): Boolean
}
