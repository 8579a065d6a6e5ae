package com.lorritia.core.ui.score.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Rating bar that reports rating changes together with the bar itself.
 */
public class MaterialRatingBar extends AppCompatRatingBar {

    /** Told whenever the rating changes, from the user or from code. */
    public interface OnRatingChangeListener {
        void onRatingChanged(MaterialRatingBar ratingBar, float rating);
    }

    private OnRatingChangeListener mListener;

    public MaterialRatingBar(Context context) {
        super(context);
        init();
    }

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (mListener != null) mListener.onRatingChanged(this, rating);
        });
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public OnRatingChangeListener getOnRatingChangeListener() {
        return mListener;
    }
}
