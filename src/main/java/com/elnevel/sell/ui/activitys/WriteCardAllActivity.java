/*
 * Runs the blank-SIM writing flow for one chosen phone number and package. On start it queries the
 * entry prestore fee and, if that succeeds, reserves the number. The user must then pass real-name
 * verification in AuthActivity before the write button reads a blank card. The card can be read
 * through the SRnfcCardReader POS path, LannevexUtils, or SimSwitchTools on the E602 model, and
 * each device reports through its own handler into onReadSimSuccess. That method checks the card
 * and fetches encrypted data, which the same device writes; onWriteSimSuccess then chains the
 * backend updates ending in runNumberCheck. The steps share mutable fields for the card data and
 * for the success flags that turn the write button into a link to AllNetPayActivity.
 */
package com.elnevel.sell.ui.activitys;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.Lannevex;
import com.elnevel.sell.data.model.IDCard;
import com.elnevel.sell.data.model.PickPkg;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.WriteCardAllDelegate;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.LannevexUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.RandomUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.WeakHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.aldavio.cit.testitem.SimSwitchTools;
import com.renletro.reader.ReaderManagerService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

import sunrise.nfc.SRnfcCardReader;
import sunrise.wangpos.IRegisterICCardLister;

import timber.log.Timber;

/**
 * handleMessage below is the Handler.Callback that this activity hands to WeakHandler, and that
 * handler is what LannevexUtils gets. Its results are therefore keyed by msg.arg1 rather than
 * msg.what. mPosHandler and mSimHandler carry the other two devices' results.
 */
public class WriteCardAllActivity extends BaseFrameActivity<WriteCardAllDelegate> implements Handler.Callback {

