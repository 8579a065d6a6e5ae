/*
 * Lists terminal orders for the store returned by UserPrefs.storeMasterId(). The first load runs
 * in onCreate, and each pull-to-refresh repeats the same request. Tapping a row opens
 * TerminalOrderDetailActivity with that row's order id under the key "id". Both response paths
 * stop the refresh spinner.
 */
package com.elnevel.sell.ui.activitys;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;
import static com.lorritia.core.provider.rest.kt.RestProvider.getNormalApiService;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elnevel.sell.databinding.ActivityPointsListBinding;
import com.elnevel.sell.ui.adapter.TerminalOrderAdapter;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.data.dao.TerminalOrderData;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.obmemex.shared.helper.AdaptiveSpacingItemDecoration;

import java.util.List;

/**
 * 终端订单
 */
public class TerminalOrderActivity extends BaseFrameActivity implements SwipeRefreshLayout.OnRefreshListener {

  private ActivityPointsListBinding mBinding;
  private TerminalOrderAdapter mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mBinding = ActivityPointsListBinding.inflate(getLayoutInflater());
    setContentView(mBinding.getRoot());

    mBinding.toolbar.setTitle("终端订单", view -> supportFinishAfterTransition());

    mAdapter = new TerminalOrderAdapter();
    mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mBinding.recyclerView.addItemDecoration(new AdaptiveSpacingItemDecoration(8));
    // Load-more stays off; each fetch returns the whole list, and setNewInstance replaces it.
    mAdapter.getLoadMoreModule().setEnableLoadMore(false);
    mBinding.recyclerView.setAdapter(mAdapter);
    mBinding.refreshLayout.setOnRefreshListener(this);
    // The spinner is turned on before the first fetch and turned off in both callbacks of
    // doHttpData.
    mBinding.refreshLayout.setRefreshing(true);

    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      final TerminalOrderData item = mAdapter.getItem(position);
      // getItem may return null for the position, so a tap on such a row does nothing.
      if (item == null) return;
      ActivityHelper.go(this, TerminalOrderDetailActivity.class,
        Bundler.start()
          .put("id", item.getOrderId())
          .end());
    });

    doHttpData();
  }

  /**
   * Fetches the full order list, disposing the subscription at ON_DESTROY.
   */
  private void doHttpData() {
    getNormalApiService()
      .findOrderList(UserPrefs.storeMasterId())
      .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
      .subscribe(new ResponseObserver<DzgResponse<List<TerminalOrderData>>>(false) {
        @Override
        public void successfully(DzgResponse<List<TerminalOrderData>> response) {
          mBinding.refreshLayout.setRefreshing(false);
          List<TerminalOrderData> list = response.getBody();
          // A non-empty list replaces the rows. An empty list leaves any earlier rows on screen
          // and shows the "no data" alert instead.
          if (list.size() > 0) mAdapter.setNewInstance(list);
          else showAlertDialog("暂无数据", true);
        }

        @Override
        public void failed(Throwable e) {
          mBinding.refreshLayout.setRefreshing(false);
          // The error dialog is shown with true, the same flag used for the empty-list alert.
          showErrorDialog(e, true);
        }
      });
  }

  @Override
  public void onRefresh() {
    // A refresh reruns the same full fetch; there is no paging state to reset.
    doHttpData();
  }

  @Override
  public boolean handleBackPress() {
    return true;
  }
}
