/*
 * Gives typed access to the item_data_info_layout layout, five text views under a LinearLayout
 * root. The inflate overloads create the tree and pass it to bind. bind looks up tv_add, tv_date,
 * tv_develop, tv_range and tv_sales in that order. It stops at the first one that is missing and
 * throws with that view's resource name, and builds the binding only when all five are found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemDataInfoLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAdd;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvDevelop;

    @NonNull
    public final TextView tvRange;

    @NonNull
    public final TextView tvSales;

    /**
     * Private; only bind creates instances, and only with all five views non-null.
     */
    private ItemDataInfoLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAdd,
                                      @NonNull TextView tvDate, @NonNull TextView tvDevelop,
                                      @NonNull TextView tvRange, @NonNull TextView tvSales) {
        this.rootView = rootView;
        this.tvAdd = tvAdd;
        this.tvDate = tvDate;
        this.tvDevelop = tvDevelop;
        this.tvRange = tvRange;
        this.tvSales = tvSales;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDataInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so no container layout params are built for the root yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDataInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. The root is added to it by hand below, which
        // requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_data_info_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDataInfoLayoutBinding bind(@NonNull View rootView) {
        // id holds whichever id was being searched when a break happens, so the error path below
        // can report it.
        int id;
        missingId: {
            // Order matters only for error reporting: when several views are missing, only the
            // first in this sequence is named.
            id = R.id.tv_add;
            TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_develop;
            TextView tvDevelop = ViewBindings.findChildViewById(rootView, id);
            if (tvDevelop == null) {
                break missingId;
            }

            id = R.id.tv_range;
            TextView tvRange = ViewBindings.findChildViewById(rootView, id);
            if (tvRange == null) {
                break missingId;
            }

            id = R.id.tv_sales;
            TextView tvSales = ViewBindings.findChildViewById(rootView, id);
            if (tvSales == null) {
                break missingId;
            }

            // Requires the layout root to be a LinearLayout; any other type throws
            // ClassCastException at this cast.
            return new ItemDataInfoLayoutBinding((LinearLayout) rootView, tvAdd, tvDate, tvDevelop,
                    tvRange, tvSales);
        }
        // For example, a layout missing both tv_range and tv_sales breaks at tv_range, so the
        // message names only tv_range.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
