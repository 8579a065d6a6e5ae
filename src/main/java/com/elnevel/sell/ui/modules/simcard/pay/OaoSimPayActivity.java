/*
 * Runs the OAO SIM-card order screen. It takes a chosen tariff package and an expected identity
 * number from the launching intent, looks up the OAO marketing activity for the package, reads and
 * verifies the customer's ID, reads the SIM card and submits the order through PayImpl. Control
 * passes through callbacks: the activity query installs the verification click handler,
 * verification answers through invoke (this class is the Function1 callback), and either the
 * SIM-read listener or the payment button calls goPayment. The fee is fixed at zero, so a
 * successful SIM read submits at once. Every subscription is disposed on ON_DESTROY, and a
 * successful order leads to the OAO result screen or home.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityWriteSimPaymentBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.modules.oao.OAOResultActivity;
import com.lorritia.core.data.PortraitRecordBuilder;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.hardware.simcard.PayImpl;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.helper.RestConstants;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * OAO号卡办理
 */

public class OaoSimPayActivity extends CoreSimActivity implements Function1<VerifiedExtra, Unit> {

    /**
     * Filled by the OAO activity query; goPayment sends it with the order, and it is passed to the
     * verification view.
     */
    String mOaoActivitysCode = "";
    String mOaoActivitysName = "";
    private PayImpl mPayImpl;
    private ActivityWriteSimPaymentBinding mBinding;
    private String mHKMTSmsTip;
    private String mHKMTCallTip;
    /**
     * Identity number that the verified ID must match; it is empty when the intent omits it.
     */
    String mVerIdentificationNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Each missing input finishes the screen and returns before the binding is inflated, so
        // nothing below may run without all three.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        mChoosePkg = bundle.getParcelable("choose_pkg");
        mVerIdentificationNumber = bundle.getString("realname_ver_identification_number", "");
        if (mChoosePkg == null) {
            supportFinishAfterTransition();
            return;
        }
        mRegNumber = mChoosePkg.getReg_phone();
        if (InputHelper.isEmpty(mRegNumber)) {
            supportFinishAfterTransition();
            return;
        }
        mBinding = ActivityWriteSimPaymentBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Submit order type 4 selects the group-card title; an empty draft id gives the new-order
        // suffix, and a non-empty one gives the continue-draft suffix.
        String title = DzgGlobal.get().getSubmitOrderType() == 4 ? "OAO集团号卡-" : "OAO号卡-";
        title += InputHelper.isEmpty(mDraftBoxId) ? "办理" : "续办";
        mBinding.toolbar.setTitle(title, v -> supportFinishAfterTransition());
        mBinding.dndCheck.setText(getString(R.string.dnd_age_string, DzgGlobal.get().getDNDAgeValue()));
        // PayImpl is tied to this lifecycle and bound to the chosen package and number; draft mode
        // must be set before any payment call.
        mPayImpl = new PayImpl(getLifecycle(), mChoosePkg, mRegNumber);
        if (!InputHelper.isEmpty(mDraftBoxId)) {
            mPayImpl.setDraftBoxMode();
        }
        String describe = getString(R.string.phone) + mRegNumber + "\n" + getString(R.string.pkg) + mChoosePkg.getPackage_name();
        mBinding.paymentDescription.setText(describe);
        // The OAO order is free: fee and amount are fixed at "0" with payment id 15, and the
        // amount view is disabled with its icons removed.
        mSimFee = "0";
        mPaymentId = 15;
        mOrderAmount = "0";
        mBinding.paymentAmountTxt.setText(getString(R.string.fee_unit, "0.00"));
        String total_price = getString(R.string.total_price) + getString(R.string.fee_unit, "0.00");
        // The label's length marks where the price begins inside the combined text, which is the
        // label followed by the formatted 0.00 fee.
        mBinding.totalPriceText.setText(ViewHelper.setPriceColor(total_price, getString(R.string.total_price).length()));
        mBinding.paymentAmountTxt.setEnabled(false);
        ViewHelper.clearCompoundDrawables(mBinding.paymentAmountTxt);
        touchListener();

        // query OAO activitys
        queryActivitys();

