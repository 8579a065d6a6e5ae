/*
 * A span watcher that snaps a selection edge to the nearer boundary of a span when that edge moves
 * inside a span of the given class, so the selection never starts or ends mid-span. The last seen
 * position of each edge is remembered, and a callback reporting that same position is skipped.
 */
package com.elnevel.sell.ui.modules.talent.comment.edit.watcher

import android.text.Selection
import android.text.Spannable
import kotlin.math.abs
import kotlin.reflect.KClass

class SelectionSpanWatcher<T : Any>(
    private val kClass: KClass<T>
) : SpanWatcherAdapter() {

    /**
     * The last recorded selection end, so a callback reporting the same position is skipped.
     */
    private var selEnd: Int = 0

    private var selStart = 0

    override fun onSpanChanged(
        text: Spannable,
        what: Any,
        ostart: Int,
        oend: Int,
        nstart: Int,
        nend: Int
    ) {

        // 保持选择区域结束位置在Span外部
        if (what === Selection.SELECTION_END && selEnd != nstart) {
            val actualSelEnd: Int = nstart
            selEnd = actualSelEnd
            val spans = text.getSpans(nstart, nend, kClass.java)
            if (spans.isNotEmpty()) {
                val firstSpan = spans.first()!!
                val spanStart = text.getSpanStart(firstSpan)
                val spanEnd = text.getSpanEnd(firstSpan)
                // Ties go to the span end: a caret at 5 in span 3..7 is 2 from the end and 2 from
                // the start, so it moves to 7.
                val adjustedSelEnd = if (abs(actualSelEnd - spanEnd) <= abs(actualSelEnd - spanStart)) {
                    spanEnd
                } else {
                    spanStart
                }
                // Only the end edge is moved; the current selection start is kept.
                Selection.setSelection(text, Selection.getSelectionStart(text), adjustedSelEnd)
            }
        }

        // 保持选择区域开始位置在Span外部
        if (what === Selection.SELECTION_START && selStart != nstart) {
            val actualSelStart: Int = nstart
            selStart = actualSelStart
            val spans = text.getSpans(nstart, nend, kClass.java)
            if (spans.isNotEmpty()) {
                val firstSpan = spans.first()!!
                val spanStart = text.getSpanStart(firstSpan)
                val spanEnd = text.getSpanEnd(firstSpan)
                val adjustedSelStart = if (abs(actualSelStart - spanEnd) <= abs(actualSelStart - spanStart)) {
                    spanEnd
                } else {
                    spanStart
                }
                // Only the start edge is moved here; the current selection end is left as it is.
                Selection.setSelection(text, adjustedSelStart, Selection.getSelectionEnd(text))
            }
        }
    }
}
