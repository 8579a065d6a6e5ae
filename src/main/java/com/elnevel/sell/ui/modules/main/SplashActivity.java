/*
 * Runs the app's launch sequence: it checks the network, gets privacy consent, shows a first-run
 * guide, sets the REST host, certificate pins and map provider, shows an optional promotional
 * image, then locates the device, checks for an update and tries an automatic or externally
 * supplied login before routing to the next screen. Each step starts the next from its success or
 * fallback callback, so the usual order is initRest, loadActivityImage, runSplash, getLocation,
 * setupNet, doLogin and loginResponse. The annotated fields hold the location, device id, login
 * flags and external credentials that later steps read, and the generated state saver keeps them
 * across recreation. Many failure paths end in a dialog, the login screen or finishing the
 * activity.
 */
package com.elnevel.sell.ui.modules.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.elnevel.sell.App;
import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivitySplashBinding;
import com.elnevel.sell.ui.activitys.UpdateActivity;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.addlocation.AddGPSActivity;
import com.elnevel.sell.ui.modules.cloud.CloudActivity;
import com.elnevel.sell.ui.modules.login.FaceLoginActivity;
import com.elnevel.sell.ui.modules.login.LoginActivity;
import com.elnevel.sell.ui.modules.login.NoClerkPerActivity;
import com.lorritia.core.helper.AESHelper;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MD5Helper;
import com.lorritia.core.helper.MapHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UniqueIDFactory;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.provider.location.LocationMode;
import com.lorritia.core.provider.location.RxLocation;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.crypto.tink.signature.SignatureConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.obmemex.enums.LoginMode;
import com.obmemex.model.Update;
import com.obmemex.security.shared.Keys;
import com.obmemex.shared.helper.RestConstants;
import com.obmemex.shared.helper.WindowInsets;
import com.obmemex.shared.helper.prefs.SpHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.umeng.commonsdk.UMConfigure;
import com.webtrends.mobile.analytics.WebtrendsConfigurator;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import timber.log.Timber;

