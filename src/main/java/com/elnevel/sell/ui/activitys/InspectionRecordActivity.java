/*
 * Shows a paged list of inspection visit logs, filtered by an operator-name field and a picked
 * date, and opens the detail screen for a tapped record. Setup binds views, attaches the adapter
 * and requests the first page with swipe refresh and load-more turned off; they are switched on
 * only after a request returns a list. Search, refresh, load-more and a return after an edit flag
 * all go through LogSearchHttpRequest, which shares the pageIndex and endNum window with its
 * failure handler. Results replace the adapter's rows on refresh and are appended on load-more.
 */
package com.elnevel.sell.ui.activitys;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.LogRecordAdapter;
import com.elnevel.sell.ui.delegate.InspectionRecordDelegate;
import com.elnevel.sell.ui.widget.refresh2.OnRefreshListener2;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.net.SocketTimeoutException;
import java.util.Calendar;

import timber.log.Timber;

public class InspectionRecordActivity extends BaseFrameActivity<InspectionRecordDelegate>
        implements LogRecordAdapter.onItemClickListener {

    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;

    @BindView(R.id.btn_search)
    ImageButton mBtnSearch;

    @BindView(R.id.et_logName)
    EditText mEtLogName;
    @BindView(R.id.tv_date)
    TextView mTvDate;

    private DataManager mDataManager;
    private LogRecordAdapter mAdapter;

    /**
     * End row of the last requested window and, on the next load-more, its start row; it starts at
     * 10 to match the first page.
     */
    private int endNum = 10;
    /**
     * One-based number of the last page requested; only a refresh resets it to 1.
     */
    private int pageIndex = 1;

    @Override
    protected Class<InspectionRecordDelegate> getDelegateClass() {
        return InspectionRecordDelegate.class;
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Views are bound against the delegate's root view, so the fields above resolve only after
        // the delegate has inflated its layout.
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("巡访记录");
        mDataManager = new DataManager(true);
        // This activity is passed both as context and as the item-click listener, so taps on rows
        // arrive in onItemClick.
        mAdapter = new LogRecordAdapter(this, this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);
        // Both pull gestures stay off until a request returns a list, so neither can start while
        // the initial load is running.
        viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(false);
        viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
        showWaitDialog();
        LogSearchHttpRequest(false);
        viewDelegate.mSwipeRefreshLayout2.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onRefresh(SwipeRefreshLayout2 refreshLayout) {
                // The delegate is checked before use; each gesture's request is then posted on the
                // list's handler to run 500 ms later.
                if (viewDelegate != null) {
                    viewDelegate.mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogSearchHttpRequest(false);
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
                            LogSearchHttpRequest(true);
                        }
                    }, 500);
                }
            }
        });
    }

    @OnClick({R.id.btn_search, R.id.tv_date})
    public void onClick(View view) {
        switch (view.getId()) {
            // A search always starts from the first page, so new filters never append to rows from
            // the old query.
            case R.id.btn_search:

                showWaitDialog();
                LogSearchHttpRequest(false);

                break;
            case R.id.tv_date:
                showDatePickerDialog(mTvDate);

                break;
        }
    }

    /**
     * Refresh sends rows 0 to 10. Each load-more shifts the window: page 2 is 10 to 20, page 3 is
     * 20 to 30. pageIndex advances before the request is sent and steps back if a load-more fails.
     */
    private void LogSearchHttpRequest(boolean isLoadMore) {
        int startNum;
        if (isLoadMore) {//加载更多
            ++pageIndex;
            // startNum reuses the previous endNum, so windows stay contiguous only while endNum
            // equals pageIndex times 10, which the failure rollback below restores.
            startNum = endNum;
            endNum = (pageIndex) * 10;
        } else {//刷新
            pageIndex = 1;
            startNum = 0;
            endNum = 10;
        }
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject body = new JsonObject();

        JsonObject routing = new JsonObject();
        // The routing header is sent with an empty key and value; only BODY carries the query.
        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");

        header.add("ROUTING", routing);

        body.addProperty("groupId", UserUtils.getShopTourUser().getGroupId());
        // Row bounds and the inner-web flag are sent as strings, not numbers.
        body.addProperty("startRownum", String.valueOf(startNum));
        body.addProperty("isInnerWeb", "false");

        // An empty name filter is sent as a single space rather than an empty string.
        body.addProperty("oprName", TextUtils.isEmpty(mEtLogName.getText().toString()) ? " " : mEtLogName.getText().toString());
        body.addProperty("resStatus", "0");
        body.addProperty("endRownum", String.valueOf(endNum));
        body.addProperty("loginNo", UserUtils.getShopTourUser().getEmpCode());

        body.addProperty("regionGroup", UserUtils.getShopTourUser().getRegionId());
        body.addProperty("roleId", UserUtils.getShopTourUser().getRoleCode());
        String time = mTvDate.getText().toString();
        // The picker writes yyyy-MM-dd plus a trailing space; removing hyphens gives yyyyMMdd with
        // that space still attached, and an empty field sends an empty string.
        body.addProperty("createDt", TextUtils.isEmpty(time) ? "" : time.replace("-", ""));


        json.add("HEADER", header);
        json.add("BODY", body);
        // The subscription is ended when the activity is destroyed.
        mDataManager.listXunFangLog(json.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // Finishes both the refresh and load-more indicators, whichever gesture
                        // started the request.
                        dismissWaitDialog();
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The rows are read from resultStr.rows of the response object.
                        JsonObject resultStr = jsonObject.get("resultStr").getAsJsonObject();
                        JsonArray recordList = resultStr.get("rows").getAsJsonArray();

                        // The flag captured when the request was made decides append versus
                        // replace, so a load-more reply appends even if a refresh was started
                        // meanwhile.
                        if (isLoadMore) {//加载更多
                            mAdapter.addData(recordList);
                        } else {//刷新
                            mAdapter.clearData();
                            mAdapter.refreshData(recordList);
                        }

                        // Gestures are enabled on the first reply that carries a list; nothing
                        // here turns them off again.
                        if (recordList != null) {
                            if (viewDelegate != null) {
                                viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(true);
                                viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(true);
                            }
                        }

                        // An empty result counts as no records only on a refresh or search; an
                        // empty load-more page just adds nothing.
                        if ((recordList == null || recordList.size() == 0) && !isLoadMore) {
                            showErrorDialog("没有巡访记录");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        // A socket timeout gets a fixed message; other errors show their own
                        // message.
                        if (e instanceof SocketTimeoutException) {
                            showErrorDialog("网络响应超时，请稍后再试！");
                        } else showErrorDialog(e.getMessage());

                        Timber.e(e);
                        // A failed load-more undoes its window step: after a failed page 3 request
                        // (rows 20 to 30), pageIndex returns to 2 and endNum to 20, so the next
                        // load-more asks for 20 to 30 again. A failed refresh leaves pageIndex at
                        // 1.
                        if (isLoadMore) {
                            --pageIndex;
                            endNum = startNum;
                        }
                        viewDelegate.mSwipeRefreshLayout2.finishLoadMore();
                        viewDelegate.mSwipeRefreshLayout2.finishRefreshing();
                    }
                });


    }

    /**
     * Opens a date picker preset to today and writes the chosen date into textView.
     */
    private void showDatePickerDialog(final TextView textView) {
        Calendar date = Calendar.getInstance();

        final DatePickerDialog dateDialog = new DatePickerDialog(InspectionRecordActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                StringBuffer dateBuffer = new StringBuffer();
                // DatePicker months are zero-based, so month 0 prints as 01; month and day are
                // padded to two digits, so day 7 becomes 07, and a trailing space is appended.
                dateBuffer.append(year).append("-")
                        .append(month + 1 < 10 ? "0" + (month + 1) : month + 1)
                        .append("-").append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth).append(" ");
                textView.setText(dateBuffer);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle("请选择日期：");
        dateDialog.show();
    }

    @Override
    public void onItemClick(JsonObject object) {
        // The record's OPR_ACCEPT value is the only data passed to the detail screen, under the
        // extra key oprAccept.
        String oprAccept = object.get("OPR_ACCEPT").getAsString();
        Intent intent = new Intent(this, InspectionActivity.class);
        intent.putExtra("oprAccept", oprAccept);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads a stored flag that defaults to false. When it is set, it is reset at once so the
        // reload runs only once per set, the name filter is cleared and the first page is fetched
        // again; the date filter is kept.
        Boolean result = Hawk.get("inspection_edit_result", false);
        if (result) {
            Hawk.put("inspection_edit_result", false);
            mEtLogName.setText("");
            showWaitDialog();
            LogSearchHttpRequest(false);
        }
    }
}
