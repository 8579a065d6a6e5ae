/*
 * Runs a two-step phone check: the user requests an SMS code for a phone number, then submits a
 * six-character code, which is verified before the customer record for that number is fetched and
 * the user moves on to ModifyRealNameActivity. onSendSmsCode and goNext each show a wait dialog
 * and dismiss it in both their success and failure handlers. A countdown timer locks the send
 * action while it runs, and the phone field stays locked from a successful send until the timer
 * finishes or verification succeeds. Analytics events mark opening the screen, sending the code,
 * verifying it and the record lookup.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityFillRegistBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FillRegisterActivity extends BaseTipsDialog2Activity {

    private ActivityFillRegistBinding mBinding;

    /**
     * Started only after a successful send, cancelled when sending fails and when the screen is
     * destroyed.
     */
    private CountDownTimer mDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both names come from the launching intent and feed the title and the analytics labels;
        // either is null if the caller left it out.
        String module = getIntent().getStringExtra("module_name");
        String module_group = getIntent().getStringExtra("module_group_name");

        mBinding = ActivityFillRegistBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.toolbar.setTitle(module, v -> supportFinishAfterTransition());

        Analytics.with(mContext).process(new ProcessProps(module_group, module), true);
        Analytics.with(mContext).nonProcess(new NonProcessProps(module_group));
        Analytics.with(mContext).nonProcess(new NonProcessProps(module_group, module));

        // Runs 61000 ms with 1000 ms ticks; the label divides the remaining time by 1000 and
        // truncates, so 45999 ms left shows as 45.
        mDownTimer = new CountDownTimer(61000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mBinding.inputSms.setActionTxt(String.format(getString(R.string.verification_code_retry), millisUntilFinished / 1000));
                mBinding.inputSms.getActionView().setEnabled(false);
            }

            @Override
            public void onFinish() {
                mBinding.inputSms.setActionTxt(getString(R.string.get_verify_code));
                mBinding.inputSms.getActionView().setEnabled(true);
                mBinding.inputPhone.setEnabled(true);
            }
        };

        // Only a number passing isPhoneNumber triggers a send; otherwise a toast is shown and
        // focus moves back to the phone field.
        mBinding.inputSms.setOnActionClickListener((view, text) -> {
            String phoneNumber = InputHelper.toString(mBinding.inputPhone);
            if (InputHelper.isPhoneNumber(phoneNumber)) {
                onSendSmsCode(phoneNumber);
            } else {
                Toaster.show(getString(R.string.error_phone_number));
                mBinding.inputPhone.requestFocus();
                ViewHelper.hideKeyboard(mBinding.inputPhone);
            }
        });

        // throttleFirst takes one tap and ignores further taps for two seconds, so a double tap
        // sends a single verify request.
        RxView.clicks(mBinding.nextBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    String phoneNumber = InputHelper.toString(mBinding.inputPhone);
                    String msgCode = InputHelper.toString(mBinding.inputSms);

                    // The code must be exactly six characters; a five-digit entry, for example, is
                    // rejected with a toast before any request is made.
                    if (InputHelper.isEmpty(msgCode) || msgCode.length() != 6) {
                        Toaster.show("请输入正确的短信验证码");
                        mBinding.inputSms.requestFocus();
                        ViewHelper.hideKeyboard(mBinding.inputSms);
                        return;
                    }
                    goNext(phoneNumber, msgCode);
                });
    }

    /**
     * Chains two calls: verifySms with smsType 9, then, after it emits, queryCustInfoByPhoneNo
     * with the number as PHONE_NO. A failure in either call lands in failed, which dismisses the
     * dialog and shows the formatted error.
     */
    private void goNext(String phoneNumber, String msgCode) {
        showWaitDialog();

        Map<String, Object> paramMapVerify = new ArrayMap<>();
        paramMapVerify.put("phoneNumber", phoneNumber);
        paramMapVerify.put("smsType", 9);
        paramMapVerify.put("smsCode", msgCode);
        RestProvider.getNormalApiService().verifySms(paramMapVerify)
                .flatMap(response -> {
                    // This runs before observeOn, so on whatever thread the verify response
                    // arrives on.
                    Analytics.with(this).process(new ProcessProps(30, "校验验证码"));
                    JsonObject json = new JsonObject();
                    json.addProperty("PHONE_NO", phoneNumber);
                    return RestProvider.getNormalApiService().queryCustInfoByPhoneNo(RestConstant.parseJson(json));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject jsonObject = response.getBody();
                        Analytics.with(mContext).process(new ProcessProps(40, "查询入网时间"));
                        Toaster.show("验证成功");
                        mBinding.inputSms.getActionView().setEnabled(true);
                        mBinding.inputPhone.setEnabled(true);
                        // Passes the phone number and the record's createTime as extra, then
                        // closes this screen so back does not return to it.
                        ActivityHelper.go(mActivity, ModifyRealNameActivity.class,
                                Bundler.start()
                                        .put("phone_number", phoneNumber)
                                        .put("extra", JsonHelper.getString(jsonObject, "createTime"))
                                        .end());
                        supportFinishAfterTransition();
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        Toaster.show(ErrorHelper.formatThrowable(throwable));
                    }
                });
    }

    /**
     * Uses smsType 9, the same value goNext sends when verifying the code.
     */
    private void onSendSmsCode(String phoneNumber) {
        showWaitDialog();

        Map<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("smsType", 9);
        paramMap.put("phoneNumber", phoneNumber);

        RestProvider.getNormalApiService().sendDzgSms(paramMap)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse apiResponse) {
                        dismissWaitDialog();
                        Analytics.with(mContext).process(new ProcessProps(20, "获取验证码"));
                        Toaster.show(getString(R.string.send_sms_code_success));
                        // Locking the phone field keeps the number that is verified later equal to
                        // the one the code was sent to; onFinish unlocks it.
                        mBinding.inputPhone.setEnabled(false);
                        if (mDownTimer != null) {
                            mDownTimer.start();
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        if (mDownTimer != null) {
                            mDownTimer.cancel();
                        }
                        Toaster.show(ErrorHelper.formatThrowable(throwable));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the timer stops ticking against this screen's views.
        if (mDownTimer != null) mDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
