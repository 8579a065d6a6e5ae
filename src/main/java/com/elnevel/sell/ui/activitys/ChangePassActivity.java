/*
 * Runs the password form in two modes chosen by the boolean extra: changing a known password, or
 * resetting a forgotten one with a phone number and SMS code taken from the launching intent.
 * onCreate reads the extras and wires the complete button to submit. submit checks the fields in a
 * fixed order, encodes the values with DESCrypt and calls the reset or change endpoint. Either
 * success sends the user to login, and a failure shows the error's message.
 */
package com.elnevel.sell.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityChangePassBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.hjq.toast.Toaster;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ChangePassActivity extends BaseFrameActivity {

    private ActivityChangePassBinding mBinding;

    /**
     * Saved and restored by ChangePassActivity$$StateSaver under the field names.
     */
    @State
    boolean forGetPassword;

    @State
    String mForGetPhone = "";
    @State
    String mForSmsCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 开启防截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView((mBinding = ActivityChangePassBinding.inflate(getLayoutInflater())).getRoot());

        // Extras, when present, replace the defaults: a missing phone_number or sms_code gives an
        // empty string, and a missing extra leaves change mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mForGetPhone = bundle.getString("phone_number", "");
            mForSmsCode = bundle.getString("sms_code", "");
            forGetPassword = bundle.getBoolean("extra", false);
        }
        mBinding.topbar.setTitle(forGetPassword ? getString(R.string.reset_password) : "修改密码", v -> supportFinishAfterTransition());
        // 针对通过忘记密码跳转
        mBinding.oldpassEdit.setVisibility(forGetPassword ? View.GONE : View.VISIBLE);
        // throttleFirst passes the first tap and drops further taps for two seconds, so a quick
        // double tap sends one request. The subscription is disposed at ON_DESTROY.
        RxView.clicks(mBinding.completeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> submit());
    }

    private void submit() {
        String oldPass = InputHelper.toString(mBinding.oldpassEdit);
        String newPass = InputHelper.toString(mBinding.newpassEdit);
        String reNewPass = InputHelper.toString(mBinding.reNewpassEdit);

        // Only change mode needs the old password; in reset mode that field is hidden and its
        // value is ignored.
        if (!forGetPassword) {
            // 检查输入
            if (InputHelper.isEmpty(oldPass)) {
                Toaster.show("请输入有效旧密码");
                mBinding.oldpassEdit.getInputView().requestFocus();
                return;
            }
        }

        if (InputHelper.isEmpty(newPass)) {
            Toaster.show("请输入有效新密码");
            mBinding.newpassEdit.getInputView().requestFocus();
            return;
        }
        //检查用户密码
        if (newPass.length() < 6 || newPass.length() > 16) {
            Toaster.show(getString(R.string.password_pattern));
            mBinding.newpassEdit.getInputView().requestFocus();
            return;
        }
        if (!InputHelper.validatePassword(newPass)) {
            showAlertDialog("密码长度必须为6-16位、并同时包含大写、小写字母、数字、特殊字符(@#$_&-+()?!)");
            mBinding.newpassEdit.getInputView().requestFocus();
            return;
        }
        // Checked after the strength rules, so a mismatched confirmation is reported only for a
        // password that already passes them.
        if (!InputHelper.equals(newPass, reNewPass)) {
            Toaster.show(getString(R.string.password_diffrent));
            mBinding.reNewpassEdit.getInputView().requestFocus();
            return;
        }
        // Reusing the old password is rejected last, once every other rule passes, and no field
        // gets focus.
        if (!forGetPassword && InputHelper.equals(oldPass, newPass)) {
            Toaster.show(getString(R.string.password_equal));
            return;
        }

        // Both callbacks dismiss the wait dialog, so every path after this line has to end in one
        // of them.
        showWaitDialog();
        Map<String, Object> map = new ArrayMap<>();
        Single<ApiResponse> single;
        if (forGetPassword) {
            // Each value is DESCrypt-encoded and upper-cased before sending, and ptag is always
            // the fixed string 1.
            map.put("rndCode", DESCrypt.encode(mForSmsCode).toUpperCase());
            map.put("newPassword", DESCrypt.encode(newPass).toUpperCase());
            map.put("phoneNumber", DESCrypt.encode(mForGetPhone).toUpperCase());
            map.put("ptag", "1");
            single = RestProvider.getNormalApiService().resetPassword(map);
        } else {
            map.put("old", DESCrypt.encode(oldPass).toUpperCase());
            map.put("new", DESCrypt.encode(newPass).toUpperCase());
            single = RestProvider.getNormalApiService().changePassword(map);
        }
        single.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse data) {
                        dismissWaitDialog();
                        Toaster.show(forGetPassword ? "重置密码成功" : "修改密码成功，请重新登录");
                        ActivityHelper.goLogin(mActivity);
                    }

                    @Override
                    public void failed(@NonNull Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
