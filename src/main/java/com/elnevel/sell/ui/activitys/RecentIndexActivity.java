/*
 * Shows the recent-index list. It binds the view fields, sets the title and attaches a
 * RecentIndexAdapter to the delegate's RecyclerView. Pull-to-refresh and load-more are both turned
 * off.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.RecentIndexAdapter;
import com.elnevel.sell.ui.delegate.RecentIndexDelegate;

public class RecentIndexActivity extends BaseFrameActivity<RecentIndexDelegate> {
    @BindView(R.id.toolbar2)
    Toolbar mToolBar2;

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // ButterKnife binding must happen against the delegate root before mToolBar2 is used.
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("近期指数");
        RecentIndexAdapter mAdapter = new RecentIndexAdapter(this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);
        // With both gestures off, the refresh layout only hosts the list and never starts a
        // refresh or a further page load.
        viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
        viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(false);
    }

    @Override
    protected Class<RecentIndexDelegate> getDelegateClass() {
        return RecentIndexDelegate.class;
    }
}
