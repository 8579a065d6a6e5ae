/*
 * Prepares the activity_my_channel screen as a refreshable vertical list. initWidget binds the
 * RecyclerView and the SwipeRefreshLayout2 and gives the refresh layout a ProgressLayout header.
 * It disables the top and refresh overscroll effects and attaches a vertical linear layout
 * manager. Bottom overscroll is left at the widget's own default, unlike in MeDelegate.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;
import com.lorritia.common.view.AppDelegate;

public class MyChannelDelegate extends AppDelegate {

    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout2 mSwipeRefreshLayout2;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_my_channel;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = (RecyclerView) get(R.id.recycler_view);
        mSwipeRefreshLayout2 = (SwipeRefreshLayout2)get(R.id.refresh_layout);
        mSwipeRefreshLayout2.setHeaderView(new ProgressLayout(getActivity()));
        mSwipeRefreshLayout2.setOverScrollTopShow(false);
        mSwipeRefreshLayout2.setOverScrollRefreshShow(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }
}
