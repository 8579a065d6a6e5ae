/*
 * Loads an electronic-signature page in a WebView and reports the outcome through the activity
 * result and an EventBus VerifiedMessage. onCreate takes either a ready URL or a VerifiedExtra
 * from the intent extras. With no URL, getWebHttpUrl builds a JSON request from the VerifiedExtra,
 * sends it to one of two endpoints depending on whether a secret is present, and loads the
 * returned URL. When the page calls back through Web2AppInterface, the VerifiedExtra is filled
 * with the token and sign result, analytics are logged, and goResult saves the result against a
 * draft order before finishing with VERIFIED_OK. Cancelling from the title bar, from back press or
 * from a failed fetch finishes with VERIFIED_CANCELED.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.lorritia.core.databinding.ActivityWebViewBinding;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.Web2AppInterface;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.ui.base.CoreActivity;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.message.VerifiedMessage;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.Constants;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;
import com.obmemex.shared.ui.webview.SimpleWebViewListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 电子签名界面
 */
public class ElectronicSignActivity extends CoreActivity {
    /**
     * Stays null when onCreate finishes early, because the layout is only inflated after both
     * extras checks pass.
     */
    private ActivityWebViewBinding mBinding;

    /**
     * Comes from the intent or from the "url" field of the fetch response. failureRetry clears it
     * before a retry.
     */
    @State String mElectronicBillUrl;
    @State VerifiedExtra mVerifiedExtra;

