/*
 * Shows four guide images from mipmap resources in activity_novice_guide. initWidget first has
 * ButterKnife fill the four annotated image views through GuideDelegate_ViewBinding. It then
 * starts one Glide load per view. Each load center-crops its image and caches it on disk.
 */
package com.elnevel.sell.ui.delegate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.R;
import com.elnevel.sell.util.glide.GlideApp;
import com.lorritia.common.view.AppDelegate;

public class GuideDelegate extends AppDelegate {
    /**
     * Package-private rather than private, so the binding class in this package can assign it
     * directly.
     */
    @BindView(R.id.novice_guide_1)
    AppCompatImageView mNoviceGuide1;
    @BindView(R.id.novice_guide_2)
    AppCompatImageView mNoviceGuide2;
    @BindView(R.id.novice_guide_3)
    AppCompatImageView mNoviceGuide3;
    @BindView(R.id.novice_guide_4)
    AppCompatImageView mNoviceGuide4;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_novice_guide;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Must run before the loadGuideImage calls; until it does the four image fields are still
        // null.
        ButterKnife.bind(this, getRootView());
        loadGuideImage(R.mipmap.novice_guide_1,mNoviceGuide1);
        loadGuideImage(R.mipmap.novice_guide_2,mNoviceGuide2);
        loadGuideImage(R.mipmap.novice_guide_3,mNoviceGuide3);
        loadGuideImage(R.mipmap.novice_guide_4,mNoviceGuide4);

    }

    /**
     * Builds a Glide drawable request for a resource id. getActivity() must return an Activity, or
     * the cast throws ClassCastException.
     */
    private void loadGuideImage(@DrawableRes int id, AppCompatImageView view) {
        // Integer.valueOf selects Glide's resource-id load overload. centerCrop fills the view and
        // crops the overflow. DiskCacheStrategy.ALL keeps both the source and the transformed
        // result on disk.
        RequestBuilder<Drawable> bitmapRequestBuilder = GlideApp.with((Activity) getActivity()).asDrawable()
                .load(Integer.valueOf(id))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Starts the asynchronous load into the view; a later request on the same view replaces
        // this one.
        bitmapRequestBuilder.into(view);
    }
}
