/*
 * Binds the activity_sales screen. initWidget finds the RecyclerView, a support-library
 * SwipeRefreshLayout and the rl_input_key RelativeLayout, then gives the list a vertical linear
 * layout manager. Unlike the SwipeRefreshLayout2 delegates, no header or overscroll options are
 * set here. The refresh widget is used as the layout provides it.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.elnevel.sell.R;
import com.lorritia.common.view.AppDelegate;

public class SalesDelegate extends AppDelegate {

    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout2;
    public RelativeLayout rl_input_key;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_sales;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = (RecyclerView) get(R.id.recycler_view);
        mSwipeRefreshLayout2 = (SwipeRefreshLayout) get(R.id.refresh_layout);
        rl_input_key = (RelativeLayout) get(R.id.rl_input_key);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }
}
