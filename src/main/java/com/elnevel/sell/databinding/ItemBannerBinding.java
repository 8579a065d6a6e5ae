/*
 * Binds the item_banner layout, whose root is a single ImageView with no children to look up.
 * inflate builds the view and hands it to bind, which only checks and casts the root, so the only
 * failures are a null or non-ImageView root.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elnevel.sell.R;

public final class ItemBannerBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    @NonNull
    public final ImageView bannerImage;

    private ItemBannerBinding(@NonNull ImageView rootView, @NonNull ImageView bannerImage) {
        this.rootView = rootView;
        this.bannerImage = bannerImage;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // parent only supplies layout params here; when attachToParent is true it must be
        // non-null, because the view is added to it by hand.
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBannerBinding bind(@NonNull View rootView) {
        // This makes a null argument fail with a NullPointerException naming rootView, before the
        // casts below are reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // bannerImage is the root itself, so this field and getRoot() return the same ImageView.
        ImageView bannerImage = (ImageView) rootView;

        return new ItemBannerBinding((ImageView) rootView, bannerImage);
    }
}
