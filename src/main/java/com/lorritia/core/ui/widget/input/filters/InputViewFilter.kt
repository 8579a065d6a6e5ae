/*
 * Lets inserted text through only if it consists entirely of ASCII digits (when onlyDigit) or of
 * ASCII letters and digits. An empty source, as on deletion, passes unchanged, and any other text
 * is replaced with nothing.
 */
package com.lorritia.core.ui.widget.input.filters

import android.text.InputFilter
import android.text.Spanned

class InputViewFilter(private val onlyDigit: Boolean = false) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dStart: Int,
        dEnd: Int
    ): CharSequence {
        //删除等特殊字符，直接返回
        return if (source == "") {
            source
        } else {
            val sourceText = source.toString()
            if (sourceText.matches((if (onlyDigit) "[0-9]+" else "[a-zA-Z0-9]+").toRegex())) {
                source
            } else ""
        }
    }
}
