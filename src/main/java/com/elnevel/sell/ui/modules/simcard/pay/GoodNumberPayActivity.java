/*
 * Drives the payment step for a chosen phone number. It reads the tariff data and optional
 * identity data from the intent, shows the fees, lets the user read identity, write a SIM card
 * when needed and pick a payment mode, and then submits the order. Two requests start together at
 * creation: the fee query sets mOrderAmount and the pre-deposit state, and the payment-mode list
 * sets the default mPaymentId. The identity callback invoke, the SIM view listener and the fee
 * dialog each update shared fields that goPayment later hands to PayImpl. On success a free order
 * ends with a dialog that leads home, and a paid order moves on to a web payment page.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityGoodNumberPayBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.modules.simcard.BottomFeeFragment;
import com.elnevel.sell.ui.modules.simcard.PaymentAdapter;
import com.elnevel.sell.ui.modules.simcard.PaymentWebActivity;
import com.lorritia.core.data.PortraitRecordBuilder;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.simcard.PayImpl;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.enums.TariffMode;
import com.obmemex.model.PayModeItem;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.VerifiedExtra;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * Implements Function1 so the activity itself can be passed to the verified view as the callback
 * that runs once identity data has been read.
 */
public class GoodNumberPayActivity extends CoreSimActivity implements Function1<VerifiedExtra, Unit> {
    /**
     * Created in onCreate once the tariff and the number are known. The device code, pre-pay fee,
     * draft mode and draft serial are all set on it before rxPay runs.
     */
    private PayImpl mPayImpl;
    //预存费用
    @State
    String mPreDepositedFees;
    //选号金额
    @State
    String mChoiceBalance;
    //预存费用
    @State
    double mPreFeeDouble;
    //是否显示减免按钮
    @State
    boolean hasSmallPer;
    //手机套餐信息
    @State
    TariffExtra mPkgsExtra;
    //选择的支付方式
    @State
    int mSelectPayPlat;
    //在线支付方式的适配器
    private PaymentAdapter mPayAdapter;
    //顶部导航栏标题
    @State
    String mTopBarTitle = "靓号选号";
    private ActivityGoodNumberPayBinding mBinding;
    //港澳台短信提报检查提示
    private String mHKMTSmsTip;
    //港澳台来话提报检查提示
    private String mHKMTCallTip;