public class SplashActivity extends BaseFrameActivity {
    /**
     * Whatever result the settings screen returns, location() runs again, so GPS state is checked
     * afresh once the user comes back from goLocationSettings.
     */
    private final ActivityResultLauncher<Intent> requestLocationSettingsLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> location());
    /**
     * Filled only in the external-account branch of doLogin, from the decoded employee-code
     * response, and passed on to FaceLoginActivity.
     */
    @State
    String queryEmpCode;
    /**
     * The location fields are filled by getLocation's success callback and sent by getLoginEncode;
     * username comes from UserPrefs in agreePrivacy and is replaced by the external name in
     * setupNet; mDeviceOaId is the hashed device id set in agreePrivacy.
     */
    @State
    String mDeviceOaId, adCode, district, address, cityCode, cityName, province, latitude, longitude, username;
    /**
     * needPwdLogin, tokenExpire and loginMethodChange are set from the login-type response in
     * doLogin; skipUpdate becomes true once the user declines an optional update, so a repeated
     * check goes straight to login. skipUpdate and loginMethodChange are handed to LoginActivity
     * on failure.
     */
    @State
    boolean needPwdLogin = false, tokenExpire = false, loginMethodChange, skipUpdate = false;
    /**
     * Defaults to "0", is replaced in onCreate by the stored login mode, becomes "1" whenever the
     * launch intent carries extras, and is saved back by loginResponse after a login.
     */
    @State
    String switchMode = "0";
    /**
     * 外部账号
     */
    @State
    String mExternalUserName, mExternalUserToken;
    /**
     * Assigned in onCreate before any other step touches the views; every later method reads
     * progress and status through it.
     */
    private ActivitySplashBinding mBinding;
    
    
    /**
     * Sets the guide button's label and action on each page change, so the click lambda always
     * uses the current position. Pages 0 and 1 advance one page and page 2 ends the guide, which
     * assumes the three images added in showGuide. The null checks skip work if the callback fires
     * before showGuide has bound the views.
     */
    private final ViewPager2.OnPageChangeCallback mGuidePageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (goLoginBtn != null && mGuidePager != null && mViewGuideStub != null) {
                switch (position) {
                    case 0:
                    case 1:
                        goLoginBtn.setText("下一页");
                        // Example: on page 1 the button moves to page 2, where the callback then
                        // swaps in the finishing action.
                        goLoginBtn.setOnClickListener(v -> mGuidePager.setCurrentItem(position + 1, true));
                        break;
                    case 2:
                        goLoginBtn.setText("立即体验");
                        goLoginBtn.setOnClickListener(v -> {
                            mViewGuideStub.setVisibility(View.GONE);
                            // Clearing the flag makes agreePrivacy skip the guide on later
                            // launches; the branch after it matches the skip button and
                            // agreePrivacy.
                            SpHelper.put("guide_pager", false);
                            mBinding.statusText.setVisibility(View.VISIBLE);
                            if (UserPrefs.isLogin()) {
                                requestLocationPermission();
                            } else {
                                initRest();
                            }
                        });
                        break;
                }
            }
        }
    };
    /**
     * The guide views are set only when showGuide inflates the stub; they stay null otherwise,
     * which the page callback and onDestroy check for.
     */
    private ViewStub mViewGuideStub;
    private AppCompatButton goLoginBtn;
    private ViewPager2 mGuidePager;
    /**
     * Created lazily by showActivityImage and reused; onDestroy cancels it so its onFinish cannot
     * start runSplash after the activity is gone.
     */
    private CountDownTimer mActivityTimer;
    
    /**
     * Passing 0 for both animations removes the transition whenever the splash closes.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is set before super.onCreate and before any layout is inflated,
        // with a separate drawable for tablets, so the launch image is visible from the first
        // frame.
        getWindow().getDecorView().setBackgroundResource(AppHelper.isTablet() ? R.drawable.launcher_bg_tablet : R.drawable.launcher_bg);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A launch that only brings an existing task to the front closes this new instance at once
        // instead of running the whole sequence again.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The stored mode is captured before UserPrefs.clear() runs, so whatever clear removes
        // does not affect it.
        switchMode = UserPrefs.getLoginMode("0");
        UserPrefs.clear();
        /*传入参数*/
        Bundle bundle = intent.getExtras();
        // Any extras at all force mode "1", even when user_name and user_token are missing; those
        // then default to "", and later checks need both to be non-empty before using the external
        // flow.
        if (bundle != null) {
            // 获取外部传入的参数
            mExternalUserName = bundle.getString("user_name", "");
            mExternalUserToken = bundle.getString("user_token", "");
            Timber.d("ExternalUserName=%s", mExternalUserName);
            switchMode = "1";
        }
        mBinding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // 设置顶部状体栏的margin,虚拟导航栏的margin
        WindowInsets.margin(mBinding.loadProgress, true);
        // Prepared here, before any request is built by the later steps.
        RestConstant.generateRestBusinessString();
        mBinding.loadProgress.hide();
        mBinding.statusText.setText("8.2.0.0913");
        // Without a usable network the sequence stops: the dialog's action finishes the activity.
        if (AppHelper.isNetworkCapabilitiesValid()) {
            // The agreement shows only until accepted once; showAgreement persists the flag and
            // then continues through agreePrivacy just as this branch does.
            if (!SpHelper.getBoolean("agree_privacy")) {
                Timber.e("showAgreement");
                showAgreement();
            } else {
                Timber.e("agreePrivacy:%s", AppHelper.isNetworkCapabilitiesValid());
                agreePrivacy();
            }
        } else {
            showAlertDialog("网络未连接，请检查！", this::supportFinishAfterTransition);
        }
    }
    
    private void showAgreement() {
        // The dialog takes Kotlin function values, so each lambda returns Unit.INSTANCE; declining
        // finishes the activity and nothing else runs.
        SharedDialog.show(generateSp(getString(R.string.agreement_tip)), "同意", () -> {
            SpHelper.put("agree_privacy", true);
            agreePrivacy();
            return Unit.INSTANCE;
        }, "不同意并退出", () -> {
            supportFinishAfterTransition();
            return Unit.INSTANCE;
        }, this);
    }
    
    /**
     * Makes every occurrence of the policy marker in the text a clickable, accent-coloured,
     * non-underlined link. The search restarts just past each match so the loop ends: a marker
     * found at index 10 is six characters long, gets the span [10, 16), and the next search starts
     * at 16. Text without the marker comes back with no spans.
     */
    private SpannableString generateSp(String tvContent) {
        SpannableString spannable = new SpannableString(tvContent);
        int index = 0;
        while (true) {
            int linkStart = tvContent.indexOf("《隐私政策》", index);
            if (linkStart > -1) {
                index = linkStart + "《隐私政策》".length();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getColor(R.color.accent));
                        ds.setUnderlineText(false);
                    }
                    
                    @Override
                    public void onClick(@NonNull View widget) {
                        String privacyPolicyUrl = "";
                        // Release builds open the production policy page and other builds the test
                        // page; the choice is made on each click, not when the span is built.
                        if (AppHelper.isReleaseMode(false)) {
                            privacyPolicyUrl = "https://app.vendor-host.example/dzgh5/html/privacypolicy.html";
                        } else {
                            privacyPolicyUrl = "https://test.vendor-host.example/dzgh5/html/privacypolicy.html";
                        }
                        ActivityHelper.goWeb(mActivity, privacyPolicyUrl);
                    }
                }, linkStart, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                continue;
            }
            break;
        }
        return spannable;
    }
    
    private void agreePrivacy() {
        // SDK setup (crash reporting, signature config, location, analytics) runs only in the main
        // process; other processes skip it but still continue with the guide or login steps below.
        if (AppHelper.isMainProgress(this)) {
            mDeviceOaId = DzgGlobal.get().getDeviceOaId();
            // An id that is empty or contains a run of eight zeros is treated as unusable and a
            // new one is requested.
            if (InputHelper.isEmpty(mDeviceOaId) || InputHelper.contains(mDeviceOaId, "00000000")) {
                Timber.e("getOaId...");
                // The id arrives in a callback; if it comes after this method returns, initCrash
                // below receives the earlier value of mDeviceOaId.
                UMConfigure.getOaid(this, oaid -> {
                    if (InputHelper.isEmpty(oaid) || InputHelper.contains(oaid, "00000000")) {
                        // 获取不支持OAID设备的唯一标识码
                        oaid = UniqueIDFactory.getUniqueID();
                    }
                    // Both the OAID and the fallback unique id are MD5-hashed, so the stored id
                    // always has the same form whatever its source.
                    String oaidMd5 = MD5Helper.calculate(oaid);
                    Timber.e("getOaId= %s", oaidMd5);
                    mDeviceOaId = oaidMd5;
                    DzgGlobal.get().setDeviceOaId(oaidMd5);
                });
            } else {
                Timber.e("getOaId2:%s", mDeviceOaId);
            }
            AppHelper.initCrash(this, mDeviceOaId);
            try {
                // A GeneralSecurityException here is ignored and startup carries on.
                SignatureConfig.register();
            } catch (GeneralSecurityException ignored) {
            }
            RxLocation.init();
            // Analytics configuration runs on a separate thread so it does not hold up onCreate.
            new Thread(() -> WebtrendsConfigurator.ConfigureDC(this)).start();
        }
        username = UserPrefs.getUsername();
        DzgGlobal.get().setUserActiveValue(-1);
        // 首次进入显示引导页
        if (SpHelper.getBoolean("guide_pager", true)) {
            showGuide();
        } else {
            Timber.d("isSignin:  %s", UserPrefs.isLogin());
            if (UserPrefs.isLogin()) {
                requestLocationPermission();
            } else {
                // 配置环境
                initRest();
            }
        }
    }
    
    private void showGuide() {
        // Progress and status are hidden while the guide is up; the finishing actions make the
        // status visible again.
        mBinding.loadProgress.hide();
        mBinding.statusText.setVisibility(View.INVISIBLE);
        // Once a ViewStub has inflated, its id is no longer found, so a repeat call gets null and
        // takes the else branch to the next step.
        mViewGuideStub = findViewById(R.id.view_stub_guide);
        if (mViewGuideStub != null) {
            List<Integer> images = new ArrayList<>();
            images.add(R.drawable.guide_img1);
            images.add(R.drawable.guide_img2);
            images.add(R.drawable.guide_img3);
            final View guideView = mViewGuideStub.inflate();
            mGuidePager = guideView.findViewById(R.id.guide_pager);
            goLoginBtn = guideView.findViewById(R.id.go_login_btn);
            goLoginBtn.setText("下一页");
            // Page 0's action is set directly because the page callback may not fire for the
            // initial item.
            goLoginBtn.setOnClickListener(v -> mGuidePager.setCurrentItem(1, true));
            GuidePagerAdapter adapter = new GuidePagerAdapter(images);
            mGuidePager.setAdapter(adapter);
            mGuidePager.registerOnPageChangeCallback(mGuidePageListener);
            TextView tvSkip = guideView.findViewById(R.id.skip_btn);
            int bottomHeight, topHeight, rightHeight;
            // With root insets available, the skip and start buttons are placed 20 px beyond the
            // system bars, e.g. a 48 px status bar gives a 68 px top margin for skip; without them
            // the shared WindowInsets helper applies margins instead.
            WindowInsetsCompat insetsCompat = ViewCompat.getRootWindowInsets(getWindow().getDecorView());
            if (insetsCompat != null) {
                bottomHeight = insetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).bottom;
                topHeight = insetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).top;
                rightHeight = insetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).right;
                ViewGroup.MarginLayoutParams skipParams = (ViewGroup.MarginLayoutParams) tvSkip.getLayoutParams();
                skipParams.setMargins(0, topHeight + 20, rightHeight + 20, 0);
                ViewGroup.MarginLayoutParams loginBtnParams = (ViewGroup.MarginLayoutParams) goLoginBtn.getLayoutParams();
                loginBtnParams.setMargins(0, 0, 0, bottomHeight + 20);
            } else {
                WindowInsets.margin(tvSkip, false, true, true);
                WindowInsets.margin(goLoginBtn, true);
            }
            tvSkip.setOnClickListener(v -> {
                // Disabling skip first stops a second tap from running the next step twice.
                tvSkip.setEnabled(false);
                guideView.setVisibility(View.GONE);
                SpHelper.put("guide_pager", false);
                mBinding.statusText.setVisibility(View.VISIBLE);
                if (UserPrefs.isLogin()) {
                    requestLocationPermission();
                } else {
                    initRest();
                }
            });
        } else {
            if (UserPrefs.isLogin()) {
                requestLocationPermission();
            } else {
                initRest();
            }
        }
    }
    
    /**
     * 判断是否开启定位信息
     */
    @SuppressLint("MissingPermission")
    private void location() {
        // With GPS on, a logged-in user proceeds to host setup and anyone else goes to the login
        // screen; with GPS off a dialog leads to the system settings, whose return calls this
        // method again through the launcher.
        if (MapHelper.enabled(getContentResolver())) {
            if (UserPrefs.isLogin()) {
                mBinding.statusText.setText("初始化中...");
                initRest();
            } else {
                loginResponse(null, false);
            }
        } else {
            // 没有打开GPS
            mBinding.loadProgress.hide();
            mBinding.statusText.setText(null);
            showAlertDialog(getString(R.string.login_permission), this::goLocationSettings);
        }
    }
    
    /**
     * 开启定位并获取定位信息
     */
    private void getLocation() {
        // Stops if the activity is already detached, before asking for permissions or a location
        // fix.
        if (isDetach()) return;
        XXPermissions.with(this)
                .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                .request((permissions, allGranted) -> {
                    if (allGranted) {
                        // A successful fix copies eight location values into the fields that
                        // getLoginEncode later sends, then continues with setupNet; the
                        // subscription is disposed on ON_DESTROY.
                        RxLocation.get()
                                .retrieveCurrentLocation()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                                .subscribe(new ResponseObserver<LocationDao>() {
                                @Override
                                public void successfully(@NonNull LocationDao location) {
                                    mBinding.loadProgress.hide();
                                    mBinding.statusText.setText(null);
                                    province = location.getProvince();
                                    cityName = location.getCity();
                                    cityCode = location.getCityCode();
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                    address = location.getAddress();
                                    district = location.getDistrict();
                                    adCode = location.getAdCode();
                                    setupNet();
                                }
                                
                                @Override
                                public void failed(@NonNull Throwable throwable) {
                                    mBinding.loadProgress.hide();
                                    mBinding.statusText.setText(null);
                                    // On a location error the user either closes the app or opens
                                    // the download page, which also closes the splash.
                                    showAlertDialog(throwable.getMessage(), SplashActivity.this::supportFinishAfterTransition, "安装最新版", () -> {
                                        ActivityHelper.openCustomTabs(SplashActivity.this, "https://app.vendor-host.example/dzg/dist/download.html");
                                        Toaster.show("已跳转至新版本安装地址");
                                        supportFinishAfterTransition();
                                    });
                                }
                            });
                    } else {
                        mBinding.loadProgress.hide();
                        mBinding.statusText.setText(null);
                        Toaster.show("未允许定位权限，无法登录");
                        // Refused location permission ends the flow here and sends the user to the
                        // home screen with a toast.
                        ActivityHelper.goHome(this);
                    }
                });
    }
    
    /**
     * Chains three configuration requests: host environment, certificate pins, then map mode. Each
     * onErrorReturnItem swaps in a built-in success for any error upstream of it, so one failed
     * call does not stop the chain: a failed host call gives env 0, a failed pins step gives empty
     * Data, and a failed map step gives the default map switch and city table. Either callback
     * ends in loadActivityImage.
     */
    private void initRest() {
        mBinding.loadProgress.show();
        mBinding.statusText.setText("初始化中...");
        // 获取环境配置信息
        RestProvider.createApiService().getRestHost(mDeviceOaId).onErrorReturnItem(defBaseRestResponse())
                .flatMap((Function<DzgResponse<JsonObject>, ObservableSource<DzgResponse<JsonObject>>>) response -> {
                    int code = JsonHelper.getInt(response.getBody(), "env", 0);
                    // Debuggable builds ignore the server's env and use devBaseUrlCode (0) for
                    // both primary and backup host; other builds use the returned env, e.g. env 2
                    // sets both modes to 2.
                    RestConstants.setHostMode(AppHelper.isDebuggable() ? devBaseUrlCode() : code);
                    RestConstants.setBackupHostMode(AppHelper.isDebuggable() ? devBaseUrlCode() : code);
                    Timber.tag("okhttp.OkHttpClient").e("HostMode：" + code + " DevHostMode：" + devBaseUrlCode() + " HttpCode：" + response.getCode());
                    return RestProvider.getNormalApiService().getRestPins();
                })
                .onErrorReturnItem(defSSLCertificateResponse())
                .flatMap((Function<DzgResponse<JsonObject>, ObservableSource<DzgResponse<JsonObject>>>) response -> {
                    if (response.successfully()) {
                        JsonObject body = response.getBody();
                        int id = JsonHelper.getInt(body, "id");
                        String pins = JsonHelper.getString(body, "content");
                        Timber.tag("okhttp.OkHttpClient").e("getRestPins:" + pins + " id:" + id);
                        RestConstants.setPins(pins);
                        // A pins id that differs from the stored one is recorded and reported
                        // through syncPins; the same id skips the report.
                        if (id != RestConstants.getPinsId()) {
                            syncPins(id);
                        }
                    } else {
                        // An unsuccessful pins response clears the pins rather than keeping older
                        // ones.
                        RestConstants.setPins("");
                    }
                    return RestProvider.getNormalApiService().getMapMode();
                })
                .onErrorReturnItem(defMapSwitchResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                        @Override
                        public void successfully(@NonNull DzgResponse<JsonObject> jsonObjectDzgResponse) {
                            JsonObject data = jsonObjectDzgResponse.getBody();
                            // Only the string "false" selects the AMAP provider: "true", as in the
                            // built-in default, or a missing value gives BAIDU.
                            boolean amap = InputHelper.equals("false", JsonHelper.getString(data, "changeMapSwitch"));
                            // The city-code table is stored as a JSON string only when "value" is
                            // present and not JSON null.
                            JsonElement baiduFormatCityCode = data.get("value");
                            if (!JsonHelper.isJsonNull(baiduFormatCityCode)) {
                                DzgGlobal.get().setBaiduFormatCityCode(JsonHelper.toJson(baiduFormatCityCode.getAsJsonObject()));
                            }
                            RxLocation.init(amap ? LocationMode.AMAP : LocationMode.BAIDU);
                            loadActivityImage();
                        }
                        
                        @Override
                        public void failed(@NonNull Throwable throwable) {
                            // Even if the whole chain fails, host mode falls back to 0, pins are
                            // cleared and the flow still moves on to the promotional image.
                            RestConstants.setHostMode(0);
                            RestConstants.setPins("");
                            loadActivityImage();
                        }
                    });
    }
    
    /**
     * Only the first image URL is used; an empty list or a failed request skips straight to
     * runSplash.
     */
    private void loadActivityImage() {
        mBinding.loadProgress.show();
        mBinding.statusText.setText("获取活动中...");
        RestProvider.getNormalApiService()
                .getSplashAds()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<JsonObject> response) {
                        JsonObject data = response.getBody();
                        JsonArray imageSet = JsonHelper.getJsonArray(data, "imageUrls");
                        if (!imageSet.isEmpty()) {
                            showActivityImage(imageSet.get(0).getAsString());
                        } else {
                            runSplash();
                        }
                    }
                    
                    @Override
                    public void failed(@NonNull Throwable throwable) {
                        runSplash();
                    }
                });
    }
    
    /**
     * Shows the promotional image with a three-second countdown on the skip button, and both the
     * timer's end and the skip button lead to runSplash.
     */
    private void showActivityImage(String url) {
        mBinding.activitySkipBtn.setEnabled(true);
        ViewHelper.setViewVisible(mBinding.activitySkipBtn);
        ViewHelper.setViewVisible(mBinding.activityImage);
        if (mActivityTimer == null) {
            // Ticks every second; the label is millisUntilFinished / 1000 + 1, so 2999 ms shows
            // "3s" and 999 ms shows "1s".
            mActivityTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String cd = millisUntilFinished / 1000 + 1 + "s | 跳过";
                    mBinding.activitySkipBtn.setText(cd);
                }
                
                @Override
                public void onFinish() {
                    // The button is disabled before moving on so a late tap cannot call runSplash
                    // a second time.
                    mBinding.activitySkipBtn.setEnabled(false);
                    ViewHelper.setViewGone(mBinding.activitySkipBtn);
                    ViewHelper.setViewGone(mBinding.activityImage);
                    runSplash();
                }
            };
        }
        // Cancelling before starting means a repeat call restarts the three seconds instead of
        // running two countdowns.
        mActivityTimer.cancel();
        mActivityTimer.start();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.activitySkipBtn.getLayoutParams();
        // Places the skip button 20 px below the status bar.
        params.topMargin = ImmersionBar.getStatusBarHeight(this) + 20;
        mBinding.activitySkipBtn.setLayoutParams(params);
        mBinding.activitySkipBtn.setOnClickListener(view -> {
            // Skipping cancels the timer first so its onFinish cannot also call runSplash.
            mActivityTimer.cancel();
            mBinding.activitySkipBtn.setEnabled(false);
            ViewHelper.setViewGone(mBinding.activitySkipBtn);
            ViewHelper.setViewGone(mBinding.activityImage);
            runSplash();
        });
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.glide_drawable)
                .fallback(R.drawable.glide_drawable)
                .placeholder(R.drawable.glide_drawable)
                .priority(Priority.HIGH);
        options.format(DecodeFormat.PREFER_RGB_565);
        // The application context is used for the image request, and the placeholder drawable also
        // covers errors and a null URL.
        Glide.with(getApplicationContext())
                .applyDefaultRequestOptions(options)
                .load(url)
                .into(mBinding.activityImage);
    }
    
    private void runSplash() {
        // && binds tighter than ||, so this reads as (both external values non-empty) or logged
        // in; only then is the device located, otherwise the user goes to the login screen.
        if (!InputHelper.isEmpty(mExternalUserName) && !InputHelper.isEmpty(mExternalUserToken) || UserPrefs.isLogin()) {
            mBinding.loadProgress.show();
            mBinding.statusText.setText("获取位置中...");
            getLocation();
        } else {
            // 登录
            loginResponse(null, false);
        }
    }
    
    
    /**
     * Built-in map-mode answer used when the map request fails: changeMapSwitch "true", which
     * initRest turns into BAIDU, plus a fixed city-code table stored through the same path as a
     * server answer.
     */
    private DzgResponse<JsonObject> defMapSwitchResponse() {
        String response = "{\n" +
                "  \"ResultCode\": 1000,\n" +
                "  \"Message\": \"[6f9Jsu6N]成功\",\n" +
                "  \"Data\": {\n" +
                "    \"changeMapSwitch\": \"true\",\n" +
                "    \"value\": {\n" +
                "      \"77\": \"1833\",\n" +
                "      \"369\": \"0818\",\n" +
                "      \"331\": \"0830\",\n" +
                "      \"186\": \"0831\",\n" +
                "      \"242\": \"0832\",\n" +
                "      \"78\": \"0813\",\n" +
                "      \"239\": \"0827\",\n" +
                "      \"79\": \"0833\",\n" +
                "      \"329\": \"0839\",\n" +
                "      \"248\": \"1832\",\n" +
                "      \"80\": \"0834\",\n" +
                "      \"73\": \"0836\",\n" +
                "      \"81\": \"0812\",\n" +
                "      \"74\": \"0838\",\n" +
                "      \"240\": \"0816\",\n" +
                "      \"75\": \"028\",\n" +
                "      \"330\": \"0825\",\n" +
                "      \"185\": \"0837\",\n" +
                "      \"241\": \"0826\",\n" +
                "      \"76\": \"0835\",\n" +
                "      \"291\": \"0817\"\n" +
                "    }\n" +
                "  }\n" +
                "}";
        return JsonHelper.fromJson(response, new TypeToken<DzgResponse<JsonObject>>() {
        });
    }
    
    /**
     * Built-in host answer with env 0, used when the host request fails.
     */
    private DzgResponse<JsonObject> defBaseRestResponse() {
        String response = "{\n" +
                "  \"ResultCode\": 1000,\n" +
                "  \"Message\": \"[rbjsBItl]成功\",\n" +
                "  \"Data\": {\n" +
                "    \"env\": 0\n" +
                "  }\n" +
                "}";
        return JsonHelper.fromJson(response, new TypeToken<DzgResponse<JsonObject>>() {
        });
    }
    
    /**
     * Built-in pins answer with empty Data, used when the pins step fails.
     */
    private DzgResponse<JsonObject> defSSLCertificateResponse() {
        String response = "{\n" +
                "  \"ResultCode\": 1000,\n" +
                "  \"Message\": \"[geV2r5P9]成功\",\n" +
                "  \"Data\": {}\n" +
                "}";
        return JsonHelper.fromJson(response, new TypeToken<DzgResponse<JsonObject>>() {
        });
    }
    
    /**
     * Host mode used in place of the server's env for debuggable builds.
     */
    private int devBaseUrlCode() {
        return 0;
    }
    
    private void setupNet() {
        // The external name replaces the stored username only when both external name and token
        // are present.
        if (!InputHelper.isEmpty(mExternalUserName) && !InputHelper.isEmpty(mExternalUserToken)) {
            username = mExternalUserName;
        }
        // A username that is not a phone number stops the flow with a dialog that finishes the
        // activity; this also catches an empty username.
        if (!InputHelper.isPhoneNumber(username)) {
            username = "";
            showAlertDialog("账号非法，禁止登录！" + mExternalUserName, this::supportFinishAfterTransition);
            return;
        }
        mBinding.loadProgress.show();
        mBinding.statusText.setText("获取配置中...");
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", 2);
        params.put("version", 9010913);
        params.put("sysflage", 1);
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        // The username is DES-encoded and upper-cased before it is sent, the same form doLogin
        // uses for the login-type request.
        params.put("phoneNo", DESCrypt.encode(username).toUpperCase());
        RestProvider.getNormalApiService().checkUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ResponseObserver<DzgResponse<Update>>(false) {
                        @Override
                        public void successfully(@NonNull DzgResponse<Update> response) {
                            // 验证版本更新
                            if (response.successfully() && response.getBody() != null) {
                                // If skipUpdate is already set, login goes ahead; a forced update
                                // offers only the update screen; an optional update adds a second
                                // action that sets skipUpdate and logs in; with no update, login
                                // goes ahead directly.
                                if (response.getBody().isUpdate()) {
                                    final Update update = response.getBody();
                                    if (skipUpdate) {
                                        doLogin();
                                    } else if (update.isForceUpdate()) {
                                        showAlertDialog("大掌柜已发布新版本【" + update.getAppName() + "】，请尽快升级", () -> {
                                            ActivityHelper.go(mActivity, UpdateActivity.class, Bundler.start().put("extra", update).end());
                                            supportFinishAfterTransition();
                                        });
                                    } else {
                                        showAlertDialog("大掌柜已发布新版本【" + update.getAppName() + "】，请尽快升级", () -> {
                                            ActivityHelper.go(mActivity, UpdateActivity.class, Bundler.start().put("extra", update).end());
                                            supportFinishAfterTransition();
                                        }, () -> {
                                            skipUpdate = true;
                                            doLogin();
                                        });
                                    }
                                } else {
                                    doLogin();
                                }
                            } else {
                                // An unsuccessful or empty update answer, like a request failure,
                                // ends at the login screen after a dialog.
                                showAlertDialog(response.getMessage(), () -> ActivityHelper.goLogin(SplashActivity.this));
                            }
                        }
                        
                        @Override
                        public void failed(@NonNull Throwable throwable) {
                            mBinding.statusText.setText(null);
                            mBinding.loadProgress.hide();
                            showAlertDialog(ErrorHelper.formatThrowable(throwable), () -> ActivityHelper.goLogin(SplashActivity.this));
                        }
                    });
    }
    
    /**
     * Tries automatic login by one of two paths. With both external values present it asks for the
     * login type and either runs the face-enrolment check or calls the external login directly.
     * Otherwise it asks for the login type, checks whether the method has changed since the last
     * login, and then logs in with the saved token. Each path ends in loginResponse or
     * FaceLoginActivity.
     */
    private void doLogin() {
        mBinding.loadProgress.show();
        if (!InputHelper.isEmpty(mExternalUserName) && !InputHelper.isEmpty(mExternalUserToken)) {
            mBinding.statusText.setText("指南针登录中...");
            RestProvider.getNormalApiService().getLoginType(DESCrypt.encode(username).toUpperCase())
                    .flatMap((Function<DzgResponse<JsonObject>, ObservableSource<DzgResponse<JsonObject>>>) response -> {
                        if (response.successfully()) {
                            JsonObject data = response.getBody();
                            int loginType = JsonHelper.getInt(data, "login_type");
                            // Login type 1 runs three calls in order: look up the employee code,
                            // check face enrolment under the face service's base URL, then turn
                            // that answer into a mock 3100 or 3200 response for the subscriber.
                            if (1 == loginType) { // 认证登录
                                JsonObject para = new JsonObject();
                                para.addProperty("username", username);
                                Map<String, Object> params = new ArrayMap<>();
                                params.put("data", DESCrypt.encodeEmpCode(para.toString()));
                                return RestProvider.getNormalApiService()
                                        .queryEmpCode(params)
                                        .flatMap((Function<DzgResponse<String>, Observable<JsonObject>>) codeResponse -> {
                                            if (codeResponse.successfully()) {
                                                queryEmpCode = DESCrypt.decodeEmpCode(codeResponse.getBody());
                                                // An empty decoded employee code fails the chain,
                                                // and the onErrorResumeNext below then falls back to
                                                // the direct external login.
                                                if (!InputHelper.isEmpty(queryEmpCode)) {
                                                    Map<String, Object> faceParams = new ArrayMap<>();
                                                    faceParams.put("userAccount", AESHelper.encrypt(queryEmpCode, Keys.faceKey()));
                                                    faceParams.put("phoneNo", AESHelper.encrypt(username, Keys.faceKey()));
                                                    faceParams.put("appType", "1");
                                                    return RestProvider.createApiService(RestConstants.getFaceBaseUrl())
                                                            .faceAlreadyExists(faceParams);
                                                }
                                                return Observable.error(new Throwable(username + "所属工号无效！" + queryEmpCode));
                                            }
                                            return Observable.error(new Throwable(codeResponse.getMessage()));
                                        })
                                        .flatMap((Function<JsonObject, ObservableSource<DzgResponse<JsonObject>>>) faceResponse -> {
                                            Timber.i("OkHttpClient: %s", faceResponse);
                                            // Code 1000 with result "None" (any case) means not
                                            // enrolled (3100); any other result means enrolled
                                            // (3200); any other code is an error.
                                            if (1000 == faceResponse.get("code").getAsInt()) {
                                                if (InputHelper.equalsIgnoreCase("None", faceResponse.get("data").getAsJsonObject().get("result").getAsString())) {
                                                    return Observable.just(mockLoginType(true));
                                                } else {
                                                    return Observable.just(mockLoginType(false));
                                                }
                                            } else {
                                                return Observable.error(new Throwable("人脸识别：" + faceResponse.get("msg").getAsString()));
                                            }
                                        });
                            } else { // 无认证直接登录
                                Map<String, Object> params = new ArrayMap<>();
                                params.put("data", getLoginEncode(true));
                                return RestProvider.getNormalApiService().znzLogin(params);
                            }
                        } else {
                            return Observable.error(new Throwable(response.getMessage()));
                        }
                    })
                    .onErrorResumeNext(throwable -> {
                        // 无认证直接登录
                        Map<String, Object> params = new ArrayMap<>();
                        // Any error in the chain above, including failed face checks, falls back
                        // to the direct external login with the same encoded payload.
                        params.put("data", getLoginEncode(true));
                        return RestProvider.getNormalApiService().znzLogin(params);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                        @Override
                        public void successfully(@NonNull DzgResponse<JsonObject> response) {
                            // 3100 offers face enrolment and otherwise goes to the login screen;
                            // 3200 opens face login directly; both pass the external token,
                            // employee code and switch mode.
                            if (3100 == response.getCode()) { // 未录入认证
                                showAlertDialog(response.getMessage(), () -> {
                                    ActivityHelper.go(SplashActivity.this, FaceLoginActivity.class, Bundler.start()
                                            .put("face_register", true)
                                            .put("znz_login", true)
                                            .put("face_auto_login", true)
                                            .put("znz_token", mExternalUserToken)
                                            .put("face_user_name", username)
                                            .put("face_user_empcode", queryEmpCode)
                                            .put("login_switch_mode", switchMode).end());
                                    supportFinishAfterTransition();
                                }, () -> loginResponse(null, false));
                            } else if (3200 == response.getCode()) { // 已录入认证
                                ActivityHelper.go(SplashActivity.this, FaceLoginActivity.class, Bundler.start()
                                        .put("face_register", false)
                                        .put("znz_login", true)
                                        .put("face_auto_login", true)
                                        .put("znz_token", mExternalUserToken)
                                        .put("face_user_name", username)
                                        .put("face_user_empcode", queryEmpCode)
                                        .put("login_switch_mode", switchMode).end());
                            } else if (response.successfully()) {
                                JsonObject data = response.getBody();
                                if (JsonHelper.isJsonObject(data)) {
                                    // A successful answer is used as a login only when its body is
                                    // a JSON object; anything else sends the user to the login
                                    // screen.
                                    loginResponse(data, true);
                                } else {
                                    loginResponse(null, false);
                                }
                            } else {
                                mBinding.statusText.setText(null);
                                mBinding.loadProgress.hide();
                                showAlertDialog(response.getMessage(), () -> loginResponse(null, false));
                            }
                        }
                        
                        @Override
                        public void failed(@NonNull Throwable throwable) {
                            mBinding.statusText.setText(null);
                            mBinding.loadProgress.hide();
                            showAlertDialog(throwable.getMessage(), () -> loginResponse(null, false));
                        }
                    });
        } else {
            mBinding.statusText.setText("自动登录中...");
            // 获取登录类型
            RestProvider.getNormalApiService().getLoginType(DESCrypt.encode(username).toUpperCase())
                    .flatMap((Function<DzgResponse<JsonObject>, ObservableSource<DzgResponse<JsonObject>>>) response -> {
                        if (response.successfully()) {
                            JsonObject data = response.getBody();
                            int type = JsonHelper.getInt(data, "login_type");
                            int inWhiteList = data.get("in_white_list").getAsInt();
                            // tokenExpire is true only for the string "true" in any case.
                            tokenExpire = InputHelper.equalsIgnoreCase("true", JsonHelper.getString(data, "tokenExpire"));
                            // login_flag "2" always demands a password login; otherwise type 0
                            // does. Example: flag "1" and type 0 gives needPwdLogin true.
                            boolean isSupportFaceRecognition = InputHelper.equals("2", JsonHelper.getString(data, "login_flag"));
                            if (isSupportFaceRecognition) {
                                needPwdLogin = true;
                            } else {
                                needPwdLogin = type == 0;
                            }
                            // A change counts only for users not in the whitelist (in_white_list
                            // not 1). Example: stored password mode false, server now requires a
                            // password, not whitelisted, so loginMethodChange is true and
                            // auto-login is cancelled.
                            loginMethodChange = inWhiteList != 1 && needPwdLogin != UserPrefs.isNeedPasswordLogin();
                            if (loginMethodChange) {
                                // 登录方式与上次不一致，不能自动登录，必须取消
                                JsonObject object = new JsonObject();
                                object.addProperty("phoneNo", username);
                                // The logout runs on its own subscription; the chain fails at once
                                // without waiting for it, and its result is ignored.
                                RestProvider.getNormalApiService().logOut(RestConstant.parseJson(object))
                                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SplashActivity.this)))
                                        .subscribe();
                                return Observable.error(new Throwable("登录方式与上次不一致，取消自动登录"));
                            } else {
                                // 自动登录
                                Map<String, Object> params = new ArrayMap<>();
                                params.put("data", getLoginEncode(false));
                                return RestProvider.getNormalApiService().tokenLogin(params);
                            }
                        } else {
                            return Observable.error(new Throwable("获取登录方式失败"));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> {
                        Timber.e(throwable);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                        @Override
                        public void successfully(@NonNull DzgResponse<JsonObject> response) {
                            mBinding.loadProgress.hide();
                            if (response.successfully()) {
                                JsonObject data = response.getBody();
                                if (JsonHelper.isJsonObject(data)) {
                                    // An expired token without a password requirement still goes
                                    // to the login screen, even after a successful token login.
                                    if (tokenExpire && !needPwdLogin) {
                                        loginResponse(null, false);
                                    } else {
                                        loginResponse(data, true);
                                    }
                                } else {
                                    loginResponse(null, false);
                                }
                            } else {
                                loginResponse(null, false);
                            }
                        }
                        
                        @Override
                        public void failed(@NonNull Throwable throwable) {
                            mBinding.loadProgress.hide();
                            loginResponse(null, false);
                        }
                    });
        }
    }
    
    /**
     * 模拟登录类型 3100：未录入 3200：已录入
     */
    private DzgResponse<JsonObject> mockLoginType(boolean isNoFaceIdentify) {
        // Builds a response in the server's envelope with ResultCode 3100 or 3200, so the doLogin
        // subscriber can treat face enrolment by code like any server answer; both codes carry the
        // same message.
        JsonObject object = new JsonObject();
        object.addProperty("ResultCode", isNoFaceIdentify ? 3100 : 3200);
        object.addProperty("Message", "检测到您的账号还未采集人脸，是否立即采集？");
        object.add("Data", new JsonObject());
        return JsonHelper.fromJson(object, new TypeToken<DzgResponse<JsonObject>>() {
        });
    }
    
    /**
     * Builds the login payload from device, network and location fields, then adds branch-specific
     * account fields, and returns it DES-encoded and upper-cased. In the external branch the
     * second switchMode write replaces the first, so the payload always carries "1" there.
     */
    private String getLoginEncode(boolean isZnz) {
        JsonObject object = new JsonObject();
        object.addProperty("signDevice", AppHelper.getDeviceDescription());
        object.addProperty("deviceType", AppHelper.isTablet() ? "0" : "1");
        object.addProperty("imei", mDeviceOaId);
        object.addProperty("ip", RestConstant.getHostIP());
        object.addProperty("province", province);
        object.addProperty("latitude", latitude);
        object.addProperty("longitude", longitude);
        object.addProperty("cityname", cityName);
        object.addProperty("citycode", cityCode);
        object.addProperty("address", address);
        object.addProperty("district", district);
        object.addProperty("adCode", adCode);
        object.addProperty("switchMode", switchMode);
        if (isZnz) {
            object.addProperty("switchMode", "1");
            object.addProperty("username", mExternalUserName);
            object.addProperty("token", mExternalUserToken);
            object.addProperty("fromType", "znz");
            object.addProperty("thirdToken", mExternalUserToken);
            object.addProperty("dzgToken", UserPrefs.token());
        } else {
            object.addProperty("username", username);
            object.addProperty("password", "");
            object.addProperty("signcode", "");
            object.addProperty("dzgtoken", UserPrefs.token());
            object.addProperty("ptag", String.valueOf(1));
        }
        return DESCrypt.encode(object.toString()).toUpperCase();
    }
    
    
    private void loginResponse(JsonObject data, boolean isSuccessful) {
        // A failed login opens LoginActivity with skipUpdate and loginMethodChange, then closes
        // the splash.
        if (!isSuccessful) {
            mBinding.loadProgress.hide();
            mBinding.statusText.setText(null);
            ActivityHelper.go(this, LoginActivity.class, Bundler.start()
                    .put("skip", skipUpdate)
                    .put("login_method_change", loginMethodChange)
                    .end());
            supportFinishAfterTransition();
            return;
        }
        mBinding.loadProgress.show();
        mBinding.statusText.setText("请等待...");
        // UserPrefs.login emits a LoginMode; the password flag and switch mode are saved only
        // after that succeeds.
        UserPrefs.login(data, username, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(mode -> {
                    mBinding.loadProgress.hide();
                    mBinding.statusText.setText(null);
                    App.getInstance().useActivity();
                    UserPrefs.setNeedPasswordLogin(needPwdLogin);
                    UserPrefs.setLoginMode(switchMode);
                    // Routing waits 32 ms on uiHandler after the save. CLOUD, EMPTY, NO_REAL,
                    // PARTNER and LOCATION_NOT_CAPTURED each open their own screen; SUCCESS goes
                    // home; any other mode shows the raw data and then the login screen.
                    uiHandler.postDelayed(() -> {
                        if (LoginMode.CLOUD == mode) {
                            ActivityHelper.go(this, CloudActivity.class);
                            supportFinishAfterTransition();
                        } else if (LoginMode.EMPTY == mode || LoginMode.NO_REAL == mode) {
                            ActivityHelper.go(mActivity, NoClerkPerActivity.class, Bundler.start().put("extra", LoginMode.NO_REAL == mode).end());
                            supportFinishAfterTransition();
                        } else if (LoginMode.SUCCESS == mode) {
                            ActivityHelper.goHome(this);
                        } else if (LoginMode.PARTNER == mode) {
                            // The partner page is redirect_url with "&return=0" appended, e.g.
                            // "…?a=1" becomes "…?a=1&return=0".
                            String url = JsonHelper.getString(data, "redirect_url") + "&return=0";
                            ActivityHelper.goWeb(mActivity, url);
                            supportFinishAfterTransition();
                        } else if (LoginMode.LOCATION_NOT_CAPTURED == mode) {
                            showAlertDialog(getString(R.string.store_location_not_collected), () -> {
                                Bundler bundle = Bundler.start().put("id", data.get("storeMasterId").getAsLong());
                                // hasModules counts as false when the key is missing.
                                boolean hasModules = JsonHelper.has(data, "hasModules") && data.get("hasModules").getAsBoolean();
                                ActivityHelper.go(this, AddGPSActivity.class, bundle.put("extra", hasModules).end());
                                supportFinishAfterTransition();
                            });
                        } else {
                            showAlertDialog("登录失败：\n" + data, () -> loginResponse(null, false));
                        }
                    }, 32);
                    
                }, throwable -> {
                    mBinding.loadProgress.hide();
                    mBinding.statusText.setText(null);
                    showAlertDialog(ErrorHelper.formatThrowable(throwable), () -> loginResponse(null, false));
                });
        
    }
    
    private void syncPins(int pinsId) {
        // The new id is saved locally before the report is sent, and the report's result is
        // ignored, so a failed report still leaves the new id saved.
        RestConstants.setPinsId(pinsId);
        RestProvider.getNormalApiService().syncRestPins(mDeviceOaId, pinsId)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe();
    }
    
    
    @Override
    public boolean handleBackPress() {
        // Returning true reports every back press as handled.
        return true;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result delivered here with RESULT_CANCELED closes the splash.
        if (resultCode == RESULT_CANCELED) {
            supportFinishAfterTransition();
        }
    }
    
    /**
     * 申请定位权限
     */
    private void requestLocationPermission() {
        // Used on the logged-in paths from the guide and agreePrivacy: a grant shows progress and
        // runs location(), and a refusal goes to the login screen with a toast.
        XXPermissions.with(this)
                .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                .request((permissions, allGranted) -> {
                    if (allGranted) {
                        mBinding.loadProgress.show();
                        location();
                    } else {
                        Toaster.show("未允许定位权限，取消自动登录");
                        ActivityHelper.goLogin(this);
                    }
                });
    }
    
    /**
     * 跳转手机GPS设置界面
     */
    private void goLocationSettings() {
        // Exceptions while starting the settings screen are swallowed; the user then stays on the
        // splash.
        try {
            Toaster.show("根据实名管控要求登录大掌柜需打开GPS定位功能！");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // When no activity handles the location-settings action, the general settings screen
            // is opened instead.
            if (intent.resolveActivity(getPackageManager()) == null) {
                intent.setAction(Settings.ACTION_SETTINGS);
            }
            requestLocationSettingsLauncher.launch(intent);
        } catch (Exception ignored) {
        }
    }
    
    @Override
    protected void onDestroy() {
        // Unregisters the page callback and cancels the countdown before super.onDestroy, so
        // neither can act on views of a destroyed activity.
        if (mGuidePager != null) {
            mGuidePager.unregisterOnPageChangeCallback(mGuidePageListener);
        }
        if (mActivityTimer != null) {
            mActivityTimer.cancel();
        }
        super.onDestroy();
    }
    
}
