package com.elnevel.sell.ui.widget.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots under a slider, one per slide, with the current one highlighted.
 */
public class PagerIndicator extends LinearLayout {

    private int mSelectedColor = Color.WHITE;
    private int mUnselectedColor = Color.parseColor("#80FFFFFF");
    private final int mDotSize;
    private int mCount;
    private int mCurrent;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mDotSize = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setIndicatorColors(int selected, int unselected) {
        mSelectedColor = selected;
        mUnselectedColor = unselected;
        redraw();
    }

    public void setCount(int count) {
        mCount = count;
        if (mCurrent >= count) {
            mCurrent = 0;
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(mDotSize, mDotSize);
            params.setMargins(mDotSize / 2, 0, mDotSize / 2, 0);
            addView(dot, params);
        }
        setVisibility(count > 1 ? VISIBLE : GONE);
        redraw();
    }

    public void setCurrent(int position) {
        mCurrent = mCount == 0 ? 0 : position % mCount;
        redraw();
    }

    private void redraw() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == mCurrent ? mSelectedColor : mUnselectedColor);
            getChildAt(i).setBackground(dot);
        }
    }
}
