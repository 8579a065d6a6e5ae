/*
 * Checks a ported-in number's transfer state and, on success, moves on to TransferNetPkgsActivity.
 * When the check fails, the user can switch to a list of related work orders bounded by two dates.
 * onViewCreated wires the phone field, the two date buttons and the two action buttons to
 * throttled event streams. queryTransferResult calls the status endpoint, and findWorkInfo fills
 * mAdapter from the work-list endpoint. The phone field and findWorkInfo flip the screen between
 * two modes: typing a number shows submitBtn and hides findGroup, and findWorkInfo does the
 * reverse.
 */
package com.elnevel.sell.ui.modules.simcard.merge.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentTransferAuthCodeStatusBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.transfernet.QueryRecordsAdapter;
import com.elnevel.sell.ui.modules.transfernet.TransferNetPkgsActivity;
import com.lorritia.core.data.dao.QueryRecordsItem;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.shared.helper.DateHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.loper7.date_time_picker.dialog.CardDatePickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Query screen for a ported-in number's transfer status, with a fallback list of related work
 * orders. The view's subscriptions are disposed when the view is destroyed, the requests at
 * ON_DESTROY.
 */
public class AuthCodeStatusFragment extends Base2Fragment {

    /**
     * Valid from onCreateView until onDestroyView, which sets it to null; posted or callback code
     * that reads it relies on the view still existing.
     */
    private FragmentTransferAuthCodeStatusBinding mBinding;
    /**
     * Created in onViewCreated and refilled as a whole by each findWorkInfo response.
     */
    private QueryRecordsAdapter mAdapter;

    /**
     * Restored through the state saver under the key "startInMilliseconds". The start picker
     * writes it, and the end picker uses it as its earliest selectable time.
     */
    @State
    long startInMilliseconds = DateHelper.getNowMillis();

