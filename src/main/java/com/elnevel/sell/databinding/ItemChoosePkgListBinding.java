/*
 * Gives typed access to the item_choose_pkg_list layout, a ConstraintLayout root holding two
 * images, a divider view and two text views. The inflate overloads build the tree and pass it to
 * bind, which can also take a view inflated elsewhere. bind finds the children by id one after
 * another and returns a binding only when every one is present. pkgItem is not looked up at all:
 * it is the root itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemChoosePkgListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgDetails;

    @NonNull
    public final ImageView imgType;

    /**
     * Typed as a plain View, so any widget with the line id satisfies the lookup.
     */
    @NonNull
    public final View line;

    /**
     * Points at the same object as rootView; the root carries this id in the layout, so bind
     * reuses it rather than searching for it.
     */
    @NonNull
    public final ConstraintLayout pkgItem;

    @NonNull
    public final TextView tvPkgCode;

    @NonNull
    public final TextView tvPkgName;

    /**
     * Private; only bind creates instances, passing views it has already checked for null.
     */
    private ItemChoosePkgListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgDetails,
                                     @NonNull ImageView imgType, @NonNull View line,
                                     @NonNull ConstraintLayout pkgItem, @NonNull TextView tvPkgCode,
                                     @NonNull TextView tvPkgName) {
        this.rootView = rootView;
        this.imgDetails = imgDetails;
        this.imgType = imgType;
        this.line = line;
        this.pkgItem = pkgItem;
        this.tvPkgCode = tvPkgCode;
        this.tvPkgName = tvPkgName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChoosePkgListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without container layout params until it is attached
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChoosePkgListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; if attachToParent is true it must be non-null,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.item_choose_pkg_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChoosePkgListBinding bind(@NonNull View rootView) {
        // After a break, id holds the resource id of the view that could not be found.
        int id;
        missingId: {
            id = R.id.img_details;
            // Lookups run in the order img_details, img_type, line, tv_pkg_code, tv_pkg_name. The
            // first one that returns null stops binding, and later views are never searched.
            ImageView imgDetails = ViewBindings.findChildViewById(rootView, id);
            if (imgDetails == null) {
                break missingId;
            }

            id = R.id.img_type;
            ImageView imgType = ViewBindings.findChildViewById(rootView, id);
            if (imgType == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            // No null check is needed because the root is already in hand. A root that is not a
            // ConstraintLayout throws ClassCastException here, after the first three lookups have
            // already succeeded.
            ConstraintLayout pkgItem = (ConstraintLayout) rootView;

            id = R.id.tv_pkg_code;
            TextView tvPkgCode = ViewBindings.findChildViewById(rootView, id);
            if (tvPkgCode == null) {
                break missingId;
            }

            id = R.id.tv_pkg_name;
            TextView tvPkgName = ViewBindings.findChildViewById(rootView, id);
            if (tvPkgName == null) {
                break missingId;
            }

            return new ItemChoosePkgListBinding((ConstraintLayout) rootView, imgDetails, imgType, line,
                    pkgItem, tvPkgCode, tvPkgName);
        }
        // For example, a layout that lacks only tv_pkg_name breaks out with id equal to
        // R.id.tv_pkg_name, and the exception message carries that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
