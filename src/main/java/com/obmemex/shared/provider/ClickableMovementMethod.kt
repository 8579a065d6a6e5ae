package com.obmemex.shared.provider

import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Movement method that runs ClickableSpan clicks in a TextView without making the text
 * selectable or scrollable (unlike LinkMovementMethod); touches outside a span are left to the
 * view, so the whole item stays clickable.
 */
class ClickableMovementMethod private constructor() : BaseMovementMethod() {

  override fun canSelectArbitrarily(): Boolean = false

  override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
    val action = event.actionMasked
    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) return false
    val layout = widget.layout ?: return false
    val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
    val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
    val line = layout.getLineForVertical(y)
    if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
      Selection.removeSelection(buffer)
      return false
    }
    val offset = layout.getOffsetForHorizontal(line, x.toFloat())
    val spans = buffer.getSpans(offset, offset, ClickableSpan::class.java)
    if (spans.isEmpty()) {
      Selection.removeSelection(buffer)
      return false
    }
    if (action == MotionEvent.ACTION_UP) {
      spans[0].onClick(widget)
    } else {
      Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]))
    }
    return true
  }

  override fun initialize(widget: TextView, text: Spannable) {
    Selection.removeSelection(text)
  }

  companion object {
    private val sInstance by lazy { ClickableMovementMethod() }

    @JvmStatic
    fun getInstance(): ClickableMovementMethod = sInstance
  }
}
