package com.elnevel.sell.ui.score.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Rating bar of the score dialog. It reports every rating change, by touch or in code, to one
 * {@link OnRatingChangeListener}.
 */
public class MaterialRatingBar extends AppCompatRatingBar {

    private OnRatingChangeListener mOnRatingChangeListener;

    public MaterialRatingBar(Context context) {
        this(context, null);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.ratingBarStyle);
    }

    public MaterialRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnRatingBarChangeListener(this::onRatingChanged);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (mOnRatingChangeListener != null) {
            mOnRatingChangeListener.onRatingChanged(this, rating);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    public OnRatingChangeListener getOnRatingChangeListener() {
        return mOnRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(MaterialRatingBar ratingBar, float rating);
    }
}
