/*
 * Shows one image full-screen in a photo view under a titled top bar, with the image URL taken
 * from the "extra" string in the launching intent. onCreate checks the extras before inflating any
 * layout and finishes with a transition if they are missing or the URL is empty, so mBinding stays
 * null on those paths. A wait dialog is shown before the Glide request starts, and the request
 * listener dismisses it on both success and failure.
 */
package com.elnevel.sell.ui.modules.preview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elnevel.sell.databinding.ActivityPreviewImageBinding;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.lorritia.core.helper.InputHelper;

public class PreviewImageActivity extends BaseFrame2Activity {

    private ActivityPreviewImageBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        // The empty default means a missing key and an empty value both take the same failure
        // branch below.
        String url = bundle.getString("extra", "");
        if (InputHelper.isEmpty(url)) {
            toast("预览失败");
            supportFinishAfterTransition();
            return;
        }

        mBinding = ActivityPreviewImageBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.topbar.setTitle("预览", view -> supportFinishAfterTransition());

        // The dialog stays up until one of the two listener callbacks below runs.
        showWaitDialog();
        Glide.with(this)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Glide may pass a null exception, so the generic message is used then;
                        // returning false lets Glide still run its own failure handling on the
                        // target.
                        toast(e != null ? e.getMessage() : "预览失败");
                        dismissWaitDialog();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        dismissWaitDialog();
                        // Returning false leaves Glide to put the drawable into photoView itself.
                        return false;
                    }
                })
                .into(mBinding.photoView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the binding and its view tree once the activity is destroyed.
        mBinding = null;
    }
}
