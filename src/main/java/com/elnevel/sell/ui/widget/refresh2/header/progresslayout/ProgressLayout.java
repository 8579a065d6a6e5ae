package com.elnevel.sell.ui.widget.refresh2.header.progresslayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnevel.sell.ui.widget.refresh2.IHeaderView;

/**
 * Refresh header with a circular progress ring: the ring grows while pulled and spins while
 * refreshing.
 */
public class ProgressLayout extends FrameLayout implements IHeaderView {

    private static final int[] COLORS = {Color.parseColor("#FE3F3D"), Color.parseColor("#2D9CF7")};

    private final CircularProgressDrawable mProgress;
    private final ImageView mImageView;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgress = new CircularProgressDrawable(context);
        mProgress.setStyle(CircularProgressDrawable.DEFAULT);
        mProgress.setColorSchemeColors(COLORS);
        mProgress.setArrowEnabled(true);
        mImageView = new ImageView(context);
        mImageView.setImageDrawable(mProgress);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(mImageView, new LayoutParams(size, size, Gravity.CENTER));
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        float progress = Math.min(1f, fraction);
        mProgress.setArrowEnabled(true);
        mProgress.setStartEndTrim(0f, 0.8f * progress);
        mProgress.setArrowScale(progress);
        mProgress.setProgressRotation(fraction * 0.5f);
        mImageView.setAlpha(progress);
    }

    @Override
    public void startAnim() {
        mImageView.setAlpha(1f);
        mProgress.setArrowEnabled(false);
        mProgress.start();
    }

    @Override
    public void onFinish() {
        mProgress.stop();
    }

    @Override
    public void reset() {
        mProgress.stop();
        mProgress.setStartEndTrim(0f, 0f);
        mImageView.setAlpha(0f);
    }
}
