/*
 * Shows a store's data records in a vertical list, fetched from DataManager.getAllData in pages of
 * 50. Setup in bindEvenListener binds the views, configures the pull layout with refresh and
 * load-more both off, attaches an AllDataAdapter, and then issues the first request through
 * doHttpData. doHttpData tracks the current page in mPageIndex and shows a wait dialog. On success
 * it fills the adapter or hides the list. On failure it chooses list visibility from how many
 * items the adapter already holds.
 */
package com.elnevel.sell.ui.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.AllData;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.AllDataAdapter;
import com.elnevel.sell.ui.delegate.AllDataDelegate;
import com.elnevel.sell.ui.widget.DividerGridItemDecoration;
import com.elnevel.sell.ui.widget.HorizontalDividerItemDecoration;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;
import com.elnevel.sell.util.UserUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import java.util.Map;

public class AllDataActivity extends BaseFrameActivity<AllDataDelegate> {

    private DataManager mDataManager;
    @BindView(R.id.toolbar_layout) AppBarLayout mToolbarLayout;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout2 mSwipeRefreshLayout2;
    @BindView(R.id.no_data) AppCompatTextView mNoData;
    /**
     * Page number sent as pageindex. It is reset to 1 for a fresh load and advanced by one per
     * load-more, so two load-mores after a fresh load request page 3.
     */
    private int mPageIndex;
    private AllDataAdapter mAdapter;

    public AllDataActivity() {
        mPageIndex = 1;
    }

    @Override
    protected Class<AllDataDelegate> getDelegateClass() {
        return AllDataDelegate.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatService.onResume here and StatService.onPause below report this page's visible time
        // to Baidu statistics, so the two calls must stay paired.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Views are bound against the delegate's root view, and this must happen before any of the
        // bound fields below are used.
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("全部数据");
        mDataManager = new DataManager();
        mSwipeRefreshLayout2.setHeaderView(new ProgressLayout(this));
        mSwipeRefreshLayout2.setOverScrollTopShow(false);
        mSwipeRefreshLayout2.setOverScrollBottomShow(false);
        mSwipeRefreshLayout2.setOverScrollRefreshShow(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.TRANSPARENT).size(8).build());
        mAdapter = new AllDataAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // With both gestures disabled, the only request comes from the doHttpData(false) call at
        // the end of setup.
        mSwipeRefreshLayout2.setEnableLoadMore(false);
        mSwipeRefreshLayout2.setEnableRefresh(false);
        doHttpData(false);
    }

    private void doHttpData(final boolean isLoadMore) {
        // The dialog is dismissed in both onSuccess and onFailure.
        showWaitDialog();
        if (isLoadMore) {
            mPageIndex = mPageIndex + 1;
        } else {
            mPageIndex = 1;
        }
        // Each request sends the store master id, scope 0, an empty keyword filter, the current
        // mPageIndex and a page size of 50.
        Map<String, Object> params = new ArrayMap<>();
        params.put("dyid", UserUtils.getStoreMasterId());
        params.put("scope", 0);
        params.put("keywords", "");
        params.put("pageindex", mPageIndex);
        params.put("pagesize", 50);
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so
        // neither callback runs after that.
        mDataManager.getAllData(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<List<AllData>>>() {
                    @Override
                    public void onSuccess(CommonResponse<List<AllData>> listCommonResponse) {
                        dismissWaitDialog();
                        // Views are only touched while viewDelegate is non-null.
                        if (null != viewDelegate) {
                            // A fresh first-page load empties the adapter before the new rows are
                            // handed to refresh.
                            if (mPageIndex == 1 && !isLoadMore) {
                                if (mAdapter.getItemCount() != 0) {
                                    mAdapter.clear();
                                }
                            }
                            List<AllData> t = listCommonResponse.getData();
                            int size = t.size();
                            // A non-empty page goes to the adapter and makes the list visible. An
                            // empty fresh load hides the list, while an empty load-more keeps what
                            // is already shown.
                            if (!t.isEmpty() && size > 0) {
                                mAdapter.refresh(t);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                if (!isLoadMore) {
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        if (null != viewDelegate) {
                            if (null != e) {
                                String errorMsg = e.getMessage();
                                // Both pull indicators are stopped whichever request type failed.
                                mSwipeRefreshLayout2.finishRefreshing();
                                mSwipeRefreshLayout2.finishLoadMore();
                                // A parse error on a non-array response leaves an already filled list untouched
                                if (null != viewDelegate && null != mAdapter
                                        && (mAdapter.getItemCount() <= 1
                                        || !errorMsg.startsWith("java.lang.IllegalStateException: Expected BEGIN_ARRAY but was STRING"))) {
                                    // With more than one item the list stays visible, and with
                                    // zero or one it is hidden. For example, a failed first load
                                    // on an empty adapter hides the list.
                                    if (mAdapter.getItemCount() > 1) {
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    } else {
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }

                    }
                });
    }
}
