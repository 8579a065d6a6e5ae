/*
 * Binds item_terminal_order_data, a ConstraintLayout row with two ImageViews, three TextViews and
 * a LinearLayout, to final fields. inflate builds the tree and hands it to bind, which looks up
 * goods_image, goods_name, goods_price, img_details, info_layout and sale_time in turn. The
 * instance exists only when all six resolve; otherwise a NullPointerException carries the resource
 * name of the first missing one. Fields are fixed after construction.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

public final class ItemTerminalOrderDataBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView goodsImage;

    @NonNull
    public final TextView goodsName;

    @NonNull
    public final TextView goodsPrice;

    @NonNull
    public final ImageView imgDetails;

    /**
     * Typed as LinearLayout, so the view with id info_layout must be a LinearLayout or a subclass;
     * any other type fails the implicit cast where bind assigns the lookup result.
     */
    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView saleTime;

    /**
     * Only bind calls this, and only with non-null views.
     */
    private ItemTerminalOrderDataBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ImageView goodsImage, @NonNull TextView goodsName, @NonNull TextView goodsPrice,
                                         @NonNull ImageView imgDetails, @NonNull LinearLayout infoLayout, @NonNull TextView saleTime) {
        this.rootView = rootView;
        this.goodsImage = goodsImage;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.imgDetails = imgDetails;
        this.infoLayout = infoLayout;
        this.saleTime = saleTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTerminalOrderDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTerminalOrderDataBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to derive layout params; attaching happens below so the method
        // always binds the inflated root, not the parent. A true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.item_terminal_order_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTerminalOrderDataBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the missing one.
        missingId: {
            id = R.id.goods_image;
            ImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
            if (goodsImage == null) {
                break missingId;
            }

            id = R.id.goods_name;
            TextView goodsName = ViewBindings.findChildViewById(rootView, id);
            if (goodsName == null) {
                break missingId;
            }

            id = R.id.goods_price;
            TextView goodsPrice = ViewBindings.findChildViewById(rootView, id);
            if (goodsPrice == null) {
                break missingId;
            }

            id = R.id.img_details;
            ImageView imgDetails = ViewBindings.findChildViewById(rootView, id);
            if (imgDetails == null) {
                break missingId;
            }

            id = R.id.info_layout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.sale_time;
            TextView saleTime = ViewBindings.findChildViewById(rootView, id);
            if (saleTime == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            return new ItemTerminalOrderDataBinding((ConstraintLayout) rootView, goodsImage, goodsName,
                    goodsPrice, imgDetails, infoLayout, saleTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