    @BindView(R.id.id_card_txt)
    TextView mIDCardTxt;
    @BindView(R.id.reserve_txt)
    TextView mReserveTxt;
    @BindView(R.id.select_pkg)
    TextView mSelectPkg;
    @BindView(R.id.write_btn)
    Button mWriteBtn;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tv_verify_failed)
    TextView mVerifyFailed;
    @BindView(R.id.rl_verify_result)
    RelativeLayout mVerifyResult;

    /**
     * Wraps this activity as the Handler.Callback; it is built only when both the package and the
     * user are present in bindEvenListener.
     */
    private WeakHandler mWeakHandler;
    /**
     * Created once in bindEvenListener with mPosHandler as its message target, and reused by both
     * readPOSSimCard and writePOSSimCard.
     */
    private SRnfcCardReader sRnfcCardReader;
    /**
     * Rebuilt on each readDXHPSimCard call and stays null until then. handleMessage code 10011 and
     * the equipment-1 branch of getWriteSimInfo both dereference it, so they rely on a prior read
     * through that path.
     */
    private LannevexUtils mEastUtils;
    /**
     * Built by initSimSwitchTools on the E602 path, or lazily inside simSwitchWriteCard if still
     * null.
     */
    private SimSwitchTools mSwitchTools;
    private DataManager mDataManager;
    /**
     * The verified ID card from AuthActivity. The upload step reads its ID number, name and
     * address, and it is forwarded to AllNetPayActivity.
     */
    private IDCard.Result mResult;
    /**
     * Template whose single %s receives the MAC, producing a success-shaped reply that Lannevex
     * can parse.
     */
    private static final String FORMAT_SUCCESS_WRITE_SIMCARD = "{\"RETURN_CODE\":\"0\",\"RETURN_MESSAGE\":\"操作成功\",\"MAC\":\"%s\"}";
    /**
     * Message what codes for mPosHandler; 55 is used alongside them for "card detected".
     */
    private static final int READ_SIM = 66;
    private static final int WRITE_SIM = 77;

    //白卡信息
    private String mIMSI;
    /**
     * ICCID, IMSI, SMSP and the PIN/PUK values are all filled from the OUT_DATA of the
     * encrypted-data response in getWriteSimInfo. Later requests resend them.
     */
    private String mICCID;
    /**
     * Encrypted write data from index 62 onward, used by the SimSwitchTools and LannevexUtils
     * writers.
     */
    private String mEncryptSIMData;
    /**
     * Serial read from the blank card, set at the start of onReadSimSuccess. Every write-success
     * path requires it to be non-empty before reporting to the backend.
     */
    private String mBlackCardSN;
    private String mSMSP;
    private String mPIN1;
    private String mPIN2;
    private String mPUK1;
    private String mPUK2;
    /**
     * Fee strings from the prestore query, passed unchanged to AllNetPayActivity.
     */
    private String mSimFee;
    private String mPreFee;
    /**
     * Phone number picked on an earlier screen and read from Hawk; it is an empty string if
     * nothing was stored.
     */
    private String mSelectPhone;
    private PickPkg mPickPkg;
    /**
     * Read from Hawk only after a successful verification.
     */
    private String mHeaderUploadPath = "";
    private User.CmccParamBean mCmccParam;
    /**
     * Target for both the SRnfcCardReader and the reader callbacks below, which post READ_SIM,
     * WRITE_SIM and 55 to it.
     */
    public static Handler mPosHandler;
    /**
     * runNumberCheck sets both flags together, so either one being true means the whole write
     * chain finished.
     */
    private boolean isWriteDXHPCardSuccess = false;
    private boolean isWritePOSCardSuccess = false;
    /**
     * Result of the number reservation. The write button retries the reservation while this is
     * false.
     */
    private boolean numIsSelf = false;
    /**
     * True only after AuthActivity returns an ID card with a non-empty ID number. mResult is then
     * non-null, which the upload step depends on.
     */
    private boolean verifyrealname = false;
    /**
     * Stays false after a failed fee query or a network error, which makes the write button re-run
     * the query.
     */
    private boolean qryFeeInfoSuccess = false;
    private User user;
    /**
     * Last dialog shown by onShowReadEx, kept so onReadSimSuccess can close a stale error dialog
     * before a new read.
     */
    private AlertDialog dialog = null;
    /* 读取白卡的设备，0：旺POS， 1：东信和平, -1：E602 USB写卡 */
    private int mWhiteCardEquipment = 0;

    /**
     * The StatService onResume and onPause calls are made as a pair so page statistics are
     * bracketed around the visible period.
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

    /**
     * Tells BaseFrameActivity which view delegate supplies the layout that ButterKnife binds
     * below.
     */
    @Override
    protected Class<WriteCardAllDelegate> getDelegateClass() {
        return WriteCardAllDelegate.class;
    }

    /**
     * Binds views against the delegate's root, since the layout belongs to the delegate.
     * Everything else (handlers, reader, data manager, fee query) is set up only when both the
     * picked package and the stored user exist; otherwise those fields stay null.
     */
    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        mPickPkg = getIntent().getExtras().getParcelable("PICK_PKG");
        user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        if (mPickPkg != null && user != null) {
            setToolbar("写卡");
            mCmccParam = user.getCmccParam();
            mDataManager = new DataManager(true);
            mWeakHandler = new WeakHandler(this);
            mPosHandler = new POSHandler();
            // The reader reports detection and read/write results back to mPosHandler.
            sRnfcCardReader = new SRnfcCardReader(
                    mPosHandler, this, "YOUR_SR_ACCOUNT", "YOUR_SR_PASSWORD", "YOUR_SR_APP_KEY");
            // If no number was stored it defaults to an empty string, which then goes into the
            // title and every request.
            mSelectPhone = Hawk.get("SELECT_PHONE", "");
            mTitle.setText("号码：" + mSelectPhone + "\n套餐：" + mPickPkg.getPackage_name());
            String str = "已选：" + mPickPkg.getPackage_name();
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.accent));
            // The span starts at index 3 to skip the three-character prefix "已选：", so only the
            // package name is coloured. For a name of length 5, it covers indices 3 to 8.
            spannableString.setSpan(colorSpan, 3, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mSelectPkg.setText(spannableString);
            // First step of the chain: a successful fee query triggers the number reservation.
            getFeeInfoHttpData();
        }
    }

    //入网预存查询接口
    private void getFeeInfoHttpData() {
        // Posts REGION_ID, PROD_PRCID and LOGIN_NO under BODY, with the routing header shared by
        // every request in this class. On RETURN_CODE 0 it stores the fees, shows the prestore
        // amount and starts the reservation; any other code shows DETAIL_MSG.
        showWaitDialog();
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject body = new JsonObject();
        // Each request's header carries ROUTE_PHONE_NO taken from the stored DZG_NIKE_NAME,
        // defaulting to an empty string.
        header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.add("HEADER", header);
        body.addProperty("REGION_ID", mCmccParam.getCityCodeId());
        body.addProperty("PROD_PRCID", mPickPkg.getBusiness_code());
        body.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
        json.add("BODY", body);
        // bindUntilEvent(DESTROY) drops the subscription when the activity is destroyed, so
        // callbacks do not touch views afterwards.
        mDataManager.sQryFeeInfoZxtAll(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        JsonObject jsonRoot = jsonObject.getAsJsonObject("ROOT");
                        int code = jsonRoot.get("RETURN_CODE").getAsInt();
                        if (code == 0) {
                            JsonObject outData = jsonRoot.getAsJsonObject("OUT_DATA");
                            mSimFee = outData.get("SIM_FEE").getAsString();
                            mPreFee = outData.get("PRE_FEE").getAsString();
                            // PRE_FEE is divided by 100 and shown with two decimals; for example
                            // "5000" becomes 50.0 and then "50.00". A non-numeric value makes
                            // parseDouble throw.
                            mReserveTxt.setText(formatDouble(Double.parseDouble(mPreFee) / 100));
                            qryFeeInfoSuccess = true;
                            // The reservation runs only after a successful fee query, keeping the
                            // order fee first, then reservation.
                            getsUpdOcc4SelfHttpData();
                        } else {
                            showErrorDialog("入网预存查询:" + jsonRoot.get("DETAIL_MSG").getAsString(), true);
                            qryFeeInfoSuccess = false;
                        }
                    }

                    // On a network error the flag keeps its previous value, so a first-time
                    // failure leaves it false and the write button retries.
                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        Timber.e(t);
                    }
                });
    }

    /**
     * The "0.00" pattern always gives two fraction digits and at least one integer digit; for
     * example 0.5 becomes "0.50" and 12 becomes "12.00".
     */
    private String formatDouble(double value) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    //号码预占实时接口
    private void getsUpdOcc4SelfHttpData() {
        // Reserves mSelectPhone for the chosen package with RES_OPR "0", BRAND_ID "12" and a fresh
        // BAT_ID. The outcome is handled in onNext and recorded in numIsSelf.
        showWaitDialog();
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject body = new JsonObject();
        JsonObject reqInfo = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.add("HEADER", header);
        body.addProperty("REQUEST_METHOD", "sUpdOcc4Self");
        // Each request gets its own serial from RandomUtils as BAT_ID.
        body.addProperty("BAT_ID", String.valueOf(RandomUtils.createSerialNumber()));
        body.addProperty("SEND_TIME", "");
        reqInfo.addProperty("REGION_CODE", mCmccParam.getCityCodeId());
        reqInfo.addProperty("GROUP_ID", user.getChannelId());
        reqInfo.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
        reqInfo.addProperty("PHONE_NO", mSelectPhone);
        reqInfo.addProperty("BRAND_ID", "12");
        reqInfo.addProperty("PROD_PRCID", mPickPkg.getBusiness_code());
        reqInfo.addProperty("RES_OPR", "0");
        body.add("REQUEST_INFO", reqInfo);
        json.add("BODY", body);
        mDataManager.sUpdOcc4SelfAll(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    // Left empty; this subscriber reads the response in the overridden onNext
                    // below.
                    @Override
                    public void onSuccess(JsonObject jsonObject) {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        Timber.e(t);
                    }

                    // RETURN_CODE 0 marks the number as reserved. Any other code clears the flag
                    // and shows DETAIL_MSG, and the next write-button press sends the request
                    // again.
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        JsonObject jsonRoot = jsonObject.getAsJsonObject("ROOT");
                        int code = jsonRoot.get("RETURN_CODE").getAsInt();
                        if (code == 0) {
                            showSnackbar(mWriteBtn, "号码预占成功");
                            numIsSelf = true;
                        } else {
                            numIsSelf = false;
                            showErrorDialog("号码预占失败:" + jsonRoot.get("DETAIL_MSG").getAsString(), true);
                        }
                    }
                });
    }

    /**
     * Both verify buttons open AuthActivity for request code 4, and its result comes back through
     * onActivityResult. The write button either proceeds to payment or walks through the
     * preconditions.
     */
    @OnClick({R.id.auth_btn, R.id.re_verify_btn, R.id.write_btn})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.auth_btn://开始认证
            case R.id.re_verify_btn:
                // The flag is stored as false before launching, so AuthActivity is opened in the
                // non-appointment mode.
                Hawk.put("IS_APPOINTMENT_AUTH", false);
                Bundle bundle1 = new Bundle();
                bundle1.putString("client_no", mSelectPhone);
                JumpUtils.openActivityForResult(this, 4, AuthActivity.class, bundle1);
                break;
            case R.id.write_btn: //写卡按钮
                // Once runNumberCheck succeeds, the button opens payment with the verified ID,
                // package, header path, ICCID and both fees. The two branches pass identical
                // bundles.
                if (isWriteDXHPCardSuccess){
                    Bundle bundle3 = new Bundle();
                    bundle3.putParcelable("ID_RESULT", mResult);
                    bundle3.putParcelable("PICK_PKG", mPickPkg);
                    bundle3.putString("HEAD_PATH", mHeaderUploadPath);
                    bundle3.putString("SIM_NO", mICCID);
                    bundle3.putString("SIM_FEE", mSimFee);
                    bundle3.putString("PRE_FEE", mPreFee);
                    JumpUtils.openActivity(mWriteBtn, AllNetPayActivity.class, bundle3);
                }else if (isWritePOSCardSuccess){
                    Bundle bundle3 = new Bundle();
                    bundle3.putParcelable("ID_RESULT", mResult);
                    bundle3.putParcelable("PICK_PKG", mPickPkg);
                    bundle3.putString("HEAD_PATH", mHeaderUploadPath);
                    bundle3.putString("SIM_NO", mICCID);
                    bundle3.putString("SIM_FEE", mSimFee);
                    bundle3.putString("PRE_FEE", mPreFee);
                    JumpUtils.openActivity(mWriteBtn, AllNetPayActivity.class, bundle3);
                }else {
                    // Preconditions are checked in order: verification, then fee query, then
                    // reservation. Each press handles only the first one missing and retries that
                    // request, so several presses may be needed before a card is read.
                    if (!verifyrealname) {
                        showSnackbar(mWriteBtn, "请进行实名认证");
                    } else if (!qryFeeInfoSuccess) {//入网预存费用查询
                        showSnackbar(mWriteBtn, "入网预存费用查询失败，正在重试...");
                        getFeeInfoHttpData();
                    } else if (!numIsSelf) {//号码预占实时
                        showSnackbar(mWriteBtn, "号码预占失败，正在重试...");
                        getsUpdOcc4SelfHttpData();
                    } else {
                        // The E602 model always uses SimSwitchTools, and setting -1 makes
                        // getWriteSimInfo write through it later. Exceptions from initUsbData are
                        // shown as an error dialog.
                        if ("E602".equals(Build.MODEL.trim())) {
                            try {
                                mWhiteCardEquipment = -1;
                                initSimSwitchTools();
                            } catch (Exception e){
                                e.printStackTrace();
                                showErrorDialog("" + e.getMessage());
                            }
                        } else {
                            // Other models choose a device in a dialog. Index 0 is POS and 1 is
                            // LannevexUtils, matching the meaning of mWhiteCardEquipment, and the
                            // current value is preselected.
                            new AlertDialog.Builder(this)
                                    .setTitle("写卡设备")
                                    .setCancelable(false)
                                    .setSingleChoiceItems(new String[]{"旺POS", "东信和平"}, mWhiteCardEquipment, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Storing the choice makes getWriteSimInfo write with
                                            // the same device that read the card.
                                            mWhiteCardEquipment = which;
                                            if (mWhiteCardEquipment == 0) {
                                                readPOSSimCard();
                                            } else {
                                                readDXHPSimCard();
                                            }
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                    }
                }
                break;
        }
    }

    /** 使用东信和平进行读卡 **/
    private void readDXHPSimCard() {
        // A new LannevexUtils is built on each call. Configuring the reader for mSelectPhone
        // answers with arg1 10011 on success, which handleMessage turns into the actual read
        // request.
        mEastUtils = new LannevexUtils(this, mWeakHandler);
        mEastUtils.requestConfigReader(mSelectPhone);
    }

    /**
     * A non-zero return from initUsbData ends the attempt silently. On 0, a worker thread reads
     * the ATR and then the card serial, and posts the outcome to mSimHandler so dialogs and
     * requests run on the main thread.
     */
    private void initSimSwitchTools() throws Exception{
        mSwitchTools = new SimSwitchTools(this);
        int usbInit = mSwitchTools.initUsbData();
        if (usbInit == 0){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String sn = null;
                    byte[] tag = mSwitchTools.getATR();
                    if (tag != null){
                        sn = mSwitchTools.getCardSN();
                    }
                    // A missing ATR leaves sn null, and a serial of "6FF0" is treated the same
                    // way: both report "check the card is inserted".
                    if (sn == null || sn.equals("6FF0")){
                        mSimHandler.sendEmptyMessage(SIM_READ_FAILDE);
                    } else {
                        Message message = Message.obtain();
                        message.what = SIM_READ_SUCCESS;
                        message.obj = sn;
                        mSimHandler.sendMessage(message);
                    }
                }
            }).start();
        }
    }

    /**
     * Created as an activity field, so it is bound to the main looper and receives results posted
     * from the SimSwitchTools worker threads.
     */
    private Handler mSimHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is cast before the switch; it is null for SIM_READ_FAILDE, which does not use
            // it.
            String result = (String) msg.obj;
            switch (msg.what) {
                case SIM_READ_SUCCESS:
                    onReadSimSuccess(result);
                    break;
                case SIM_READ_FAILDE:
                    showErrorDialog("请检查白卡是否插好");
                    break;
                case SIM_WRITE_SUCCESS:
                    onWriteSimSuccess(result);
                    break;
                case SIM_WRITE_FAILED:
                    showErrorDialog(result);
                    break;
            }
        }
    };

    /**
     * What codes for mSimHandler; they never reach POSHandler, so they cannot collide with
     * READ_SIM, WRITE_SIM or 55.
     */
    private static final int SIM_READ_SUCCESS = 1001;
    private static final int SIM_READ_FAILDE = 1002;
    private static final int SIM_WRITE_SUCCESS = 1003;
    private static final int SIM_WRITE_FAILED = 1004;

    /** 使用旺POS读取白卡 **/
    private void readPOSSimCard() {
        if (Build.VERSION.SDK_INT >= 19) {
            // This hint is shown as soon as checking starts, before any tag is found.
            showSnackbar(mWriteBtn, "还未检测到，请稍后重试或重新插卡后再试...");
            sRnfcCardReader.setRegisterICCardLister(new IRegisterICCardLister() {
                @Override
                public void ready() {
                    byte[] temp = new byte[20];
                    int lenth = sRnfcCardReader.readSimICCID(temp);
                    sRnfcCardReader.stopCheckCard();
                    mPosHandler.obtainMessage(READ_SIM, lenth, 0, sRnfcCardReader.readMobileCardSN()).sendToTarget();
                }
            });
            sRnfcCardReader.startCheckCard(new NfcAdapter.ReaderCallback() {
                @Override
                public void onTagDiscovered(Tag tag) {
                    mPosHandler.obtainMessage(55).sendToTarget();
                    sRnfcCardReader.registerSimCard(tag);
                }
            });
        }else {//由于API低于要求，走东信和平读卡逻辑
            // Confirming switches the stored device to 1, so the later write also goes through
            // LannevexUtils; cancelling leaves nothing started.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage("你所使用的版本过低，只能使用东信和平设备进行读卡，是否使用？")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mWhiteCardEquipment = 1;
                            readDXHPSimCard();
                        }
                    })
                    .setNeutralButton("取消", null)
                    .show();
        }
    }

    //选择证件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with data and RESULT_OK for request code 4 are handled. The success view is
        // drawn first and replaced by the failure view if the ID number is empty. A null result
        // changes nothing, so an earlier verification still stands.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 4) {//选择证件认证
                mResult = data.getExtras().getParcelable("IDCARD_RESULT");
                if (mResult != null) {
                    onVerifySuccess(mResult.getName(), mResult.getIndentityCard());
                    if (DzgUtils.isNotNullOrEmpty(mResult.getIndentityCard())) {
                        verifyrealname = true;
                        // The header image path is picked up only on success, and it is forwarded
                        // later to payment.
                        mHeaderUploadPath = Hawk.get("HEADER_UPLOAD_PATH", "");
                    } else {
                        verifyrealname = false;
                        onVerifyFailed("认证失败");
                    }
                }
            }
        }
    }

    /**
     * Hides the name/ID line and shows the failure text inside the same result container.
     */
    private void onVerifyFailed(String resMsg) {
        mIDCardTxt.setVisibility(View.GONE);
        mVerifyFailed.setText(resMsg);
        mVerifyFailed.setVisibility(View.VISIBLE);
        mVerifyResult.setVisibility(View.VISIBLE);
    }

    /**
     * Shows name and ID number and hides any earlier failure text.
     */
    private void onVerifySuccess(String name, String cardNo) {
        mIDCardTxt.setText("姓名：" + name + "\n身份证：" + cardNo);
        mIDCardTxt.setVisibility(View.VISIBLE);
        mVerifyFailed.setVisibility(View.GONE);
        mVerifyResult.setVisibility(View.VISIBLE);
    }

    /** 东信和平读写卡的回调 **/
    @Override
    public boolean handleMessage(Message msg) {
        // Results are routed by msg.arg1 and obj is cast to String, which every branch except
        // 10011 uses. The method always returns true, marking each message as handled.
        String msgStr = (String) msg.obj;
        switch (msg.arg1) {
            // On 10011 configuration is done, so the read request is sent next; its answer comes
            // back as 10015 or 10016.
            case 10011://读卡器配置成功，开始读卡
                mEastUtils.requestReadSIMCard(mSelectPhone);
                break;
            case 10012:
                dismissWaitDialog();
                // A message asking for USB permission only gets a snackbar; any other USB error
                // gets a blocking dialog.
                if (msgStr.contains("需要授权USB权限")){
                    showSnackbar(mWriteBtn, msgStr);
                } else {
                    onShowReadEx("USB权限异常", msgStr);
                }
                break;
            case 10013://写卡结果
                // The write result JSON counts as success only with RETURN_CODE 0 and a serial
                // already read; the MAC is then reported to the backend.
                Lannevex east2 = new Gson().fromJson(msgStr, Lannevex.class);
                if (DzgUtils.isNotNullOrEmpty(mBlackCardSN) && east2.getRETURN_CODE() == 0) {
                    onWriteSimSuccess(east2.getMAC());
                } else {
                    onShowReadEx("异常", "写卡失败或还未写卡");
                }
                break;
            case 10014:
                dismissWaitDialog();
                onShowReadEx("写卡异常", msgStr);
                break;
            case 10015://读取到的白卡卡号
                // The read result's BLACK_CARDSN becomes the serial that starts the backend
                // checks.
                Lannevex east = new Gson().fromJson(msgStr, Lannevex.class);
                if (east.getRETURN_CODE() == 0) {
                    onReadSimSuccess(east.getBLACK_CARDSN());
                } else {
                    onShowReadEx("异常", "读取白卡信息异常");
                }
                break;
            case 10016:
                dismissWaitDialog();
                onShowReadEx("读卡异常", msgStr);
                break;
        }
        return true;
    }

    /** 写卡读取到的白卡卡号 **/
    private void onReadSimSuccess(@NonNull String whiteCardSN) {
        // Closes a leftover error dialog from onShowReadEx before starting the new read's checks.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        showSnackbar(mWriteBtn, "开始读卡");
        showWaitDialog();
        // The serial is stored before any request, since every later step and each write-success
        // check reads mBlackCardSN.
        mBlackCardSN = whiteCardSN;
        JsonObject json = new JsonObject();
        JsonObject bodyData = new JsonObject();
        JsonObject requestInfo = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.add("HEADER", header);
        // Checks the blank card with sChkWriteCard (RES_OPR "2", RES_CODE "S0000667",
        // CARD_SERIAL). On RETURN_CODE 0 it fetches the encrypted write data; otherwise it shows
        // RETURN_MSG.
        bodyData.addProperty("REQUEST_METHOD", "sChkWriteCard");
        bodyData.addProperty("BAT_ID", String.valueOf(RandomUtils.createSerialNumber()));
        bodyData.addProperty("SEND_TIME", "");
        requestInfo.addProperty("TERM_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        requestInfo.addProperty("PHONE_NO", mSelectPhone);
        requestInfo.addProperty("REGION_CODE", mCmccParam.getCityCodeId());
        requestInfo.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
        requestInfo.addProperty("IP_ADDR", DzgUtils.getIPAddress());
        requestInfo.addProperty("RES_OPR", "2");
        requestInfo.addProperty("OP_TYPE", "");
        requestInfo.addProperty("RES_CODE", "S0000667");
        requestInfo.addProperty("CHANG_FLAG", "");
        requestInfo.addProperty("CARD_SERIAL", mBlackCardSN);
        bodyData.add("REQUEST_INFO", requestInfo);
        json.add("BODY", bodyData);
        mDataManager.sChkWriteCardAll(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    // Left empty so the wait dialog stays up into getWriteSimInfo, whose
                    // onCompleted closes it.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        if (jsonObject != null && !jsonObject.isJsonNull()){
                            JsonObject jsonRoot =jsonObject.getAsJsonObject("ROOT");
                            int code = jsonRoot.get("RETURN_CODE").getAsInt();
                            if (code == 0) {
                                getWriteSimInfo();
                            } else {
                                dismissWaitDialog();
                                String msg = jsonRoot.get("RETURN_MSG").getAsString();
                                showErrorDialog(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage());
                        Timber.e(e);
                    }
                });
    }

    /** 向后台获取写卡的加密数据 **/
    private void getWriteSimInfo() {
        // Requests the encrypted SIM data for this number and card with a fresh LOGIN_ACCEPT, then
        // hands it to the device chosen at read time. Values 0 (POS), -1 (SimSwitchTools) and
        // anything else (LannevexUtils) pick the writer.
        JsonObject json = new JsonObject();
        JsonObject bodyData = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.add("HEADER", header);
        bodyData.addProperty("LOGIN_ACCEPT", String.valueOf(RandomUtils.createLoginAccept()));
        bodyData.addProperty("PHONE_NO", mSelectPhone);
        bodyData.addProperty("CARD_SN", mBlackCardSN);
        bodyData.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
        json.add("BODY", bodyData);
        mDataManager.sApplyDynDataAll(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage());
                        Timber.e(e);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject != null && !jsonObject.isJsonNull()){
                            JsonObject jsonRoot =jsonObject.getAsJsonObject("ROOT");
                            int code = jsonRoot.get("RETURN_CODE").getAsInt();
                            if (code == 0) {
                                JsonObject out = jsonRoot.getAsJsonObject("OUT_DATA");
                                // Every field is stored before writing, because onWriteSimSuccess
                                // and runNumberCheck resend them after the write finishes.
                                mICCID = out.get("ICCID").getAsString();
                                mIMSI = out.get("IMSI").getAsString();
                                mSMSP = out.get("SMSP").getAsString();
                                mPIN1 = out.get("PIN1").getAsString();
                                mPIN2 = out.get("PIN2").getAsString();
                                mPUK1 = out.get("PUK1").getAsString();
                                mPUK2 = out.get("PUK2").getAsString();
                                String encryptSIMData = out.get("ENCRYPT_SIM_DATA").getAsString();
                                //这里对写卡数据进行截取，用于写白卡操作。
                                mEncryptSIMData = encryptSIMData.substring(62);
                                if (mWhiteCardEquipment == 0){
                                    writePOSSimCard(encryptSIMData.substring(60));
                                } else if (mWhiteCardEquipment == -1) {
                                    // The 128-char array is the output buffer; simSwitchWriteCard
                                    // reads the MAC back from it after the write.
                                    simSwitchWriteCard(mEncryptSIMData.toCharArray(), new char[128]);
                                } else {
                                    // LannevexUtils reports the outcome later to handleMessage as
                                    // 10013 or 10014.
                                    mEastUtils.requestWriteSimCard(mEncryptSIMData, mSelectPhone);
                                }
                            } else {
                                String msg = jsonRoot.get("RETURN_MSG").getAsString();
                                showErrorDialog(msg);
                            }
                        }
                    }
                });
    }

    /** 使用USB转串口的形式写卡 */
    private void simSwitchWriteCard(@NonNull final char[] encryptSIMData, @NonNull final char[] args) {
        // Runs the blocking USB write off the main thread and posts the result to mSimHandler. A
        // return of 0 means success; any other code is turned into text by getErrorDetailed and
        // shown as an error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built here if still null, so the write does not depend on the read having
                // created it.
                if (mSwitchTools == null){
                    mSwitchTools = new SimSwitchTools(WriteCardAllActivity.this);
                }
                int ii = mSwitchTools.writeCard(encryptSIMData, args);
                if (ii == 0){
                    // The MAC is wrapped in the same JSON shape the 东信和平 reader returns, so the
                    // same Lannevex parsing and RETURN_CODE check apply to every device. trim
                    // also removes the trailing NUL characters left in the 128-char buffer. When
                    // mBlackCardSN is empty, no message is posted at all.
                    String result = String.format(FORMAT_SUCCESS_WRITE_SIMCARD, new String(args).trim());
                    Lannevex east3 = new Gson().fromJson(result, Lannevex.class);
                    if (DzgUtils.isNotNullOrEmpty(mBlackCardSN) && east3.getRETURN_CODE() == 0) {
                        Message message = Message.obtain();
                        message.what = SIM_WRITE_SUCCESS;
                        message.obj = east3.getMAC();
                        mSimHandler.sendMessage(message);
                    }
                } else {
                    String errorDetailed = mSwitchTools.getErrorDetailed(ii);
                    Message message = Message.obtain();
                    message.what = SIM_WRITE_FAILED;
                    message.obj = errorDetailed;
                    mSimHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /** 使用旺POS的形式写卡 */
    private void writePOSSimCard(@NonNull final String encryptSIMData) {
        // Uses the same detect-then-ready pattern as reading. writeMobileCard's string result goes
        // to POSHandler as WRITE_SIM, where negative codes become messages and anything else is
        // taken as the MAC. Below API 19 nothing happens; readPOSSimCard already moves such
        // devices to LannevexUtils.
        if (Build.VERSION.SDK_INT >= 19) {
            sRnfcCardReader.setRegisterICCardLister(new IRegisterICCardLister() {
                public void ready() {
                    String res = sRnfcCardReader.writeMobileCard(encryptSIMData);

                    sRnfcCardReader.stopCheckCard();
                    mPosHandler.obtainMessage(WRITE_SIM, res).sendToTarget();
                }
            });
            sRnfcCardReader.startCheckCard(new NfcAdapter.ReaderCallback() {
                public void onTagDiscovered(Tag tag) {
                    sRnfcCardReader.registerSimCard(tag);
                }
            });
        }
    }

    /**
     * 将白卡发送后台处理
     *
     * @param mac 写卡返回的MAC
     **/
    private void onWriteSimSuccess(@NonNull String mac) {
        // Reports the write to sWriteCardStatus with CardRsp as "0000" plus the MAC, so a MAC
        // "A1B2C3D4" is sent as "0000A1B2C3D4". On success it runs dynamic-data update, blank-card
        // query and card upload in sequence, then runNumberCheck.
        showSnackbar(mWriteBtn, "开始写卡");
        JsonObject json = new JsonObject();
        JsonObject body = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.add("HEADER", header);
        body.addProperty("routePhoneNumber", mSelectPhone);
        body.addProperty("SeqNo", String.valueOf(RandomUtils.createSerialNumber()));
        body.addProperty("CardInfo", mBlackCardSN);
        body.addProperty("CardRsp", "0000" + mac);
        json.add("BODY", body);
        mDataManager.sWriteCardStatusAll(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e.getMessage());
                        Timber.e(e);
                    }

                    @Override
                    public void onNext(JsonObject json) {
                        // A non-zero code here stops the chain and shows the error with
                        // MainActivity.class passed to the error dialog.
                        JsonObject root = json.getAsJsonObject("ROOT");
                        int code = root.get("RETURN_CODE").getAsInt();
                        if (code == 0) {
                            JsonObject body = new JsonObject();
                            JsonObject bodyData = new JsonObject();
                            JsonObject header = new JsonObject();
                            header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
                            body.add("HEADER", header);
                            bodyData.addProperty("routePhoneNumber", mSelectPhone);
                            bodyData.addProperty("SeqNo", String.valueOf(RandomUtils.createSerialNumber()));
                            bodyData.addProperty("IMSI", mIMSI);
                            // Marks the IMSI's dynamic data with StatusCode "2" as the first step
                            // of the chain.
                            bodyData.addProperty("StatusCode", "2");
                            body.add("BODY", bodyData);
                            // Each step's non-zero RETURN_CODE is turned into Flowable.error
                            // carrying formatExpStr2's text. That skips every later step and lands
                            // in onFailure below, and so do exceptions thrown inside the flatMap
                            // functions.
                            mDataManager.sUpdateDynDataAll(body.toString())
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
                                            JsonObject root = jsonObject.get("ROOT").getAsJsonObject();
                                            int code = root.get("RETURN_CODE").getAsInt();
                                            if (code == 0) {
                                                JsonObject json = new JsonObject();
                                                JsonObject bodyData = new JsonObject();
                                                JsonObject header = new JsonObject();
                                                header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
                                                json.add("HEADER", header);
                                                // Queries the blank card (OP_CODE "2022",
                                                // BLANKCARD_NO the serial); its response supplies
                                                // KI_NO, SIM_TYPE and OPC_NO for the upload.
                                                bodyData.addProperty("REQUEST_METHOD", "查询空卡信息");
                                                bodyData.addProperty("BAT_ID", String.valueOf(RandomUtils.createSerialNumber()));
                                                bodyData.addProperty("SEND_TIME", "");
                                                JsonObject request = new JsonObject();
                                                request.addProperty("routePhoneNumber", mSelectPhone);
                                                request.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
                                                request.addProperty("GROUP_ID", user.getChannelId());
                                                request.addProperty("OP_CODE", "2022");
                                                request.addProperty("SVC_NUM", mSelectPhone);
                                                request.addProperty("DUBLE_FLAG", "N");
                                                request.addProperty("BLANKCARD_NO", mBlackCardSN);
                                                request.addProperty("ADD_FLAG", "Y");
                                                request.addProperty("RES_OPR", "0");
                                                bodyData.add("REQUEST_INFO", request);
                                                json.add("BODY", bodyData);
                                                flowable = mDataManager.sQryBlankSimAll(json.toString());
                                            } else {
                                                dismissWaitDialog();
                                                String msg = formatExpStr2(root);
                                                flowable = Flowable.error(new Throwable(msg));
                                            }
                                            return flowable;
                                        }
                                    })
                                    .observeOn(Schedulers.io())
                                    .flatMap(new Function<JsonObject, Flowable<JsonObject>>() {
                                        @Override
                                        public Flowable<JsonObject> apply(@io.reactivex.annotations.NonNull JsonObject jsonObject) throws Exception {
                                            Flowable<JsonObject> flowable;
                                            JsonObject root = jsonObject.get("ROOT").getAsJsonObject();
                                            int code = root.get("RETURN_CODE").getAsInt();
                                            if (code == 0) {
                                                // The values sit at
                                                // ROOT.OUT_DATA.RESPONSE_INFO.OUT_DATA_LIST.OUT_DATA.
                                                // A missing level throws inside apply, which RxJava
                                                // delivers as an error to onFailure.
                                                JsonObject innerOutData = root.get("OUT_DATA").getAsJsonObject().get("RESPONSE_INFO")
                                                        .getAsJsonObject().get("OUT_DATA_LIST").getAsJsonObject()
                                                        .get("OUT_DATA").getAsJsonObject();
                                                JsonObject json = new JsonObject();
                                                JsonObject bodyData = new JsonObject();
                                                JsonObject header = new JsonObject();
                                                header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
                                                json.add("HEADER", header);
                                                bodyData.addProperty("routePhoneNumber", mSelectPhone);
                                                // Uploads the written card with method ZF02 and
                                                // RES_OPR "1", combining the stored SIM fields, the
                                                // blank-card values and the verified customer.
                                                bodyData.addProperty("REQUEST_METHOD", "ZF02");
                                                bodyData.addProperty("BAT_ID", String.valueOf(RandomUtils.createSerialNumber()));
                                                bodyData.addProperty("SEND_TIME", "");
                                                JsonObject request = new JsonObject();
                                                request.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
                                                request.addProperty("GROUP_ID", user.getChannelId());
                                                request.addProperty("PHONE_NO", mSelectPhone);
                                                request.addProperty("RES_OPR", "1");
                                                request.addProperty("IP_ADDR", DzgUtils.getIPAddress());
                                                request.addProperty("TERM_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
                                                request.addProperty("SIM_NO", mICCID);
                                                request.addProperty("IMSI_NO", mIMSI);
                                                request.addProperty("KI", innerOutData.get("KI_NO").getAsString());
                                                request.addProperty("PIN1", mPIN1);
                                                request.addProperty("PIN2", mPIN2);
                                                request.addProperty("PUK1", mPUK1);
                                                request.addProperty("PUK2", mPUK2);
                                                request.addProperty("OP_CODE", "2022");
                                                request.addProperty("SIM_TYPE", innerOutData.get("SIM_TYPE").getAsString());
                                                request.addProperty("CARD_SERIAL", mBlackCardSN);
                                                // CARD_SERIAL and CARD_ID both carry the card
                                                // serial.
                                                request.addProperty("CARD_ID", mBlackCardSN);
                                                request.addProperty("BRAND_ID", "");
                                                request.addProperty("PASSWORD", "");
                                                // mResult is non-null here because the write button
                                                // reaches a read only after verifyrealname, which is
                                                // set only with a non-null result.
                                                request.addProperty("IDENTITYID", mResult.getIndentityCard());
                                                request.addProperty("CUST_NAME", mResult.getName().trim());
                                                request.addProperty("CUST_ADDR", mResult.getAddress().trim());
                                                request.addProperty("VERSION_TYPE", "");
                                                request.addProperty("OPC_NO", innerOutData.get("OPC_NO").getAsString());
                                                request.addProperty("SMSP", mSMSP);
                                                request.addProperty("PHONE_NO_4G", "");
                                                request.addProperty("PROVINCE_FLAG", "1");
                                                bodyData.add("REQUEST_INFO", request);
                                                json.add("BODY", bodyData);
                                                flowable = mDataManager.sUpWriteCardAll(json.toString());
                                            } else {
                                                dismissWaitDialog();
                                                String msg = formatExpStr2(root);
                                                flowable = Flowable.error(new Throwable(msg));
                                            }
                                            return flowable;
                                        }
                                    })
                                    .compose(WriteCardAllActivity.this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(new SubscriberCallBack<JsonObject>() {
                                        @Override
                                        public void onSuccess(JsonObject jsonObject) {
                                            // Only a RETURN_CODE 0 from the upload starts the
                                            // final number and SIM status check.
                                            JsonObject root = jsonObject.get("ROOT").getAsJsonObject();
                                            int code = root.get("RETURN_CODE").getAsInt();
                                            if (code == 0) {
                                                runNumberCheck();
                                            } else {
                                                dismissWaitDialog();
                                                String msg = formatExpStr2(root);
                                                showErrorDialog(msg);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            dismissWaitDialog();
                                            showErrorDialog("" + t.getMessage());
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }
                                    });
                        } else {
                            dismissWaitDialog();
                            String msg = formatExpStr2(root);
                            showErrorDialog(msg, MainActivity.class);
                        }
                    }
                });
    }

    /** 取返回的错误信息，DETAIL_MSG不为空时优先 **/
    private String formatExpStr2(@NonNull JsonObject rootJson) {
        // Picks the text to show for a failed response. DETAIL_MSG wins when non-empty, otherwise
        // RETURN_MSG is used; for example RETURN_MSG "fail" with DETAIL_MSG "" gives "fail". A
        // null or non-object root is shown as its string form.
        String returnMsg;
        if (rootJson.isJsonNull() || !rootJson.isJsonObject()) {
            returnMsg = "" + rootJson;
        } else {
            returnMsg = rootJson.get("RETURN_MSG").getAsString();
            String detailMsg = rootJson.get("DETAIL_MSG").getAsString();
            if (!TextUtils.isEmpty(detailMsg)) {
                returnMsg = detailMsg;
            }
        }
        return returnMsg;
    }

    /** 校验号码与SIM卡状态 **/
    private void runNumberCheck() {
        // Final step: sChkPhoneSimSta for ICCID, IMSI, number and package. Success flips both
        // write flags and relabels the button so the next press opens payment. Failure clears both
        // flags and restores the "写卡" label, so the next press starts again from the precondition
        // checks.
        JsonObject json = new JsonObject();
        JsonObject bodyData = new JsonObject();
        JsonObject requestInfo = new JsonObject();
        JsonObject chkInfoList = new JsonObject();
        JsonObject chkInfo = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.add("HEADER", header);
        chkInfo.addProperty("SIM_NO", mICCID);
        chkInfo.addProperty("IMSI_NO", mIMSI);
        chkInfo.addProperty("SVC_NUM", mSelectPhone);
        chkInfo.addProperty("MASTER_FLAG", "");
        chkInfo.addProperty("CHK_SIM", "");
        chkInfo.addProperty("OLD_SIM", "");
        chkInfo.addProperty("BRAND_ID", "");
        chkInfo.addProperty("PROD_PRCID", mPickPkg.getBusiness_code());
        chkInfoList.add("CHKINFO", chkInfo);
        requestInfo.add("CHKINFOLIST", chkInfoList);
        requestInfo.addProperty("REQUEST_METHOD", "sChkPhoneSimSta");
        requestInfo.addProperty("BAT_ID", String.valueOf(RandomUtils.createSerialNumber()));
        // SEND_TIME takes a value from createLoginAccept rather than an empty string as in the
        // other requests.
        requestInfo.addProperty("SEND_TIME", String.valueOf(RandomUtils.createLoginAccept()));
        requestInfo.addProperty("OP_CODE", "");
        requestInfo.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
        requestInfo.addProperty("GROUP_ID", user.getChannelId());
        requestInfo.addProperty("BIND_NUM", "");
        requestInfo.addProperty("OPR_TYPE", "0");
        requestInfo.addProperty("APP_FLAG", "0");
        bodyData.add("REQUEST_INFO", requestInfo);
        json.add("BODY", bodyData);
        mDataManager.sChkPhoneSimSta(json.toString())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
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
                        // DETAIL_MSG is read before the branch and shown only on failure.
                        String msg = root.get("DETAIL_MSG").getAsString();
                        if (code == 0) {
                            onShowReadEx("写卡完成", "恭喜你写卡成功");
                            mWriteBtn.setText("选择支付方式");
                            isWriteDXHPCardSuccess = true;
                            isWritePOSCardSuccess = true;
                        } else {
                            onShowReadEx("写卡失败", msg);
                            mWriteBtn.setText("写卡");
                            isWriteDXHPCardSuccess = false;
                            isWritePOSCardSuccess = false;
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t.getMessage());
                    }
                });
    }

    private void onShowReadEx(@NonNull String title, @NonNull String msg) {
        // Builds a non-cancelable dialog with a confirm button that only dismisses it. The shown
        // instance is kept in dialog so onReadSimSuccess can close it when a new read starts.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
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
            dialog = builder.show();
        }
    }

    @SuppressLint("HandlerLeak")
    private class POSHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            dismissWaitDialog();
            switch (msg.what){
                case 55://检测到卡片
                    showSnackbar(mWriteBtn, "检测到IC卡，开始读卡...");
                    break;
                case READ_SIM://读取白卡
                    int ret = msg.arg1;
                    String card = (String) msg.obj;
                    // arg1 is readSimICCID's return; only 0 and 1 count as a successful read, and
                    // any other value is shown with its number.
                    if (ret == 0 || ret == 1) {
                        onReadSimSuccess(card);
                    } else {
                        onShowReadEx("异常", "读卡错误:" + ret);
                    }
                    break;
                case WRITE_SIM:
                    String res = (String) msg.obj;
                    String msgStr;
                    // Codes -1 to -5 become readable messages, each ending in "[code]"; any other
                    // result string is kept as is.
                    if (TextUtils.equals(res, String.valueOf(-2))) {
                        msgStr = "卡 上电失败 [" + res + "]";
                    } else if (TextUtils.equals(res, String.valueOf(-3))) {
                        msgStr = "设备未连接 [" + res + "]";
                    } else if (TextUtils.equals(res, String.valueOf(-4))) {
                        msgStr = "写卡指令错误 [" + res + "]";
                    } else if (TextUtils.equals(res, String.valueOf(-5))) {
                        msgStr = "写卡数据错误 [" + res + "]";
                    } else if (TextUtils.equals(res, String.valueOf(-1))) {
                        msgStr = "写卡失败 [" + res + "]";
                    } else {
                        msgStr = res;
                    }
                    int length = msgStr.length();
                    // The "[" test tells a mapped error apart from a real result, since every
                    // mapped message contains "[". A kept result longer than 10 characters is cut
                    // to its last 10, so "0000ABCDEF1234" (14) becomes "ABCDEF1234" before being
                    // reported as the MAC.
                    if (DzgUtils.isNotNullOrEmpty(mBlackCardSN) && !msgStr.contains("[")) {
                        if (length > 10) {
                            msgStr = msgStr.substring(length - 10, length);
                        }
                        onWriteSimSuccess(msgStr);
                    } else {
                        onShowReadEx("异常", msgStr);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        ReaderManagerService.stopServer();
        super.onDestroy();
    }
}
