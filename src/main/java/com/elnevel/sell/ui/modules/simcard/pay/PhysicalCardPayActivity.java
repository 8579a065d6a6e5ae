/*
 * Drives the pay and submit screen for a physical SIM card order. onCreate validates the intent
 * extras and builds the views, then runs a chain of requests: user permissions, then the fee
 * query, then the list of payment modes when a positive amount is due. Real-name reading through
 * the verified view calls back into invoke, which stores the identity and locks the options. A
 * throttled submit button then calls goPayment, which passes the inherited order fields to PayImpl
 * and routes on the result. Those fields are mOrderAmount, mPaymentId, mChooseFreeCut,
 * mSubmitOrderType and mUseSelectMode, and they are written by setupTabs, upFeeText and the
 * payment-mode code. Fields marked with @State survive recreation through the generated saver.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityPhysicalCardPayBinding;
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
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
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
import com.obmemex.model.SmallPerItem;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.helper.DateHelper;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * The activity implements Function1 so that it can pass itself as the callback for the verified
 * view's read, and the read result then arrives in invoke.
 */
public class PhysicalCardPayActivity extends CoreSimActivity implements Function1<VerifiedExtra, Unit> {
    /**
     * The permission flags start false and are set only when the permission request succeeds. If
     * that request fails, they stay false, which closes off the non-ID-card option and the student
     * inputs that depend on them. The "= false" initialiser applies only to isPaymentLoaded.
     */
    @State
    boolean hasSmallPer, is1895a, is1895c, is4584f, isA882, isOwnChannels, isPaymentLoaded = false;

    @State
    long mDurationPropsBeginTime;

    /**
     * Holds the tariff and registration data from the intent. It is required: onCreate finishes
     * the activity when it is absent.
     */
    @State
    TariffExtra mPkgsExtra;
    /**
     * Holds the formatted pre-deposit text built by upFeeText. It is passed to the fee dialog so
     * the dialog can show the full amount.
     */
    @State
    String mPreDepositedFees;
    /**
     * Holds the raw PRE_FEE value from the fee query. It is always divided by 100 before it is
     * shown or used as the order amount.
     */
    @State
    double mPreFeeDouble;
    /**
     * Remembers the pay mode picked by the user, or the first one loaded. upFeeText copies it back
     * into mPaymentId when a fee waiver is undone.
     */
    @State
    int mSelectPayPlat;

    private ActivityPhysicalCardPayBinding mBinding;
    private MergeSimTablayoutBinding mMergeBinding;
    private PaymentAdapter mPayAdapter;
    private PayImpl mPayImpl;

