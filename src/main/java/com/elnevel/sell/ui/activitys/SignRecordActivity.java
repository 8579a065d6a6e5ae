/*
 * Lets the user pick a start and an end date-time, then fetches sign-in records for the current
 * user's employee code and group within that range and lists them. Each time is chosen through two
 * chained dialogs, date and then time, which write a "year-MM-dd HH:mm:00" string into the tapped
 * text view. The search button sends the request only when both texts are non-empty. The
 * response's resultStr array replaces the adapter contents. Pull-to-refresh and load-more are
 * turned off, so the list changes only through a search.
 */
package com.elnevel.sell.ui.activitys;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.adapter.SignRecordAdapter;
import com.elnevel.sell.ui.delegate.SignRecordDelegate;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Calendar;

public class SignRecordActivity extends BaseFrameActivity<SignRecordDelegate> {
    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.btn_search)
    ImageButton mBtnSearch;

    /**
     * Created once in bindEvenListener and used for the single record request this screen makes.
     */
    private DataManager mDataManager;
    /**
     * Attached to the delegate's recycler view once; every search reuses it instead of creating a
     * new adapter.
     */
    private SignRecordAdapter mAdapter;

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Binding to the delegate's root view is what fills the @BindView fields, so it must run
        // before anything reads mTvStart or mTvEnd.
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("签到记录");

        mDataManager = new DataManager(true);
        mAdapter = new SignRecordAdapter(this);
        viewDelegate.mRecyclerView.setAdapter(mAdapter);
        // With both refresh and load-more disabled, the search button is the only way to reload
        // the list.
        viewDelegate.mSwipeRefreshLayout2.setEnableRefresh(false);
        viewDelegate.mSwipeRefreshLayout2.setEnableLoadMore(false);
    }

    /**
     * Builds a nested JSON envelope and posts its string form. HEADER.ROUTING holds an empty route
     * key and value. BODY holds the user's employee code, group id and the two time strings
     * exactly as shown on screen. A wait dialog is shown first and closed on completion, on
     * failure or when a result arrives.
     */
    private void getRecordHttpRequest() {
        showWaitDialog();
        JsonObject requestInfo = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject routing = new JsonObject();
        JsonObject body = new JsonObject();

        routing.addProperty("ROUTE_KEY", "");
        routing.addProperty("ROUTE_VALUE", "");
        header.add("ROUTING", routing);

        body.addProperty("longinNo", UserUtils.getShopTourUser().getEmpCode());
        body.addProperty("groupId", UserUtils.getShopTourUser().getGroupId());
        // The times are sent as text in the form the pickers wrote, year-month-day hour:minute:00,
        // with no parsing or range check.
        body.addProperty("startTime", mTvStart.getText().toString());
        body.addProperty("endTime", mTvEnd.getText().toString());
        requestInfo.add("HEADER", header);
        requestInfo.add("BODY", body);
        // Ties the subscription to DESTROY, so a response that arrives after the activity is
        // destroyed is not delivered to these callbacks.
        mDataManager.mobRegisteTrack(requestInfo.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        // On failure the exception's message is shown in an error dialog.
                        showErrorDialog(e.getMessage());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        dismissWaitDialog();
                        // Expects resultStr to be present and to be a JSON array; if it is not,
                        // getAsJsonArray throws inside this callback.
                        JsonArray recordList = jsonObject.get("resultStr").getAsJsonArray();
                        // Clearing first makes each search replace the previous results instead of
                        // appending to them.
                        mAdapter.clearData();
                        mAdapter.refreshData(recordList);
                    }
                });
    }

    @OnClick({R.id.btn_search, R.id.tv_start, R.id.tv_end})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Only emptiness is checked. The order of the two times is not compared, so a
                // start later than the end is still sent.
                if (!TextUtils.isEmpty(mTvStart.getText().toString()) &&
                        !TextUtils.isEmpty(mTvEnd.getText().toString())) {
                    //请求
                    getRecordHttpRequest();
                } else {
                    showErrorDialog("请选择需要搜索的起止时间段");
                }
                break;
            case R.id.tv_start:
                // Both text views open the same picker chain, which writes its result back into
                // whichever view was passed in.
                showDatePickerDialog(mTvStart);
                break;
            case R.id.tv_end:
                showDatePickerDialog(mTvEnd);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a date picker preset to today. Choosing a date opens a time picker preset to the
     * current time, and only when a time is also set is the full string written to textView.
     * Cancelling either dialog leaves the text as it was.
     */
    private void showDatePickerDialog(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        StringBuilder dateBuffer = new StringBuilder();
                        // The listener's month is zero-based, so 1 is added before zero-padding.
                        // For example, month 2 and day 5 give "-03-05 " after the year, including
                        // the trailing space.
                        dateBuffer.append(year).append("-")
                                .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-")
                                .append((day < 10) ? ("0" + day) : day).append(" ");

                        //初始化系统时间
                        Calendar curTime = Calendar.getInstance();
                        // The final true argument selects 24-hour mode, which matches the
                        // two-digit hour built in onTimeSet.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(
                                SignRecordActivity.this,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                        // Hour and minute are zero-padded and the seconds are
                                        // fixed at 00. For example, 9:05 appends "09:05:00",
                                        // completing a value such as year-03-05 09:05:00.
                                        dateBuffer.append(hour < 10 ? "0" + hour : hour)
                                                .append(":").append(minute < 10 ? ("0" + minute) : minute)
                                                .append(":").append("00");

                                        //将日期和时间的结果设置到相应的TextView
                                        textView.setText(dateBuffer.toString());
                                    }
                                }, curTime.get(Calendar.HOUR_OF_DAY), curTime.get(Calendar.MINUTE), true
                        );
                        timePickerDialog.setTitle("请选择时间：");
                        timePickerDialog.show();
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setTitle("请选择日期：");
        datePickerDialog.show();
    }

    /**
     * Names the delegate the base activity builds; its mRecyclerView and mSwipeRefreshLayout2 are
     * configured in bindEvenListener.
     */
    @Override
    protected Class<SignRecordDelegate> getDelegateClass() {
        return SignRecordDelegate.class;
    }
}
