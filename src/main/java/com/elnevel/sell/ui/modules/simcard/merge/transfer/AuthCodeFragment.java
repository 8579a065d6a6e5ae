/*
 * Runs a two-stage number transfer-in form. The first press of the submit button validates the
 * owner's details, encrypts them and submits an application. A later press queries that
 * application, verifies the transfer and opens the package screen. The isSubmitApplication flag
 * chooses between these two stages and, along with the order fields, is kept across recreation.
 * The validity date comes from a picker and is checked by the server before it can be submitted.
 * The carrier code comes from a list dialog. All UI callbacks read and write the shared view
 * binding.
 */
package com.elnevel.sell.ui.modules.simcard.merge.transfer;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentTransferAuthCodeBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.simcard.merge.EnterNetworkActivity;
import com.elnevel.sell.ui.modules.transfernet.TransferNetPkgsActivity;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESASHelper;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MD5Helper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.loper7.date_time_picker.dialog.CardDatePickerDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

public class AuthCodeFragment extends Base2Fragment {
    /**
     * Becomes true only after a successful submit, turning the submit button into a status query.
     * A failed submit resets it.
     */
    @State
    boolean isSubmitApplication;
    @State
    String mOpEmpCode;
    @State
    String mOpGroupId;
    @State
    String mOrderId;
    @State
    String mRegionId;

    /**
     * Starts empty, so submitApplication refuses to send until a carrier has been picked.
     */
    @State
    String mSelectCarrierCode = "";

    /**
     * Set in onCreateView and cleared in onDestroyView. Network callbacks may outlive the view,
     * which is why the submit success path checks it for null.
     */
    private FragmentTransferAuthCodeBinding mBinding;