        // After a SIM read, the formatted ICCID and the device code are kept for the order. With
        // mOrderAmount "0", parseDouble gives 0.0, which is <= 0, so the button text changes and
        // the order is submitted at once without a button press.
        mBinding.simView.setExtra(mRegNumber, mChoosePkg.getBusiness_code(), mDraftBoxId, mSimCardNo).setListener(result -> {
            mSimCardNo = InputHelper.formatBlackCardSn(result.getIccId());
            mPayImpl.setDeviceCode(result.getDeviceCode());
            if (Double.parseDouble(mOrderAmount) <= 0) {
                mBinding.paymentBtn.setText("办理");
                goPayment();
            } else {
                mBinding.paymentBtn.setText("支付");
            }
            return Unit.INSTANCE;
        });
        // throttleFirst lets through only the first click in each two-second window, so a double
        // tap submits once.
        RxView.clicks(mBinding.paymentBtn).throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Passing null skips the form checks, so only a verified identity is required.
                    if (checkNull(null)) {
                        goPayment();
                    }
                });
    }

    /**
     * Fetches the OAO activity for the package's business code. setupVerified installs the
     * verification click handler, so ID reading is wired up only after this request succeeds; on
     * failure, only the error message is shown.
     */
    private void queryActivitys() {
        showWaitDialog();
        JsonObject param = new JsonObject();
        param.addProperty("main_business_code", mChoosePkg.getBusiness_code());
        RestProvider.getNormalApiService().queryActivityForOAO(RestConstants.toBody(param))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>() {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject body = response.getBody();
                        setupVerified(JsonHelper.getString(body, "activity_code"), JsonHelper.getString(body, "activity_name"));
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage(), true);
                    }
                });
    }

    private void setupVerified(String oaoActivitysCode, String oaoActivitysName) {
        mOaoActivitysCode = oaoActivitysCode;
        mOaoActivitysName = oaoActivitysName;
        // The activity line is appended only when both code and name are non-empty.
        if (!InputHelper.isEmpty(mOaoActivitysCode) && !InputHelper.isEmpty(mOaoActivitysName)) {
            String describe = mBinding.paymentDescription.getText() + "\n营销活动：" + mOaoActivitysName + "（" + mOaoActivitysCode + "）";
            mBinding.paymentDescription.setText(describe);
        }
        mBinding.verifiedView.setOnUseClickListener(v -> {
            // The check-box states are read at click time, not at setup, so later changes to the
            // don't-disturb and HKMT boxes are sent.
            mBinding.verifiedView.setBusinessExtra("", mChoosePkg.getPackage_name(), mChoosePkg.getBusiness_code(), mBinding.dndCheck.isChecked());
            mBinding.verifiedView.setSpecialExtra(mBinding.hkmtSmsCheck.isChecked(), mBinding.hkmtCallCheck.isChecked(), false, new JsonArray(), new JsonArray(), new JsonArray(), oaoActivitysCode, oaoActivitysName);
            // The activity passes itself both as the context and as the callback, so the
            // verification result arrives in invoke.
            mBinding.verifiedView.setVerifyIdentityNumber(mVerIdentificationNumber)
                    .emitRead(this, mRegNumber, this, mChoosePkg.getBusiness_code());
            return true;
        });
    }

    /**
     * Makes the right-hand icon of each HKMT check box open its tip.
     */
    private void touchListener() {
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right drawable, which both boxes must
                // have. Example: a 300 px wide box with a 48 px icon treats an ACTION_UP at x >=
                // 252 as an icon tap.
                int width = mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width();
                int right = mBinding.hkmtSmsCheck.getWidth();
                if (event.getX() >= (right - width)) {
                    // The tips are fetched on the first tap and cached, so later taps show the
                    // stored text.
                    if (InputHelper.isEmpty(mHKMTSmsTip)) {
                        getSystemTip(true);
                    } else {
                        showAlertDialog(mHKMTSmsTip);
                    }
                    // Consuming the event keeps a tap on the icon from toggling the check box.
                    return true;
                }
            }
            return false;
        });
        mBinding.hkmtCallCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int width = mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width();
                int right = mBinding.hkmtCallCheck.getWidth();
                if (event.getX() >= (right - width)) {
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

    /**
     * One request returns and caches both tips; the flag only picks which one to show now.
     */
    private void getSystemTip(final boolean hasHKMTSms) {
        showWaitDialog();
        RestProvider.getNormalApiService().getSystemTip()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject body = response.getBody();
                        mHKMTSmsTip = JsonHelper.getString(body, "tipGangAoTaiSms");
                        mHKMTCallTip = JsonHelper.getString(body, "tipGangAoTaiPhone");
                        showAlertDialog(hasHKMTSms ? mHKMTSmsTip : mHKMTCallTip);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    /**
     * The OAO activity must be set on PayImpl before rxPay builds the order. The pay call runs on
     * the IO scheduler, and its result is handled on the main thread.
     */
    private void goPayment() {
        showWaitDialog("提交中...");
        mPayImpl.setOaoExtra(mOaoActivitysCode, mOaoActivitysName);
        mPayImpl.rxPay(mVerifiedExtra, mSimCardNo, mPaymentId, 0, mOrderAmount, "1", mSimFee, 1, mBinding.hkmtSmsCheck.isChecked(), mBinding.hkmtCallCheck.isChecked(), false, "1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // The portrait record upload is sent without waiting for its result or
                        // checking it.
                        portraitRecord();
                        // A non-empty OAO order id in the global store means a first top-up
                        // follows: confirming opens OAOResultActivity with the order number and
                        // phone and closes this screen. Otherwise, confirming goes home.
                        String orderId = DzgGlobal.get().getOaoOrderId();
                        String des = InputHelper.isEmpty(orderId) ?
                                "OAO办理成功！" :
                                "办理成功，点击【确定】后即可进行首充办理！";
                        showAlertDialog(des, () -> {
                            if (!InputHelper.isEmpty(orderId)) {
                                ActivityHelper.go(mActivity, OAOResultActivity.class,
                                        Bundler.start().put("order_no", orderId)
                                                .put("phone_number", mRegNumber).end());
                                supportFinishAfterTransition();
                            } else {
                                ActivityHelper.goHome(mActivity);
                            }
                        });
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    @Override
    public Unit invoke(VerifiedExtra ve) {
        mVerifiedExtra = ve;
        String identityNumber = ve.getIdentityNumber();
        // On a mismatch, confirming the dialog clears mResult and resets the view, so checkNull
        // blocks submission until the ID is read again.
        if (!InputHelper.equals(identityNumber, mVerIdentificationNumber)) {
            showAlertDialog("实名认证证件号[" + InputHelper.idNumberDesensitization(identityNumber) + "]和OAO证件号[" + InputHelper.idNumberDesensitization(mVerIdentificationNumber) + "]不一致，提交订单失败！", () -> {
                // 清空认证结果，需要重新读卡
                mResult = null;
                mBinding.verifiedView.reset();
            });
        } else {
            mResult = ve.getIdentityCard();
            mBinding.simView.setIdentityCard(mResult);
            // A draft id that is already present is kept; only a new order takes the one from
            // verification.
            if (InputHelper.isEmpty(mDraftBoxId))
                mDraftBoxId = ve.getDraftBoxSerialNumber();
            // The SIM view is given the possibly new draft id along with the current SIM number.
            mBinding.simView.setExtra(mRegNumber, mChoosePkg.getBusiness_code(), mDraftBoxId, mSimCardNo);
            syncOao();
        }
        return Unit.INSTANCE;
    }

    private void syncOao() {
        // Certification is reported back only when the tariff code is the A3 constant and the
        // global OAO touch id is A3, ignoring case; in every other case this returns without a
        // request.
        if (!InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK_A3, mVerifiedExtra.getTariffCode()))
            return;

        if (!InputHelper.equalsIgnoreCase(DzgGlobal.get().getOaoTouchId(), "A3"))
            return;

        JsonObject param = new JsonObject();
        param.addProperty("ex_trade_id", DzgGlobal.get().getOaoSerialNumber());
        param.addProperty("serialNumber", mRegNumber);
        param.addProperty("statusCode", "certificationSuccess");
        param.addProperty("operateRemark", "实名认证完成");
        param.addProperty("empCode", UserPrefs.getEmpCode());

        // The status sync is sent with no callback for its result.
        RestProvider.getNormalApiService().syncOao(RestConstant.parseJson(param))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    /**
     * Sends the current PortraitRecordBuilder list under PORTRAIT_LIST; nothing reads the
     * response.
     */
    protected void portraitRecord() {
        JsonObject requestBody = new JsonObject();
        requestBody.add("PORTRAIT_LIST", JsonHelper.toJsonTree(PortraitRecordBuilder.get()));
        RestProvider.getNormalApiService().portraitRecord(RestConstant.parseJson(requestBody))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
