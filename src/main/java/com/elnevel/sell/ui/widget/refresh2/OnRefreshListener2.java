package com.elnevel.sell.ui.widget.refresh2;

/**
 * Callbacks of {@link SwipeRefreshLayout2}; override the ones needed.
 */
public abstract class OnRefreshListener2 {

    /**
     * The user pulled down far enough, or {@link SwipeRefreshLayout2#startRefresh()} was called.
     * Call {@link SwipeRefreshLayout2#finishRefreshing()} when the data is in.
     */
    public void onRefresh(SwipeRefreshLayout2 refreshLayout) {
    }

    /**
     * The user pulled up at the end of the list. Call {@link SwipeRefreshLayout2#finishLoadMore()}
     * when the next page is in.
     */
    public void onLoadMore(SwipeRefreshLayout2 refreshLayout) {
    }

    /** The header is being pulled; {@code fraction} is 1 at the refresh threshold. */
    public void onPullingDown(SwipeRefreshLayout2 refreshLayout, float fraction) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
