package com.elnevel.sell.ui.modules.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.App;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityLoginBinding;
import com.elnevel.sell.databinding.FaceLoginViewBinding;
import com.elnevel.sell.databinding.PasswordLoginViewBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.addlocation.AddGPSActivity;
import com.elnevel.sell.ui.modules.cloud.CloudActivity;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.provider.location.RxLocation;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lxj.xpopup.XPopup;
import com.obmemex.enums.LoginMode;

import java.util.Map;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timber.log.Timber;

/**
 * 登录: password login (phone, password and SMS code) or face login for the phone number. The
 * server's login type for the number decides which of the two views shows: a number that must use
 * face authentication gets the face view. The mode switch picks the 办理 ("1") or 联动 ("0")
 * home page. A successful login is stored by {@link UserPrefs#login} and opens the page its
 * {@link LoginMode} asks for, as after the automatic login on the splash screen.
 * <p>
 * Extras: "skip" (the update was already declined) and "login_method_change" (the automatic
 * login stopped because the login method changed).
 */
public class LoginActivity extends BaseFrameActivity {

    private static final long SMS_COUNT_DOWN = 60_000L;

    // Views of the two layouts (activity_login / activity_login2) share these ids.
    View mRootView;
    TextView mVersionText, mSwitchBtn, mBiometricBtn, mLbcBtn, mXxBtn, mYdtBtn;
    View mMoreBtn;
    PasswordLoginViewBinding mPasswordView;
    FaceLoginViewBinding mFaceView;

    boolean bindDeviceMode;
    boolean biometricLoginMode;
    boolean changeFaceAction;
    boolean faceLoginMode;
    boolean firstGetLoginType = true;
    boolean loginMethodChange;
    String mBiometricPhoneNumber = "";
    String mDeviceOaId = "";
    String mLocPhoneNumber = "";
    LocationDao mLocationDao;
    String mPassword = "";
    String mSmsCode = "";
    String mUserEmpCode = "";
    String mVerificationCode = "";
    boolean skipUpdate;
    boolean smsCodeInputExceedsLimit;
    boolean ydtLoginMode;

    /** 办理 "1" or 联动 "0". */
    String mSwitchMode = "0";
    private CountDownTimer mSmsTimer;

    /**
     * Inflates the layout and fills the view fields; the second login screen uses its own layout.
     */
    protected void bindViews() {
        ActivityLoginBinding binding = ActivityLoginBinding.inflate(getLayoutInflater());
        mRootView = binding.getRoot();
        mVersionText = binding.version;
        mSwitchBtn = binding.switchBtn;
        mBiometricBtn = binding.biometricBtn;
        mLbcBtn = binding.lbcBtn;
        mXxBtn = binding.xxBtn;
        mYdtBtn = binding.ydtBtn;
        mMoreBtn = binding.moreBtn;
        mPasswordView = binding.passwordRoot;
        mFaceView = binding.faceRoot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setContentView(mRootView);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            skipUpdate = extras.getBoolean("skip", skipUpdate);
            loginMethodChange = extras.getBoolean("login_method_change", loginMethodChange);
        }
        mDeviceOaId = DzgGlobal.get().getDeviceOaId();
        mSwitchMode = UserPrefs.getLoginMode("0");
        if (InputHelper.isEmpty(mLocPhoneNumber)) {
            mLocPhoneNumber = UserPrefs.getUsername();
        }
        mVersionText.setText("V" + AppHelper.getVersionName());

        setupPasswordView();
        setupFaceView();
        // Sign-in kinds that need other apps or sensors are not offered on this screen.
        mBiometricBtn.setVisibility(View.GONE);
        mLbcBtn.setVisibility(View.GONE);
        mXxBtn.setVisibility(View.GONE);
        mYdtBtn.setVisibility(View.GONE);

        mSwitchBtn.setOnClickListener(v -> showFaceMode(!faceLoginMode));
        mMoreBtn.setOnClickListener(v -> showMoreDialog());
        showFaceMode(faceLoginMode);

