package com.elnevel.sell.ui.widget.slider;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * One slide of a {@link SliderLayout}: an image loaded from a URL, a bundle for the caller's own
 * data and a click listener.
 */
public abstract class BaseSliderView {

    protected final Context mContext;
    private Bundle mBundle;
    private String mUrl;
    private int mErrorRes;
    private OnSliderClickListener mOnSliderClickListener;
    private View mView;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public BaseSliderView error(int resId) {
        mErrorRes = resId;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    /**
     * The slide's view, created on first use.
     */
    public View getView() {
        if (mView == null) {
            mView = createView();
        }
        return mView;
    }

    /** Builds the view of this slide; call {@link #bindEventAndShow(View, ImageView)} on it. */
    protected abstract View createView();

    protected void bindEventAndShow(final View view, ImageView target) {
        view.setOnClickListener(v -> {
            if (mOnSliderClickListener != null) {
                mOnSliderClickListener.onSliderClick(BaseSliderView.this);
            }
        });
        if (target == null || mUrl == null) {
            return;
        }
        if (mErrorRes != 0) {
            Glide.with(mContext).load(mUrl).error(mErrorRes)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
        } else {
            Glide.with(mContext).load(mUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
        }
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