    @State IdentityCard mRealname;
    @State long mDurationPropsBeginTime; //计算流程的用时 开始机时
    /**
     * Derived from the tariff code by toElectronicSignType. Only the values 5 and 6 change the
     * request built in getWebHttpUrl, and it stays 0 when there is no VerifiedExtra.
     */
    @State int mOrderType;
    /**
     * Only set from the "eleToken" field of the fetch response, so it stays null when the URL came
     * straight from the intent. It is copied into the VerifiedExtra on completion and into the
     * save request.
     */
    @State String mEleToken;


    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Bundle extras = getIntent().getExtras();
        // With no extras the activity finishes without inflating a layout, so nothing is shown and
        // no result is set.
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }

        mElectronicBillUrl = extras.getString("electronic_sign_url", "");
        // The intent parcelable is passed through newer on the realname package's VerifiedExtra,
        // not on the imported model class, and the result is stored in the model-typed field.
        mVerifiedExtra = com.lorritia.core.provider.hardware.realname.VerifiedExtra.newer(extras.getParcelable("verified_extra"));
        // At least one source is required. When both are present, the URL is loaded directly at
        // the end of onCreate and no fetch request is sent.
        if (InputHelper.isEmpty(mElectronicBillUrl) && mVerifiedExtra == null) {
            supportFinishAfterTransition();
            return;
        }

        // Without a VerifiedExtra, mRealname and mOrderType keep their defaults. getWebHttpUrl is
        // then never reached, because onCreate only calls it when the URL is empty, and that case
        // already required a VerifiedExtra.
        if (mVerifiedExtra != null) {
            mRealname = mVerifiedExtra.getIdentityCard();
            mOrderType = DzgGlobal.get().toElectronicSignType(mVerifiedExtra.getTariffCode());
            Timber.d("VerifiedExtra:\n%s", JsonHelper.toJson(mVerifiedExtra));
        }
        Timber.d("ElectronicBillUrl:\n%s", mElectronicBillUrl);

        // Recorded before the page starts loading; the completion callback sends it as the start
        // time in DurationProps.
        mDurationPropsBeginTime = DateHelper.getNowMillis();
        mBinding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The token and sign result are set on the VerifiedExtra before goResult runs, so the
        // VERIFIED_OK message posted later carries both.
        mBinding.webView.addJsInterface(new Web2AppInterface(this, mBinding.webView, null, extra -> {
            if (mVerifiedExtra != null) {
                mVerifiedExtra.setEleToken(mEleToken);
                mVerifiedExtra.setSignAccept(extra);
                Analytics.with(mContext).process(new ProcessProps(80));
                Analytics.with(mContext)
                        .duration(new DurationProps(mDurationPropsBeginTime, mVerifiedExtra.getTariffCode(), mVerifiedExtra.getRegPhone(), "电子签名"));
            }
            goResult(extra);
        }));
        mBinding.webView.setListener(this, new SimpleWebViewListener() {
            @Override public void onReceivedTitle(String title) {
                mBinding.topBar.setTitle(title);
            }

            @Override public void onPageStarted(String url, Bitmap favicon) {
                super.onPageStarted(url, favicon);
                mBinding.topBar.setRefresh(true);
            }

            @Override public void onPageFinished(String url) {
                super.onPageFinished(url);
                mBinding.topBar.setRefresh(false);
                // Also closes the "刷新中..." dialog that the refresh listener below opens before
                // reloading.
                dismissWaitDialog();
            }
        });

        // The listener handed over with the title asks for confirmation, then posts and returns
        // VERIFIED_CANCELED, the same outcome as back press.
        mBinding.topBar.setTitle(getString(com.lorritia.core.R.string.loading), new OnThrottleClickListener() {
            @Override public void onSingleClick(View v) {
                showAlertDialog("是否取消电子签名？", () -> {
                    EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
                    setResult(Constants.VERIFIED_CANCELED);
                    supportFinishAfterTransition();
                }, null);
            }
        });
        mBinding.topBar.setRefreshListener(new OnThrottleClickListener() {
            @Override public void onSingleClick(View v) {
                showWaitDialog("刷新中...");
                mBinding.webView.reLoad();
            }
        });

        if (InputHelper.isEmpty(mElectronicBillUrl)) {
            getWebHttpUrl();
        } else {
            mBinding.webView.goUrl(mElectronicBillUrl);
        }
    }

    //获取签名链接
    private void getWebHttpUrl() {
        // Relies on mVerifiedExtra being non-null, which onCreate guarantees before this is first
        // called. failureRetry calls it again for each retry.
        showWaitDialog("获取链接中...");
        JsonObject signUrlRequest = new JsonObject();
        signUrlRequest.addProperty("agreementMode", "Y");
        signUrlRequest.addProperty("videoName", mVerifiedExtra.getVideoAccept());
        signUrlRequest.addProperty("USE_SMALL_PER", mVerifiedExtra.getBusinessExtra().getUseSmallPer());
        signUrlRequest.addProperty("workNoPortraitId", mVerifiedExtra.getBusinessExtra().getWorkNoPortraitId());
        signUrlRequest.addProperty("businessName", mVerifiedExtra.getBusinessExtra().getPackageName());
        signUrlRequest.addProperty("businessCode", mVerifiedExtra.getBusinessExtra().getPackageCode());
        signUrlRequest.addProperty("businessType", "0");
        signUrlRequest.addProperty("dzg_tariff_code", mVerifiedExtra.getTariffCode());
        signUrlRequest.addProperty("special", mVerifiedExtra.getBusinessExtra().getSpecialExtra());
        // Gson's addProperty replaces an existing key, so the BZSD branch below turns this "N"
        // into "Y".
        signUrlRequest.addProperty("perusalFlag", "N");
        signUrlRequest.addProperty("noYztcCheck", mVerifiedExtra.getBusinessExtra().getIdFirstBus());
        signUrlRequest.addProperty("verifyMode", mVerifiedExtra.getVerifyModeValue());

        //证据类型
        String evidenceType = mVerifiedExtra.getBusinessExtra().getEvidenceType();
        // The "extra" key can be written more than once on a path, and the last write wins. For
        // example, HKGH with mOrderType 5 first gets the transfer JSON at the branch below, then
        // the product JSON at the mOrderType 5 block replaces it.
        if (InputHelper.equals(mVerifiedExtra.getTariffCode(), DzgConstant.BUSINESS_CODE_HKGH)) {
            String transferExtra = DzgGlobal.get().getTransferExtra();
            JsonObject n_extra = JsonHelper.parse(transferExtra).getAsJsonObject();
            // With an empty evidenceType the transfer string is sent unchanged, but the parsed
            // n_extra is still read for oldCustName below.
            if (!InputHelper.isEmpty(evidenceType)) {
                n_extra.addProperty("evidenceType", evidenceType);
                transferExtra = JsonHelper.toJson(n_extra);
            }
            signUrlRequest.addProperty("extra", transferExtra);

            signUrlRequest.addProperty("TYPE", "1|2|3|4|10");
            signUrlRequest.addProperty("OPCODE", "1112");
            signUrlRequest.addProperty("inputModule", "1112");
            // Joins the old customer name from the transfer JSON, the registered phone and
            // mRealname's name, so mRealname must be set on this path.
            String BUSINESSDETAIL = JsonHelper.getString(n_extra, "oldCustName") + "把号码" +mVerifiedExtra.getRegPhone() + "过户给" + mRealname.getName();
            signUrlRequest.addProperty("BUSINESSDETAIL", BUSINESSDETAIL);
        } else {
            signUrlRequest.addProperty("BUSINESSDETAIL", mVerifiedExtra.getBusinessExtra().getBusinessDetail());
            if (InputHelper.equals(mVerifiedExtra.getTariffCode(), DzgConstant.BUSINESS_CODE_BZSD_PT)
                    || InputHelper.equals(mVerifiedExtra.getTariffCode(), DzgConstant.BUSINESS_CODE_BZSD_DB)) {
                signUrlRequest.addProperty("OPCODE", "1006");
                signUrlRequest.addProperty("inputModule", "1006");
                signUrlRequest.addProperty("perusalFlag", "Y");

                addEvidenceType(signUrlRequest);
            } else {
                signUrlRequest.addProperty("OPCODE", "1895");
                signUrlRequest.addProperty("inputModule", "1895");
            }

            // TYPE per case: 5 gives "1|2|3|4|5"; 6 gives "2|3|4|6|7" with a transfer-goods extra
            // and "2|3|4|6" without one; any other value gives "1|2|3|4".
            if (mOrderType == 5) {//电子协议数据
                signUrlRequest.addProperty("TYPE", "1|2|3|4|5");
            } else if (mOrderType == 6) { // 网厅转赠
                String transferGoodExtra = mVerifiedExtra.getBusinessExtra().getTransferNetGoodExtra();
                if (InputHelper.isEmpty(transferGoodExtra)) {
                    signUrlRequest.addProperty("TYPE", "2|3|4|6");
                    addEvidenceType(signUrlRequest);
                } else {
                    signUrlRequest.addProperty("TYPE", "2|3|4|6|7");
                    JsonObject transferJson = JsonHelper.parse(transferGoodExtra).getAsJsonObject();
                    // Same merge as the HKGH branch: evidenceType is added into the supplied JSON
                    // only when non-empty, otherwise the original string is sent.
                    if (!InputHelper.isEmpty(evidenceType)) {
                        transferJson.addProperty("evidenceType", evidenceType);
                        transferGoodExtra = JsonHelper.toJson(transferJson);
                    }
                    signUrlRequest.addProperty("extra", transferGoodExtra);
                }
            } else {
                addEvidenceType(signUrlRequest);
                signUrlRequest.addProperty("TYPE", "1|2|3|4");
            }
        }

        // Runs after both branches, so for mOrderType 5 this product JSON replaces any earlier
        // "extra", including the HKGH transfer data.
        if (mOrderType == 5) {//电子协议数据
            JsonObject newObject = new JsonObject();
            newObject.addProperty("productName",
                    mVerifiedExtra.getBusinessExtra().getPackageCode() + " " + mVerifiedExtra.getBusinessExtra().getPackageName());
            newObject.addProperty("lowConsumptionAmount", mVerifiedExtra.getBusinessExtra().getLowConsumptionAmount());
            newObject.addProperty("depositAmount", mVerifiedExtra.getBusinessExtra().getDepositAmount());
            newObject.addProperty("agreementPeriod", mVerifiedExtra.getBusinessExtra().getAgreementPeriod());
            newObject.addProperty("transferMothCount", mVerifiedExtra.getBusinessExtra().getTransferMothCount());
            if (!InputHelper.isEmpty(evidenceType)) {
                newObject.addProperty("evidenceType", evidenceType);
            }
            signUrlRequest.addProperty("extra", JsonHelper.toJson(newObject));
        }

        Observable<DzgResponse<JsonObject>> observable = null;
        // An empty secret sends the operator code and the customer's identity fields from
        // mRealname to electronicSignByIccId. Otherwise the secret and portrait id go to
        // electronicSignBySecret.
        if (InputHelper.isEmpty(mVerifiedExtra.getSecret())) {
            signUrlRequest.addProperty("WORKNO", UserPrefs.getEmpCode());
            signUrlRequest.addProperty("PHONENO", mVerifiedExtra.getRegPhone());
            signUrlRequest.addProperty("CUST_NAME", mRealname.getName());
            signUrlRequest.addProperty("ID_ICCID", mRealname.getIdentityNumber());
            signUrlRequest.addProperty("CUST_ADDRESS", mRealname.getAddress());
            observable = RestProvider.getNormalApiService().electronicSignByIccId(RestConstant.parseJson(signUrlRequest));
        } else {
            signUrlRequest.addProperty("SECRET", mVerifiedExtra.getSecret());
            signUrlRequest.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
            observable = RestProvider.getNormalApiService().electronicSignBySecret(RestConstant.parseJson(signUrlRequest));
        }

        // The request runs on the IO scheduler and its callbacks on the main thread. It is
        // disposed at ON_DESTROY, so the callbacks cannot touch the binding after the activity is
        // gone.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject body = response.getBody();
                        // A successful response with a URL that InputHelper.isNetworkUrl rejects
                        // still leads to the retry dialog rather than loading the page.
                        if (response.successfully()) {
                            mElectronicBillUrl = JsonHelper.getString(body, "url");
                            mEleToken = JsonHelper.getString(body, "eleToken");
                            if (InputHelper.isNetworkUrl(mElectronicBillUrl)) {
                                mBinding.webView.goUrl(mElectronicBillUrl);
                            } else {
                                failureRetry("无效的签名地址，是否立即重试？");
                            }
                        } else {
                            failureRetry(response.getMessage() + "\n是否重试？");
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // Shows the throwable's own message in the same retry dialog used for
                        // server errors.
                        failureRetry(e.getMessage());
                    }
                });
    }

    /**
     * Clears the URL and token so that only values from a new fetch are used. Confirming fetches
     * again through getWebHttpUrl; "退出" cancels with the same message and result as the title-bar
     * cancel.
     */
    private void failureRetry(String message) {
        mElectronicBillUrl = "";
        mEleToken = "";
        showAlertDialog(
                message,
                this::getWebHttpUrl,
                "退出",
                () -> {
                    EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
                    setResult(Constants.VERIFIED_CANCELED);
                    supportFinishAfterTransition();
                }
        );
    }

    /**
     * The success dialog acts only on confirm. An empty extra just shows a toast and leaves the
     * page open, while a non-empty one starts the save and then returns it in the result intent
     * under "extra".
     */
    private void goResult(String extra) {
        showAlertDialog("恭喜您！电子签名成功。", () -> {
            if (!InputHelper.isEmpty(extra)) {
                saveSignInfo(extra);
                // Finishing waits 60 ms after the save request starts. That request is not tied
                // to this activity's lifecycle and keeps running after it is destroyed.
                uiHandler.postDelayed(() -> {
                    if (mVerifiedExtra != null) {
                        // The message is only posted when a VerifiedExtra exists; with a URL-only
                        // launch the caller gets just the activity result.
                        EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_OK, mVerifiedExtra));
                    }
                    Intent intent = new Intent();
                    intent.putExtra("extra", extra);
                    setResult(Constants.VERIFIED_OK, intent);
                    supportFinishAfterTransition();
                }, 60);
            } else {
                Toaster.show("电子签名异常，请重试！" + extra);
            }
        });
    }

    /**
     * Returns silently without a VerifiedExtra or a draft serial number. Otherwise it sends the
     * request with no observer on the main thread: the response is ignored and failures are only
     * logged.
     */
    private void saveSignInfo(String signAccept) {
        if (mVerifiedExtra == null) {
            return;
        }
        String sns = mVerifiedExtra.getDraftBoxSerialNumber();
        if (InputHelper.isEmpty(sns)) {
            return;
        }
        JsonObject saveRequest = new JsonObject();
        saveRequest.addProperty("draftsOrderId", sns);
        JsonObject signExtra = new JsonObject();
        signExtra.addProperty("signAccept", InputHelper.toEmpty(signAccept));
        signExtra.addProperty("eleToken", InputHelper.toEmpty(mEleToken));
        // The sign result and token are nested as a JSON object under "extra", not as a string
        // like the "extra" values in getWebHttpUrl.
        saveRequest.add("extra", signExtra);

        RestProvider.getNormalApiService()
                .saveElectronicSign(RestConstant.parseJson(saveRequest))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> { }, e -> Timber.e(e, "saveElectronicSign failed"));
    }

    /**
     * Writes "extra" as a JSON string holding only evidenceType. With an empty evidenceType it
     * writes nothing, so any existing "extra" on the request stays unchanged.
     */
    private void addEvidenceType(JsonObject jsonObject) {
        JsonObject newObject = new JsonObject();
        String evidenceType = mVerifiedExtra.getBusinessExtra().getEvidenceType();
        if (!InputHelper.isEmpty(evidenceType)) {
            newObject.addProperty("evidenceType", evidenceType);
            jsonObject.addProperty("extra", JsonHelper.toJson(newObject));
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back press never leaves directly; only confirming this dialog posts and returns
        // VERIFIED_CANCELED.
        showAlertDialog("是否放弃实名流程？", () -> {
            EventBus.getDefault().post(new VerifiedMessage(Constants.VERIFIED_CANCELED));
            setResult(Constants.VERIFIED_CANCELED);
            supportFinishAfterTransition();
        }, null);
        return false;
    }

}
