/*
 * Runs the payment step for a chosen number and package: it queries the deposit fee, lists payment
 * methods, takes an identity result from AuthActivity and a checked SIM card number, then submits
 * an encrypted order. Setup in bindEvenListener starts getFeeInfoHttpData, and only a successful
 * fee reply calls initPayStatus to load the method list. The throttled pay button sends methods 20
 * and 14 through onAddOrders, where the outcome returns through messageReceiver or mHandler into
 * mPayHelper. Methods 15 and 16 go through onAddOrders2 and onStartPay to a web page. A zero price
 * goes to onOpenAccount, which syncs the order status and moves on to OpenAccountActivity. Shared
 * fields such as mPreFee, mSimFee, mResult, mEditSimNo, mPayType and mOrderNo carry state between
 * these steps, so their order matters.
 */
package com.elnevel.sell.ui.activitys;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.ui.modules.zxing.ScannerActivity;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.AddOrders;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.CommonResponse3;
import com.elnevel.sell.data.model.IDCard;
import com.elnevel.sell.data.model.PayList;
import com.elnevel.sell.data.model.PayOrder;
import com.elnevel.sell.data.model.PickPkg;
import com.elnevel.sell.data.model.Response;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.BaseRecyclerAdapter;
import com.elnevel.sell.ui.delegate.PayDelegate;
import com.elnevel.sell.ui.widget.RecyclerHolder;
import com.lorritia.core.helper.DESCrypt;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.WeakHandler;
import com.elnevel.sell.util.glide.CircularBitmapImageViewTarget;
import com.elnevel.sell.util.glide.GlideApp;
import com.elnevel.sell.util.pay.PayHelper;
import com.elnevel.sell.util.pay.PayResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.android.IntentIntegrator;
import com.google.zxing.android.IntentResult;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import m.framework.utils.Data;

import timber.log.Timber;

/**
 * PayDelegate supplies the view, and the ButterKnife fields below are bound against the delegate's
 * root view rather than the activity's content view.
 */
public class PayActivity extends BaseFrameActivity<PayDelegate> {

