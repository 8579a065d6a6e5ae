/*
 * Lets the user enter a phone number, look up the employee codes tied to it, and pick one whose
 * real-name status is "N". It then reads the holder's identity through VerifiedView and submits an
 * encrypted real-name request. mSelectItem and mIdentificationNumber carry state between these
 * steps, and resetView clears them whenever the phone text changes. Each action checks the phone
 * and the earlier steps again, so the order query, select, verify, submit is enforced with alerts
 * rather than by disabling buttons.
 */
package com.elnevel.sell.ui.modules.simcard.merge.empcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.databinding.FragmentEmpcodeRealnameBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.SpinnerItemSelected;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.model.EmpCodeItem;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Real-name verification for an employee code found by phone number.
 */
@SuppressWarnings({"FieldCanBeLocal"})
public class EmpCodeRealnameFragment extends Base2Fragment {

    @NonNull
    public static EmpCodeRealnameFragment newInstance(String moduleName) {
        EmpCodeRealnameFragment fragment = new EmpCodeRealnameFragment();
        Bundle args = new Bundle();
        args.putString("module_name", moduleName);
        fragment.setArguments(args);
        return fragment;
    }

    // Full identity number from the last successful read. It is empty after resetView, and
    // submitRealname refuses to run while it is empty.
    @State
    String mIdentificationNumber;
    // Holds the chosen code only when its real-name status is "N". Otherwise it is null, and both
    // verification and submission stop with an alert.
    @State
    EmpCodeItem mSelectItem;

    private FragmentEmpcodeRealnameBinding mBinding;
    private EmpCodeAdapter mSpinnerAdapter;

    // Leaves the spinner with a single grey placeholder row, so the prompt shows whenever no query
    // result is loaded. EmpCodeAdapter recognises that row by its text.
    private void resetView() {
        mSelectItem = null;
        mIdentificationNumber = "";
        mSpinnerAdapter.clear();
        mSpinnerAdapter.upTextColor(true);
        mSpinnerAdapter.add(new EmpCodeItem("请选择要实名的工号"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentEmpcodeRealnameBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSpinnerAdapter = new EmpCodeAdapter(mContext);
        mBinding.empcodeSpinner.setAdapter(mSpinnerAdapter);
        mBinding.empcodeSpinner.setSelection(0, true);
        mBinding.empcodeSpinner.setOnItemSelectedListener(spinnerItemSelected);

        mBinding.inputPhone.getInputView().setListener(this::resetView);
        mBinding.inputPhone.setOnActionClickListener((v, text) -> queryEmpCode());

        VerifiedView verifiedView = new VerifiedView(mContext);
        // RxBinding's text changes emit the current text on subscribe, so resetView also runs once
        // here and places the placeholder. After that, any edit drops the old query result,
        // selection and identity. throttleFirst skips changes arriving within 10 ms after one that
        // was handled.
        RxTextView.textChanges(mBinding.inputPhone.getInputView())
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(sequence -> resetView());

        // Clicks are throttled to one per second so a double tap cannot start two reads or two
        // submissions. The subscription ends when the view is destroyed.
        RxView.clicks(mBinding.goRealname)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> runVerified(verifiedView));

        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> submitRealname());
    }

    // Applies the "N" rule on each pick; for example, choosing a code with status "Y" sets
    // mSelectItem back to null, so a later verify or submit shows the select-a-valid-code alert.
    private final SpinnerItemSelected spinnerItemSelected = new SpinnerItemSelected() {
        @Override
        public void itemSelected(@NonNull View view, int position) {
            mSelectItem = mSpinnerAdapter.getItem(position);
            if (mSelectItem == null) return;
            String realStatus = InputHelper.clearSpace(mSelectItem.getRealStatus());
            if (!InputHelper.equalsIgnoreCase("N", realStatus)) {
                mSelectItem = null;
            }
        }
    };

