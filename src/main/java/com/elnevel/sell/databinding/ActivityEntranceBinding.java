/*
 * Binds the activity_entrance layout, a RelativeLayout root holding a ViewPager, a ProgressBar, a
 * button and an ImageView. inflate creates the views, and bind locates the four children by id;
 * the instance is built only once all four are found, otherwise a NullPointerException names the
 * first missing id. getRoot returns the RelativeLayout that was passed to bind.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.elnevel.sell.R;

public final class ActivityEntranceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ViewPager guidePages;

    @NonNull
    public final ProgressBar loadProgress;

    @NonNull
    public final AppCompatButton skipBtn;

    @NonNull
    public final ImageView splashImg;

    /**
     * Private so that instances come only from bind, after each view has been checked for null.
     */
    private ActivityEntranceBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager guidePages,
            @NonNull ProgressBar loadProgress, @NonNull AppCompatButton skipBtn, @NonNull ImageView splashImg) {
        this.rootView = rootView;
        this.guidePages = guidePages;
        this.loadProgress = loadProgress;
        this.skipBtn = skipBtn;
        this.splashImg = splashImg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so that the returned view is this layout's root and not the parent;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_entrance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEntranceBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error below.
        int id;
        missingId: {
            // Ids are checked in the order guide_pages, load_progress, skip_btn, splash_img; with
            // skip_btn and splash_img both absent, the message names skip_btn.
            id = R.id.guide_pages;
            ViewPager guidePages = ViewBindings.findChildViewById(rootView, id);
            if (guidePages == null) {
                break missingId;
            }

            id = R.id.load_progress;
            ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadProgress == null) {
                break missingId;
            }

            id = R.id.skip_btn;
            AppCompatButton skipBtn = ViewBindings.findChildViewById(rootView, id);
            if (skipBtn == null) {
                break missingId;
            }

            id = R.id.splash_img;
            ImageView splashImg = ViewBindings.findChildViewById(rootView, id);
            if (splashImg == null) {
                break missingId;
            }

            // The RelativeLayout cast assumes the root type; any other root throws
            // ClassCastException.
            return new ActivityEntranceBinding((RelativeLayout) rootView, guidePages, loadProgress, skipBtn,
                    splashImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
