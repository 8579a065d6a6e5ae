/*
 * Lets the user enter a phone number, checks it, and asks the transfer-number service for the
 * result; on a usable reply it stores operator, region and group codes in DzgGlobal and opens
 * TransferNetPkgsActivity with them. A tap on the submit button runs query(), whose callback leads
 * to an error alert, a success dialog, or, in debuggable builds, toDebug(), which does the same
 * hand-off from a fixed JSON reply. mRegNumber is kept in saved state, so the number is still set
 * when the dialog's confirm action reads it later.
 */
package com.elnevel.sell.ui.modules.transfernet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.FragmentQueryNetBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.rest.DzgProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class QueryFragment extends Base2Fragment {

    private FragmentQueryNetBinding mBinding;
    /**
     * Written to and read back from the saved Bundle by QueryFragment$$StateSaver; it is set on
     * each submit and read again when the success dialog's action runs.
     */
    @State
    String mRegNumber;// 携转号码

    /**
     * Gives the fragment an empty arguments Bundle, so getArguments() returns a Bundle rather than
     * null.
     */
    static QueryFragment newInstance() {
        QueryFragment fragment = new QueryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentQueryNetBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBinding.phoneEdit.refreshPhone();
    }

    @Override
    public void onDestroyView() {
        // From here until the next onCreateView, mBinding is null, so no code that touches the
        // view may run after this point.
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first tap in each 2-second window runs query(), so a double tap sends one
        // request. The subscription ends when the view is destroyed.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> query());
    }

    private void query() {
        // Reads the number fresh from the input on each submit; an invalid number shows a toast
        // and returns before any dialog or request.
        mRegNumber = mBinding.phoneEdit.getInputValue();
        if (!InputHelper.isPhoneNumber(mRegNumber)) {
            toast("请输入有效的携入号码！");
            return;
        }
        // The wait dialog opens before the call, and every callback path dismisses it first.
        showWaitDialog();

        // BILLID carries the entered number, and is_fictitious is always "Y".
        Map<String, Object> map = new ArrayMap<>();
        map.put("BILLID", mRegNumber);
        map.put("is_fictitious", "Y");
        // Disposed at the fragment's ON_DESTROY, not the view's, so a reply can still arrive after
        // onDestroyView; the callbacks use dialogs and mActivity, not mBinding.
        DzgProvider.getDzgRestService().queryTransferNumResult(map)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> jsonObjectDzgResponse) {
                        dismissWaitDialog();
                        // On a non-success response, debuggable builds go to toDebug() and other
                        // builds show the response's error text.
                        if (jsonObjectDzgResponse.successfully()) {
                            JsonObject jsonObject = jsonObjectDzgResponse.body();
                            // The local regionId holds the M_LOGIN_NO value and feeds
                            // setTransferNetOpEmpCode and "virtual_emp_code"; the local empCode
                            // holds REGION_ID and feeds setTransferNetRegionId and "region_id".
                            String regionId = JsonHelper.getString(jsonObject, "M_LOGIN_NO");
                            String empCode = JsonHelper.getString(jsonObject, "REGION_ID");
                            String groupId = JsonHelper.getString(jsonObject, "M_GROUP_ID");
                            String orderId = JsonHelper.getString(jsonObject, "ORDER_ID");

                            // Only the M_LOGIN_NO and REGION_ID values are required to be
                            // non-empty; M_GROUP_ID and ORDER_ID are passed on unchecked, and the
                            // whole body is shown when the check fails.
                            if (InputHelper.isEmpty(regionId) || InputHelper.isEmpty(empCode)) {
                                showAlertDialog("查询接口返回异常！" + jsonObject);
                                return;
                            }
                            // Nothing is stored and no screen opens until the user confirms this
                            // dialog; mRegNumber is read from the field at that moment.
                            showAlertDialog("申请成功！请继续", () -> {
                                // 赋值
                                DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XHRWXK);
                                DzgGlobal.get().setTransferNetOpEmpCode(regionId);
                                DzgGlobal.get().setTransferNetRegionId(empCode);
                                DzgGlobal.get().setTransferNetGroupId(groupId);
                                // 加载套餐列表
                                ActivityHelper.go(mActivity, TransferNetPkgsActivity.class, Bundler.start()
                                        .put("id", orderId)
                                        .put("region_id", empCode)
                                        .put("phone_number", mRegNumber)
                                        .put("virtual_emp_code", regionId)
                                        .put("virtual_group_id", groupId)
                                        .end());
                            });
                        } else {
                            if (AppHelper.isDebuggable()) {
                                toDebug();
                            } else {
                                showAlertDialog(jsonObjectDzgResponse.error());
                            }
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        // A thrown error is handled like a non-success response: debuggable builds
                        // take the fixed-data path, and other builds show the throwable's message.
                        if (AppHelper.isDebuggable()) {
                            toDebug();
                        } else {
                            showAlertDialog(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * After the user confirms, runs the same hand-off as a successful query, but from a fixed JSON
     * literal instead of a server reply; it still sends the mRegNumber the user entered.
     */
    private void toDebug() {
        showAlertDialog("申请成功！请继续。", () -> {
            JsonObject jsonObject = JsonHelper.parse("{\"REGION_ID\":\"11\",\"DONEDATE\":\"2023-01-12 20:14:00\",\"OP_LOGIN_NO\":\"test001\",\"ACCEPTDATE\":\"2023-01-12 19:14:34\",\"OUTOPERATORID\":\"\",\"M_LOGIN_NO\":\"test001\",\"M_GROUP_ID\":\"25492\",\"ORDER_ID\":\"28020230112191434143525\",\"custName\":\"王五\",\"idIccid\":\"110101199001010000\"}").getAsJsonObject();
            // If the parse result is JSON null, it alerts and stores nothing.
            if (JsonHelper.isJsonNull(jsonObject)) {
                showAlertDialog("查询失败！" + jsonObject);
                return;
            }
            // 获取返回参数
            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XHRWXK);
            String regionId = JsonHelper.getString(jsonObject, "M_LOGIN_NO");// 省分操作员工编码
            String empCode = JsonHelper.getString(jsonObject, "REGION_ID");// 省份编码
            String groupId = JsonHelper.getString(jsonObject, "M_GROUP_ID");// 县分ID
            String orderId = JsonHelper.getString(jsonObject, "ORDER_ID");// 申请流水号
            // 放入全局变量中
            DzgGlobal.get().setTransferNetOpEmpCode(regionId);
            DzgGlobal.get().setTransferNetRegionId(empCode);
            DzgGlobal.get().setTransferNetGroupId(groupId);
            // 加载套餐列表
            ActivityHelper.go(mActivity, TransferNetPkgsActivity.class, Bundler.start()
                    .put("id", orderId)
                    .put("region_id", empCode)
                    .put("phone_number", mRegNumber)
                    .put("virtual_emp_code", regionId)
                    .put("virtual_group_id", groupId)
                    .end());
        });
    }
}
