/*
 * Runs a SIM card change for one phone number: the number is confirmed by an SMS code, checked
 * remotely, and then a blank card is read and written through LannevexUtils, with each step
 * reported back through a chain of JSON requests. A successful verification enables the card
 * button and locks the phone field, so mChangPhoneNum stays the verified number for every later
 * step. The card button runs sChkWapFlag, then sQrySimDetInfo in onCheckIS4G, which creates
 * LannevexUtils. The reader reports each step through the WeakHandler into handleMessage, whose
 * result codes move the flow on to onReadSimSuccess or onWriteSimSuccess. onReadSimSuccess stores
 * the card serial and the SIM data from sApplyDynData in fields and asks for a device before the
 * write, and onWriteSimSuccess reuses those fields for the status report, blank-card query,
 * upload, card change and order update.
 */
package com.elnevel.sell.ui.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.ChkWapFlag;
import com.elnevel.sell.data.model.Lannevex;
import com.elnevel.sell.data.model.QrySimDet;
import com.elnevel.sell.data.model.Response;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.ChangeCardDelegate;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.LannevexUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.RandomUtils;
import com.elnevel.sell.util.TimerUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.WeakHandler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import timber.log.Timber;

/**
 * Implements Handler.Callback so that the WeakHandler built in bindEvenListener can route
 * LannevexUtils results to handleMessage on this activity. The class keeps the state of one card
 * change in fields: the verified phone number, the card serial read from the blank card, and the
 * SIM values from sApplyDynData. Later steps read these fields, so the steps must run in the order
 * the callbacks chain them. Views are bound with ButterKnife against the delegate's root view, not
 * the activity's content view.
 */
public class ChangingCardActivity extends BaseFrameActivity<ChangeCardDelegate> implements Handler.Callback {
    @BindView(R.id.edit_code) EditText mEditCode;
    @BindView(R.id.edit_phone) EditText mEditPhone;

    @BindView(R.id.code_btn) AppCompatButton mCodeBtn;
    @BindView(R.id.verify_btn) AppCompatButton mVerifyBtn;
    @BindView(R.id.card_btn) AppCompatButton mCardBtn;

    /**
     * Read once in bindEvenListener. Its employee code, city code id and city channel id go into
     * almost every request body below, so no button may run before bindEvenListener has set it.
     */
    private User.CmccParamBean mCmccParam;
    private DataManager mDataManager;
    /**
     * Re-read from the phone field on each button press. After onVerifySmsCode succeeds the field
     * is disabled, so later reads return the verified number. The card-change requests, the reader
     * calls and the final order all take the number from here.
     */
    private String mChangPhoneNum = "";

    /**
     * Created fresh in onCheckIS4G. handleMessage case 10011 and the device-choice callback in
     * onReadSimSuccess call it, so both depend on onCheckIS4G having run first in the same card
     * change.
     */
    private LannevexUtils mEastUtils;
    private WeakHandler mWeakHandler;
    /**
     * Card serial taken from the read result in onReadSimSuccess. It feeds BC_TYPE, CARD_SERIAL
     * and CARD_ID, the write-status feedback, the blank-card query and the final order.
     * onWriteSimSuccess refuses to continue when it is empty.
     */
    private String mBlackCardsn;
    /**
     * These SIM values are filled from OUT_DATA of the sApplyDynData reply inside the flatMap in
     * onReadSimSuccess. onWriteSimSuccess later sends them in sUpdateDynData (IMSI), sUpWriteCard
     * and sKtChgCard (ICCID as NEW_SIM).
     */
    private String mICCID;
    private String mIMSI;
    private String mSMSP;
    private String mPIN1;
    private String mPIN2;
    private String mPUK1;
    private String mPUK2;
    /**
     * Holds ENCRYPT_SIM_DATA from the sApplyDynData reply with its first 62 characters dropped. It
     * is passed unchanged to requestWriteSimCard once the chosen device passes sChkWriteCard.
     */
    private String mEncryptSIMData;

    /**
     * StatService page tracking is paired here and in onPause, so each resume is matched by a
     * pause for the same page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        setToolbar("换卡");
        ButterKnife.bind(this, viewDelegate.getRootView());
        mCmccParam = UserUtils.getCmccParam();
        mDataManager = new DataManager();
        mWeakHandler = new WeakHandler(this);

        mCardBtn.setEnabled(false);
        mCardBtn.setBackgroundResource(R.drawable.corners_btn_gray_identi);
    }

    /**
     * Handles three buttons that form one sequence: send an SMS code, verify it, then start the
     * card change. Each case re-reads the phone field before doing anything else.
     */
    @OnClick({R.id.code_btn, R.id.verify_btn, R.id.card_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_btn:
                // An empty number and a number that fails matchesPhone both end here. The keyboard
                // is hidden, a snackbar is shown under the phone field, focus returns to that
                // field, and no request is sent.
                mChangPhoneNum = mEditPhone.getText().toString().trim();
                if (!DzgUtils.isNotNullOrEmpty(mChangPhoneNum) || !DzgUtils.matchesPhone(mChangPhoneNum)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditPhone.getWindowToken(), 0);
                    showSnackbar(mEditPhone, "请输入正确的中国移动号码");
                    mEditPhone.requestFocus();
                    return;
                }
                onSendSmsCode(mChangPhoneNum);
                break;
            case R.id.verify_btn:
                // The phone number is validated before the code. An empty or badly formed number
                // is reported first, even when the code field is also empty.
                String code = mEditCode.getText().toString().trim();
                mChangPhoneNum = mEditPhone.getText().toString().trim();
                if (!DzgUtils.isNotNullOrEmpty(mChangPhoneNum) || !DzgUtils.matchesPhone(mChangPhoneNum)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditPhone.getWindowToken(), 0);
                    showSnackbar(mEditPhone, "请输入正确的中国移动号码");
                    mEditPhone.requestFocus();
                    return;
                }

