package com.obmemex.shared.ui

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.obmemex.shared.provider.ClickableMovementMethod

/**
 * Text that shows at most a few lines with "展开" at the end; tapping it (or toggle()) shows the
 * whole text with "收起".
 */
class ExpandableTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

  private var originalText: CharSequence = ""
  private val collapsedLines = 2

  var expanded: Boolean = false
    private set

  init {
    movementMethod = ClickableMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
  }

  fun setOriginalText(text: CharSequence) {
    originalText = text
    expanded = false
    render()
  }

  fun toggle() {
    expanded = !expanded
    render()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    if (w != oldw) post { render() }
  }

  private fun render() {
    val available = width - paddingLeft - paddingRight
    if (available <= 0 || originalText.isEmpty()) {
      text = originalText
      return
    }
    val layout = android.text.StaticLayout.Builder
      .obtain(originalText, 0, originalText.length, paint, available)
      .build()
    if (layout.lineCount <= collapsedLines) {
      text = originalText
      return
    }
    val action = if (expanded) " 收起" else "… 展开"
    val builder = if (expanded) {
      SpannableStringBuilder(originalText)
    } else {
      // Cut the text so that it plus the action fits in the collapsed lines.
      val lineStart = layout.getLineStart(collapsedLines - 1)
      var end = layout.getLineEnd(collapsedLines - 1)
      val actionWidth = paint.measureText(action)
      while (end > lineStart && paint.measureText(originalText, lineStart, end) + actionWidth > available) end--
      SpannableStringBuilder(originalText.subSequence(0, end).trimEnd())
    }
    val start = builder.length
    builder.append(action)
    builder.setSpan(object : ClickableSpan() {
      override fun onClick(widget: View) = toggle()
      override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.WHITE
        ds.isFakeBoldText = true
        ds.isUnderlineText = false
      }
    }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = builder
  }
}