    /**
     * Bound views stay null until ButterKnife.bind runs in bindEvenListener, so nothing may touch
     * them before that call.
     */
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.phone_edit)
    AppCompatEditText mPhoneEdit;
    @BindView(R.id.select_pkg)
    TextView mSelectPkg;
    @BindView(R.id.reserve_txt)
    TextView mReserveTxt;
    @BindView(R.id.pay_btn)
    AppCompatButton mPayBtn;
    @BindView(R.id.loading_bar)
    View mLoadingBar;
    @BindView(R.id.pay_recycler)
    RecyclerView mPayRecycler;
    /**
     * onVerifySuccess and onVerifyFailed switch these three views, so one result area shows either
     * the name and ID text or the failure message.
     */
    @BindView(R.id.id_card_txt)
    TextView mIDCardTxt;
    @BindView(R.id.tv_verify_failed)
    TextView mVerifyFailed;
    @BindView(R.id.rl_verify_result)
    RelativeLayout mVerifyResult;

    /**
     * Read from the "PICK_PKG" intent extra; if it is null, bindEvenListener skips all setup.
     */
    private PickPkg mPickPkg = null;
    /**
     * Copied from the edit text only when check_btn is tapped, so it holds the number that was
     * last checked, not whatever the field shows now; this is the value sent as simcard and
     * SIM_NO.
     */
    private String mEditSimNo = "";
    /**
     * Loaded from Hawk key "SELECT_PHONE" with an empty default and sent as the phone number in
     * every request built here.
     */
    private String mSelectPhone = "";
    /**
     * Index of the checked payment row; -1 means no row is checked, so convert draws every radio
     * unchecked until a row is clicked.
     */
    private int layoutPosition = -1;
    /**
     * Set true only by a successful white-card check and reset to false by a failed one; the pay
     * button refuses to continue while it is false.
     */
    private boolean isVerifySIM = false;
    /**
     * Filled from Hawk "HEADER_UPLOAD_PATH" after a successful identity result and sent as
     * headimg; it stays empty otherwise.
     */
    private String mHeaderUploadPath = "";
    /**
     * Set from the order-creation reply (orderId in onAddOrders, getOrdeNo in onStartPay) and
     * later read as OUT_ACCEPT and as OrdeNo in the status sync, so it must be set before
     * onOpenAccount runs.
     */
    private String mOrderNo = "";
    /**
     * Holds the chosen row's pay_plat value, and onStartPay overwrites it with the server's
     * paymentid; values at or below zero make the pay button ask for a method.
     */
    private int mPayType = -1;
    //账单
    private String mSimFee = null;
    private String mPreFee = null;
    /**
     * Read from Hawk under DZG_USER_DATA; if it is null, the screen is left without setup, just as
     * with a missing package.
     */
    private User mUser;
    /**
     * Identity data returned by AuthActivity; it is non-null only after a result with a non-empty
     * ID card number, and the pay button requires it.
     */
    private IDCard.Result mResult;
    /**
     * Created in bindEvenListener; its runPayCallBack receives outcomes both from messageReceiver
     * and from mHandler.
     */
    private PayHelper mPayHelper;
    private DataManager mDataManager;
    /**
     * Supplies the region, employee code and channel values used in every request body built here.
     */
    private User.CmccParamBean mCmccParam;
    /**
     * Despite the name, this holds the LocalBroadcastManager used to register messageReceiver; it
     * is fetched once in bindEvenListener.
     */
    private LocalBroadcastManager mWxPayBroadcastReceiver;
    /**
     * Listens for the "WXPAY_BROADCAST_RECEIVER" action and turns its error code into a
     * runPayCallBack result.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops broadcasts that arrive while the activity is finishing, so no callback runs
            // against a closing screen.
            if (isFinishing())
                return;
            if (TextUtils.equals(intent.getAction(), "WXPAY_BROADCAST_RECEIVER")) {
                Bundle bundle = intent.getExtras();
                String errStr = bundle.getString(DzgUtils.WXPAY_ERRSTR_KEY);
                // A broadcast whose errStr equals the last one handled is ignored, so a repeated
                // delivery triggers only one callback.
                if (TextUtils.equals(mErrStrTimeMillis, errStr))
                    return;
                mErrStrTimeMillis = errStr;
                // A missing code defaults to 9 and so takes the failure path. Only 0 reports
                // success; -2 and every other code report failure with the code as text.
                int errCode = bundle.getInt(DzgUtils.WXPAY_ERRCODE_KEY, 9);
                if (errCode == 0) {
                    mPayHelper.runPayCallBack(true, String.valueOf(errCode));
                } else if (errCode == -2) {
                    //用户取消
                    mPayHelper.runPayCallBack(false, String.valueOf(errCode));
                } else {
                    mPayHelper.runPayCallBack(false, String.valueOf(errCode));
                }
            }
        }
    };
    /**
     * Status sent as busi_res by the sync in onOpenAccount: 5 for success with out data, 8 for
     * success without it, and 6 for failure. The timeout branch does not assign it, so it keeps
     * its previous value, starting at 0.
     */
    private int mBusiRes = 0;
    /**
     * Remembers the last errStr handled by messageReceiver, for the duplicate check.
     */
    private String mErrStrTimeMillis = null;
    /**
     * Passed to mPayHelper.startAliPay; messages that reach it with what equal to 3 are read as a
     * result map.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // msg.obj is cast unchecked to Map<String,String>; any other object type would
                    // throw a ClassCastException here.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" is reported as success; any other status,
                    // including null, goes to the failure callback with that status.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mPayHelper.runPayCallBack(true, resultStatus);
                    } else {
                        mPayHelper.runPayCallBack(false, resultStatus);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Text shown in the final dialog and sent as res_msg by onOpenAccount; a reply replaces it,
     * but onFailure uses whatever it holds at that moment.
     */
    private String mSubmitOrderMessage = "提交状态";

    @Override
    protected Class<PayDelegate> getDelegateClass() {
        return PayDelegate.class;
    }

    /**
     * The receiver is registered only here, and only once the broadcast manager exists;
     * unregistering first keeps at most one registration across repeated resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing() && mWxPayBroadcastReceiver != null) {
            mWxPayBroadcastReceiver.unregisterReceiver(messageReceiver);
            mWxPayBroadcastReceiver.registerReceiver(messageReceiver, new IntentFilter("WXPAY_BROADCAST_RECEIVER"));
        }
        // StatService.onResume and onPause are paired so each visible period of the page is
        // tracked.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onResume; if the manager was never fetched, there is
        // nothing to remove.
        if (mWxPayBroadcastReceiver != null) {
            mWxPayBroadcastReceiver.unregisterReceiver(messageReceiver);
        }
    }

    /**
     * Binds the views and reads the package and user. It then starts the fee query and wires the
     * pay button, and all of this runs only when both the package and the user are present.
     */
    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        mPickPkg = getIntent().getExtras().getParcelable("PICK_PKG");
        mUser = Hawk.get(UserUtils.DZG_USER_DATA, null);
        if (mPickPkg != null && mUser != null) {
            setToolbar("订单支付");
            mCmccParam = mUser.getCmccParam();
            // The DataManager is created here, so any request method called without this setup
            // having run would hit a null field.
            mDataManager = new DataManager(true);
            mPayHelper = new PayHelper(this);
            // The loading bar is hidden here and shown again by initPayStatus while the method
            // list loads.
            mLoadingBar.setVisibility(View.GONE);
            getFeeInfoHttpData();
            // The phone number must be read before the title is set, because the title text uses
            // it.
            mSelectPhone = Hawk.get("SELECT_PHONE", "");
            mTitle.setText("号码：" + mSelectPhone + "\n套餐：" + mPickPkg.getPackage_name());
            // Only the manager is fetched here; registration waits for onResume.
            if (mWxPayBroadcastReceiver == null) {
                mWxPayBroadcastReceiver = LocalBroadcastManager.getInstance(getApplicationContext());
            }
            String str = "已选：" + mPickPkg.getPackage_name();
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.accent));
            // The span starts at index 3, right after the three-character "已选：" prefix, so only
            // the package name is drawn in the accent color.
            spannableString.setSpan(colorSpan, 3, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mSelectPkg.setText(spannableString);
            // This is a placeholder from the package data; a successful fee query overwrites it
            // with PRE_FEE divided by 100.
            mReserveTxt.setText(String.valueOf(mPickPkg.getAdvancedeposit_rates()));

            // throttleFirst passes the first tap and drops further taps for 2 seconds, which keeps
            // a double tap from submitting two orders.
            RxView.clicks(mPayBtn)
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            // The checks run in order: payment method, then identity result, then
                            // SIM check. The first one that fails shows its snackbar and stops.
                            if (mPayType <= 0) {
                                showSnackbar(mPayBtn, "请选择支付方式");
                                return;
                            }
                            if (mPickPkg == null || mResult == null) {
                                showSnackbar(mPayBtn, "请先进行实名认证后再进行支付");
                                return;
                            }
                            if (!isVerifySIM) {
                                showSnackbar(mPayBtn, "请先对输入的白卡卡号进行校验");
                                return;
                            }
                            // Catches exceptions thrown while the request is built synchronously,
                            // such as a number parse or substring failure; errors from the network
                            // arrive later through the stream callbacks instead.
                            try {
                                // Methods 20 and 14 use the create-then-pay stream; 15 and 16 use
                                // the order call that returns a pay URL; any other value only
                                // shows an error.
                                if (mPayType == 20 || mPayType == 14) {
                                    onAddOrders();
                                } else if (mPayType == 15 || mPayType == 16) {
                                    onAddOrders2();
                                } else {
                                    showErrorDialog("支付方式为选择或异常，请检查！");
                                }
                            } catch (Exception e) {
                                Timber.e(e);
                                dismissWaitDialog();
                                showErrorDialog("提交订单异常，请检查信息后重试！");
                            }
                        }
                    });
        }
    }

    /**
     * Asks for the SIM and deposit fees of the chosen package, with a HEADER holding the login
     * number and a BODY holding the region, package code and employee code.
     */
    private void getFeeInfoHttpData() {
        showWaitDialog();
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.add("HEADER", header);
        JsonObject body = new JsonObject();
        body.addProperty("REGION_ID", mCmccParam.getCityCodeId());
        body.addProperty("PROD_PRCID", mPickPkg.getBusiness_code());
        body.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
        json.add("BODY", body);
        // bindUntilEvent(DESTROY) drops the reply if the activity is destroyed first, so the
        // callbacks never touch dead views.
        mDataManager.sQryFeeInfoZxtAll(json.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        JsonObject jsonRoot = jsonObject.getAsJsonObject("ROOT");
                        // RETURN_CODE 0 is the only success case; any other code shows DETAIL_MSG,
                        // and no payment methods are loaded.
                        int code = jsonRoot.get("RETURN_CODE").getAsInt();
                        if (code == 0) {
                            JsonObject outData = jsonRoot.getAsJsonObject("OUT_DATA");
                            mSimFee = outData.get("SIM_FEE").getAsString();
                            mPreFee = outData.get("PRE_FEE").getAsString();
                            mReserveTxt.setText(DzgUtils.formatDouble(Double.parseDouble(mPreFee) / 100));
                            // The method list is requested only after the fees are known, so a
                            // method can be picked only once mPreFee is set.
                            initPayStatus();
                        } else {
                            showErrorDialog("入网预存查询:" + jsonRoot.get("DETAIL_MSG").getAsString(), true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog("获取预存费用异常，请重试。\n" + t.getMessage(), true);
                    }
                });
    }

    /**
     * Loads the payment methods into the recycler; a row click sets mPayType and layoutPosition.
     */
    private void initPayStatus() {
        mLoadingBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new ArrayMap<>();
        params.put("moduleId", 3);
        params.put("userId", mUser.getStoreMasterId());
        params.put("storeId", mUser.getId());
        mDataManager.getPayList(params)
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        int code = jsonObject.get("ResultCode").getAsInt();
                        // ResultCode 1009 logs the user out instead of parsing the list.
                        if (code == 1009) {
                            doLogOut();
                        } else {
                            Gson gson = new Gson();
                            JsonArray list = jsonObject.get("Data").getAsJsonArray();
                            final List<PayList> datas =
                                    gson.fromJson(list, new TypeToken<List<PayList>>() {
                                    }.getType());
                            int size = datas.size();
                            mLoadingBar.setVisibility(View.GONE);
                            // With an empty list, the recycler is neither configured nor shown, so
                            // no method can be picked and the pay button keeps asking for one.
                            if (size > 0) {
                                mPayRecycler.setHasFixedSize(true);
                                mPayRecycler.setLayoutManager(new LinearLayoutManager(PayActivity.this, LinearLayoutManager.VERTICAL, false));
                                mPayRecycler.setItemAnimator(new DefaultItemAnimator());
                                mPayRecycler.setNestedScrollingEnabled(false);
                                final BaseRecyclerAdapter<PayList> adapter = new BaseRecyclerAdapter<PayList>(mPayRecycler, datas, R.layout.item_pay) {
                                    @Override
                                    public void convert(RecyclerHolder holder, PayList item, int position) {
                                        AppCompatImageView image = (AppCompatImageView) holder.getView(R.id.item_image);
                                        AppCompatImageView radio = (AppCompatImageView) holder.getView(R.id.item_radio);
                                        RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp.with(getApplicationContext())
                                                .asBitmap()
                                                .load(item.getImg())
                                                .error(R.drawable.glide_drawable)
                                                .placeholder(R.drawable.glide_drawable)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .fallback(R.drawable.glide_drawable);
                                        bitmapRequestBuilder.into(new CircularBitmapImageViewTarget(getApplicationContext(), image));
                                        holder.setText(R.id.item_title, item.getName());
                                        if (position == layoutPosition) {
                                            radio.setImageResource(R.mipmap.checkbox_pressed2);
                                        } else {
                                            radio.setImageResource(R.mipmap.checkbox_normal2);
                                        }
                                    }
                                };
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, Object data, int position) {
                                        PayList item = (PayList) data;
                                        // pay_plat becomes the method code that the pay button
                                        // checks, such as 20, 14, 15 or 16.
                                        mPayType = item.getPay_plat();
                                        layoutPosition = position;
                                        // A full refresh is needed so the previously checked row
                                        // redraws as unchecked, not just the clicked row.
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                mPayRecycler.setAdapter(adapter);
                                adapter.refresh(datas);
                                mPayRecycler.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        mLoadingBar.setVisibility(View.GONE);
                        showErrorDialog("获取支付方式失败，请重试！", true);
                    }

                    // Left empty, so success and failure each handle the loading bar themselves.
                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Marks the user as signed out, broadcasts "com.elnevel.sell" with key value 5, shows a toast,
     * and 200 ms later opens SignInActivity.
     */
    private void doLogOut() {
        UserUtils.setSignin(false);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
        manager.sendBroadcast(new Intent("com.elnevel.sell")
                .putExtra(DzgUtils.DZG_INTENT_KEY, 5));
        Toast.makeText(getApplicationContext(), getString(R.string.token_invalid), Toast.LENGTH_SHORT).show();
        WeakHandler handler = new WeakHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so back cannot
                // return to this screen after sign-in is shown.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }, 200L);
    }

    /**
     * auth_btn and re_verify_btn both open AuthActivity with request code 4, which
     * onActivityResult matches. check_btn starts the SIM check, and scan_btn starts a barcode
     * scan.
     */
    @OnClick({R.id.auth_btn, R.id.check_btn, R.id.scan_btn, R.id.re_verify_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth_btn:
            case R.id.re_verify_btn:
                // Stores false under IS_APPOINTMENT_AUTH before the auth screen opens.
                Hawk.put("IS_APPOINTMENT_AUTH", false);
                Bundle bundle = new Bundle();
                bundle.putString("client_no", mSelectPhone);
                JumpUtils.openActivityForResult(PayActivity.this, 4, AuthActivity.class, bundle);
                break;
            case R.id.check_btn:
                // The trimmed text is stored as mEditSimNo before the check, and that same value
                // is later sent with the order.
                mEditSimNo = mPhoneEdit.getText().toString().trim();
                if (DzgUtils.isNotNullOrEmpty(mEditSimNo)) {
                    showWaitDialog();
                    onWhiteCardVerific();
                } else {
                    // An empty number triggers no request and leaves isVerifySIM as it was.
                    showToast("请输入正确的白卡卡号");
                }
                break;
            case R.id.scan_btn:
                // The scan result comes back through onActivityResult, where
                // IntentIntegrator.parseActivityResult claims it before the auth-result handling.
                new IntentIntegrator(PayActivity.this)
                        .setCaptureActivity(ScannerActivity.class).initiateScan();
                break;
        }
    }

    /**
     * Sends a flat JSON holding the SIM number, phone, package and staff data, and sets
     * isVerifySIM from the reply's success flag.
     */
    private void onWhiteCardVerific() {
        showWaitDialog();
        JsonObject json = new JsonObject();
        json.addProperty("EMP_CODE", mCmccParam.getEmpCode());
        json.addProperty("GROUP_ID", mCmccParam.getCityChannelId());
        json.addProperty("REGION_ID", mCmccParam.getCityCodeId());
        json.addProperty("SIM_NO", mEditSimNo);
        json.addProperty("PROD_PRCID", mPickPkg.getBusiness_code());
        json.addProperty("PHONE_NO", mSelectPhone);
        json.addProperty("EMP_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.addProperty("CHANNEL_ID", UserUtils.getChannelId());
        mDataManager.onCheckWhiteCard(json.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse3<CommonResponse3.Result>>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(CommonResponse3<CommonResponse3.Result> resultCommonResponse3) {
                        CommonResponse3.Result rootData = resultCommonResponse3.getRootData();
                        // A failed reply clears the flag and shows the server message, so a
                        // checked number that is checked again and fails blocks payment.
                        if (rootData.isSuccess()) {
                            isVerifySIM = true;
                            showToast("校验成功");
                        } else {
                            isVerifySIM = false;
                            showErrorDialog(rootData.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Transport failures clear the flag without a message; the user only sees
                        // that the wait dialog closes.
                        isVerifySIM = false;
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Builds the order JSON, strips spaces, encrypts it, and sends it as rawStr. The stream then
     * either asks for payment parameters or, for a zero price, goes on to open the account.
     */
    private void onAddOrders() throws Exception {
        showWaitDialog();
        JsonObject json = new JsonObject();
        json.addProperty("phoneno", mSelectPhone);
        json.addProperty("business_code", mPickPkg.getBusiness_code());
        // orderamount is PRE_FEE divided by 100, the same value shown in mReserveTxt.
        json.addProperty("orderamount", DzgUtils.formatDouble(Double.parseDouble(mPreFee) / 100));
        json.addProperty("name", mResult.getName().replaceAll(" ", ""));
        json.addProperty("idcard", mResult.getIndentityCard());
        json.addProperty("simcard", mEditSimNo);
        json.addProperty("z_img", "");
        json.addProperty("f_img", "");
        json.addProperty("paymentid", String.valueOf(mPayType));
        json.addProperty("productId", "3");
        json.addProperty("handleNo", mSelectPhone);
        json.addProperty("packageId", String.valueOf(mPickPkg.getId()));
        json.addProperty("packageName", mPickPkg.getPackage_name());
        json.addProperty("sex", mResult.getGender());
        json.addProperty("headimg", mHeaderUploadPath);
        json.addProperty("nation", mResult.getNational());
        json.addProperty("birthday", DzgUtils.parseValidDate(mResult.getBirthday()));
        json.addProperty("address", mResult.getAddress().replaceAll(" ", ""));
        json.addProperty("visaoffice", mResult.getIssued().replaceAll(" ", ""));
        String date = DzgUtils.parseValidDate(mResult.getTermOfValidity());
        // Keeps only the last 8 characters of the parsed validity date; for a 17-character value
        // that is substring(9, 17). A result shorter than 8 characters throws, and the pay
        // button's catch handles it.
        json.addProperty("effectivedate", date.substring(date.length() - 8, date.length()));
        json.addProperty("type", 0);
        json.addProperty("pay_channel", 2);
        json.addProperty("login_phone", UserUtils.getNikeName());  //登录的手机号
        json.addProperty("login_no", mCmccParam.getEmpCode());  //登录号
        json.addProperty("group_id", mUser.getChannelId());
        json.addProperty("region_id", mCmccParam.getCityCodeId());
        json.addProperty("registration_id", DzgUtils.getJPushRegistrationID());
        json.addProperty("user_group", UserUtils.getChannelId());
        Map<String, Object> params = new ArrayMap<>();
        // replaceAll removes every space in the serialized JSON, including spaces inside values
        // such as packageName, not just spaces between tokens.
        String str = json.toString().replaceAll(" ", "");
        Timber.e("======str：" + str);
        String token = UserUtils.getToken();
        // The DES key is the last 8 characters of the MD5 of the login token; for a 32-character
        // digest that is characters 24 to 31.
        token = Data.MD5(token);
        token = token.substring(token.length() - 8, token.length());
        str = new DESCrypt.DESAS(token).encrypt(str);
        params.put("rawStr", str.trim().replaceAll(" ", ""));
        // Threads: the request runs on io, doOnNext logs on the main thread, flatMap runs on io,
        // and the final consumers run on the main thread.
        mDataManager.addCmccXHRWOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<CommonResponse<JsonObject>>() {
                    @Override
                    public void accept(@NonNull CommonResponse<JsonObject> jsonObjectCommonResponse) throws Exception {
                        Timber.d("=================doOnNext");
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<CommonResponse<JsonObject>, Flowable<CommonResponse<JsonElement>>>() {
                    @Override
                    public Flowable<CommonResponse<JsonElement>> apply(
                            @NonNull CommonResponse<JsonObject> jsonObjectCommonResponse) throws Exception {
                        // A successful create reply records orderId before checking price. A price
                        // of zero or less becomes an error with message "PRICE", and anything
                        // higher requests payment parameters with the whole data object.
                        if (jsonObjectCommonResponse.isSuccess()) {
                            JsonObject json = jsonObjectCommonResponse.getData();
                            Timber.e("======json：" + json);
                            JsonObject orderInfo = json.get("orderInfo").getAsJsonObject();
                            // mOrderNo is written on an io thread here; it is read later on the
                            // main thread by onOpenAccount and sPubOpenUserZxtJson.
                            mOrderNo = orderInfo.get("orderId").getAsString();
                            double price = orderInfo.get("price").getAsDouble();
                            if (price <= 0) {
                                return Flowable.error(new Throwable("PRICE"));
                            } else {
                                return mDataManager.payOrder(json.toString());
                            }
                        } else {
                            // An unsuccessful create reply becomes an error carrying its codeMsg,
                            // which the error consumer shows as is.
                            return Flowable.error(new Throwable(jsonObjectCommonResponse.getCodeMsg()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CommonResponse<JsonElement>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CommonResponse<JsonElement>>() {
                               @Override
                               public void accept(@NonNull CommonResponse<JsonElement> jsonElementCommonResponse)
                                       throws Exception {
                                   dismissWaitDialog();
                                   // Method 20 passes the data as an object to startWxPay, and
                                   // method 14 passes it as a string to startAliPay with mHandler;
                                   // their outcomes come back through messageReceiver and
                                   // mHandler.
                                   if (jsonElementCommonResponse.isSuccess()) {
                                       JsonElement json = jsonElementCommonResponse.getData();
                                       if (!json.isJsonNull()) {
                                           if (mPayType == 20) {
                                               mPayHelper.startWxPay(json.getAsJsonObject());
                                           } else if (mPayType == 14) {
                                               mPayHelper.startAliPay(json.getAsString(), mHandler);
                                           } else {
                                               showErrorDialog("支付方式为选择或异常，请检查！");
                                           }
                                       } else {
                                           showErrorDialog("解析支付参数异常，请重试提交订单！");
                                       }
                                   } else {
                                       showErrorDialog("获取订单参数异常，请重试提交！");
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(@NonNull Throwable e) throws Exception {
                                   dismissWaitDialog();
                                   String msg = e.getMessage();
                                   Timber.e(e);
                                   if (TextUtils.equals(msg, "PRICE")) {
                                       onOpenAccount();
                                   } else {
                                       showErrorDialog("" + msg);
                                   }
                               }
                           }
                );
    }

    /**
     * Builds the account-opening request from the fees, identity data, SIM, phone and mOrderNo.
     * onStartPay uses it as the encrypted URL payload, and onOpenAccount sends it directly.
     */
    private JsonObject sPubOpenUserZxtJson() {
        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.add("HEADER", header);
        JsonObject body = new JsonObject();
        JsonObject feeInfo = new JsonObject();
        feeInfo.addProperty("SIM_FEE", mSimFee);
        // Here PRE_FEE is formatted without dividing by 100, unlike orderamount.
        feeInfo.addProperty("PREPAY_FEE", DzgUtils.formatDouble(Double.parseDouble(mPreFee)));
        feeInfo.addProperty("RECEIVE_FEE_TYPE", "X");
        // Only 15, 14, 16 and 20 map to a PAY_TYPE code; any other method sends an empty string.
        String type = "";
        if (mPayType == 15) {
            type = "JH";
        } else if (mPayType == 14) {
            type = "ZF";  //支付宝
        } else if (mPayType == 16) {
            type = "YL";  //银联
        } else if (mPayType == 20) {
            type = "WX";  //微信
        }
        feeInfo.addProperty("PAY_TYPE", type);
        body.add("FEE_INFO", feeInfo);
        // PRODUCT_LIST nests PRODUCT, then PRODPRC_INFO, then PRODPRC, with the attribute lists
        // sent as empty objects and PROD_ID and DEVELOP_NO left blank.
        JsonObject productList = new JsonObject();
        JsonObject product = new JsonObject();
        product.addProperty("PROD_ID", "");
        JsonObject prodprcInfo = new JsonObject();
        prodprcInfo.addProperty("PROD_PRCID", mPickPkg.getBusiness_code());
        prodprcInfo.add("PRODPRCATTR_LIST", new JsonObject());
        prodprcInfo.add("SVCATTR_LIST", new JsonObject());
        JsonObject prodprc = new JsonObject();
        prodprc.addProperty("DEVELOP_NO", "");
        prodprcInfo.add("PRODPRC", prodprc);
        product.add("PRODPRC_INFO", prodprcInfo);
        productList.add("PRODUCT", product);
        body.add("PRODUCT_LIST", productList);
        body.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
        body.addProperty("GROUP_ID", UserUtils.getChannelId());
        body.addProperty("REGION_ID", mCmccParam.getCityCodeId());
        body.addProperty("OP_CODE", String.valueOf(1095));
        body.addProperty("CUST_FLAG", String.valueOf(0));
        body.addProperty("OP_NOTE", String.valueOf(1095));
        body.addProperty("VERIFY_FLAG", String.valueOf(0));
        body.addProperty("CHN_CODE", String.valueOf(96));
        body.addProperty("ID_TYPE", String.valueOf(1));
        body.addProperty("ID_ICCID", mResult.getIndentityCard());
        // SEX_CODE is 11 when the gender text equals "男" and 12 for any other value.
        body.addProperty("SEX_CODE", mResult.getGender().equals("男") ? 11 : 12);
        body.addProperty("CUST_NAME", mResult.getName().replaceAll(" ", ""));
        body.addProperty("CUST_ADDRESS", mResult.getAddress().replaceAll(" ", ""));
        body.addProperty("ID_ADDRESS", mResult.getAddress().replaceAll(" ", ""));
        String date = DzgUtils.parseValidDate(mResult.getTermOfValidity());
        body.addProperty("ID_VALIDDATE", date.substring(date.length() - 8, date.length()));
        body.addProperty("TYPE_CODE", String.valueOf(1));
        body.addProperty("PHONE_NO", mSelectPhone);
        body.addProperty("SIM_NO", mEditSimNo);
        body.addProperty("USERGROUP_FLAG", String.valueOf(3));
        body.addProperty("CHNN_ID", String.valueOf(96));
        // Region code "11" uses the login channel id; any other region uses the Hawk value
        // "SELECT_GROUP_ID", which defaults to an empty string.
        body.addProperty("USER_GROUP", mCmccParam.getCityCodeId().equalsIgnoreCase("11") ? UserUtils.getChannelId() : Hawk.get("SELECT_GROUP_ID", ""));
        // OUT_ACCEPT ties the account request to the order, so this builder must run after
        // mOrderNo is set.
        body.addProperty("OUT_ACCEPT", mOrderNo);
        json.add("BODY", body);
        Timber.d("===Json：" + json.toString());
        return json;
    }

    /**
     * Sends the same base order fields as onAddOrders, up to "type", without the login, group,
     * region and registration fields. The reply's AddOrders data goes to onStartPay.
     */
    private void onAddOrders2() throws Exception {
        showWaitDialog();
        JsonObject json = new JsonObject();
        json.addProperty("phoneno", mSelectPhone);
        json.addProperty("business_code", mPickPkg.getBusiness_code());
        json.addProperty("orderamount", DzgUtils.formatDouble(Double.parseDouble(mPreFee) / 100));
        json.addProperty("name", mResult.getName().replaceAll(" ", ""));
        json.addProperty("idcard", mResult.getIndentityCard());
        json.addProperty("simcard", mEditSimNo);
        json.addProperty("z_img", "");
        json.addProperty("f_img", "");
        json.addProperty("paymentid", String.valueOf(mPayType));  // 15 JH 16 银联
        json.addProperty("productId", "3");
        json.addProperty("handleNo", mSelectPhone);
        json.addProperty("packageId", String.valueOf(mPickPkg.getId()));
        json.addProperty("packageName", mPickPkg.getPackage_name());
        json.addProperty("sex", mResult.getGender());
        json.addProperty("headimg", mHeaderUploadPath);
        json.addProperty("nation", mResult.getNational());
        json.addProperty("birthday", DzgUtils.parseValidDate(mResult.getBirthday()));
        json.addProperty("address", mResult.getAddress().replaceAll(" ", ""));
        json.addProperty("visaoffice", mResult.getIssued().replaceAll(" ", ""));
        String date = DzgUtils.parseValidDate(mResult.getTermOfValidity());
        json.addProperty("effectivedate", date.substring(date.length() - 8, date.length()));
        json.addProperty("type", 0);
        Map<String, Object> params = new ArrayMap<>();
        String str = json.toString().replaceAll(" ", "");
        // The key is derived from the token, just as in onAddOrders, while onStartPay derives its
        // key from the nickname.
        String token = UserUtils.getToken();
        token = Data.MD5(token);
        token = token.substring(token.length() - 8, token.length());
        str = new DESCrypt.DESAS(token).encrypt(str);
        params.put("rawStr", str.trim().replaceAll(" ", ""));
        mDataManager.addCmccXHRWOrder2(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<AddOrders>>() {
                    @Override
                    public void onSuccess(CommonResponse<AddOrders> addOrdersCommonResponse) {
                        dismissWaitDialog();
                        // An unsuccessful reply shows its codeMsg and stops; exceptions from
                        // onStartPay are caught and shown as an order-parameter error.
                        if (!addOrdersCommonResponse.isSuccess()) {
                            showErrorDialog("" + addOrdersCommonResponse.getCodeMsg());
                            return;
                        }
                        try {
                            onStartPay(addOrdersCommonResponse.getData());
                        } catch (Exception e) {
                            Timber.e(e);
                            showErrorDialog("获取订单参数异常，请重试提交！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog("提交订单失败，请重试！\n" + t.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Takes the server's order: it adopts the server paymentid and order number, then either opens
     * the account for a zero amount or opens the pay URL for methods 15 and 16.
     */
    private void onStartPay(AddOrders orders) throws Exception {
        int paymentId = orders.getPaymentid();
        // The server's paymentid replaces the method picked in the list, so later code such as the
        // PAY_TYPE mapping uses the server value.
        mPayType = paymentId;
        double orderAmount = orders.getOrderAmount();
        String payUrl = orders.getPayUrl();
        // convertUrl runs before the query string is appended, so the o and r parameters are added
        // to the converted address.
        payUrl = DzgUtils.convertUrl(payUrl);
        mOrderNo = orders.getOrdeNo();
        PayOrder pay = new PayOrder();
        pay.setOrderId(mOrderNo);
        pay.setOrderTitle(orders.getPayTitle());
        pay.setPrice(orders.getOrderAmount());
        pay.setDescription("购买商品");
        pay.setProductUrl(orders.getProductUrl());
        pay.setPayType(paymentId);
        pay.setTn("");
        pay.setNotifyUrl(orders.getBackUrl());
        pay.setReturnUrl(orders.getBackUrl());

        // Zero or a negative amount skips payment and goes straight to opening the account, just
        // like the "PRICE" case in onAddOrders.
        if (orderAmount <= 0) {
            onOpenAccount();
        } else {
            if (paymentId == 15 || paymentId == 16) {
                // The account request is encrypted with a key from the last 8 characters of the
                // MD5 of the nickname. The page is opened as payUrl?o=<encoded order
                // number>&r=<encrypted request>.
                String str = sPubOpenUserZxtJson().toString().replaceAll(" ", "");
                String token = UserUtils.getNikeName();
                token = Data.MD5(token);
                token = token.substring(token.length() - 8, token.length());
                String rawStr = new DESCrypt.DESAS(token).encrypt(str);
                String enOrderNo = DESCrypt.encode(mOrderNo);
                String webUrl = payUrl + "?" + "o=" + enOrderNo + "&r=" + rawStr;
                JumpUtils.openWebActivity(mPayBtn, webUrl);
            } else {
                // Payment ids other than 15 and 16 reach this error even when the amount is
                // positive.
                showErrorDialog("未生成支付订单或订单异常，请稍后重试");
            }
        }
    }

    /**
     * Sends the account-opening request, records the outcome in mBusiRes and mSubmitOrderMessage,
     * and syncs it to the order. It then shows a dialog whose confirm button leads to
     * OpenAccountActivity.
     */
    private void onOpenAccount() {
        showWaitDialog();
        mDataManager.sPubOpenUserZxt(sPubOpenUserZxtJson().toString().replaceAll(" ", ""))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse3<CommonResponse3.RootData<JsonObject>>>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(CommonResponse3<CommonResponse3.RootData<JsonObject>> rootDataCommonResponse3) {
                        Gson gson = new Gson();
                        // The whole reply is serialized so that its text can be searched for the
                        // timeout keywords below.
                        String json = gson.toJson(rootDataCommonResponse3);
                        CommonResponse3.RootData<JsonObject> rootData = rootDataCommonResponse3.getRootData();
                        mSubmitOrderMessage = rootData.getUserMsg();
                        String msg;
                        JsonObject outData = rootData.getOutData();
                        String cId = "";
                        // A success flag with an object OUT_DATA reads ORDER_ID into cId and sets
                        // status 5; a success without usable OUT_DATA sets status 8.
                        if (rootData.isSuccess()) {
                            if (outData != null && !outData.isJsonNull() && outData.isJsonObject()) {
                                cId = outData.get("ORDER_ID").getAsString();
                                mSubmitOrderMessage = "办理成功";
                                msg = mSubmitOrderMessage;
                                mBusiRes = 5;
                            } else {
                                mBusiRes = 8;
                                mSubmitOrderMessage = "ESB接口数据解析异常";
                                msg = mSubmitOrderMessage;
                            }
                        } else {
                            // Code 1005 combined with any of the listed keywords counts as a
                            // timeout: the user is told to confirm the result, and mBusiRes is
                            // left unchanged.
                            if (rootData.getCode() == 1005
                                    && (json.contains("timed out")
                                    || json.contains("CRM_TEMPLATE")
                                    || json.contains("中间件")
                                    || json.contains("系统忙"))) {
                                mSubmitOrderMessage = "调用服务超时，请在boss核实是否开户成功。若失败请重新开户";
                                msg = mSubmitOrderMessage;
                            } else {
                                mBusiRes = 6;
                                mSubmitOrderMessage = "ESB接口返回了失败";
                                msg = rootData.getMessage();
                            }
                        }
                        //同步状态
                        Map<String, Object> params = new ArrayMap<>();
                        params.put("OrdeNo", mOrderNo);
                        params.put("busi_res", mBusiRes);
                        // An OUT_DATA with 2 or fewer characters, such as "{}", is treated as
                        // empty, and mSubmitOrderMessage is sent in its place.
                        if (outData == null || outData.isJsonNull() || outData.toString().length() <= 2) {
                            params.put("res_msg", mSubmitOrderMessage);
                        } else {
                            params.put("res_msg", outData.toString());
                        }
                        params.put("cId", cId);
                        // The status sync runs on its own; success and failure both just close the
                        // wait dialog, and the result dialog does not wait for it.
                        mDataManager.syncOrderStatus(params).subscribe(new Consumer<Response>() {
                            @Override
                            public void accept(@NonNull Response response) throws Exception {
                                dismissWaitDialog();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                Timber.e(e);
                                dismissWaitDialog();
                            }
                        });
                        // The dialog appears right away with msg, which is either the local
                        // outcome text or, on failure, the server message.
                        dismissWaitDialog();
                        new AlertDialog.Builder(PayActivity.this)
                                .setMessage(msg)
                                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // On confirm, "APPLICATION_ID" is broadcast with key value
                                        // 8. After 60 ms the screen finishes and
                                        // OpenAccountActivity opens.
                                        LocalBroadcastManager.getInstance(PayActivity.this)
                                                .sendBroadcast(new Intent("APPLICATION_ID")
                                                        .putExtra(DzgUtils.DZG_INTENT_KEY, 8));
                                        WeakHandler handler = new WeakHandler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                supportFinishAfterTransition();
                                                JumpUtils.openActivity(mPayBtn, OpenAccountActivity.class);
                                            }
                                        }, 60L);
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On a transport failure the sync still runs, with the current mBusiRes
                        // and mSubmitOrderMessage and an empty cId, so the order gets a status
                        // either way.
                        Map<String, Object> params = new ArrayMap<>();
                        params.put("OrdeNo", mOrderNo);
                        params.put("busi_res", mBusiRes);
                        params.put("res_msg", mSubmitOrderMessage);
                        params.put("cId", "");
                        mDataManager.syncOrderStatus(params).subscribe(new Consumer<Response>() {
                            @Override
                            public void accept(@NonNull Response response) throws Exception {
                                dismissWaitDialog();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                Timber.e(e);
                                dismissWaitDialog();
                            }
                        });
                        dismissWaitDialog();
                        new AlertDialog.Builder(PayActivity.this)
                                .setMessage(mSubmitOrderMessage)
                                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        LocalBroadcastManager.getInstance(PayActivity.this)
                                                .sendBroadcast(new Intent("APPLICATION_ID")
                                                        .putExtra(DzgUtils.DZG_INTENT_KEY, 8));
                                        WeakHandler handler = new WeakHandler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                supportFinishAfterTransition();
                                                JumpUtils.openActivity(mPayBtn, OpenAccountActivity.class);
                                            }
                                        }, 60L);
                                    }
                                }).show();
                    }
                });
    }

    /**
     * The scan result is parsed first; a non-null result means this was the scan request, and only
     * otherwise is the auth result handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String contents = result.getContents();
            if (DzgUtils.isNotNullOrEmpty(contents)) {
                // A scanned number only fills the field; it must still be checked with check_btn
                // before it becomes mEditSimNo.
                mPhoneEdit.setText(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                // Request code 4 matches the AuthActivity launch in onClick; a missing Intent or a
                // result other than RESULT_OK leaves mResult unchanged.
                if (requestCode == 4) {
                    mResult = data.getExtras().getParcelable("IDCARD_RESULT");
                    if (mResult == null)
                        return;

                    String name = mResult.getName();
                    String idCardNo = mResult.getIndentityCard();
                    // A result without an ID card number is discarded and mResult is set back to
                    // null, so the pay button asks for identity verification again.
                    if (DzgUtils.isNotNullOrEmpty(idCardNo)) {
                        mHeaderUploadPath = Hawk.get("HEADER_UPLOAD_PATH", "");
                        onVerifySuccess(name, idCardNo);
                    } else {
                        mResult = null;
                        onVerifyFailed("认证失败");
                    }
                }
            }
        }
    }

    /**
     * Shows the name and ID number in mIDCardTxt and hides the failure text inside the result
     * area.
     */
    private void onVerifySuccess(@NonNull String name, @NonNull String cardNo) {
        String str = "姓名：" + name + "\n身份证：" + cardNo;
        mIDCardTxt.setText(str);
        mIDCardTxt.setVisibility(View.VISIBLE);
        mVerifyFailed.setVisibility(View.GONE);
        mVerifyResult.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the identity text and shows the given message in the same result area.
     */
    private void onVerifyFailed(@NonNull String resMsg) {
        mIDCardTxt.setVisibility(View.GONE);
        mVerifyFailed.setText(resMsg);
        mVerifyFailed.setVisibility(View.VISIBLE);
        mVerifyResult.setVisibility(View.VISIBLE);
    }

}
