package com.obmemex.shared.helper.ext

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/*
 * Small builder for styled text: spannable { size(14, color(c, "text")) + "more" }.
 */

/** The text the block builds, as a SpannableString. */
inline fun spannable(block: () -> CharSequence): SpannableString {
  val text = block()
  return text as? SpannableString ?: SpannableString(text)
}

/** The text at the given size in sp. */
fun size(sp: Int, text: CharSequence): SpannableString = SpannableString(text).apply {
  setSpan(AbsoluteSizeSpan(sp, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** The text in the given colour. */
fun color(@ColorInt color: Int, text: CharSequence): SpannableString = SpannableString(text).apply {
  setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** Both texts one after the other, spans kept. */
operator fun SpannableString.plus(other: CharSequence): SpannableString =
  SpannableString(TextUtils.concat(this, other))
