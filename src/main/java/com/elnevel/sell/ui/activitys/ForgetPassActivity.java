/*
 * Runs the forgotten-password step. The user types a phone number and asks for an SMS code. After
 * a successful send, a 61-second CountDownTimer keeps the resend action disabled. The next button
 * checks the phone number and the code length, asks the server to confirm the code with verifySms,
 * then opens ChangePassActivity with phone_number, sms_code and extra=true and closes itself. Both
 * click streams and both requests are disposed at ON_DESTROY, and the timer is cancelled in
 * onDestroy so it stops updating views.
 */
package com.elnevel.sell.ui.activitys;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;
import static com.lorritia.core.helper.AppHelper.isDebuggable;
import static com.lorritia.core.helper.InputHelper.isEmpty;
import static com.lorritia.core.helper.InputHelper.isPhoneNumber;
import static com.lorritia.core.provider.rest.kt.RestProvider.getNormalApiService;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityForgetPassBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ForgetPassActivity extends BaseFrameActivity {

  /**
   * Inflated in onCreate and used by the timer callbacks and the click handlers, so none of them
   * may run before onCreate.
   */
  private ActivityForgetPassBinding mBinding;
  /**
   * Created once in onCreate; onSendSmsCode restarts it after every successful send, and onDestroy
   * cancels it.
   */
  private CountDownTimer mDownTimer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // FLAG_SECURE blocks screenshots of this window, which holds the phone number and the SMS
    // code.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    mBinding = ActivityForgetPassBinding.inflate(getLayoutInflater());
    setContentView(mBinding.getRoot());

    mBinding.topbar.setTitle("忘记密码", view -> supportFinishAfterTransition());

    // Counts 61000 ms in 1000 ms ticks; the second argument is the tick interval, not a count.
    mDownTimer = new CountDownTimer(61000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // millisUntilFinished / 1000 truncates, so 59999 ms remaining shows as 59; the action is
        // disabled again on every tick so it cannot be tapped during the countdown.
        mBinding.inputSms.getActionView().setText(String.format(getString(R.string.verification_code_retry), millisUntilFinished / 1000));
        mBinding.inputSms.getActionView().setEnabled(false);
      }

      @Override
      public void onFinish() {
        // Restores the request label and re-enables the action once the countdown ends.
        mBinding.inputSms.getActionView().setText(getString(R.string.get_verify_code));
        mBinding.inputSms.getActionView().setEnabled(true);
      }
    };

    // throttleFirst keeps only the first tap in each one-second window, so a double tap sends one
    // SMS request.
    RxView.clicks(mBinding.inputSms.getActionView())
            .throttleFirst(1, TimeUnit.SECONDS)
            .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(unit -> {
              final String phoneStr = InputHelper.toString(mBinding.inputPhone);
              // An invalid number never reaches the server; focus moves to the phone field
              // instead.
              if (isPhoneNumber(phoneStr)) {
                onSendSmsCode(phoneStr);
              } else {
                mBinding.inputPhone.getInputView().requestFocus();
                Toaster.show("请输入有效的手机号");
              }
            });

    // Uses the same one-second throttle so the verify request is not sent twice by rapid taps.
    RxView.clicks(mBinding.secondNextBtn)
            .throttleFirst(1, TimeUnit.SECONDS)
            .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(unit -> toNext());
  }

  /**
   * Sends the code request with smsType 2, the same type that toNext sends to verifySms. On
   * success it restarts the countdown; on failure it shows the error message in a dialog.
   */
  private void onSendSmsCode(final String phoneStr) {
    showWaitDialog();
    Map<String, Object> map = new ArrayMap<>();
    map.put("smsType", 2);
    map.put("phoneNumber", phoneStr);
    getNormalApiService()
            .sendDzgSms(map)
            .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new ResponseSingle<ApiResponse>(false) {
              @Override
              public void successfully(ApiResponse response) {
                dismissWaitDialog();
                Toaster.show(getString(R.string.send_sms_code_success));
                // Cancelling before starting resets a countdown that is still running back to the
                // full 61 seconds.
                if (mDownTimer != null) {
                  mDownTimer.cancel();
                  mDownTimer.start();
                }
              }

              @Override
              public void failed(Throwable e) {
                dismissWaitDialog();
                showAlertDialog(e.getMessage());
              }
            });
  }

  /**
   * Validates the inputs, then either jumps straight to ChangePassActivity (debuggable builds) or
   * confirms the code with the server first.
   */
  private void toNext() {
    final String phoneStr = InputHelper.toString(mBinding.inputPhone);
    final String codeStr = InputHelper.toString(mBinding.inputSms);
    if (!isPhoneNumber(phoneStr)) {
      mBinding.inputPhone.getInputView().requestFocus();
      Toaster.show("请输入有效的手机号");
      return;
    }
    // isEmpty is checked before length(); codes shorter than six characters are rejected, while
    // longer ones pass through unchanged.
    if (isEmpty(codeStr) || codeStr.length() < 6) {
      mBinding.inputSms.getInputView().requestFocus();
      Toaster.show(getString(R.string.ProductDetailsActivity_tip_input_code));
      return;
    }

    // In debuggable builds the verifySms request is skipped, and the typed code is passed on
    // without a server check.
    if (isDebuggable()) {
      // 跳转到 ChangePassActivity
      ActivityHelper.go(this, ChangePassActivity.class,
              Bundler.start()
                      .put("phone_number", phoneStr)
                      .put("sms_code", codeStr)
                      .put("extra", true)
                      .end());
      // Finishing here means going back from ChangePassActivity does not return to this screen.
      supportFinishAfterTransition();
      return;
    }

    showWaitDialog();
    Map<String, Object> map = new ArrayMap<>();
    map.put("smsType", 2);
    map.put("phoneNumber", phoneStr);
    map.put("smsCode", codeStr);
    // The request carries the same phone number and smsType as the send request, plus the typed
    // code.
    getNormalApiService()
            .verifySms(map)
            .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new ResponseSingle<ApiResponse>(false) {
              @Override
              public void successfully(ApiResponse response) {
                dismissWaitDialog();
                // 跳转到 ChangePassActivity
                ActivityHelper.go(ForgetPassActivity.this, ChangePassActivity.class,
                        Bundler.start()
                                .put("phone_number", phoneStr)
                                .put("sms_code", codeStr)
                                .put("extra", true)
                                .end());
                // The activity is qualified because plain this would refer to the anonymous
                // ResponseSingle.
                ForgetPassActivity.this.supportFinishAfterTransition();
              }

              @Override
              public void failed(Throwable e) {
                dismissWaitDialog();
                showAlertDialog(e.getMessage());
              }
            });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops pending ticks, which would otherwise keep writing to the views of a destroyed
    // activity.
    if (mDownTimer != null) mDownTimer.cancel();
  }

  @Override
  public boolean handleBackPress() {
    return true;
  }
}
