/*
 * Binds the activity_data_pkg_web layout, whose root LinearLayout is the only view referenced, so
 * bind has no child lookups and no missing-view path.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class ActivityDataPkgWebBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout rootWeb;

    private ActivityDataPkgWebBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootWeb) {
        this.rootView = rootView;
        this.rootWeb = rootWeb;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDataPkgWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDataPkgWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_data_pkg_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDataPkgWebBinding bind(@NonNull View rootView) {
        // This explicit null check is the only validation here and fails fast with the parameter
        // name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rootWeb is the root itself, so rootWeb and getRoot() return the same object; a root that
        // is not a LinearLayout throws ClassCastException.
        LinearLayout rootWeb = (LinearLayout) rootView;

        return new ActivityDataPkgWebBinding((LinearLayout) rootView, rootWeb);
    }
}
