/*
 * Gives typed access to the views of the item_area_two layout, a LinearLayout root holding two
 * text views and an image view. Both inflate overloads build the view tree and then hand it to
 * bind, and a caller can also pass an already inflated view to bind directly. bind resolves each
 * child by id and returns a binding only when all three are found, so a returned instance never
 * has a null field.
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

public final class ItemAreaTwoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView itemDes;

    @NonNull
    public final AppCompatImageView itemImage;

    @NonNull
    public final AppCompatTextView itemTitle;

    /**
     * Private, so bind is the only way to get an instance, and it passes only views it has already
     * checked for null.
     */
    private ItemAreaTwoBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView itemDes,
                               @NonNull AppCompatImageView itemImage, @NonNull AppCompatTextView itemTitle) {
        this.rootView = rootView;
        this.itemDes = itemDes;
        this.itemImage = itemImage;
        this.itemTitle = itemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAreaTwoBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater builds no layout params for the root, so the views lose
        // the root's layout_ sizing until the root is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAreaTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent is given only so the inflater can build the root's layout params, and
        // attaching is done by hand below. This means parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_area_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAreaTwoBinding bind(@NonNull View rootView) {
        // id sits outside the labeled block so that after any break it still holds the id whose
        // lookup just failed.
        int id;
        missingId: {
            id = R.id.item_des;
            AppCompatTextView itemDes = ViewBindings.findChildViewById(rootView, id);
            if (itemDes == null) {
                break missingId;
            }

            id = R.id.item_image;
            AppCompatImageView itemImage = ViewBindings.findChildViewById(rootView, id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.item_title;
            AppCompatTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ItemAreaTwoBinding((LinearLayout) rootView, itemDes, itemImage, itemTitle);
        }
        // For example, if item_des and item_image are found but item_title is not, id was last set
        // to R.id.item_title, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
