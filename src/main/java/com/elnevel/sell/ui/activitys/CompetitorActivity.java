/*
 * Lists competitors matching a name search in pages of ten, and opens a manage screen to add a
 * competitor or edit a tapped row. A first search runs as soon as listeners are bound. The search
 * button, pull-to-refresh, load-more and onResume all go through searchHttpRequest, which uses the
 * shared pageIndex and endNum to work out the row range to request. Each request is sent as a
 * HEADER/BODY JSON string whose routing values are empty.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.CompetitorAdapter;
import com.elnevel.sell.ui.delegate.CompetitorDelegate;
import com.elnevel.sell.ui.widget.refresh2.OnRefreshListener2;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import timber.log.Timber;

public class CompetitorActivity extends BaseFrameActivity<CompetitorDelegate>
        implements CompetitorAdapter.onItemClickListener {

    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.btn_search)
    ImageButton mBtnSearch;
    @BindView(R.id.add_btn)
    ImageButton mAddBtn;

    /**
     * Last row number (1-based, inclusive) of the most recently requested range; the next
     * load-more starts one row after it.
     */
    private int endNum = 10;
    private int pageIndex = 1;
    private CompetitorAdapter mAdapter;
    private DataManager mDataManager;

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(CompetitorActivity.this, viewDelegate.getRootView());
        setToolbar("竞争对手");
        mDataManager = new DataManager();
        mAdapter = new CompetitorAdapter(this, this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);
        // Both gestures stay off until the first search succeeds.
        viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(false);
        viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);

        showWaitDialog();
        searchHttpRequest(false);
        viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onRefresh(SwipeRefreshLayout2 refreshLayout) {
                if (viewDelegate != null) {
                    viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchHttpRequest(false);
                        }
                    }, 500);
                }
            }

            @Override
            public void onLoadMore(SwipeRefreshLayout2 refreshLayout) {
                if (viewDelegate != null) {
                    viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchHttpRequest(true);
                        }
                    }, 500);
                }
            }
        });
    }

    @OnClick({R.id.btn_search, R.id.add_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                showWaitDialog();
                searchHttpRequest(false);
                break;
            case R.id.add_btn:
                // The add button passes isEnable true and no otherId, whereas a row tap passes
                // only otherId.
                Intent intent = new Intent(CompetitorActivity.this, CompetitorManageActivity.class);
                intent.putExtra("isEnable", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * A fresh search asks for rows 1–10. Each load-more starts at the previous endNum + 1 and ends
     * at pageIndex × 10, so the first load-more requests 11–20 and the next requests 21–30.
     */
    private void searchHttpRequest(boolean isLoadMore) {
        int startNum = 1;
        if (isLoadMore) {
            pageIndex++;
            startNum = endNum + 1;
            endNum = pageIndex * 10;
        } else {
            pageIndex = 1;
            startNum = 1;
            endNum = 10;
        }
        // startNum is copied into a final local so the failure callback can restore the previous
        // range. For example, a failed 21–30 puts endNum back to 20 and pageIndex back to 2.
        final int firstRow = startNum;
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);

        body.addProperty("methodType", "1");
        body.addProperty("groupId", UserUtils.getShopTourUser().getGroupId());
        body.addProperty("telcomCode", "");
        body.addProperty("name", TextUtils.isEmpty(mEtSearch.getText().toString()) ? "" : mEtSearch.getText().toString());
        body.addProperty("classType", "1");
        body.addProperty("startNum", String.valueOf(startNum));
        body.addProperty("endNum", String.valueOf(endNum));
        json.add("HEADER", header);
        json.add("BODY", body);
        mDataManager.listCompetitor(json.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // Rows are read from resultStr.rows; a missing key makes this line throw.
                        JsonArray recordList = jsonObject.get("resultStr").getAsJsonObject().get("rows").getAsJsonArray();
                        if (isLoadMore) {
                            mAdapter.addData(recordList);
                        } else {
                            // An empty fresh result shows a dialog but still clears and refreshes
                            // the adapter, so the list ends up empty rather than keeping the old
                            // rows.
                            if (recordList.size() == 0) {
                                showErrorDialog("竞争对手不存在");
                            }
                            mAdapter.clearData();
                            mAdapter.refreshData(recordList);
                        }
                        // After a success both gestures are turned on, and nothing in this class
                        // turns load-more off again.
                        if (recordList != null) {
                            viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(true);
                            viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (isLoadMore) {
                            pageIndex--;
                            endNum = firstRow - 1;
                        }
                        dismissWaitDialog();
                        // The throwable's message is shown to the user as an error dialog.
                        showErrorDialog(t.getMessage());
                        Timber.e(t);
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                    }
                });
    }

    @Override
    protected Class<CompetitorDelegate> getDelegateClass() {
        return CompetitorDelegate.class;
    }

    /**
     * The first element of the row array is used as the competitor id. toString on a JSON string
     * element includes its quotes, and substring strips the first and last characters, so "\"42\""
     * becomes 42.
     */
    @Override
    public void onItemClick(JsonArray array) {
        Intent intent = new Intent(this, CompetitorManageActivity.class);
        String value = array.get(0).toString();
        intent.putExtra("otherId", value.substring(1, value.length() - 1));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Boolean result = Hawk.get("competitor_edit_result", false);
        if (result) {
            Hawk.put("competitor_edit_result", false);
            mEtSearch.setText("");
            searchHttpRequest(false);
        }
    }
}
