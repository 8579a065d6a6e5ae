/*
 * Unbinds this device from an account through SMS verification. The user enters an 11-character
 * phone number, asks for a code through sendSmsCode, and then submits the number and code through
 * unbind. A successful send starts a countdown that locks the code button until it ends. onDestroy
 * cancels that timer. A successful unbind returns RESULT_OK to the caller, and a back press
 * returns RESULT_CANCELED.
 */
package com.elnevel.sell.ui.modules.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityUnbindBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

public class UnBindActivity extends BaseFrameActivity {

    private ActivityUnbindBinding mBinding;
    /**
     * Drives the code button's retry countdown; it is shared by the click handler, sendSmsCode and
     * onDestroy.
     */
    private CountDownTimer mSmsDownTimer;
    /**
     * Device id read once in onCreate from DzgGlobal and sent as deviceNum in the unbind request.
     */
    private String mUniquePsuedoID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityUnbindBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.toolbar.setTitle("解绑设备", v -> supportFinishAfterTransition());

        // A prefilled number from the caller is only shown in the field; the value submitted is
        // always read back from phoneEdit.
        String phoneNumber = getIntent().getStringExtra("phone_number");
        if (!InputHelper.isEmpty(phoneNumber)) {
            mBinding.phoneEdit.setText(phoneNumber);
        }

        mUniquePsuedoID = DzgGlobal.get().getDeviceOaId();

        // Runs for 61 seconds and ticks each second. Each tick disables the button and shows the
        // remaining whole seconds, and onFinish enables it again.
        mSmsDownTimer = new CountDownTimer(61000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so a tick with 45300 ms left shows 45.
                mBinding.codeBtn.setText(String.format(getString(R.string.verification_code_retry), millisUntilFinished / 1000));
                mBinding.codeBtn.setEnabled(false);
                mBinding.codeBtn.setTextColor(0xFFFFFFFF);
            }

            @Override
            public void onFinish() {
                mBinding.codeBtn.setEnabled(true);
                mBinding.codeBtn.setText(getString(R.string.get_verify_code));
                mBinding.codeBtn.setTextColor(Color.parseColor("#333333"));
            }
        };

        // The only phone check is non-empty and length exactly 11, so the characters themselves
        // are not validated here.
        RxView.clicks(mBinding.codeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> {
                    String phone = InputHelper.toString(mBinding.phoneEdit);
                    if (!InputHelper.isEmpty(phone) && phone.length() == 11) {
                        sendSmsCode(phone);
                    } else {
                        Toaster.show(getString(R.string.uname_hint));
                        mBinding.phoneEdit.requestFocus();
                    }
                });

        RxView.clicks(mBinding.unbindBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(unit -> {
                    String phone = InputHelper.toString(mBinding.phoneEdit);
                    String code = InputHelper.toString(mBinding.codeEdit);
                    if (!InputHelper.isEmpty(phone) && phone.length() == 11) {
                        // The code must be at least 4 characters and all digits, and it is checked
                        // only after the phone passes; "12a4" or "123" stops here and focuses the
                        // code field.
                        if (InputHelper.isEmpty(code) || code.length() < 4 || !TextUtils.isDigitsOnly(code)) {
                            Toaster.show(getString(R.string.ProductDetailsActivity_tip_input_code));
                            mBinding.codeEdit.requestFocus();
                            return;
                        }

                        unbind(phone, code);
                    } else {
                        Toaster.show(getString(R.string.uname_hint));
                        mBinding.phoneEdit.requestFocus();
                    }
                });

    }

    /**
     * Requests the verification SMS for the number and starts the countdown only when the server
     * reports success; on failure the button stays usable and an error dialog is shown.
     */
    private void sendSmsCode(String phone) {
        showWaitDialog("发送中...");
        RestProvider.getNormalApiService()
                .sendBindSms(phone)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<String>>(false) {
                    @Override
                    public void successfully(DzgResponse<String> dzgResponse) {
                        dismissWaitDialog();
                        // Cancelling before starting makes a repeat send restart the countdown
                        // from the full time instead of running two timers.
                        mSmsDownTimer.cancel();
                        mSmsDownTimer.start();
                        Toaster.show("发送验证码成功");
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    /**
     * Builds the unbind body: phone and code are each DES-encoded with DESCrypt and upper-cased,
     * and deviceType is "0" when AppHelper.hasBindModel() is true, else "1".
     */
    private void unbind(String phone, String code) {
        showWaitDialog("解绑中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userName", DESCrypt.encode(phone).toUpperCase());
        jsonObject.addProperty("smsCode", DESCrypt.encode(code).toUpperCase());
        jsonObject.addProperty("deviceNum", mUniquePsuedoID);
        jsonObject.addProperty("deviceType", AppHelper.hasBindModel() ? "0" : "1");

        RestProvider.getQueryApiService()
                .deviceUnBinding(RestConstant.parseJson(jsonObject))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse apiResponse) {
                        dismissWaitDialog();
                        // The result is set and the screen closed only when the alert's callback
                        // runs, so the caller gets RESULT_OK after the user dismisses the success
                        // dialog.
                        showAlertDialog("设备解绑成功！", () -> {
                            setResult(Activity.RESULT_OK);
                            supportFinishAfterTransition();
                        });
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update the button after the activity is destroyed;
        // the null check covers a destroy before onCreate assigned the timer.
        if (mSmsDownTimer != null) mSmsDownTimer.cancel();
    }

    @Override
    public boolean handleBackPress() {
        // Leaving by back always reports RESULT_CANCELED, even if a code was already sent.
        setResult(Activity.RESULT_CANCELED);
        supportFinishAfterTransition();
        return true;
    }
}
