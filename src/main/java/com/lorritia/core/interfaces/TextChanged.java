package com.lorritia.core.interfaces;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that reports only the new text, after each change. With distinct set, a change that
 * leaves the text as it was (e.g. setText with the same value) is not reported.
 */
public abstract class TextChanged implements TextWatcher {
    private final boolean distinct;
    private String last;

    public TextChanged() {
        this(false);
    }

    public TextChanged(boolean distinct) {
        this.distinct = distinct;
    }

    public abstract void changed(CharSequence s);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString();
        if (distinct && text.equals(last)) return;
        last = text;
        changed(s);
    }
}
