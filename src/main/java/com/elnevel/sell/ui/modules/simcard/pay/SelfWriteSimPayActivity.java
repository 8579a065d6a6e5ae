/*
 * Drives one SIM order from the tariff extra in the launching intent to submission. The steps are
 * identity verification, a fee lookup based on the number's transfer rank, payment-mode loading,
 * SIM writing, and finally the PayImpl submit. The submit either shows a success dialog or opens a
 * payment web page. The tariff type decides the select mode and order type, and the business type
 * adds transfer-network agreement fields. Callbacks share state through fields: invoke stores the
 * verification result, the SIM view listener stores the card number, and the fee and payment-list
 * responses set the amount and payment id. goPayment reads all of these.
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
import com.elnevel.sell.databinding.ActivityWriteSimPaymentBinding;
import com.elnevel.sell.databinding.MergeSimTablayoutBinding;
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
import com.lorritia.core.provider.hardware.simcard.PayImpl;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.provider.rest.kt.RpcResponse;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.model.PayModeItem;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * Implementing Function1 lets the activity pass itself to the verified view's emitRead. The
 * verification result then arrives in invoke.
 */
public class SelfWriteSimPayActivity extends CoreSimActivity implements Function1<VerifiedExtra, Unit> {
    @State
    boolean isTransferNetNotGoodNumber;
    @State
    int mSelectYearIndex, mTabSelectedPosition;
    @State
    int mSelectPayPlat;
    @State
    String mSelectYear, mTopBarTitle;
    @State
    String mPreDepositedFees, mLimitMoney, mPayGoToUrl;
    @State
    double mPreFeeDouble;
    @State
    TariffExtra mPkgsExtra;

    private ActivityWriteSimPaymentBinding mBinding;
    private MergeSimTablayoutBinding mMergeBinding;
    private PayImpl mPayImpl;
    private PaymentAdapter mPayAdapter;

    {
        // An index of -1 means no agreement year is chosen yet, and setupVerified refuses to
        // continue while it stays negative. isTransferNetNotGoodNumber starts as true so the
        // transfer-network input stays hidden until getPreDepositedFees decides otherwise.
        mSelectYearIndex = -1;
        mSelectYear = "";
        isTransferNetNotGoodNumber = true;
        mTabSelectedPosition = 0;
        mTopBarTitle = "普号选号";
    }

    private String mHKMTCallTip;//港澳台通话提醒
    private String mHKMTSmsTip;//港澳台短信提醒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each required input that is missing ends the screen before setContentView runs. In that
        // case mBinding stays null and no request is started.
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
        Timber.d("PkgsExtra:\n%s", JsonHelper.toJson(mPkgsExtra));

        mRegNumber = mPkgsExtra.getRegPhone();
        if (InputHelper.isEmpty(mRegNumber)) {
            supportFinishAfterTransition();
            return;
        }

        // The business type chooses the title and tariff-code rules. Type 2 also enables the
        // transfer-network agreement input and adds a route region to the fee request.
        mUseBusinessType = DzgGlobal.get().getSubmitOrderType();

        mBinding = ActivityWriteSimPaymentBinding.inflate(getLayoutInflater());
        // The tab layout's views live inside the activity layout, so the second binding is bound
        // to the same root instead of being inflated separately.
        mMergeBinding = MergeSimTablayoutBinding.bind(mBinding.getRoot());
        setContentView(mBinding.getRoot());

        mPayImpl = new PayImpl(getLifecycle(), mChoosePkg, mRegNumber);

        // A draft box id that is already present puts PayImpl into draft mode before any
        // verification runs.
        if (!InputHelper.isEmpty(mDraftBoxId))
            mPayImpl.setDraftBoxMode();

        if (mUseBusinessType == 2)
            mTopBarTitle = "携号入网";
        else if (mUseBusinessType == 7)
            mTopBarTitle = "线上预选";
        // The suffix is added to whichever title was chosen above. For example, type 7 with no
        // draft id gets the type-7 title followed by the first suffix, while any type with a draft
        // id gets the second suffix.
        mTopBarTitle += InputHelper.isEmpty(mDraftBoxId) ? "-办理" : "-续办";
        mBinding.toolbar.setTitle(mTopBarTitle, v -> supportFinishAfterTransition());

