/*
 * Runs an electronic-signature page in a web view and reports the outcome through EventBus and the
 * activity result. setupData takes a VerifiedExtra from the intent's nested "bundle", caches user
 * data, and wires the JavaScript bridge and the title bar. getWebHttpUrl then fetches the signing
 * URL and loads it. The page answers through JsOperation. signatureResults passes the outcome to
 * pushCmccState, which reports state only in different-number mode, and to goResult, which
 * finishes with VERIFIED_OK on success. Each cancel path posts VERIFIED_CANCELED, sets the same
 * result and finishes.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.Lifecycle;

import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.User;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.interfaces.OnNoRepeatedClickListener;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.eventbus.MessageVerified;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.webview.RtcWebActivity;
import com.lorritia.core.provider.webview.core.SimpleWebViewListener;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.jraska.falcon.Falcon;
import com.obmemex.shared.Constants;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * mWebView, mWebProgress, uiHandler, toast and the dialog helpers used below are not declared in
 * this class. They come from RtcWebActivity.
 */
public class DiffElectronicSignActivity extends RtcWebActivity {

    @State User mUser;
    @State User.CmccParam mCmccParam;

    /**
     * These two fields are filled from the server reply in getWebHttpUrl. failureRetry resets both
     * to empty strings before offering a retry.
     */
    @State String mElectronicBillUrl;
    @State String mEleToken;

    @State Realname mRealname;

    /**
     * setupData finishes the activity when this field is missing. getWebHttpUrl and pushCmccState
     * dereference it without a null check.
     */
    @State VerifiedExtra mVerifiedExtra;

    /**
     * The page's JavaScript reaches this object as "client". JavascriptInterface methods are
     * called on a WebView background thread, so each method posts its work to uiHandler before
     * touching the activity.
     */
    private final class JsOperation {

        @JavascriptInterface
        public void dobusiness() {
            // dobusiness only finishes the activity. It sets no result and posts no EventBus
            // message.
            uiHandler.post(()->supportFinishAfterTransition());
        }

        @JavascriptInterface
        public void exitWeb() {
            // exitWeb is handled as a cancel: it posts VERIFIED_CANCELED, sets the same result and
            // finishes.
            uiHandler.post(()-> {
                EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
                setResult(Constants.VERIFIED_CANCELED);
                supportFinishAfterTransition();
            });
        }

        /**
         * 电子签名结果.
         *
         * @param result 字符串
         */
        @JavascriptInterface
        public void signatureResults(String result) {
            // Success means a JSON object whose "code" is "0". For example,
            // {"code":"0","ser_num":"A1"} leads to pushCmccState("1") and then goResult with "A1".
            // Any other code, and any non-JSON text, leads to pushCmccState("0") and a failure
            // message with an empty serial.
            uiHandler.post(() -> {
                try {
                    if (JsonHelper.isJson(result)) {
                        JsonObject json = JsonHelper.parse(result).getAsJsonObject();
                        if (InputHelper.equals("0", JsonHelper.getString(json, "code"))) { // 电子签名成功
                            pushCmccState("1");
                            goResult("恭喜您！电子签名成功。", JsonHelper.getString(json, "ser_num"));
                        } else { // 电子签名失败
                            pushCmccState("0");
                            goResult("电子签名验证失败，请重新签名！", "");
                        }
                    } else {
                        pushCmccState("0");
                        goResult("电子签名验证异常，请稍后重试！【" + result + "】", "");
                    }
                } catch (Exception e) {
                    // Errors thrown while reading the result end up here, for example JSON that is
                    // not an object, which makes getAsJsonObject throw. The message is only shown
                    // in a dialog, and no state is reported.
                    showAlertDialog(e.getMessage());
                }
            });
        }
    }

    @Override
    protected void setupData() {
        // If the extras, the nested "bundle" or "verified_extra" is missing, the activity finishes
        // and returns before any web view setup or network request.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        Bundle innerBundle = bundle.getBundle("bundle");
        if (innerBundle == null) {
            supportFinishAfterTransition();
            return;
        }
        VerifiedExtra extra = innerBundle.getParcelable("verified_extra");
        this.mVerifiedExtra = extra;
        if (extra == null) {
            supportFinishAfterTransition();
            return;
        }
        // The Realname comes from the extra's result rather than from the intent directly.
        mRealname = extra.getResult();
        Timber.d("VerifiedExtra:  %s", JsonHelper.toJson(mVerifiedExtra));

        mUser = UserCache.get().getUserCache();
        mCmccParam = UserCache.get().getCmccParam();

        // Registering the web view as a lifecycle observer lets it receive the activity's
        // lifecycle events.
        getLifecycle().addObserver(mWebView);
        // "client" is the name page scripts must use, as in client.signatureResults(text).
        mWebView.addJavascriptInterface(new JsOperation(), "client");

        mWebView.setListener(this, new SimpleWebViewListener() {
            @Override
            public void onReceivedTitle(String title) {
                setTopBarTitle(title);
            }

            @Override
            public void onProgressChanged(int progress) {
                mWebProgress.setWebProgress(progress);
            }
        });

        // The title stays a placeholder until onReceivedTitle replaces it. The first listener asks
        // to confirm a cancel. The second reloads mElectronicBillUrl and ignores repeated clicks.
        setTopBarTitle("请稍后...",
                v -> showAlertDialog("是否取消电子签名？", () -> {
                    EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
                    setResult(Constants.VERIFIED_CANCELED);
                    supportFinishAfterTransition();
                }, null), new OnNoRepeatedClickListener() {
            @Override
            public void onNoRepeatedClick(View v) {
                mWebView.loadUrl(mElectronicBillUrl); // 重新加载电子签名网页
            }
        });
        // The request is made last, once the bridge and listeners are in place, so the page loaded
        // from the reply already has them.
        getWebHttpUrl();
    }