        if (loginMethodChange) {
            showAlertDialog("您的登录方式已变更，请重新登录！");
        }
        if (firstGetLoginType && InputHelper.isPhoneNumber(mLocPhoneNumber)) {
            getLoginType(mLocPhoneNumber, false);
        }
    }

    private void setupPasswordView() {
        mPasswordView.phoneEdit.setText(mLocPhoneNumber);
        mPasswordView.passwordEdit.setText(mPassword);
        mPasswordView.smsCodeEdit.setText(mSmsCode);
        mPasswordView.passwordModeGroup.check(InputHelper.equals("1", mSwitchMode)
                ? R.id.password_to_bl : R.id.password_to_ld);
        mPasswordView.passwordModeGroup.setOnCheckedChangeListener((group, checkedId) ->
                setSwitchMode(checkedId == R.id.password_to_bl ? "1" : "0"));
        mPasswordView.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = InputHelper.clearSpace(s.toString());
                if (!InputHelper.equals(phone, mLocPhoneNumber)) {
                    mLocPhoneNumber = phone;
                    firstGetLoginType = true;
                    if (InputHelper.isPhoneNumber(phone)) {
                        getLoginType(phone, false);
                    }
                }
            }
        });
        mPasswordView.smsCodeBtn.setOnClickListener(v -> sendSmsCode());
        mPasswordView.loginBtn.setOnClickListener(v -> passwordLogin());
    }

    private void setupFaceView() {
        mFaceView.faceModeGroup.check(InputHelper.equals("1", mSwitchMode)
                ? R.id.face_to_bl : R.id.face_to_ld);
        mFaceView.faceModeGroup.setOnCheckedChangeListener((group, checkedId) ->
                setSwitchMode(checkedId == R.id.face_to_bl ? "1" : "0"));
        mFaceView.faceLoginBtn.setOnClickListener(v -> faceLogin(false));
    }

    private boolean mSyncingMode;

    private void setSwitchMode(String mode) {
        // RadioGroup.check also reports the button it unchecks: ignore what our own syncing causes.
        if (mSyncingMode) {
            return;
        }
        mSwitchMode = mode;
        mSyncingMode = true;
        // Keep both mode groups showing the same choice.
        int password = "1".equals(mode) ? R.id.password_to_bl : R.id.password_to_ld;
        int face = "1".equals(mode) ? R.id.face_to_bl : R.id.face_to_ld;
        if (mPasswordView.passwordModeGroup.getCheckedRadioButtonId() != password) {
            mPasswordView.passwordModeGroup.check(password);
        }
        if (mFaceView.faceModeGroup.getCheckedRadioButtonId() != face) {
            mFaceView.faceModeGroup.check(face);
        }
        mSyncingMode = false;
    }

    void showFaceMode(boolean face) {
        faceLoginMode = face;
        mPasswordView.getRoot().setVisibility(face ? View.GONE : View.VISIBLE);
        mFaceView.getRoot().setVisibility(face ? View.VISIBLE : View.GONE);
        mSwitchBtn.setText(face ? "密码登录" : "人脸登录");
        mFaceView.phoneText.setText(InputHelper.isEmpty(mLocPhoneNumber) ? "请先输入手机号码" : mLocPhoneNumber);
        mFaceView.notExistText.setVisibility(View.GONE);
    }

    private boolean checkProtocol(CheckBox check) {
        if (!check.isChecked()) {
            Toaster.show("请先阅读并同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    private String inputPhone() {
        return InputHelper.clearSpace(InputHelper.toString(mPasswordView.phoneEdit));
    }

    /**
     * Asks which login the number must use. With {@code thenLogin} the password login goes on
     * when the number may use it.
     */
    private void getLoginType(String phone, boolean thenLogin) {
        RestProvider.getNormalApiService().getLoginType(DESCrypt.encode(phone).toUpperCase())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<JsonObject> response) {
                        firstGetLoginType = false;
                        if (!response.successfully()) {
                            if (thenLogin) {
                                dismissWaitDialog();
                                showAlertDialog(response.getMessage());
                            }
                            return;
                        }
                        JsonObject data = response.getBody();
                        int loginType = JsonHelper.getInt(data, "login_type");
                        boolean faceSupported = InputHelper.equals("2", JsonHelper.getString(data, "login_flag"));
                        // Type 1 is 认证登录: the number must log in by face unless it may also
                        // use a password.
                        boolean faceOnly = loginType == 1 && !faceSupported;
                        if (faceOnly) {
                            if (thenLogin) {
                                dismissWaitDialog();
                            }
                            showFaceMode(true);
                            Toaster.show("该号码需使用人脸登录");
                        } else if (thenLogin) {
                            doPasswordLogin(phone);
                        }
                    }

                    @Override
                    public void failed(@NonNull Throwable throwable) {
                        if (thenLogin) {
                            dismissWaitDialog();
                            showAlertDialog(ErrorHelper.formatThrowable(throwable));
                        }
                    }
                });
    }

    private void sendSmsCode() {
        String phone = inputPhone();
        mPassword = InputHelper.toString(mPasswordView.passwordEdit);
        if (!InputHelper.isPhoneNumber(phone)) {
            Toaster.show("请输入有效的手机号码");
            return;
        }
        if (InputHelper.isEmpty(mPassword)) {
            Toaster.show("请输入密码");
            return;
        }
        if (smsCodeInputExceedsLimit) {
            showAlertDialog("验证码发送过于频繁，请稍后再试！");
            return;
        }
        showWaitDialog("发送验证码...");
        JsonObject json = new JsonObject();
        json.addProperty("username", phone);
        json.addProperty("password", mPassword);
        json.addProperty("imei", mDeviceOaId);
        Map<String, Object> params = new ArrayMap<>();
        params.put("data", DESCrypt.encode(json).toUpperCase());
        RestProvider.getNormalApiService().sendLoginSms(params)
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            Toaster.show("验证码已发送");
                            mPasswordView.smsLayout.setVisibility(View.VISIBLE);
                            startSmsCountDown();
                        } else {
                            showAlertDialog(response.getMessage());
                        }
                    }

                    @Override
                    public void failed(@NonNull Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(ErrorHelper.formatThrowable(throwable));
                    }
                });
    }

    private void startSmsCountDown() {
        if (mSmsTimer != null) {
            mSmsTimer.cancel();
        }
        mPasswordView.smsCodeBtn.setEnabled(false);
        mSmsTimer = new CountDownTimer(SMS_COUNT_DOWN, 1_000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mPasswordView.smsCodeBtn.setText(Math.round(millisUntilFinished / 1_000d) + "秒后重发");
            }

            @Override
            public void onFinish() {
                mPasswordView.smsCodeBtn.setEnabled(true);
                mPasswordView.smsCodeBtn.setText("获取验证码");
            }
        }.start();
    }

    private void passwordLogin() {
        String phone = inputPhone();
        mPassword = InputHelper.toString(mPasswordView.passwordEdit);
        mSmsCode = InputHelper.toString(mPasswordView.smsCodeEdit);
        if (!InputHelper.isPhoneNumber(phone)) {
            Toaster.show("请输入有效的手机号码");
            return;
        }
        if (InputHelper.isEmpty(mPassword)) {
            Toaster.show("请输入密码");
            return;
        }
        if (mPasswordView.smsLayout.getVisibility() == View.VISIBLE && InputHelper.isEmpty(mSmsCode)) {
            Toaster.show("请输入短信验证码");
            return;
        }
        if (!checkProtocol(mPasswordView.protocolCheck)) {
            return;
        }
        mLocPhoneNumber = phone;
        showWaitDialog("登录中...");
        if (firstGetLoginType) {
            getLoginType(phone, true);
        } else {
            doPasswordLogin(phone);
        }
    }

    private void doPasswordLogin(String phone) {
        showWaitDialog("获取位置中...");
        RxLocation.get().retrieveCurrentLocation()
                .take(1)
                .onErrorReturnItem(new LocationDao())
                .flatMap(location -> {
                    mLocationDao = location;
                    JsonObject json = new JsonObject();
                    json.addProperty("username", phone);
                    json.addProperty("password", mPassword);
                    json.addProperty("signcode", mSmsCode);
                    json.addProperty("signDevice", AppHelper.getDeviceDescription());
                    json.addProperty("deviceType", AppHelper.isTablet() ? "0" : "1");
                    json.addProperty("imei", mDeviceOaId);
                    json.addProperty("ip", RestConstant.getHostIP());
                    json.addProperty("province", location.getProvince());
                    json.addProperty("latitude", location.getLatitude());
                    json.addProperty("longitude", location.getLongitude());
                    json.addProperty("cityname", location.getCity());
                    json.addProperty("citycode", location.getCityCode());
                    json.addProperty("address", location.getAddress());
                    json.addProperty("district", location.getDistrict());
                    json.addProperty("adCode", location.getAdCode());
                    json.addProperty("switchMode", mSwitchMode);
                    json.addProperty("isYdt", ydtLoginMode ? "Y" : "N");
                    Map<String, Object> params = new ArrayMap<>();
                    params.put("data", DESCrypt.encode(json).toUpperCase());
                    return RestProvider.getNormalApiService().dzgLogin(params);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<JsonObject> response) {
                        if (response.successfully() && JsonHelper.isJsonObject(response.getBody())) {
                            loginResponse(response.getBody(), phone, true);
                        } else {
                            dismissWaitDialog();
                            showAlertDialog(response.getMessage());
                        }
                    }

                    @Override
                    public void failed(@NonNull Throwable throwable) {
                        dismissWaitDialog();
                        showAlertDialog(ErrorHelper.formatThrowable(throwable));
                    }
                });
    }

    /**
     * Face login (or, with {@code register}, taking the face portrait first) for the phone number:
     * looks up the number's 工号 and hands over to {@link FaceLoginActivity}.
     */
    void faceLogin(boolean register) {
        String phone = InputHelper.isPhoneNumber(inputPhone()) ? inputPhone() : mLocPhoneNumber;
        if (!InputHelper.isPhoneNumber(phone)) {
            showFaceMode(false);
            Toaster.show("请输入有效的手机号码");
            return;
        }
        if (!register && !checkProtocol(mFaceView.faceProtocolCheck)) {
            return;
        }
        mLocPhoneNumber = phone;
        changeFaceAction = register;
        showWaitDialog("查询工号...");
        JsonObject json = new JsonObject();
        json.addProperty("username", phone);
        Map<String, Object> params = new ArrayMap<>();
        params.put("data", DESCrypt.encodeEmpCode(json.toString()));
        RestProvider.getNormalApiService().queryEmpCode(params)
                .flatMap(response -> {
                    if (!response.successfully()) {
                        return Observable.<String>error(new Throwable(response.getMessage()));
                    }
                    String empCode = DESCrypt.decodeEmpCode(response.getBody());
                    if (InputHelper.isEmpty(empCode)) {
                        return Observable.<String>error(new Throwable(phone + "所属工号无效！"));
                    }
                    return Observable.just(empCode);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(empCode -> {
                    dismissWaitDialog();
                    mUserEmpCode = empCode;
                    ActivityHelper.go(this, FaceLoginActivity.class, Bundler.start()
                            .put("face_register", register)
                            .put("face_auto_login", false)
                            .put("face_user_name", phone)
                            .put("face_user_empcode", empCode)
                            .put("ydt_login", ydtLoginMode)
                            .put("login_switch_mode", mSwitchMode)
                            .end());
                }, throwable -> {
                    dismissWaitDialog();
                    mFaceView.notExistText.setVisibility(View.VISIBLE);
                    showAlertDialog(ErrorHelper.formatThrowable(throwable));
                });
    }

    /**
     * Stores the login and opens the page the login result asks for.
     */
    void loginResponse(JsonObject data, String phone, boolean passwordLogin) {
        showWaitDialog("数据处理中...");
        UserPrefs.login(data, phone, ydtLoginMode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(mode -> {
                    dismissWaitDialog();
                    App.getInstance().useActivity();
                    UserPrefs.setNeedPasswordLogin(passwordLogin);
                    UserPrefs.setLoginMode(mSwitchMode);
                    if (LoginMode.CLOUD == mode) {
                        ActivityHelper.go(this, CloudActivity.class);
                        supportFinishAfterTransition();
                    } else if (LoginMode.EMPTY == mode || LoginMode.NO_REAL == mode) {
                        ActivityHelper.go(this, NoClerkPerActivity.class,
                                Bundler.start().put("extra", LoginMode.NO_REAL == mode).end());
                        supportFinishAfterTransition();
                    } else if (LoginMode.SUCCESS == mode) {
                        ActivityHelper.goHome(this);
                    } else if (LoginMode.PARTNER == mode) {
                        ActivityHelper.goWeb(this, JsonHelper.getString(data, "redirect_url") + "&return=0");
                        supportFinishAfterTransition();
                    } else if (LoginMode.LOCATION_NOT_CAPTURED == mode) {
                        showAlertDialog(getString(R.string.store_location_not_collected), () -> {
                            boolean hasModules = JsonHelper.has(data, "hasModules") && data.get("hasModules").getAsBoolean();
                            ActivityHelper.go(this, AddGPSActivity.class, Bundler.start()
                                    .put("id", data.get("storeMasterId").getAsLong())
                                    .put("extra", hasModules).end());
                            supportFinishAfterTransition();
                        });
                    } else {
                        showAlertDialog("登录失败：\n" + data);
                    }
                }, throwable -> {
                    dismissWaitDialog();
                    Timber.e(throwable);
                    showAlertDialog(ErrorHelper.formatThrowable(throwable));
                });
    }

    private void showMoreDialog() {
        String phone = InputHelper.isPhoneNumber(inputPhone()) ? inputPhone() : mLocPhoneNumber;
        LoginBottomDialog dialog = new LoginBottomDialog(this, phone, !faceLoginMode, id -> {
            if (id == R.id.face_btn) {
                // 人像采集 for the number, then face login.
                faceLogin(true);
            } else if (id == R.id.unbind_btn) {
                ActivityHelper.go(this, UnBindActivity.class, Bundler.start().put("phone_number", phone).end());
            } else if (id == R.id.logout_btn) {
                logout(phone);
            }
            return kotlin.Unit.INSTANCE;
        });
        new XPopup.Builder(this).asCustom(dialog).show();
    }

    /**
     * Ends the number's session on the server and forgets the local login.
     */
    private void logout(String phone) {
        if (!InputHelper.isPhoneNumber(phone)) {
            Toaster.show("请输入有效的手机号码");
            return;
        }
        showAlertDialog("确定注销[ " + phone + " ]的登录状态吗？", () -> {
            showWaitDialog();
            JsonObject object = new JsonObject();
            object.addProperty("phoneNo", phone);
            RestProvider.getNormalApiService().logOut(RestConstant.parseJson(object))
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(response -> {
                        dismissWaitDialog();
                        if (!response.successfully()) {
                            showAlertDialog(response.getMessage());
                            return;
                        }
                        UserPrefs.clear();
                        Toaster.show("注销成功");
                    }, throwable -> {
                        dismissWaitDialog();
                        showAlertDialog(ErrorHelper.formatThrowable(throwable));
                    });
        }, null);
    }

    @Override
    protected void onDestroy() {
        if (mSmsTimer != null) {
            mSmsTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
