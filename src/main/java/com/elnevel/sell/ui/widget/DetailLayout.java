package com.elnevel.sell.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically, each as tall as this layout: the product info above and the
 * details below. Pulling up at the end of the first page moves to the second (and tells the
 * {@link ShowNextPageNotifier}); pulling down at the top of the second moves back.
 */
public class DetailLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.6f;
    private static final long ANIM_MILLIS = 300L;

    private final int mTouchSlop;
    private ShowNextPageNotifier mNotifier;
    private int mPage;
    private float mDownY;
    private int mDownScroll;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public DetailLayout(Context context) {
        this(context, null);
    }

    public DetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier notifier) {
        mNotifier = notifier;
    }

    /** 0 for the first page, 1 for the second. */
    public int getCurrentPage() {
        return mPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = getResources().getDisplayMetrics().heightPixels;
        }
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            scrollTo(0, mPage * height);
        }
    }

    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownScroll = getScrollY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                View page = getChildAt(mPage);
                if (mPage == 0 && dy < -mTouchSlop && !canScroll(page, 1)) {
                    mDragging = true;
                } else if (mPage == 1 && dy > mTouchSlop && !canScroll(page, -1)) {
                    mDragging = true;
                }
                break;
            }
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownScroll = getScrollY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                mDragging = true;
                int target = mDownScroll - (int) ((event.getY() - mDownY) * DRAG_RATE);
                scrollTo(0, Math.max(0, Math.min(target, height)));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mDragging = false;
                int moved = getScrollY() - mPage * height;
                int page = mPage;
                if (mPage == 0 && moved > height / 8) {
                    page = 1;
                } else if (mPage == 1 && -moved > height / 8) {
                    page = 0;
                }
                smoothToPage(page);
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    private void smoothToPage(final int page) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        boolean changed = page != mPage;
        mPage = page;
        mAnimator = ValueAnimator.ofInt(getScrollY(), page * getHeight());
        mAnimator.setDuration(ANIM_MILLIS);
        mAnimator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        mAnimator.start();
        if (changed && page == 1 && mNotifier != null) {
            mNotifier.onDragNext();
        }
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