    /**
     * Builds the request from fixed values plus fields of mVerifiedExtra and sends it with
     * saveInfoBySecret on an IO thread. The reply is handled on the main thread. AutoDispose ends
     * the subscription at ON_DESTROY, so callbacks do not reach a destroyed activity.
     */
    private void getWebHttpUrl() {
        showWaitDialog("获取链接中...");
        JsonObject params = new JsonObject();
        params.addProperty("OPCODE", "1895"); // 接口参数 主码
        params.addProperty("TYPE", "1|2|3|4"); // 多个以|分隔
        params.addProperty("businessType", "0");
        params.addProperty("agreementMode", "Y");
        params.addProperty("workNoPortraitId", mVerifiedExtra.getWorkNoPortraitId()); // 工号渠道 人像
        params.addProperty("BUSINESSDETAIL", mVerifiedExtra.getBusinessDetail()); // 具体业务 code
        params.addProperty("businessName", mVerifiedExtra.getBusinessName()); // 业务参数名称
        params.addProperty("businessCode", mVerifiedExtra.getBusinessCode()); // 业务参数编码

        params.addProperty("USE_SMALL_PER", mVerifiedExtra.getUseSmallPer()); // 是否小循环
        params.addProperty("videoName", mVerifiedExtra.getVideoAccept()); // 视频主键
        params.addProperty("portraitId", mVerifiedExtra.getPortraitAccept()); // 人像主键
        params.addProperty("SECRET", mVerifiedExtra.getSecret()); // 信息主键
        params.addProperty("dzg_tariff_code", mVerifiedExtra.getDzgTariffCode());// 资费编码

        params.addProperty("verifyMode", "读卡并人像");
        params.addProperty("inputModule", "1895");

        DzgProvider.getDzgRestService().saveInfoBySecret(RestConstant.parseJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> rsp) {
                        dismissWaitDialog();
                        // Code 2023 is checked before the success flag. It reports state "0" and
                        // shows a dialog with two choices. One opens CertifiedVideoActivity with
                        // the same VerifiedExtra and finishes this activity. The other cancels.
                        if (rsp.code() == 2023) {
                            pushCmccState("0");
                            showAlertDialog(rsp.error(), false,
                                    "立即录制", () -> {
                                        ActivityHelper.go(DiffElectronicSignActivity.this,
                                                CertifiedVideoActivity.class, Bundler.start()
                                                        .put("verified_extra", mVerifiedExtra).end());
                                        supportFinishAfterTransition();
                                    }, "放弃", () -> {
                                        EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
                                        setResult(Constants.VERIFIED_CANCELED);
                                        supportFinishAfterTransition();
                                    }
                            );
                        } else {
                            // On success, the body must be non-null JSON and its "url" must pass
                            // InputHelper.isNetworkUrl before the page is loaded. Otherwise the
                            // flow goes to failureRetry.
                            if (rsp.successfully()) {
                                JsonObject json = rsp.body();
                                if (JsonHelper.isJsonNull(json)) {
                                    failureRetry("获取签名链接失败，是否立即重试？【" + json + "】");
                                } else {
                                    mElectronicBillUrl = JsonHelper.getString(json, "url");
                                    mEleToken = JsonHelper.getString(json, "eleToken");
                                    Timber.w("ElectronicSignUrl:  %s", mElectronicBillUrl);
                                    if (InputHelper.isNetworkUrl(mElectronicBillUrl)) {
                                        mWebView.loadUrl(mElectronicBillUrl); // 加载电子签名网页
                                    } else {
                                        failureRetry("无效的签名地址，是否立即重试？");
                                    }
                                }
                            } else {
                                failureRetry("获取签名链接失败，是否立即重试？【" + rsp.message() + "】");
                            }
                        }
                    }

                    @Override
                    public void failed(int code, Throwable throwable) {
                        // On network or conversion failure, the wait dialog is closed first, and
                        // the formatted throwable is added to the retry prompt.
                        dismissWaitDialog();
                        failureRetry("获取签名链接异常，是否立即重试？【" + ErrorHelper.formatThrowable(throwable) + "】");
                    }
                });
    }

    /**
     * Each call clears the URL and token and reports state "0". It then offers two choices: retry,
     * which reruns the whole getWebHttpUrl request, or exit, which is handled as a cancel. So
     * every failed retry sends another state "0" report.
     */
    private void failureRetry(String msg) {
        mElectronicBillUrl = "";
        mEleToken = "";
        pushCmccState("0");
        // 重试
        showAlertDialog(msg, this::getWebHttpUrl, "退出", () -> {
            EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
            setResult(Constants.VERIFIED_CANCELED);
            supportFinishAfterTransition();
        });
    }

    /**
     * A non-empty signNum marks success. A notice is shown, and after 1050 ms it is hidden. The
     * token and serial are then copied into mVerifiedExtra, which is posted on EventBus, and the
     * activity finishes with VERIFIED_OK. An empty signNum shows no notice and only toasts the
     * message after the same delay, leaving the page open.
     */
    private void goResult(String string, String signNum) {
        MaterialAlertDialog dialog = new MaterialAlertDialog(this);
        if (!InputHelper.isEmpty(signNum)) {
            dialog.show("\n电子签名成功，即将进入写卡页面...\n");
        }
        uiHandler.postDelayed(() -> {
            if (!InputHelper.isEmpty(signNum)) {
                dialog.hide();
                // 确认电子签名 结果
                if (mVerifiedExtra != null) {
                    mVerifiedExtra.setEleToken(mEleToken);
                    mVerifiedExtra.setSignAccept(signNum); // 签名返回信息流水号
                    EventBus.getDefault().post(new MessageVerified(mVerifiedExtra));
                }
                setResult(Constants.VERIFIED_OK);
                supportFinishAfterTransition();
            } else {
                toast(string);
            }
        }, 1050);
    }

    /**
     * State is reported only in VerifiedMode.DIFFERENT_NUMBER and nothing is done in other modes.
     * For "0", the method waits 240 ms, saves a screenshot of the activity to a cache file, and
     * uploads it. Only if the upload succeeds does it send stateBack. Any other value sends
     * stateBack at once, for example stateValue "1" with stateCode "e_signature".
     */
    private void pushCmccState(String value) {
        if (mVerifiedExtra.getVerifiedMode() != VerifiedMode.DIFFERENT_NUMBER) {
            return;
        }
        Observable ob;
        if (InputHelper.equals(value, "0")) {
            ob = Observable.timer(240, TimeUnit.MILLISECONDS)
                    .flatMap(l -> {
                        // The file name holds the current time in milliseconds, such as
                        // IMG_<millis>.jpg, inside the app's cache directory.
                        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                        File file = new File(getCacheDir(), fileName);
                        Falcon.takeScreenshot(DiffElectronicSignActivity.this, file);
                        return Observable.just(file);
                    })
                    .flatMap(file -> DzgProvider.getDzgRestService()
                            .diffUploadImage(
                                    RestConstant.parseFile("filedata", file),
                                    RestConstant.parseData(DzgGlobal.get().getDifferentBusinessSerial()),
                                    RestConstant.parseData("e_signature"),
                                    RestConstant.parseData(mVerifiedExtra.getRegPhone())
                            )
                    )
                    .flatMap(resp -> {
                        if (resp.successfully()) {
                            JsonObject json = new JsonObject();
                            json.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
                            json.addProperty("stateCode", "e_signature");
                            json.addProperty("stateValue", value);
                            return DzgProvider.getDzgRestService().stateBack(RestConstant.parseJson(json));
                        }
                        // A failed upload becomes an error, so stateBack is skipped and the error
                        // is only logged.
                        return Observable.error(new Throwable(resp.error()));
                    });
        } else {
            // The business serial comes from DzgGlobal, not from mVerifiedExtra, in both branches.
            JsonObject json = new JsonObject();
            json.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
            json.addProperty("stateCode", "e_signature");
            json.addProperty("stateValue", value);

            ob = DzgProvider.getDzgRestService().stateBack(RestConstant.parseJson(json));
        }
        ((ObservableSubscribeProxy) ob.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                Lifecycle.Event.ON_DESTROY))))
                .subscribe(o -> { }, t -> Timber.e((Throwable) t));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, every activity result is passed on to the web view.
        mWebView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. It asks for confirmation, and confirming
        // cancels the same way as the other exit paths. The second action is null.
        showAlertDialog("是否放弃实名流程？", () -> {
            EventBus.getDefault().post(new MessageVerified(Constants.VERIFIED_CANCELED));
            setResult(Constants.VERIFIED_CANCELED);
            supportFinishAfterTransition();
        }, null);
    }
}
