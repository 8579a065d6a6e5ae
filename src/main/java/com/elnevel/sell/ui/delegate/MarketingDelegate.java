/*
 * Binds the marketing pick layout and sets up its widgets. initWidget finds a RecyclerView, a
 * LinearLayout and a RadioGroup by id. It then gives the list a two-column vertical grid with
 * fixed size, the default item animator and spacing decoration. The public fields are how the
 * owning screen reaches these widgets, and they stay null until initWidget has run.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.GridSpacingItemDecoration;
import com.lorritia.common.view.AppDelegate;

public class MarketingDelegate extends AppDelegate {

    public RecyclerView mRecyclerView;
    public LinearLayout mRadioLayout;
    public RadioGroup mRadioGroup;
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_marke_pick;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRecyclerView = (RecyclerView) get(R.id.recycler_view);
        mRadioLayout = (LinearLayout) get(R.id.radio_layout2);
        mRadioGroup = (RadioGroup) get(R.id.radio_group);

        // Span count 2 puts two items side by side in each row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 25, true));
    }
}
