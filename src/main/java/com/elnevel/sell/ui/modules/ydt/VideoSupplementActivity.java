/*
 * Looks up a customer by phone number and starts a supplementary face-to-face video recording for
 * them. Submitting a valid number from the phone field calls findInfo. findInfo clears old
 * results, fetches the customer record, and passes it to handlerCertifiedVideo, which fills
 * mVerifiedExtra and the form and decides agentMode. The submit button reads the possibly edited
 * form back, checks it, rebuilds the identity to match agentMode and opens
 * CertificationVideoActivity. Any edit to the phone number calls clearInput, which nulls
 * mVerifiedExtra and hides the form, so a submission always needs a fresh lookup for the number
 * shown.
 */
package com.elnevel.sell.ui.modules.ydt;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityVideoSupplementaryBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.Base64Helper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.hardware.realname.ui.CertificationVideoActivity;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.helper.DateHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.loper7.date_time_picker.dialog.CardDatePickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class VideoSupplementActivity extends BaseFrameActivity {
    private ActivityVideoSupplementaryBinding binding;
    /**
     * Null means no successful lookup since the phone field last changed.
     */
    @State VerifiedExtra mVerifiedExtra;
    @State boolean agentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityVideoSupplementaryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.topbar.setTitle("视频补录", v -> supportFinishAfterTransition());

        // Every edit to the phone field discards the previous lookup; the listener is removed in
        // onDestroy.
        binding.inputPhone.getInputView().addTextChangedListener(textChanged);
        binding.inputPhone.getInputView().setListener(this::clearInput); // 清除手机号时重置查询结果
        // The number is checked before any request is sent.
        binding.inputPhone.setOnActionClickListener((v,hint)->{
            String phoneNumber = InputHelper.toString(binding.inputPhone);
            if (!InputHelper.isPhoneNumber(phoneNumber)) {
                showAlertDialog(getString(R.string.error_phone_number));
                return;
            }
            findInfo(phoneNumber);
        });

        // throttleFirst keeps only the first tap in each two-second window: taps at 0s, 1s and
        // 2.5s trigger at 0s and 2.5s. AutoDispose ends the subscription at ON_DESTROY.
        RxView.clicks(binding.dateBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> pickHandlerDate());

        RxView.clicks(binding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> goRecordVideo());
    }

    private void findInfo(String phoneNumber) {
        // Clearing first means a failed request leaves no stale result on screen.
        clearInput();
        showWaitDialog();
        RestProvider.getNormalApiService().getCustPubInfo(phoneNumber)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        handlerCertifiedVideo(response.getBody());
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    private void handlerCertifiedVideo(JsonObject body) {
        JsonObject realPersonInfo = JsonHelper.getJsonObject(body, "REAL_PERSON_INFO");
        JsonObject custInfo = JsonHelper.getJsonObject(body, "CUST_INFO");
        // Name and ID number are Base64-decoded from REAL_PERSON_INFO and fall back to CUST_INFO
        // when empty; phone, time and work ID are read from CUST_INFO as plain text.
        String name = Base64Helper.decodeToString(JsonHelper.getString(realPersonInfo, "ID_NAME"));
        if (InputHelper.isEmpty(name)) {
            name = Base64Helper.decodeToString(JsonHelper.getString(custInfo, "CUST_NAME"));
        }
        String idNumber = Base64Helper.decodeToString(JsonHelper.getString(realPersonInfo, "ID_ICCID"));
        if (InputHelper.isEmpty(idNumber)) {
            idNumber = Base64Helper.decodeToString(JsonHelper.getString(custInfo, "ID_ICCID"));
        }
        String phoneNumber = JsonHelper.getString(custInfo, "PHONE_NO");
        String dateTime = JsonHelper.getString(custInfo, "CREATE_TIME");
        String workId = JsonHelper.getString(custInfo, "CREATE_LOGIN");
        // On this path mVerifiedExtra stays as findInfo left it (null), so submit stays blocked.
        if (InputHelper.isEmpty(phoneNumber) || InputHelper.isEmpty(idNumber) || InputHelper.isEmpty(name)) {
            showAlertDialog("姓名或证件号或入网号码为空，无法进行补录！");
            return;
        }

        if (mVerifiedExtra == null) {
            mVerifiedExtra = new VerifiedExtra();
        }
        mVerifiedExtra.setRegPhone(phoneNumber);
        mVerifiedExtra.setVerifiedMode(VerifiedMode.SKIP_ELECTRONIC_SIGN);
        mVerifiedExtra.setSecret("");// 随机验证码为空
        mVerifiedExtra.getBusinessExtra().setUseSmallPer("");// 小额靓号场景码

        mVerifiedExtra.setDraftBoxSerialNumber("");

        // The contact fields describe a possible agent acting for the customer.
        JsonObject custRealInfo = JsonHelper.getJsonObject(body, "CUST_REAL_INFO");
        // 有代办人信息且代办人证件号与客户不同，则进入客代办场景
        String agentName = Base64Helper.decodeToString(JsonHelper.getString(custRealInfo, "CONTACT_NAME"));
        String agentNo = Base64Helper.decodeToString(JsonHelper.getString(custRealInfo, "CONTACT_ID_ICCID"));
        Timber.d("hasAgentName=%s", !InputHelper.isEmpty(agentName));
        // 实名信息对象
        if (!InputHelper.isEmpty(agentName) && !InputHelper.equals(agentNo, idNumber)) {
            // In agent mode the identity is the agent's, and the customer's name goes in as the
            // student name.
            mVerifiedExtra.setIdentityCard(new IdentityCard(agentName));
            mVerifiedExtra.getBusinessExtra().setStudentName(name);// 客代办场景需要学生姓名
            mVerifiedExtra.setTariffCode(DzgConstant.BUSINESS_CODE_HDBKQCKXK);// 客代办场景码

            // 显示办理人信息
            ViewHelper.setViewVisible(binding.inputAgentName);
            binding.inputAgentName.setTextTxt(agentName);
            agentMode = true;

        } else {
            mVerifiedExtra.setIdentityCard(new IdentityCard(name));
            mVerifiedExtra.getBusinessExtra().setStudentName("");// 非客代办场景无学生姓名
            mVerifiedExtra.setTariffCode(DzgConstant.BUSINESS_CODE_HDBKXHXK);// 普通新号场景码

            // 隐藏办理人信息
            ViewHelper.setViewGoneRequest(binding.inputAgentName);
            binding.inputAgentName.setTextTxt(null);

            agentMode = false;
        }

        // These fields are read back in goRecordVideo, so the user's edits here reach the
        // submission.
        binding.inputEmpCode.setTextTxt(workId);
        binding.dateBtn.setText(dateTime);
        binding.inputName.setTextTxt(name);
        ViewHelper.setViewVisible(binding.group);
    }

    // 录制面签视频
    private void goRecordVideo() {
        // Values come from the form, not from the lookup, so manual corrections are honoured.
        String phoneNumber = InputHelper.toString(binding.inputPhone);
        String workId = InputHelper.toString(binding.inputEmpCode);
        String dateTime = InputHelper.toString(binding.dateBtn);
        String name = InputHelper.toString(binding.inputName);
        String agentName = InputHelper.toString(binding.inputAgentName);
        // A null mVerifiedExtra means no lookup, or the phone number changed after it.
        if (InputHelper.isEmpty(phoneNumber) || mVerifiedExtra == null) {
            Toaster.show("请输入手机号查询后再进行补录！");
            return;
        }

        if (InputHelper.isEmpty(workId)) {
            Toaster.show("请输入或查询有效的办理工号！");
            return;
        }
        if (InputHelper.isEmpty(dateTime)) {
            Toaster.show("请选择或查询有效的办理时间！");
            return;
        }
        if (InputHelper.isEmpty(name)) {
            Toaster.show("请输入或查询有效的客户姓名！");
            return;
        }

        // The agent name is required only in agent mode.
        if (agentMode && InputHelper.isEmpty(agentName)) {
            Toaster.show("请输入或查询有效的代办人姓名！");
            return;
        }

        mVerifiedExtra.setRegPhone(phoneNumber);

        // 客代办场景，学生姓名为客户姓名，但办理人为代办人实名
        if (agentMode) {
            mVerifiedExtra.getBusinessExtra().setStudentName(name);
            mVerifiedExtra.setIdentityCard(new IdentityCard(agentName));
        } else {
            mVerifiedExtra.getBusinessExtra().setStudentName("");
            mVerifiedExtra.setIdentityCard(new IdentityCard(name));
        }

        // 开始面签视频录制
        ActivityHelper.go(this, CertificationVideoActivity.class, Bundler.start()
                .put("verified_extra", mVerifiedExtra)
                .put("emp_code", workId)
                .put("create_date", dateTime)
                .put("ydt_record_video", true)
                .put("ydt_video_supplement", true)
                .end());


    }

    /**
     * Resets the lookup state and hides the result group; called on any phone edit, on the field's
     * clear action and before each lookup.
     */
    private void clearInput() {
        mVerifiedExtra = null;
        binding.inputEmpCode.setTextTxt(null);
        binding.dateBtn.setText(null);
        binding.inputName.setTextTxt(null);
        binding.inputAgentName.setTextTxt(null);
        ViewHelper.setViewGone(binding.group);
    }

    private void pickHandlerDate() {
        List<Integer> displayTypeList = new ArrayList<>();
        displayTypeList.add(0);
        displayTypeList.add(1);
        displayTypeList.add(2);
        displayTypeList.add(3);
        displayTypeList.add(4);
        displayTypeList.add(5);

        long defaultTime = 0;

        // Using the current time as the maximum keeps future times out of the picker.
        long maxTime = DateHelper.getNowMillis();

        new CardDatePickerDialog.Builder(this)
                .setTitle("请选择办理时间")
                .setDisplayType(displayTypeList)
                .setMaxTime(maxTime)

                .setDefaultTime(defaultTime)
                .setBackGroundModel(2)
                .showBackNow(false)// 不默认显示当前日期
                .setTouchHideable(true) //点击空白处是否取消
                .setWrapSelectorWheel(false)
                .setThemeColor(ContextCompat.getColor(this, R.color.accent))
                .setOnCancel("取消", null)
                .setOnChoose("确定", aLong -> {
                    // The chosen milliseconds are written into the button as "yyyy-MM-dd
                    // HH:mm:ss", the text goRecordVideo sends as create_date.
                    String strTime = DateHelper.format("yyyy-MM-dd HH:mm:ss", aLong);
                    binding.dateBtn.setText(strTime);
                    Timber.d("TimeSet： %s", strTime);
                    return null;
                }).build().show();
    }

    /**
     * A single typed character is enough to clear the result of an earlier lookup.
     */
    private final TextChanged textChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence s) {
            clearInput();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener registered in onCreate.
        binding.inputPhone.getInputView().removeTextChangedListener(textChanged);
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
