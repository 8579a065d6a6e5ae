/*
 * Extension helpers for Android text views: reading trimmed text, appending while keeping spans,
 * inserting at the cursor, removing the last character, measuring text width, clearing compound
 * drawables, a debounced text-change listener, and delayed focus with the cursor at the end. The
 * width measurement reads through inputValue, and plus reads through value().
 */
package com.obmemex.shared.helper.ext

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Trims every character whose code is at or below a space from both ends, so " ab\n" gives "ab"; a
 * null text gives an empty string.
 */
val TextView.inputValue: String
    get() = text?.toString().orEmpty().trim { it <= ' ' }

fun TextView.value(): CharSequence {
    return text
}

/**
 * Copies the current text into a SpannableStringBuilder so its spans are kept, then sets the
 * combined text back on the view instead of returning it.
 */
operator fun TextView.plus(text: CharSequence) {
    val sb = SpannableStringBuilder(value())
    setText(sb.append(text))
}


fun EditText.insertSelection(value: CharSequence?) {
    if (!value.isNullOrEmpty())
        // Inserts at selectionStart without removing any selected range; null or empty values are
        // ignored.
        text?.insert(selectionStart, value)
}

fun EditText.deleteEnd() {
    // Removes the last character wherever the cursor is; empty text is left as it is.
    text!!.takeIf { it.isNotEmpty() }?.delete(length() - 1, length())
}


fun TextView.contentWidth(): Float {
    // Measures the trimmed text with the view's paint, so outer whitespace is not counted.
    return paint.measureText(inputValue).toFloat()
}

fun TextView.clearDrawables() {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}


// 监听text变化（防抖，延迟检测text变化）
fun TextView.onTextChanged(
    block: (CharSequence) -> Unit,
    delayMillis: Long = 160
) {
    // Each call adds another watcher with its own job and scope; earlier listeners stay
    // registered.
    this.addTextChangedListener(object : TextWatcher {

        // 使用挂起函数进行防抖操作
        var debounceJob: Job? = null
        var lastInput: CharSequence = ""
        val uiScope = CoroutineScope(Dispatchers.Main + SupervisorJob())


        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Example: typing "a" then "ab" within 160 ms cancels the first job, so the block receives
        // only "ab".
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 取消防抖操作
            debounceJob?.cancel()
            // 记录当前输入内容
            val inputText = s?.toString().orEmpty()
            if (lastInput != inputText) {
                lastInput = inputText
                // 创建新的防抖操作
                debounceJob = uiScope.launch {
                    delay(delayMillis)
                    if (lastInput == inputText) {
                        // The comparison uses the untrimmed text, but the block receives the
                        // trimmed text.
                        block.invoke(inputText.trim())
                    }

                }

            }
        }

        override fun afterTextChanged(s: Editable?) {
        }

    })
}

/**
 * 【EditText】延迟请求焦点，并将光标移到文本末尾
 * */
fun EditText.reqFocus(delay: Long = 10): Boolean {
    // Returns postDelayed's result, which is true when the action was queued.
    return postDelayed({

        if (!isFocused) {
            requestFocus()
        }
        // 光标：移到文本末尾
        setSelection(length())

    }, delay)
}
