/*
 * Binds the fragment_home layout and prepares a pull-to-refresh list. initWidget finds the
 * RecyclerView and the SwipeRefreshLayout2 and installs a ProgressLayout as the refresh header. It
 * turns off the top, bottom and refresh overscroll effects, then gives the list a vertical linear
 * layout with a divider between rows. Callers read the two public fields afterwards to attach
 * adapters and listeners.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;
import com.lorritia.common.view.AppDelegate;

public class MeDelegate extends AppDelegate {

    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout2 mSwipeRefreshLayout2;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = (RecyclerView) get(R.id.recycler_view);
        mSwipeRefreshLayout2 = (SwipeRefreshLayout2)get(R.id.refresh_layout);
        mSwipeRefreshLayout2.setHeaderView(new ProgressLayout(getActivity()));
        mSwipeRefreshLayout2.setOverScrollTopShow(false);
        mSwipeRefreshLayout2.setOverScrollBottomShow(false);
        mSwipeRefreshLayout2.setOverScrollRefreshShow(false);

        // Passing false keeps items in top-to-bottom order rather than reversed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }
}
