/*
 * On a delete press, when the selection starts exactly at the end of a DataBindingSpan, the whole
 * span is selected so it is handled as one unit and never cut in half.
 */
package com.elnevel.sell.ui.modules.talent.comment.edit

import android.text.Selection
import android.text.Spannable
import com.elnevel.sell.ui.modules.talent.comment.edit.span.DataBindingSpan

// 监听删除按键，避免出现删除绑定span一半的情况
object KeyCodeDeleteHelper {
    fun onDelDown(text: Spannable): Boolean {
        val selectionStart = Selection.getSelectionStart(text)
        val selectionEnd = Selection.getSelectionEnd(text)
        val allSpans =
            text.getSpans(selectionStart, selectionEnd, DataBindingSpan::class.java)
        val span = allSpans.firstOrNull { text.getSpanEnd(it) == selectionStart }
        if (span != null) {
            // This is true only for a bare caret; with an existing selection the span is still
            // selected, but the method returns false.
            val canBeDeleted = selectionStart == selectionEnd
            Selection.setSelection(
                text,
                text.getSpanStart(span),
                text.getSpanEnd(span)
            )
            return canBeDeleted
        }
        return false
    }
}
