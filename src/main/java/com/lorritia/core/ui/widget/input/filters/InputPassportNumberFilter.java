/*
 * Allows an insertion only if every character is an ASCII letter, a digit or one of the listed
 * symbols; otherwise the edit inserts nothing.
 */
package com.lorritia.core.ui.widget.input.filters;

import android.text.Spanned;

/**
 * 护照号过滤器,字母、阿拉伯数字和部分符号
 */
public class InputPassportNumberFilter implements android.text.InputFilter {
    public InputPassportNumberFilter() {
        super();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if (source.equals("")) { // for backspace
            return source;
        }
        // The sequence +-. forms the range from + to ., which covers + , - and the dot, so
        // "E12-34" passes but the space in "E12 34" drops it.
        if (String.valueOf(source).matches("[a-zA-Z0-9~`!@#$%^&*()_+-.,/{}]+")) {
            return source;
        }
        return "";
    }

}
