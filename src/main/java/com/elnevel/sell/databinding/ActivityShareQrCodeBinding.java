/*
 * Binds the views of the share QR code screen layout to typed fields, so callers can reach them
 * without their own lookups. A caller either inflates the layout through one of the two inflate
 * overloads or passes an already inflated root to bind. Both paths end in bind, which looks up
 * each required child by id in a fixed order. If any child is missing, bind throws instead of
 * returning a partly filled binding. The resulting object holds no state beyond these final view
 * references.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

/**
 * Holds the root LinearLayout and eight child views, each non-null once bind returns. The
 * constructor is private, so instances come only from the static inflate and bind methods.
 */
public final class ActivityShareQrCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgBottom;

    @NonNull
    public final ImageView imgQrCode;

    @NonNull
    public final ImageView imgTop;

    @NonNull
    public final LinearLayout llBg;

    @NonNull
    public final LinearLayout llQrCode;

    @NonNull
    public final ImageButton saveBtn;

    @NonNull
    public final TextView tvShopInfo;

    @NonNull
    public final ScrollView viewContainer;

    private ActivityShareQrCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBottom,
            @NonNull ImageView imgQrCode, @NonNull ImageView imgTop, @NonNull LinearLayout llBg,
            @NonNull LinearLayout llQrCode, @NonNull ImageButton saveBtn, @NonNull TextView tvShopInfo,
            @NonNull ScrollView viewContainer) {
        this.rootView = rootView;
        this.imgBottom = imgBottom;
        this.imgQrCode = imgQrCode;
        this.imgTop = imgTop;
        this.llBg = llBg;
        this.llQrCode = llQrCode;
        this.saveBtn = saveBtn;
        this.tvShopInfo = tvShopInfo;
        this.viewContainer = viewContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind received, which is the top of the inflated tree.
        return rootView;
    }

    @NonNull
    public static ActivityShareQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShareQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while asking the inflater not to attach lets it build layout params from
        // parent, and leaves attaching to the next step.
        View root = inflater.inflate(R.layout.activity_share_qr_code, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShareQrCodeBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block and is reported by its id.
        int id;
        // The lookups run in a fixed order starting with img_bottom, so when several views are
        // missing only the first one is named.
        missingId: {
            id = R.id.img_bottom;
            ImageView imgBottom = ViewBindings.findChildViewById(rootView, id);
            if (imgBottom == null) {
                break missingId;
            }

            id = R.id.img_qr_code;
            ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
            if (imgQrCode == null) {
                break missingId;
            }

            id = R.id.img_top;
            ImageView imgTop = ViewBindings.findChildViewById(rootView, id);
            if (imgTop == null) {
                break missingId;
            }

            id = R.id.ll_bg;
            LinearLayout llBg = ViewBindings.findChildViewById(rootView, id);
            if (llBg == null) {
                break missingId;
            }

            id = R.id.ll_qr_code;
            LinearLayout llQrCode = ViewBindings.findChildViewById(rootView, id);
            if (llQrCode == null) {
                break missingId;
            }

            id = R.id.save_btn;
            ImageButton saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn == null) {
                break missingId;
            }

            id = R.id.tv_shop_info;
            TextView tvShopInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvShopInfo == null) {
                break missingId;
            }

            id = R.id.view_container;
            ScrollView viewContainer = ViewBindings.findChildViewById(rootView, id);
            if (viewContainer == null) {
                break missingId;
            }

            // The root is cast only after all eight children are found. A root that is not a
            // LinearLayout therefore fails with a ClassCastException rather than the missing-view
            // message.
            return new ActivityShareQrCodeBinding((LinearLayout) rootView, imgBottom, imgQrCode, imgTop, llBg,
                    llQrCode, saveBtn, tvShopInfo, viewContainer);
        }
        // id still holds the last id tried, for example R.id.save_btn when saveBtn came back null,
        // and getResourceName turns it into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