        //添加适当信息
        mBinding.paymentDescription.setText(getString(R.string.phone) + mRegNumber + "\n"
                + getString(R.string.pkg) + mChoosePkg.getPackage_name());    //显示号码及套餐信息
        String allPriceText = getString(R.string.yx) + mChoosePkg.getPackage_name();
        mBinding.totalPriceText.setText(ViewHelper.setPriceColor(allPriceText, getString(R.string.yx).length()));

        //显示年龄信息
        mBinding.dndCheck.setText(getString(R.string.dnd_age_string, DzgGlobal.get().getDNDAgeValue()));

        //费用选择
        mBinding.paymentAmountTxt.setOnClickListener(view -> showFeeDialog());

        Drawable division = ContextCompat.getDrawable(this, R.drawable.recycler_view_vertical_divider);
        mBinding.payRecycler.setHasFixedSize(true);
        if (division != null) {
            DividerItemDecoration horizontalDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            horizontalDivider.setDrawable(division);
            mBinding.payRecycler.addItemDecoration(horizontalDivider);
        }

        mPayAdapter = new PaymentAdapter(SelfWriteSimPayActivity.this);
        mBinding.payRecycler.setAdapter(mPayAdapter);
        // A tapped mode is stored both as the live payment id and as mSelectPayPlat.
        // upFeeText(false) copies mSelectPayPlat back after the free option was chosen and then
        // undone.
        mPayAdapter.setOnItemClickListener((v, item, p) -> mPaymentId = mSelectPayPlat = item.getPayMode());

        mBinding.yearTxt.setText(InputHelper.fromHtml("<font color=#666666>请选择"
                + "</font><font color=#333333>年</font>"));

        // setupTabs must run before the verification listener fires, because it sets
        // mUseSelectMode and mSubmitOrderType. The fee and payment-list requests start together
        // and finish in either order.
        setupTabs();
        touchListener();
        setupVerified();
        getPreDepositedFees();
        getPaymentModes();

        //写卡完成
        mBinding.simView.setExtra(mRegNumber, mChoosePkg.getBusiness_code(),
                mDraftBoxId, mSimCardNo).setListener(result -> {
            // Once the card is written its formatted ICCID becomes mSimCardNo, which goPayment
            // requires. If the amount is zero or less, because the pre-fee was zero or the free
            // option was chosen, the order is submitted at once.
            mSimCardNo = InputHelper.formatBlackCardSn(result.getIccId());
            mPayImpl.setDeviceCode(result.getDeviceCode());
            if (Double.parseDouble(mOrderAmount) <= 0.0) {
                mBinding.paymentBtn.setText("办理");
                goPayment();
            } else mBinding.paymentBtn.setText("支付");
            return Unit.INSTANCE;
        });

