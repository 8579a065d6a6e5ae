/*
 * Prepares the activity_my_collections screen as a pull-to-refresh list. initWidget binds the
 * RecyclerView and the SwipeRefreshLayout2 and sets a ProgressLayout as the header. It switches
 * off only the top and refresh overscroll effects, leaving the bottom one at its default, and lays
 * the list out vertically. Both widgets are public fields, null until initWidget runs.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;
import com.lorritia.common.view.AppDelegate;

public class MyCollectionsDelegate extends AppDelegate {

    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout2 mSwipeRefreshLayout2;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_my_collections;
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
