/*
 * Gives typed access to the two text views of the item_competitor_layout layout, under a
 * LinearLayout root. Either inflate overload creates the tree and calls bind. bind finds
 * tv_address and then tv_name, and on the first miss throws a NullPointerException whose message
 * names the missing id.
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

public final class ItemCompetitorLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvName;

    /**
     * Private; instances come only from bind, with both views already known to be non-null.
     */
    private ItemCompetitorLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddress,
                                        @NonNull TextView tvName) {
        this.rootView = rootView;
        this.tvAddress = tvAddress;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCompetitorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no layout params are generated for the root from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCompetitorLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params; attachToParent true requires a non-null
        // parent, since addView is called on it.
        View root = inflater.inflate(R.layout.item_competitor_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCompetitorLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the id it was
        // searching for.
        missingId: {
            id = R.id.tv_address;
            TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            // Reached only once tv_address has been found; if tv_name is missing, id is
            // overwritten here, so the error names tv_name.
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; otherwise a
            // ClassCastException is thrown.
            return new ItemCompetitorLayoutBinding((LinearLayout) rootView, tvAddress, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