    private void runVerified(@NonNull VerifiedView verifiedView) {
        String phone = InputHelper.toString(mBinding.inputPhone);
        if (!InputHelper.isPhoneNumber(phone)) {
            showAlertDialog("请输入有效手机号！");
            return;
        }
        if (mSelectItem == null) {
            showAlertDialog("请查询并选择有效的工号后再进行实名！");
            return;
        }

        // The global tariff code is set to the employee-code real-name business code before the
        // read starts.
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_GHSM);
        verifiedView.emitRead(this, phone, verifiedExtra -> {
            // The read result may arrive after the view is gone, in which case it is ignored.
            if (mBinding == null) return Unit.INSTANCE;
            // The full number is kept for submission, while only the masked name and number are
            // shown.
            mIdentificationNumber = verifiedExtra.getIdentityNumber();
            String idName = InputHelper.nameDesensitization(verifiedExtra.getName());
            String idNumber = InputHelper.idNumberDesensitization(mIdentificationNumber);
            String readInfo = idName + "\n" + idNumber;
            mBinding.realnameRestxt.setText(readInfo);
            ViewHelper.setViewVisible(mBinding.realnameRestxt);
            ViewHelper.setViewVisible(mBinding.icRealnameSuccessfully);
            ViewHelper.setViewGone(mBinding.goRealname);
            ViewHelper.setViewGone(mBinding.realnameTitle);
            // Locking the phone input and the spinner keeps the verified identity tied to the
            // selected code, since an edit would otherwise reset both.
            mBinding.inputPhone.setEnabled(false);
            mBinding.empcodeSpinner.setEnabled(false);
            return Unit.INSTANCE;
        }, "", VerifiedMode.READ_PORTRAIT);
    }

    private void queryEmpCode() {
        String phone = InputHelper.toString(mBinding.inputPhone);
        if (!InputHelper.isPhoneNumber(phone)) {
            showAlertDialog("请输入有效手机号！");
            return;
        }
        showWaitDialog("查询工号中...");
        JsonObject params = new JsonObject();
        params.addProperty("PHONE_NO", phone);
        // The request is scoped to the fragment, not its view, so the callbacks check mBinding
        // before touching views.
        RestProvider.getNormalApiService().queryEmpCode(RestConstant.parseJson(params))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (mBinding == null) return;
                        // Results replace the placeholder and switch the text to the dark colour.
                        mSpinnerAdapter.clear();
                        mSpinnerAdapter.upTextColor(false);
                        mBinding.empcodeSpinner.setEnabled(true);
                        // Codes are read from the LOGINMSG_LIST array of the response body. A null
                        // or empty list ends in an alert whose dismissal runs queryFailed.
                        List<EmpCodeItem> itemList = JsonHelper.fromJsonClass(JsonHelper.getJsonArray(response.getBody(), "LOGINMSG_LIST"), EmpCodeItem.class);
                        if (itemList == null || itemList.isEmpty()) {
                            showAlertDialog("手机号无对应的有效工号", EmpCodeRealnameFragment.this::queryFailed);
                        } else {
                            mSpinnerAdapter.addAll(itemList);
                            // The spinner stays on position 0 when the data changes, so its
                            // listener cannot be relied on to fire. The first code is applied here
                            // under the same "N" rule.
                            mSelectItem = itemList.get(0);
                            String realStatus = InputHelper.clearSpace(mSelectItem.getRealStatus());
                            if (!InputHelper.equalsIgnoreCase("N", realStatus)) {
                                mSelectItem = null;
                            }
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        // Failures show the error message and then, like an empty result, fall
                        // back to queryFailed.
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage(), EmpCodeRealnameFragment.this::queryFailed);
                    }
                });
    }

    // Restores the placeholder and disables the spinner until a new query succeeds.
    private void queryFailed() {
        resetView();
        mBinding.empcodeSpinner.setEnabled(false);
    }

    private void submitRealname() {
        String phone = InputHelper.toString(mBinding.inputPhone);
        if (!InputHelper.isPhoneNumber(phone)) {
            showAlertDialog("请输入有效手机号！");
            return;
        }
        if (mSelectItem == null) {
            showAlertDialog("请查询并选择有效的工号后再提交！");
            return;
        }
        // Checks run in step order: a valid phone, then an eligible code, then a completed
        // identity read.
        if (InputHelper.isEmpty(mIdentificationNumber)) {
            showAlertDialog("请先实名后再办理！");
            return;
        }

        showWaitDialog("提交中...");
        JsonObject params = new JsonObject();
        params.addProperty("REGION_ID", mSelectItem.getRegionId());
        params.addProperty("LOGIN_NO", mSelectItem.getLoginNo());
        params.addProperty("LOGIN_NAME", mSelectItem.getLoginName());
        // ID_ICCID carries the full identity number from the read, not the masked text on screen.
        params.addProperty("ID_ICCID", mIdentificationNumber);
        params.addProperty("OP_NOTES", "大掌柜-工号实名");
        params.addProperty("PHONE_NO", phone);
        params.addProperty("GROUP_ID", mSelectItem.getGroupId());

        // The whole parameter object is serialised to JSON, encrypted by
        // DESCrypt.encodeEmpCodeIdentify and sent as the single "data" field.
        Map<String, Object> map = new ArrayMap<>();
        map.put("data", DESCrypt.encodeEmpCodeIdentify(params.toString()));
        RestProvider.getNormalApiService().submitEmpCodeRealname(map)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>() {
                    @Override
                    public void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        showAlertDialog("工号实名成功！", true);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that late read and query callbacks can detect that the view is gone.
        mBinding = null;
    }
}
