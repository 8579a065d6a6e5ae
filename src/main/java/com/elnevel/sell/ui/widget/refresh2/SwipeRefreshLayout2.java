package com.elnevel.sell.ui.widget.refresh2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;

/**
 * Pull-to-refresh container for one scrolling child (the list given in the layout). Pulling down
 * at the top of the list shows the header and, past its height, refreshes; pulling up at the end
 * of the list shows the footer and loads more. An optional fixed header
 * ({@link #addFixedExHeader(View)}) sits above the list and does not move.
 */
public class SwipeRefreshLayout2 extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_MILLIS = 250L;

    private final int mTouchSlop;
    private final FrameLayout mHeaderContainer;
    private final FrameLayout mFooterContainer;
    private final FrameLayout mExHeadContainer;
    private IHeaderView mHeaderView;
    private View mContent;

    private OnRefreshListener2 mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mOverScrollTopShow = true;
    private boolean mOverScrollBottomShow = true;
    private boolean mOverScrollRefreshShow = true;

    private boolean mRefreshing;
    private boolean mLoadingMore;
    /** Current pull: positive shows the header, negative the footer. */
    private int mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeRefreshLayout2(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderContainer = new FrameLayout(context);
        mFooterContainer = new FrameLayout(context);
        mExHeadContainer = new FrameLayout(context);
        ProgressBar footer = new ProgressBar(context);
        int footerSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        mFooterContainer.addView(footer, new FrameLayout.LayoutParams(footerSize, footerSize, Gravity.CENTER));
        mFooterContainer.setMinimumHeight(footerSize + footerSize / 3);
        setHeaderView(new ProgressLayout(context));
        addView(mHeaderContainer);
        addView(mFooterContainer);
        addView(mExHeadContainer);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderContainer && child != mFooterContainer && child != mExHeadContainer) {
                mContent = child;
                break;
            }
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        if (mContent == null && child != mHeaderContainer && child != mFooterContainer
                && child != mExHeadContainer) {
            mContent = child;
        }
    }

    // region settings

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        mListener = listener;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) {
            return;
        }
        mHeaderView = headerView;
        mHeaderContainer.removeAllViews();
        mHeaderContainer.addView(headerView.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        headerView.reset();
    }

    /** A view fixed above the list, e.g. a network warning bar. */
    public void addFixedExHeader(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mExHeadContainer.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        mFooterContainer.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Whether the header may show when a fling hits the top of the list. */
    public void setOverScrollTopShow(boolean show) {
        mOverScrollTopShow = show;
    }

    /** Whether the footer may show when a fling hits the end of the list. */
    public void setOverScrollBottomShow(boolean show) {
        mOverScrollBottomShow = show;
    }

    /** Whether over-scrolling at the ends may start a refresh or a load. */
    public void setOverScrollRefreshShow(boolean show) {
        mOverScrollRefreshShow = show;
    }

    // endregion

    // region state

    /** Shows the header and refreshes, as if the user had pulled. */
    public void startRefresh() {
        post(() -> {
            if (mRefreshing || mLoadingMore) {
                return;
            }
            beginRefresh();
        });
    }

    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeaderView.onFinish();
        animateTo(0, () -> mHeaderView.reset());
        if (mListener != null) {
            mListener.onFinishRefresh();
        }
    }

    public void finishLoadMore() {
        if (!mLoadingMore) {
            return;
        }
        mLoadingMore = false;
        animateTo(0, null);
        if (mListener != null) {
            mListener.onFinishLoadMore();
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    private void beginRefresh() {
        mRefreshing = true;
        mHeaderView.startAnim();
        animateTo(headerHeight(), null);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void beginLoadMore() {
        mLoadingMore = true;
        animateTo(-footerHeight(), null);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    // endregion

    // region layout

    private int headerHeight() {
        return Math.max(mHeaderContainer.getMeasuredHeight(), 1);
    }

    private int footerHeight() {
        return Math.max(mFooterContainer.getMeasuredHeight(), 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHeaderContainer.measure(exactWidth, wrap);
        mFooterContainer.measure(exactWidth, wrap);
        mExHeadContainer.measure(exactWidth, wrap);
        int exHeight = mExHeadContainer.getMeasuredHeight();

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mContent != null) {
            int contentSpec = heightMode == MeasureSpec.UNSPECIFIED
                    ? wrap : MeasureSpec.makeMeasureSpec(Math.max(height - exHeight, 0),
                    heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            mContent.measure(exactWidth, contentSpec);
            if (heightMode != MeasureSpec.EXACTLY) {
                height = Math.min(exHeight + mContent.getMeasuredHeight(),
                        heightMode == MeasureSpec.AT_MOST ? height : Integer.MAX_VALUE);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int exHeight = mExHeadContainer.getMeasuredHeight();
        mExHeadContainer.layout(0, 0, width, exHeight);
        int contentTop = exHeight + mOffset;
        if (mContent != null) {
            mContent.layout(0, contentTop, width, contentTop + mContent.getMeasuredHeight());
        }
        int headerHeight = mHeaderContainer.getMeasuredHeight();
        mHeaderContainer.layout(0, contentTop - headerHeight, width, contentTop);
        int footerTop = height + mOffset;
        mFooterContainer.layout(0, footerTop, width, footerTop + mFooterContainer.getMeasuredHeight());
        mExHeadContainer.bringToFront();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
        if (offset > 0 && !mRefreshing) {
            float fraction = offset / (float) headerHeight();
            mHeaderView.onPullingDown(fraction);
            if (mListener != null) {
                mListener.onPullingDown(this, fraction);
            }
        }
    }

    private void animateTo(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIM_MILLIS);
        mAnimator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        if (end != null) {
            mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    end.run();
                }
            });
        }
        mAnimator.start();
    }

    // endregion

    // region touch

    private boolean canContentScrollUp() {
        return mContent != null && mContent.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        return mContent != null && mContent.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && !canContentScrollUp()) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && mEnableLoadMore && !canContentScrollDown()) {
                    mDragging = true;
                }
                mLastY = ev.getY();
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mRefreshing || mLoadingMore) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                mDragging = true;
                int offset = (int) ((event.getY() - mDownY) * DRAG_RATE);
                if (offset > 0 && !mEnableRefresh) {
                    offset = 0;
                } else if (offset < 0 && !mEnableLoadMore) {
                    offset = 0;
                }
                setOffset(offset);
                mLastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= headerHeight() && mEnableRefresh) {
                    beginRefresh();
                } else if (-mOffset >= footerHeight() && mEnableLoadMore) {
                    beginLoadMore();
                } else {
                    animateTo(0, () -> mHeaderView.reset());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // endregion
}
