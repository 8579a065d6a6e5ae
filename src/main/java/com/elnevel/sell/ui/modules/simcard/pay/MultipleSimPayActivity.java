/*
 * Takes several chosen SIM tariffs through identity verification, then writes a card and submits
 * an order for each, and finally hands the collected orders to a QR payment fragment. onCreate
 * reads the tariff extra and loads the payment modes; when they arrive, addPkgViews builds one row
 * per tariff. A row's write button runs goWrite, which calls showPaymentTypeDialog, then
 * goPayment, then paymentResponse, and the last of these offers a retry on failure. mResult is set
 * by the verification callback: it must be non-null before any card can be written, and once set
 * it blocks fee reductions. The shared lists mPaymentList, mSubmittedPkgs and mPaymentErrorList
 * grow as each card finishes, and the payment button reads them.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityMultipleSimPaymentBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.simcard.BottomFeeFragment;
import com.elnevel.sell.ui.modules.simcard.multiple.MultiplePayment;
import com.elnevel.sell.ui.modules.simcard.multiple.MultipleQRPayFragment;
import com.lorritia.core.data.PortraitRecordBuilder;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.hardware.simcard.PayImpl;
import com.lorritia.core.provider.hardware.simcard.SimView;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.PayModeItem;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.TariffItem;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.helper.ext.OnThrottleClickListener;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kotlin.Unit;

import timber.log.Timber;

public class MultipleSimPayActivity extends BaseFrameActivity {

    private ActivityMultipleSimPaymentBinding mBinding;
    /**
     * Comes from the global holder in onCreate and is used without a null check. Its items are
     * changed in place (reduced-fee flag, SIM number), and the global copy is cleared in
     * onDestroy.
     */
    private List<TariffItem> mChoosePkgs;

    //  支付方式
    @State
    int mPaymentId = -1;
    //  支持的选择支付方式列表
    private List<PayModeItem> mPaymentTypes = new ArrayList<>();
    //  上一次的支付方式
    @State
    int mPaymentCheckIndex = 0;
    //  订单
    @State
    int mOrderIndex = 0;
    //  草稿箱编号，非空时为续办
    @State
    String mDraftBoxId = "";
    //  已生成的订单
    private final ArrayList<MultiplePayment> mPaymentList = new ArrayList<>();
    //  记录提交失败的订单信息
    private final ArrayList<String> mPaymentErrorList = new ArrayList<>();
    //  已提交成功的号卡
    private final ArrayList<TariffItem> mSubmittedPkgs = new ArrayList<>();

    /**
     * Taken from the system service in onCreate and used only to inflate one row per tariff in
     * addPkgViews.
     */
    private LayoutInflater mLayoutInflater;

    //  证件信息
    @State IdentityCard mResult;
    //  套餐参数信息 → 从上一页传递进来
    @State TariffExtra mPkgsExtra;

    //  港澳台提醒
    private String mHKMTSmsTip, mHKMTCallTip;

    /**
     * Set only by the verification callback, together with mResult. goPayment reads it without a
     * null check, and it is reached only after the write button has confirmed that mResult is
     * non-null.
     */
    @State VerifiedExtra mVerifiedExtra;

    /**
     * One instance is shared by every card. Each successful SIM write sets its device code, and
     * each goPayment sets its package and draft number, so every payment uses the values from the
     * card handled most recently.
     */
    private PayImpl mPayImpl;
    //  Sim卡读卡工具类
    private SimView mSimView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either the extras or pkgs_extra is missing, the method returns before the content
        // view is set, and nothing else is set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        } else {
            mPkgsExtra = bundle.getParcelable("pkgs_extra");
            if (mPkgsExtra == null) {
                supportFinishAfterTransition();
                return;
            }
        }
        Timber.d("PkgsExtra:\n%s", JsonHelper.toJson(mPkgsExtra));
        // The rows and the total are built from this list, and the payment button compares its
        // size with mPaymentList.
        mChoosePkgs = DzgGlobal.get().getMultipleTariff();
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mBinding = ActivityMultipleSimPaymentBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The title shows the "办理" label when mDraftBoxId is empty and the "续办" label otherwise.
        // The same id is passed to the SIM writer in goWrite.
        mBinding.toolbar.setTitle(InputHelper.isEmpty(mDraftBoxId) ? "多张写卡-办理" : "多张写卡-续办",
                v -> supportFinishAfterTransition());
        mBinding.dndCheck.setText(getString(R.string.dnd_age_string, DzgGlobal.get().getDNDAgeValue()));
        // The global business code is set before any verification, SIM write or payment starts.
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_DZHKXKXH);

        touchListener();

        setupVerified();

        mPayImpl = new PayImpl(getLifecycle());

        // The request runs asynchronously. The tariff rows appear only after payment modes load
        // successfully, so no card can be written before mPaymentId has a default value.
        getPaymentModes();

        //  提交订单进行支付操作
        RxView.clicks(mBinding.paymentBtn)
                .throttleFirst(2, TimeUnit.SECONDS)       //Disable rapid multiple clicks, one time 2 seconds
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // If some orders exist, the QR payment fragment opens. When fewer orders than
                    // tariffs exist, the user must first confirm that cards not yet submitted will
                    // be dropped.
                    if (!mPaymentList.isEmpty()) {
                        Timber.d("Multiple Payments:  %s", JsonHelper.toJson(mPaymentList));
                        if (mPaymentList.size() != mChoosePkgs.size()) {
                            showAlertDialog("号卡还未全部写卡完成，是否继续？【继续后将放弃未写卡的号卡，只提交已写卡成功的号卡！】", () -> MultipleQRPayFragment.newInstance(mPaymentList).show(getSupportFragmentManager(), MultipleQRPayFragment.class.getName()), null);
                        } else {
                            MultipleQRPayFragment.newInstance(mPaymentList).show(getSupportFragmentManager(), MultipleQRPayFragment.class.getName());
                        }
                    } else {
                        String msg = "无可需提交的订单！";
                        if (!mPaymentErrorList.isEmpty()) {
                            // Duplicate messages are removed before the list is numbered. For
                            // example, two identical failures and one other give entries "1：…" and
                            // "2：…", and each entry already starts with its own newline.
                            List<String> errorList = mPaymentErrorList.stream().distinct().collect(Collectors.toList());
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < errorList.size(); i++) {
                                stringBuilder.append("\n").append(i + 1).append("：").append(errorList.get(i));
                            }
                            msg = "无可需提交的订单！失败订单：\n" + stringBuilder;
                        }
                        showAlertDialog(msg);
                    }
                });
    }

    /**
     * The use-click handler passes the business extra only when exactly one tariff is chosen, and
     * always passes the three checkbox states. On a successful read it stores the verified extra
     * and the identity card, then disables the three checkboxes so the flags sent with each order
     * can no longer change.
     */
    private void setupVerified() {
        mBinding.verifiedView.setOnUseClickListener(v -> {
            if (mChoosePkgs.size() == 1) {
                TariffItem item = mChoosePkgs.get(0);
                mBinding.verifiedView.setBusinessExtra("", item.getPackage_name()
                        , item.getBusiness_code(), mBinding.dndCheck.isChecked());
            }
            mBinding.verifiedView.setSpecialExtra(mBinding.hkmtSmsCheck.isChecked(), mBinding.hkmtCallCheck.isChecked(), mBinding.dndCheck.isChecked());
            mBinding.verifiedView.setVerifyIdentityNumber(mPkgsExtra.getVerIdentityNumber())
                    .emitRead(this, mPkgsExtra.getRegPhone(), verifiedExtra -> {
                        mVerifiedExtra = verifiedExtra;
                        //noinspection ConstantConditions
                        mResult = mVerifiedExtra.getIdentityCard();

                        mBinding.hkmtSmsCheck.setEnabled(false);
                        mBinding.hkmtCallCheck.setEnabled(false);
                        mBinding.dndCheck.setEnabled(false);
                        return Unit.INSTANCE;
                    });
            return true;
        });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the global list that mChoosePkgs was read from, so another screen reading it
        // after this one ends gets a fresh list.
        DzgGlobal.get().clearMultipleTariff();
        super.onDestroy();
    }

    /**
     * A tap counts as a tip tap when the finger lifts within the width of the end (index 2)
     * compound drawable. For example, with a width of 300 and a drawable 40 wide, an x of 260 or
     * more qualifies. Returning true consumes that up event, so the tap shows the tip instead of
     * running the view's own click handling.
     */
    private void touchListener() {
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= (mBinding.hkmtSmsCheck.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width())) {
                // The tips are fetched on first use and then reused from the fields. One request
                // fills both tips.
                if (InputHelper.isEmpty(mHKMTSmsTip)) {
                    getSystemTip(true);
                } else {
                    showAlertDialog(mHKMTSmsTip);
                }
                return true;
            }
            return false;
        });
        mBinding.hkmtCallCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= (mBinding.hkmtCallCheck.getWidth() - mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width())) {
                if (InputHelper.isEmpty(mHKMTCallTip)) {
                    getSystemTip(false);
                } else {
                    showAlertDialog(mHKMTCallTip);
                }
                return true;
            }
            return false;
        });
    }

    //  港澳台温馨提示
    private void getSystemTip(boolean hasHKMTSms) {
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
                        showErrorDialog(e);
                    }
                });
    }

    private void getPaymentModes() {
        showWaitDialog();
        // Request parameters: a fixed module id, the store master and store ids from preferences,
        // and the "dzg" type.
        Map<String, Object> map = new ArrayMap<>();
        map.put("moduleId", 11);
        map.put("userId", UserPrefs.storeMasterId());
        map.put("storeId", UserPrefs.storeId());
        map.put("type", "dzg");

        RestProvider.getNormalApiService()
                .getPaymentList(map)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<PayModeItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<PayModeItem>> response) {
                        dismissWaitDialog();
                        mPaymentTypes = response.getBody();
                        // An empty or missing list resets mPaymentId to -1 and builds no rows, so
                        // nothing can be written.
                        if (mPaymentTypes == null || mPaymentTypes.isEmpty()) {
                            mPaymentId = -1;
                            showAlertDialog("未获取到有效的支付方式", true);
                            return;
                        }

                        //noinspection ConstantConditions
                        mPaymentId = mPaymentTypes.get(0).getPayMode();
                        addPkgViews();
                    }

                    @Override
                    public void failed(Throwable e) {
                        mPaymentId = -1;
                        dismissWaitDialog();
                        showErrorDialog(e, true);
                    }
                });
    }

    private void addPkgViews() {
        mBinding.simLayout.removeAllViews();

        // The loop uses the field mOrderIndex as its counter. Each row's tariff is captured in the
        // final local item, so the click handlers act on their own row's tariff.
        for (mOrderIndex = 0; mOrderIndex < mChoosePkgs.size(); mOrderIndex++) {
            final TariffItem item = mChoosePkgs.get(mOrderIndex);
            // Fee reduction is allowed when the item's small-package flag is set, or always in
            // debuggable builds, but never when the pre-fee is zero or less. For example, a
            // pre_fee of "0" disables the reduction arrow in every build.
            double dPrefee = Double.parseDouble(item.getPre_fee());
            boolean smallPackage = item.isSmallPer();
            if (AppHelper.isDebuggable()) {
                smallPackage = true;
            }
            if (dPrefee <= 0) {
                smallPackage = false;
            }

            final View view = mLayoutInflater.inflate(R.layout.add_multiple_pkg, null);
            TextView phoneView = view.findViewById(R.id.item_phone);
            TextView pkgView = view.findViewById(R.id.item_pkg);
            TextView preFeeView = view.findViewById(R.id.item_pre_fee);

            phoneView.setText("号码：" + item.getReg_phone());
            pkgView.setText("套餐：" + item.getPackage_name());
            preFeeView.setText("预付费用：" + getString(R.string.fee_unit, item.getPre_fee()));

            final TextView simBtn = view.findViewById(R.id.sim_btn);
            simBtn.setOnClickListener(new OnThrottleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Checks run in this order: verification first, then whether the card's order
                    // was already submitted, and only then the write.
                    if (mResult == null) {
                        showAlertDialog(getString(R.string.no_auth));
                    } else if (mSubmittedPkgs.contains(item)) {
                        showAlertDialog("该号卡已写卡并提交订单");
                    } else {
                        goWrite(mOrderIndex, simBtn, item);
                    }
                }
            });
            preFeeView.setEnabled(smallPackage);
            preFeeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, smallPackage ? R.drawable.v4_ic_down : 0, 0);
            // The listener is attached even when reduction is off, but the view is disabled in
            // that case.
            preFeeView.setOnClickListener(v -> showFeeDialog(preFeeView, item));

            mBinding.simLayout.addView(view);
        }

        getTotalPreFee();
    }

    private void showFeeDialog(TextView preFeeView, TariffItem item) {
        // Reductions are refused once verification has succeeded, so a fee cannot change after the
        // identity has been read.
        if (mResult != null) {
            showAlertDialog("实名成功后不可再进行减免操作");
            return;
        }
        BottomFeeFragment feeFragment = BottomFeeFragment.newInstance(getString(R.string.fee_unit, InputHelper.formatFee(Double.parseDouble(item.getPre_fee()))));
        feeFragment.addReduceFreeCallBack((fee, reduced) -> upPreFeeText(preFeeView, item, reduced));
        feeFragment.show(getSupportFragmentManager(), BottomFeeFragment.class.getName());
    }

    /**
     * Marks the item as reduced (or not), shows 0.00 or the formatted original fee, and
     * recalculates the total. getPreFee and goPayment then see the new flag.
     */
    private void upPreFeeText(TextView preFeeView, TariffItem item, boolean isCheck) {
        item.setReducedFee(isCheck);
        preFeeView.setText(new StringBuilder("预付费用：").append(getString(R.string.fee_unit, !isCheck ? InputHelper.formatFee(item.getPre_fee()) : "0.00")).toString());
        getTotalPreFee();
    }

    //  计算预存费用总金额
    private void getTotalPreFee() {
        String totalPreFee = "0.00";
        Timber.i("TotalPreFee: %s", JsonHelper.toJson(mChoosePkgs));
        for (TariffItem choosePkg : mChoosePkgs) {
            BigDecimal bigDecimal = new BigDecimal(totalPreFee).add(BigDecimal.valueOf(choosePkg.isReducedFee() ? 0.00 : Double.parseDouble(choosePkg.getPre_fee())));
            totalPreFee = bigDecimal.setScale(2, RoundingMode.HALF_UP).toString();
        }
        mBinding.totalPriceText.setText(ViewHelper.setPriceColor("总金额：¥" + totalPreFee + "元", 4));
        mBinding.paymentBtn.setText(Double.parseDouble(totalPreFee) <= 0 ? "提交" : "支付");
    }

    /**
     * Reduced items count as "0.00". This value decides both the zero-fee path and the amount sent
     * in goPayment.
     */
    private String getPreFee(TariffItem item) {
        return item.isReducedFee() ? "0.00" : item.getPre_fee();
    }

    //  写卡成功后更新按钮样式并选择支付方式
    private void goWrite(int payIndex, TextView simBtn, TariffItem choosePkg) {
        Timber.d("MultipleSimPay goWrite:   -simBtn- " + simBtn + " -regPhone- " + choosePkg.getReg_phone() + " -pkgName- " + choosePkg.getPackage_name() + " -pkgCode- " + choosePkg.getBusiness_code());
        if (mSimView == null) {
            mSimView = new SimView(this);
        }
        //  调用Sim卡工具类写卡
        mSimView.setExtra(choosePkg.getReg_phone(), choosePkg.getBusiness_code(), mDraftBoxId)
                .setIdentityCard(mResult)
                .setListener(simResult -> {
                    mPayImpl.setDeviceCode(simResult.getDeviceCode());
                    choosePkg.setSimNo(InputHelper.formatBlackCardSn(simResult.getIccId()));
                    ViewHelper.setDrawableStartCompat(simBtn, ViewHelper.getDrawable(mContext, R.drawable.ic_realname_successfully));
                    simBtn.setTextColor(Color.parseColor("#3EAD3F"));
                    simBtn.setBackground(null);
                    showPaymentTypeDialog(payIndex, choosePkg);
                    return Unit.INSTANCE;
                })
                .emit();
    }

    /**
     * The pre-fee is read once here and used for both the request and the check made after the
     * response. The reduced flag is sent as 1 or 0.
     */
    private void goPayment(int payIndex, TariffItem choosePkg) {
        showWaitDialog("订单提交中...");
        String pre_fee = getPreFee(choosePkg);
        mPayImpl.setChoosePkg(choosePkg);
        mPayImpl.setDraftBoxSerialNumber(mVerifiedExtra.getDraftBoxSerialNumber());
        mPayImpl.rxPay(mVerifiedExtra, choosePkg.getSimNo(), mPaymentId, choosePkg.isReducedFee() ? 1 : 0, pre_fee, "1", choosePkg.getSim_fee(), 1, mBinding.hkmtSmsCheck.isChecked(), mBinding.hkmtCallCheck.isChecked(), mBinding.dndCheck.isChecked(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject body = response.getBody();
                        String orderNo = JsonHelper.getString(body, "order_no");
                        String payUrl = JsonHelper.getString(body, "pay_url");
                        // Zero-fee orders are always recorded, whatever mPaymentId holds.
                        // showPaymentTypeDialog sets it to 15 on this path.
                        if (Double.parseDouble(pre_fee) <= 0) {
                            portraitRecord();
                            mPaymentList.add(new MultiplePayment(choosePkg.getReg_phone(), choosePkg.getPackage_name(), payUrl, orderNo, mPaymentId, getPreFee(choosePkg)));
                            paymentResponse(payIndex, choosePkg, false, "【" + choosePkg.getReg_phone() + "】无需支付，办理成功！请继续。");
                            return;
                        }

                        //  多张号卡支持的支付方式
                        if (mPaymentId == 30 || mPaymentId == 31 || mPaymentId == 41 || mPaymentId == 42) {
                            portraitRecord();
                            mPaymentList.add(new MultiplePayment(choosePkg.getReg_phone(), choosePkg.getPackage_name(), payUrl, orderNo, mPaymentId, getPreFee(choosePkg)));
                            paymentResponse(payIndex, choosePkg, false, "【" + choosePkg.getReg_phone() + "】订单提交成功！请继续。");
                        } else {
                            paymentResponse(payIndex, choosePkg, true, "【多张号卡支付方式无效！】");
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();

                        if (AppHelper.isDebuggable())
                            mPaymentList.add(new MultiplePayment(choosePkg.getReg_phone(), choosePkg.getPackage_name(), "", "500000320220120181512193", mPaymentId, getPreFee(choosePkg)));
                        // The retry dialog opens first, and then the message is added to the error
                        // list that the payment button shows when no orders exist.
                        paymentResponse(payIndex, choosePkg, true, e.getMessage() + "\n【订单提交失败！是否立即重试？】");
                        mPaymentErrorList.add("\n" + e.getMessage() + "\n办理号码：" + choosePkg.getReg_phone());
                    }
                });
    }

    /***
     * payIndex: 一次写卡成功时，选择支付方式的角标。
     * **/
    private void showPaymentTypeDialog(int payIndex, TariffItem choosePkg) {
        if (Double.parseDouble(getPreFee(choosePkg)) <= 0) {
            mPaymentId = 15;
            goPayment(payIndex, choosePkg);
            return;
        }
        String[] items = new String[mPaymentTypes.size()];
        for (int i = 0; i < mPaymentTypes.size(); i++) {
            items[i] = mPaymentTypes.get(i).getName();
        }
        SharedDialog.showList(this, "请选择支付方式", items, (text, position) -> {
            int payMode = mPaymentTypes.get(position).getPayMode();
            if (payMode == 30 || payMode == 31 || payMode == 41 || payMode == 42) {
                mPaymentCheckIndex = position;
                mPaymentId = mPaymentTypes.get(position).getPayMode();
                Timber.d("showPaymentTypeDialog payIndex= " + payIndex + " position " + position + " mPaymentId " + mPaymentId);
                goPayment(payIndex, choosePkg);
            } else {
                showAlertDialog("暂不支持当前选择的支付方式，请选择其他支付方式支付");
            }
            return Unit.INSTANCE;
        }, mPaymentCheckIndex);
    }

    /**
     * Success adds the card to mSubmittedPkgs, so its write button refuses it from then on.
     * Failure shows a cancel button, and its confirm button calls goPayment again with the same
     * card and the SIM number already stored, without writing the card again.
     */
    private void paymentResponse(int payIndex, TariffItem choosePkg, boolean failed, String msg) {
        Timber.d("MultipleSimPay paymentResponse:   -size- " + mChoosePkgs.size() + " -regPhone- " + choosePkg.getReg_phone() + " -pkgName- " + choosePkg.getPackage_name() + " -pkgCode- " + choosePkg.getBusiness_code());
        if (!failed) mSubmittedPkgs.add(choosePkg);
        SharedDialog.show(msg, getString(R.string.confirm), () -> {
            if (failed) goPayment(payIndex, choosePkg);
            return Unit.INSTANCE;
        }, failed ? getString(R.string.cancel) : null, null, this);
    }

    //  合并办理调用落地数据采集上传接口
    private void portraitRecord() {
        JsonObject body = new JsonObject();
        body.add("PORTRAIT_LIST", JsonHelper.toJsonTree(PortraitRecordBuilder.get()));
        RestProvider.getNormalApiService()
                .portraitRecord(RestConstant.parseJson(body))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }
}
