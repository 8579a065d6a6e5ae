/*
 * Wraps a layout made of a single CheckedTextView. bind uses the given view both as the root and
 * as text1, so both fields refer to the same object and no child lookup takes place.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class CustomerDesignSimpleSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final CheckedTextView rootView;

    @NonNull
    public final CheckedTextView text1;

    private CustomerDesignSimpleSpinnerItemBinding(@NonNull CheckedTextView rootView, @NonNull CheckedTextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public CheckedTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomerDesignSimpleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomerDesignSimpleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams; with attachToParent true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.customer_design_simple_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomerDesignSimpleSpinnerItemBinding bind(@NonNull View rootView) {
        // With no id lookups to fail, this check is what rejects a null view, using the message
        // "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view passed in is not a CheckedTextView, for instance a
        // root taken from a different layout.
        CheckedTextView text1 = (CheckedTextView) rootView;

        return new CustomerDesignSimpleSpinnerItemBinding((CheckedTextView) rootView, text1);
    }
}