    /**
     * These tip texts are fetched lazily on the first tap of either tip icon and then reused. One
     * request fills both of them.
     */
    private String mHKMTSmsTip;
    private String mHKMTCallTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Three early exits close the screen: no extras, no "pkgs_extra", or an empty registration
        // number. All three happen before setContentView, so nothing after them runs with a null
        // binding.
        Bundle extras = getIntent().getExtras();
        //验证Bundle值
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }

        mPkgsExtra = extras.getParcelable("pkgs_extra");
        if (mPkgsExtra == null) {
            supportFinishAfterTransition();
            return;
        }

        VerifiedExtra verifiedExtra = extras.getParcelable("verified_extra");
        if (verifiedExtra != null) {
            // A non-empty draft box id means an earlier order is being continued. It changes the
            // title, switches PayImpl into draft mode, and enables savePayInfo.
            this.mDraftBoxId = verifiedExtra.getDraftBoxId();
        }

        Timber.d("VerifiedExtra:" + JsonHelper.toJson(verifiedExtra) +
                "\nPkgsExtra:\n" + JsonHelper.toJson(mPkgsExtra));

        mChoosePkg = mPkgsExtra.getData();
        mRegNumber = mPkgsExtra.getRegPhone();
        if (InputHelper.isEmpty(mRegNumber)) {
            supportFinishAfterTransition();
            return;
        }

        this.mSimCardNo = mPkgsExtra.getSimNo();

        mBinding = ActivityPhysicalCardPayBinding.inflate(getLayoutInflater());
        // The merge layout's views live inside the same root, so a second binding is made over
        // that root to reach the tab, student and disability fields.
        mMergeBinding = MergeSimTablayoutBinding.bind(mBinding.getRoot());
        setContentView(mBinding.getRoot());

        mBinding.topbar.setTitle(InputHelper.isEmpty(mDraftBoxId) ? "普号选号-办理" : "普号选号-续办",
                v -> supportFinishAfterTransition());

        //初始化后台支付接口
        this.mPayImpl = new PayImpl(getLifecycle(), mChoosePkg, mRegNumber);
        if (!InputHelper.isEmpty(mDraftBoxId)) {
            this.mPayImpl.setDraftBoxMode();
        }

        //显示付款信息和套餐信息
        String s = getString(R.string.phone) + mRegNumber + "\n" + getString(R.string.pkg) + mChoosePkg.getPackage_name();
        mBinding.paymentDescription.setText(s);
        s = getString(R.string.yx) + mChoosePkg.getPackage_name();
        // setPriceColor is given the length of the prefix label, so only the text after the label
        // is styled.
        mBinding.totalPriceText.setText(ViewHelper.setPriceColor(s, getString(R.string.yx).length()));

        mBinding.dndCheck.setText(getString(R.string.dnd_age_string, DzgGlobal.get().getDNDAgeValue()));

        //初始化非Pos写卡视图
        mBinding.simView.setExtra(mRegNumber, mChoosePkg.getBusiness_code(), mDraftBoxId, mSimCardNo)
                .setListener(data -> {
                    this.mSimCardNo = InputHelper.formatBlackCardSn(data.getIccId());
                    this.mPayImpl.setDeviceCode(data.getDeviceCode());
                    // mOrderAmount holds "0" when there is no pre-deposit or the fee is waived, so
                    // a free order is submitted right after writing.
                    if (Double.parseDouble(mOrderAmount) <= 0) {
                        mBinding.paymentBtn.setText("办理");
                        goPayment();
                    } else {
                        mBinding.paymentBtn.setText("支付");
                    }
                    return Unit.INSTANCE;
                });

        //查看付款详情
        mBinding.paymentAmountTxt.setOnClickListener(v -> showFeeDialog());

        //支付方式选择器
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.recycler_view_vertical_divider);
        mBinding.payRecycler.setHasFixedSize(true);
        if (drawable != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(drawable);
            mBinding.payRecycler.addItemDecoration(decoration);
        }
        mPayAdapter = new PaymentAdapter(this);
        // A tap on a pay mode updates both the remembered choice and the id that is actually sent.
        // This keeps them equal until a waiver overrides mPaymentId.
        mPayAdapter.setOnItemClickListener((v, item, pos) -> {
            mSelectPayPlat = item.getPayMode();
            mPaymentId = mSelectPayPlat;
        });
        mBinding.payRecycler.setAdapter(mPayAdapter);

        // The flag is reset so that the first positive fee always triggers one request for the
        // payment list.
        this.isPaymentLoaded = false;
        //设置各类Selector
        setupTabs();
        touchListener();

        //获取各类费用
        getPreDepositedFees(verifiedExtra);

        //读写卡模式续办
        if (mPkgsExtra.getWriteSim() && !InputHelper.isEmpty(mDraftBoxId) && !InputHelper.isEmpty(mSimCardNo)
                && !InputHelper.isEmpty(mPkgsExtra.getDraftBoxDeviceCode())) {
            mPayImpl.setDeviceCode(mPkgsExtra.getDraftBoxDeviceCode());
            mBinding.simView.setResultUi(mSimCardNo);
        }

        //点击支付
        RxView.clicks(mBinding.paymentBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // Submission goes ahead only when checkNull accepts the merge binding.
                    if (!checkNull(mMergeBinding)) {
                        return;
                    }

                    //非Pos写卡判断
                    if (mPkgsExtra.getWriteSim() && InputHelper.isEmpty(mSimCardNo)) {
                        Toaster.show("请写卡后再提交订单");
                    } else if (mPkgsExtra.getWriteSim() && InputHelper.isEmpty(mSimCardNo)) {
                        Toaster.show("请写卡后再提交订单");
                    } else {
                        goPayment();
                    }
                });

        //读证填写学生信息
        mMergeBinding.youthNameEdit.setOnActionClickListener((v1, txt) -> mBinding.verifiedView.emitOnly(PhysicalCardPayActivity.this,
                identityExtra -> {
                    mMergeBinding.youthNameEdit.setTextTxt(identityExtra.getName());
                    mMergeBinding.youthIdnumberEdit.setTextTxt(identityExtra.getIdentityNumber());
                    return Unit.INSTANCE;
                }));

        //证件类型切换
        mMergeBinding.typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mMergeBinding.youthNameEdit.setTextTxt(null);
            mMergeBinding.youthIdnumberEdit.setTextTxt(null);

            // Choosing the non-ID-card type requires permission. Own channels need 1895c, and
            // other channels need both a882 and 1895c. On refusal, a dialog switches back to the
            // ID-card option and disables both radios for the rest of the screen's life.
            if (checkedId == R.id.radio_hk) {
                mMergeBinding.youthNameEdit.setActionEnabled(false);
                if (isOwnChannels) {
                    if (!is1895c) {
                        showAlertDialog("工号需开通1895c权限！", () -> {
                            mMergeBinding.radioSfz.setChecked(true);
                            mMergeBinding.radioHk.setChecked(false);
                            mMergeBinding.radioSfz.setEnabled(false);
                            mMergeBinding.radioHk.setEnabled(false);
                        });
                    } else {
                        mMergeBinding.radioSfz.setEnabled(true);
                        mMergeBinding.radioHk.setEnabled(true);
                    }
                } else {
                    if (isA882 && is1895c) {
                        mMergeBinding.radioSfz.setEnabled(true);
                        mMergeBinding.radioHk.setEnabled(true);
                    } else {
                        showAlertDialog("非身份证类型的个人证件，请客户到自有营业厅办理！", () -> {
                            mMergeBinding.radioSfz.setChecked(true);
                            mMergeBinding.radioHk.setChecked(false);
                            mMergeBinding.radioSfz.setEnabled(false);
                            mMergeBinding.radioHk.setEnabled(false);
                        });
                    }
                }
            } else {
                // Going back to the ID-card option re-applies the permission-based enabling of the
                // student inputs.
                doSmallPer();
            }
        });
    }

    /**
     * Both check boxes treat a release on their right-hand icon as a request to show a tip rather
     * than a toggle.
     */
    private void touchListener() {
        mBinding.hkmtSmsCheck.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    event.getX() >= mBinding.hkmtSmsCheck.getWidth() - mBinding.hkmtSmsCheck.getCompoundDrawables()[2].getBounds().width()) {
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
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    event.getX() >= mBinding.hkmtCallCheck.getWidth() - mBinding.hkmtCallCheck.getCompoundDrawables()[2].getBounds().width()) {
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

    /**
     * 获取系统提示语句
     *
     * @param hasHKMTSms 是否是港澳台短信提示
     */
    private void getSystemTip(boolean hasHKMTSms) {
        // The tip endpoint returns both tips in one body. Both are cached, and the flag picks
        // which one to show.
        showWaitDialog();
        RestProvider.getNormalApiService().getSystemTip()
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject jsonObject = response.getBody();
                        mHKMTSmsTip = JsonHelper.getString(jsonObject, "tipGangAoTaiSms");
                        mHKMTCallTip = JsonHelper.getString(jsonObject, "tipGangAoTaiPhone");

                        showAlertDialog(hasHKMTSms ? mHKMTSmsTip : mHKMTCallTip);
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t);
                    }
                });
    }

    /**
     * The tariff type picks the flow. "2" shows the student section, "3" shows the disability
     * section, and anything else is the plain flow. Each flow sets mUseSelectMode, the order type
     * and the global tariff code, and write-SIM chooses between variants. For example, type "2"
     * with write-SIM gives mode 2 and order type "111".
     */
    private void setupTabs() {
        if (InputHelper.equals(mChoosePkg.getTariff_type(), "2")) {
            mMergeBinding.youthView.setVisibility(View.VISIBLE);
            mMergeBinding.youthAddressEdit.setEnabled(false);

            mMergeBinding.youthIdnumberEdit.setEnabled(true);
            mMergeBinding.youthNameEdit.setEnabled(true);

            mMergeBinding.youthAddressEdit.setEnabled(false);
            mMergeBinding.youthAddressEdit.setHintTxt("家长实名成功后，自动填写");

            mUseSelectMode = 2;
            mSubmitOrderType = mPkgsExtra.getWriteSim() ? "111" : "11";
            mBinding.verifiedView.setTitle("家长身份证");
            DzgGlobal.get().setDzgTariffCode(mPkgsExtra.getWriteSim() ?
                    DzgConstant.BUSINESS_CODE_HDBKQCKXK : DzgConstant.BUSINESS_CODE_HDBKQCK);
        } else if (InputHelper.equals(mChoosePkg.getTariff_type(), "3")) {
            mMergeBinding.loveView.setVisibility(View.VISIBLE);

            mUseSelectMode = 3;
            mSubmitOrderType = mPkgsExtra.getWriteSim() ? "106" : "6";
            mBinding.verifiedView.setTitle("实名认证");
            DzgGlobal.get().setDzgTariffCode(mPkgsExtra.getWriteSim() ?
                    DzgConstant.BUSINESS_CODE_HDBKAXKXK : DzgConstant.BUSINESS_CODE_HDBKAXK);

        } else {
            mUseSelectMode = 1;
            mSubmitOrderType = mPkgsExtra.getWriteSim() ? "101" : "0";
            mBinding.verifiedView.setTitle("实名认证");
            DzgGlobal.get().setDzgTariffCode(mPkgsExtra.getWriteSim() ?
                    DzgConstant.BUSINESS_CODE_HDBKXHXK : DzgConstant.BUSINESS_CODE_HDBKXH);
        }
    }

    /**
     * This is called only after the fee query succeeds. It pre-fills any draft verification data
     * and wires the verify button.
     */
    private void setupVerified(VerifiedExtra emptyVerifiedExtra) {
        if (emptyVerifiedExtra != null) {
            mBinding.verifiedView.setVerifiedExtra(emptyVerifiedExtra);

            mBinding.dndCheck.setEnabled(true);
            // The do-not-disturb box is checked only when the draft's isIntercept value equals
            // "1".
            mBinding.dndCheck.setChecked(InputHelper.equals("1", emptyVerifiedExtra.getBusinessExtra().isIntercept()));
            mMergeBinding.youthNameEdit.setTextTxt(emptyVerifiedExtra.getBusinessExtra().getStudentName());
            mMergeBinding.youthIdnumberEdit.setTextTxt(emptyVerifiedExtra.getBusinessExtra().getStudentCardNum());

            // A draft that already carries a name and an ID number counts as verified. The result
            // is shown and invoke is called directly, with no new read.
            if (!InputHelper.isEmpty(emptyVerifiedExtra.getName()) && !InputHelper.isEmpty(emptyVerifiedExtra.getIdentityNumber())) {
                mBinding.dndCheck.setEnabled(false);
                mBinding.verifiedView.setResultsUi(emptyVerifiedExtra.getName(), emptyVerifiedExtra.getIdentityNumber());
                this.invoke(emptyVerifiedExtra);
            }
        }

        // The special options are passed to the verified view before each read. Mode 3 and mode 2
        // check their own inputs first, and the read runs only when those checks pass. Returning
        // true tells the view that the click was handled here.
        mBinding.verifiedView.setOnUseClickListener(v -> {
            mBinding.verifiedView.setSpecialExtra(
                    mBinding.hkmtSmsCheck.isChecked(),
                    mBinding.hkmtCallCheck.isChecked(),
                    mBinding.dndCheck.isChecked());

            // The disability flow needs both the certificate number and the address before the
            // card can be read.
            if (mUseSelectMode == 3) {
                String mCreditMarriage = InputHelper.toString(mMergeBinding.loveIdEdit);
                String mCreditAddr = InputHelper.toString(mMergeBinding.loveAddressEdit);

                if (InputHelper.isEmpty(mCreditMarriage)) {
                    Toaster.show("请输入有效的残疾证编号");
                } else if (InputHelper.isEmpty(mCreditAddr)) {
                    Toaster.show("请输入有效的残疾证地址");
                } else {
                    mBinding.verifiedView.setTariffExtra(mPkgsExtra, mBinding.dndCheck.isChecked(),
                            mCreditMarriage, mCreditAddr, "", "" ,"");
                    mBinding.verifiedView.emitRead(PhysicalCardPayActivity.this,
                            mRegNumber, this, mChoosePkg.getBusiness_code());
                }
            } else if (mUseSelectMode == 2) {
                // The student flow needs a non-empty name and an ID number that passes
                // isIdentificationNumber.
                String studentName = InputHelper.toString(mMergeBinding.youthNameEdit);
                String studentId = InputHelper.toString(mMergeBinding.youthIdnumberEdit);
                if (InputHelper.isEmpty(studentName)) {
                    Toaster.show("请输入有效的学生姓名");
                } else if (!InputHelper.isIdentificationNumber(studentId)) {
                    Toaster.show("请输入有效的学生身份证号");
                } else {
                    mBinding.verifiedView.setTariffExtra(mPkgsExtra, mBinding.dndCheck.isChecked(),
                            studentName, studentId);
                    mBinding.verifiedView.emitRead(PhysicalCardPayActivity.this,
                            mRegNumber, this, mChoosePkg.getBusiness_code());
                }
            } else {
                mBinding.verifiedView.setTariffExtra(mPkgsExtra, mBinding.dndCheck.isChecked());
                mBinding.verifiedView.emitRead(PhysicalCardPayActivity.this,
                        mRegNumber, this, mChoosePkg.getBusiness_code());
            }
            return true;
        });
    }

    /**
     * 按权限设置学生信息输入及读证
     */
    private void doSmallPer() {
        mMergeBinding.youthNameEdit.setActionEnabled(true);
        mMergeBinding.youthNameEdit.setActionTxt("读证");
        if (isOwnChannels) {//自有
            mMergeBinding.youthNameEdit.setEnabled(is1895a || is1895c);
            mMergeBinding.youthIdnumberEdit.setEnabled(is1895a || is1895c);
        } else {//非自有
            mMergeBinding.youthNameEdit.setEnabled(is1895a);
            mMergeBinding.youthIdnumberEdit.setEnabled(is1895a);
        }
    }

    /**
     * 获取各类费用
     * 1,权限检测 2,获取预存费用、SIM卡卡费
     */
    private void getPreDepositedFees(VerifiedExtra emptyVerifiedExtra) {
        showWaitDialog("权限核验中...");
        //权限检测
        RestProvider.getNormalApiService()
                .getUserPermissions(UserPrefs.getEmpCode(), DzgConstant.BUSINESS_CODE_SMKKXYK, 1)
                .flatMap(response -> {
                    showWaitDialog("查询预存中...");
                    List<SmallPerItem> servCodes = response.getBody();
                    // Each flag is true only when checkSmallPer finds its code in the returned
                    // list.
                    isOwnChannels = VerifiedConstant.checkSmallPer(servCodes, "isOwnChannels");
                    is1895a = VerifiedConstant.checkSmallPer(servCodes, "1895a");
                    is1895c = VerifiedConstant.checkSmallPer(servCodes, "1895c");
                    isA882 = VerifiedConstant.checkSmallPer(servCodes, "a882");
                    is4584f = VerifiedConstant.checkSmallPer(servCodes, "4584f");

                    return runGetFeeInfo();
                })
                .onErrorResumeNext(throwable -> runGetFeeInfo())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<RpcResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NonNull RpcResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject res = response.getBody().getData();
                        //获取服务返回的数据
                        mSimFee = res.get("SIM_FEE").getAsString();
                        String preFee = res.get("PRE_FEE").getAsString();
                        // HAS_SMALL_PER is optional and counts as false when it is missing.
                        hasSmallPer = res.has("HAS_SMALL_PER") && res.get("HAS_SMALL_PER").getAsBoolean();
                        mPreFeeDouble = Double.parseDouble(preFee);
                        //渲染预存费用
                        if (mPreFeeDouble <= 0) {
                            hasSmallPer = false;
                            mOrderAmount = "0";
                            mBinding.paymentAmountTxt.setText(getString(R.string.fee_unit, "0.00"));
                            mBinding.paymentBtn.setText("提交");
                            String s = getString(R.string.total_price) + getString(R.string.fee_unit, "0.00");
                            mBinding.totalPriceText.setText(ViewHelper.setPriceColor(s, getString(R.string.total_price).length()));
                        } else {
                            upFeeText(false);
                        }

                        // The amount text is clickable, and shows a down arrow, only when a waiver
                        // is possible. A click opens the fee dialog.
                        mBinding.paymentAmountTxt.setEnabled(hasSmallPer);
                        mBinding.paymentAmountTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasSmallPer ? R.drawable.v4_ic_down : 0, 0);

                        doSmallPer();
                        setupVerified(emptyVerifiedExtra);
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t, true);
                    }
                });
    }

    @NonNull
    private Observable<RpcResponse<JsonObject>> runGetFeeInfo() {
        JsonObject _params = new JsonObject();
        //header
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        _params.add("HEADER", header);
        //body
        JsonObject body = new JsonObject();
        body.addProperty("REGION_ID", UserPrefs.cityCodeId());
        body.addProperty("PROD_PRCID", mChoosePkg.getBusiness_code());
        body.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
        _params.add("BODY", body);

        return RestProvider.getNormalApiService().getFeeInfo(RestConstant.parseJson(_params));
    }

    /**
     * 更新付款文本
     *
     * @param clear 是否清空减免费用按钮
     */
    private void upFeeText(boolean clear) {
        mPreDepositedFees = getString(R.string.fee_unit, InputHelper.formatFee(mPreFeeDouble / 100));

        if (clear) {
            this.mOrderAmount = "0";
            this.mPaymentId = 15;
            this.mChooseFreeCut = 1;
            mBinding.paymentAmountTxt.setText(getString(R.string.fee_unit, "0.00"));
            String s = getString(R.string.total_price) + getString(R.string.fee_unit, "0.00");
            mBinding.totalPriceText.setText(ViewHelper.setPriceColor(s, getString(R.string.total_price).length()));
        } else {
            // Undoing a waiver restores the user's pay mode and the full amount, so mPaymentId is
            // never left at the waiver value.
            this.mPaymentId = mSelectPayPlat;
            this.mChooseFreeCut = 0;
            this.mOrderAmount = InputHelper.formatFee(mPreFeeDouble / 100);
            mBinding.paymentAmountTxt.setText(mPreDepositedFees);
            String s = getString(R.string.total_price) + mPreDepositedFees;
            mBinding.totalPriceText.setText(ViewHelper.setPriceColor(s, getString(R.string.total_price).length()));
        }

        // The payment list is shown only when a positive amount is charged. It is fetched once,
        // and after that the already filled list is just made visible again.
        if (!clear && (mPreFeeDouble / 100) > 0) {
            mBinding.paymentBtn.setText("支付");
            //加载支付方式数据
            if (isPaymentLoaded) {
                mBinding.payRecycler.setVisibility(View.VISIBLE);
                mBinding.paymentListView.setVisibility(View.VISIBLE);
            } else {
                getPaymentModes();
            }
        } else {
            mBinding.paymentBtn.setText("提交");
            mBinding.loadingBar.setVisibility(View.GONE);
            mBinding.payRecycler.setVisibility(View.GONE);
            mBinding.paymentListView.setVisibility(View.GONE);
        }
    }

    private void showFeeDialog() {
        // Removing the fee in the dialog calls upFeeText(true), and restoring it calls
        // upFeeText(false).
        BottomFeeFragment fragment = BottomFeeFragment.newInstance(mPreDepositedFees);
        fragment.addReduceFreeCallBack((feeDesc, deleteFree) -> upFeeText(deleteFree));
        fragment.show(getSupportFragmentManager(), BottomFeeFragment.class.getName());
    }

    /**
     * Fetches the payment modes with fixed module and type values and the current store
     * identifiers. Success fills the adapter and preselects the first mode. Failure or an empty
     * list sets mPaymentId to -1 and leaves isPaymentLoaded false, so the next positive upFeeText
     * fetches again.
     */
    private void getPaymentModes() {
        mBinding.loadingBar.setVisibility(View.VISIBLE);

        Map<String, Object> options = new ArrayMap<>();
        options.put("moduleId", 3);
        options.put("userId", UserPrefs.storeMasterId());
        options.put("storeId", UserPrefs.storeId());
        options.put("type", "dzg");

        RestProvider.getNormalApiService().getPaymentList(options)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<PayModeItem>>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<List<PayModeItem>> pair) {
                        mBinding.loadingBar.setVisibility(View.GONE);
                        List<PayModeItem> modeItems = pair.getBody();
                        if (modeItems == null || modeItems.isEmpty()) {
                            mPaymentId = -1;
                            isPaymentLoaded = false;
                            showAlertDialog("未获取到有效的支付方式", true);
                        } else {
                            mPayAdapter.addItems(modeItems);

                            // The first returned mode becomes both the remembered and the
                            // submitted pay mode until the user taps another one.
                            mSelectPayPlat = mPaymentId = modeItems.get(0).getPayMode();
                            isPaymentLoaded = true;
                            mBinding.payRecycler.setVisibility(View.VISIBLE);
                            mBinding.paymentListView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        mPaymentId = -1;
                        isPaymentLoaded = false;
                        mBinding.loadingBar.setVisibility(View.GONE);
                        showErrorDialog(t, true);
                    }
                });
    }

    /**
     * The start time is recorded for the duration analytics. The student and disability inputs are
     * handed to PayImpl, and then the order is submitted with the current amount, pay id, waiver
     * flag and order type.
     */
    private void goPayment() {
        showWaitDialog("提交中...");
        this.mDurationPropsBeginTime = DateHelper.getNowMillis();

        mPayImpl.setDraftBoxSerialNumber(mDraftBoxId);
        mPayImpl.setRegExtra(
                //学生姓名
                InputHelper.toString(mMergeBinding.youthNameEdit),
                //地址
                InputHelper.toString(mMergeBinding.youthAddressEdit),
                //学生身份证号
                InputHelper.toString(mMergeBinding.youthIdnumberEdit),
                //残疾证号
                InputHelper.toString(mMergeBinding.loveIdEdit),
                //残疾证地址
                InputHelper.toString(mMergeBinding.loveAddressEdit));

        // The document type is sent as "1" when the ID-card radio is checked and "7" otherwise.
        // The call is subscribed on the IO scheduler and its result is observed on the main
        // thread.
        mPayImpl.rxPay(
                //实名信息
                mVerifiedExtra,
                //SIM卡号
                mSimCardNo,
                //支付类型
                mPaymentId,
                //是否减免
                mChooseFreeCut,
                //订单金额
                mOrderAmount,
                //订单类型
                mSubmitOrderType,
                //SIM卡费
                mSimFee,
                mUseSelectMode,
                //港澳台短信提示
                mBinding.hkmtSmsCheck.isChecked(),
                //港澳台电话提示
                mBinding.hkmtCallCheck.isChecked(),
                //防骚扰
                mBinding.dndCheck.isChecked(),
                //证件类型
                mMergeBinding.radioSfz.isChecked() ? "1" : "7"
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NonNull DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        Analytics.with(mContext).process(new ProcessProps(100));//记录流程
                        Analytics.with(mContext).duration(new DurationProps(mDurationPropsBeginTime, mRegNumber, "提交订单"));//记录耗时

                        // Routing after success depends on the amount and the pay id. A free order
                        // shows a success dialog that leads home. Ids 15 or 16 open the returned
                        // pay_url. Ids 30, 31, 32, 41 and 42 get a locally built QR page. Any
                        // other id is reported as invalid.
                        if (Double.parseDouble(mOrderAmount) <= 0) {
                            portraitRecord();
                            // The success dialog is posted with a 36 ms delay on the UI handler,
                            // not shown at once. Its button returns to the home screen.
                            uiHandler.postDelayed(() -> showAlertDialog("【" + mRegNumber + "】办理成功！",
                                    () -> ActivityHelper.goHome(mActivity)), 36);

                        } else if (mPaymentId != 30 && mPaymentId != 31 && mPaymentId != 32
                                && mPaymentId != 41 && mPaymentId != 42) {
                            if (mPaymentId == 15 || mPaymentId == 16) {
                                portraitRecord();
                                //服务器返回链接
                                JsonObject jsonObject = response.getBody();
                                String url = jsonObject.get("pay_url").getAsString();
                                savePayInfo(url);
                                uiHandler.postDelayed(() -> {
                                    ActivityHelper.go(mActivity, PaymentWebActivity.class, Bundler.start()
                                            .put("web_url", url)
                                            .put("extra", "扫码支付")
                                            .put("id", JsonHelper.getString(jsonObject, "order_no"))
                                            .end());
                                    // The web page is launched before this screen closes, so the
                                    // user lands on the payment page.
                                    supportFinishAfterTransition();
                                }, 36);

                            } else {
                                showAlertDialog("支付方式无效！" + mPaymentId);
                            }
                        } else {
                            portraitRecord();
                            //生成二维码展示
                            JsonObject jsonObject = response.getBody();
                            String orderno = jsonObject.get("order_no").getAsString();
                            String payUrl = jsonObject.get("pay_url").getAsString();

                            // The QR page URL carries the number, order number, amount and pay id.
                            // The server pay URL and the package name are passed through
                            // Uri.encode, so their own characters cannot break the query string.
                            String mUrl = H5Helper.parseWebUrl("/qrpay?p=" + mRegNumber + "&o=" + orderno + "&a=" + mOrderAmount + "&u=" + Uri.encode(payUrl)
                                    + "&t=" + mPaymentId + "&m_id=3&pkg_name=" + Uri.encode(mChoosePkg.getPackage_name()) + "&m_name=普号选号&client=1&qryType=b2&phoneNo=" + mRegNumber);
                            // For drafts, the link saved is the built QR page, not the raw
                            // pay_url.
                            savePayInfo(mUrl);
                            uiHandler.postDelayed(() -> {
                                ActivityHelper.go(mActivity, PaymentWebActivity.class, Bundler.start()
                                        .put("web_url", mUrl)
                                        .put("extra", "扫码支付")
                                        .put("id", orderno)
                                        .end());
                                supportFinishAfterTransition();
                            }, 36);
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t);
                    }
                });
    }

    /**
     * 读证录入、录面部录入
     */
    @Override
    public Unit invoke(VerifiedExtra extra) {
        try {
            if (InputHelper.isEmpty(mDraftBoxId)) {
                // A draft id returned by the read is used only when none is known yet. An id from
                // the intent is never replaced.
                mDraftBoxId = extra.getDraftBoxSerialNumber();
            }
            //设置草稿ID
            mBinding.simView.setExtra(mRegNumber, mChoosePkg.getBusiness_code(), mDraftBoxId, mSimCardNo);

            this.mVerifiedExtra = extra;
            //初始化配置参数
            this.mResult = extra.getIdentityCard();

            //设置条件
            mBinding.hkmtSmsCheck.setEnabled(false);
            mBinding.hkmtCallCheck.setEnabled(false);
            mBinding.dndCheck.setEnabled(false);

            //设置配置参数
            mBinding.simView.setIdentityCard(mResult);

            if (mUseSelectMode == 2) {
                mMergeBinding.youthAddressEdit.setTextTxt(extra.getIdentityCard().getAddress());
                mMergeBinding.youthAddressEdit.setHintTxt("请务必保证信息正确");
                mMergeBinding.youthAddressEdit.setEnabled(true);
                mMergeBinding.youthIdnumberEdit.setEnabled(false);
                mMergeBinding.youthNameEdit.setEnabled(false);
                mMergeBinding.youthNameEdit.setActionEnabled(false);
                mMergeBinding.radioHk.setEnabled(false);
                mMergeBinding.radioSfz.setEnabled(false);
            }
        } catch (Exception ex) {
            // The crash report records the class name, the detach state and the binding, which
            // helps explain a callback that arrives after the views are gone.
            AppHelper.postCrash(ex, getLocalClassName() + " isDetach:" + isDetach() + " mBinding:" + mBinding);
        }
        return Unit.INSTANCE;
    }

    /**
     * 人像记录上报
     */
    private void portraitRecord() {
        // Uploads the portrait list collected by PortraitRecordBuilder. The result is ignored, and
        // the subscription is disposed at ON_DESTROY.
        JsonObject params = new JsonObject();
        params.add("PORTRAIT_LIST", JsonHelper.toJsonTree(PortraitRecordBuilder.get()));

        RestProvider.getNormalApiService().portraitRecord(RestConstant.parseJson(params))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    private void savePayInfo(String payUrl) {
        // Pay info is saved only for draft orders. Without a draft id there is nothing to attach
        // the pay link to.
        if (InputHelper.isEmpty(mDraftBoxId)) {
            return;
        }

        if (AppHelper.isDebuggable()) {
            Toaster.show("保存支付...");
        }

        JsonObject params = new JsonObject();
        params.addProperty("draftsOrderId", mDraftBoxId);

        JsonObject extra = new JsonObject();
        // The saved extra pairs the submitted pay id with the link. A null link is sent through
        // InputHelper.toEmpty.
        extra.addProperty("payPlat", mPaymentId);
        extra.addProperty("payLink", InputHelper.toEmpty(payUrl));

        params.add("extra", extra);

        RestProvider.getNormalApiService().savePayInfo(RestConstant.parseJson(params))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe();
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }

}
