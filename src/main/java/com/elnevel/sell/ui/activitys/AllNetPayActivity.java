/*
 * Drives the payment and account-opening step of a number-selection flow. It reads the chosen
 * package, ID card result, SIM number and fees from the launching intent, loads the server's
 * payment methods into a single-choice list, and on the pay button submits a DES-encrypted order.
 * Payment types 20 and 14 go through onAddOrders, which chains order creation into a pay-parameter
 * request and hands the result to PayHelper; types 15 and 16 go through onAddOrders2 and
 * onStartPay, which open a web page. Pay outcomes arrive through a local broadcast or mHandler and
 * are forwarded to PayHelper.runPayCallBack. An order whose amount is zero or less goes to
 * onOpenAccount instead, which submits the JSON from sPubOpenUserZxtJson and reports the outcome
 * with syncOrderStatus; mPayType and mOrderNo must already be set when that JSON is built.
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
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.elnevel.sell.ui.delegate.AllNetPayDelegate;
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import m.framework.utils.Data;

import timber.log.Timber;

/**
 * Activity whose views are bound by ButterKnife against the delegate's root view rather than the
 * activity's own content view, so every bound field is usable only after bindEvenListener has run.
 */
public class AllNetPayActivity extends BaseFrameActivity<AllNetPayDelegate> {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.select_pkg)
    TextView mSelectPkg;
    @BindView(R.id.reserve_txt)
    TextView mReserveTxt;
    @BindView(R.id.pay_recycler)
    RecyclerView mPayRecycler;
    @BindView(R.id.pay_btn)
    AppCompatButton mPayBtn;
    @BindView(R.id.loading_bar)
    ProgressBar mLoadingBar;

    /**
     * Read from Hawk under "SELECT_PHONE", not from the intent. It is sent as phoneno, as handleNo
     * and as PHONE_NO, and shown in the title.
     */
    private String mSelectPhone = "";//选号
    private PickPkg mPickPkg;//套餐
    private IDCard.Result mResult;
    /**
     * Taken from the HEAD_PATH extra and sent unchanged as headimg in both order bodies.
     */
    private String mHeaderUploadPath = "";
    private String mEditSimNo;
    /**
     * Sent as SIM_FEE exactly as received, with no parsing or scaling.
     */
    private String mSimFee;
    /**
     * Parsed with Double.parseDouble wherever it is used, so a null or non-numeric extra throws.
     * Display and order amounts divide it by 100, but PREPAY_FEE does not.
     */
    private String mPreFee;
    /**
     * Adapter position of the chosen payment row; -1 means no row is chosen, so no radio is drawn
     * as checked.
     */
    private int layoutPosition = -1;
    private DataManager mDataManager;
    private User mUser;
    private User.CmccParamBean mCmccParam;

    private PayHelper mPayHelper;
    /**
     * Despite its name, this holds the LocalBroadcastManager instance. It stays null if
     * bindEvenListener returns early, which is why onResume and onDestroy check for null.
     */
    private LocalBroadcastManager mWxPayBroadcastReceiver;

    /**
     * Stays -1 until a payment row is clicked. onClick rejects any value of 0 or less, and
     * onStartPay overwrites it with the server's paymentid.
     */
    private int mPayType = -1;//支付方式
    /**
     * Set by the flatMap in onAddOrders or by onStartPay. sPubOpenUserZxtJson reads it for
     * OUT_ACCEPT and onOpenAccount reads it for syncOrderStatus, so it must be set before either
     * runs.
     */
    private String mOrderNo;//订单号
    /**
     * Last errStr seen from a pay broadcast, used to drop repeats of the same result.
     */
    private String mErrStrTimeMillis = null;
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "WXPAY_BROADCAST_RECEIVER")) {
                final Bundle bundle = intent.getExtras();
                String errStr = bundle.getString(DzgUtils.WXPAY_ERRSTR_KEY);
                // A broadcast carrying the same errStr as the previous one is ignored, so two
                // deliveries of one result call runPayCallBack only once; a new errStr is
                // remembered and then handled.
                if (!TextUtils.equals(mErrStrTimeMillis, errStr)) {
                    mErrStrTimeMillis = errStr;
                    // A missing code defaults to 9. That value, like any code other than 0 and -2,
                    // takes the last branch and reports failure with the code as text.
                    int errCode = bundle.getInt(DzgUtils.WXPAY_ERRCODE_KEY, 9);
                    if (errCode == 0) {
                        //支付成功
                        mPayHelper.runPayCallBack(true, String.valueOf(errCode));
                    } else if (errCode == -2) {
                        //用户取消
                        mPayHelper.runPayCallBack(false, String.valueOf(errCode));
                    } else {
                        //支付失败
                        mPayHelper.runPayCallBack(false, String.valueOf(errCode));
                    }
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: {
                    // obj is cast unchecked to Map<String, String>, so a message with any other
                    // obj type fails when PayResult is built.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    final String resultInfo = payResult.getResult();
                    final String resultStatus = payResult.getResultStatus();
                    // Only the exact status "9000" counts as success. Any other status, including
                    // null, is passed to runPayCallBack as failure together with the status text.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        mPayHelper.runPayCallBack(true, resultStatus);
                    } else {
                        //支付失败
                        mPayHelper.runPayCallBack(false, resultStatus);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Outcome code reported as busi_res by syncOrderStatus. onOpenAccount sets 5, 6 or 8 on a
     * response and 7, 8 or 1 on failure; 0 means no outcome yet.
     */
    private int mBusiRes = 0;//办理结果
    /**
     * Text describing the account-opening outcome. It is shown in the failure dialog and
     * overwritten on each path of onOpenAccount.
     */
    private String mSubmitOrderMessage = "提交状态";

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Unregistering before registering keeps exactly one registration across repeated resumes;
        // LocalBroadcastManager ignores the removal of a receiver it does not hold.
        if (!isFinishing() && mWxPayBroadcastReceiver != null) {
            mWxPayBroadcastReceiver.unregisterReceiver(messageReceiver);
            mWxPayBroadcastReceiver.registerReceiver(messageReceiver, new IntentFilter("WXPAY_BROADCAST_RECEIVER"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed only here, not in onPause, so pay results are still delivered
        // while another screen is on top.
        if (mWxPayBroadcastReceiver != null) {
            mWxPayBroadcastReceiver.unregisterReceiver(messageReceiver);
        }
    }

    @Override
    protected Class<AllNetPayDelegate> getDelegateClass() {
        return AllNetPayDelegate.class;
    }

    /**
     * Reads the launch extras and the stored user, then starts loading the payment list. If the
     * PICK_PKG extra or the stored user is missing, it stops before any UI or data setup, leaving
     * mDataManager and the broadcast manager null.
     */
    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        ButterKnife.bind(this, viewDelegate.getRootView());
        mPayHelper = new PayHelper(this);
        final Bundle bundle = getIntent().getExtras();
        mPickPkg = bundle.getParcelable("PICK_PKG");
        mResult = bundle.getParcelable("ID_RESULT");
        mHeaderUploadPath = bundle.getString("HEAD_PATH");
        mEditSimNo = bundle.getString("SIM_NO");
        mSimFee = bundle.getString("SIM_FEE");
        mPreFee = bundle.getString("PRE_FEE");
        mUser = Hawk.get(UserUtils.DZG_USER_DATA, null);

        if (mPickPkg == null || mUser == null) {
            return;
        }
        setToolbar("订单支付");
        this.mCmccParam = mUser.getCmccParam();
        mDataManager = new DataManager(true);
        initPayStatus();

        mSelectPhone = Hawk.get("SELECT_PHONE", "");
        // Two-line title: the selected number, then the package name.
        mTitle.setText("号码：" + mSelectPhone + "\n套餐：" + mPickPkg.getPackage_name());
        if (mWxPayBroadcastReceiver == null) {
            mWxPayBroadcastReceiver = LocalBroadcastManager.getInstance(getApplicationContext());
        }
        final String pkgStr = "已选：" + mPickPkg.getPackage_name();
        SpannableString spannableString = new SpannableString(pkgStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.accent));
        // The span starts at index 3 because the prefix "已选：" is three characters long, so only
        // the package name is coloured. For a six-character name, characters 3 to 8 are coloured.
        spannableString.setSpan(colorSpan, 3, pkgStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSelectPkg.setText(spannableString);

        // mPreFee is divided by 100 before display; for example, "5000" becomes 50.0, which is
        // passed to formatDouble.
        final double fee = Double.parseDouble(mPreFee) / 100;
        mReserveTxt.setText(DzgUtils.formatDouble(fee));
    }

    /**
     * Shows the loading bar and fetches the payment methods with fixed moduleId 3 and the user's
     * ids. The subscription is disposed on DESTROY, so callbacks never reach a destroyed activity.
     */
    private void initPayStatus() {
        mLoadingBar.setVisibility(View.VISIBLE);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("moduleId", 3);
        params.put("userId", mUser.getStoreMasterId());
        params.put("storeId", mUser.getId());

        mDataManager.getPayList(params).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SubscriberCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                int resultCode = jsonObject.get("ResultCode").getAsInt();
                // Result code 1009 logs the user out and skips parsing; on this path the loading
                // bar is left visible.
                if (resultCode == 1009) {
                    doLogOut();
                } else {
                    Gson gson = new Gson();
                    // Expects a Data array. A missing or non-array Data throws inside onSuccess
                    // instead of reaching onFailure's message.
                    JsonArray list = jsonObject.get("Data").getAsJsonArray();

                    List<PayList> datas = gson.fromJson(list, new TypeToken<List<PayList>>() {
                    }.getType());
                    int size = datas.size();
                    mLoadingBar.setVisibility(View.GONE);
                    // An empty list hides the loading bar but leaves the recycler hidden, so no
                    // method can be chosen and the pay button keeps asking for one.
                    if (size > 0) {
                        mPayRecycler.setHasFixedSize(true);
                        mPayRecycler.setLayoutManager(new LinearLayoutManager(AllNetPayActivity.this, LinearLayoutManager.VERTICAL, false));
                        mPayRecycler.setItemAnimator(new DefaultItemAnimator());
                        mPayRecycler.setNestedScrollingEnabled(false);

                        final BaseRecyclerAdapter<PayList> adapter = new BaseRecyclerAdapter<PayList>(mPayRecycler, datas, R.layout.item_pay) {
                            @Override
                            public void convert(RecyclerHolder holder, PayList item, int position) {
                                final AppCompatImageView image = (AppCompatImageView) holder.getView(R.id.item_image);
                                final AppCompatImageView radio = (AppCompatImageView) holder.getView(R.id.item_radio);
                                final RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp
                                        .with(getApplicationContext())
                                        .asBitmap()
                                        .load(item.getImg())
                                        .error(R.drawable.glide_drawable)
                                        .placeholder(R.drawable.glide_drawable)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .fallback(R.drawable.glide_drawable);
                                bitmapRequestBuilder.into(new CircularBitmapImageViewTarget(getApplicationContext(), image));
                                holder.setText(R.id.item_title, item.getName());

                                // Each bind compares its position with layoutPosition, so exactly
                                // one row (or none, at -1) shows the pressed checkbox.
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
                                final PayList item = (PayList) data;
                                // Selecting a row stores its pay_plat as the payment type used by
                                // onClick and sPubOpenUserZxtJson.
                                mPayType = item.getPay_plat();
                                layoutPosition = position;
                                // Rebinding every row is what clears the previously checked radio;
                                // updating only the clicked row would leave two rows checked.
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
            public void onFailure(Throwable e) {
                mLoadingBar.setVisibility(View.GONE);
                showSnackbar(mPayBtn, "获取支付方式失败，请稍后重试");
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Marks the user signed out, broadcasts "com.elnevel.sell" with key value 5, and shows the
     * token-invalid toast. After 200 ms it opens SignInActivity with NEW_TASK|CLEAR_TASK, so the
     * sign-in screen becomes the only activity in a fresh task.
     */
    private void doLogOut() {
        UserUtils.setSignin(false);
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("com.elnevel.sell").putExtra(DzgUtils.DZG_INTENT_KEY, 5));
        Toast.makeText(getApplicationContext(), getString(R.string.token_invalid), Toast.LENGTH_SHORT).show();
        final WeakHandler handler = new WeakHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AllNetPayActivity.this, SignInActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空任务栈后打开登录页
                startActivity(intent);
            }
        }, 200);
    }

    @OnClick(R.id.pay_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_btn:
                // Covers the initial -1 as well as any zero or negative pay_plat from the server.
                if (mPayType <= 0) {
                    showSnackbar(mPayBtn, "请选择支付方式");
                    return;
                }
                try {
                    // Types 20 and 14 use the two-stage order flow with in-app payment; 15 and 16
                    // use the single order call followed by a web page.
                    if (mPayType == 20 || mPayType == 14) {
                        onAddOrders();//给服务器
                    } else if (mPayType == 15 || mPayType == 16) {
                        onAddOrders2();//给服务器
                    } else {
                        showErrorDialog("支付方式为选择或异常，请检查！");
                    }
                } catch (Exception e) {
                    Timber.e(e);
                    dismissWaitDialog();
                    showErrorDialog("提交订单异常，请检查后重试！");
                }

                break;
        }
    }

    /**
     * Builds the same customer and order JSON as onAddOrders but with type 0 and without the
     * login, group, region or registration fields, and posts it to addCmccXHRWOrder2. A successful
     * response continues in onStartPay.
     */
    private void onAddOrders2() throws Exception {
        showWaitDialog();
        final JsonObject json = new JsonObject();
        json.addProperty("phoneno", mSelectPhone);
        json.addProperty("business_code", mPickPkg.getBusiness_code());
        // orderamount is in the divided unit; for example, mPreFee "1999" gives 19.99 before
        // formatting.
        json.addProperty("orderamount", DzgUtils.formatDouble(Double.parseDouble(mPreFee) / 100));
        json.addProperty("name", mResult.getName().replaceAll(" ", ""));
        json.addProperty("idcard", mResult.getIndentityCard());
        json.addProperty("simcard", mEditSimNo);
        json.addProperty("z_img", "");
        json.addProperty("f_img", "");
        json.addProperty("paymentid", String.valueOf(mPayType));//支付渠道
        json.addProperty("productId", "3");//产品类型
        json.addProperty("handleNo", mSelectPhone);//处理者为选择的电话
        json.addProperty("packageId", String.valueOf(mPickPkg.getId()));//套餐id
        json.addProperty("packageName", mPickPkg.getPackage_name());
        json.addProperty("sex", mResult.getGender());//性别
        json.addProperty("headimg", mHeaderUploadPath);//头像
        json.addProperty("nation", mResult.getNational());
        json.addProperty("birthday", DzgUtils.parseValidDate(mResult.getBirthday()));
        json.addProperty("address", mResult.getAddress().replaceAll(" ", ""));
        json.addProperty("visaoffice", mResult.getIssued().replaceAll(" ", ""));
        String expirationTime = DzgUtils.parseValidDate(mResult.getTermOfValidity());
        // Keeps only the last 8 characters of the parsed validity. A result shorter than 8
        // characters throws StringIndexOutOfBoundsException, which reaches the catch in onClick.
        json.addProperty("effectivedate", expirationTime.substring(expirationTime.length() - 8, expirationTime.length()));
        json.addProperty("type", 0);

        final ArrayMap<String, Object> params = new ArrayMap<>();
        // Removing every space from the serialized JSON also strips spaces inside values such as
        // the package name, not just between tokens.
        final String jsonStr = json.toString().replaceAll(" ", "");
        String token = UserUtils.getToken();
        // The DES key is the last 8 characters of the MD5 of the login token, so the server must
        // derive the same key from the same token.
        token = Data.MD5(token);
        token = token.substring(token.length() - 8, token.length());
        DESCrypt.DESAS desas = new DESCrypt.DESAS(token);
        String rawStr = desas.encrypt(jsonStr);
        rawStr = rawStr.trim().replaceAll(" ", "");
        params.put("rawStr", rawStr);
        // The server replies with CommonResponse<AddOrders>; a non-success reply shows its codeMsg
        // and stops before any payment starts.
        mDataManager.addCmccXHRWOrder2(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<AddOrders>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(CommonResponse<AddOrders> addOrdersCommonResponse) {
                        dismissWaitDialog();
                        if (!addOrdersCommonResponse.isSuccess()) {
                            showErrorDialog("" + addOrdersCommonResponse.getCodeMsg());
                            return;
                        }
                        try {
                            // Any exception while reading the returned order is reported as a
                            // parameter error instead of crashing the subscriber.
                            onStartPay(addOrdersCommonResponse.getData());
                        } catch (Exception e) {
                            Timber.e(e);
                            showErrorDialog("获取订单参数异常，请重试提交！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog("提交订单失败，请重试！\n" + e.getMessage());
                    }
                });

    }

    /**
     * Copies the server's order into mPayType and mOrderNo, then either opens the account directly
     * for a zero or negative amount or sends types 15 and 16 to the web pay page. Any other type
     * only shows an error.
     */
    private void onStartPay(AddOrders data) throws Exception {
        final int payType = data.getPaymentid();//支付方式
        // The server's paymentid replaces the user's choice, and sPubOpenUserZxtJson reads it for
        // the HEADER block and PAY_TYPE.
        mPayType = payType;
        final double orderAmount = data.getOrderAmount();//订单金额
        String payUrl = data.getPayUrl();
        payUrl = DzgUtils.convertUrl(payUrl);
        // Must be assigned before sPubOpenUserZxtJson is called below, because OUT_ACCEPT is read
        // from mOrderNo.
        mOrderNo = data.getOrdeNo();//订单id
        PayOrder payOrder = new PayOrder();
        payOrder.setOrderId(mOrderNo);
        payOrder.setOrderTitle(data.getPayTitle());//产品名字
        payOrder.setPrice(data.getOrderAmount());//订单价格
        payOrder.setDescription("购买商品");
        payOrder.setProductUrl(data.getProductUrl());
        payOrder.setPayType(payType);
        payOrder.setTn("");//订单信息
        payOrder.setNotifyUrl(data.getBackUrl());
        payOrder.setReturnUrl(data.getBackUrl());

        if (orderAmount <= 0) {
            //直接开户
            onOpenAccount();
        } else {
            if (payType == 15 || payType == 16) {
                String rawStr = sPubOpenUserZxtJson().toString().replaceAll(" ", "");
                String subKey = UserUtils.getNikeName();
                // The key here is the last 8 characters of the MD5 of the nickname, not of the
                // token used for the order request.
                subKey = Data.MD5(subKey);
                subKey = subKey.substring(subKey.length() - 8, subKey.length());
                DESCrypt.DESAS desas = new DESCrypt.DESAS(subKey);
                rawStr = desas.encrypt(rawStr);
                String enOrderNo = DESCrypt.encode(mOrderNo);
                // Query o carries the encoded order number and r carries the DES-encrypted account
                // JSON; both are appended to the converted payUrl as they are.
                final String webUrl = payUrl + "?o=" + enOrderNo + "&r=" + rawStr;
                JumpUtils.openWebActivity(mPayBtn, webUrl);
            } else {
                showErrorDialog("未生成支付订单或订单异常，请稍后重试");
            }
        }
    }

    /**
     * Posts the encrypted order on an io thread, then on an io thread asks payOrder for pay
     * parameters, and finally starts the in-app payment on the main thread. A zero or negative
     * price is turned into a "PRICE" error, which the error consumer sends to onOpenAccount.
     */
    private void onAddOrders() throws Exception {
        showWaitDialog();
        final JsonObject json = new JsonObject();
        json.addProperty("phoneno", mSelectPhone);
        json.addProperty("business_code", mPickPkg.getBusiness_code());
        json.addProperty("orderamount", DzgUtils.formatDouble(Double.parseDouble(mPreFee) / 100));
        json.addProperty("name", mResult.getName().replaceAll(" ", ""));
        json.addProperty("idcard", mResult.getIndentityCard());
        json.addProperty("simcard", mEditSimNo);
        json.addProperty("z_img", "");
        json.addProperty("f_img", "");
        json.addProperty("paymentid", String.valueOf(mPayType));//支付渠道
        json.addProperty("productId", "3");//产品类型
        json.addProperty("handleNo", mSelectPhone);//处理者为选择的电话
        json.addProperty("packageId", String.valueOf(mPickPkg.getId()));//套餐id
        json.addProperty("packageName", mPickPkg.getPackage_name());
        json.addProperty("sex", mResult.getGender());//性别
        json.addProperty("headimg", mHeaderUploadPath);//头像
        json.addProperty("nation", mResult.getNational());
        json.addProperty("birthday", DzgUtils.parseValidDate(mResult.getBirthday()));
        json.addProperty("address", mResult.getAddress().replaceAll(" ", ""));
        json.addProperty("visaoffice", mResult.getIssued().replaceAll(" ", ""));
        String expirationTime = DzgUtils.parseValidDate(mResult.getTermOfValidity());
        json.addProperty("effectivedate", expirationTime.substring(expirationTime.length() - 8, expirationTime.length()));
        // Unlike onAddOrders2, this body uses type 1 and adds the login, group, region,
        // registration and user-group fields that the payOrder stage receives back.
        json.addProperty("type", 1);
        json.addProperty("pay_channel", 2);
        json.addProperty("login_phone", UserUtils.getNikeName());
        json.addProperty("login_no", mCmccParam.getEmpCode());
        json.addProperty("group_id", mUser.getChannelId());
        json.addProperty("region_id", mCmccParam.getCityCodeId());
        json.addProperty("registration_id", DzgUtils.getJPushRegistrationID());
        json.addProperty("user_group", UserUtils.getChannelId());

        final ArrayMap<String, Object> params = new ArrayMap<>();
        final String jsonStr = json.toString().replaceAll(" ", "");
        String token = UserUtils.getToken();
        token = Data.MD5(token);
        token = token.substring(token.length() - 8, token.length());
        DESCrypt.DESAS desas = new DESCrypt.DESAS(token);
        String rawStr = desas.encrypt(jsonStr);
        rawStr = rawStr.trim().replaceAll(" ", "");
        params.put("rawStr", rawStr);
        // The scheduler switches are ordered: the order call runs on io, doOnNext logs on main,
        // flatMap and payOrder run on io, and subscribe runs on main, which the payment helper
        // needs.
        mDataManager.addCmccXHRWOrder(params)
                .subscribeOn(Schedulers.io())//网络请求 在子线程
                .observeOn(AndroidSchedulers.mainThread())//处理 主线程
                .doOnNext(new Consumer<CommonResponse<JsonObject>>() {
                    @Override
                    public void accept(@NonNull CommonResponse<JsonObject> jsonObjectCommonResponse) throws Exception {
                        Timber.d("=================doOnNext");
                    }
                })
                .observeOn(Schedulers.io())//订单支付 在子线程
                .flatMap(new Function<CommonResponse<JsonObject>, Flowable<CommonResponse<JsonElement>>>() {
                    @Override
                    public Flowable<CommonResponse<JsonElement>> apply(@NonNull CommonResponse<JsonObject> jsonObjectCommonResponse) throws Exception {
                        Flowable<CommonResponse<JsonElement>> flowable;
                        if (jsonObjectCommonResponse.isSuccess()) {
                            JsonObject json = jsonObjectCommonResponse.getData();
                            Timber.e("======json：" + json);
                            JsonObject orderInfo = json.get("orderInfo").getAsJsonObject();
                            // The order id is stored before the price check, so onOpenAccount
                            // still has an order number when the price is zero.
                            mOrderNo = orderInfo.get("orderId").getAsString();
                            double price = orderInfo.get("price").getAsDouble();
                            if (price <= 0) {
                                // The fixed message "PRICE" is the signal matched in the error
                                // consumer; any server codeMsg equal to "PRICE" would also open an
                                // account.
                                flowable = Flowable.error(new Throwable("PRICE"));
                            } else {
                                //网络请求获取 支付参数
                                flowable = mDataManager.payOrder(json.toString());
                            }
                        } else {
                            // A failed order reply becomes an error carrying its codeMsg, which
                            // the error consumer shows in a dialog.
                            flowable = Flowable.error(new Throwable(jsonObjectCommonResponse.getCodeMsg()));
                        }
                        return flowable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//支付供应商 要求 要在 主线程中
                .compose(this.<CommonResponse<JsonElement>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<CommonResponse<JsonElement>>() {
                    @Override
                    public void accept(@NonNull CommonResponse<JsonElement> jsonElementCommonResponse) throws Exception {
                        dismissWaitDialog();
                        if (jsonElementCommonResponse.isSuccess()) {
                            final JsonElement jsonElement = jsonElementCommonResponse.getData();
                            // A JSON null in Data is treated as unparsable pay parameters rather
                            // than passed to the helper.
                            if (!jsonElement.isJsonNull()) {
                                // mPayType is still the user's selection on this path. Type 20
                                // expects an object, and type 14 expects a string plus mHandler
                                // for the result.
                                if (mPayType == 20) {
                                    mPayHelper.startWxPay(jsonElement.getAsJsonObject());
                                } else if (mPayType == 14) {
                                    mPayHelper.startAliPay(jsonElement.getAsString(), mHandler);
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
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        dismissWaitDialog();
                        String error = throwable.getMessage();
                        Timber.e(throwable);
                        // Only the "PRICE" marker leads to account opening. Every other error,
                        // including network failures, shows its message, and a null message is
                        // shown as "null".
                        if (TextUtils.equals(error, "PRICE")) {
                            onOpenAccount();
                        } else {
                            showErrorDialog("" + error);
                        }
                    }
                });
    }

    /**
     * Submits the account-opening JSON as plain text, unlike the encrypted order bodies. It
     * records the outcome in mBusiRes and mSubmitOrderMessage, shows a result dialog, and reports
     * the outcome with syncOrderStatus.
     */
    private void onOpenAccount() {
        showWaitDialog();
        //EsbService开户
        String rawStr = sPubOpenUserZxtJson().toString().replaceAll(" ", "");
        mDataManager.sPubOpenUserZxt(rawStr)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse3<CommonResponse3.RootData<JsonObject>>>() {
                    @Override
                    public void onCompleted() {
                        // Dismissing here as well as in onSuccess and onFailure is harmless, so
                        // the dialog closes on whichever callback arrives.
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(CommonResponse3<CommonResponse3.RootData<JsonObject>> response) {
                        dismissWaitDialog();
                        final CommonResponse3.RootData<JsonObject> rootData = response.getRootData();
                        // The user message is kept as the default text shown if the request was
                        // not successful.
                        mSubmitOrderMessage = rootData.getUserMsg();
                        final String message = rootData.getMessage();//描述信息
                        JsonObject outData = rootData.getOutData();//回调参数
                        String orderId = "";
                        if (rootData.isSuccess()) {
                            // Success with an object outData sets code 5 and reads ORDER_ID, which
                            // is later sent as cId. Success without an object sets code 8, shows
                            // no dialog and leaves cId empty.
                            if (!outData.isJsonNull() && outData.isJsonObject()) {
                                orderId = outData.get("ORDER_ID").getAsString();
                                mSubmitOrderMessage = "办理成功";
                                mBusiRes = 5;
                                new AlertDialog.Builder(AllNetPayActivity.this)
                                        .setTitle("选号结果")
                                        .setMessage("开户成功")
                                        .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Confirming sends an "APPLICATION_ID" broadcast
                                                // with key value 8. After a 60 ms delay it finishes
                                                // this screen and opens OpenAccountActivity.
                                                LocalBroadcastManager.getInstance(getApplicationContext())
                                                        .sendBroadcast(new Intent("APPLICATION_ID").putExtra(DzgUtils.DZG_INTENT_KEY, 8));
                                                final WeakHandler handler = new WeakHandler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AllNetPayActivity.this.supportFinishAfterTransition();
                                                        JumpUtils.openActivity(mPayBtn, OpenAccountActivity.class);
                                                    }
                                                }, 60L);
                                            }
                                        }).show();
                            } else {
                                mBusiRes = 8;
                                mSubmitOrderMessage = "ESB接口数据解析异常";
                            }
                        } else {
                            // A failed response sets code 6 and shows the user message and
                            // description, then closes the screen in the same way as success.
                            mBusiRes = 6;
                            new AlertDialog.Builder(AllNetPayActivity.this)
                                    .setTitle("选号结果")
                                    .setMessage(mSubmitOrderMessage + "\n" + message)
                                    .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            LocalBroadcastManager.getInstance(getApplicationContext())
                                                    .sendBroadcast(new Intent("APPLICATION_ID").putExtra(DzgUtils.DZG_INTENT_KEY, 8));
                                            final WeakHandler handler = new WeakHandler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AllNetPayActivity.this.supportFinishAfterTransition();
                                                    JumpUtils.openActivity(mPayBtn, OpenAccountActivity.class);
                                                }
                                            }, 60L);
                                        }
                                    }).show();
                            // This overwrite happens after the dialog text was built, so the
                            // dialog still shows the server's user message.
                            mSubmitOrderMessage = "ESB接口返回了失败";
                        }


                        // Runs for every response onSuccess receives, success or not, reporting
                        // mOrderNo, the outcome code and the raw outData.
                        Map<String, Object> params = new ArrayMap<>();
                        params.put("OrdeNo", mOrderNo);
                        params.put("busi_res", mBusiRes);//提交的结果
                        // A JSON-null outData is replaced by an empty object so res_msg is sent as
                        // "{}".
                        if (outData.isJsonNull()) {
                            outData = new JsonObject();
                        }
                        params.put("res_msg", outData.toString());//返回的结果信息
                        params.put("cId", orderId);
                        mDataManager.syncOrderStatus(params)
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new Consumer<Response>() {
                                    @Override
                                    public void accept(@NonNull Response response) throws Exception {
                                        // Both outcomes of the sync only close the wait dialog; a
                                        // sync failure is logged and nothing is shown to the user.
                                        dismissWaitDialog();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        dismissWaitDialog();
                                        Timber.e(throwable);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        if (e instanceof SocketTimeoutException) {
                            mBusiRes = 7;
                            mSubmitOrderMessage = "网络超时";
                        } else if (e instanceof JsonSyntaxException) {
                            mBusiRes = 8;
                            mSubmitOrderMessage = "ESB接口数据解析异常";
                        } else {
                            mBusiRes = 1;
                            mSubmitOrderMessage = "未发起或发起失败";
                        }
                    }
                });
    }

    /**
     * Builds the account-opening request from the selected number, package, ID card result, fees,
     * login parameters and current mPayType and mOrderNo. It is used both as the web page's r
     * parameter and as the onOpenAccount body.
     */
    private JsonObject sPubOpenUserZxtJson() {
        final JsonObject json = new JsonObject();
        // Only types 15 and 16 add a HEADER with the stored nickname as ROUTE_PHONE_NO.
        if (mPayType == 15 || mPayType == 16) {
            final JsonObject HEADER = new JsonObject();
            HEADER.addProperty("ROUTE_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
            json.add("HEADER", HEADER);
        }
        // Each known type maps to a two-letter PAY_TYPE; any other type, including -1, sends an
        // empty string.
        String payType = "";
        if (mPayType == 15) {
            payType = "JH";
        } else if (mPayType == 14) {
            payType = "ZF";
        } else if (mPayType == 16) {
            payType = "YL";
        } else if (mPayType == 20) {
            payType = "WX";
        }
        final JsonObject BODY = new JsonObject();
        final JsonObject FEE_INFO = new JsonObject();
        final JsonObject PRODUCT_LIST = new JsonObject();
        final JsonObject PRODUCT = new JsonObject();
        final JsonObject PRODPRC_ATTR = new JsonObject();
        PRODPRC_ATTR.addProperty("ATTR_VALUE", "");
        final JsonObject PRODPRCATTR_LIST = new JsonObject();
        final JsonObject SVCATTR_LIST = new JsonObject();
        // Nesting: BODY holds FEE_INFO and PRODUCT_LIST, PRODUCT_LIST holds PRODUCT, and PRODUCT
        // holds PRODPRC_INFO, which holds PRODPRC and two empty attribute lists.
        final JsonObject PRODPRC = new JsonObject();
        PRODPRC.addProperty("DEVELOP_NO", "");
        final JsonObject PRODPRC_INFO = new JsonObject();
        PRODPRC_INFO.addProperty("PROD_PRCID", mPickPkg.getBusiness_code());//产品编号
        PRODPRC_INFO.add("PRODPRCATTR_LIST", PRODPRCATTR_LIST);
        PRODPRC_INFO.add("SVCATTR_LIST", SVCATTR_LIST);
        PRODPRC_INFO.add("PRODPRC", PRODPRC);
        PRODUCT.addProperty("PROD_ID", mPickPkg.getBusiness_code());//产品编号
        PRODUCT.addProperty("EFF_DATE", "");
        PRODUCT.addProperty("EXP_DATE", "");
        PRODUCT.add("PRODPRC_INFO", PRODPRC_INFO);
        PRODUCT_LIST.add("PRODUCT", PRODUCT);
        FEE_INFO.addProperty("SIM_FEE", mSimFee);
        // PREPAY_FEE uses mPreFee without dividing by 100; for example, "5000" is sent as
        // formatDouble(5000.0), while the order bodies send 50.0.
        FEE_INFO.addProperty("PREPAY_FEE", DzgUtils.formatDouble(Double.parseDouble(mPreFee)));
        FEE_INFO.addProperty("RECEIVE_FEE_TYPE", "X");
        FEE_INFO.addProperty("PAY_TYPE", payType);
        BODY.addProperty("LOGIN_NO", mCmccParam.getEmpCode());
        BODY.addProperty("GROUP_ID", UserUtils.getChannelId());
        BODY.addProperty("REGION_ID", mCmccParam.getCityCodeId());
        BODY.addProperty("OP_CODE", "4312");
        BODY.addProperty("CUST_FLAG", "0");
        BODY.addProperty("OP_NOTE", "");
        BODY.addProperty("VERIFY_FLAG", "0");
        BODY.addProperty("CHN_CODE", "96");
        BODY.addProperty("CHNN_ID", "96");
        BODY.addProperty("ID_ICCID", mResult.getIndentityCard());
        BODY.addProperty("ID_TYPE", "1");
        // Gender text equal to "男" gives code 11, and any other value gives 12. A null gender
        // throws here.
        BODY.addProperty("SEX_CODE", "" + ((mResult.getGender().equals("男")) ? 11 : 12));
        BODY.addProperty("CUST_NAME", mResult.getName().trim());
        BODY.addProperty("CUST_ADDRESS", mResult.getAddress().trim());
        BODY.addProperty("ID_ADDRESS", mResult.getAddress().trim());
        final String expirationTime = DzgUtils.parseValidDate(mResult.getTermOfValidity());
        // Uses the same last-8-character rule as effectivedate, so it also needs a parsed validity
        // of at least 8 characters.
        BODY.addProperty("ID_VALIDDATE", expirationTime.substring(expirationTime.length() - 8, expirationTime.length()));
        BODY.addProperty("TYPE_CODE", "1");
        BODY.addProperty("PHONE_NO", mSelectPhone);
        BODY.addProperty("SIM_NO", mEditSimNo);
        BODY.addProperty("USERGROUP_FLAG", "3");
        // USER_GROUP is added at the top level next to HEADER and BODY, not inside BODY.
        json.addProperty("USER_GROUP", UserUtils.getChannelId());
        BODY.addProperty("PROD_ID", mPickPkg.getBusiness_code());
        BODY.addProperty("XH_TYPE", "1");
        BODY.add("FEE_INFO", FEE_INFO);
        BODY.add("PRODUCT_LIST", PRODUCT_LIST);
        BODY.addProperty("APP_FLAG", "0");
        // OUT_ACCEPT is null if no order number has been set yet, so this must run after an order
        // has been created.
        BODY.addProperty("OUT_ACCEPT", mOrderNo);
        json.add("BODY", BODY);
        return json;
    }

}
