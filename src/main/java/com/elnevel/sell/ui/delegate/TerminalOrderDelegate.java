/*
 * Binds a vertical list, an empty-state text view and a pull-to-refresh wrapper, using the
 * fragment_home layout. The public fields stay null until initWidget runs.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;
import com.lorritia.common.view.AppDelegate;

public class TerminalOrderDelegate extends AppDelegate {
  public TextView mNoData;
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
    // The no-data view is only looked up here; showing or hiding it is left to the caller.
    mNoData=get(R.id.no_data);
    // A progress header with every overscroll effect turned off, the same setup as the sales list.
    mSwipeRefreshLayout2.setHeaderView(new ProgressLayout(getActivity()));
    mSwipeRefreshLayout2.setOverScrollTopShow(false);
    mSwipeRefreshLayout2.setOverScrollBottomShow(false);
    mSwipeRefreshLayout2.setOverScrollRefreshShow(false);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
      LinearLayoutManager.VERTICAL, false));
  }
}
