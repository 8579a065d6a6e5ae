/*
 * Sets up the fragment_me2 screen. initWidget binds a shop-name text view and three RecyclerViews
 * (top, middle and bottom) and lays each out as a three-column vertical grid with grid divider
 * decorations. Every widget is exposed as a public field for the owning screen to fill, and each
 * stays null until initWidget runs.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.DividerGridItemDecoration;
import com.lorritia.common.view.AppDelegate;

public class MeDelegate2 extends AppDelegate {

    public AppCompatTextView mTvShopName;
    public RecyclerView recycler_view_top;
    public RecyclerView recycler_view_bottom;
    public RecyclerView recycler_view_middle;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_me2;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTvShopName = (AppCompatTextView) get(R.id.tv_shop_name);
        recycler_view_top = (RecyclerView) get(R.id.recycler_view_top);
        recycler_view_bottom = (RecyclerView) get(R.id.recycler_view_bottom);
        recycler_view_middle = (RecyclerView) get(R.id.recycler_view_middle);

        // Each list gets its own GridLayoutManager because a layout manager can be attached to
        // only one RecyclerView at a time. Sharing one instance would throw when the second list
        // is given it.
        GridLayoutManager layoutManagerTop = new GridLayoutManager(getActivity(), 3);
        layoutManagerTop.setOrientation(RecyclerView.VERTICAL);
        layoutManagerTop.setSmoothScrollbarEnabled(true);
        layoutManagerTop.setRecycleChildrenOnDetach(true);

        GridLayoutManager layoutManagerMiddle = new GridLayoutManager(getActivity(), 3);
        layoutManagerMiddle.setOrientation(RecyclerView.VERTICAL);
        layoutManagerMiddle.setSmoothScrollbarEnabled(true);
        layoutManagerMiddle.setRecycleChildrenOnDetach(true);

        GridLayoutManager layoutManagerBottom = new GridLayoutManager(getActivity(), 3);
        layoutManagerBottom.setOrientation(RecyclerView.VERTICAL);
        layoutManagerBottom.setSmoothScrollbarEnabled(true);
        layoutManagerBottom.setRecycleChildrenOnDetach(true);

        recycler_view_top.setLayoutManager(layoutManagerTop);
        recycler_view_middle.setLayoutManager(layoutManagerMiddle);
        recycler_view_bottom.setLayoutManager(layoutManagerBottom);
        // Each list also receives its own decoration instance, built from the activity.
        recycler_view_top.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        recycler_view_middle.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        recycler_view_bottom.addItemDecoration(new DividerGridItemDecoration(getActivity()));
    }
}