    /**
     * Finishes early when the extras, the "pkgs_extra" parcelable or its registration number are
     * missing. Later code can therefore treat mPkgsExtra and mRegNumber as present, and the layout
     * is inflated only after these checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        mPkgsExtra = bundle.getParcelable("pkgs_extra");
        if (mPkgsExtra == null) {
            supportFinishAfterTransition();
            return;
        }
        mChoosePkg = mPkgsExtra.getData();

        VerifiedExtra verifiedExtra = bundle.getParcelable("verified_extra");
        if (verifiedExtra != null) {
            // A non-empty draft box id switches the title suffix to "-续办", puts PayImpl in draft
            // box mode and lets savePayInfo report the payment link.
            mDraftBoxId = verifiedExtra.getDraftBoxId();
        }
        Timber.d("VerifiedExtra:" + JsonHelper.toJson(verifiedExtra) + "\nPkgsExtra:" + JsonHelper.toJson(mPkgsExtra));
        mRegNumber = mPkgsExtra.getRegPhone();
        if (InputHelper.isEmpty(mRegNumber)) {
            supportFinishAfterTransition();
            return;
        }
        mSimCardNo = mPkgsExtra.getSimNo();

        mBinding = ActivityGoodNumberPayBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The title is built in three steps: the write-sim flag picks the base, PRE_SELECTION_GOOD
        // overrides it, and the draft id picks the suffix. For example, a write-sim order with no
        // draft gives "靓号写卡-办理", while a pre-selection draft gives "网选厅取-续办" whatever the
        // write-sim flag is.
        mTopBarTitle = mPkgsExtra.getWriteSim() ? "靓号写卡" : "靓号选号";
        if (mPkgsExtra.getMode() == TariffMode.PRE_SELECTION_GOOD) {
            mTopBarTitle = "网选厅取";
        }
        mTopBarTitle += InputHelper.isEmpty(mDraftBoxId) ? "-办理" : "-续办";
        mBinding.topbar.setTitle(mTopBarTitle, v -> supportFinishAfterTransition());
        //订单类型：(inner 普通套餐号码:22 靓号选号:21 靓号写卡:2)
        mSubmitOrderType = mPkgsExtra.getWriteSim() ? "2" : "22";
        mPayImpl = new PayImpl(getLifecycle(), mChoosePkg, mRegNumber);
        if (!InputHelper.isEmpty(mDraftBoxId)) {
            mPayImpl.setDraftBoxMode();
        }
        String s = getString(R.string.phone) + mRegNumber + "\n" + getString(R.string.pkg) + mChoosePkg.getPackage_name();
        mBinding.paymentDescription.setText(s);
        s = getString(R.string.yx) + mChoosePkg.getPackage_name();
        mBinding.totalPriceText.setText(ViewHelper.setPriceColor(s, getString(R.string.yx).length()));

        mBinding.dndCheck.setText(getString(R.string.dnd_age_string, DzgGlobal.get().getDNDAgeValue()));

        // The SIM view gets the number, business code, draft id and current SIM number here.
        // invoke passes them again, because verification may supply a draft id.
        mBinding.simView.setExtra(mRegNumber
                , mChoosePkg.getBusiness_code()
                , mDraftBoxId
                , mSimCardNo)
                .setListener(result -> {
                    // After a card is written, the formatted ICCID becomes mSimCardNo, which the
                    // pay button checks for write-sim orders, and the device code goes to PayImpl.
                    mSimCardNo = InputHelper.formatBlackCardSn(result.getIccId());
                    mPayImpl.setDeviceCode(result.getDeviceCode());
                    // Relies on the fee query having set mOrderAmount. A free order is submitted
                    // right after the write, while a paid one waits for the pay button.
                    if (Double.parseDouble(mOrderAmount) <= 0) {
                        mBinding.paymentBtn.setText("办理");
                        goPayment();
                    } else {
                        mBinding.paymentBtn.setText("支付");
                    }
                    return Unit.INSTANCE;
                });

        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.recycler_view_vertical_divider);
        mBinding.payRecycler.setHasFixedSize(true);
        if (dividerDrawable != null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(dividerDrawable);
            mBinding.payRecycler.addItemDecoration(itemDecoration);
        }
        mPayAdapter = new PaymentAdapter(this);
        mBinding.payRecycler.setAdapter(mPayAdapter);
        // A tapped mode sets mSelectPayPlat, which survives state saving, and mPaymentId, which
        // goPayment sends.
        mPayAdapter.setOnItemClickListener((view1, item, position) -> {
            mSelectPayPlat = item.getPayMode();
            mPaymentId = mSelectPayPlat;
        });
        touchListener();
        setupVerified(verifiedExtra);

        //查询预存费用
        getPreDepositedFees();
        // The fee query and the mode list run at the same time and may finish in either order.
        getPaymentModes();

        // For a write-sim draft that already has a SIM number and a stored device code, the
        // earlier write is reused. PayImpl gets that device code and the SIM view shows the
        // result, so the pay button's write check already passes.
        if (mPkgsExtra.getWriteSim() && (!InputHelper.isEmpty(mDraftBoxId) && !InputHelper.isEmpty(mSimCardNo) && !InputHelper.isEmpty(mPkgsExtra.getDraftBoxDeviceCode()))) {
            mPayImpl.setDeviceCode(mPkgsExtra.getDraftBoxDeviceCode());
            mBinding.simView.setResultUi(mSimCardNo);
        }
        //显示预存费用
        RxView.clicks(mBinding.preDepositedFeesTxt)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> showFeeDialog());
        // throttleFirst drops any further taps for two seconds after one, so a double tap does not
        // submit twice. The subscription is disposed at ON_DESTROY.
        RxView.clicks(mBinding.paymentBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // mResult is set only in invoke, so an order cannot be submitted until
                    // identity has been read.
                    if (mResult == null) {
                        showAlertDialog(getString(R.string.first_realname_verify));
                        return;
                    }

                    // Write-sim orders also need a SIM number, which comes either from the card
                    // write or from a resumed draft.
                    if (mPkgsExtra.getWriteSim() && InputHelper.isEmpty(mSimCardNo)) {
                        showAlertDialog("请写卡后再提交订单");
                        return;
                    }

                    //是否写卡
                    if (mPkgsExtra.getWriteSim() && InputHelper.isEmpty(mSimCardNo)) {
                        Toaster.show("请写卡后再提交订单");
                        return;
                    }
                    goPayment();
                });
    }

    /**
     * @param verifiedExtra 实名信息
     */
    private void setupVerified(VerifiedExtra verifiedExtra) {
        // Sets the global tariff code from the write-sim flag before any verification. When the
        // incoming VerifiedExtra already has both a name and an identity number, invoke runs at
        // once, so a resumed order starts out verified.
        DzgGlobal.get().setDzgTariffCode(mPkgsExtra.getWriteSim() ? DzgConstant.BUSINESS_CODE_YLHMXK : DzgConstant.BUSINESS_CODE_YLHM);
        if (verifiedExtra != null) {
            mBinding.verifiedView.setVerifiedExtra(verifiedExtra);
            mBinding.dndCheck.setEnabled(true);
            // The do-not-disturb box starts checked only when the intercept value of the business
            // extra equals "1".
            mBinding.dndCheck.setChecked(InputHelper.equals("1", verifiedExtra.getBusinessExtra().isIntercept()));
            if (!InputHelper.isEmpty(verifiedExtra.getName()) && !InputHelper.isEmpty(verifiedExtra.getIdentityNumber())) {
                mBinding.dndCheck.setEnabled(false);
                mBinding.verifiedView.setResultsUi(verifiedExtra.getName(), verifiedExtra.getIdentityNumber());
                invoke(verifiedExtra);
            }
        }
        mBinding.verifiedView.setGoodNumberExtra(mPkgsExtra.getAgreementPeriod(),
                mPkgsExtra.getLowConsumptionAmount(),
                mPkgsExtra.getDepositAmount(),
                mPkgsExtra.getTransferMothCount());
        // Before a read, the current tariff and the three checkbox states are handed to the
        // verified view, so verification carries the values shown at that moment. invoke then
        // disables those boxes so they cannot drift from what was sent.
        mBinding.verifiedView.setOnUseClickListener(v -> {
            mBinding.verifiedView.setTariffExtra(mPkgsExtra, mBinding.dndCheck.isChecked());
            mBinding.verifiedView.setSpecialExtra(mBinding.hkmtSmsCheck.isChecked(), mBinding.hkmtCallCheck.isChecked(), mBinding.dndCheck.isChecked());
            mBinding.verifiedView.emitRead(this, mRegNumber, this);
            return true;
        });

    }

