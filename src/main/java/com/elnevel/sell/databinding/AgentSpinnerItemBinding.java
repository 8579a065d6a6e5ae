/*
 * Binds a layout whose root is itself an AppCompatTextView, used as a single spinner row. inflate
 * builds it and passes it to bind. bind only casts the root, because the one exposed view is the
 * root itself. There is no child lookup, so no missing-id path exists here.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class AgentSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView text1;

    private AgentSpinnerItemBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AgentSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AgentSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.agent_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgentSpinnerItemBinding bind(@NonNull View rootView) {
        // An explicit null check replaces the id lookups that the other bindings use as their
        // failure path.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // text1 and the root are the same view. A root that is not an AppCompatTextView throws a
        // ClassCastException here.
        AppCompatTextView text1 = (AppCompatTextView) rootView;

        return new AgentSpinnerItemBinding((AppCompatTextView) rootView, text1);
    }
}
