/*
 * Base screen for ID-card reading: after a subclass reads a card into a Realname and calls
 * readAction, it picks a path by verified mode and business code, runs a chain of server checks,
 * and ends in one of two ways. It either posts MessageVerified and finishes, or opens the next
 * capture screen with the verified extra. State shared between the steps lives in @State fields
 * that survive recreation, and many failure paths reset hasNfcReading to false and restore the
 * ready prompt so a new read can start. getExtras has to run before readAction, because the later
 * steps dereference mVerifiedExtra.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.os.Bundle;
import android.util.ArrayMap;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.lorritia.core.data.dao.Factorys;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.data.dao.responses.RpcResponse;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESASHelper;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MD5Helper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.DraftBoxExtra;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.eventbus.MessageVerified;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.RpcProvider;
import com.lorritia.core.ui.base.CoreActivity;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obmemex.shared.Constants;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class BaseReadActivity extends CoreActivity {
    @State public boolean hasNfcReading = false;
    @State boolean hasBeenExecutedRiskId = false;
    @State Factorys mFactorys; //读取器信息
    @State String mRegNumber;//使用号码
    @State String mDzgBusinessCode; //业务编码
    @State VerifiedExtra mVerifiedExtra;
    @State String mUseSmallPerJson; //小件采集配置
    @State String mVerIdentificationNumber; //用户输入证件号码
    @State String mRiskIdMessage; //高进频提示
    /**
     * Zero, the default, means no start time was recorded; sPubCheckIdResponse sends a duration
     * event only when this is above zero.
     */
    @State long mDurationPropsBeginTime; //读证耗时统计起始时间


    /**
     * Runs on the main thread for every MessageVerified posted on the default bus, including the
     * ones this class posts itself before finishing. A canceled result only shows a toast and
     * keeps the screen open; any other result code finishes it. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void verifiedDao(MessageVerified dao) {
        if (dao == null) {
            return;
        }
        if (dao.getResultCode() == Constants.VERIFIED_CANCELED) {
            //取消校验
            toast("已取消实名");
        } else {
            supportFinishAfterTransition();
        }
    }

    /**
     * Set to the default bus in onCreate and used again in onDestroy to unregister. The posts
     * elsewhere in this class call EventBus.getDefault() directly, which is the same bus.
     */
    private EventBus mEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mEventBus == null){
            mEventBus = EventBus.getDefault();
        }
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!mEventBus.isRegistered(this)){
            mEventBus.register(this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not reach the point of assigning the
        // bus.
        if (mEventBus !=null && mEventBus.isRegistered(this)){
            mEventBus.unregister(this);
        }
    }
    /**
     * Reads the reader info under "device_extra" and the verified extra under "verified_extra".
     * When the verified extra is missing, the method returns early, and the number, ID number,
     * capture config and business code keep whatever values they had before. mDzgBusinessCode is
     * taken from getDzgTariffCode, so later requests send the tariff code as BUSINESS_CODE.
     */
    public void getExtras(Bundle arguments) {
        mFactorys = arguments.getParcelable("device_extra");
        mVerifiedExtra = arguments.getParcelable("verified_extra");
        if (mVerifiedExtra == null) {
            return;
        }

        mRegNumber = mVerifiedExtra.getRegPhone();
        mVerIdentificationNumber = mVerifiedExtra.getVerIdentificationNumber();
        mUseSmallPerJson = mVerifiedExtra.getUseSmallPer();
        mDzgBusinessCode = mVerifiedExtra.getDzgTariffCode();
        Timber.i("NfcMode： Device " + JsonHelper.toJson(mFactorys) + " - VerifiedExtra - " + JsonHelper.toJson(mVerifiedExtra));
    }

    /**
     * The read result is stored in the extra first, so every branch and any MessageVerified post
     * carries it. The dispatch goes in this order: first the three early-return verified modes,
     * then the business code, then the draft box id. For example, a draft box id "D1" with a code
     * that matches none of the four codes goes to verDraftBoxIdNumber, which continues into verify
     * only if the server accepts it.
     */
    void readAction(final Realname realname, final TextView errorView) {
        hasBeenExecutedRiskId = false;
        //存值
        mVerifiedExtra.setResult(realname);
        // In this mode the user only confirms; the result is then posted and the screen closes
        // without any server check.
        if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.ONLY) {
            //只完成实名
            showAlertDialog("读证已完成，点击[确定]继续后续步骤！", () -> {
                EventBus.getDefault().post(new MessageVerified(mVerifiedExtra));
                supportFinishAfterTransition();
            });
            return;
        } else if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.READER_PORTRAIT_VIDEO) {
            //读证后直接进入小件录制
            showAlertDialog("读证完成，请继续！", () -> {
                verifiedSmallPer(realname);
                if (errorView != null) errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
            });
            return;
        } else if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.READ_PORTRAIT) {
            //读证后直接进入人像拍照
            dismissWaitDialog();
            showAlertDialog("读证完成，请继续！", () -> {
                goToCertifiedCamera(realname);
                if (errorView != null) errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
            });
            return;
        }


        // This is read fresh from the extra and not from mDzgBusinessCode; getExtras fills both
        // from the same getter.
        String dzgBusinessCode = mVerifiedExtra.getDzgTariffCode();

        if (InputHelper.equals(DzgConstant.BUSINESS_CODE_KSGHSQ, dzgBusinessCode)) {
            //号码与证件一致性校验
            verJobIdNumber(realname, errorView);
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_TFJ, dzgBusinessCode)) {
            //停复机业务一致性校验
            verPauseIdNumber(realname, errorView);
        } else if (InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_YXHD, dzgBusinessCode)
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_H5_ZDXS, dzgBusinessCode)) {
            //营销活动读证后直接进入小件录制
            showAlertDialog("读证完成，请继续！", () -> {
                verifiedSmallPer(realname);
                if (errorView != null) errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
            });
        } else if (InputHelper.isEmpty(mVerifiedExtra.getDraftBoxId())) {
            //证件核查
            verify(realname, errorView);
        } else {
            verDraftBoxIdNumber(realname, errorView);
        }
    }

    /**
     * Sends the draft order id and the ID number, DES-encoded and uppercased, to
     * checkCertificateInfo. When the server accepts, it hands off to verify without closing the
     * wait dialog, because verify shows its own. A rejection and a request error both restore the
     * prompt and clear hasNfcReading. AutoDispose drops the subscription at ON_DESTROY, so no
     * callback runs on a destroyed screen.
     */
    private void verDraftBoxIdNumber(Realname realname, TextView errorView) {
        showWaitDialog("核验中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("draftsOrderId", mVerifiedExtra.getDraftBoxId());
        jsonObject.addProperty("idCard", DESCrypt.encode(realname.getIdentification_number()).toUpperCase());
        DzgProvider.getDzgRestService()
                .checkCertificateInfo(RestConstant.parseJson(jsonObject))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        if (response.successfully()) {
                            verify(realname, errorView);
                        } else {
                            dismissWaitDialog();
                            hasNfcReading = false;
                            if (errorView != null) errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                            showAlertDialog(response.message());
                        }
                    }

                    @Override
                    public void failed(int code, Throwable e) {
                        dismissWaitDialog();
                        hasNfcReading = false;
                        if (errorView != null) errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    /**
     * Checks that the number belongs to the ID: PHONE_NO and ID_ICCID are built as JSON, encrypted
     * with encodeEmpCodeCheck and sent as the single "data" field. A pass leads to
     * verifiedSmallPer after the user confirms. On a failure, hasNfcReading is cleared only in the
     * error dialog's callback, so it stays true while that dialog is open.
     */
    private void verJobIdNumber(Realname realname, TextView errorView) {
        showWaitDialog("一致性校验中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PHONE_NO", mRegNumber);
        jsonObject.addProperty("ID_ICCID", realname.getIdentification_number());

        Map<String, Object> body = new ArrayMap<>();
        body.put("data", DESCrypt.encodeEmpCodeCheck(jsonObject.toString()));

        DzgProvider.getDzgRestService().empCodeCheck(body)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            showAlertDialog("读证完成，请继续！", () -> {
                                verifiedSmallPer(realname);
                                if (errorView != null)
                                    errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                            });
                        } else {
                            showErrorDialog(response.error(), () -> {
                                if (errorView != null)
                                    errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                                hasNfcReading = false;
                            });
                        }
                    }

                    @Override
                    public void failed(int code, Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage(), () -> {
                            hasNfcReading = false;
                            if (errorView != null)
                                errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                        });
                    }
                });
    }

    /**
     * Follows the same pattern as verJobIdNumber, but uses the keys phoneNo and idCardNo, the
     * encodeRecoverSignal encoder and the recoverSignalCheckIdCard endpoint. The reading flag is
     * again reset only from the error dialog's callback.
     */
    private void verPauseIdNumber(Realname realname, TextView errorView) {
        showWaitDialog("一致性校验中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNo", mRegNumber);
        jsonObject.addProperty("idCardNo", realname.getIdentification_number());

        Map<String, Object> body = new androidx.collection.ArrayMap<>();
        body.put("data", DESCrypt.encodeRecoverSignal(jsonObject.toString()));

        DzgProvider.getDzgRestService().recoverSignalCheckIdCard(body)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            showAlertDialog("读证完成，请继续！", () -> {
                                verifiedSmallPer(realname);
                                if (errorView != null)
                                    errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                            });
                        } else {
                            showErrorDialog(response.error(), () -> {
                                if (errorView != null)
                                    errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                                hasNfcReading = false;
                            });
                        }
                    }

                    @Override
                    public void failed(int code, Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage(), () -> {
                            if (errorView != null)
                                errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                            hasNfcReading = false;
                        });
                    }
                });

    }

    /**
     * Sends the ID number, name and address, a fixed ID_TYPE of "1", the business code and the
     * login number to checkIccidStatus. When HIGH_RISK_FLAG equals "Y", ignoring case, the message
     * from HIGH_RISK_MSG is kept and shown, and only after the user confirms is the extra marked
     * high-risk before moving on. Otherwise it goes straight on to goPubCheckId with the wait
     * dialog still showing.
     */
    private void verify(final Realname result, TextView errorView) {
        showWaitDialog("核查中...");
        JsonObject iccidStatusResult = new JsonObject();
        iccidStatusResult.addProperty("ID_CODE", result.getIdentification_number());
        iccidStatusResult.addProperty("ID_NAME", result.getName());
        iccidStatusResult.addProperty("ID_ADDRESS", result.getAddress());
        iccidStatusResult.addProperty("ID_TYPE", "1");
        iccidStatusResult.addProperty("BUSINESS_CODE", mDzgBusinessCode);
        iccidStatusResult.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
        DzgProvider.getDzgRestService().checkIccidStatus(RestConstant.parseJson(iccidStatusResult))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        if (response.successfully()) {
                            JsonObject body = response.body();
                            if (InputHelper.equalsIgnoreCase(JsonHelper.getString(body, "HIGH_RISK_FLAG"), "Y")) {
                                //高进频号码
                                mRiskIdMessage = JsonHelper.getString(body, "HIGH_RISK_MSG");
                                // The wait dialog is closed here because the risk message needs
                                // the user's answer; goPubCheckId opens its own dialog again.
                                dismissWaitDialog();
                                showAlertDialog(mRiskIdMessage, () -> {
                                    if (mVerifiedExtra != null)
                                        mVerifiedExtra.highRiskFlagEnabled();
                                    goPubCheckId(result, errorView);
                                });
                            } else {
                                goPubCheckId(result, errorView);
                            }
                        } else {
                            dismissWaitDialog();
                            hasNfcReading = false;
                            if (errorView != null)
                                errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                            showErrorDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(int code, Throwable e) {
                        dismissWaitDialog();
                        hasNfcReading = false;
                        if (errorView != null)
                            errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                        showErrorDialog(e.getMessage());
                    }
                });
    }

    /**
     * Runs two stages. Stage one is sPubCheckId: the fixed local response for the skip codes, or
     * the real request otherwise. flatMap turns a failed stage one into an error carrying its
     * MESSAGE. If stage one passes and a product price id is set for a single number,
     * checkBusinessCanSubmit runs; otherwise a response coded 1024 stands in for that check. Code
     * 1024, or a pass with LIMIT_FLAG "Y", leads on to sPubCheckIdResponse.
     */
    private void goPubCheckId(final Realname result, TextView errorView) {
        showWaitDialog("校验中...");
        Observable<RpcResponse<JsonObject>> observable;
        if (skipSPubCheckId()) {
            observable = sPubCheckId();
        } else {
            observable = sPubCheckId(result);
        }

        // Null comes only from the no-argument sPubCheckId when parsing returns null; in that case
        // nothing is subscribed.
        if (observable == null) return;

        observable.flatMap((Function<RpcResponse<JsonObject>, ObservableSource<DzgResponse<JsonObject>>>) jsonObjectRpcResponse -> {
                    if (jsonObjectRpcResponse.body.successfully()) {
                        // A "|" in the number is the same test that elsewhere picks
                        // Certified2CameraActivity and MultipleElectronicSignActivity; such
                        // numbers skip the permission check.
                        if (!InputHelper.isEmpty(mVerifiedExtra.getProdPrcId()) && !InputHelper.contains(mRegNumber, "|")) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("PHONE_NO", mRegNumber);
                            // For the two OAO codes, the login number and an order id come from
                            // DzgGlobal instead of the logged-in user's parsed employee code.
                            if (InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK, mVerifiedExtra.getDzgTariffCode())
                                    || InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK_A3, mVerifiedExtra.getDzgTariffCode())) {
                                //OAO
                                jsonObject.addProperty("LOGIN_NO", DzgGlobal.get().getOaoEmpCode());
                                jsonObject.addProperty("OUT_ORDER_ID", DzgGlobal.get().getOaoSerialNumber());
                            } else {
                                jsonObject.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
                            }
                            jsonObject.addProperty("LOGIN_NAME", UserCache.get().getUserCache().name);
                            jsonObject.addProperty("PROD_PRCID", mVerifiedExtra.getProdPrcId());
                            jsonObject.addProperty("PROD_ID", "");
                            jsonObject.addProperty("REGION_ID", UserCache.get().getCityCodeId());
                            jsonObject.addProperty("GROUP_ID", UserCache.get().getChannelId());
                            jsonObject.addProperty("ID_ICCID", result.getIdentification_number());
                            //划转业务
                            if (DzgGlobal.get().getSubmitOrderType() == 2) {
                                jsonObject.addProperty("ROUTE_REGION_ID", DzgGlobal.get().getTransferNetRegionId());
                            }
                            return DzgProvider.getDzgRestService()
                                    .checkBusinessCanSubmit(RestConstant.parseJson(jsonObject));
                        } else {
                            DzgResponse<JsonObject> dzgResponse = new DzgResponse<>();
                            // 1024 here only marks that the permission check was skipped; the
                            // subscriber below tests for it before anything else.
                            dzgResponse.setResCode(1024);
                            return Observable.just(dzgResponse);
                        }
                    } else {
                        // The message becomes the Throwable text, so failed shows the server's
                        // message through ErrorHelper.formatThrowable.
                        return Observable.error(new Throwable(jsonObjectRpcResponse.body.MESSAGE()));
                    }

                }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        // The prompt is restored on every successful response, before the branches
                        // below decide what to do next.
                        if (errorView != null)
                            errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                        if (response.code() == 1024) {
                            sPubCheckIdResponse(result, errorView);
                        } else if (response.successfully()) {
                            JsonObject body = response.body();
                            // LIMIT_FLAG must be present and equal to "Y", ignoring case, for the
                            // check to pass; a missing flag counts as a denial.
                            if (JsonHelper.has(body, "LIMIT_FLAG")
                                    && InputHelper.equalsIgnoreCase(body.get("LIMIT_FLAG").getAsString(), "Y")) {
                                sPubCheckIdResponse(result, errorView);
                            } else {
                                dismissWaitDialog();
                                if (InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK, mVerifiedExtra.getDzgTariffCode())
                                        || InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK_A3, mVerifiedExtra.getDzgTariffCode())) {
                                    // For OAO codes the server's error is shown and hasNfcReading
                                    // is not cleared; other codes clear it and show a fixed
                                    // no-permission message.
                                    showAlertDialog(response.error());
                                } else {
                                    hasNfcReading = false;
                                    showAlertDialog("您的工号无权限办理该资费，请重新选择。");
                                }
                            }
                        } else {
                            dismissWaitDialog();
                            hasNfcReading = false;
                            showErrorDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(int code, Throwable e) {
                        hasNfcReading = false;
                        if (errorView != null)
                            errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                        dismissWaitDialog();
                        showErrorDialog(ErrorHelper.formatThrowable(e));
                    }
                });
    }

    /**
     * Builds HEADER, whose ROUTE_PHONE_NO comes from getNikeName, and BODY. BODY holds
     * REQUEST_INFO, made of operator info plus a BUSI_INFO_LIST with one BUSI_INFO entry, along
     * with ID_INFO and BUSINESS_CODE. ID_INFO is filled inside the inner block but attached to
     * BODY, not to REQUEST_INFO. Transfer orders, type 2, add IS_TRANS_FLAG "N" and
     * ROUTE_REGION_ID. Nothing is sent until goPubCheckId subscribes to the returned Observable.
     */
    private Observable<RpcResponse<JsonObject>> sPubCheckId(final Realname result) {
        JsonObject rpcResult = new JsonObject();
        {
            JsonObject header = new JsonObject();
            header.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
            rpcResult.add("HEADER", header);
        }
        {
            JsonObject body = new JsonObject();
            JsonObject requestInfo = new JsonObject();
            JsonObject ID_INFO = new JsonObject();
            {
                JsonObject OPR_INFO = new JsonObject();
                OPR_INFO.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
                OPR_INFO.addProperty("REGION_ID", UserCache.get().getCityCodeId());
                OPR_INFO.addProperty("GROUP_ID", UserCache.get().getCityChannelId());
                OPR_INFO.addProperty("CHANNEL_TYPE", "96");
                OPR_INFO.addProperty("LOGIN_PWD", "");
                OPR_INFO.addProperty("IP_ADDRESS", "");
                OPR_INFO.addProperty("CONTACT_ID", "-1");
                OPR_INFO.addProperty("OP_CODE", "1000");
                //划转业务
                if (DzgGlobal.get().getSubmitOrderType() == 2) {
                    OPR_INFO.addProperty("IS_TRANS_FLAG", "N");
                }

                JsonObject BUSI_INFO_LIST = new JsonObject();
                {
                    JsonObject BUSI_INFO = new JsonObject();
                    BUSI_INFO.addProperty("TYPE_CODE", "");
                    BUSI_INFO.addProperty("ID_TYPE", "1");
                    BUSI_INFO.addProperty("ID_ICCID", result.getIdentification_number());
                    //证件有效期
                    String periodList = VerifiedConstant.getValidityPeriod(false, result.getValidity_period());
                    BUSI_INFO.addProperty("CERTIFICATE_VALIDITY_PERIOD", periodList);
                    BUSI_INFO_LIST.add("BUSI_INFO", BUSI_INFO);
                }
                {
                    ID_INFO.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
                    ID_INFO.addProperty("PHONE_NO", RestConstant.parseRegPhone(mRegNumber, false));
                    ID_INFO.addProperty("ID_ICCID", result.getIdentification_number());
                    ID_INFO.addProperty("ID_ADDRESS", result.getAddress());
                    ID_INFO.addProperty("ID_NAME", result.getName());
                }
                requestInfo.add("OPR_INFO", OPR_INFO);
                requestInfo.add("BUSI_INFO_LIST", BUSI_INFO_LIST);
            }
            //划转业务
            if (DzgGlobal.get().getSubmitOrderType() == 2) {
                body.addProperty("ROUTE_REGION_ID", DzgGlobal.get().getTransferNetRegionId());
            }
            body.add("REQUEST_INFO", requestInfo);
            body.add("ID_INFO", ID_INFO);
            body.addProperty("BUSINESS_CODE", mDzgBusinessCode);
            rpcResult.add("BODY", body);
        }
        return RpcProvider.getRpcRestService().sPubCheckId(RestConstant.parseJson(rpcResult.toString()));
    }

    /**
     * True for four business codes; these take the no-argument sPubCheckId, so no request is sent
     * for stage one.
     */
    private boolean skipSPubCheckId() {
        return InputHelper.equals(DzgConstant.BUSINESS_CODE_SMKKQCK, mDzgBusinessCode)
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_HDBKQCKXK, mDzgBusinessCode)
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_HDBKQCK, mDzgBusinessCode)
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_ZZXKQCK, mDzgBusinessCode);
    }

    /**
     * Parses a fixed response literal into an RpcResponse so that the flatMap in goPubCheckId sees
     * it the same way as a server reply; no network call is made.
     */
    private Observable<RpcResponse<JsonObject>> sPubCheckId() {
        RpcResponse<JsonObject> jsonObjectRpcResponse = JsonHelper.fromJson("{\"ROOT\":{\"RETURN_MSG\":\"OK\",\"PROMPT_MSG\":\"\",\"OUT_DATA\":{\"YHYKFLAG\":\"N\",\"WIDEONLY_FLAG\":\"N\",\"PERSONONLY_FLAG\":\"N\",\"POORFLAG\":\"N\",\"PURE_ICCID\":\"Y\",\"KD_CAN_NUM\":\"5\",\"PROMP_MSG\":\"该证件已开手机号码（包含座机）0个，还能开5个。宽带已开0个，还能开5个！\",\"CUSTCOUNT_MSG\":\"该证件号码已开户数量[0]个[不包含宽带开户]，还能再使用[5]次。宽带已开户数量[0]个，还能开宽带[5]个！\",\"RECOUNT\":\"5\",\"USER_OUT_DATA\":{\"THIRTY_CUST_COUNT\":0,\"SHOW_FLAG\":\"1\",\"USER_THIRTY_LIST\":[],\"THIRTY_CUST_COUNT_MSG\":\"请注意：该用户30天内已新开手机号码0个\"},\"BLACK_FLAG\":\"0\",\"BLACK_MSG\":\"\",\"CAN_NUM\":\"5\"},\"RETURN_CODE\":0,\"USER_MSG\":\"OK\",\"DETAIL_MSG\":\"OK\",\"RUN_IP\":\"10.113.162.124\"}}",
                new TypeToken<RpcResponse<JsonObject>>() {
                });
        if (jsonObjectRpcResponse == null) return null;

        return Observable.just(jsonObjectRpcResponse);
    }

    /**
     * Runs once the checks have passed. ONLY_VERIFIED posts the result and finishes. Transfer
     * orders go to transferCheck, which saves the draft box itself after its own check. Everything
     * else saves the draft box without waiting for the reply and records analytics. For four
     * tariff codes it then runs checkAge on the "smkk_activities" array from the special extra;
     * every other case goes through a confirmation to verifiedSmallPer.
     */
    private void sPubCheckIdResponse(final Realname result, TextView errorView) {
        if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.ONLY_VERIFIED) {
            //身份证有效性校验完成不上传录制照片
            dismissWaitDialog();
            showAlertDialog("读证且已完成校验，请点击[确定]继续后续步骤！", () -> {
                EventBus.getDefault().post(new MessageVerified(mVerifiedExtra));
                supportFinishAfterTransition();
            });
            return;
        }
        //划转流程
        if (DzgGlobal.get().getSubmitOrderType() == 2) {
            transferCheck(result);
            return;
        }

        saveDraftBoxData(result);

        // 40 and 6 are fixed values passed along with the phone number, business codes and
        // business name.
        Analytics.with(this).process(
                new ProcessProps(mVerifiedExtra.getRegPhone(),
                        mDzgBusinessCode,
                        40, 6,
                        mVerifiedExtra.getBusinessCode(),
                        mVerifiedExtra.getBusinessName()));

        if (mDurationPropsBeginTime > 0) {
            Analytics.with(this).duration(new DurationProps(mDurationPropsBeginTime, mVerifiedExtra.getDzgTariffCode(), mVerifiedExtra.getRegPhone(), "读取身份证"));
        }

        if (mVerifiedExtra != null
                && (InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_PT, mVerifiedExtra.getDzgTariffCode())
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_BZSD_DB, mVerifiedExtra.getDzgTariffCode())
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_SMKKXYK, mVerifiedExtra.getDzgTariffCode())
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_SMKKQCK, mVerifiedExtra.getDzgTariffCode())
        )) {
            // Requires getSpecialExtra to parse to a JSON object; when the "smkk_activities" key
            // is missing, the else branch skips the age check.
            JsonElement smkk_activities = JsonHelper.parse(mVerifiedExtra.getSpecialExtra()).getAsJsonObject().get("smkk_activities");
            if (smkk_activities != null && !JsonHelper.isJsonNull(smkk_activities.getAsJsonArray())) {
                checkAge(result, smkk_activities.getAsJsonArray(), errorView);
            } else {
                dismissWaitDialog();
                showAlertDialog("证件校验成功，请继续！", () -> {
                    if (errorView != null) {
                        errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                    }
                    verifiedSmallPer(result);
                });
            }
        } else {
            dismissWaitDialog();
            showAlertDialog("证件校验成功，请继续！", () -> {
                if (errorView != null)
                    errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                verifiedSmallPer(result);
            });
        }
    }

    /**
     * Sends the ID number and the activities array, as businessList, to JudgeAge. A rejection
     * shows the error and leaves hasNfcReading and the prompt untouched. A failure whose message
     * contains "HTTP 404 Not Found" is treated like a pass and goes on to verifiedSmallPer.
     */
    private void checkAge(final Realname result, JsonArray smkk_activities, TextView errorView) {
        showWaitDialog("核验中...");
        JsonObject iccidStatusResult = new JsonObject();
        iccidStatusResult.addProperty("iccid", result.getIdentification_number()); //身份证编号
        iccidStatusResult.add("businessList", smkk_activities);
        DzgProvider.getDzgRestService().JudgeAge(RestConstant.parseJson(iccidStatusResult))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new CoreSubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse dzgResponse) {
                        dismissWaitDialog();
                        if (dzgResponse.successfully()) {
                            showAlertDialog("证件核验成功，请继续！", () -> {
                                if (errorView != null)
                                    errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                                verifiedSmallPer(result);
                            });
                        } else {
                            showErrorDialog(dzgResponse.error());
                        }
                    }

                    @Override
                    public void failed(int code, Throwable e) {
                        dismissWaitDialog();
                        if (InputHelper.contains(e.getMessage(), "HTTP 404 Not Found")) {
                            showAlertDialog("证件核验成功，请继续。", () -> {
                                if (errorView != null)
                                    errorView.setText("NFC已准备就绪，请将身份证贴近NFC感应区");
                                verifiedSmallPer(result);
                            });
                        } else {
                            showErrorDialog(e.getMessage());
                        }
                    }
                });
    }


    /**
     * Tests three codes in order against the capture config; the first one for which matchSmallPer
     * returns false picks the screen: camera, then video, then electronic sign. If all three
     * match, the result is null, and the electronic-sign branch can also return null.
     */
    private Class<? extends AppCompatActivity> getSmallClass(final Realname result) {
        String useSmallPer = mVerifiedExtra.getUseSmallPer();
        Timber.i("getSmallClass %s", useSmallPer);
        if (!VerifiedConstant.matchSmallPer(useSmallPer, "a890")) {
            return getCertifiedCameraClass(result);
        } else if (!VerifiedConstant.matchSmallPer(useSmallPer, "4584a")) {
            return CertifiedVideoActivity.class;
        } else if (!VerifiedConstant.matchSmallPer(useSmallPer, "c006")) {
            return getElectronicSignClass();
        }
        return null;
    }

    /**
     * Maps the draft box's first step name to a screen; an empty or unknown name gives null, and
     * verifiedSmallPer then falls back to the capture config.
     */
    private Class<? extends AppCompatActivity> getDraftBoxFirstStepClass(final Realname result) {
        String draftBoxFirstStep = mVerifiedExtra.getDraftBoxFirstStep();
        Timber.i("draftBoxFirstStep %s", draftBoxFirstStep);
        if (InputHelper.equals("portrait_check", draftBoxFirstStep)) {
            //人像拍照
            return getCertifiedCameraClass(result);
        } else if (InputHelper.equals("make_video", draftBoxFirstStep)) {
            //视频录制
            return CertifiedVideoActivity.class;
        } else if (InputHelper.equals("paperless_sign", draftBoxFirstStep)) {
            //电子签名
            return getElectronicSignClass();
        }
        return null;
    }

    private Class<? extends AppCompatActivity> getCertifiedCameraClass(final Realname result) {
        // A non-empty remark wins over the number check, so it leads to the photos screen whether
        // or not the number contains "|".
        if (!InputHelper.isEmpty(result.getRemark())) {
            //有备注时需补充上传照片
            return CertifiedPhotosActivity.class;
        }
        if (InputHelper.contains(mVerifiedExtra.getRegPhone(), "|")) {
            return Certified2CameraActivity.class;
        } else {
            return CertifiedCameraActivity.class;
        }
    }

    private Class<? extends AppCompatActivity> getElectronicSignClass() {
        // Null here means no further screen; when this is the choice, verifiedSmallPer completes
        // the flow.
        if (mVerifiedExtra.getVerifiedMode() == VerifiedMode.SKIP_ELECTRONIC_SIGN) {
            //跳过电子签名
            return null;
        }
        if (InputHelper.contains(mVerifiedExtra.getRegPhone(), "|")) {
            return MultipleElectronicSignActivity.class;
        } else {
            return ElectronicSignActivity.class;
        }
    }


    /**
     * The draft box's first step takes precedence over the capture config. For example, with first
     * step "make_video" and a config that picks the camera, the result is CertifiedVideoActivity.
     * When both are null, the result is posted and the screen finishes. Otherwise the next screen
     * gets the extra under "verified_extra", the key getExtras reads, and this screen finishes in
     * both cases.
     */
    private void verifiedSmallPer(final Realname result) {
        mVerifiedExtra.setResult(result);
        Class<? extends AppCompatActivity> goToClass;
        Class<? extends AppCompatActivity> SmallClass = getSmallClass(result);
        Class<? extends AppCompatActivity> DraftBoxFirstStepClass = getDraftBoxFirstStepClass(result);
        if (DraftBoxFirstStepClass == null) {
            goToClass = SmallClass;
        } else {
            goToClass = DraftBoxFirstStepClass;
        }

        Timber.i("verifiedSmallPer  SmallClass= " + SmallClass
                + " DraftBoxFirstStepClass= " + DraftBoxFirstStepClass
                + " goToClass= " + goToClass);

        if (goToClass == null) {
            //完成实名
            EventBus.getDefault().post(new MessageVerified(mVerifiedExtra));
            supportFinishAfterTransition();
        } else {
            ActivityHelper.go(this, goToClass, Bundler.start().put("verified_extra", mVerifiedExtra).end());
            supportFinishAfterTransition();
        }
    }

    private void goToCertifiedCamera(final Realname result) {
        ActivityHelper.go(this,
                getCertifiedCameraClass(result),
                Bundler.start().put("verified_extra", mVerifiedExtra).end());
        supportFinishAfterTransition();
    }

    private void saveDraftBoxData(final Realname result) {
        // The existing draft id is copied to the serial number first, so a resumed draft keeps its
        // id even when no request is made below.
        mVerifiedExtra.setDraftBoxSerialNumber(mVerifiedExtra.getDraftBoxId());
        // A new draft is saved only when there is no draft id and the tariff is a physical-card or
        // good-number code. A successful reply replaces the serial number with the returned
        // drafts_order_id, and a failure is ignored. The caller does not wait for this request.
        if (mVerifiedExtra != null && InputHelper.isEmpty(mVerifiedExtra.getDraftBoxId())) {
            DraftBoxExtra draftBoxExtra = mVerifiedExtra.getDraftBoxExtra();
            //仅实体卡和靓号业务保存草稿箱
            if (DzgConstant.isPhysicalCard(mVerifiedExtra.getDzgTariffCode()) || DzgConstant.isGoodNumberCard(mVerifiedExtra.getDzgTariffCode(), false)) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("empCode", UserCache.get().getUserEmpCode());
                jsonObject.addProperty("phoneNo", mRegNumber);
                jsonObject.addProperty("numberOccupyTime", draftBoxExtra.getOccupyTime());
                jsonObject.addProperty("idCard", DESCrypt.encode(result.getIdentification_number()).toUpperCase());
                jsonObject.addProperty("moduleCode", mVerifiedExtra.getDzgTariffCode());

                draftBoxExtra.setFraudFlag(mVerifiedExtra.getHighRiskFlag());
                draftBoxExtra.setUseSmallPer(mUseSmallPerJson);
                draftBoxExtra.setInputFlag(result.getInputFlag());
                draftBoxExtra.setTransferMothCount(mVerifiedExtra.getTransferMothCount());
                draftBoxExtra.setWorkNo(mVerifiedExtra.getWorkNoPortraitId());
                draftBoxExtra.setRemark(result.getRemark());
                jsonObject.add("extra", JsonHelper.toJsonTree(draftBoxExtra));
                DzgProvider.getDzgRestService().saveCertificateInfo(RestConstant.parseJson(jsonObject))
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new CoreSubscribeResponse<DzgResponse<JsonObject>>(false) {
                            @Override
                            public void successfully(DzgResponse<JsonObject> response) {
                                if (response.successfully()) {
                                    if (mVerifiedExtra != null)
                                        mVerifiedExtra.setDraftBoxSerialNumber(
                                                JsonHelper.getString(response.body(), "drafts_order_id"));
                                }
                            }

                            @Override
                            public void failed(int code, Throwable e) {

                            }
                        });
            }
        }
    }

    /**
     * 携入校验,并保存草稿箱
     */
    private void transferCheck(final Realname result) {
        // Sends the transfer-in data: the number, name and ID number, plus the route region and
        // operator code from DzgGlobal. On a pass it saves the draft box and then goes, after the
        // user confirms, to verifiedSmallPer; this path skips the analytics and age checks of
        // sPubCheckIdResponse.
        showWaitDialog("携入信息校验...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("BILLID", mRegNumber);
        jsonObject.addProperty("CUSTNAME", result.getName());
        jsonObject.addProperty("CUSTCERTNO", result.getIdentification_number());
        //携入号码实名受理
        jsonObject.addProperty("ROUTE_REGION_ID", DzgGlobal.get().getTransferNetRegionId());
        jsonObject.addProperty("OPERCODE", DzgGlobal.get().getTransferNetOpEmpCode());
        try {
            String key = MD5Helper.MD5(UserCache.get().getLoginUserToken());
            // The key is the last 8 characters of the token's MD5 string; a shorter string throws
            // here and ends up in the catch below.
            key = key.substring(key.length() - 8);

            Map<String, Object> body = new ArrayMap<>();
            // The encrypted JSON is trimmed and sent as the single "paramsInfo" field.
            body.put("paramsInfo", new DESASHelper.DESAS(key).encrypt(jsonObject.toString()).trim());

            DzgProvider.getDzgRestService().transferNumCheck(body)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new CoreSubscribeResponse<DzgResponse>(false) {
                        @Override
                        public void successfully(DzgResponse dzgResponse) {
                            dismissWaitDialog();
                            if (dzgResponse.successfully()) {

                                saveDraftBoxData(result);

                                showAlertDialog("证件有效性校验成功，请继续！", () -> verifiedSmallPer(result));
                            } else {
                                hasNfcReading = false;
                                showErrorDialog(dzgResponse.message());
                            }
                        }

                        @Override
                        public void failed(int code, Throwable e) {
                            hasNfcReading = false;
                            dismissWaitDialog();
                            showErrorDialog(e.getMessage());
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions from hashing, key cutting and encryption, none of which reach the
            // subscriber; the same reset is applied and the message is shown with a "失败！" prefix.
            hasNfcReading = false;
            dismissWaitDialog();
            showErrorDialog("失败！" + e.getMessage());
        }
    }

    /**
     * 删除残留的芯片照片文件
     */
    void deleteChipPhoto() {
        // Both files sit directly under getFilesDir(). A file that is missing is skipped, and a
        // failed delete simply leaves no log line.
        File pngFile = new File(getFilesDir() + "/chip_photo.png");
        File jpgFile = new File(getFilesDir() + "/chip_photo.jpg");
        Timber.i("chip_photo absPath:  " + pngFile.getAbsolutePath() + " -jpg- " + jpgFile.getAbsolutePath());
        if (pngFile.exists()) {
            Timber.i("chip_photo.png exists");
            if (pngFile.delete()) {
                Timber.i("chip_photo.png delete");
            }
        }
        if (jpgFile.exists()) {
            Timber.i("chip_photo.jpg exists");
            if (jpgFile.delete()) {
                Timber.i("chip_photo.jpg delete");
            }
        }
    }

    /**
     * Returns true for every back press, whatever step the checks have reached.
     */
    @Override
    public boolean handleBackPress() {
        return true;
    }
}
