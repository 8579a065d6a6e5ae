/*
 * Configures the activity_open_account list. initWidget binds the RecyclerView and lays it out as
 * a two-column vertical grid with spacing decoration and the default item animator. The setup
 * matches MarketingDelegate, except that the spacing decoration is given 20 instead of 25 and no
 * radio widgets are bound.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.GridSpacingItemDecoration;
import com.lorritia.common.view.AppDelegate;

public class OpenAccountDelegate extends AppDelegate {

    public RecyclerView mRecyclerView;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_open_account;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = (RecyclerView) get(R.id.recycler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);

        // Fixed size lets RecyclerView skip re-laying out itself when the adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
    }
}
