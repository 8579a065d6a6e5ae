/*
 * Gives typed access to the item_edit_module_list layout: a RelativeLayout root holding an image
 * button, an image and a text view. The inflate overloads create the tree and pass it to bind.
 * bind finds the children by id, and between two of the lookups it takes themeItemId straight from
 * the root. It returns a binding when every view is present and otherwise throws, naming the first
 * missing id.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemEditModuleListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as ImageButton, so the view with the img_edit id in the layout must be an ImageButton
     * or a subclass.
     */
    @NonNull
    public final ImageButton imgEdit;

    @NonNull
    public final ImageView imgTheme;

    /**
     * The same object as rootView; the root carries this id in the layout.
     */
    @NonNull
    public final RelativeLayout themeItemId;

    @NonNull
    public final TextView tvName;

    /**
     * Private; instances come only from bind, after its lookups have succeeded.
     */
    private ItemEditModuleListBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton imgEdit,
                                      @NonNull ImageView imgTheme, @NonNull RelativeLayout themeItemId,
                                      @NonNull TextView tvName) {
        this.rootView = rootView;
        this.imgEdit = imgEdit;
        this.imgTheme = imgTheme;
        this.themeItemId = themeItemId;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditModuleListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without container layout params at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditModuleListBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent shapes layout params only; when attachToParent is true it must be non-null,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.item_edit_module_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditModuleListBinding bind(@NonNull View rootView) {
        // id records the lookup in progress, so the shared error path after the block can name the
        // missing view.
        int id;
        missingId: {
            id = R.id.img_edit;
            ImageButton imgEdit = ViewBindings.findChildViewById(rootView, id);
            if (imgEdit == null) {
                break missingId;
            }

            id = R.id.img_theme;
            ImageView imgTheme = ViewBindings.findChildViewById(rootView, id);
            if (imgTheme == null) {
                break missingId;
            }

            // Sits between lookups, so a root that is not a RelativeLayout throws
            // ClassCastException only after img_edit and img_theme have been found.
            RelativeLayout themeItemId = (RelativeLayout) rootView;

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ItemEditModuleListBinding((RelativeLayout) rootView, imgEdit, imgTheme,
                    themeItemId, tvName);
        }
        // For example, if only tv_name is missing, id is R.id.tv_name when the block is left, and
        // the message names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
