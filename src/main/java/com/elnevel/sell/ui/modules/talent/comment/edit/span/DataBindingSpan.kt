/*
 * A contract for a span that exposes its display text and bound data.
 */
package com.elnevel.sell.ui.modules.talent.comment.edit.span

import android.text.Spannable

/**
 * 有关联数据的一段文本
 */
interface DataBindingSpan<out T> {

    fun spannedText(): Spannable

    fun bindingData(): T

}
