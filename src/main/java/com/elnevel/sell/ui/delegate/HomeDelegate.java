/*
 * Lays fragment_home out as a four-column vertical grid with dividers drawn by
 * DividerGridItemDecoration. initWidget also fits the refresh container with a ProgressLayout
 * header and switches off top, bottom and refresh overscroll. The public list and refresh fields
 * are null until initWidget has run.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.DividerGridItemDecoration;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;
import com.lorritia.common.view.AppDelegate;

public class HomeDelegate extends AppDelegate {



    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout2 mSwipeRefreshLayout2;
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = get(R.id.recycler_view);
        mSwipeRefreshLayout2 = get(R.id.refresh_layout);
        mSwipeRefreshLayout2.setHeaderView(new ProgressLayout(getActivity()));
        mSwipeRefreshLayout2.setOverScrollTopShow(false);
        mSwipeRefreshLayout2.setOverScrollBottomShow(false);
        mSwipeRefreshLayout2.setOverScrollRefreshShow(false);
        // Four columns: 10 items fill rows of 4, 4 and 2, giving three rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        // Smooth scrollbar sizing estimates the thumb from the visible items' positions rather
        // than from whole item counts.
        manager.setSmoothScrollbarEnabled(true);
        // When the RecyclerView detaches from its window its children go into the recycled view
        // pool instead of being kept attached.
        manager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(manager);
        // addItemDecoration appends, so this setup relies on initWidget running once per root view
        // or the dividers would stack.
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
    }

}