    /**
     * Arguments set here are kept by the framework when it recreates the fragment, unlike
     * constructor parameters.
     */
    public static AuthCodeStatusFragment newInstance(String moduleName) {
        Bundle args = new Bundle();
        args.putString("module_name", moduleName);
        AuthCodeStatusFragment fragment = new AuthCodeStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a date picker for either end of the range. The start picker has no lower bound. The
     * end picker cannot go earlier than startInMilliseconds. Before any start is confirmed, that
     * field still holds the time the fragment was created, not the first-of-month shown on the
     * start button.
     */
    private void selectDate(boolean isStart) {
        List<Integer> type = new ArrayList<>();
        type.add(2);

        CardDatePickerDialog datePickerView = new CardDatePickerDialog.Builder(mContext)
                .setTitle(isStart ? "请选择开始日期" : "请选择结束日期")
                .setDisplayType(type)
                .setMinTime(isStart ? 0L : startInMilliseconds)// 最小可选时间
                .setDefaultTime(0L)// 默认显示时间
                .setBackGroundModel(2)
                .showBackNow(false)// 是否显示返回现在
                .setTouchHideable(true)// 点击外部可关闭
                .setWrapSelectorWheel(false)// 不循环滚动
                .setThemeColor(ContextCompat.getColor(mContext, R.color.accent))//主题颜色
                .setOnChoose("确定", milliseconds -> {
                    // Only a confirmed start pick overwrites startInMilliseconds.
                    if (isStart) startInMilliseconds = milliseconds;
                    // The button labels are what findWorkInfo sends, so this format sets the
                    // request's date format.
                    String time = DateHelper.format("yyyy-MM-dd", milliseconds);
                    Timber.d("TimeSet： %s", time);
                    if (isStart) {
                        mBinding.startDateBtn.setText(time);
                    } else {
                        mBinding.endDateBtn.setText(time);
                    }
                    return null;
                })
                .setOnCancel("取消", null)
                .build();
        datePickerView.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentTransferAuthCodeStatusBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The default range runs from the first day of the current month through today, held only
        // as button text.
        mBinding.startDateBtn.setText(DateHelper.getNow("yyyy-MM-01"));
        mBinding.endDateBtn.setText(DateHelper.getNow("yyyy-MM-dd"));

        mAdapter = new QueryRecordsAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);

        // 携入号码输入监听
        RxTextView.textChanges(mBinding.phoneEdit.getInputView())
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(__ -> {
                    // Any edit to the number hides the work-order area and brings back submitBtn,
                    // so a new number starts again from the status query. RxBinding's textChanges
                    // also emits the current text on subscribe, so this also runs once when the
                    // view is set up.
                    ViewHelper.setViewGone(mBinding.findGroup);
                    ViewHelper.setViewVisible(mBinding.submitBtn);
                });
        // 提交
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(__ -> queryTransferResult());
        // 选择日期
        RxView.clicks(mBinding.startDateBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(__ -> selectDate(true));
        RxView.clicks(mBinding.endDateBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(__ -> selectDate(false));
        // 查看受理单
        RxView.clicks(mBinding.findBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(__ -> {
                    // Same phone check as queryTransferResult. An empty message is passed, so
                    // errorDesc keeps whatever text it already has.
                    String phone = InputHelper.toString(mBinding.phoneEdit);
                    if (!InputHelper.isPhoneNumber(phone)) {
                        Toaster.show("请输入有效的携入号码！");
                        return;
                    }
                    findWorkInfo(phone, "");
                });
    }

    /**
     * After 50 ms, hides the root when front is true and shows it when front is false. mBinding is
     * read when the post runs, not when it is scheduled.
     */
    public void selected(boolean front) {
        uiHandler.postDelayed(() -> ViewHelper.setViewVisible(mBinding.getRoot(), !front), 50);
    }

    /**
     * Validates the number, shows the wait dialog, and queries with BILLID set to the number and
     * is_fictitious set to "Y". The request is scoped to the fragment's ON_DESTROY rather than the
     * view's, so it can finish after the view is gone.
     */
    private void queryTransferResult() {
        String phone = InputHelper.toString(mBinding.phoneEdit);
        if (!InputHelper.isPhoneNumber(phone)) {
            Toaster.show("请输入有效的携入号码！");
            return;
        }

        showWaitDialog();

        Map<String, Object> map = new ArrayMap<>();
        map.put("BILLID", phone);
        map.put("is_fictitious", "Y");
        RestProvider.getNormalApiService().queryTransferResult(map)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> res) {
                        // The dialog is dismissed before any branch, so every outcome clears it.
                        dismissWaitDialog();
                        JsonObject data = res.getBody();
                        String M_LOGIN_NO = JsonHelper.getString(data, "M_LOGIN_NO");
                        String REGION_ID = JsonHelper.getString(data, "REGION_ID");
                        String M_GROUP_ID = JsonHelper.getString(data, "M_GROUP_ID");
                        String orderId = JsonHelper.getString(data, "ORDER_ID");
                        // Only a missing login or region ID stops the flow; M_GROUP_ID and
                        // ORDER_ID go through even when empty. The raw body is shown to help
                        // diagnosis.
                        if (InputHelper.isEmpty(M_LOGIN_NO) || InputHelper.isEmpty(REGION_ID)) {
                            showAlertDialog("查询接口返回异常！" + data);
                            return;
                        }
                        // Global state and navigation happen only after the user confirms this
                        // dialog.
                        showAlertDialog("申请成功！请继续", () -> {
                            //记录业务功能
                            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XHRWXK);
                            Analytics.with(mContext).process(new ProcessProps(30, "查询申请状态"));
                            //跳转
                            DzgGlobal.get().setTransferNetOpEmpCode(M_LOGIN_NO);
                            DzgGlobal.get().setTransferNetRegionId(REGION_ID);
                            DzgGlobal.get().setTransferNetGroupId(M_GROUP_ID);
                            ActivityHelper.go(mActivity, TransferNetPkgsActivity.class, Bundler.start()
                                    .put("id", orderId) //订单ID
                                    .put("region_id", REGION_ID) //区域ID
                                    .put("phone_number", phone) //携入号码
                                    .put("virtual_emp_code", M_LOGIN_NO) //虚拟工号
                                    .put("virtual_group_id", M_GROUP_ID) //虚拟渠道编码
                                    .end());
                        });
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // In a debuggable build, any failure goes to toDebug instead of the error
                        // dialog, so the work-order list is not offered there.
                        if (AppHelper.isDebuggable()) {
                            toDebug(phone);
                            return;
                        }
                        // The detail button passes the error message along, and findWorkInfo shows
                        // it in errorDesc.
                        showAlertDialog(e.getMessage(), "查看详情", () -> findWorkInfo(phone, e.getMessage()));
                    }
                });
    }

    /**
     * After confirmation, parses the JSON literal below and repeats the success path's DzgGlobal
     * updates and navigation with the user's typed number. It does this without the Analytics
     * call.
     */
    private void toDebug(String phone) {
        showAlertDialog("申请成功！请继续。", () -> {
            String json = "{\"REGION_ID\":\"21\",\"DONEDATE\":\"2024-02-21 19:12:00\",\"OP_LOGIN_NO\":\"demo0001\",\"ACCEPTDATE\":\"2024-02-21 18:22:00\",\"OUTOPERATORID\":\"\",\"M_LOGIN_NO\":\"demo0001\",\"M_GROUP_ID\":\"1671247\",\"ORDER_ID\":\"28020240221182200130781\",\"custName\":\"测试用户\",\"idIccid\":\"000000200001010000\"}";
            JsonObject data = JsonHelper.parse(json).getAsJsonObject();
            if (JsonHelper.isJsonNull(data)) {
                showAlertDialog("查询失败！" + data);
                return;
            }
            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XHRWXK);
            String M_LOGIN_NO = JsonHelper.getString(data, "M_LOGIN_NO");
            String REGION_ID = JsonHelper.getString(data, "REGION_ID");
            String M_GROUP_ID = JsonHelper.getString(data, "M_GROUP_ID");
            String orderId = JsonHelper.getString(data, "ORDER_ID");
            //跳转
            DzgGlobal.get().setTransferNetOpEmpCode(M_LOGIN_NO);
            DzgGlobal.get().setTransferNetRegionId(REGION_ID);
            DzgGlobal.get().setTransferNetGroupId(M_GROUP_ID);
            ActivityHelper.go(mActivity, TransferNetPkgsActivity.class, Bundler.start()
                    .put("id", orderId) //订单ID
                    .put("region_id", REGION_ID) //区域ID
                    .put("phone_number", phone) //携入号码
                    .put("virtual_emp_code", M_LOGIN_NO) //虚拟工号
                    .put("virtual_group_id", M_GROUP_ID) //虚拟渠道编码
                    .end());
        });
    }

    /**
     * Switches to the work-order mode, then requests orders for the number, the logged-in employee
     * code and the labelled date range. It is reached from findBtn with an empty message, or from
     * a failed status query with that query's error message.
     */
    public void findWorkInfo(String phone, String resultMsg) {
        Timber.e("findWorkInfo-regNumber=" + phone + " errorMsg=" + resultMsg);
        ViewHelper.setViewVisible(mBinding.findGroup);
        ViewHelper.setViewGone(mBinding.submitBtn);

        // A non-empty message replaces the error text; an empty one leaves the previous text in
        // place.
        if (!InputHelper.isEmpty(resultMsg)) mBinding.errorDesc.setText(InputHelper.toNA(resultMsg));

        showWaitDialog();

        Map<String, Object> params = new HashMap<>();
        params.put("phoneNo", phone);
        params.put("loginNo", UserPrefs.getEmpCode());
        // Dashes are stripped from the labels, so a yyyy-MM-dd label is sent as yyyyMMdd.
        params.put("startTime", InputHelper.toString(mBinding.startDateBtn).replaceAll("-", ""));
        params.put("endTime", InputHelper.toString(mBinding.endDateBtn).replaceAll("-", ""));

        RestProvider.getNormalApiService().queryTransferWorkList(params)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<QueryRecordsItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<QueryRecordsItem>> response) {
                        dismissWaitDialog();
                        // The adapter's data is replaced rather than appended to, so each query
                        // shows only its own results.
                        mAdapter.setNewInstance(response.getBody());
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // Clearing first means orders from an earlier number are not left on
                        // screen behind the error dialog.
                        mAdapter.setNewInstance(Collections.emptyList());
                        showErrorDialog(e);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released while the fragment instance lives on; it stays null until the
        // next onCreateView.
        mBinding = null;
    }
}
