/*
 * Binds a vertical list inside a pull-to-refresh layout for the sign record screen, exposed as
 * public fields that stay null until initWidget runs.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;
import com.lorritia.common.view.AppDelegate;

public class SignRecordDelegate extends AppDelegate {
  public RecyclerView mRecyclerView;
  public SwipeRefreshLayout2 mSwipeRefreshLayout2;

  @Override
  public int getRootLayoutId() {
    return R.layout.activity_sign_record;
  }

  @Override
  public void initWidget() {
    super.initWidget();
    mRecyclerView = get(R.id.recycler_view);
    mSwipeRefreshLayout2 = get(R.id.refresh_layout);
    // Only top and refresh overscroll are turned off; bottom overscroll is left at the layout's
    // own setting, unlike the other list delegates here.
    mSwipeRefreshLayout2.setHeaderView(new ProgressLayout(getActivity()));
    mSwipeRefreshLayout2.setOverScrollTopShow(false);
    mSwipeRefreshLayout2.setOverScrollRefreshShow(false);

    // Vertical and not reversed, so the first item sits at the top.
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
      LinearLayoutManager.VERTICAL, false));
  }
}