                // The code is only checked for being non-empty. Its length and content are left to
                // the server in onVerifySmsCode.
                if (!DzgUtils.isNotNullOrEmpty(code)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditPhone.getWindowToken(), 0);
                    showSnackbar(mEditCode, "请输入正确的验证码");
                    mEditCode.requestFocus();
                    return;
                }
                // The keyboard is closed through the pressed button's window token before the
                // request, unlike the error branches above, which use the phone field's token.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                onVerifySmsCode(code, mChangPhoneNum);
                break;
            case R.id.card_btn:
                // Unlike the other two cases, an empty number and a badly formed number get
                // different messages here. After verification the field is disabled, so this read
                // returns the verified number.
                mChangPhoneNum = mEditPhone.getText().toString().trim();
                if (!DzgUtils.isNotNullOrEmpty(mChangPhoneNum)) {
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(mEditPhone.getWindowToken(), 0);
                    showSnackbar(mEditPhone, "请输入正确的手机号");
                    mEditPhone.requestFocus();
                } else {
                    if (!DzgUtils.matchesPhone(mChangPhoneNum)) {
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(mEditPhone.getWindowToken(), 0);
                        showSnackbar(mEditPhone, "请输入正确的中国移动号码");
                        mEditPhone.requestFocus();
                        return;
                    } else {
                        //1:判断4G号码
                        showWaitDialog();
                        // The body has the shape {"BODY":{"PHONE_NO":<number>,"LOGIN_NO":<employee
                        // code>}}. Every request in this class wraps its data in a BODY object in
                        // the same way.
                        JsonObject json = new JsonObject();
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("PHONE_NO", mChangPhoneNum);
                        jsonObject.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
                        json.add("BODY", jsonObject);
                        String jsonStr = json.toString();
                        // bindUntilEvent(DESTROY) ties this request to the activity, so its
                        // callbacks are dropped once the activity is destroyed and do not touch
                        // released views.
                        mDataManager.sChkWapFlag(jsonStr)
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new SubscriberCallBack<ChkWapFlag>() {
                                    @Override
                                    public void onCompleted() {
                                        dismissWaitDialog();
                                    }

                                    @Override
                                    public void onSuccess(ChkWapFlag chkWapFlag) {
                                        // Continues only when RETURN_CODE is 0 and USIMFLAG is
                                        // exactly "N". Any other flag value, including null, shows
                                        // the WAP unlimited-plan refusal. A non-zero code shows
                                        // RETURN_MSG. SIMNO from the same OUT_DATA is passed on to
                                        // onCheckIS4G.
                                        ChkWapFlag.ROOTBean root = chkWapFlag.getROOT();
                                        int code = root.getRETURN_CODE();
                                        if (code == 0) {
                                            ChkWapFlag.ROOTBean.OUTDATABean out = root.getOUT_DATA();
                                            if (TextUtils.equals(out.getUSIMFLAG(), "N")) {
                                                onCheckIS4G(out.getSIMNO());
                                            } else {
                                                showSnackbar(mCardBtn, "wap不限流量套餐不能办理换卡！");
                                            }

                                        } else {
                                            showSnackbar(mCardBtn, root.getRETURN_MSG());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        dismissWaitDialog();
                                        Timber.e(t);
                                    }
                                });

                    }
                }
                break;
        }
    }

    /**
     * Second remote check before any card work. It queries SIM details for the number's current
     * SIM, and on RETURN_CODE 0 hands control to the card reader. From that point the flow
     * continues only through handleMessage.
     */
    private void onCheckIS4G(String simNo) {
        showWaitDialog();
        JsonObject json = new JsonObject();
        JsonObject body = new JsonObject();
        // The body nests one level deeper than sChkWapFlag:
        // {"BODY":{"PHONE_NO":<number>,"REQUEST_INFO":{"SIM_NO","LOGIN_NO","REGION_CODE"}}}.
        // REGION_CODE comes from the city code id.
        JsonObject request = new JsonObject();
        request.addProperty("SIM_NO", simNo);
        request.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
        request.addProperty("REGION_CODE", mCmccParam.getCityCodeId());
        body.addProperty("PHONE_NO", mChangPhoneNum);
        body.add("REQUEST_INFO", request);
        json.add("BODY", body);
        mDataManager.sQrySimDetInfo(json.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<QrySimDet>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(QrySimDet qrySimDet) {
                        QrySimDet.ROOTBean root = qrySimDet.getROOT();
                        int code = root.getRETURN_CODE();
                        if (code == 0) {
                            showWaitDialog();
                            // A new LannevexUtils is made for each check, bound to the
                            // WeakHandler, and its results arrive in handleMessage. The wait
                            // dialog is shown again so the reader steps run under it.
                            // handleMessage dismisses it on the failure codes.
                            mEastUtils = new LannevexUtils(ChangingCardActivity.this, mWeakHandler);
                            // requestConfigReader starts the reader sequence. The next step,
                            // reading the blank card, only happens when the handler later receives
                            // result code 10011.
                            mEastUtils.requestConfigReader(mChangPhoneNum);
                        } else {
                            // A non-zero RETURN_CODE stops the flow here with the server's
                            // RETURN_MSG, and no LannevexUtils is created.
                            showErrorDialog(root.getRETURN_MSG());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        Timber.e(t);
                    }
                });
    }

    // 校验验证码
    private void onVerifySmsCode(@NonNull String code, @NonNull String phone) {
        // Sends the same smsType value, 9, that onSendSmsCode uses, together with the entered code
        // and the number being verified.
        showWaitDialog();
        Map<String, Object> params = new android.support.v4.util.ArrayMap<>();
        params.put("phoneNumber", phone);
        params.put("smsType", 9);
        params.put("smsCode", code);
        mDataManager.onVerifySignCode(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        dismissWaitDialog();
                        // Only a successful verification enables the card button. onCompleted is
                        // empty here, so this callback and onFailure close the wait dialog
                        // themselves. The phone field is then held on the verified number, so the
                        // card change runs only for the number whose code was checked.
                        if (response.isSuccess()) {
                            showSnackbar(mVerifyBtn, "验证成功");
                            mEditPhone.setText(phone);
                            mEditPhone.setEnabled(false);
                            mCardBtn.setEnabled(true);
                            mCardBtn.setBackgroundResource(R.drawable.corners_btn_red_identi);
                        } else showSnackbar(mVerifyBtn, response.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    // 发送手机验证码
    private void onSendSmsCode(@NonNull String phone) {
        // The countdown starts only when the send reply's code is 1000. Any other code shows the
        // server message and leaves the button usable for another try.
        showWaitDialog();
        Map<String, Object> params = new android.support.v4.util.ArrayMap<>();
        params.put("smsType", 9);
        params.put("phoneNumber", phone);
        mDataManager.onSendSmsCode(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response.getCode() != 1000) {
                            showToast(response.getMessage());
                        } else {
                            showToast("发送验证码成功");
                            // Ticks down from 60. doOnSubscribe disables the button before the
                            // first tick, each tick writes the remaining count into the retry
                            // text, and completion or failure re-enables it. For example, a tick
                            // carrying 42 shows verification_code_retry formatted with 42.
                            TimerUtils.onCountDown(60)
                                    .doOnSubscribe(new Consumer<Subscription>() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Subscription subscription) throws Exception {
                                            mCodeBtn.setText(getString(R.string.get_verify_code));
                                            mCodeBtn.setEnabled(false);
                                        }
                                    })
                                    .subscribe(new SubscriberCallBack<Integer>() {
                                        @Override
                                        public void onCompleted() {
                                            mCodeBtn.setText(getString(R.string.get_verify_code));
                                            mCodeBtn.setEnabled(true);
                                        }

                                        @Override
                                        public void onSuccess(Integer integer) {
                                            // The integer emitted by TimerUtils.onCountDown is
                                            // shown as-is, so the label follows whatever values
                                            // the timer emits.
                                            mCodeBtn.setText(String.format(getString(R.string.verification_code_retry), integer));
                                            mCodeBtn.setEnabled(false);
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            mCodeBtn.setEnabled(true);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Tells BaseFrameActivity which delegate class supplies the layout that bindEvenListener later
     * binds against.
     */
    @Override
    protected Class<ChangeCardDelegate> getDelegateClass() {
        return ChangeCardDelegate.class;
    }

    /**
     * The WeakHandler delivers results from LannevexUtils here. arg1 holds the result code and
     * obj is cast to String as the message text.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // obj is read as text before the switch, so every case, including a read or write result,
        // receives the same cast string.
        String msgStr = (String) msg.obj;
        // msg.arg1 为 LannevexUtils 回传的结果码
        switch (msg.arg1) {
            // 10011 leads straight to reading the blank card with the same phone number. The wait
            // dialog shown in onCheckIS4G stays up through this step.
            case 10011:
                mEastUtils.requestReadSIMCard(mChangPhoneNum);
                break;
            // 10012 closes the wait dialog. A message containing the USB-permission phrase only
            // gets a snackbar, and any other text is shown in a blocking dialog titled as a USB
            // permission error.
            case 10012:
                dismissWaitDialog();
                if (msgStr.contains("需要授权USB权限")) {
                    showSnackbar(mCardBtn, msgStr);
                } else {
                    onShowReadEx("USB权限异常", msgStr);
                }
                break;
            // 10013 carries the write result JSON. onWriteSimSuccess checks it and starts the
            // reporting chain.
            case 10013:
                onWriteSimSuccess(msgStr);
                break;
            // 10014 and 10016 end the flow with a blocking dialog after closing the wait dialog.
            // No request is sent for either code.
            case 10014:
                dismissWaitDialog();
                onShowReadEx("写卡异常", msgStr);
                break;
            // 10015 carries the read result JSON of the blank card. onReadSimSuccess parses it and
            // starts the data request chain.
            case 10015:
                onReadSimSuccess(msgStr);
                break;
            case 10016:
                dismissWaitDialog();
                onShowReadEx("读卡异常", msgStr);
                break;
        }
        // Returns true for every arg1, including codes that match no case, which are otherwise
        // ignored.
        return true;
    }

    /**
     * msg is the JSON read result from LannevexUtils. The snackbar shows it before parsing.
     */
    private void onReadSimSuccess(String msg) {
        // A new wait dialog covers the whole chain that follows. The error consumer, the chain's
        // final subscriber and the else branch below each close it again.
        showSnackbar(mCardBtn, "开始读卡：" + msg);
        showWaitDialog();
        Gson gson = new Gson();
        Lannevex east = gson.fromJson(msg, Lannevex.class);
        // Only RETURN_CODE 0 continues. Any other value closes the wait dialog and shows a read
        // error without contacting the server.
        if (east.getRETURN_CODE() == 0) {
            // The serial is stored before any request because BC_TYPE in the flatMap and every
            // later step read it from the field.
            mBlackCardsn = east.getBLACK_CARDSN();
            JsonObject json = new JsonObject();
            JsonObject bodyData = new JsonObject();
            // LOGIN_ACCEPT and the BAT_ID values below come from RandomUtils, so each request
            // carries a newly generated number.
            bodyData.addProperty("LOGIN_ACCEPT", String.valueOf(RandomUtils.createLoginAccept()));
            bodyData.addProperty("PHONE_NO", mChangPhoneNum);
            bodyData.addProperty("CARD_SN", mBlackCardsn);
            bodyData.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
            json.add("BODY", bodyData);
            // 写卡前先调sApplyDynData接口
            mDataManager.sApplyDynData(json.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<JsonObject>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                            Timber.d("=================doOnNext");
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<JsonObject, Flowable<JsonObject>>() {
                        @Override
                        public Flowable<JsonObject> apply(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                            Flowable<JsonObject> flowable;
                            // A non-zero RETURN_CODE becomes Flowable.error with the server's
                            // RETURN_MSG, so the chain skips sQryBcSimType and the error consumer
                            // shows that text.
                            JsonObject jsonRoot = jsonObject.getAsJsonObject("ROOT");
                            int code = jsonRoot.get("RETURN_CODE").getAsInt();
                            if (code == 0) {
                                JsonObject out = jsonRoot.getAsJsonObject("OUT_DATA");
                                // These fields are written on the io thread here and read later on
                                // the main thread in onWriteSimSuccess, after the card write has
                                // come back through handleMessage.
                                mICCID = out.get("ICCID").getAsString();
                                mIMSI = out.get("IMSI").getAsString();
                                mSMSP = out.get("SMSP").getAsString();
                                mPIN1 = out.get("PIN1").getAsString();
                                mPIN2 = out.get("PIN2").getAsString();
                                mPUK1 = out.get("PUK1").getAsString();
                                mPUK2 = out.get("PUK2").getAsString();
                                // substring(62) keeps everything from index 62 onward. A value of
                                // exactly 62 characters yields an empty string, and a shorter one
                                // throws StringIndexOutOfBoundsException, which ends the chain in
                                // the error consumer.
                                mEncryptSIMData = out.get("ENCRYPT_SIM_DATA").getAsString().substring(62);

                                JsonObject body = new JsonObject();
                                JsonObject bodyData = new JsonObject();
                                bodyData.addProperty("REQUEST_METHOD", "");
                                bodyData.addProperty("BAT_ID", String.valueOf(RandomUtils.createSerialNumber()));
                                bodyData.addProperty("SEND_TIME", "");
                                JsonObject request = new JsonObject();
                                request.addProperty("REGION_CODE", mCmccParam.getCityCodeId());
                                request.addProperty("NET_TYPE", "");
                                // BC_TYPE is "B00000" followed by the serial's characters at
                                // indexes 6 and 7. For example, a serial "XXXXXXAB12" gives
                                // "B00000AB". A serial shorter than 8 characters throws inside the
                                // flatMap.
                                request.addProperty("BC_TYPE", "B00000" + mBlackCardsn.substring(6, 8));
                                bodyData.add("REQUEST_INFO", request);
                                body.add("BODY", bodyData);
                                // 查询可用设备
                                flowable = mDataManager.sQryBcSimType(body.toString());
                            } else {
                                String msg = jsonRoot.get("RETURN_MSG").getAsString();
                                flowable = Flowable.error(new Throwable(msg));
                            }
                            return flowable;

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JsonObject>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull JsonObject json) throws Exception {
                            // The wait dialog closes before the reply is checked, so every branch
                            // below starts without it. The branches for the device choice and for
                            // a failing reply each handle their own dialog.
                            dismissWaitDialog();
                            if (json != null && !json.isJsonNull()) {
                                JsonObject root = json.getAsJsonObject("ROOT");
                                int code = root.get("RETURN_CODE").getAsInt();
                                if (code == 0) {
                                    List<String> resCodes = new ArrayList<>();
                                    List<String> resNames = new ArrayList<>();
                                    JsonObject out = root.getAsJsonObject("OUT_DATA");
                                    JsonObject bcList = out.getAsJsonObject("BC_SIM_LIST");
                                    // BC_SIM_LIST.OUT_DATA may be a single object, an array or
                                    // JSON null. One object gives one entry, an array of three
                                    // gives three entries in array order, and null leaves both
                                    // lists empty. resNames and resCodes are filled together, so
                                    // the same index refers to the same device.
                                    JsonElement json_2 = bcList.get("OUT_DATA");
                                    boolean isJsonObj = json_2.isJsonObject();
                                    boolean isJsonNull = json_2.isJsonNull();
                                    if (!isJsonNull) {
                                        if (isJsonObj) {
                                            JsonObject jsonObject = bcList.getAsJsonObject("OUT_DATA");
                                            String resName = jsonObject.get("RES_NAME").getAsString();
                                            String resCode = jsonObject.get("RES_CODE").getAsString();
                                            resNames.add(resName);
                                            resCodes.add(resCode);
                                        } else {
                                            JsonArray jsonArr = bcList.getAsJsonArray("OUT_DATA");
                                            int size = jsonArr.size();
                                            for (int i = 0; i < size; i++) {
                                                JsonObject jsonObject = jsonArr.get(i).getAsJsonObject();
                                                String resName = jsonObject.get("RES_NAME").getAsString();
                                                String resCode = jsonObject.get("RES_CODE").getAsString();
                                                resNames.add(resName);
                                                resCodes.add(resCode);
                                            }
                                        }
                                    }
                                    // The chooser cannot be dismissed by back or outside touch, so
                                    // it closes only through an item or the cancel button. With
                                    // empty lists it shows just the title and cancel.
                                    new AlertDialog.Builder(ChangingCardActivity.this)
                                            .setCancelable(false)
                                            .setTitle("设备选择")
                                            .setItems(resNames.toArray(new String[resNames.size()]), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // `which` indexes resCodes directly, which relies on
                                                    // the two lists being built in step above. The wait
                                                    // dialog opened here stays up through sChkWriteCard
                                                    // and the card write that follows.
                                                    showWaitDialog();
                                                    String resCode = resCodes.get(which);

                                                    JsonObject body = new JsonObject();
                                                    JsonObject bodyData = new JsonObject();
                                                    bodyData.addProperty("REQUEST_METHOD", "sChkWriteCard");
                                                    bodyData.addProperty("BAT_ID", String.valueOf(RandomUtils.createSerialNumber()));
                                                    bodyData.addProperty("SEND_TIME", "");
                                                    JsonObject request = new JsonObject();
                                                    // TERM_NO is the value stored in Hawk under
                                                    // UserUtils.DZG_NIKE_NAME, or "" when nothing is
                                                    // stored. The same key is read again for
                                                    // sUpWriteCard and the final order.
                                                    request.addProperty("TERM_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
                                                    request.addProperty("PHONE_NO", mChangPhoneNum);
                                                    request.addProperty("REGION_CODE", mCmccParam.getCityCodeId());
                                                    request.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
                                                    request.addProperty("IP_ADDR", DzgUtils.getIPAddress());
                                                    request.addProperty("RES_OPR", "4");
                                                    request.addProperty("OP_TYPE", "");
                                                    request.addProperty("RES_CODE", resCode);
                                                    request.addProperty("CHANG_FLAG", "");
                                                    request.addProperty("CARD_SERIAL", mBlackCardsn);
                                                    bodyData.add("REQUEST_INFO", request);
                                                    body.add("BODY", bodyData);
                                                    mDataManager.sChkWriteCard(body.toString())
                                                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                                            .subscribe(new SubscriberCallBack<JsonObject>() {
                                                                @Override
                                                                public void onCompleted() {
                                                                    dismissWaitDialog();
                                                                }

                                                                @Override
                                                                public void onSuccess(JsonObject jsonObject) {
                                                                    // Two checks must pass before writing: RETURN_CODE 0
                                                                    // and a DEAL_RESULT equal to "000000", compared
                                                                    // without case. Either failure shows RETURN_MSG
                                                                    // through the overload that takes
                                                                    // MainActivity.class.
                                                                    JsonObject root = jsonObject.getAsJsonObject("ROOT");
                                                                    int code = root.get("RETURN_CODE").getAsInt();
                                                                    String msg = root.get("RETURN_MSG").getAsString();
                                                                    if (code == 0) {
                                                                        JsonObject out = root.getAsJsonObject("OUT_DATA");
                                                                        String iResult = out.get("DEAL_RESULT").getAsString();
                                                                        if (iResult.equalsIgnoreCase("000000")) {
                                                                            //开始写卡
                                                                            mEastUtils.requestWriteSimCard(mEncryptSIMData, mChangPhoneNum);
                                                                        } else {
                                                                            dismissWaitDialog();
                                                                            showErrorDialog(msg, MainActivity.class);
                                                                        }
                                                                    } else {
                                                                        dismissWaitDialog();
                                                                        showErrorDialog(msg, MainActivity.class);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Throwable t) {
                                                                    Timber.e(t);
                                                                    dismissWaitDialog();
                                                                    showErrorDialog(t.getMessage());
                                                                }
                                                            });

                                                }
                                            })
                                            .setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    new AlertDialog.Builder(ChangingCardActivity.this)
                                                            .setCancelable(false)
                                                            .setMessage("")
                                                            .setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                            .show();
                                                }
                                            })
                                            .show();
                                } else {
                                    // A failing sQryBcSimType reply shows its RETURN_MSG. The wait
                                    // dialog was already closed at the top of this consumer.
                                    String msg = root.get("RETURN_MSG").getAsString();
                                    showErrorDialog(msg);
                                }
                            } else {
                                showErrorDialog("读卡后调用 sQryBcSimType 接口异常");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable e) throws Exception {
                            // Catches errors from both requests and from the flatMap, including
                            // the Throwable built from RETURN_MSG above. Its message is what the
                            // user sees.
                            Timber.e(e);
                            dismissWaitDialog();
                            showErrorDialog(e.getMessage());
                        }
                    });
        } else {
            dismissWaitDialog();
            onShowReadEx("异常", "读取白卡信息异常");
        }
    }

    /**
     * Runs only after a write: it needs the serial from onReadSimSuccess and a RETURN_CODE of 0 in
     * the write result. It then reports through five dependent requests: write status,
     * dynamic-data update, blank-card query, upload, and platform card change. The final success
     * dialog leads to an order update.
     */
    private void onWriteSimSuccess(String msg) {
        showWaitDialog();
        Gson gson = new Gson();
        Lannevex east = gson.fromJson(msg, Lannevex.class);
        // A card change that reaches the write step without a prior read has an empty mBlackCardsn
        // and stops here with the write-failed dialog.
        if (DzgUtils.isNotNullOrEmpty(mBlackCardsn) && east.getRETURN_CODE() == 0) {
            JsonObject json = new JsonObject();
            JsonObject body = new JsonObject();
            body.addProperty("routePhoneNumber", mChangPhoneNum);
            body.addProperty("SeqNo", String.valueOf(RandomUtils.createSerialNumber()));
            body.addProperty("CardInfo", mBlackCardsn);
            // CardRsp is "0000" followed by the MAC from the write result. For example, a MAC of
            // "1A2B" gives "00001A2B".
            body.addProperty("CardRsp", "0000" + east.getMAC());
            json.add("BODY", body);

            // 写卡完成后，调sWriteCardStatus接口(反馈写卡结果)
            mDataManager.sWriteCardStatus(json.toString())
                    .subscribe(new SubscriberCallBack<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            dismissWaitDialog();
                        }

                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            JsonObject root = jsonObject.getAsJsonObject("ROOT");
                            int code = root.get("RETURN_CODE").getAsInt();
                            if (code == 0) {
                                JsonObject body = new JsonObject();
                                JsonObject bodyData = new JsonObject();
                                bodyData.addProperty("routePhoneNumber", mChangPhoneNum);
                                bodyData.addProperty("SeqNo", String.valueOf(RandomUtils.createSerialNumber()));
                                bodyData.addProperty("IMSI", mIMSI);
                                // StatusCode "2" is sent with the IMSI obtained from sApplyDynData
                                // in onReadSimSuccess. This chain uses the same main/io thread
                                // hops as the one in onReadSimSuccess.
                                bodyData.addProperty("StatusCode", "2");
                                body.add("BODY", bodyData);
                                // 更新动态数据状态(接口名称sUpdateDynData)
                                mDataManager.sUpdateDynData(body.toString())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(new Consumer<JsonObject>() {
                                            @Override
                                            public void accept(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                                                Timber.d("=================doOnNext");
                                            }
                                        })
                                        .observeOn(Schedulers.io())
                                        .flatMap(new Function<JsonObject, Flowable<JsonObject>>() {
                                            @Override
                                            public Flowable<JsonObject> apply(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                                                Flowable<JsonObject> flowable;
                                                // Each flatMap below turns a non-zero RETURN_CODE
                                                // into Flowable.error with RETURN_MSG. The chain
                                                // then skips the later requests and ends in the
                                                // error consumer, which shows that message.
                                                JsonObject root = jsonObject.get("ROOT").getAsJsonObject();
                                                int code = root.get("RETURN_CODE").getAsInt();
                                                if (code == 0) {
                                                    JsonObject body = new JsonObject();
                                                    JsonObject bodyData = new JsonObject();
                                                    bodyData.addProperty("REQUEST_METHOD", "查询空卡信息");
                                                    bodyData.addProperty("BAT_ID", String.valueOf(RandomUtils.createSerialNumber()));
                                                    bodyData.addProperty("SEND_TIME", "");
                                                    JsonObject request = new JsonObject();
                                                    request.addProperty("routePhoneNumber", mChangPhoneNum);
                                                    request.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
                                                    // For the blank-card query GROUP_ID takes the city
                                                    // channel id and BLANKCARD_NO the card serial read
                                                    // earlier. OP_CODE "2022" is also sent with
                                                    // sUpWriteCard.
                                                    request.addProperty("GROUP_ID", mCmccParam.getCityChannelId());
                                                    request.addProperty("OP_CODE", "2022");
                                                    request.addProperty("SVC_NUM", mChangPhoneNum);
                                                    request.addProperty("DUBLE_FLAG", "N");
                                                    request.addProperty("BLANKCARD_NO", mBlackCardsn);
                                                    request.addProperty("ADD_FLAG", "Y");
                                                    request.addProperty("RES_OPR", "0");
                                                    bodyData.add("REQUEST_INFO", request);
                                                    body.add("BODY", bodyData);
                                                    // 1.查询空卡信息
                                                    flowable = mDataManager.sQryBlankSim(body.toString());
                                                } else {
                                                    dismissWaitDialog();
                                                    String msg = root.get("RETURN_MSG").getAsString();
                                                    flowable = Flowable.error(new Throwable(msg));
                                                }
                                                return flowable;
                                            }
                                        })
                                        .observeOn(Schedulers.io())
                                        .flatMap(new Function<JsonObject, Publisher<JsonObject>>() {
                                            @Override
                                            public Publisher<JsonObject> apply(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                                                Flowable<JsonObject> flowable;
                                                JsonObject root = jsonObject.get("ROOT").getAsJsonObject();
                                                int code = root.get("RETURN_CODE").getAsInt();
                                                if (code == 0) {
                                                    // The upload needs KI_NO, SIM_TYPE and OPC_NO from
                                                    // the nested path
                                                    // OUT_DATA.RESPONSE_INFO.OUT_DATA_LIST.OUT_DATA of
                                                    // the blank-card reply. A missing level or a list in
                                                    // place of an object throws and ends the chain in
                                                    // the error consumer.
                                                    JsonObject out = root.get("OUT_DATA").getAsJsonObject();
                                                    JsonObject innerOut = out.get("RESPONSE_INFO").getAsJsonObject();
                                                    JsonObject outData = innerOut.get("OUT_DATA_LIST").getAsJsonObject();
                                                    JsonObject inneroutData = outData.get("OUT_DATA").getAsJsonObject();

                                                    JsonObject body = new JsonObject();
                                                    JsonObject bodyData = new JsonObject();
                                                    bodyData.addProperty("routePhoneNumber", mChangPhoneNum);
                                                    bodyData.addProperty("REQUEST_METHOD", "ZF02");
                                                    bodyData.addProperty("BAT_ID", String.valueOf(RandomUtils.createSerialNumber()));
                                                    bodyData.addProperty("SEND_TIME", "");
                                                    JsonObject request = new JsonObject();
                                                    request.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
                                                    // Unlike the blank-card query above, GROUP_ID here
                                                    // takes the city code id.
                                                    request.addProperty("GROUP_ID", mCmccParam.getCityCodeId());
                                                    request.addProperty("PHONE_NO", mChangPhoneNum);
                                                    request.addProperty("RES_OPR", "9");
                                                    request.addProperty("IP_ADDR", DzgUtils.getIPAddress());
                                                    request.addProperty("TERM_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
                                                    // The upload combines the values stored from
                                                    // sApplyDynData (ICCID, IMSI, PIN and PUK codes,
                                                    // SMSP) with KI, SIM type and OPC from the
                                                    // blank-card reply.
                                                    request.addProperty("SIM_NO", mICCID);
                                                    request.addProperty("IMSI_NO", mIMSI);
                                                    request.addProperty("KI", inneroutData.get("KI_NO").getAsString());
                                                    request.addProperty("PIN1", mPIN1);
                                                    request.addProperty("PIN2", mPIN2);
                                                    request.addProperty("PUK1", mPUK1);
                                                    request.addProperty("PUK2", mPUK2);
                                                    request.addProperty("OP_CODE", "2022");
                                                    request.addProperty("SIM_TYPE", inneroutData.get("SIM_TYPE").getAsString());
                                                    request.addProperty("CARD_SERIAL", mBlackCardsn);
                                                    request.addProperty("CARD_ID", mBlackCardsn);
                                                    request.addProperty("BRAND_ID", "");
                                                    request.addProperty("PASSWORD", "");
                                                    request.addProperty("IDENTITYID", "");
                                                    request.addProperty("CUST_NAME", "");
                                                    request.addProperty("CUST_ADDR", "");
                                                    request.addProperty("VERSION_TYPE", "");
                                                    request.addProperty("OPC_NO", inneroutData.get("OPC_NO").getAsString());
                                                    request.addProperty("SMSP", mSMSP);
                                                    request.addProperty("PHONE_NO_4G", "");
                                                    request.addProperty("PROVINCE_FLAG", "1");
                                                    bodyData.add("REQUEST_INFO", request);
                                                    body.add("BODY", bodyData);
                                                    // 4.调用远程写卡上传接口
                                                    flowable = mDataManager.sUpWriteCard(body.toString());
                                                } else {
                                                    dismissWaitDialog();
                                                    String msg = root.get("RETURN_MSG").getAsString();
                                                    flowable = Flowable.error(new Throwable(msg));
                                                }
                                                return flowable;
                                            }
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<JsonObject>() {
                                            @Override
                                            public void accept(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                                                // A non-zero upload code reads DETAIL_MSG rather
                                                // than RETURN_MSG for the error text, and sKtChgCard
                                                // below does the same.
                                                JsonObject root = jsonObject.get("ROOT").getAsJsonObject();
                                                int code = root.get("RETURN_CODE").getAsInt();
                                                if (code == 0) {
                                                    JsonObject body = new JsonObject();
                                                    JsonObject bodyData = new JsonObject();
                                                    bodyData.addProperty("PHONE_NO", mChangPhoneNum);
                                                    bodyData.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
                                                    bodyData.addProperty("OP_NOTE", "");
                                                    // NEW_SIM is the ICCID from sApplyDynData, so the
                                                    // platform change points the number at the card that
                                                    // was just written.
                                                    bodyData.addProperty("NEW_SIM", mICCID);
                                                    body.add("BODY", bodyData);
                                                    // 5.调用平台换卡接口
                                                    mDataManager.sKtChgCard(body.toString())
                                                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                                            .subscribe(new SubscriberCallBack<JsonObject>() {
                                                                @Override
                                                                public void onCompleted() {
                                                                    dismissWaitDialog();
                                                                }

                                                                @Override
                                                                public void onSuccess(JsonObject jsonObject) {
                                                                    dismissWaitDialog();
                                                                    JsonObject root = jsonObject.get("ROOT").getAsJsonObject();
                                                                    int code = root.get("RETURN_CODE").getAsInt();
                                                                    if (code == 0) {
                                                                        // The success dialog has a confirm button and no
                                                                        // cancel. Confirming records the order, and only
                                                                        // after UpdateWriteCardOrder succeeds does the app
                                                                        // open MainActivity.
                                                                        new AlertDialog.Builder(ChangingCardActivity.this)
                                                                                .setTitle("开卡提示")
                                                                                .setMessage("恭喜，开卡成功")
                                                                                .setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                        showWaitDialog();
                                                                                        Map<String, Object> params = new HashMap<>();
                                                                                        // name and phone_no come from Hawk under "DY_NAME"
                                                                                        // and UserUtils.DZG_NIKE_NAME, with "" when nothing
                                                                                        // is stored. business_type "2" is sent with empty
                                                                                        // business code and name.
                                                                                        params.put("name", Hawk.get("DY_NAME", ""));
                                                                                        params.put("phone_no", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
                                                                                        params.put("emp_code", mCmccParam.getEmpCode());
                                                                                        params.put("org_id", mCmccParam.getCityChannelId());
                                                                                        params.put("card_phone_no", mChangPhoneNum);
                                                                                        params.put("card_number", mBlackCardsn);
                                                                                        params.put("business_code", "");
                                                                                        params.put("business_name", "");
                                                                                        params.put("business_type", "2");
                                                                                        mDataManager.UpdateWriteCardOrder(params)
                                                                                                .subscribe(new Consumer<JsonObject>() {
                                                                                                    @Override
                                                                                                    public void accept(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                                                                                                        dismissWaitDialog();
                                                                                                        JumpUtils.openActivity(mCardBtn, MainActivity.class);
                                                                                                    }
                                                                                                }, new Consumer<Throwable>() {
                                                                                                    @Override
                                                                                                    public void accept(@NonNull Throwable e) throws Exception {
                                                                                                        Timber.e(e);
                                                                                                        dismissWaitDialog();
                                                                                                        showErrorDialog(e.getMessage());
                                                                                                    }
                                                                                                });
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    } else {
                                                                        String msg = root.get("DETAIL_MSG").getAsString();
                                                                        showErrorDialog(msg);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Throwable t) {
                                                                    Timber.e(t);
                                                                    dismissWaitDialog();
                                                                    showErrorDialog(t.getMessage());
                                                                }
                                                            });
                                                } else {
                                                    dismissWaitDialog();
                                                    String msg = root.get("DETAIL_MSG").getAsString();
                                                    showErrorDialog(msg);
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(@NonNull Throwable e) throws Exception {
                                                // Reached for a failed request or for the Throwable
                                                // built from RETURN_MSG inside either flatMap. The
                                                // message is shown after closing the wait dialog.
                                                Timber.e(e);
                                                dismissWaitDialog();
                                                showErrorDialog(e.getMessage());
                                            }
                                        });
                            } else {
                                showWaitDialog();
                                String msg = root.get("RETURN_MSG").getAsString();
                                showErrorDialog(msg, MainActivity.class);//写卡失败也需终止
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Failure of the sWriteCardStatus request itself closes the wait
                            // dialog and shows the throwable's message, and none of the later
                            // requests run.
                            Timber.e(t);
                            dismissWaitDialog();
                            showErrorDialog(t.getMessage());
                        }
                    });

        } else {
            // Either the serial is empty or the write result code is not 0. The flow ends with a
            // write-failure dialog and no report is sent.
            dismissWaitDialog();
            onShowReadEx("异常", "写卡失败或还未写卡");
        }
    }


    /**
     * Shows a non-cancelable dialog with one confirm button that only closes it. "" + msg turns a
     * null message into the text "null" instead of failing.
     */
    private void onShowReadEx(@NonNull String title, @NonNull String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!builder.create().isShowing()) {
            builder.setTitle(title);
            builder.setMessage("" + msg);
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
