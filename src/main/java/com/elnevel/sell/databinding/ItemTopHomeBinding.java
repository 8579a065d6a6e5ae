/*
 * Binds item_top_home, a ConstraintLayout holding two ImageViews, a TextView and a
 * ConstraintLayout Placeholder, to final fields. inflate creates the tree and delegates to bind,
 * which resolves flag_icon, item_image, item_name and placeholder in that order and only then
 * constructs the binding. The first missing id raises a NullPointerException that names it.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemTopHomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView flagIcon;

    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final TextView itemName;

    /**
     * A ConstraintLayout Placeholder takes the position of whichever view its content id points
     * to, so layout can be changed by retargeting it instead of editing constraints.
     */
    @NonNull
    public final Placeholder placeholder;

    /**
     * Private; bind passes only views it has checked for null.
     */
    private ItemTopHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView flagIcon,
                               @NonNull ImageView itemImage, @NonNull TextView itemName,
                               @NonNull Placeholder placeholder) {
        this.rootView = rootView;
        this.flagIcon = flagIcon;
        this.itemImage = itemImage;
        this.itemName = itemName;
        this.placeholder = placeholder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTopHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so root layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTopHomeBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done below with addView so the inflated root, not the parent, reaches
        // bind; a true flag with a null parent throws.
        View root = inflater.inflate(R.layout.item_top_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTopHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.flag_icon;
            ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
            if (flagIcon == null) {
                break missingId;
            }

            id = R.id.item_image;
            ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.item_name;
            TextView itemName = ViewBindings.findChildViewById(rootView, id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.placeholder;
            Placeholder placeholder = ViewBindings.findChildViewById(rootView, id);
            if (placeholder == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ItemTopHomeBinding((ConstraintLayout) rootView, flagIcon, itemImage, itemName,
                    placeholder);
        }
        // id was last set to the lookup that failed, so the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
