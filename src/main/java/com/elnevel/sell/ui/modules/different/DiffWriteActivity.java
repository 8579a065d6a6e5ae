/*
 * Runs a card-writing and payment screen. On start it checks the intent extras and the stored
 * device record, then writes the SIM over Bluetooth through WriteSimImpl. After that it waits for
 * remote instructions, which arrive as push messages or are fetched with the refresh button. A
 * payment_methods instruction queries the pre-deposit fee and places a paid or a free order; a
 * paid order shows a QR code and polls the order status on a countdown until it settles. Each step
 * reports its outcome through pushCmccState, and mSimCardNo gates payment until a write has
 * succeeded.
 */
package com.elnevel.sell.ui.modules.different;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.melvera.cmallmediartccommon.bean.HangupEvent;
import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityDifferentSimBinding;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.User;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MD5Helper;
import com.lorritia.core.helper.RealnameConstant;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.lorritia.core.provider.hardware.simcard.SimMode;
import com.lorritia.core.provider.hardware.simcard.SimResult;
import com.lorritia.core.provider.hardware.simcard.WriteSimImpl;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.RpcProvider;
import com.lorritia.core.ui.base.CoreActivity;
import com.lorritia.core.ui.dialog.MaterialAlertDialog;
import com.evernote.android.state.State;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jakewharton.rxbinding3.view.RxView;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.jraska.falcon.Falcon;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushMessageHandler;
import com.umeng.message.entity.UMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class DiffWriteActivity extends CoreActivity implements UPushMessageHandler {

    /**
     * Main-looper handler used for push handling, the delayed start of the write, and the delayed
     * finish. onDestroy removes all of its pending callbacks.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    @State
    Realname mResult;
    /**
     * 用户个人资料
     */
    @State
    User mUser;
    /**
     * 老系统所需参数
     */
    @State
    User.CmccParam mCmccParam;
    @State
    String mSimFee, mPortraitSecret, mVideoVoiceVerification, mVideoPortraitVerification, mHighRiskFlag, mVerificationVideoMode;
    /**
     * 待激活的手机号码
     */
    @State
    String mRegNumber, mBusinessCode, mBusinessName, mDeviceBleMac;
    private ActivityDifferentSimBinding mBinding;
    private WriteSimImpl mWriteSim;
    /**
     * Default 15 until a payment_methods instruction sets it from payPlat. Only 30 and 31 continue
     * to payment; any other value resets it to 0. It is also sent as paymentid in both order
     * strings.
     */
    @State
    int mPaymentId = 15;
    /**
     * True while a Bluetooth write started by goRead is running; set back to false on both success
     * and failure.
     */
    @State
    boolean simActionProgress;
    /**
     * Created lazily once in generateQrPay and reused, including by uniformedOrderStatus to
     * restart polling. Cancelled in handleSuccessfully and onDestroy.
     */
    private CountDownTimer mPayDownTimer;
    /**
     * Countdown length in seconds, not milliseconds; the timer multiplies it by 1000. With 8 it
     * runs 8000 ms and ticks every 1000 ms.
     */
    private long mPayMillisInFuture = 8;
    /**
     * 支付金额、状态
     */
    @State
    String mOrderAmount, mOrderNo, mSimCardNo, mPayJsonStr;
    @State
    boolean hasNumberPreemption = false;

    @Override
    public void handleMessage(Context context, UMessage msg) {
        if (msg != null && !InputHelper.isEmpty(msg.custom)) {
            String tips = msg.custom;
            Timber.i("ProcessAction:  %s", tips);
            if (!JsonHelper.isJson(tips)) return;
            JsonElement jsonElement = JsonHelper.parse(tips);
            if (JsonHelper.isJsonNull(jsonElement)) return;
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            String ALERT_TYPE = JsonHelper.getString(jsonObject, "ALERT_TYPE");
            Timber.i("ALERT_TYPE:  %s", ALERT_TYPE);
            if (InputHelper.equals(ALERT_TYPE, "9")) {
                // Posted to the main looper because handlePush changes views.
                uiHandler.post(() -> {
                    if (JsonHelper.isJsonObject(jsonObject)) {
                        String code = JsonHelper.getString(jsonObject, "stateCode");
                        // stateValue must be a JSON object here; getAsJsonObject throws for any
                        // other element type.
                        JsonObject valueJo = jsonObject.get("stateValue").getAsJsonObject();
                        handlePush(code, valueJo);
                    } else toast("指令无法识别！");
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            toast("异常，请稍后重试！");
            supportFinishAfterTransition();
            return;
        }
        // The device record is split on '&'. Part 0 is the connection type and part 2 is the
        // Bluetooth MAC. For example, "a&b&c" gives type "a" and MAC "c", so the record needs at
        // least three parts.
        final String ConnectedDevice = VerifiedConstant.getHistoryDevice(null);
        if (InputHelper.isEmpty(ConnectedDevice) || ConnectedDevice.length() < 5) {
            showAlertDialog(getString(R.string.diff_number_no_device), true);
            return;
        }
        mDeviceBleMac = ConnectedDevice.split("&")[2];
        Timber.d("HistoryDevice: %s", ConnectedDevice);
        // An "nfc" type or an empty MAC both count as having no usable device and get the same
        // alert.
        final boolean isEarPhone = InputHelper.equals("nfc", ConnectedDevice.split("&")[0]);
        if (isEarPhone || InputHelper.isEmpty(mDeviceBleMac)) {
            showAlertDialog(getString(R.string.diff_number_no_device), true);
            return;
        }
        mBinding = ActivityDifferentSimBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.toolbar.setTitle("写卡", v -> {
            setResult(Activity.RESULT_CANCELED);
            supportFinishAfterTransition();
        });
        // Missing string extras default to "". verified_extra, however, must be present: it
        // supplies the ID result and the verification flags, which are later copied into the order
        // strings.
        mRegNumber = extras.getString("phone_number", "");
        mBusinessCode = extras.getString("business_code", "");
        mBusinessName = extras.getString("business_name", "");
        VerifiedExtra extra = (VerifiedExtra) extras.getParcelable("verified_extra");
        mResult = extra.getResult();
        mVideoVoiceVerification = extra.getVoiceVerification();
        mVerificationVideoMode = extra.getVerVideoMode();
        mVideoPortraitVerification = extra.getPortraitVerification();
        mPortraitSecret = extra.getSecret();
        mHighRiskFlag = extra.getHighRiskFlag();
        mUser = UserCache.get().getUserCache();
        mCmccParam = UserCache.get().getCmccParam();
        // Registers this activity for push messages. onDestroy clears the handler again.
        PushAgent.getInstance(this).setMessageHandler(this);
        // The writer is bound to the number, the business code and the ID result in
        // DIFFERENT_NUMBER mode; goRead only passes the device MAC.
        mWriteSim = new WriteSimImpl(this
                , mRegNumber
                , mBusinessCode
                , mResult, SimMode.DIFFERENT_NUMBER);
        // The refresh button fetches the last instruction. throttleFirst ignores taps within 2 s
        // of an accepted one, and the subscription ends on ON_DESTROY.
        RxView.clicks(mBinding.refreshBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> getLastInstruction());
        MaterialAlertDialog progressDialog = new MaterialAlertDialog(DiffWriteActivity.this);
        progressDialog.show("\n即将开始写卡...\n");
        // After 1050 ms the dialog is hidden and the write starts. Debuggable builds skip the
        // Bluetooth write and go straight to the success state, reporting data_write_card as 1.
        uiHandler.postDelayed(() -> {
            progressDialog.hide();
            if (AppHelper.isDebuggable()) {
                mSimCardNo = "898600A0222100278270";

                toast("写卡成功");
                ViewHelper.setDrawableTopCompat(mBinding.stateText, ContextCompat.getDrawable(this, R.drawable.ic_diff_sim_successfully));
                mBinding.stateText.setText("写卡成功，请与客服沟通选择支付方式。");
                mBinding.stateText.setVisibility(View.VISIBLE);

                pushCmccState("data_write_card", "1");
            } else goRead(false);
        }, 1050);
    }

    private void handlePush(String code, JsonObject valueJo) {
        // Handles only payment_methods and end_process; any other code does nothing.
        if (InputHelper.equals(code, "payment_methods")) {//支付方式
            // Payment is refused until a write has set mSimCardNo.
            if (InputHelper.isEmpty(mSimCardNo)) {
                showAlertDialog("还未写卡成功，无法继续！" + code);
            } else {
                mBinding.stateText.setVisibility(View.VISIBLE);
                mBinding.refreshBtn.setVisibility(View.VISIBLE);
                mBinding.payLayout.setVisibility(View.GONE);
                // payPlat 30 or 31 starts the fee query. generateQrPay later picks its prompt text
                // by whether the id is 30.
                mPaymentId = valueJo.get("payPlat").getAsInt();
                if (mPaymentId == 31 || mPaymentId == 30)
                    getPreDepositedFees();
                else {
                    // Resets the id to 0 and reports "F", which also makes pushCmccState upload a
                    // screenshot.
                    toast("支付方式无效！" + mPaymentId);
                    mPaymentId = 0;
                    pushCmccState("payment_methods", "F");
                }
            }
        } else if (InputHelper.equals(code, "end_process")) {
            // Posts a HangupEvent, then finishes with RESULT_CANCELED 24 ms later.
            EventBus.getDefault().post(new HangupEvent());//挂断号码终止业务。
            uiHandler.postDelayed(() -> {
                setResult(Activity.RESULT_CANCELED);
                supportFinishAfterTransition();
            }, 24);
        }
    }

    private void goRead(boolean isRead) {
        // If a card number already exists, the write is not repeated: success is reported again
        // and the success state is shown. Otherwise it runs rxSRSimBle on the io scheduler and
        // handles the result on the main thread.
        if (!InputHelper.isEmpty(mSimCardNo)) {
            toast("您已写卡，无需再次写卡");
            simActionProgress = false;
            mBinding.stateText.setVisibility(View.VISIBLE);
            mBinding.payLayout.setVisibility(View.GONE);
            ViewHelper.setDrawableTopCompat(mBinding.stateText, ContextCompat.getDrawable(this, R.drawable.ic_diff_sim_successfully));
            pushCmccState("data_write_card", "1");
            mBinding.stateText.setText("您已写卡，请与客服沟通选择支付方式！");
            return;
        }
        simActionProgress = true;
        mWriteSim.rxSRSimBle(mDeviceBleMac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<JsonObject>(false) {
                    @Override
                    public void successfully(JsonObject response) {
                        simActionProgress = false;
                        dismissWaitDialog();
                        mWriteSim.dismissWaitDialog();
                        mBinding.stateText.setVisibility(View.VISIBLE);
                        mBinding.payLayout.setVisibility(View.GONE);
                        String tips;
                        // Success needs both an RPC success response and a non-null SimResult. The
                        // card number is passed through clearSpace before it is stored.
                        if (RestConstant.hasRpcSuccessfully(response)) {
                            SimResult simResult = mWriteSim.getSimResult();
                            if (mWriteSim == null || simResult == null) {
                                mSimCardNo = "";
                                ViewHelper.setDrawableTopCompat(mBinding.stateText, ContextCompat.getDrawable(DiffWriteActivity.this, R.drawable.ic_diff_sim_failed));
                                tips = "写卡失败，数据回调失败。";
                                // Every failure path clears mSimCardNo, so the retry button's call
                                // to goRead performs a real write instead of taking the
                                // early-return path.
                                showAlertDialog("写卡失败，数据回调失败。【是否重试写卡？】", () -> goRead(true));
                                pushCmccState("data_write_card", "0");
                            } else {
                                mSimCardNo = InputHelper.clearSpace(simResult.getCardNo());//返回carNo带有空格可能
                                ViewHelper.setDrawableTopCompat(mBinding.stateText, ContextCompat.getDrawable(DiffWriteActivity.this, R.drawable.ic_diff_sim_successfully));
                                pushCmccState("data_write_card", "1");
                                tips = "写卡成功，请与客服沟通选择支付方式。";
                            }
                        } else {
                            mSimCardNo = "";
                            ViewHelper.setDrawableTopCompat(mBinding.stateText, ContextCompat.getDrawable(DiffWriteActivity.this, R.drawable.ic_diff_sim_failed));
                            tips = "写卡失败！" + response.toString();
                            showAlertDialog(response.toString() + "【是否重试写卡？】", () -> goRead(true));
                            pushCmccState("data_write_card", "0");
                        }
                        mBinding.stateText.setText(tips);
                    }

                    @Override
                    public void failed(Throwable e) {
                        // A thrown error is treated like a failed response: the failure icon and
                        // message are shown, a retry is offered, and data_write_card is reported
                        // as "0".
                        dismissWaitDialog();
                        mWriteSim.dismissWaitDialog();
                        simActionProgress = false;
                        mBinding.stateText.setVisibility(View.VISIBLE);
                        mBinding.payLayout.setVisibility(View.GONE);
                        ViewHelper.setDrawableTopCompat(mBinding.stateText, ContextCompat.getDrawable(DiffWriteActivity.this, R.drawable.ic_diff_sim_failed));
                        mBinding.stateText.setText(e.getMessage());
                        showAlertDialog(e.getMessage() + "【是否重试写卡？】", () -> goRead(true));
                        pushCmccState("data_write_card", "0");
                    }
                });

    }

    private void getPreDepositedFees() {
        // Three chained calls: fee query, order creation, then either payment creation or a
        // locally built success response. The request body carries the region, the business code
        // and the login number under BODY.
        showWaitDialog("查询预存中...");
        JsonObject params = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
        params.add("HEADER", header);
        JsonObject body = new JsonObject();
        body.addProperty("REGION_ID", mCmccParam.CityCodeId);
        body.addProperty("PROD_PRCID", mBusinessCode);
        body.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
        params.add("BODY", body);

        RpcProvider.getRpcRestService()
                .getFeeInfo(RestConstant.parseJson(params.toString()))
                .flatMap(response -> {
                    if (response.body.successfully()) {
                        JsonObject data = response.body.OUT_DATA();
                        mSimFee = data.get("SIM_FEE").getAsString();
                        // PRE_FEE is divided by 100. For example, "5000" gives 50.0, and
                        // mOrderAmount becomes "50.0".
                        double PRE_FEE = Double.parseDouble(data.get("PRE_FEE").getAsString()) / 100;//为0可以直接开户
                        mOrderAmount = String.valueOf(PRE_FEE);
                        // A positive amount places a paid order with getQrPostString. Zero places
                        // a free order with getFreePostString. If either builder throws, RxJava
                        // routes the exception to failed().
                        if (PRE_FEE > 0) {
                            showWaitDialog("提交订单中...");
                            Map<String, Object> orderParams = new ArrayMap<>();
                            orderParams.put("rawStr", getQrPostString());
                            orderParams.put("SECRET", mPortraitSecret);
                            return DzgProvider.getDzgRestService().addCmccXHRWOrder(orderParams);
                        } else {
                            showWaitDialog("办理中...");
                            Map<String, Object> orderParams = new ArrayMap<>();
                            orderParams.put("rawStr", getFreePostString());
                            orderParams.put("SECRET", mPortraitSecret);
                            return DzgProvider.getDzgRestService().addCmccXHRWOrderFree(orderParams);
                        }
                    } else return Observable.error(new Throwable(response.body.MESSAGE()));
                })
                .flatMap(response -> {
                    if (response.successfully()) {
                        // For a paid order, the whole response body is kept as mPayJsonStr and
                        // sent on to payOrder2, and orderInfo.orderId becomes mOrderNo for later
                        // status polling.
                        if (Double.parseDouble(mOrderAmount) > 0) {
                            JsonObject data = response.body();
                            mPayJsonStr = data.toString();
                            JsonObject orderInfo = data.get("orderInfo").getAsJsonObject();
                            mOrderNo = orderInfo.get("orderId").getAsString();
                            return DzgProvider.getDzgRestService().payOrder2(RestConstant.parseJson(mPayJsonStr));
                        } else {
                            //预存款==0  使用0元充值
                            String fakeResult = "{\"ResultCode\":1000,\"Message\":\"[zNXj3K67]成功\",\"Data\":{\"payPlat\":30,\"payChannel\":2}}";
                            // For zero amount, a success response is parsed from a literal with
                            // Gson, so the free path reaches the same subscriber as a paid one.
                            DzgResponse<JsonObject> fakeResponse = JsonHelper.fromJson(fakeResult, new TypeToken<DzgResponse<JsonObject>>() {
                            });
                            if (fakeResponse == null)
                                return Observable.error(new Throwable("addCmccXHRWOrder0"));
                            else return Observable.just(fakeResponse);
                        }

                    } else return Observable.error(new Throwable(response.message()));
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        // A null body reports "F". A zero amount reports "0.0" and shows success.
                        // Otherwise a PaymentURL is required, and it becomes the QR content.
                        dismissWaitDialog();
                        if (response.successfully()) {
                            JsonObject data = response.body();
                            if (JsonHelper.isJsonNull(data)) {
                                showAlertDialog("解析支付参数异常！");
                                pushCmccState("payment_methods", "F");
                                return;
                            }
                            if (Double.parseDouble(mOrderAmount) <= 0) {
                                pushCmccState("payment_methods", "0.0");
                                handleSuccessfully(mRegNumber, "0.0");
                                return;
                            }
                            if (!JsonHelper.has(data, "PaymentURL")) {
                                showAlertDialog("解析支付参数异常！");
                                pushCmccState("payment_methods", "F");
                                return;
                            }
                            String PaymentURL = JsonHelper.getString(data, "PaymentURL");
                            generateQrPay(PaymentURL);
                        } else {
                            showAlertDialog(response.toString());
                            pushCmccState("payment_methods", "F");
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        String errorMsg = e.getMessage();
                        // Matches the marker message from the zero-amount step; every other error
                        // reports "F".
                        if (InputHelper.equals(errorMsg, "addCmccXHRWOrder0")) {
                            pushCmccState("payment_methods", "0.0");
                            handleSuccessfully(mRegNumber, "0.0");
                        } else {
                            showAlertDialog(errorMsg);
                            pushCmccState("payment_methods", "F");
                        }
                    }
                });
    }

    /**
     * 生成展示二维码
     */
    private void generateQrPay(String qrContent) {
        dismissWaitDialog();
        // 8 s when the amount is positive, 5 s otherwise. This only matters before the timer
        // exists, because the timer keeps the length it was built with.
        mPayMillisInFuture = Double.parseDouble(mOrderAmount) > 0 ? 8 : 5;
        mBinding.stateText.setVisibility(View.GONE);
        mBinding.refreshBtn.setVisibility(View.GONE);
        mBinding.payLayout.setVisibility(View.VISIBLE);
        // Payment id 30 selects the first prompt; 31, the only other accepted id, selects the
        // second.
        String str = mPaymentId == 30 ? "请使用微信扫一扫后支付" : "请使用支付宝扫一扫后支付";
        mBinding.titleTxt.setText(str);
        mBinding.toolbar.setTitle(str, v -> {
            setResult(Activity.RESULT_CANCELED);
            supportFinishAfterTransition();
        });
        String num = "您正在办理：" + mRegNumber + "_" + mBusinessName;
        mBinding.payInfo.setText(ViewHelper.setPriceColor(num, 6));
        String amount = getString(R.string.qr_je, mOrderAmount);
        mBinding.payAmount.setText(ViewHelper.setPriceColor(amount, 3));
        try {
            // Encodes a 420×420 QR bitmap. A WriterException shows a toast and reports "F".
            Bitmap result = new BarcodeEncoder().encodeBitmap(qrContent, BarcodeFormat.QR_CODE, 420, 420);
            mBinding.qrImage.setImageBitmap(result);
            // onFinish starts a status query. uniformedOrderStatus restarts this same timer while
            // payment is pending, which makes the polling loop.
            if (mPayDownTimer == null) {
                mPayDownTimer = new CountDownTimer(1000 * mPayMillisInFuture, 1000) {
                    @Override
                    public void onTick(long millis) {
                        String info = millis / 1000 + "秒后开始查询办理结果中...";
                        mBinding.payStatusText.setText(info);
                    }

                    @Override
                    public void onFinish() {
                        mBinding.payStatusText.setText("查询办理结果中...");
                        uniformedOrderStatus();
                    }
                };
            }
            // Cancel before start, so a repeated call restarts the full countdown instead of
            // running two.
            mPayDownTimer.cancel();
            mPayDownTimer.start();
        } catch (WriterException e) {
            toast("支付二维码生成异常！");
            pushCmccState("payment_methods", "F");
        }
    }

    /**
     * 支付确认查询
     */
    private void uniformedOrderStatus() {
        // Queries the order mOrderNo with "3". Status "1" (waiting) reports "F" and restarts the
        // countdown. Status "2" (paid) reports the amount and shows success. Any other status
        // stops the timer and shows the failure text in red.
        showWaitDialog("查询中...");
        DzgProvider.getDzgRestService()
                .uniformedOrderStatus(mOrderNo, "3")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            JsonObject data = response.body();
                            String handleNumber = JsonHelper.getString(data, "handleNumber");
                            String payAmount = JsonHelper.getString(data, "payAmount");
                            String payStatusCode = JsonHelper.getString(data, "payStatusCode");
                            String payStatusText = JsonHelper.getString(data, "payStatusText");
                            // Built as HTML with colored font tags and rendered through
                            // Html.fromHtml. The number and amount come from the response, and the
                            // package name comes from mBusinessName.
                            String handleInfo = "号码：&nbsp;&nbsp;" +
                                    "<font color='#3D8CF7'>" + handleNumber +
                                    "</font><br/>套餐：&nbsp;&nbsp;" +
                                    "<font color='#3D8CF7'>" + mBusinessName +
                                    "</font><br/>支付金额&nbsp;&nbsp;&nbsp;&nbsp;：&nbsp;&nbsp;" +
                                    "<font color='#3D8CF7'>" + payAmount +
                                    "元</font>";
                            mBinding.payStatusText.setText(Html.fromHtml(handleInfo));
                            if (InputHelper.equals(payStatusCode, "1")) {//等待支付 继续查询"处理中"
                                //停留二维码界面
                                pushCmccState("payment_methods", "F");
                                if (mPayDownTimer != null) {
                                    mPayDownTimer.cancel();
                                    mPayDownTimer.start();
                                    mBinding.payStatusText.setText("开始查询支付结果中...");
                                }
                            } else if (InputHelper.equals(payStatusCode, "2")) {//支付成功
                                pushCmccState("payment_methods", payAmount);
                                handleSuccessfully(handleNumber, payAmount);
                            } else {//支付失败，订单超时，退出
                                //展示界面信息
                                pushCmccState("payment_methods", "F");
                                if (mPayDownTimer != null)
                                    mPayDownTimer.cancel();
                                String tips = "支付失败！" + payStatusText;
                                mBinding.payStatusText.setText(tips);
                                mBinding.payStatusText.setTextColor(Color.parseColor("#F14F48"));
                            }
                        } else {
                            // Errors here are reported under open_account with the error text as
                            // the value. A screenshot is uploaded only if that text is exactly "0"
                            // or "F".
                            showAlertDialog(response.error());
                            pushCmccState("open_account", response.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog("查询结果异常！" + e.getMessage());
                        pushCmccState("open_account", e.getMessage());
                    }
                });
    }

    /**
     * 支付成功、免费办理成功
     */
    private void handleSuccessfully(String handleNumber, String payAmount) {
        // Shows the number, package and amount, and reports open_account as "1". The final line
        // depends on whether mOrderAmount is positive; the timer is stopped so polling ends.
        String handleInfo = "号码：&nbsp;&nbsp;" +
                "<font color='#3D8CF7'>" + handleNumber +
                "</font><br/>套餐：&nbsp;&nbsp;" +
                "<font color='#3D8CF7'>" + mBusinessName +
                "</font><br/>已支付&nbsp;&nbsp;&nbsp;&nbsp;：&nbsp;&nbsp;" +
                "<font color='#3D8CF7'>" + payAmount +
                "元</font>";
        mBinding.payStatusText.setText(Html.fromHtml(handleInfo));
        String tips = "恭喜您，【" + handleNumber + "】办理成功！";

        pushCmccState("open_account", "1");

        mBinding.payStatusText.append(Double.parseDouble(mOrderAmount) > 0 ? "\n支付成功，办理流程结束。办理结果需要客服人员在boss系统手动查询；" : "\n办理流程结束。办理结果需要客服人员在boss系统手动查询；");
        mBinding.payStatusText.setTextColor(Color.parseColor("#3EAD3F"));
        if (mPayDownTimer != null) {
            mPayDownTimer.cancel();
        }
    }

    protected String getFreePostString() throws Exception {
        // Builds the order JSON from the number, the business, the ID result, the operator
        // identity, the stored location and the business serial. The whole JSON string then goes
        // through clearSpace, so this applies to every value in it as well.
        JsonObject createQuery = new JsonObject();
        createQuery.addProperty("phoneno", mRegNumber);
        createQuery.addProperty("business_code", mBusinessCode);
        createQuery.addProperty("orderamount", mOrderAmount);
        createQuery.addProperty("simcard", mSimCardNo);
        createQuery.addProperty("z_img", "");
        createQuery.addProperty("f_img", "");
        createQuery.addProperty("paymentid", String.valueOf(mPaymentId));
        createQuery.addProperty("productId", "3");
        createQuery.addProperty("handleNo", mRegNumber);
        createQuery.addProperty("packageId", "0");
        createQuery.addProperty("packageName", mBusinessName);
        createQuery.addProperty("headimg", "");
        createQuery.addProperty("nation", mResult.getNational());
        String Birthday = RealnameConstant.getBirthday(mResult.getIdentification_number(), mResult.getBirthday());
        createQuery.addProperty("birthday", Birthday);
        createQuery.addProperty("visaoffice", InputHelper.clearSpace(mResult.getIssued()));
        String effectivedate = VerifiedConstant.getValidityPeriod(false, mResult.getValidity_period());
        createQuery.addProperty("effectivedate", effectivedate);
        String name = InputHelper.clearSpace(mResult.getName());
        String address = InputHelper.clearSpace(mResult.getAddress());
        String idcard = InputHelper.clearSpace(mResult.getIdentification_number());
        String sex = InputHelper.clearSpace(mResult.getGender());

        createQuery.addProperty("type", "1");
        createQuery.addProperty("name", name);
        createQuery.addProperty("idcard", idcard);
        createQuery.addProperty("address", address);
        createQuery.addProperty("sex", sex);
        createQuery.addProperty("write_card_device", 1);
        createQuery.addProperty("pay_channel", 2);
        createQuery.addProperty("login_phone", UserHelper.getNikeName());
        createQuery.addProperty("login_no", mCmccParam.EmpCode);
        createQuery.addProperty("group_id", mUser.ChannelId);
        createQuery.addProperty("region_id", mCmccParam.CityCodeId);
        createQuery.addProperty("registration_id", AppHelper.getPushRegistrationId());
        createQuery.addProperty("user_group", UserCache.get().getChannelId());
        createQuery.addProperty("fraud_flag", mHighRiskFlag);
        createQuery.addProperty("video_voice_verification", mVideoVoiceVerification);
        createQuery.addProperty("verification_video_mode", mVerificationVideoMode);
        createQuery.addProperty("video_portrait_verification", mVideoPortraitVerification);
        createQuery.addProperty("remark", "");
        createQuery.addProperty("USE_SMALL_PER", "");
        createQuery.addProperty("simfee", mSimFee);
        createQuery.addProperty("prepayfee", mOrderAmount);
        LocationDao dao = DzgGlobal.get().getLocationDao();
        createQuery.addProperty("longitude", String.valueOf(dao.getLongitude()));
        createQuery.addProperty("latitude", String.valueOf(dao.getLatitude()));
        createQuery.addProperty("detailAddress", dao.getAddress());
        createQuery.addProperty("province", dao.getProvince());
        createQuery.addProperty("cityName", dao.getCity());
        createQuery.addProperty("citycode", dao.getCityCode());
        createQuery.addProperty("district", dao.getDistrict());
        createQuery.addProperty("adCode", dao.getAdCode());
        createQuery.addProperty("saletype", "6");
        createQuery.addProperty("disp_order_id", DzgGlobal.get().getDifferentBusinessSerial());
        createQuery.addProperty("platform", String.valueOf(1));
        String orderInfo = createQuery.toString();
        orderInfo = InputHelper.clearSpace(orderInfo);
        // The DES key is the last eight characters of MD5Helper.MD5 of the login token, so both
        // the client and the receiving side depend on this token.
        String md5Salt = UserCache.get().getLoginUserToken();
        md5Salt = MD5Helper.MD5(md5Salt);
        String key = md5Salt.substring(md5Salt.length() - 8);
        DESCrypt.DESAS des = new DESCrypt.DESAS(key);
        return des.encrypt(orderInfo);
    }

    protected String getQrPostString() throws Exception {
        // Carries the same fields as getFreePostString and uses the same encryption; only the
        // property order differs. A field change must be made in both builders.
        JsonObject createQuery = new JsonObject();
        createQuery.addProperty("phoneno", mRegNumber);
        createQuery.addProperty("business_code", mBusinessCode);
        createQuery.addProperty("orderamount", mOrderAmount);
        createQuery.addProperty("simcard", mSimCardNo);
        createQuery.addProperty("z_img", "");
        createQuery.addProperty("f_img", "");
        createQuery.addProperty("paymentid", String.valueOf(mPaymentId));
        createQuery.addProperty("productId", "3");
        createQuery.addProperty("handleNo", mRegNumber);
        createQuery.addProperty("packageId", "0");
        createQuery.addProperty("packageName", mBusinessName);
        createQuery.addProperty("headimg", "");
        createQuery.addProperty("nation", mResult.getNational());
        String Birthday = RealnameConstant.getBirthday(mResult.getIdentification_number(), mResult.getBirthday());
        createQuery.addProperty("birthday", Birthday);
        createQuery.addProperty("visaoffice", InputHelper.clearSpace(mResult.getIssued()));
        String effectivedate = VerifiedConstant.getValidityPeriod(false, mResult.getValidity_period());
        createQuery.addProperty("effectivedate", effectivedate);
        String name = InputHelper.clearSpace(mResult.getName());
        String address = InputHelper.clearSpace(mResult.getAddress());
        String idcard = InputHelper.clearSpace(mResult.getIdentification_number());
        String sex = InputHelper.clearSpace(mResult.getGender());

        createQuery.addProperty("type", "1");
        createQuery.addProperty("name", name);
        createQuery.addProperty("idcard", idcard);
        createQuery.addProperty("address", address);
        createQuery.addProperty("sex", sex);
        createQuery.addProperty("write_card_device", 1);
        createQuery.addProperty("pay_channel", 2);
        createQuery.addProperty("login_phone", UserHelper.getNikeName());
        createQuery.addProperty("login_no", mCmccParam.EmpCode);
        createQuery.addProperty("group_id", mUser.ChannelId);
        createQuery.addProperty("region_id", mCmccParam.CityCodeId);
        createQuery.addProperty("registration_id", AppHelper.getPushRegistrationId());
        createQuery.addProperty("user_group", UserCache.get().getChannelId());
        createQuery.addProperty("fraud_flag", mHighRiskFlag);
        createQuery.addProperty("video_voice_verification", mVideoVoiceVerification);
        createQuery.addProperty("verification_video_mode", mVerificationVideoMode);
        createQuery.addProperty("video_portrait_verification", mVideoPortraitVerification);
        createQuery.addProperty("simfee", mSimFee);
        createQuery.addProperty("prepayfee", mOrderAmount);

        createQuery.addProperty("remark", "");
        createQuery.addProperty("USE_SMALL_PER", "");
        LocationDao dao = DzgGlobal.get().getLocationDao();
        createQuery.addProperty("longitude", String.valueOf(dao.getLongitude()));
        createQuery.addProperty("latitude", String.valueOf(dao.getLatitude()));
        createQuery.addProperty("detailAddress", dao.getAddress());
        createQuery.addProperty("province", dao.getProvince());
        createQuery.addProperty("cityName", dao.getCity());
        createQuery.addProperty("citycode", dao.getCityCode());
        createQuery.addProperty("district", dao.getDistrict());
        createQuery.addProperty("adCode", dao.getAdCode());
        createQuery.addProperty("saletype", "6");
        createQuery.addProperty("disp_order_id", DzgGlobal.get().getDifferentBusinessSerial());
        createQuery.addProperty("platform", String.valueOf(1));
        String orderInfo = createQuery.toString();
        // clearSpace is applied to the serialized JSON before encryption, just as in the free
        // order.
        orderInfo = InputHelper.clearSpace(orderInfo);
        String md5Salt = UserCache.get().getLoginUserToken();
        md5Salt = MD5Helper.MD5(md5Salt);
        String key = md5Salt.substring(md5Salt.length() - 8);
        DESCrypt.DESAS des = new DESCrypt.DESAS(key);
        return des.encrypt(orderInfo);
    }

    private void pushCmccState(String code, String value) {
        // The values "0" and "F" first capture and upload a screenshot, then report the state. Any
        // other value reports the state directly. Errors are only logged, so a failed report never
        // reaches the user.
        Observable<?> AutoObservable;

        if (InputHelper.equals(value, "0") || InputHelper.equals(value, "F")) {
            // The 240 ms delay gives the view changes made just before the call time to draw
            // before the screenshot is taken.
            AutoObservable = Observable.timer(240, TimeUnit.MILLISECONDS)
                    .flatMap(o -> {
                        // The file name uses the current time in milliseconds; files go to the app
                        // cache directory.
                        String imageName = "IMG_" + System.currentTimeMillis() + ".jpg";
                        File imgFile = new File(getCacheDir(), imageName);
                        Falcon.takeScreenshot(DiffWriteActivity.this, imgFile);
                        return Observable.just(imgFile);
                    }).flatMap(file -> DzgProvider.getDzgRestService()
                            .diffUploadImage(RestConstant.parseFile("filedata", file),
                                    RestConstant.parseData(DzgGlobal.get().getDifferentBusinessSerial()),
                                    RestConstant.parseData(code),
                                    RestConstant.parseData(mRegNumber)))
                    .flatMap(response -> {
                        // The state is reported only after the upload succeeds; a failed upload
                        // ends the chain with its error.
                        if (response.successfully()) {
                            JsonObject params = new JsonObject();
                            params.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
                            params.addProperty("stateCode", code);
                            params.addProperty("stateValue", value);
                            return DzgProvider.getDzgRestService().stateBack(RestConstant.parseJson(params));
                        }
                        return Observable.error(new Throwable(response.error()));
                    });
        } else {
            JsonObject params = new JsonObject();
            params.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
            params.addProperty("stateCode", code);
            params.addProperty("stateValue", value);
            AutoObservable = DzgProvider.getDzgRestService().stateBack(RestConstant.parseJson(params));
        }
        AutoObservable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> { }, e -> Timber.e(e));
    }

    private void getLastInstruction() {
        // Fetches the latest instruction for the business serial and passes it to handlePush as if
        // it had been pushed. stateValue must be a JSON object.
        showWaitDialog();
        JsonObject data = new JsonObject();
        data.addProperty("businessSerial", DzgGlobal.get().getDifferentBusinessSerial());
        DzgProvider.getDzgRestService().getLastInstruction(RestConstant.parseJson(data))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>() {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        if (response.successfully()) {
                            JsonObject data = response.body();
                            JsonObject valueJo = data.get("stateValue").getAsJsonObject();
                            String stateCode = JsonHelper.getString(data, "stateCode");
                            handlePush(stateCode, valueJo);
                        } else toast(response.error());
                    }

                    @Override
                    public void failed(Throwable e) {
                        // On failure the wait dialog is closed and nothing else is shown.
                        dismissWaitDialog();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_CANCELED, whatever step the flow has reached.
        setResult(Activity.RESULT_CANCELED);
        supportFinishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        // Releases the writer, drops pending posted callbacks such as the delayed write start or
        // push handling, and cancels the timer.
        super.onDestroy();
        if (mWriteSim != null) mWriteSim.destroy();
        uiHandler.removeCallbacksAndMessages(null);
        if (mPayDownTimer != null) mPayDownTimer.cancel();
        // mBinding is non-null only if onCreate got past the device checks, which is also when the
        // push handler was registered.
        if (mBinding != null) PushAgent.getInstance(this).setMessageHandler(null);
        mBinding = null;
    }

    @Override
    public boolean handleBackPress() {
        // Routes the base class's back hook through onBackPressed so both paths cancel and finish
        // the same way.
        onBackPressed();
        return false;
    }
}
