/*
 * Lists the logged-in employee's problem tickets for one chosen month and lets the user open or
 * rectify each one. onCreate sets up the list and the month button, then calls setDateString with
 * the current year and month. setDateString writes the month label, shows a wait dialog and calls
 * loader. loader reads the month back from the button text and replaces the adapter contents with
 * the server's answer. Later loads come from the date picker's onDateSet, from pull-to-refresh,
 * and from a successful return (request code 12) from the rectification screen.
 */
package com.elnevel.sell.ui.modules.problemticket;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityProblemTicketBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.lorritia.core.data.dao.ProblemTicket;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ProblemTicketActivity extends BaseFrame2Activity implements DatePickerDialog.OnDateSetListener {


    /**
     * Supplies the initial year and month, then is reused by effective() to hold the picker's
     * minimum date, so after the first picker opening it no longer holds the current time.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Reused buffer for the month label; setDateString empties it on every call.
     */
    private final StringBuilder effectiveSb = new StringBuilder();
    /**
     * Last chosen year and zero-based month, kept so the picker opens on the current selection.
     */
    private int mTempYear;
    private int mTempMonth;
    private ProblemTicketAdapter mAdapter;
    private ActivityProblemTicketBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every view is reached through this binding, so it must be inflated before any listener
        // is set.
        mBinding = ActivityProblemTicketBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.toolbar.setTitle("问题工单", v -> onBackPressed());

        //下拉刷新
        mBinding.swipeRefreshLayout.setOnRefreshListener(this::loader);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProblemTicketAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);
        // Both button ids must be registered here, or the child-click listener below is never
        // called for them.
        mAdapter.addChildClickViewIds(R.id.item_info_btn, R.id.item_rectification_btn);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ProblemTicket data = mAdapter.getItem(position);
            // The info button opens the PDF view. The rectification button passes the ticket under
            // "extra" with request code 12, which onActivityResult matches.
            if (view.getId() == R.id.item_info_btn) {
                //查看问题工单
                goPdfViewer(data);
            } else if (view.getId() == R.id.item_rectification_btn) {
                //整改问题工单提交
                ActivityHelper.go(this, ProblemRectificationActivity.class, Bundler.start().put("extra", data).end(), 12);
            }
        });

        //条件选择
        RxView.clicks(mBinding.dateBtn).throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> effective());

        // Selecting the current month here also starts the first load, so onCreate needs no
        // separate loader call.
        setDateString(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH));
    }

    /**
     * Loads the tickets for the month shown on dateBtn, so setDateString must have set the button
     * text first.
     */
    private void loader() {
        JsonObject params = new JsonObject();
        params.addProperty("loginNo", UserCache.get().getUserEmpCode());
        // The label "yyyy年MM月" becomes "yyyyMM" once both markers are removed, which is the opTime
        // value sent.
        params.addProperty("opTime", InputHelper.toString(mBinding.dateBtn).replace("年", "").replace("月", ""));

        DzgProvider.getDzgRestService()
                .queryLssueWorkOrder(RestConstant.parseJson(params))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<List<ProblemTicket>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<ProblemTicket>> response) {
                        // Both indicators are cleared because loader runs from pull-to-refresh
                        // (spinner only) and from setDateString or onActivityResult (wait dialog).
                        dismissWaitDialog();
                        mBinding.swipeRefreshLayout.setRefreshing(false);

                        if (response.successfully()) {
                            // The list is cleared before the empty check, so an empty month shows
                            // no rows rather than the previous month's rows.
                            mAdapter.clear();
                            List<ProblemTicket> materiel = response.body();
                            if (materiel.isEmpty()) {
                                toast("未查询到相关数据！");
                            } else {
                                mAdapter.setNewInstance(materiel);
                            }
                        } else {
                            // On a server-side error the list is left untouched, because clear
                            // runs only in the success branch.
                            showAlertDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        // Network or parsing failures show the throwable's message in the same
                        // alert used for server errors.
                        showAlertDialog(throwable.getMessage());
                    }
                });
    }

    private void goPdfViewer(ProblemTicket data) {
        // Builds a relative path from the ticket's fields plus fixed pdf_flag=1 and pdf_source=2,
        // which H5Helper.parseWebUrl turns into the web address opened.
        String url = "/pdfviewer?pdf_caseNo=" + data.caseNo + "&pdf_sysAccept=" + data.sysAccept +
                "&pdf_opTime=" + data.opTime + "&pdf_phoneNo=" + data.phoneNo + "&pdf_opcode=" + data.opCode +
                "&pdf_flag=1&pdf_source=2";
        ActivityHelper.goWeb(this, H5Helper.parseWebUrl(url));
    }

    private void effective() {
        Calendar now = Calendar.getInstance();
        // Opens on the last chosen year and month; the day is today's, since only year and month
        // are used.
        DatePickerDialog dialog = new DatePickerDialog(this, this, mTempYear, mTempMonth, now.get(Calendar.DATE));
        dialog.setCanceledOnTouchOutside(false);
        DatePicker datePicker = dialog.getDatePicker();
        // Sets mCalendar to January 2013 so its millisecond value becomes the picker's lower
        // bound.
        mCalendar.set(Calendar.YEAR, 2013);
        mCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        datePicker.setMinDate(mCalendar.getTimeInMillis()); //设置可见最小范围
        dialog.show();

        // The buttons are fetched after show(), because getButton returns null until the dialog
        // has been shown; the null checks guard against that.
        Button btnNeg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (btnNeg != null) btnNeg.setTextColor(Color.BLACK);

        Button btnPos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btnPos != null) btnPos.setTextColor(Color.parseColor("#3D8CF7"));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The day is logged and then dropped; only year and month drive the query.
        Timber.w("DateSet： " + year + " -month- " + month + " -dayOfMonth- " + day);
        setDateString(year, month);
    }

    /**
     * Example: month 2 (zero-based) gives 3, which has one digit, so "0" is prepended and the
     * label ends in "03月"; month 11 gives "12月" with no padding.
     */
    private void setDateString(int year, int month) {
        this.mTempYear = year;
        this.mTempMonth = month;

        effectiveSb.setLength(0);
        effectiveSb.append(year).append("年");
        if (String.valueOf(month + 1).length() <= 1) effectiveSb.append("0");
        effectiveSb.append(month + 1).append("月");
        // The button text is the value loader reads, so it must be set before loader runs.
        mBinding.dateBtn.setText(effectiveSb);
        Timber.w("DateSet： %s", effectiveSb.toString());

        //启动工单查询流程
        showWaitDialog("获取工单中...");
        // Every date change reloads the list.
        loader();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the rectification screen, launched with code 12, triggers
        // a reload.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            //工单整改完成，刷新
            showWaitDialog("获取工单中...");
            loader();
        }
    }
}
