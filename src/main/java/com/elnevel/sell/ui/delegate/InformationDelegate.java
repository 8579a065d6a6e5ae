/*
 * Supplies layout activity_information and, in initWidget, looks up a refresh container and list.
 * It gives the refresh container a ProgressLayout header with top and refresh overscroll disabled.
 * Rows go in a single vertical, non-reversed column.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;
import com.lorritia.common.view.AppDelegate;

public class InformationDelegate extends AppDelegate {

    /**
     * Public for the owning screen to attach adapters and listeners; both stay null before
     * initWidget.
     */
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout2 mSwipeRefreshLayout2;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = get(R.id.recycler_view);
        mSwipeRefreshLayout2 = get(R.id.refresh_layout);
        mSwipeRefreshLayout2.setHeaderView(new ProgressLayout(getActivity()));
        // Bottom overscroll keeps the widget's own setting, since only top and refresh overscroll
        // are switched off.
        mSwipeRefreshLayout2.setOverScrollTopShow(false);
        mSwipeRefreshLayout2.setOverScrollRefreshShow(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }
}
