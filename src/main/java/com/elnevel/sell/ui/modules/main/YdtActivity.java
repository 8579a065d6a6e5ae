/*
 * Home screen shown after login. It greets the cached user, registers the device for Umeng push,
 * syncs the device token to the backend under mUserName, and waits for push messages with
 * ALERT_TYPE "12" that offer to record a certified video. doCertifiedVideo checks the decoded
 * message body and picks a business code: a registration-time lookup for J616, a special code when
 * beautifulNo is Y, otherwise a default. goCertifiedVideo then packs the data into a VerifiedExtra
 * and opens YdtCertifiedVideoActivity. Two buttons fetch web URLs from the backend, while the
 * close button and the back key confirm and then log out through doLogout back to Login2Activity.
 */
package com.elnevel.sell.ui.modules.main;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityYdtBinding;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.elnevel.sell.ui.modules.login.Login2Activity;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.User;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MobHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.ui.YdtCertifiedVideoActivity;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class YdtActivity extends BaseFrame2Activity {

    /**
     * Left package-private because YdtActivity$$StateSaver reads and writes it directly in save
     * and restore. It is sent as userName when the push token is saved and as login_phone on
     * logout.
     */
    String mUserName;

    /**
     * Set to null in onDestroy, so callbacks that run after destroy must not use it.
     */
    private ActivityYdtBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityYdtBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Makes the status and navigation bars transparent and full-screen. titleBarMarginTop
        // moves the close button down by the status bar height so it is not drawn under the bar.
        ImmersionBar.with(this)
                .transparentBar()
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(false)
                .fullScreen(true)
                .titleBarMarginTop(mBinding.closeBtn)
                .init();
        MobHelper.login(this);

        //获取用户名
        mUserName = UserHelper.getNikeName();

        //显示时间
        mBinding.loginDate.setText(DateHelper.getNow("MM-dd EEEE"));
        //返回
        RxView.clicks(mBinding.closeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> showAlertDialog("将返回到大掌柜登录页面，是否继续？", this::doLogout, null));
        //去办理
        RxView.clicks(mBinding.goYdt)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> getYdtUrl());
        // throttleFirst passes the first tap and drops further taps for 2 seconds, so a double tap
        // starts one request, not two. Like the other two buttons, this subscription ends at
        // ON_DESTROY.
        RxView.clicks(mBinding.goWzh)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> getWzhUrl());

        //显示用户名
        User userCache = UserCache.get().getUserCache();
        // With no cached user there is no session, so the screen closes at once and push is never
        // registered.
        if (userCache != null) {
            //欢迎
            String s = InputHelper.nameDesensitization(userCache.name) + "  欢迎您回来";
            mBinding.userText.setText(s);
            // regPush keeps a wait dialog up until the token is synced. If it fails, the user must
            // either retry or log out.
            regPush();
            // Replaces the global Umeng message handler with one that captures this activity.
            // onDestroy puts back a plain UmengMessageHandler so this one is not left installed.
            PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
                @Override
                public void dealWithCustomMessage(Context context, UMessage uMessage) {
                    Timber.d("dealWithCustomMessage2:  %s", JsonHelper.toJson(uMessage));
                    // A message with no custom payload is ignored without a log entry. A non-JSON
                    // payload, or any ALERT_TYPE other than "12", is only logged.
                    if (uMessage != null && !InputHelper.isEmpty(uMessage.custom)) {
                        String custom = uMessage.custom;
                        if (JsonHelper.isJson(custom)) {
                            JsonObject json = JsonHelper.parse(custom).getAsJsonObject();
                            //触发录制的数据
                            if (InputHelper.equals("12", JsonHelper.getString(json, "ALERT_TYPE"))) {
                                //解码
                                JsonObject bodyJson = JsonHelper.parse(DESCrypt.decodeEmpCode(JsonHelper.getString(json, "body"))).getAsJsonObject();
                                Timber.e("bodyJson:  %s", bodyJson);
                                // phoneNo is read from the inner body, which
                                // DESCrypt.decodeEmpCode produced from the outer message's body
                                // field. That decoded object, not the outer message, is what
                                // doCertifiedVideo receives.
                                String phoneNo = JsonHelper.getString(bodyJson, "phoneNo");
                                // The dialog is posted to uiHandler instead of being shown from
                                // the push callback. The finishing or destroyed check drops it if
                                // the activity has gone in the meantime.
                                uiHandler.post(() -> {
                                    if (YdtActivity.this.isFinishing() || YdtActivity.this.isDestroyed()) {
                                        return;
                                    }
                                    showAlertDialog("您有号码为" + phoneNo + "的一点通视频需录制，是否立即录制？", () -> doCertifiedVideo(bodyJson), null);
                                });
                            } else {
                                Timber.e("不支持的ALERT_TYPE");
                            }
                        } else {
                            Timber.e("custom is not Json!");
                        }
                    }
                }
            });
        } else {
            supportFinishAfterTransition();
        }
    }

    /**
     * Checks the decoded push body and picks the business code handed to goCertifiedVideo.
     * phoneNo, custNo and custName are required, then portraitId, which is kept as faceBase64; if
     * any is empty, an alert is shown and nothing else happens. Example: opCode "j616" matches
     * J616 ignoring case and starts a customer lookup. Any other opCode with beautifulNo "y" needs
     * agreementPeriod and lowConsumptionAmount and uses BUSINESS_CODE_YLHM. Everything else uses
     * BUSINESS_CODE_HDBKXHXK.
     */
    private void doCertifiedVideo(JsonObject json) {
        String phoneNo = JsonHelper.getString(json, "phoneNo");
        String custName = JsonHelper.getString(json, "custName");
        String custNo = JsonHelper.getString(json, "custNo");
        String faceBase64 = JsonHelper.getString(json, "portraitId");
        if (InputHelper.isEmpty(phoneNo) || InputHelper.isEmpty(custNo) || InputHelper.isEmpty(custName)) {
            showAlertDialog("姓名或证件号或入网号码为空，无法录制视频！");
        } else {
            if (InputHelper.isEmpty(faceBase64)) {
                showAlertDialog("人像流水为空，无法录制视频！");
                return;
            }
            String tariffCode = JsonHelper.getString(json, "opCode");
            //单独处理J616校验
            if (InputHelper.equalsIgnoreCase("J616", tariffCode)) {
                //调取入网时间
                showWaitDialog();
                // The lookup is keyed by PHONE_NO, and its createTime becomes phoneRegTime. Only
                // this J616 branch passes a non-empty registration time; the other branches pass
                // "".
                JsonObject jsonp = new JsonObject();
                jsonp.addProperty("PHONE_NO", phoneNo);
                DzgProvider.getDzgRestService().queryCustInfoByPhoneNo(RestConstant.parseJson(jsonp))
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                            @Override
                            public void successfully(DzgResponse<JsonObject> result) {
                                // Dismissed first in both callbacks, whatever the outcome.
                                dismissWaitDialog();
                                if (result.successfully()) {
                                    String phoneRegTime = JsonHelper.getString(result.body(), "createTime");
                                    // An empty createTime blocks recording even though the call
                                    // itself succeeded.
                                    if (InputHelper.isEmpty(phoneRegTime)) {
                                        showAlertDialog("J616入网时间无效！" + phoneRegTime);
                                    } else {
                                        goCertifiedVideo(json, faceBase64, phoneRegTime, DzgConstant.BUSINESS_CODE_SMBDJ);
                                    }
                                } else {
                                    // A response that arrived but is not successful shows the
                                    // server's message. Transport errors go to failed instead.
                                    showAlertDialog(result.message());
                                }
                            }

                            @Override
                            public void failed(Throwable e) {
                                dismissWaitDialog();
                                showAlertDialog(e.getMessage());
                            }
                        });
            } else {
                if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(json, "beautifulNo"))) {
                    //靓号
                    String agreementPeriod = JsonHelper.getString(json, "agreementPeriod");
                    String lowConsumptionAmount = JsonHelper.getString(json, "lowConsumptionAmount");
                    if (InputHelper.isEmpty(agreementPeriod) || InputHelper.isEmpty(lowConsumptionAmount)) {
                        showAlertDialog("缺少靓号必要参数，无法发起录制！");
                    } else {
                        goCertifiedVideo(json, faceBase64, "", DzgConstant.BUSINESS_CODE_YLHM);
                    }
                } else {
                    //默认资费代码
                    goCertifiedVideo(json, faceBase64, "", DzgConstant.BUSINESS_CODE_HDBKXHXK);
                }
            }
        }
    }

    /**
     * Builds the VerifiedExtra passed to YdtCertifiedVideoActivity under the key "verified_extra".
     * The customer's name and ID number form the Realname result, and electronic signing is
     * skipped. The separate "id" extra comes from the body's faceBase64 field, while the
     * portraitId value passed in as faceBase64 goes to setPortraitAccept.
     */
    private void goCertifiedVideo(JsonObject json, String faceBase64, String phoneRegTime, String businessCode) {
        String phoneNo = JsonHelper.getString(json, "phoneNo");
        String custName = JsonHelper.getString(json, "custName");
        String custNo = JsonHelper.getString(json, "custNo");
        String imgBase64 = JsonHelper.getString(json, "faceBase64");

        VerifiedExtra extra = new VerifiedExtra();
        Realname realname = new Realname();
        realname.setName(custName);
        realname.setIdentification_number(custNo);
        extra.setResult(realname);
        extra.setRegPhone(phoneNo);
        extra.setVerifiedMode(VerifiedMode.SKIP_ELECTRONIC_SIGN);
        // Cleared here, then overwritten below by exactly one of the two branches.
        extra.setDzgTariffCode("");
        extra.setAgreementPeriod(JsonHelper.getString(json, "agreementPeriod"));
        extra.setLowConsumptionAmount(JsonHelper.getString(json, "lowConsumptionAmount"));
        String agentNo = JsonHelper.getString(json, "agentNo");
        // When InputHelper.equals finds agentNo and custNo equal, agentName becomes the student
        // name. BUSINESS_CODE_HDBKQCKXK then replaces the businessCode argument, including the
        // J616 and beautiful-number codes. Example: agentNo and custNo both "X" gives HDBKQCKXK
        // whatever the opCode was.
        if (InputHelper.equals(agentNo, custNo)) {
            extra.setStudentName(JsonHelper.getString(json, "agentName"));
            //代理人与客户证件号相同时的资费代码
            extra.setDzgTariffCode(DzgConstant.BUSINESS_CODE_HDBKQCKXK);
        } else {
            //根据不同的办理方式传入不同的资费代码
            extra.setDzgTariffCode(businessCode);
        }
        extra.setPhoneRegTime(phoneRegTime);
        extra.setSecret("");
        extra.setUseSmallPer("");
        extra.setPortraitAccept(faceBase64);
        extra.setDraftBoxSerialNumber("");
        ActivityHelper.go(this, YdtCertifiedVideoActivity.class, Bundler.start().put("verified_extra", extra).put("id", imgBase64).end());
    }

    /**
     * The registration result arrives in an Umeng callback, and both outcomes are posted to
     * uiHandler before any dialog is touched. On success the wait dialog stays up and control
     * moves to savePushToken, which shows its own dialog. On failure the user chooses between
     * retrying, which calls regPush again with no limit on attempts, and logging out.
     */
    private void regPush() {
        showWaitDialog("注册中...");
        PushAgent.getInstance(this).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Timber.i("deviceToken --> %s", deviceToken);
                uiHandler.post(() -> savePushToken(deviceToken));
            }

            @Override
            public void onFailure(String code, String desc) {
                Timber.e("register failure：--> code:" + code + ",desc:" + desc);
                uiHandler.post(() -> {
                    dismissWaitDialog();
                    showAlertDialog("推送注册失败，是否立即重试？放弃将退出登录！", () -> regPush(), "放弃", () -> doLogout());
                });
            }
        });
    }

    /**
     * Sends mUserName and the token to saveOrUpdateDeviceToken. An unsuccessful response and a
     * transport error both offer the same choice: retry with the same token or log out. A
     * successful response only closes the dialog and leaves the screen usable.
     */
    private void savePushToken(final String deviceToken) {
        showWaitDialog("同步中...");
        JsonObject json = new JsonObject();
        json.addProperty("userName", mUserName);
        json.addProperty("deviceToken", deviceToken);
        DzgProvider.getDzgRestService().saveOrUpdateDeviceToken(RestConstant.parseJson(json))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse result) {
                        dismissWaitDialog();
                        if (!result.successfully()) {
                            showAlertDialog("登录一点通失败！是否重试？放弃将退出登录！", () -> savePushToken(deviceToken), "放弃", () -> doLogout());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage() + "是否重试？放弃将退出登录！", () -> savePushToken(deviceToken), "放弃", () -> doLogout());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly, since super is not called. It asks for
        // confirmation and leaves only through doLogout, the same as the close button.
        showAlertDialog("将返回到大掌柜登录页面，是否继续？", this::doLogout, null);
    }

    /**
     * Calls logout on the server, but the result does not change what follows. Success and failure
     * both clear the local session with UserHelper.logout. After 45 ms they open Login2Activity
     * with mUserName as login_phone and one_login set to false, then finish every activity in the
     * task's affinity.
     */
    private void doLogout() {
        showWaitDialog();
        DzgProvider.getDzgRestService().logout()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse result) {
                        dismissWaitDialog();
                        UserHelper.logout(YdtActivity.this);
                        uiHandler.postDelayed(() -> {
                            ActivityHelper.go(YdtActivity.this, Login2Activity.class,
                                    Bundler.start().put("login_phone", mUserName)
                                            .put("one_login", false).end());
                            ActivityCompat.finishAffinity(YdtActivity.this);
                        }, 45);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        UserHelper.logout(YdtActivity.this);
                        uiHandler.postDelayed(() -> {
                            ActivityHelper.go(YdtActivity.this, Login2Activity.class,
                                    Bundler.start().put("login_phone", mUserName)
                                            .put("one_login", false).end());
                            ActivityCompat.finishAffinity(YdtActivity.this);
                        }, 45);
                    }
                });
    }

    /**
     * Asks gzsb, using the cached emp code, for frontServiceUrl and params, then opens
     * "url?params=value" in a web page. Example: serviceUrl "u" and params "p" give "u?params=p".
     * If the response is not successful, the server message is shown and no page opens.
     */
    private void getYdtUrl() {
        RestConstant.generateRestBusinessString();
        showWaitDialog();
        DzgProvider.getDzgRestService().gzsb(UserCache.get().getUserEmpCode())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> result) {
                        dismissWaitDialog();
                        if (result.successfully()) {
                            JsonObject body = result.body();
                            String serviceUrl = JsonHelper.getString(body, "frontServiceUrl");
                            String params = JsonHelper.getString(body, "params");
                            com.elnevel.sell.ui.base.ActivityHelper.goWeb(YdtActivity.this, serviceUrl + "?params=" + params);
                        } else {
                            showAlertDialog(result.message());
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
     * Same flow as getYdtUrl, except that the emp code is sent in a JSON body built with
     * RestConstant.parseJson. The response's url field is opened unchanged.
     */
    private void getWzhUrl() {
        RestConstant.generateRestBusinessString();
        showWaitDialog();
        JsonObject json = new JsonObject();
        json.addProperty("empCode", UserCache.get().getUserEmpCode());
        DzgProvider.getDzgRestService().wzhUrl(RestConstant.parseJson(json))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> result) {
                        dismissWaitDialog();
                        if (result.successfully()) {
                            JsonObject body = result.body();
                            com.elnevel.sell.ui.base.ActivityHelper.goWeb(YdtActivity.this, JsonHelper.getString(body, "url"));
                        } else {
                            showAlertDialog(result.message());
                        }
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
        // Installs a plain UmengMessageHandler before teardown, so later custom messages no longer
        // reach this activity's dialog code.
        PushAgent.getInstance(getApplicationContext()).setMessageHandler(new UmengMessageHandler());
        super.onDestroy();
        // Cleared after super.onDestroy, so the field no longer holds the inflated views once the
        // activity is gone.
        mBinding = null;
    }
}
