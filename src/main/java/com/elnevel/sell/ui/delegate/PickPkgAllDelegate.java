/*
 * Sets up the activity_pick_pkg_all list as a single-column vertical grid, one item per row. The
 * list has fixed size, the default item animator and a SpacesItemDecoration built from 15. The
 * RecyclerView is published through a public field that is null until initWidget runs.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.SpacesItemDecoration;
import com.lorritia.common.view.AppDelegate;

public class PickPkgAllDelegate extends AppDelegate {

    public RecyclerView mRecyclerView;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_pick_pkg_all;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = (RecyclerView) get(R.id.recycler_view);

        // Span count 1 makes the grid behave like a plain vertical list while still using
        // GridLayoutManager.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(15));
    }
}