    private void touchListener() {
        // A release whose x lies within the right drawable's width from the right edge counts as a
        // tap on the icon. For example, with a width of 300 and a 40-pixel icon, any x of 260 or
        // more counts. Such a tap shows the cached tip or fetches it, and returning true consumes
        // the event so the box does not toggle. The view must have a right compound drawable,
        // because index 2 is read without a null check.
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (mBinding.hkmtSmsCheck.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width())) {
                    //港澳台提示问题
                    if (InputHelper.isEmpty(mHKMTSmsTip)) {
                        getSystemTip(true);
                    } else {
                        showAlertDialog(mHKMTSmsTip);
                    }
                    return true;
                }
            }
            return false;
        });

        // Same rule as the SMS box, using its own cached tip.
        mBinding.hkmtCallCheck.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= (mBinding.hkmtCallCheck.getWidth() - mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width())) {
                    //港澳台提示问题
                    if (InputHelper.isEmpty(mHKMTCallTip)) {
                        getSystemTip(false);
                    } else {
                        showAlertDialog(mHKMTCallTip);
                    }
                    return true;
                }
            }
            return false;
        });
    }

    private void getSystemTip(boolean hasHKMTSms) {
        // One request fills both tip fields, so the first icon tap also caches the other tip. The
        // flag only chooses which tip to show.
        showWaitDialog();
        RestProvider.getNormalApiService()
                .getSystemTip()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject jsonObject = response.getBody();
                        mHKMTSmsTip = JsonHelper.getString(jsonObject, "tipGangAoTaiSms");
                        mHKMTCallTip = JsonHelper.getString(jsonObject, "tipGangAoTaiPhone");
                        showAlertDialog(hasHKMTSms ? mHKMTSmsTip : mHKMTCallTip);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // On failure both tips stay empty, so the next icon tap requests them
                        // again.
                        showErrorDialog(e);
                    }
                });

    }

    /**
     * 查询预存费用
     */
    private void getPreDepositedFees() {
        showWaitDialog("查询预存中...");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phoneNumber", UserPrefs.getUsername());
        paramsMap.put("empCode", UserPrefs.getEmpCode());
        paramsMap.put("cityCode", UserPrefs.cityCodeId());
        paramsMap.put("groupId", UserPrefs.channelId());
        paramsMap.put("tariffCode", mChoosePkg.getBusiness_code());
        paramsMap.put("choosePhone", mRegNumber);
        RestProvider.getNormalApiService()
                .getFeeInfo(paramsMap)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject jsonObject = response.getBody();
                        //选号金额
                        mChoiceBalance = jsonObject.get("CHOICE_BALANCE").getAsString();
                        //sim卡费
                        mSimFee = jsonObject.get("SIM_FEE").getAsString();
                        //预存费用
                        String preFee = jsonObject.get("PRE_FEE").getAsString();
                        // HAS_SMALL_PER may be missing from the reply and counts as false when
                        // absent.
                        hasSmallPer = jsonObject.has("HAS_SMALL_PER") && jsonObject.get("HAS_SMALL_PER").getAsBoolean();
                        // PRE_FEE is in fen, and every displayed or submitted value divides it by
                        // 100; for example, 5000 becomes 50.00.
                        mPreFeeDouble = Double.parseDouble(preFee);

                        // The first amount leaves out the pre-deposit, so it is the choice balance
                        // alone, and it decides whether the order is free. For example,
                        // CHOICE_BALANCE "0" with PRE_FEE 5000 gives "0.00", so the 50 yuan
                        // pre-deposit is dropped as well.
                        mOrderAmount = formatOrderAmount(true);
                        mPreDepositedFees = getString(R.string.fee_unit, InputHelper.formatFee((mPreFeeDouble / 100)));
                        mBinding.goodFeesTxt.setText(getString(R.string.fee_unit, InputHelper.formatFee(mChoiceBalance)));
                        // Debuggable builds force the waiver option on, but this runs before the
                        // free-order check below, which still turns it off.
                        if (AppHelper.isDebuggable()) {
                            hasSmallPer = true;
                        }
                        // For a free order the amount becomes "0", PayImpl's pre-pay fee becomes
                        // "0.00", no waiver is offered and the button reads "提交". Otherwise
                        // setFeeText(false) recomputes the amount with the pre-deposit included;
                        // for example, "100" plus 5000 fen gives "150.00".
                        if (Double.parseDouble(mOrderAmount) <= 0) {
                            hasSmallPer = false;
                            mOrderAmount = "0";
                            mPayImpl.setPrePayFee("0.00");
                            mBinding.totalFeesTxt.setText(getString(R.string.fee_unit, mOrderAmount));
                            String s = getString(R.string.total_price) + getString(R.string.fee_unit, mOrderAmount);
                            mBinding.totalPriceText.setText(ViewHelper.setPriceColor(s, getString(R.string.total_price).length()));
                            mBinding.paymentBtn.setText("提交");
                        } else {
                            setFeeText(false);
                        }

                        // The pre-deposit text is clickable, and shows the down arrow, only when a
                        // waiver is offered; a click opens showFeeDialog.
                        mBinding.preDepositedFeesTxt.setEnabled(hasSmallPer);
                        mBinding.preDepositedFeesTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasSmallPer ? R.drawable.v4_ic_down : 0, 0);

                    }

                    @Override
                    public void failed(Throwable e) {
                        // After a failed query mSimFee stays empty, and that empty value is what a
                        // later submit sends.
                        mSimFee = "";
                        dismissWaitDialog();
                        showErrorDialog(e, true);
                    }
                });
    }

    private void setFeeText(boolean isFreeMode) {
        // Waiver mode sets mChooseFreeCut to 1 and the pre-pay fee to "0.00". Normal mode sets it
        // to 0 and uses the pre-deposit in yuan. The amount, both price texts, the button label
        // and the visibility of the payment list are all derived from the new amount here.
        if (isFreeMode) {
            mChooseFreeCut = 1;
            mPayImpl.setPrePayFee("0.00");
            mBinding.preDepositedFeesTxt.setText(getString(R.string.fee_unit, "0.00"));
        } else {
            mChooseFreeCut = 0;
            //预存费用以分为单位
            mPayImpl.setPrePayFee(InputHelper.formatFee((mPreFeeDouble / 100)));
            mBinding.preDepositedFeesTxt.setText(mPreDepositedFees);
        }
        mOrderAmount = formatOrderAmount(isFreeMode);
        // Keeps mPaymentId equal to the last selected mode whenever the fee choice changes.
        mPaymentId = mSelectPayPlat;
        mBinding.totalFeesTxt.setText(getString(R.string.fee_unit, mOrderAmount));
        String s = getString(R.string.total_price) + getString(R.string.fee_unit, mOrderAmount);
        mBinding.totalPriceText.setText(ViewHelper.setPriceColor(s, getString(R.string.total_price).length()));
        Timber.d("OrderAmount:  " + mOrderAmount + " -reduceFree- " + isFreeMode);

        //订单金额
        if (Double.parseDouble(mOrderAmount) > 0) {
            mBinding.paymentBtn.setText("支付");
            mBinding.loadingBar.setVisibility(View.GONE);
            mBinding.payRecycler.setVisibility(View.VISIBLE);
            mBinding.paymentListView.setVisibility(View.VISIBLE);
        } else {
            mBinding.paymentBtn.setText("提交");
            mBinding.loadingBar.setVisibility(View.GONE);
            mBinding.payRecycler.setVisibility(View.GONE);
            mBinding.paymentListView.setVisibility(View.GONE);
        }
    }

    /**
     * 计算实际支付的订单金额
     */
    private String formatOrderAmount(boolean isFreeMode) {
        // Works in yuan with two decimals, rounding half up. Normal mode returns the choice
        // balance plus the pre-deposit; for example, "100" and 5000 fen give "150.00". Waiver mode
        // adds and then subtracts the same pre-deposit, which leaves the choice balance at two
        // places, so "100" gives "100.00". mChoiceBalance must be a decimal string, or new
        // BigDecimal throws.
        double preFeeYuan = mPreFeeDouble / 100;
        String amount;
        if (isFreeMode) {
            amount = new BigDecimal(mChoiceBalance).add(BigDecimal.valueOf(preFeeYuan)).setScale(2, RoundingMode.HALF_UP).toString();
            amount = new BigDecimal(amount).subtract(BigDecimal.valueOf(preFeeYuan)).setScale(2, RoundingMode.HALF_UP).toString();
        } else {
            amount = new BigDecimal(mChoiceBalance).add(BigDecimal.valueOf(preFeeYuan)).setScale(2, RoundingMode.HALF_UP).toString();
        }
        return amount;
    }

    private void showFeeDialog() {
        // The dialog shows the formatted pre-deposit, and its toggle calls setFeeText with the
        // checked state to switch the waiver on or off.
        BottomFeeFragment appCompatDialog = BottomFeeFragment.newInstance(mPreDepositedFees);
        appCompatDialog.addReduceFreeCallBack((text, isChecked) -> setFeeText(isChecked));
        appCompatDialog.show(getSupportFragmentManager(), BottomFeeFragment.class.getName());
    }

    //提交到接口
    private void goPayment() {
        // The draft serial is set on PayImpl before rxPay. rxPay runs on an IO thread, and the
        // reply is handled on the main thread because it updates dialogs and starts activities.
        showWaitDialog("提交订单中...");
        mPayImpl.setDraftBoxSerialNumber(mDraftBoxId);
        mPayImpl.rxPay(mVerifiedExtra,
                mSimCardNo,//sim卡号
                mPaymentId,
                mChooseFreeCut,
                mOrderAmount,
                mSubmitOrderType,
                mSimFee,
                mUseSelectMode,
                mBinding.hkmtSmsCheck.isChecked(),
                mBinding.hkmtCallCheck.isChecked(),
                mBinding.dndCheck.isChecked(),
                "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        Analytics.with(GoodNumberPayActivity.this).process(new ProcessProps(100));
                        // When the amount is zero there is nothing to pay, so the portrait list is
                        // uploaded and a success dialog leads home.
                        if (Double.parseDouble(mOrderAmount) <= 0) {
                            //免单时直接上传
                            portraitRecord();
                            uiHandler.postDelayed(() -> showAlertDialog("【" + mRegNumber + "】办理成功！", () -> ActivityHelper.goHome(GoodNumberPayActivity.this)), 32);
                        } else {
                            // These mode ids open a QR payment page built from the reply's pay_url
                            // and order_no. The pay link, package name and title are URL-encoded
                            // because they sit inside query values.
                            if ((mPaymentId == 30 || mPaymentId == 31 || mPaymentId == 32 || mPaymentId == 41 || mPaymentId == 42)) {
                                portraitRecord();
                                JsonObject jsonObject = response.getBody();
                                String payUrl = jsonObject.get("pay_url").getAsString();
                                String orderNo = jsonObject.get("order_no").getAsString();

                                //拼接扫码支付页面地址
                                String qrPayUrl = H5Helper.parseWebUrl("/qrpay?p=" + mRegNumber +
                                        "&o=" + orderNo +
                                        "&a=" + mOrderAmount +
                                        "&u=" + Uri.encode(payUrl) +
                                        "&t=" + mPaymentId +
                                        "&m_id=3" +
                                        "&pkg_name=" + Uri.encode(mChoosePkg.getPackage_name()) +
                                        "&m_name=" + Uri.encode(mTopBarTitle) +
                                        "&client=1");
                                // For draft orders the built page URL is stored with the draft
                                // before the page opens.
                                savePayInfo(qrPayUrl);
                                uiHandler.postDelayed(() -> {
                                    ActivityHelper.go(mActivity, PaymentWebActivity.class,
                                            Bundler.start()
                                                    .put("web_url", qrPayUrl)
                                                    .put("extra", "扫码支付")
                                                    .put("id", orderNo)
                                                    .end());
                                    // The activity finishes after opening the payment page, so
                                    // going back does not return to this form.
                                    supportFinishAfterTransition();
                                }, 32);
                            } else if (mPaymentId == 15 || mPaymentId == 16) {
                                // Modes 15 and 16 open the reply's pay_url as it is, not wrapped
                                // in the QR page.
                                portraitRecord();
                                JsonObject jsonObject = response.getBody();
                                String payUrl = jsonObject.get("pay_url").getAsString();
                                savePayInfo(payUrl);
                                uiHandler.postDelayed(() -> {
                                    ActivityHelper.go(mActivity, PaymentWebActivity.class,
                                            Bundler.start()
                                                    .put("web_url", payUrl)
                                                    .put("extra", "扫码支付")
                                                    .put("id", JsonHelper.getString(jsonObject, "order_no"))
                                                    .end());
                                    supportFinishAfterTransition();
                                }, 32);
                            } else {
                                // Any other mode ends here, including -1 after a failed mode-list
                                // load.
                                showAlertDialog("支付方式无效！" + mPaymentId);
                            }
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    /**
     * 获取在线支付方式
     */
    private void getPaymentModes() {
        // The first item in the list becomes the default for both mPaymentId and mSelectPayPlat.
        // An empty list shows an error and leaves the mode unchanged, while a failed request sets
        // mPaymentId to -1.
        mBinding.loadingBar.setVisibility(View.VISIBLE);
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("moduleId", 3);
        paramsMap.put("userId", UserPrefs.storeMasterId());
        paramsMap.put("storeId", UserPrefs.storeId());
        paramsMap.put("type", "dzg");
        RestProvider.getNormalApiService().getPaymentList(paramsMap)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<PayModeItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<PayModeItem>> response) {
                        mBinding.loadingBar.setVisibility(View.GONE);
                        List<PayModeItem> items = response.getBody();
                        if (items == null || items.isEmpty()) {
                            showAlertDialog("获取支付方式失败");
                            return;
                        }
                        mPayAdapter.addItems(items);
                        //初始化选择第一个支付方式
                        mPaymentId = items.get(0).getPayMode();
                        mSelectPayPlat = mPaymentId;

                        mBinding.payRecycler.setVisibility(View.VISIBLE);
                        mBinding.paymentListView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failed(Throwable e) {
                        mPaymentId = -1;
                        mBinding.loadingBar.setVisibility(View.GONE);
                        showAlertDialog("获取支付方式失败，请重试！", true);
                    }
                });
    }

    @Override
    public Unit invoke(VerifiedExtra verifiedExtra) {
        // Runs after an identity read, or directly from setupVerified for a complete
        // VerifiedExtra. A draft serial from verification is used only when no draft id exists
        // yet, and the SIM view is then given that id.
        if (InputHelper.isEmpty(mDraftBoxId)) {
            mDraftBoxId = verifiedExtra.getDraftBoxSerialNumber();
        }
        mBinding.simView.setExtra(mRegNumber
                , mChoosePkg.getBusiness_code()
                , mDraftBoxId
                , mSimCardNo);
        this.mVerifiedExtra = verifiedExtra;
        // The pay button checks mResult, and the SIM view is given the same identity card.
        this.mResult = verifiedExtra.getIdentityCard();
        mBinding.simView.setIdentityCard(mResult);

        // The three option boxes are locked once identity has been read, so they keep the values
        // sent with verification.
        mBinding.hkmtSmsCheck.setEnabled(false);
        mBinding.hkmtCallCheck.setEnabled(false);
        mBinding.dndCheck.setEnabled(false);
        return Unit.INSTANCE;
    }

    private void portraitRecord() {
        // Uploads the builder's portrait list under PORTRAIT_LIST. The subscribe has no handlers,
        // so the result is not observed.
        JsonObject bodyJson = new JsonObject();
        bodyJson.add("PORTRAIT_LIST", JsonHelper.toJsonTree(PortraitRecordBuilder.get()));
        RestProvider.getNormalApiService()
                .portraitRecord(RestConstant.parseJson(bodyJson))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    private void savePayInfo(String payUrl) {
        // Only draft orders report a link. The body holds draftsOrderId and an extra object with
        // payPlat and payLink, and the reply is not observed.
        if (InputHelper.isEmpty(mDraftBoxId)) {
            return;
        }
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("draftsOrderId", mDraftBoxId);
        JsonObject extraJson = new JsonObject();
        extraJson.addProperty("payPlat", mPaymentId);
        extraJson.addProperty("payLink", InputHelper.toEmpty(payUrl));
        bodyJson.add("extra", extraJson);
        RestProvider.getNormalApiService()
                .savePayInfo(RestConstant.parseJson(bodyJson))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