    /**
     * The module name is stored only in the arguments under "module_name".
     */
    public static AuthCodeFragment newInstance(String moduleName) {
        AuthCodeFragment fragment = new AuthCodeFragment();
        Bundle args = new Bundle();
        args.putString("module_name", moduleName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a {@link Calendar} set to UTC time zone with all the fields set to zero.
     */
    private Calendar getClearedUtc() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        return utc;
    }

    /**
     * A valid phone number is required before the picker opens. The allowed range runs from the
     * start of today (UTC) to the same moment one year later.
     */
    private void selectValidityPeriod() {
        String phoneNumber = InputHelper.toString(mBinding.phoneEdit);
        if (!InputHelper.isPhoneNumber(phoneNumber)) {
            mBinding.phoneEdit.requestFocus();
            Toaster.show("请输入有效的携入号码！");
            return;
        }

        final long today = MaterialDatePicker.todayInUtcMilliseconds();
        //最大时间范围为1个月
        Calendar maxCalendar = getClearedUtc();
        maxCalendar.setTimeInMillis(today);
        maxCalendar.roll(Calendar.MONTH, 1);
        //一年内有效
        maxCalendar.setTimeInMillis(today);
        // Rolling YEAR changes only the year, leaving month, day and time as they were, so the
        // bound is exactly one calendar year ahead.
        maxCalendar.roll(Calendar.YEAR, 1);
        final long maxDate = maxCalendar.getTimeInMillis();

        List<Integer> displayTypeList = new ArrayList<>();
        displayTypeList.add(0);
        displayTypeList.add(1);
        displayTypeList.add(2);
        displayTypeList.add(3);
        displayTypeList.add(4);
        new CardDatePickerDialog.Builder(mContext)
                .setTitle("请选择授权码有效期")
                .setDisplayType(displayTypeList)
                .setMinTime(today)
                .setMaxTime(maxDate)
                .setDefaultTime(0L)
                .setBackGroundModel(2)
                .showBackNow(false)
                .setTouchHideable(true)
                .setWrapSelectorWheel(false)
                .setThemeColor(ContextCompat.getColor(mContext, R.color.accent))
                .setOnChoose("确定", l -> {
                    // Seconds are forced to 00. The text shown on effectiveBtn is what
                    // submitApplication later reads as the validity date. The server check that
                    // follows can clear it again.
                    String timeSet = DateHelper.format("yyyy-MM-dd HH:mm:00", l);
                    mBinding.effectiveBtn.setText(timeSet);
                    Timber.d("TimeSet=%s", timeSet);
                    verifyTransferDate(timeSet);
                    return null;
                }).setOnCancel("取消", null).build().show();
    }

    private void selectCarrier() {
        String[] carriers = new String[]{"中国联通", "中国电信"};
        SharedDialog.showList(mActivity, "请选择携出运营商", carriers, (sequence, integer) -> {
            // The list position becomes the code sent as OPERATORID: position 0 gives "2" and
            // position 1 gives "3".
            mSelectCarrierCode = String.valueOf(integer == 0 ? 2 : 3);
            mBinding.operatorBtn.setText(carriers[integer]);
            return Unit.INSTANCE;
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentTransferAuthCodeBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The card reader fills the ID number and name fields. It only starts once a valid phone
        // number has been entered.
        VerifiedView verifiedView = new VerifiedView(mContext);
        mBinding.iccardEdit.setOnActionClickListener((view1, tag) -> {
            String phoneNumber = InputHelper.toString(mBinding.phoneEdit);
            if (!InputHelper.isPhoneNumber(phoneNumber)) {
                mBinding.phoneEdit.requestFocus();
                Toaster.show("请输入有效的携入号码！");
                return;
            }
            verifiedView.emitOnly(this, extra -> {
                mBinding.iccardEdit.setTextTxt(extra.getIdentityNumber());
                mBinding.nameEdit.setTextTxt(extra.getName());
                return Unit.INSTANCE;
            });
        });

        // The hint shows when the field is empty or holds exactly six characters, and hides
        // otherwise. For example, three typed characters hide it. The subscription is disposed
        // when the view lifecycle reaches ON_DESTROY.
        RxTextView.textChanges(mBinding.authcodeEdit.getInputView())
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .to(autoDisposable(from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(sequence -> {
                    ViewHelper.setViewVisible(mBinding.authcodeHint, InputHelper.isEmpty(sequence) || sequence.length() == 6);
                });

        // Each phone edit overwrites the contact field with the same text. The user can still
        // change the contact number after finishing the phone number.
        RxTextView.textChanges(mBinding.phoneEdit.getInputView())
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .to(autoDisposable(from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(sequence -> {
                    mBinding.contactEdit.setTextTxt(sequence);
                });

        // throttleFirst ignores further taps for two seconds after one is accepted, so a double
        // tap opens only one picker.
        RxView.clicks(mBinding.effectiveBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> selectValidityPeriod());

        RxView.clicks(mBinding.operatorBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> selectCarrier());

        // The phone number is checked on both paths. After a successful submit, the same button
        // runs the status query instead of submitting again.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    String phoneNumber = InputHelper.toString(mBinding.phoneEdit);
                    if (!InputHelper.isPhoneNumber(phoneNumber)) {
                        mBinding.phoneEdit.requestFocus();
                        Toaster.show("请输入有效的携入号码！");
                        return;
                    }
                    if (isSubmitApplication) {
                        queryTransferResult(phoneNumber);
                    } else {
                        submitApplication(phoneNumber);
                    }
                });
    }

    public void selected(boolean selected) {
        // The root view is hidden when selected is true and shown when it is false. The change is
        // applied 50 ms later through the handler.
        uiHandler.postDelayed(() -> ViewHelper.setViewVisible(mBinding.getRoot(), !selected), 50);
    }

    /**
     * Request key under which the encrypted JSON is sent, both when submitting and when verifying.
     */
    private static final String KEY_PARAMS_INFO = "paramsInfo";

    /**
     * Each check focuses the offending field, shows a toast and returns before the wait dialog
     * appears, so a failed check sends no request. The checks run in this order: name, ID, auth
     * code, date, contact, carrier.
     */
    private void submitApplication(String inputPhone) {
        String name = InputHelper.toString(mBinding.nameEdit);
        if (InputHelper.isEmpty(name) || name.length() < 2) {
            mBinding.nameEdit.requestFocus();
            Toaster.show("请输入有效的机主姓名！");
            return;
        }

        String certNum = InputHelper.toString(mBinding.iccardEdit);
        if (!InputHelper.isIdentificationNumber(certNum)) {
            mBinding.iccardEdit.requestFocus();
            Toaster.show("请输入有效的机主身份证号码！");
            return;
        }

        String authCode = InputHelper.toString(mBinding.authcodeEdit);
        if (InputHelper.isEmpty(authCode) || authCode.length() != 6) {
            mBinding.authcodeEdit.requestFocus();
            Toaster.show("请输入有效的授权码！");
            return;
        }

        String validDate = InputHelper.toString(mBinding.effectiveBtn);
        // A picked date has 19 characters, so this check mainly rejects an empty button. The
        // button is emptied whenever the server rejects the date.
        if (InputHelper.isEmpty(validDate) || validDate.length() < 5) {
            Toaster.show("请选择授权码有效期[包含日期和时间]！");
            return;
        }

        String tacceptPhone = InputHelper.toString(mBinding.contactEdit);
        if (!InputHelper.isPhoneNumber(tacceptPhone)) {
            mBinding.contactEdit.requestFocus();
            Toaster.show("请输入有效的联系人号码！");
            return;
        }

        if (InputHelper.isEmpty(mSelectCarrierCode)) {
            Toaster.show("请选择携出运营商！");
            return;
        }

        showWaitDialog("提交中...");

        JsonObject json = new JsonObject();
        json.addProperty("BILLID", inputPhone);
        json.addProperty("CUSTNAME", name);
        json.addProperty("CUSTCERTNO", certNum);
        json.addProperty("TRANSFERID", authCode);
        json.addProperty("TRANSFERIDEXPDATE", validDate);
        json.addProperty("CONTACTBILL", tacceptPhone);
        json.addProperty("OPERATORID", mSelectCarrierCode);
        json.addProperty("is_fictitious", "Y");//是否模拟的标志

        Map<String, Object> params = new ArrayMap<>();

        // The DES key is the last eight characters of the MD5 of the user token. For a
        // 32-character digest, that is substring(24). The request can only be decoded with the
        // same token.
        String encryptKey = MD5Helper.calculate(UserPrefs.token());
        DESCrypt.DESAS des = new DESCrypt.DESAS(encryptKey.substring(encryptKey.length() - 8));
        String encryptStr = des.encrypt(json.toString());

        params.put(KEY_PARAMS_INFO, encryptStr.trim());

        RestProvider.getNormalApiService()
                .submitTransferApplication(params)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    // The flag is set before the binding null check, so the next stage is
                    // remembered even if the view is already gone. Disabling every input keeps the
                    // submitted data fixed for the query stage, which reads the name and ID fields
                    // again.
                    @Override
                    public void successfully(ApiResponse result) {
                        dismissWaitDialog();
                        Analytics.with(mContext).process(new ProcessProps(20, "携入申请"));
                        isSubmitApplication = true;
                        if (mBinding == null) {
                            return;
                        }
                        ViewHelper.setViewVisible(mBinding.responseTxt);
                        mBinding.submitBtn.setText("查询申请状态");
                        mBinding.phoneEdit.setEnabled(false);
                        mBinding.nameEdit.setEnabled(false);
                        mBinding.iccardEdit.setEnabled(false);
                        mBinding.authcodeEdit.setEnabled(false);
                        mBinding.effectiveBtn.setEnabled(false);
                        mBinding.contactEdit.setEnabled(false);
                        mBinding.operatorBtn.setEnabled(false);
                    }

                    // Resetting the flag keeps the button in submit mode. The details action opens
                    // the failure screen only when the host activity is an EnterNetworkActivity.
                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        isSubmitApplication = false;
                        showAlertDialog(t.getMessage(), "查看详情", () -> {
                            if (mActivity != null && mActivity instanceof EnterNetworkActivity) {
                                ((EnterNetworkActivity) mActivity).goTransferFailed(inputPhone, t.getMessage());
                            }
                        });
                    }
                });
    }

    /**
     * Asks the server whether the chosen validity date is acceptable. On failure, clearing the
     * button text makes submitApplication's date check block submission until another date is
     * picked.
     */
    private void verifyTransferDate(String validDate) {
        RestProvider.getNormalApiService()
                .verifyTransferDate(validDate)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse result) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        mBinding.effectiveBtn.setText(null);
                        showAlertDialog(t.getMessage());
                    }
                });
    }

    /**
     * A query and a verification are chained with flatMap. The query returns the operator, region,
     * group and order IDs, and the verification needs some of these. Any error from either request
     * reaches failed.
     */
    private void queryTransferResult(String inputPhone) {
        showWaitDialog();
        Map<String, Object> params = new ArrayMap<>();
        params.put("BILLID", inputPhone);
        params.put("is_fictitious", "Y");//是否模拟的标志

        RestProvider.getNormalApiService()
                .queryTransferResult(params)
                .flatMap(response -> {
                    JsonObject body = response.getBody();
                    mOpEmpCode = JsonHelper.getString(body, "M_LOGIN_NO");
                    mRegionId = JsonHelper.getString(body, "REGION_ID");
                    mOpGroupId = JsonHelper.getString(body, "M_GROUP_ID");
                    mOrderId = JsonHelper.getString(body, "ORDER_ID");
                    // If any of the four IDs is empty, the chain stops with an error that includes
                    // the response body, and verification is never called.
                    if (InputHelper.isEmpty(mOpEmpCode) || InputHelper.isEmpty(mRegionId)
                            || InputHelper.isEmpty(mOpGroupId) || InputHelper.isEmpty(mOrderId)) {
                        return Observable.error(new Throwable("接口返回数据异常！" + body));
                    }

                    /*保存转网流程相关信息*/
                    DzgGlobal dzg = DzgGlobal.get();
                    // The IDs are stored globally before verification starts, so they are already
                    // set even if the verification fails.
                    dzg.setTransferNetOpEmpCode(mOpEmpCode);
                    dzg.setTransferNetRegionId(mRegionId);
                    dzg.setTransferNetGroupId(mOpGroupId);

                    /*第二步验证携转*/
                    JsonObject json = new JsonObject();
                    json.addProperty("BILLID", inputPhone);
                    json.addProperty("CUSTNAME", InputHelper.toString(mBinding.nameEdit));
                    json.addProperty("CUSTCERTNO", InputHelper.toString(mBinding.iccardEdit));
                    json.addProperty("ROUTE_REGION_ID", mRegionId);
                    json.addProperty("OPERCODE", mOpEmpCode);
                    Map<String, Object> paramsMap = new ArrayMap<>();
                    String encryptKey = MD5Helper.calculate(UserPrefs.token());
                    // The key is built the same way as in submitApplication, but this stage
                    // encrypts with the DESASHelper variant.
                    DESASHelper.DESAS des = new DESASHelper.DESAS(encryptKey.substring(encryptKey.length() - 8));
                    String encryptStr = des.encrypt(json.toString());
                    paramsMap.put(KEY_PARAMS_INFO, encryptStr.trim());
                    return RestProvider.getNormalApiService()
                            .verifyTransfer(paramsMap)
                            .toObservable();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse result) {
                        dismissWaitDialog();
                        // Before moving on, the business code is set and the IDs returned by the
                        // query are passed to TransferNetPkgsActivity.
                        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XHRWXK);
                        Analytics.with(mContext).process(new ProcessProps(30, "查询申请状态"));
                        ActivityHelper.go(mActivity, TransferNetPkgsActivity.class, Bundler.start()
                                .put("id", mOrderId)
                                .put("region_id", mRegionId)
                                .put("phone_number", inputPhone)
                                .put("virtual_emp_code", mOpEmpCode)
                                .put("virtual_group_id", mOpGroupId)
                                .end());
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showAlertDialog(t.getMessage(), "查看详情", () -> {
                            if (mActivity != null && mActivity instanceof EnterNetworkActivity) {
                                ((EnterNetworkActivity) mActivity).goTransferFailed(inputPhone, t.getMessage());
                            }
                        });
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view hierarchy. Callbacks that still arrive must not touch mBinding after
        // this point.
        mBinding = null;
    }
}
