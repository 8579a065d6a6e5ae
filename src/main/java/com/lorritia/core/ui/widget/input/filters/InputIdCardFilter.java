/*
 * Keeps an insertion only when every character is a digit or X/x; any other insertion is replaced
 * with nothing.
 */
package com.lorritia.core.ui.widget.input.filters;

import android.text.Spanned;

/**
 * 身份证号过滤器,字母和阿拉伯数字
 */
public class InputIdCardFilter implements android.text.InputFilter {
    public InputIdCardFilter() {
        super();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if (source.equals("")) { // for backspace
            return source;
        }
        // The pattern tests all of source, not just start to end, so typing "12x" passes, while
        // pasting "12-3" inserts nothing.
        if (String.valueOf(source).matches("[Xx0-9]+")) {
            return source;
        }
        return "";
    }

}