        //支付
        RxView.clicks(mBinding.paymentBtn).throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    if (checkNull(mMergeBinding)) goPayment();
                });

        //avp year
        RxView.clicks(mBinding.yearTxt).throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> avpEffective());
    }

    private void setupTabs() {
        // Tariff type "2" selects mode 2 with order type "12", type "3" selects mode 3 with "7",
        // and anything else selects mode 1 with "1". The global tariff code is set only when the
        // business type is not 2, 3, 4 or 7.
        if (InputHelper.equals(mChoosePkg.getTariff_type(), "2")) {//学生
            mMergeBinding.youthView.setVisibility(View.VISIBLE);
            //外部不可编辑
            mMergeBinding.youthAddressEdit.setEnabled(false);
            mMergeBinding.youthIdnumberEdit.setEnabled(true);
            mMergeBinding.youthNameEdit.setEnabled(true);
            mMergeBinding.youthAddressEdit.setEnabled(false);
            mMergeBinding.youthAddressEdit.setHintTxt("家长实名成功后，自动填写");
            mUseSelectMode = 2;
            mSubmitOrderType = "12";

            mBinding.verifiedView.setTitle("家长身份证");
            if (mUseBusinessType != 2 && mUseBusinessType != 3
                    && mUseBusinessType != 4 && mUseBusinessType != 7) {
                DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_ZZXKQCK);
            }
        } else if (InputHelper.equals(mChoosePkg.getTariff_type(), "3")) {   //爱心
            mMergeBinding.loveView.setVisibility(View.VISIBLE);
            mUseSelectMode = 3;
            mSubmitOrderType = "7";

            mBinding.verifiedView.setTitle("实名认证");

            if (mUseBusinessType != 2 && mUseBusinessType != 3
                    && mUseBusinessType != 4 && mUseBusinessType != 7)
                DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_ZZXKAXK);
        } else {
            mUseSelectMode = 1;
            mSubmitOrderType = "1";

            mBinding.verifiedView.setTitle("实名认证");
            if (mUseBusinessType != 2 && mUseBusinessType != 3
                    && mUseBusinessType != 4 && mUseBusinessType != 7)
                DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_ZZXKXH);
        }
    }

    private void setupVerified() {
        //实名认证组件设置
        mBinding.verifiedView.setOnUseClickListener(id -> {

            // The three checkbox states are passed to the verified view before each read, so the
            // latest choices go with the verification.
            mBinding.verifiedView.setSpecialExtra(mBinding.hkmtSmsCheck.isChecked(),
                    mBinding.hkmtCallCheck.isChecked(),
                    mBinding.dndCheck.isChecked());

            // In mode 3 both fields must be non-empty. Their values are passed as the last two
            // extras, after two empty strings.
            if (mUseSelectMode == 3) {

                String parentName = InputHelper.toString(mMergeBinding.loveIdEdit);
                String parentIdNumber = InputHelper.toString(mMergeBinding.loveAddressEdit);

                if (InputHelper.isEmpty(parentName)) {
                    Toaster.show("请输入有效的残疾证编号");
                } else if (InputHelper.isEmpty(parentIdNumber)) {
                    Toaster.show("请输入有效的残疾证地址");
                } else {
                    mBinding.verifiedView.setTariffExtra(mPkgsExtra, mBinding.dndCheck.isChecked(), "",
                            "", parentName, parentIdNumber);
                    mBinding.verifiedView.setVerifyIdentityNumber(mPkgsExtra.getVerIdentityNumber());
                    mBinding.verifiedView.emitRead(SelfWriteSimPayActivity.this,
                            mRegNumber, SelfWriteSimPayActivity.this, mChoosePkg.getBusiness_code());
                }
            } else if (mUseSelectMode == 2) {

                String youthName = InputHelper.toString(mMergeBinding.youthNameEdit);
                String youthNumber = InputHelper.toString(mMergeBinding.youthIdnumberEdit);

                // The student name only needs to be non-empty, while the number must pass
                // isIdentificationNumber before the read is started.
                if (InputHelper.isEmpty(youthName)) {
                    Toaster.show("请输入有效的学生姓名");
                } else if (!InputHelper.isIdentificationNumber(youthNumber)) {
                    Toaster.show("请输入有效的学生身份证号");
                } else {
                    mBinding.verifiedView.setTariffExtra(mPkgsExtra, mBinding.dndCheck.isChecked(), youthName, youthNumber);
                    mBinding.verifiedView.setVerifyIdentityNumber(mPkgsExtra.getVerIdentityNumber());
                    mBinding.verifiedView.emitRead(SelfWriteSimPayActivity.this,
                            mRegNumber, SelfWriteSimPayActivity.this, mChoosePkg.getBusiness_code());
                }
            } else {

                mBinding.verifiedView.setVerifyIdentityNumber(mPkgsExtra.getVerIdentityNumber());

                // A transfer-network order for a number not rated poor must carry agreement data.
                // This is the same condition that makes getPreDepositedFees show the agreement
                // input.
                if (mUseBusinessType == 2 && !isTransferNetNotGoodNumber) {

                    mLimitMoney = InputHelper.toString(mBinding.editLimitMoney);

                    if (InputHelper.toInt(mLimitMoney) < 0) {
                        Toaster.show("请输入有效的保底金额");
                        mBinding.editLimitMoney.requestFocus();
                        // Returning true after a toast ends this click without starting a read,
                        // and the user can correct the input and tap again.
                        return true;
                    }

                    if (mSelectYearIndex < 0 || InputHelper.isEmpty(mSelectYear)) {
                        Toaster.show("请选择有效的协议有效期");
                        return true;
                    }

                    // An empty limit is sent as "0".
                    mLimitMoney = InputHelper.isEmpty(mLimitMoney) ? "0" : mLimitMoney;

                    //组合数据
                    JsonObject conventionObject = new JsonObject();
                    conventionObject.addProperty("productName", mChoosePkg.getBusiness_code() + " " + mChoosePkg.getPackage_name());
                    conventionObject.addProperty("lowConsumptionAmount", mLimitMoney);
                    conventionObject.addProperty("depositAmount", mOrderAmount);

                    // Years become months. Picking "3" gives an agreementPeriod of 36, a startTime
                    // of today, and an endTime three years after today, both formatted as
                    // yyyyMMdd.
                    conventionObject.addProperty("agreementPeriod", Integer.parseInt(mSelectYear) * 12);

                    conventionObject.addProperty("startTime", DateHelper.format("yyyyMMdd"));
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, Integer.parseInt(mSelectYear));
                    conventionObject.addProperty("endTime", DateHelper.format("yyyyMMdd", calendar.getTime()));

                    mBinding.verifiedView.setTariffExtra(mPkgsExtra, mBinding.dndCheck.isChecked(),
                            "", "", "", "", JsonHelper.toJson(conventionObject));
                    mBinding.verifiedView.emitRead(SelfWriteSimPayActivity.this,
                            mRegNumber, SelfWriteSimPayActivity.this, mChoosePkg.getBusiness_code());
                } else {
                    mBinding.verifiedView.setTariffExtra(mPkgsExtra, mBinding.dndCheck.isChecked());
                    mBinding.verifiedView.emitRead(SelfWriteSimPayActivity.this,
                            mRegNumber, SelfWriteSimPayActivity.this, mChoosePkg.getBusiness_code());
                }
            }
            return true;
        });
    }

    private void touchListener() {
        // Only an ACTION_UP inside the right-hand compound drawable (index 2 of
        // getCompoundDrawables) is handled. For a 300-wide box with a 40-wide icon, that means x
        // of 260 or more. Such a touch is consumed, so the box does not toggle, and it shows the
        // tip instead. Every other touch returns false and toggles normally.
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= mBinding.hkmtSmsCheck.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width()) {
                    // The tip is fetched only while it is still empty. After the first successful
                    // request both tips are cached.
                    if (InputHelper.isEmpty(mHKMTSmsTip))
                        getSystemTip(true);
                    else
                        showAlertDialog(mHKMTSmsTip);
                    return true;
                }
            }
            return false;
        });

        mBinding.hkmtCallCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getX() >= mBinding.hkmtCallCheck.getWidth() - mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width()) {
                    if (InputHelper.isEmpty(mHKMTCallTip))
                        getSystemTip(false);
                    else
                        showAlertDialog(mHKMTCallTip);
                    return true;
                }
            }
            return false;
        });
    }

    //获取系统提示
    private void getSystemTip(final boolean isHKMTSms) {
        // One request fills both tips, then the one matching the touched box is shown. On failure
        // nothing is cached, so the next tap tries again.
        showWaitDialog();
        RestProvider.getNormalApiService()
                .getSystemTip()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject body = response.getBody();
                        mHKMTSmsTip = JsonHelper.getString(body, "tipGangAoTaiSms");
                        mHKMTCallTip = JsonHelper.getString(body, "tipGangAoTaiPhone");
                        showAlertDialog(isHKMTSms ? mHKMTSmsTip : mHKMTCallTip);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    //获取预存费用
    private void getPreDepositedFees() {
        showWaitDialog();
        //获取号码的转网等级
        RestProvider.getNormalApiService()
                .getTransferGoodInfo(UserPrefs.getEmpCode(), mRegNumber)
                .flatMap(response -> {

                    // A TYPE_RANK of "X" or "0" (any case) marks the number as poor for transfer.
                    // The fee request is chained after the rank request whatever the rank turns
                    // out to be.
                    String possible = JsonHelper.getString(response.getBody(), "TYPE_RANK");

                    isTransferNetNotGoodNumber = InputHelper.equalsIgnoreCase("X", possible) ||
                            InputHelper.equalsIgnoreCase("0", possible);

                    //获取充值费用
                    JsonObject postHead = new JsonObject();
                    JsonObject postBody = new JsonObject();
                    postBody.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
                    postHead.add("HEADER", postBody);

                    JsonObject body = new JsonObject();
                    body.addProperty("REGION_ID", UserPrefs.cityCodeId());
                    body.addProperty("PROD_PRCID", mChoosePkg.getBusiness_code());
                    body.addProperty("LOGIN_NO", RestConstant.parseEmpCode());

                    if (mUseBusinessType == 2) {
                        body.addProperty("ROUTE_REGION_ID", DzgGlobal.get().getTransferNetRegionId());
                    }

                    postHead.add("BODY", body);
                    return RestProvider.getNormalApiService().getFeeInfo(RestConstant.parseJson(postHead));
                }).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<RpcResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(RpcResponse<JsonObject> jsonObjectRpcResponse) {
                        dismissWaitDialog();
                        JsonObject data = jsonObjectRpcResponse.getBody().getData();
                        // SIM_FEE is kept as a string and passed unchanged to rxPay at submission.
                        mSimFee = data.get("SIM_FEE").getAsString();

                        String preMoney = data.get("PRE_FEE").getAsString();

                        // The fee dialog is offered only when HAS_SMALL_PER is present and true. A
                        // pre-fee of zero or less disables it regardless.
                        boolean hasPaymentMoney = data.has("HAS_SMALL_PER") && data.get("HAS_SMALL_PER").getAsBoolean();

                        // A PRE_FEE of zero or less makes the order free: the amount becomes "0"
                        // and the button switches to submit. Any positive value goes through
                        // upFeeText, which shows it divided by 100. For example, "5000" is shown
                        // through formatFee(50.0).
                        mPreFeeDouble = Double.parseDouble(preMoney);
                        if (mPreFeeDouble <= 0) {
                            hasPaymentMoney = false;

                            mOrderAmount = "0";
                            mBinding.paymentAmountTxt.setText(getString(R.string.fee_unit, "0.00"));

                            mBinding.paymentBtn.setText("提交");
                            String allPriceText = getString(R.string.total_price) + getString(R.string.fee_unit, "0.00");
                            mBinding.totalPriceText.setText(ViewHelper.setPriceColor(allPriceText, getString(R.string.total_price).length()));
                        } else {
                            upFeeText(false);
                        }

                        mBinding.paymentAmountTxt.setEnabled(hasPaymentMoney);
                        mBinding.paymentAmountTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasPaymentMoney ? R.drawable.v4_ic_down : 0, 0);

                        // In debuggable builds the rank is ignored, so type-2 orders always show
                        // the agreement input and require its data.
                        if (AppHelper.isDebuggable()) isTransferNetNotGoodNumber = false;

                        // The agreement input is shown only for business type 2 with a number not
                        // rated poor. When it is hidden, its "0" hint is removed.
                        if (isTransferNetNotGoodNumber || mUseBusinessType != 2) {
                            mBinding.transferNetInput.setVisibility(View.GONE);
                            mBinding.editLimitMoney.setHint(null);
                        } else {
                            mBinding.transferNetInput.setVisibility(View.VISIBLE);
                            mBinding.editLimitMoney.setHint("0");
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e, true);
                    }
                });
    }

    //更新费用面板
    private void upFeeText(final boolean isMoneyFree) {
        // The formatted pre-fee is stored even when the free option is chosen, because
        // showFeeDialog reopens the dialog with this text.
        mPreDepositedFees = getString(R.string.fee_unit, InputHelper.formatFee(mPreFeeDouble / 100D));

        if (isMoneyFree) {
            // Choosing free forces payment id 15 and free cut 1 with an amount of "0". goPayment
            // then treats the order as free, because it checks the amount before the payment id.
            mOrderAmount = "0";
            mPaymentId = 15;
            mChooseFreeCut = 1;

            mBinding.paymentAmountTxt.setText(getString(R.string.fee_unit, "0.00"));

            String allPriceText = getString(R.string.total_price) + getString(R.string.fee_unit, "0.00");
            mBinding.totalPriceText.setText(ViewHelper.setPriceColor(allPriceText, getString(R.string.total_price).length()));
        } else {
            //选择的支付方式
            mPaymentId = mSelectPayPlat;
            mChooseFreeCut = 0;
            mOrderAmount = InputHelper.formatFee(mPreFeeDouble / 100D);

            mBinding.paymentAmountTxt.setText(mPreDepositedFees);
            String allPriceText = getString(R.string.total_price) + mPreDepositedFees;
            mBinding.totalPriceText.setText(ViewHelper.setPriceColor(allPriceText, getString(R.string.total_price).length()));
        }

        if (!isMoneyFree && mPreFeeDouble > 0) {
            mBinding.paymentBtn.setText("支付");
            // If the payment list was not loaded yet, or the last load failed or came back empty,
            // it is requested again here, unless a request is still running, instead of just
            // showing an empty list.
            if (hasPaymentLoaded) {
                mBinding.payRecycler.setVisibility(View.VISIBLE);
                mBinding.paymentListView.setVisibility(View.VISIBLE);
            } else if (!isPaymentLoading) getPaymentModes();
        } else {
            mBinding.paymentBtn.setText("提交");
            mBinding.loadingBar.setVisibility(View.GONE);
            mBinding.payRecycler.setVisibility(View.GONE);
            mBinding.paymentListView.setVisibility(View.GONE);
        }
    }

    private void showFeeDialog() {
        BottomFeeFragment fragment = BottomFeeFragment.newInstance(mPreDepositedFees);
        // The boolean from the dialog says whether the free option was chosen, and it goes
        // straight into upFeeText.
        fragment.addReduceFreeCallBack((s, b) -> upFeeText(b));
        fragment.show(getSupportFragmentManager(), BottomFeeFragment.class.getName());
    }

    /**
     * The two flags keep the payment-list request from running twice. hasPaymentLoaded is set only
     * after a non-empty response, so a later upFeeText retries only after an empty or failed load.
     */
    private boolean hasPaymentLoaded = false;
    private boolean isPaymentLoading = false;

    //获取支付方式
    private void getPaymentModes() {
        // The loading flag is set before the request so that an upFeeText call arriving meanwhile
        // does not start a second request.
        isPaymentLoading = true;
        mBinding.loadingBar.setVisibility(View.VISIBLE);

        Map<String, Object> map = new ArrayMap<>();
        map.put("moduleId", 3);
        map.put("userId", UserPrefs.storeMasterId());
        map.put("storeId", UserPrefs.storeId());
        map.put("type", "dzg");
        RestProvider.getNormalApiService()
                .getPaymentList(map)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<PayModeItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<PayModeItem>> response) {

                        mBinding.loadingBar.setVisibility(View.GONE);
                        List<PayModeItem> body = response.getBody();
                        isPaymentLoading = false;

                        if (body == null || body.isEmpty()) {
                            //数据解析返回为空,无支付平台
                            mPaymentId = -1;
                            hasPaymentLoaded = false;
                            showAlertDialog("未获取到有效的支付方式", true);
                        } else {
                            // Items are appended, but a retry happens only after a load that added
                            // nothing, so the list is never filled twice.
                            mPayAdapter.addItems(body);

                            // The first mode returned becomes both the default payment id and the
                            // remembered platform until the user picks another.
                            mSelectPayPlat = mPaymentId = body.get(0).getPayMode();

                            hasPaymentLoaded = true;

                            mBinding.payRecycler.setVisibility(View.VISIBLE);
                            mBinding.paymentListView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        isPaymentLoading = false;
                        mPaymentId = -1;

                        hasPaymentLoaded = false;

                        mBinding.loadingBar.setVisibility(View.GONE);
                        showAlertDialog("获取支付方式失败！", true);
                    }
                });
    }

    //订单提交，获取交易信息
    private void goPayment() {
        //检测写卡信息
        if (InputHelper.isEmpty(mSimCardNo)) {
            showAlertDialog("你还未写卡，请写卡后再提交订单！");
        } else {
            showWaitDialog("提交中...");
            mPayImpl.setDraftBoxSerialNumber(mVerifiedExtra.getDraftBoxSerialNumber());
            mPayImpl.setRegExtra(InputHelper.toString(mMergeBinding.youthNameEdit),
                    InputHelper.toString(mMergeBinding.youthAddressEdit),
                    InputHelper.toString(mMergeBinding.youthIdnumberEdit),
                    InputHelper.toString(mMergeBinding.loveIdEdit),
                    InputHelper.toString(mMergeBinding.loveAddressEdit));
            // The final argument is "1" when radioSfz is checked and "7" otherwise. The request
            // runs on the io scheduler and its result is handled on the main thread.
            mPayImpl.rxPay(mVerifiedExtra, mSimCardNo, mPaymentId, mChooseFreeCut, mOrderAmount,
                    mSubmitOrderType, mSimFee, mUseSelectMode, mBinding.hkmtSmsCheck.isChecked(),
                    mBinding.hkmtCallCheck.isChecked(), mBinding.dndCheck.isChecked(),
                    mMergeBinding.radioSfz.isChecked() ? "1" : "7")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                        @Override
                        public void successfully(DzgResponse<JsonObject> dzgResponse) {
                            dismissWaitDialog();
                            // Zero or less is handled as a free order. The portrait is recorded
                            // and, after a 36 ms delay, a success dialog is shown whose confirm
                            // action returns home.
                            if (Double.parseDouble(mOrderAmount) <= 0.0D) {//免费办理
                                portraitRecord();
                                uiHandler.postDelayed(() -> {
                                    showAlertDialog("【" + mRegNumber + "】办理成功！", () -> ActivityHelper.goHome(mActivity));
                                }, 36);
                            } else {
                                JsonObject body = dzgResponse.getBody();
                                // Payment ids 30, 31, 32, 41 and 42 open a qrpay page. Its URL
                                // carries the number, order number, amount, title, the encoded
                                // pay_url, the payment id and the encoded package name. An order
                                // type of "2" adds port_in_net=1.
                                if (mPaymentId == 30
                                        || mPaymentId == 31 || mPaymentId == 32
                                        || mPaymentId == 41 || mPaymentId == 42) {   //扫码支付
                                    portraitRecord();
                                    String payUrl = body.get("pay_url").getAsString();
                                    String orderId = body.get("order_no").getAsString();
                                    String payGoToUrl = H5Helper.parseWebUrl("qrpay?p=" + mRegNumber + "&o=" + orderId +
                                            "&a=" + mOrderAmount + "&m_name=" + mTopBarTitle + "&u=" + Uri.encode(payUrl) +
                                            "&t=" + mPaymentId + "&m_id=3&" + "pkg_name=" + Uri.encode(mChoosePkg.getPackage_name()) + "&client=1&qryType=b2&phoneNo=" + mRegNumber);
                                    if (InputHelper.equals("2", mSubmitOrderType))
                                        payGoToUrl = H5Helper.parseWebUrl("qrpay?p=" + mRegNumber +
                                                "&o=" + orderId + "&a=" + mOrderAmount+ "&u=" + Uri.encode(payUrl) + "&t=" + mPaymentId +
                                                "&m_id=3&port_in_net=1&pkg_name=" + Uri.encode(mChoosePkg.getPackage_name()) + "&m_name=" + mTopBarTitle + "&client=1&qryType=b2&phoneNo=" + mRegNumber);

                                    // The URL is kept in a @State field, so it is also saved if
                                    // the activity is recreated before the delayed launch.
                                    mPayGoToUrl = payGoToUrl;
                                    uiHandler.postDelayed(() -> {
                                        ActivityHelper.go(mActivity, PaymentWebActivity.class, Bundler.start().put("web_url", mPayGoToUrl).put("extra", "扫码支付").put("id", orderId).end());
                                        supportFinishAfterTransition();
                                    }, 36);
                                } else if (mPaymentId == 15 || mPaymentId == 16) {
                                    //直接打开返回的支付地址
                                    portraitRecord();
                                    String payUrl = body.get("pay_url").getAsString();
                                    uiHandler.postDelayed(() -> {
                                        ActivityHelper.go(mActivity, PaymentWebActivity.class, Bundler.start().put("web_url", payUrl).put("extra", "扫码支付").put("id", JsonHelper.getString(body, "order_no")).end());
                                        supportFinishAfterTransition();
                                    }, 36);
                                } else {
                                    // Any other id, including -1 after a failed or empty payment
                                    // list, shows the invalid-payment message together with the
                                    // id.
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
    }

    private void avpEffective() {

        // The dialog offers agreement terms of 1 to 20 years. The tapped index selects the string,
        // so which = 4 gives a year of "5" and a label reading 5 years.
        String[] arrayList = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

        SharedDialog.showList(this, "协议有效期（年）", arrayList, (dialog, which) -> {
            mSelectYearIndex = which;
            mSelectYear = arrayList[which];
            mBinding.yearTxt.setText(InputHelper.fromHtml(String.format("<font color=#333333>%s", String.format("%s年", mSelectYear))));
            return Unit.INSTANCE;
        }, mSelectYearIndex);
    }

    private void portraitRecord() {
        JsonObject object = new JsonObject();
        // The portrait list is sent as a separate request after a successful submit. Nothing is
        // done with its result.
        object.add("PORTRAIT_LIST", JsonHelper.toJsonTree(PortraitRecordBuilder.get()));
        RestProvider.getNormalApiService()
                .portraitRecord(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    @Override
    public Unit invoke(final VerifiedExtra verifiedExtra) {
        try {
            mVerifiedExtra = verifiedExtra;

            mResult = verifiedExtra.getIdentityCard();
            mBinding.simView.setIdentityCard(verifiedExtra.getIdentityCard());
            if (InputHelper.isEmpty(mDraftBoxId)) mDraftBoxId = verifiedExtra.getDraftBoxSerialNumber();
            mBinding.simView.setExtra(mRegNumber, mChoosePkg.getBusiness_code(), mDraftBoxId, mSimCardNo);

            mBinding.hkmtSmsCheck.setEnabled(false);
            mBinding.hkmtCallCheck.setEnabled(false);
            mBinding.dndCheck.setEnabled(false);
            if (mUseSelectMode == 2) {
                //学生
                mMergeBinding.youthAddressEdit.setTextTxt(verifiedExtra.getIdentityCard().getAddress());
                mMergeBinding.youthAddressEdit.setHintTxt("请务必保证信息正确");
                mMergeBinding.youthAddressEdit.setEnabled(true);
                mMergeBinding.youthIdnumberEdit.setEnabled(false);
                mMergeBinding.youthNameEdit.setEnabled(false);
                mMergeBinding.radioHk.setEnabled(false);
                mMergeBinding.radioSfz.setEnabled(false);
            }
            if (mUseBusinessType == 2) {
                mBinding.editLimitMoney.setEnabled(false);
                mBinding.titleAvp.setEnabled(false);
                mBinding.yearTxt.setEnabled(false);
            }
        } catch (Exception e) {
            AppHelper.postCrash(e, getLocalClassName() + " isDetach:" + isDetach() + " mBinding:" + mBinding);
        }

        return Unit.INSTANCE;
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
