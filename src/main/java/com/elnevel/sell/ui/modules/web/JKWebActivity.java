/*
 * Hosts an H5 page in a WebView and exposes a JavaScript bridge through which the page starts
 * real-name verification and SIM writing. onCreate checks the extras, the login state and the URL
 * in turn, and stops with an alert before any layout is set if one fails. Only then does it
 * inflate the view, register the bridge, load the page and show a wait dialog that the
 * page-finished callback dismisses. Each bridge call parses JSON from the page, runs a hardware
 * flow on the UI thread, and answers by evaluating a global JS callback with a {code, error, data}
 * object.
 */
package com.elnevel.sell.ui.modules.web;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.lorritia.core.databinding.ActivityWebViewBinding;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.hardware.simcard.SimView;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.model.IdentityCard;
import com.obmemex.shared.ui.webview.SimpleWebViewListener;
import com.obmemex.shared.ui.webview.WebView2;

import kotlin.Unit;

import timber.log.Timber;

/**
 * 家客H5集成Activity
 */
public class JKWebActivity extends BaseTipsDialog2Activity {

    /**
     * Assigned only after every check passes; the bridge callbacks dereference it, which works
     * because the bridge exists only once it is set.
     */
    private ActivityWebViewBinding mBinding;

    /**
     * Kept across recreation by the state-saver companion class.
     */
    @State String mBleDevice, mBleMac;
    @State @Nullable String mSimSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化检查参数情况
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no URL to load, so the screen closes at once.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }

        // Each failed check returns before setContentView, so the alert is all the user sees.
        if (!UserPrefs.isLogin()) {
            // 大掌柜登录到期失效
            showAlertDialog("登录到期失效或请确认工号是否已登录CRM系统！", true);
            return;
        }

        String web_url = bundle.getString("web_url");
        // The rejected value is shown in the alert so the bad link can be seen.
        if (!InputHelper.isWebUrl(web_url)) {
            // 页面地址非法，无法加载
            showAlertDialog("页面链接非法，无法加载！\n" + web_url, true);
            return;
        }

        // 开始加载页面内容
        mBinding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        ViewHelper.setViewGone(mBinding.topBar);

        // 添加家客专用的js接口
        mBinding.webView.addJsInterface(
                new JkWebInterface(this, mBinding.webView).addLifecycle());

        // 页面加载完成后关闭等待框
        mBinding.webView.setListener(this, new SimpleWebViewListener() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                dismissWaitDialog();
            }
        });

        // 开始加载页面内容
        mBinding.webView.goUrl(web_url);
        showWaitDialog();
    }

    /**
     * Closing happens only through the dialog's confirm action; the cancel button has no action,
     * so the page stays.
     */
    @Override
    public boolean handleBackPress() {
        // 返回时先确认是否关闭页面
        showAlertDialog("是否需要关闭【家客服务中心】？", "立即关闭",
                () -> supportFinishAfterTransition(), "暂不关闭", null);
        return false;
    }

    /**
     * 家客H5调用接口
     */
    private final class JkWebInterface extends SimpleAppInterface {
        /**
         * One reader view and one SIM view are built with the bridge and reused for every call
         * from the page.
         */
        VerifiedView verifiedView = new VerifiedView(mContext);
        SimView simView = new SimView(mActivity);

        public JkWebInterface(AppCompatActivity activity, WebView2 webView) {
            super(activity, webView);
        }

        /**
         * 家客实名校验调用接口
         *
         * @param params json参数字符串
         */
        @JavascriptInterface
        public void goJKRealname(String params) {
            // @JavascriptInterface methods are called on a WebView background thread, so all
            // dialog and view work is posted to the UI handler.
            uiHandler.post(() -> {
                // Params that are not JSON produce an alert with the raw text, and no callback is
                // sent back to the page.
                if (JsonHelper.isJson(params)) {
                    JsonObject paramsJson = JsonHelper.parse(params).getAsJsonObject();
                    String phoneNumber = JsonHelper.getString(paramsJson, "phone");
                    String businessCode = JsonHelper.getString(paramsJson, "businessCode");
                    // The global business code is switched to the H5 JK value before the read
                    // starts.
                    DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_H5_JK);
                    // Runs the reader, portrait and video mode; the lambda fires with the
                    // collected VerifiedExtra once verification succeeds.
                    verifiedView.emitRead(JKWebActivity.this, phoneNumber, verifiedExtra -> {
                        // The reply is {code:0, error:"", data:{idCardInfo, portrait_accept,
                        // video_accept, small_per}}.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("code", 0);
                        jsonObject.addProperty("error", "");
                        JsonObject data = new JsonObject();
                        data.add("idCardInfo", JsonHelper.toJsonTree(verifiedExtra.getIdentityCard()).getAsJsonObject());
                        data.addProperty("portrait_accept", verifiedExtra.getPortraitAccept());
                        data.addProperty("video_accept", verifiedExtra.getVideoAccept());
                        data.addProperty("small_per", verifiedExtra.getBusinessExtra().getUseSmallPer());
                        jsonObject.add("data", data);
                        Timber.d("goJKRealname:%s", jsonObject);
                        // JsonObject.toString yields JSON text, which is also a valid JS object
                        // literal, so it is passed directly as the argument; the page must define
                        // jkRealnameCallback globally.
                        mBinding.webView.evaluateJavascript("jkRealnameCallback(" + jsonObject + ")");
                        return Unit.INSTANCE;
                    }, businessCode, VerifiedMode.READER_PORTRAIT_VIDEO);
                } else {
                    // 参数解析异常
                    showAlertDialog("入参解析异常！\n" + params);
                }
            });
        }

        /**
         * 家客写卡调用接口
         *
         * @param params json参数字符串
         */
        @JavascriptInterface
        public void goJKWriteSim(String params) {
            uiHandler.post(() -> {
                if (JsonHelper.isJson(params)) {
                    JsonObject paramsJson = JsonHelper.parse(params).getAsJsonObject();
                    String telnumber = JsonHelper.getString(paramsJson, "phone");
                    String businessCode = JsonHelper.getString(paramsJson, "businessCode");
                    // Writing a SIM needs the identity from an earlier verification, sent back as
                    // realname.idCardInfo.
                    JsonObject realname = JsonHelper.getJsonObject(paramsJson, "realname");
                    // A missing realname, a missing idCardInfo or a non-object idCardInfo all give
                    // the same parse-error alert.
                    if (realname == null || realname.get("idCardInfo") == null
                            || !realname.get("idCardInfo").isJsonObject()) {
                        // 参数解析异常
                        showAlertDialog("入参解析异常！\n" + params);
                        return;
                    }
                    // Gson maps the page's idCardInfo object back onto IdentityCard, so its field
                    // names must match the ones sent by goJKRealname.
                    IdentityCard identityCard = JsonHelper.fromJson(realname.get("idCardInfo").getAsJsonObject(),
                            IdentityCard.class);
                    // The extras, the identity and the listener must all be set before emit()
                    // starts the write.
                    simView.setExtra(telnumber, businessCode)
                            .setIdentityCard(identityCard)
                            .setListener(simResult -> {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("code", 0);
                                jsonObject.addProperty("error", "");
                                JsonObject data = new JsonObject();
                                String iccId = simResult.getIccId();
                                // The ICCID is passed through formatBlackCardSn before it goes to
                                // the page as sim_no.
                                data.addProperty("sim_no", InputHelper.formatBlackCardSn(iccId));
                                data.addProperty("imsi_no", simResult.getImsi());
                                data.addProperty("sim_type", simResult.getSimType());
                                jsonObject.add("data", data);
                                Timber.d("goJKWriteSim %s", jsonObject);
                                // Same reply envelope as verification, sent to jkWriteSimCallback.
                                mBinding.webView.evaluateJavascript("jkWriteSimCallback(" + jsonObject + ")");
                                return Unit.INSTANCE;
                            }).emit();
                } else {
                    // 参数解析异常
                    showAlertDialog("入参解析异常！\n" + params);
                }
            });
        }
    }
}
