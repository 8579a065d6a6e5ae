/*
 * Inflates item_terminal, whose root is a RelativeLayout, or wraps an existing tree built from it,
 * and exposes three required TextViews as final fields. Both inflate overloads pass through bind,
 * which checks tv_model_code, tv_product_name and tv_product_price in that order and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemTerminalBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvModelCode;

    @NonNull
    public final TextView tvProductName;

    @NonNull
    public final TextView tvProductPrice;

    /**
     * Reached only from bind, after every view has been found non-null.
     */
    private ItemTerminalBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvModelCode,
                                @NonNull TextView tvProductName, @NonNull TextView tvProductPrice) {
        this.rootView = rootView;
        this.tvModelCode = tvModelCode;
        this.tvProductName = tvProductName;
        this.tvProductPrice = tvProductPrice;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTerminalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes are not applied and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTerminalBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is honoured by the addView call below rather than by the inflater, so the
        // returned root is always the layout's own view; a true flag with a null parent throws.
        View root = inflater.inflate(R.layout.item_terminal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTerminalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_model_code;
            TextView tvModelCode = ViewBindings.findChildViewById(rootView, id);
            if (tvModelCode == null) {
                break missingId;
            }

            id = R.id.tv_product_name;
            TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
            if (tvProductName == null) {
                break missingId;
            }

            id = R.id.tv_product_price;
            TextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvProductPrice == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new ItemTerminalBinding((RelativeLayout) rootView, tvModelCode, tvProductName,
                    tvProductPrice);
        }
        // id still holds the last id tried, so the message names the view that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
