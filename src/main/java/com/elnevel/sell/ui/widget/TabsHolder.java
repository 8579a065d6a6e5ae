package com.elnevel.sell.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal-width tabs for a ViewPager: one per page with the page title. A tap selects the page; the selected tab
 * uses the title colour and, when shown, a line under it in the selection colour.
 */
public class TabsHolder extends LinearLayout {

    private final Paint mSelectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSelectionHeight;
    private ViewPager mViewPager;
    private int mTitleColor = Color.BLACK;
    private int mTitleInactiveColor = Color.GRAY;
    private boolean mSelectionVisible = true;
    private int mCurrentIndex;

    public TabsHolder(Context context) {
        this(context, null);
    }

    public TabsHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mSelectionHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        mSelectionPaint.setColor(Color.BLACK);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        buildTabs();
        setCurrentTabIndex(viewPager.getCurrentItem());
    }

    private void buildTabs() {
        removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(v -> {
                mViewPager.setCurrentItem(position, true);
                setCurrentTabIndex(position);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
        updateTabs();
    }

    public void setTitleInactiveColor(int color) {
        mTitleInactiveColor = color;
        updateTabs();
    }

    public void setSelectionColor(int color) {
        mSelectionPaint.setColor(color);
        invalidate();
    }

    public void setSelectionVisible(boolean visible) {
        mSelectionVisible = visible;
        invalidate();
    }

    public void setCurrentTabIndex(int index) {
        mCurrentIndex = index;
        updateTabs();
    }

    public int getCurrentTabIndex() {
        return mCurrentIndex;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == mCurrentIndex ? mTitleColor : mTitleInactiveColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mSelectionVisible || getChildCount() == 0 || mCurrentIndex >= getChildCount()) {
            return;
        }
        android.view.View tab = getChildAt(mCurrentIndex);
        canvas.drawRect(tab.getLeft(), getHeight() - mSelectionHeight, tab.getRight(), getHeight(),
                mSelectionPaint);
    }
}
