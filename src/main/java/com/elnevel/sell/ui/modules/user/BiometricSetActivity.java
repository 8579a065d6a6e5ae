/*
 * Lets the user turn biometric login on or off for the current username. A JSON record stored in
 * SpHelper under "user_biometric" plus the username decides which button shows: an empty record
 * offers enable, a stored one offers disable. Enabling checks for strong-biometric support and
 * shows a prompt that reports back to this activity. On success it calls the bind endpoint with a
 * DES-encoded phone and device id, then stores the returned token with phone and uuid. Disabling
 * asks for confirmation, sends the stored token to the unbind endpoint and removes the record on
 * success.
 */
package com.elnevel.sell.ui.modules.user;

import android.os.Bundle;
import android.view.View;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.databinding.ActivityBiometricSetBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.BiometricHelper;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.interfaces.BiometricsCompatCallback;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.prefs.SpHelper;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class BiometricSetActivity extends BaseFrameActivity implements BiometricsCompatCallback {
    private ActivityBiometricSetBinding mBinding;
    /**
     * Holds the stored record as read in onCreate; biometricBind does not update it.
     * biometricUnBind reads the preference again before use, so it also sees a record written by a
     * bind on this screen.
     */
    private String mCiphertextWrapper;
    @State
    String mUuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityBiometricSetBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.topbar.setTitle("生物识别", view -> supportFinishAfterTransition());

        // A new value from RestConstants.generateRandom(8) is assigned on every onCreate. The id
        // sent to the server is whichever value is in place when biometricBind runs.
        mUuId = RestConstants.generateRandom(8);

        // If reading the preference throws, the error is only logged, and both buttons keep the
        // visibility set in the layout.
        try {
            mCiphertextWrapper = SpHelper.getString("user_biometric" + UserPrefs.getUsername());
            // An empty or missing record shows only the enable button; any stored text shows only
            // the disable button.
            mBinding.biometricEnable.setVisibility(InputHelper.isEmpty(mCiphertextWrapper) ? View.VISIBLE : View.GONE);
            mBinding.biometricDisabled.setVisibility(InputHelper.isEmpty(mCiphertextWrapper) ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            Timber.e(e);
        }

        // Each button accepts one click per two seconds, so a double tap cannot open two prompts
        // or two confirmation dialogs.
        RxView.clicks(mBinding.biometricEnable)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> doBiometric(true));

        RxView.clicks(mBinding.biometricDisabled)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> doBiometric(false));

    }

    /**
     * With isBind true, it checks BIOMETRIC_STRONG availability and opens the prompt only on
     * BIOMETRIC_SUCCESS. Every other status ends in an alert, and unlisted codes are treated like
     * missing hardware. With isBind false, it only opens a confirmation whose positive action is
     * biometricUnBind.
     */
    private void doBiometric(boolean isBind) {
        if (isBind) {
            int canAuthenticate = BiometricManager.from(getApplicationContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
            Timber.e("canAuthenticate %s", canAuthenticate);
            switch (canAuthenticate) {
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    showAlertDialog("您未启用生物识别功能，请在系统中开启后再使用此功能");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                    showAlertDialog("您的终端设备不支持生物识别登录");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                    showAlertDialog("生物识别功能目前不可用");
                    break;
                case BiometricManager.BIOMETRIC_SUCCESS:
                    showBiometricPromptForEncryption();
                    break;
                case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
                    showAlertDialog("已发现一个或多个硬件传感器存在安全漏洞。在安全更新解决该问题之前，受影响的传感器不可用");
                    break;
                case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
                case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
                    showAlertDialog("未知错误");
                    break;
                default:
                    showAlertDialog("您的终端设备不支持生物识别登录");
            }
        } else {
            showAlertDialog("确定关闭生物识别登录吗？", this::biometricUnBind, null);
        }
    }

    /**
     * The activity is passed as both host and BiometricsCompatCallback, so the outcome arrives in
     * onAuthenticationSuccessful or onAuthenticationFailed below.
     */
    private void showBiometricPromptForEncryption() {
        BiometricHelper.createBiometricPrompt(this, this)
                .authenticate(BiometricHelper.createPromptInfo(this, "注册"));
    }

    /**
     * Runs only after a successful prompt. The phone and device id are serialised to JSON,
     * DES-encoded, upper-cased and sent as the single "body" field.
     */
    private void biometricBind() {
        showWaitDialog();
        JsonObject body = new JsonObject();
        body.addProperty("phone", UserPrefs.getUsername());
        body.addProperty("device_id", mUuId);

        JsonObject json = new JsonObject();
        json.addProperty("body", DESCrypt.encode(body.toString()).toUpperCase());

        RestProvider.getNormalApiService().biometricBind(RestConstant.parseJson(json))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BiometricSetActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // The server's fingerprintLoginToken is stored together with the phone and
                        // mUuId. The disable path later reads "token" back from this record.
                        String token = JsonHelper.getString(response.getBody(), "fingerprintLoginToken");

                        JsonObject data = new JsonObject();
                        data.addProperty("token", token);
                        data.addProperty("phone", UserPrefs.getUsername());
                        data.addProperty("uuid", mUuId);

                        SpHelper.put("user_biometric" + UserPrefs.getUsername(), data.toString());

                        // Applies the same visibility rule as onCreate, now that a record exists.
                        mBinding.biometricEnable.setVisibility(View.GONE);
                        mBinding.biometricDisabled.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        // On failure nothing is stored, so the enable button stays shown.
                        showErrorDialog(throwable);
                    }
                });
    }

    /**
     * Reads the record fresh from preferences. If JsonHelper reports the parsed value as JSON
     * null, an alert is shown and no wait dialog or request is started.
     */
    private void biometricUnBind() {
        mCiphertextWrapper = SpHelper.getString("user_biometric" + UserPrefs.getUsername());
        JsonElement json = JsonHelper.parse(mCiphertextWrapper);
        if (JsonHelper.isJsonNull(json)) {
            showAlertDialog("解绑失败！" + json);
            return;
        }
        showWaitDialog();

        JsonObject body = new JsonObject();
        // Only the stored token is sent, encoded the same way as the bind body.
        body.addProperty("fingerprintLoginToken", JsonHelper.getString(json.getAsJsonObject(), "token"));

        JsonObject param = new JsonObject();
        param.addProperty("body", DESCrypt.encode(body.toString()).toUpperCase());

        RestProvider.getNormalApiService().biometricUnBind(RestConstant.parseJson(param))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BiometricSetActivity.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        // The local record is removed only after the server confirms. A failed
                        // request leaves the record and the disable button in place.
                        SpHelper.removeKey("user_biometric" + UserPrefs.getUsername());
                        mBinding.biometricEnable.setVisibility(View.VISIBLE);
                        mBinding.biometricDisabled.setVisibility(View.GONE);
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable);
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }

    @Override
    public void onAuthenticationSuccessful(BiometricPrompt.AuthenticationResult result) {
        biometricBind();
    }

    @Override
    public void onAuthenticationFailed(int errorCode, CharSequence errString) {
        if (BiometricPrompt.ERROR_UNABLE_TO_PROCESS == errorCode) {
            Toaster.show("传感器无法处理当前图像");
        } else if (BiometricPrompt.ERROR_TIMEOUT == errorCode) {
            Toaster.show("当前操作运行时间过长，已超时");
        } else if (BiometricPrompt.ERROR_NO_SPACE == errorCode) {
            Toaster.show("操作无法完成，因为没有足够的剩余设备存储空间");
        } else if (BiometricPrompt.ERROR_LOCKOUT == errorCode) {
            Toaster.show("因生物识别操作太频繁，操作已取消，请稍候再试");
        } else if (BiometricPrompt.ERROR_VENDOR == errorCode) {
            Toaster.show("由于特定于供应商的错误，操作失败");
        } else if (BiometricPrompt.ERROR_LOCKOUT_PERMANENT == errorCode) {
            Toaster.show("由于生物识别错误次数太多，生物识别身份验证被禁用");
        }
    }
}
