/*
 * Shows the sales product list for the user's channel, refreshed by pull-to-refresh, with a search
 * row that opens SalesListAcitivity. Setup wires a RecyclerView with transparent dividers and a
 * SalesAdapter, shows a wait dialog and calls doHttpData. The request lives only until the
 * activity's DESTROY event. On success the adapter's contents are replaced, or the list is hidden
 * when the result is empty. On failure the list's visibility follows the adapter's item count.
 * Resume and pause are also reported to the statistics service.
 */
package com.elnevel.sell.ui.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Sales;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.SalesAdapter;
import com.elnevel.sell.ui.delegate.SalesDelegate;
import com.elnevel.sell.ui.widget.HorizontalDividerItemDecoration;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.UserUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import java.util.Map;

public class SalesActivity extends BaseFrameActivity<SalesDelegate> {

    private SalesAdapter mAdapter;
    private DataManager mDataManager;

    @Override
    protected Class<SalesDelegate> getDelegateClass() {
        return SalesDelegate.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        setToolbar(getString(R.string.SalesActivity_title));

        mDataManager = new DataManager();
        // Transparent dividers of size 8 act as plain gaps between rows, not visible lines.
        viewDelegate.mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(Color.TRANSPARENT).size(8).build());
        mAdapter = new SalesAdapter(this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);

        // The wait dialog is dismissed again in onCompleted or onFailure of the request started
        // next.
        showWaitDialog();
        doHttpData(false);

        viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((SalesDelegate) viewDelegate).mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doHttpData(false);
                    }
                }, 500);
            }
        });

        viewDelegate.rl_input_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("product_type", -1);
                JumpUtils.openActivity(view, SalesListAcitivity.class, bundle);
            }
        });
    }

    /**
     * Loads the product list for UserUtils.getChannelId(); isLoadMore only decides whether an
     * empty result hides the RecyclerView, and both callers pass false.
     */
    private void doHttpData(final boolean isLoadMore) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("groupid", UserUtils.getChannelId());
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so later
        // callbacks don't reach a destroyed screen.
        mDataManager.getProductList(params).compose(this.<CommonResponse<List<Sales>>>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SubscriberCallBack<CommonResponse<List<Sales>>>() {
            @Override
            public void onCompleted() {
                dismissWaitDialog();
                if (viewDelegate != null && viewDelegate.mRecyclerView != null) {
                    // Nudges the list by one pixel, then smooth-scrolls to the first item, so each
                    // load ends with the list at the top.
                    viewDelegate.mRecyclerView.scrollBy(0, 1);
                    viewDelegate.mRecyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onSuccess(CommonResponse<List<Sales>> listCommonResponse) {
                if (viewDelegate != null) {
                    // Clearing first makes each load replace the rows instead of appending to
                    // them.
                    mAdapter.clear();
                    viewDelegate.mSwipeRefreshLayout2.setRefreshing(false);
                    List<Sales> results = listCommonResponse.getData();
                    // With isLoadMore false, an empty list hides the RecyclerView. With true, the
                    // now-cleared list keeps its current visibility.
                    if (!results.isEmpty() && results.size() > 0) {
                        mAdapter.refresh(results);
                        viewDelegate.mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        if (!isLoadMore){
                            viewDelegate.mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                dismissWaitDialog();
                if (viewDelegate == null || e == null) {
                    return;
                }

                String errorMsg = e.getMessage();
                viewDelegate.mSwipeRefreshLayout2.setRefreshing(false);
                // Visibility is left unchanged only when the adapter holds more than one item and
                // the message starts with that parse-error text. Example: 3 items plus that error
                // change nothing, while 3 items plus a network error keep the list visible.
                if (viewDelegate != null
                        && mAdapter != null
                        && !(mAdapter.getItemCount() > 1
                        && errorMsg != null
                        && errorMsg.startsWith("java.lang.IllegalStateException: Expected BEGIN_ARRAY but was STRING"))) {
                    // More than one item keeps the list shown; with 0 or 1 items it is hidden.
                    if (mAdapter.getItemCount() > 1) {
                        viewDelegate.mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        viewDelegate.mRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
