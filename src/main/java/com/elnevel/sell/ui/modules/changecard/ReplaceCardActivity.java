/*
 * Runs a SIM card replacement for one phone number as a fixed sequence of server steps. The typed
 * number is checked first (verPhoneNumber). The holder is then identified by an ID read plus
 * either three recent call records or a portrait comparison (verifyRealname, verifyCallRecord).
 * After that a new card is written (goWrite), its fee options are fetched (getFee), an optional
 * electronic signature is taken, and payment methods are fetched when the fee is positive. submit
 * then chains a SIM detail query into an encrypted commit or pay request, and goPay hands a paid
 * order to a web payment page. Each step stores its results in @State fields that later steps
 * read, and every click handler re-checks those fields to enforce this order.
 */
package com.elnevel.sell.ui.modules.changecard;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityReplaceCardBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.elnevel.sell.ui.modules.simcard.PaymentAdapter;
import com.elnevel.sell.ui.modules.simcard.PaymentWebActivity;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MD5Helper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity;
import com.lorritia.core.provider.hardware.simcard.SimView;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.PayModeItem;
import com.obmemex.model.ReplaceCardFee;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.Constants;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class ReplaceCardActivity extends BaseTipsDialog2Activity {

    /**
     * true selects the call-record path (VerifiedMode.ONLY_VERIFIED plus three typed numbers);
     * false selects the portrait path (READ_VERIFIED_PORTRAIT). It also decides verifyType 1 or 2
     * in submit and verifyMode in electronicSign.
     */
    @State
    boolean isSelectedCallRecords = true;
    /**
     * The three numbers typed as proof of recent calls; captured only when the verify button is
     * clicked and sent comma-joined.
     */
    @State
    String mCallRecord1, mCallRecord2, mCallRecord3;
    /**
     * Device code reported by the card writer; sent as card_writer and shown in the success
     * message.
     */
    @State
    String mCardWriter;
    /**
     * Token returned by the signature request and sent with the commit; it stays empty when no
     * signature was taken.
     */
    @State
    String mEleToken;
    /**
     * SIM number of the card being replaced, taken from the phone check and sent as oldSim.
     */
    @State
    String mOldSimCardNo;
    /**
     * Payment mode as a string, either from the tapped adapter item or the only mode returned.
     * While the fee is positive, an empty value makes the sign result and the execute button call
     * getPayMethod instead of submit.
     */
    @State
    String mPayPlat;
    /**
     * Set only by a successful phone check; the click handlers read an empty value as "number not
     * yet verified".
     */
    @State
    String mProdPrcId;
    @State
    String mProdPrcName;
    /**
     * Identity read during verification; while it is null every action button refuses to continue.
     */
    @State
    IdentityCard mRealname;
    /**
     * The number that passed the phone check. The text watcher and the check's failure path clear
     * it, so a non-null value means the current input has been verified.
     */
    @State
    String mRegNumber;
    /**
     * Id and name of the chosen ReplaceCardFee, sent as freeId and freeName.
     */
    @State
    String mSelectFreeId, mSelectFreeName;
    /**
     * Value returned by the signature page under "extra"; reset to empty when signing does not end
     * with VERIFIED_OK.
     */
    @State
    String mSignAccept;
    /**
     * Starts at -1, meaning no fee chosen yet. Every branch tests > 0, so both -1 and 0 take the
     * free path: a commit with no payment.
     */
    @State
    double mSimCardFee;
    /**
     * IMSI and ICCID from the write result; the ICCID has its spaces removed, and its presence is
     * what the fee, sign and execute buttons treat as "card written".
     */
    @State
    String mSimCardIMSI;
    @State
    String mSimCardNo;
    /**
     * Not filled by the write step but by the SIM detail query inside submit; it is sent as
     * cardType and shown in the success message.
     */
    @State
    String mSimCardType;
    /**
     * SIM type from the write result; getFee needs it to price the card, and submit sends it as
     * simType.
     */
    @State
    String mSimType;
    /**
     * Full verification result. electronicSign and submit read several values from it, so it must
     * be set by the ID read before either runs.
     */
    @State
    VerifiedExtra mVerifiedExtra;
    private ActivityReplaceCardBinding mBinding;
    private PaymentAdapter mPayAdapter;
    {
        mSignAccept = "";
        mEleToken = "";
        mSimCardFee = -1;
        mPayPlat = "";
    }

    private final StringBuilder mBusinessDetail = new StringBuilder();

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * result API requires. On VERIFIED_OK it stores the signature, locks the write, fee, sign and
     * phone controls so the signed details cannot change, and moves on to payment or submit. Any
     * other result clears the signature, re-enables sign and write, and hides the execute button.
     */
    ActivityResultLauncher<Intent> mSignLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Constants.VERIFIED_OK) {
            Intent data = result.getData();
            // With no extras the earlier mSignAccept value is kept and the flow still proceeds.
            Bundle extras = data != null ? data.getExtras() : null;
            if (extras != null) {
                mSignAccept = extras.getString("extra", "");
            }
            Timber.e("SignAccept:%s", mSignAccept);
            Analytics.with(mContext).process(new ProcessProps(95, "单独电子签名"));
            //完成签名后设置签完成按钮不可用 需要重新签名额重置状态
            mBinding.signBtn.setEnabled(false);
            mBinding.writeBtn.setEnabled(false);
            mBinding.feeSpinnerBtn.setEnabled(false);
            mBinding.inputPhone.setEnabled(false);
            //更新选中状态
            ViewHelper.setDrawableStartAndEnd(mBinding.feeSpinnerBtn, ViewHelper.getDrawable(mContext, R.drawable.ic_hk_fee), ViewHelper.getDrawable(mContext, R.drawable.ic_hk_selected));
            ViewHelper.setDrawableStartAndEnd(mBinding.signBtn, ViewHelper.getDrawable(mContext, R.drawable.ic_hk_sign), ViewHelper.getDrawable(mContext, R.drawable.ic_hk_selected));
            //收费且未选支付方式时先获取支付方式，否则直接提交
            if (mSimCardFee > 0) {
                if (InputHelper.isEmpty(mPayPlat)) {
                    getPayMethod();
                } else {
                    submit();
                }
            } else {
                submit();
            }
        } else {
            mSignAccept = "";
            //电子签名取消|关闭|失败 恢复按钮状态
            mBinding.signBtn.setEnabled(true);
            mBinding.writeBtn.setEnabled(true);
            mBinding.executeBtn.setVisibility(View.GONE);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Module name and group come from the launching intent; they are used only for the toolbar
        // title and the analytics events.
        String name = getIntent().getStringExtra("module_name");
        String groupName = getIntent().getStringExtra("module_group_name");
        mBinding = ActivityReplaceCardBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.toolbar.setTitle(name, v -> supportFinishAfterTransition());
        Analytics.with(this).process(new ProcessProps(groupName, name), true);
        Analytics.with(mContext).nonProcess(new NonProcessProps(groupName));
        Analytics.with(mContext)
                .nonProcess(new NonProcessProps(groupName, name));
        //点击读证/通话记录 开始实名认证
        mBinding.verifiedView.setOnUseClickListener(v -> {
            String inputNumber = InputHelper.toString(mBinding.inputPhone);
            // Only the local format of the typed text is checked here; the server check of the
            // number happens separately in verPhoneNumber.
            if (!InputHelper.isPhoneNumber(inputNumber)) {
                showAlertDialog(getString(R.string.error_phone_number));
            } else {
                Analytics.with(mContext)
                        .process(new ProcessProps(true,
                                isSelectedCallRecords ? "通话记录" : "人像比对"));
                // Sets the global business code before the read starts.
                DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_BHKXK);
                mBinding.verifiedView
                        .emitRead(ReplaceCardActivity.this, inputNumber, dao -> {
                            mVerifiedExtra = dao;
                            mRealname = dao.getIdentityCard();
                            verifyRealname(mRealname.getIdentityNumber());
                            return Unit.INSTANCE;
                        }, "", isSelectedCallRecords ? VerifiedMode.ONLY_VERIFIED : VerifiedMode.READ_VERIFIED_PORTRAIT);
            }
            return true;
        });
        //切换选项时需要清空内容并重新输入
        mBinding.radioCall.setOnClickListener(v -> switchVerifiedMode(true));
        mBinding.radioRealname.setOnClickListener(v -> switchVerifiedMode(false));

        mPayAdapter = new PaymentAdapter(this);
        mBinding.payRecycler.setLayoutManager(new LinearLayoutManager(this));
        mBinding.payRecycler.setAdapter(mPayAdapter);
        // Picking a mode stores it and reveals the execute button the first time; later picks only
        // change mPayPlat.
        mPayAdapter.setOnItemClickListener((v, item, pos) -> {
            mPayPlat = String.valueOf(item.getPayMode());
            if (mBinding.executeBtn.getVisibility() == View.GONE) {
                mBinding.executeBtn.setVisibility(View.VISIBLE);
                mBinding.executeBtn.setEnabled(true);
            }
        });

        //监听补换卡号码输入框内容改变
        mBinding.inputPhone.addOnTextChangedListener(new TextChanged() {
            @Override
            public void changed(CharSequence s) {
                // Skips changes that leave the text equal to the verified number, so re-setting
                // the same value does not trigger another check.
                if (InputHelper.equals(s.toString(), mRegNumber)) {
                    return;
                }
                Timber.d("TextChanged:  " + s + " -PhoneNumber- " + mRegNumber);
                // Any other edit drops the verification, so the buttons refuse until the check
                // passes again. verPhoneNumber returns early for text that is not a full phone
                // number, so partial typing sends no request.
                mRegNumber = null;
                mBinding.tipsText.setVisibility(View.GONE);
                ViewHelper.clearCompoundDrawables(mBinding.inputPhone.getInputView());
                verPhoneNumber(InputHelper.toString(s));
            }
        });
        //点击校验通话记录
        mBinding.verifyCallBtn.setOnClickListener(v -> {
            // The three fields are captured before the checks, so a refused click still updates
            // them. The checks run in flow order: number, then identity, then the format of all
            // three numbers.
            mCallRecord1 = InputHelper.toString(mBinding.callRecords1Edit);
            mCallRecord2 = InputHelper.toString(mBinding.callRecords2Edit);
            mCallRecord3 = InputHelper.toString(mBinding.callRecords3Edit);
            if (InputHelper.isEmpty(mRegNumber)) {
                Toaster.show("请先输入办理号码并校验！");
            } else if (mRealname == null) {
                Toaster.show("请先读证或实名且校验是否符合条件！");
            } else if (InputHelper.isPhoneNumber(mCallRecord1) && InputHelper.isPhoneNumber(mCallRecord2)
                    && InputHelper.isPhoneNumber(mCallRecord3)) {
                verifyCallRecord();
            } else {
                Toaster.show("请输入有效的近三月三条通话记录");
            }
        });
        //点击写卡
        RxView.clicks(mBinding.writeBtn).throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    if (mRealname == null) {
                        Toaster.show("请先读证或实名且校验是否符合条件！");
                    } else if (!InputHelper.isPhoneNumber(mRegNumber) || InputHelper.isEmpty(mProdPrcId)) {
                        Toaster.show("请先输入办理号码并校验！");
                    } else {
                        goWrite();
                    }
                });
        //点击选择费用
        RxView.clicks(mBinding.feeSpinnerBtn).throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    if (mRealname == null) {
                        Toaster.show("请先读证或实名且校验是否符合条件！");
                    } else if (InputHelper.isEmpty(mRegNumber) || InputHelper.isEmpty(mProdPrcId)) {
                        Toaster.show("请先输入办理号码并校验！");
                    } else if (InputHelper.isEmpty(mSimCardNo) || mFeeNames == null) {
                        Toaster.show("您还未写卡！");
                    } else {
                        showSelectFeeDialog();
                    }
                });
        //点击电子签名
        RxView.clicks(mBinding.signBtn).throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    if (mRealname == null) {
                        Toaster.show("请先读证或实名且校验是否符合条件！");
                    } else if (InputHelper.isEmpty(mRegNumber) || InputHelper.isEmpty(mProdPrcId)) {
                        Toaster.show("请先输入办理号码并校验！");
                    } else {
                        // The signature needs a written card because the flow continues to payment
                        // or submit right after signing.
                        if (InputHelper.isEmpty(mSimCardNo)) {
                            Toaster.show("请先写卡后再进行电子签名！");
                        } else {
                            electronicSign();
                        }
                    }
                });
        //点击办理业务
        RxView.clicks(mBinding.executeBtn).throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    if (mRealname == null) {
                        Toaster.show("请先读证或实名且校验是否符合条件！");
                    } else if (InputHelper.isEmpty(mRegNumber) || InputHelper.isEmpty(mProdPrcId)) {
                        Toaster.show("请先输入办理号码并校验！");
                    } else {
                        if (InputHelper.isEmpty(mSimCardNo)) {
                            Toaster.show("请先写卡后再进行电子签名！");
                        } else {
                            // Same split as in the signature result: a positive fee needs a
                            // payment mode before submit.
                            if (mSimCardFee > 0) {
                                if (InputHelper.isEmpty(mPayPlat)) {
                                    getPayMethod();
                                } else {
                                    submit();
                                }
                            } else {
                                submit();
                            }
                        }
                    }
                });
        //输入框初始化
        verPhoneNumber(InputHelper.toString(mBinding.inputPhone));
    }

    /**
     * With an identity already read, switching mode asks first. On confirm it drops the identity
     * and resets the reader, because that identity was obtained under the other mode; cancelling
     * (null action) keeps the current mode. Without an identity the mode and its layout switch at
     * once.
     */
    private void switchVerifiedMode(boolean isSelectedCallRecords) {
        if (mRealname != null) {
            showAlertDialog("切换后续重新读证，是否切换？", () -> {
                mRealname = null;
                this.isSelectedCallRecords = isSelectedCallRecords;
                ViewHelper.hideKeyboard(mBinding.inputPhone);
                mBinding.verifiedView.reset();
                mBinding.callRecordsLayout.setVisibility(isSelectedCallRecords ? View.VISIBLE : View.GONE);
                mBinding.radioCall.setBackgroundResource(isSelectedCallRecords ? R.drawable.corner_container_bg_selected : R.drawable.corner_container_bg_normal);
                mBinding.radioRealname.setBackgroundResource(isSelectedCallRecords ? R.drawable.corner_container_bg_normal : R.drawable.corner_container_bg_selected);
            }, null);
        } else {
            this.isSelectedCallRecords = isSelectedCallRecords;
            mBinding.callRecordsLayout.setVisibility(isSelectedCallRecords ? View.VISIBLE : View.GONE);
            mBinding.radioCall.setBackgroundResource(isSelectedCallRecords ? R.drawable.corner_container_bg_selected : R.drawable.corner_container_bg_normal);
            mBinding.radioRealname.setBackgroundResource(isSelectedCallRecords ? R.drawable.corner_container_bg_normal : R.drawable.corner_container_bg_selected);
        }
    }

    /**
     * Posts the number to the replace-card check. On success it shows the fee message and the
     * verification section, then stores the product id, product name and old SIM number. It
     * restarts the business detail text from empty so a re-check does not stack old lines.
     * mRegNumber is assigned only at the end of the success path.
     */
    private void verPhoneNumber(String inputPhone) {
        if (!InputHelper.isPhoneNumber(inputPhone)) return;
        showWaitDialog("校验中...");
        JsonObject inputJson = new JsonObject();
        inputJson.addProperty("phoneNo", inputPhone);

        RestProvider.getNormalApiService().verifyReplaceCard(RestConstant.parseJson(inputJson))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<JsonObject> response) {
                        JsonObject data = response.getBody();
                        mBinding.tipsText.setText(JsonHelper.getString(data, "changeCardFeeMsg"));
                        mBinding.tipsText.setVisibility(View.VISIBLE);
                        mBinding.verLayout.setVisibility(View.VISIBLE);
                        ViewHelper.setDrawableEndCompat(mBinding.inputPhone.getInputView(), ViewHelper.getDrawable(mContext, R.drawable.ic_hk_selected));

                        mProdPrcId = JsonHelper.getString(data, "PROD_PRCID");
                        mProdPrcName = JsonHelper.getString(data, "PROD_PRC_NAME");
                        mOldSimCardNo = JsonHelper.getString(data, "SIM_NO");

                        //业务详情 写死
                        mBusinessDetail.setLength(0);
                        // Reads SIM_NO directly with getAsString, so this line depends on the
                        // response carrying that key.
                        mBusinessDetail.append("旧SIM卡号：").append(data.get("SIM_NO").getAsString())
                                .append("\n受理工号：").append(UserPrefs.getEmpCode())
                                .append("\n受理网点：").append(UserPrefs.storeName())
                                .append("\n受理时间：").append(DateHelper.getNow());
                        mRegNumber = inputPhone;
                        dismissWaitDialog();
                        Analytics.with(ReplaceCardActivity.this)
                                .process(new ProcessProps(20, "查询是否可以换卡"));
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        // Failure clears the verified number and the input, hides the tips and
                        // verification sections, and refocuses the field for a new entry.
                        mRegNumber = null;

                        mBinding.inputPhone.setTextTxt(null);
                        mBinding.inputPhone.setEnabled(true);
                        mBinding.tipsText.setVisibility(View.GONE);
                        mBinding.verLayout.setVisibility(View.GONE);
                        mBinding.inputPhone.getInputView().requestFocus();
                        showErrorDialog(e);
                    }
                });
    }

    /**
     * An empty ID number only shows a toast and sends nothing. The phone and ID pair is encrypted
     * with DESCrypt.encodeChangeCard and sent under the key "data" instead of as a plain JSON
     * body.
     */
    private void verifyRealname(String idCard) {
        if (InputHelper.isEmpty(idCard)) {
            Toaster.show("实名失败，请重试！");
            return;
        }
        showWaitDialog("核验中...");

        JsonObject inputData = new JsonObject();
        inputData.addProperty("phoneNo", mRegNumber);
        inputData.addProperty("idCardNo", idCard);

        Map<String, Object> headerMap = new ArrayMap<>();
        headerMap.put("data", DESCrypt.encodeChangeCard(inputData.toString()));

        RestProvider.getNormalApiService().verifyReplaceCardId(headerMap)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // Success locks the number field and greys its text, tying the number to
                        // this identity. Portrait mode finishes verification here; call-record
                        // mode still waits for verifyCallRecord.
                        mBinding.inputPhone.setEnabled(false);
                        mBinding.inputPhone.getInputView().setTextColor(Color.parseColor("#999999"));
                        if (!isSelectedCallRecords) {
                            //判断模式
                            verifiedResponse(true);
                        }
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        // Failure drops the identity and resets the reader so the ID must be read
                        // again.
                        mRealname = null;
                        mBinding.verifiedView.reset();
                        showErrorDialog(e);
                    }
                });
    }

    private void verifyCallRecord() {
        showWaitDialog("通话记录校验中...");

        JsonObject inputData = new JsonObject();
        inputData.addProperty("phoneNo", mRegNumber);
        // Records A, B and C are sent as "A,B,C".
        inputData.addProperty("callRecords", mCallRecord1 + "," + mCallRecord2 + "," + mCallRecord3);

        RestProvider.getNormalApiService().verifyReplaceCardCallRecords(RestConstant.parseJson(inputData))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // Layout follows the response's own success flag. The failure path also
                        // calls verifiedResponse(false), which puts the verification inputs back.
                        verifiedResponse(response.successfully());
                        Analytics.with(mContext).process(new ProcessProps(65, "通话记录校验"));
                        Toaster.show("通话记录校验成功！");
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                        verifiedResponse(false);
                    }
                });
    }

    /**
     * true swaps the verification inputs for a masked name and ID summary, shows the write group,
     * records the verification method in the business detail, and shows the sign button only if
     * signing is enabled. false restores the inputs and hides the write group. The success path
     * reads mRealname, so it must be non-null.
     */
    private void verifiedResponse(boolean success) {
        if (success) {
            mBinding.writeGroup.setVisibility(View.VISIBLE);

            mBinding.modeLayout.setVisibility(View.GONE);
            mBinding.callRecordsLayout.setVisibility(View.GONE);
            mBinding.realnameRestxt.setVisibility(View.VISIBLE);
            mBinding.verifiedView.setVisibility(View.GONE);

            String info = InputHelper.nameDesensitization(mRealname.getName()) + "\n"
                    + InputHelper.idNumberDesensitization(mRealname.getIdentityNumber());
            mBinding.realnameRestxt.setText(info);

            mBusinessDetail.append("\n验证方式：")
                    .append(isSelectedCallRecords ? "身份证验证+最近3条通话记录" : "身份证验证+加本人人像对比");

            //实名之后开启电子签名按钮，根据配置决定是否显示
            if (DzgGlobal.get().electronicSignEnabled()) {
                mBinding.signBtn.setVisibility(View.VISIBLE);
            } else {
                mBinding.signBtn.setVisibility(View.GONE);
            }
        } else {
            mBinding.writeGroup.setVisibility(View.GONE);

            mBinding.modeLayout.setVisibility(View.VISIBLE);
            mBinding.callRecordsLayout.setVisibility(View.VISIBLE);
            mBinding.realnameRestxt.setVisibility(View.GONE);
            mBinding.verifiedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created on the first write and reused for later ones.
     */
    private SimView mSimView = null;
    //写卡
    private void goWrite() {
        if (mSimView == null) {
            mSimView = new SimView(this);
        }

        mSimView.setExtra(mRegNumber, mProdPrcId).setIdentityCard(mRealname).setListener(result -> {
            //写卡回调信息
            mSimType = result.getSimType();
            mSimCardIMSI = result.getImsi();
            mSimCardNo = InputHelper.clearSpace(result.getIccId());
            mCardWriter = result.getDeviceCode();
            //获取费用
            getFee();
            return Unit.INSTANCE;
        }).emit();
    }


    /**
     * Fee names in the same order as mSpinnerFees, so a dialog position indexes both.
     */
    private String[] mFeeNames;
    private int mSelectFeeIndex = 0;
    private List<ReplaceCardFee> mSpinnerFees = new ArrayList<>();
    /**
     * Success parses the fee list, preselects the first fee and marks writing done by disabling
     * the write button. With signing enabled, the execute button stays hidden and the sign result
     * drives the next step. Otherwise a positive fee with no mode fetches payment methods; any
     * other case shows execute. Example: an empty list gives mFeeNames of length 0 and selects
     * nothing, so mSimCardFee stays -1 and submit takes the free path.
     */
    private void getFee() {
        showWaitDialog("费用查询中...");
        JsonObject body = new JsonObject();
        body.addProperty("phoneNo", mRegNumber);
        body.addProperty("simType", mSimType);
        RestProvider.getNormalApiService().getReplaceCardFee(RestConstant.parseJson(body))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<JsonArray> response) {
                        dismissWaitDialog();
                        mSpinnerFees = JsonHelper.fromJsonClass(response.getBody(), ReplaceCardFee.class);

                        mFeeNames = new String[mSpinnerFees.size()];
                        for (int i = 0; i < mSpinnerFees.size(); i++) {
                            ReplaceCardFee fee = mSpinnerFees.get(i);
                            mFeeNames[i] = fee.getFreeCardName();
                        }

                        if (!mSpinnerFees.isEmpty()) {
                            selectFee(mSpinnerFees.get(0));
                        }

                        ViewHelper.setDrawableStartAndEnd(mBinding.writeBtn, ViewHelper.getDrawable(mContext, R.drawable.ic_hk_write), ViewHelper.getDrawable(mContext, R.drawable.ic_hk_selected));
                        mBinding.writeBtn.setEnabled(false);

                        //隐藏完成办理按钮
                        if (DzgGlobal.get().electronicSignEnabled()) {
                            mBinding.executeBtn.setVisibility(View.GONE);
                        } else {
                            if (mSimCardFee > 0 && InputHelper.isEmpty(mPayPlat)) {
                                getPayMethod();
                            } else {
                                mBinding.executeBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        // Clearing the SIM number makes the fee, sign and execute buttons answer
                        // "not written", and the write button is enabled again for a retry.
                        mSimCardNo = null;

                        mBinding.writeBtn.setEnabled(true);
                        ViewHelper.setDrawableStartAndEnd(mBinding.writeBtn, ViewHelper.getDrawable(mContext, R.drawable.ic_hk_write), ViewHelper.getDrawable(mContext, R.drawable.ic_hk_r));
                        showErrorDialog(e);
                    }
                });
    }

    private void electronicSign() {
        //签名业务内容里面加上sim卡费
        String businessDetail = mBusinessDetail + "\nSIM卡费：" + mSimCardFee;

        showWaitDialog();
        JsonObject body = new JsonObject();
        body.addProperty("videoName", mVerifiedExtra.getVideoAccept());
        body.addProperty("WORKNO", UserPrefs.getEmpCode());
        body.addProperty("PHONENO", mRegNumber);
        body.addProperty("OPCODE", "1110");
        body.addProperty("TYPE","");
        body.addProperty("BUSINESSDETAIL", businessDetail.trim());
        body.addProperty("agreementMode","Y");
        //添加人像识别字段
        body.addProperty("workNoPortraitId", mVerifiedExtra.getBusinessExtra().getWorkNoPortraitId());
        body.addProperty("portraitId", mVerifiedExtra.getPortraitAccept());
        // Call-record mode sends a fixed mode value; portrait mode sends the value held in the
        // verification result.
        body.addProperty("verifyMode", isSelectedCallRecords ? "28" : mVerifiedExtra.getVerifyModeValue());
        body.addProperty("inputModule","1110");
        body.addProperty("DZG_BUSINESS_CODE", mVerifiedExtra.getTariffCode());
        body.addProperty("noYztcCheck", mVerifiedExtra.getBusinessExtra().getIdFirstBus());

        RestProvider.getNormalApiService().electronicSign(RestConstant.parseJson(body))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        JsonObject data = response.getBody();
                        String url = JsonHelper.getString(data, "url");
                        mEleToken = JsonHelper.getString(data, "eleToken");

                        // Only a web URL opens the signing page, through mSignLauncher so its
                        // result re-enters the flow; anything else shows an alert containing the
                        // returned value.
                        if (InputHelper.isWebUrl(url)) {
                            //跳转签名界面
                            Intent intent = new Intent(mContext, ElectronicSignActivity.class);
                            intent.putExtras(Bundler.start().put("electronic_sign_url", url).end());
                            mSignLauncher.launch(intent);
                        } else {
                            showAlertDialog("电子签名链接无效，请重新实名认证！" + url);
                        }
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }
    //费用选择
    private void showSelectFeeDialog() {
        // The current selection is preselected; the chosen position indexes mSpinnerFees because
        // both lists share order.
        SharedDialog.showList(this, "选择换卡费用类型", mFeeNames, (dialog, pos) -> {
            mSelectFeeIndex = pos;
            ReplaceCardFee entity = mSpinnerFees.get(mSelectFeeIndex);
            selectFee(entity);
            return Unit.INSTANCE;
        }, mSelectFeeIndex);
    }
    //选择费用后续操作
    private void selectFee(ReplaceCardFee entity) {
        mSimCardFee = entity.getFee();
        mSelectFreeId = entity.getFreeCardType();
        mSelectFreeName = entity.getFreeCardName();
        mBinding.feeSpinnerBtn.setText(mSelectFreeName);

        mBinding.feeHintText.setVisibility(View.VISIBLE);
        mBinding.feeHintText.setText(mSimCardFee <= 0 ? getString(R.string.hk_fee_hint_free) : getString(R.string.hk_fee_hint, String.valueOf(mSimCardFee)));
    }

    /** 获取可用收费方式*/
    private void getPayMethod() {
        // Empty list or failure offers a retry, which hides the payment section and execute button
        // and asks again, or "放弃", which closes the page. A single mode is chosen automatically
        // and execute is shown; any non-empty list is also shown for picking.
        showWaitDialog("获取支付方式...");
        Map<String, Object> inputData = new ArrayMap<>();
        inputData.put("moduleId", 8);
        inputData.put("userId", UserPrefs.storeMasterId());
        inputData.put("storeId", UserPrefs.storeId());
        inputData.put("type", "dzg");

        RestProvider.getNormalApiService().getPaymentList(inputData)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ResponseObserver<DzgResponse<List<PayModeItem>>>(false) {
                    @Override
                    public void successfully(@NotNull DzgResponse<List<PayModeItem>> response) {
                        dismissWaitDialog();
                        List<PayModeItem> payModes = response.getBody();
                        if (payModes == null || payModes.isEmpty()) {
                            showAlertDialog("未获取到有效的支付方式，是否重试？" + "\n如果【放弃】将退出写卡功能！！！", () -> {
                                mBinding.payLayout.setVisibility(View.GONE);
                                mBinding.executeBtn.setVisibility(View.GONE);
                                getPayMethod();
                            }, "放弃", ReplaceCardActivity.this::supportFinishAfterTransition);
                        } else {
                            if (payModes.size() == 1) {
                                mPayPlat = String.valueOf(payModes.get(0).getPayMode());
                                mBinding.executeBtn.setVisibility(View.VISIBLE);
                            }
                            mBinding.payLayout.setVisibility(View.VISIBLE);
                            mPayAdapter.addItems(payModes);
                        }
                    }

                    @Override
                    public void failed(@NotNull Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage() + "\n\n是否重试？" + "\n如果【放弃】将退出写卡功能！！！", () -> {
                            mBinding.payLayout.setVisibility(View.GONE);
                            mBinding.executeBtn.setVisibility(View.GONE);
                            getPayMethod();
                        }, "放弃", ReplaceCardActivity.this::supportFinishAfterTransition);
                    }
                });
    }

    //提交订单
    private void submit() {
        // Shows and enables execute so the user can retry submit after a failure.
        mBinding.executeBtn.setVisibility(View.VISIBLE);
        mBinding.executeBtn.setEnabled(true);
        showWaitDialog("提交订单中...");
        JsonObject params = new JsonObject();
        //sQrySimDetInfo
        JsonObject body1 = new JsonObject();
        JsonObject requestInfo = new JsonObject();
        requestInfo.addProperty("SIM_NO", mSimCardNo);
        requestInfo.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        requestInfo.addProperty("REGION_CODE", UserPrefs.cityCodeId());
        body1.addProperty("PHONE_NO", mRegNumber);
        body1.add("REQUEST_INFO", requestInfo);
        body1.addProperty("DZG_BUSINESS_CODE", mVerifiedExtra.getTariffCode());
        params.add("BODY", body1);

        // Two chained requests: the detail query for the new SIM supplies card type, OPC and KI
        // values, which go into the commit payload. An exception thrown inside flatMap, e.g. from
        // a missing OUT_DATA_LIST, becomes an error of the stream.
        RestProvider.getNormalApiService().sQrySimDetInfo(RestConstant.parseJson(params)).flatMap(dzgResponse -> {
            JsonObject outDataInfo = dzgResponse.getBody().getData();
            JsonObject body = outDataInfo.get("OUT_DATA_LIST").getAsJsonObject().get("OUT_DATA").getAsJsonObject();
            mSimCardType = JsonHelper.getString(body, "CARD_TYPE");
            String opcNo = JsonHelper.getString(body, "OPC_NO");
            String kiNo = JsonHelper.getString(body, "KI_NO");
            //commit
            JsonObject inputData = new JsonObject();
            inputData.addProperty("handleNumber", mRegNumber);
            inputData.addProperty("oldSim", mOldSimCardNo);
            inputData.addProperty("newSim", mSimCardNo);
            inputData.addProperty("kiNo", kiNo);
            inputData.addProperty("newImsi", mSimCardIMSI);
            inputData.addProperty("opcNo", opcNo);
            inputData.addProperty("cardType",mSimCardType);
            inputData.addProperty("simType", mSimType);
            inputData.addProperty("freeId", mSelectFreeId);
            inputData.addProperty("freeName", mSelectFreeName);
            inputData.addProperty("feeCode", "");
            inputData.addProperty("verifyType", String.valueOf(isSelectedCallRecords ? 1 : 2));
            inputData.addProperty("orderAmount", String.valueOf(mSimCardFee));
            // A free card sends "0" instead of the stored mode.
            inputData.addProperty("payPlat", mSimCardFee > 0 ? mPayPlat : "0");
            LocationDao location = DzgGlobal.get().getLocationDao();
            inputData.addProperty("detailAddress", location.getAddress());
            inputData.addProperty("longitude", location.getLongitude());
            inputData.addProperty("latitude", location.getLatitude());
            inputData.addProperty("card_writer", mCardWriter);
            inputData.addProperty("video_voice_verification", mVerifiedExtra.getVoiceVerification());
            inputData.addProperty("verification_video_mode",mVerifiedExtra.getVerVideoMode());
            inputData.addProperty("video_portrait_verification",mVerifiedExtra.getPortraitVerification());
            inputData.addProperty("SIGN_ACCEPT", mSignAccept);
            inputData.addProperty("eleToken", mEleToken);
            inputData.addProperty("portrait_id", mVerifiedExtra.getPortraitAccept());
            //end
            Map<String, Object> payData = new ArrayMap<>();
            // Every space is removed from the JSON before encryption, including spaces inside
            // values such as the address.
            String raw = inputData.toString().replaceAll(" ", "");
            String jiaMi = MD5Helper.calculate(UserPrefs.token());
            // The DES key is the last 8 characters of the MD5 of the user token; for a
            // 32-character digest that is substring(24).
            String tempKey = jiaMi.substring(jiaMi.length() - 8);
            payData.put("rawStr", InputHelper.clearSpace(new DESCrypt.DESAS(tempKey).encrypt(raw)));
            // A positive fee goes to the pay endpoint and anything else to the commit endpoint;
            // the success handler below makes the same split.
            if (mSimCardFee > 0) {
                return RestProvider.getNormalApiService().replaceCardPay(payData);
            } else {
                return RestProvider.getNormalApiService().replaceCardCommit(payData);
            }
        }).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
            @Override
            public void successfully(@NotNull DzgResponse<JsonObject> response) {
                dismissWaitDialog();
                if (mSimCardFee > 0) {
                    // Only these listed mode codes continue to payment, and the response must
                    // carry orderInfo with an orderId. A free card goes straight to the success
                    // dialog.
                    if (mPayPlat.equals("30") || mPayPlat.equals("31") || mPayPlat.equals("32") || mPayPlat.equals("41") || mPayPlat.equals("42")) {
                        JsonObject data = response.getBody();
                        if (!JsonHelper.isJsonNull(data) && data.has("orderInfo")) {
                            JsonObject order = data.get("orderInfo").getAsJsonObject();
                            String orderId = order.get("orderId").getAsString();
                            goPay(orderId, data);
                        } else {
                            showAlertDialog("启动支付异常！" + data, true);
                        }
                    } else {
                        showAlertDialog("支付方式无效！" + mPayPlat, true);
                    }
                } else {
                    Analytics.with(ReplaceCardActivity.this).process(new ProcessProps(100));
                    showAlertDialog("恭喜你，换卡成功！" + "\n\n办理号码：" + mRegNumber + "\n写卡方式：" + mCardWriter + "\n新卡号：" + mSimCardNo + "\n新卡类型：" + mSimCardType, true);
                }
            }

            @Override
            public void failed(@NotNull Throwable e) {
                dismissWaitDialog();
                showErrorDialog(e);
            }
        });
    }

    //支付
    private void goPay(String orderId, JsonObject inputBody) {
        // Sends the whole commit response to payOrder. It needs both the order id and PaymentURL
        // to build the qrpay page URL from the number, order, formatted fee, encoded payment URL,
        // mode and product name, then opens the payment page and closes this one. Failure offers a
        // retry with the same arguments or cancel, which closes the page.
        showWaitDialog("启动支付...");
        RestProvider.getNormalApiService().payOrder(RestConstant.parseJson(inputBody))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
            @Override
            public void successfully(@NotNull DzgResponse<JsonObject> response) {
                dismissWaitDialog();
                JsonObject pay = response.getBody();
                String paymentUrl = JsonHelper.getString(pay, "PaymentURL");
                if (InputHelper.isEmpty(orderId) || InputHelper.isEmpty(paymentUrl)) {
                    showAlertDialog("支付异常，无效的支付二维码！");
                } else {
                    String webUrl = H5Helper.parseWebUrl("/qrpay?p=" + mRegNumber + "&o=" + orderId + "&a=" + InputHelper.formatFee(mSimCardFee) + "&u=" + Uri.encode(paymentUrl) + "&t=" + mPayPlat + "&m_id=8&pkg_name=" + Uri.encode(mProdPrcName) + "&m_name=补换卡&client=1&qryType=b2&phoneNo=" + mRegNumber);
                    Analytics.with(mContext).process(new ProcessProps(100));
                    ActivityHelper.go(mActivity, PaymentWebActivity.class, Bundler.start()
                            .put("web_url", webUrl)
                            .put("extra", "扫码支付")
                            .put("id", orderId)
                            .end());
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void failed(@NotNull Throwable e) {
                dismissWaitDialog();
                showAlertDialog(ErrorHelper.formatThrowable(e) + "\n\n【是否立即重试？如果取消将放弃此次全部流程并关闭当前页面！！！】", () -> goPay(orderId, inputBody), getString(R.string.cancel), ReplaceCardActivity.this::supportFinishAfterTransition);
            }
        });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
