/*
 * Binds item_user_badge, a ConstraintLayout with a badge image and title, to final fields. inflate
 * delegates to bind, which finds badge_image and badge_title by id and throws a
 * NullPointerException naming whichever is missing first. badgeRoot and getRoot return one and the
 * same object.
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

public final class ItemUserBadgeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView badgeImage;

    /**
     * Holds the root, not a child; the lookup helper searches only below the root, so it could not
     * return this view.
     */
    @NonNull
    public final ConstraintLayout badgeRoot;

    @NonNull
    public final TextView badgeTitle;

    private ItemUserBadgeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badgeImage,
                                 @NonNull ConstraintLayout badgeRoot,
                                 @NonNull TextView badgeTitle) {
        this.rootView = rootView;
        this.badgeImage = badgeImage;
        this.badgeRoot = badgeRoot;
        this.badgeTitle = badgeTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserBadgeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserBadgeBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; addView attaches afterwards so bind receives the
        // layout root, and a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.item_user_badge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserBadgeBinding bind(@NonNull View rootView) {
        int id;
        // The root cast sits between the two lookups, so a root of another type throws
        // ClassCastException after badge_image is found but before badge_title is checked.
        missingId: {
            id = R.id.badge_image;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            // The root layout itself is the badge root.
            ConstraintLayout badgeRoot = (ConstraintLayout) rootView;

            id = R.id.badge_title;
            TextView badgeTitle = ViewBindings.findChildViewById(rootView, id);
            if (badgeTitle == null) {
                break missingId;
            }

            return new ItemUserBadgeBinding((ConstraintLayout) rootView, badgeImage, badgeRoot, badgeTitle);
        }
        // For example, without badge_title in the layout, id is R.id.badge_title and the message
        // ends with its package:id/badge_title name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
