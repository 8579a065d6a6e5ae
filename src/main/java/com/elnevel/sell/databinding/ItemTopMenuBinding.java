/*
 * Binds item_top_menu, a LinearLayout with an AppCompatImageView and an AppCompatTextView, to
 * final fields. inflate delegates to bind, which looks up item_image and then item_name and throws
 * a NullPointerException naming the first one that is absent.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemTopMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the AppCompat classes, so the views with these ids must be AppCompatImageView and
     * AppCompatTextView or subclasses, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatImageView itemImage;

    @NonNull
    public final AppCompatTextView itemName;

    private ItemTopMenuBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView itemImage,
                               @NonNull AppCompatTextView itemName) {
        this.rootView = rootView;
        this.itemImage = itemImage;
        this.itemName = itemName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTopMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTopMenuBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is done by addView so bind always gets
        // the layout root, and a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.item_top_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTopMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.item_image;
            AppCompatImageView itemImage = ViewBindings.findChildViewById(rootView, id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.item_name;
            AppCompatTextView itemName = ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws.
            return new ItemTopMenuBinding((LinearLayout) rootView, itemImage, itemName);
        }
        // id is left on the failed lookup, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
