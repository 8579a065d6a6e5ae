package com.obmemex.shared.ui.spark;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.lorritia.shared.databinding.ViewSparkBinding;

/**
 * Toggle button (like / collect) with a short burst animation when switched on and a description
 * text (e.g. the count). A tap toggles it and tells the listener.
 */
public class SparkView extends FrameLayout {

    /** Told after a tap changed the state. */
    public interface OnCheckedListener {
        void onChecked(ImageView button, boolean checked);
    }

    private final ViewSparkBinding mBinding;
    private boolean mChecked;
    private boolean mPressOnTouch = true;
    @DrawableRes
    private int mActiveImage = android.R.drawable.btn_star_big_on;
    @DrawableRes
    private int mInactiveImage = android.R.drawable.btn_star_big_off;
    private OnCheckedListener mListener;
    private ValueAnimator mAnimator;

    public SparkView(Context context) {
        this(context, null);
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = ViewSparkBinding.inflate(LayoutInflater.from(context), this);
        updateImage();
        setOnClickListener(v -> {
            if (!mPressOnTouch) return;
            setChecked(!mChecked);
            if (mChecked) playAnimation();
            if (mListener != null) mListener.onChecked(mBinding.imageView, mChecked);
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        updateImage();
    }

    public CharSequence getDescriptionText() {
        return mBinding.textView.getText();
    }

    public void setDescriptionText(CharSequence text) {
        mBinding.textView.setText(text);
    }

    public void setListener(OnCheckedListener listener) {
        mListener = listener;
    }

    /** Whether a tap toggles the button (off while a change is being saved). */
    public void pressOnTouch(boolean enabled) {
        mPressOnTouch = enabled;
    }

    public void setActiveImage(@DrawableRes int resId) {
        mActiveImage = resId;
        updateImage();
    }

    public void setInactiveImage(@DrawableRes int resId) {
        mInactiveImage = resId;
        updateImage();
    }

    private void updateImage() {
        mBinding.imageView.setImageResource(mChecked ? mActiveImage : mInactiveImage);
    }

    private void playAnimation() {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(a -> {
            float p = (float) a.getAnimatedValue();
            mBinding.circleView.setOuterCircleRadiusProgress(Math.min(1f, p * 2f));
            mBinding.circleView.setInnerCircleRadiusProgress(Math.max(0f, p * 2f - 1f));
            mBinding.dotsView.setCurrentProgress(p);
            float scale = p < 0.5f ? 1f - p * 0.6f : 0.7f + (p - 0.5f) * 0.6f;
            mBinding.imageView.setScaleX(scale);
            mBinding.imageView.setScaleY(scale);
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
