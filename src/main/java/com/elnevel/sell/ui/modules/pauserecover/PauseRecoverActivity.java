/*
 * Runs the number-recovery flow for a paused phone number as a chain of gated steps. Once 11
 * digits are typed, verPhone asks the server whether the number can be recovered and, if so, shows
 * the SIM step. goReadSim reads the card, and verSim compares its ICCID with the server's SIM_NO
 * to set canVerSimNo. That flag unlocks identity verification, which fills the customer fields.
 * The submit button then calls electronicSign when signing is enabled and not yet done, and submit
 * posts the order. The step results live in @State fields that the generated state saver keeps
 * across recreation.
 */
package com.elnevel.sell.ui.modules.pauserecover;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityPauseRecoverBinding;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.hardware.realname.ui.ElectronicSignActivity;
import com.lorritia.core.provider.hardware.simcard.SimView;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.enums.VerifiedMode;
import com.obmemex.model.IdentityCard;
import com.obmemex.shared.Constants;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

/**
 * 号码复机
 */
public class PauseRecoverActivity extends BaseTipsDialog2Activity {

    private ActivityPauseRecoverBinding mBinding;
    private boolean hasElectronicSign = false;

    /**
     * True only after the card's ICCID matched the server SIM number; it gates the
     * identity-verification step and is cleared whenever the typed number changes.
     */
    @State
    boolean canVerSimNo;
    @State
    String mCustName;
    @State
    String mEleToken = "";
    /**
     * Default sent as noYztcCheck in the signing request when identity verification never
     * overwrote it.
     */
    @State
    String mIdFirstBus = "N";
    @State
    String mIdentificationNumber;
    /**
     * Holds the number only while it is being checked or after a passed SIM check; failures and
     * non-11-digit input set it to null, and electronicSign refuses to proceed without a valid
     * value here.
     */
    @State
    String mPhoneNumber;
    @State
    String mPortraitId = "";
    @State
    String mSignAccept = "";
    @State
    String mVerifyModeValue = "";
    @State
    String mWorkNoPortraitId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String moduleName = intent.getStringExtra("module_name");
        String groupName = intent.getStringExtra("module_group_name");


        mBinding = ActivityPauseRecoverBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.toolbar.setTitle(moduleName, v -> supportFinishAfterTransition());
        // Forces the global tariff code to the pause/recover business before any request is made
        // from this screen.
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_TFJ);//强制为停复机业务
        Analytics.with(this)
                .process(new ProcessProps(groupName, moduleName), true);

        // Called on every edit. For example, deleting one digit leaves 10 characters, so the SIM
        // pass is dropped and every later step is hidden.
        mBinding.inputPhone.addOnTextChangedListener(new TextChanged() {
            @Override
            public void changed(CharSequence s) {
                String str = InputHelper.toString(s);
                Timber.d("TextChanged:  %s", str);
                // Comparing against the last verified number keeps the SIM pass when the same text
                // is delivered again; any different text invalidates it.
                if (!str.equals(mPhoneNumber)) {
                    canVerSimNo = false;
                    mBinding.verLayout.setVisibility(View.GONE);
                    mBinding.verSimResView.setVisibility(View.GONE);
                }
                if (str.length() != 11) {
                    //重置状态
                    mPhoneNumber = null;
                    mBinding.verLayout.setVisibility(View.GONE);
                    mBinding.simVerLayout.setVisibility(View.GONE);
                    mBinding.verPhoneResLayout.setVisibility(View.GONE);
                    return;
                }

                // An 11-digit but invalid number is cleared, and that clear fires this listener
                // again with an empty string, which takes the reset branch above.
                if (InputHelper.isPhoneNumber(str)) {
                    verPhone(str);
                } else {
                    showAlertDialog("请输入有效手机号！");
                    mBinding.inputPhone.setTextTxt(null);
                }
            }
        });

        // throttleFirst ignores further taps for 2 seconds after the first, and AutoDispose ends
        // the subscription at ON_DESTROY.
        RxView.clicks(mBinding.goReadSim).throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> goReadSim());


        // One verifier instance is created here and reused for every identity-verification tap.
        VerifiedView view = new VerifiedView(this);
        RxView.clicks(mBinding.goRealname).throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // The field is re-read instead of trusting mPhoneNumber, so verification runs
                    // against what is on screen now.
                    mPhoneNumber = InputHelper.toString(mBinding.inputPhone.getInputView());// 暂停复机业务请再次确认手机号的正确性
                    if (!InputHelper.isPhoneNumber(mPhoneNumber)) {
                        showAlertDialog("请输入有效手机号！");
                        return;
                    }

                    // Identity verification is allowed only after the SIM check has passed for
                    // this number.
                    if (canVerSimNo) {
                        view.emitRead(this, mPhoneNumber, extra -> {
                                    // 多方核验结果
                                    IdentityCard identityCard = extra.getIdentityCard();

                                    // These values from the verification result are later sent by
                                    // electronicSign and submit, so they must be set before either
                                    // runs.
                                    mWorkNoPortraitId = extra.getBusinessExtra().getWorkNoPortraitId();
                                    mIdFirstBus = extra.getBusinessExtra().getIdFirstBus();
                                    mPortraitId = extra.getPortraitAccept();
                                    mVerifyModeValue = extra.getVerifyModeValue();

                                    mIdentificationNumber = identityCard.getIdentityNumber();
                                    mCustName = identityCard.getName();

                                    // Only masked forms of the name and ID number are shown on
                                    // screen; the full values stay in the fields.
                                    String realnameRes = InputHelper.nameDesensitization(mCustName) + "\n" +
                                            InputHelper.idNumberDesensitization(mIdentificationNumber);

                                    mBinding.realnameRestxt.setText(realnameRes);
                                    mBinding.realnameRestxt.setVisibility(View.VISIBLE);
                                    mBinding.icRealnameSuccessfully.setVisibility(View.VISIBLE);
                                    mBinding.realnameTitle.setVisibility(View.GONE);
                                    mBinding.goRealname.setVisibility(View.GONE);
                                    // Locking the input keeps the phone number fixed to the
                                    // identity just verified, and only now are the remark and
                                    // submit controls shown.
                                    mBinding.inputPhone.setEnabled(false);
                                    mBinding.remarkView.setVisibility(View.VISIBLE);
                                    mBinding.submitBtn.setVisibility(View.VISIBLE);

                                    // The SIM re-read button is disabled and greyed out so the
                                    // verified SIM check cannot be redone after identity
                                    // verification.
                                    mBinding.goReadSim.setEnabled(false);
                                    mBinding.verSimTipsView.setTextColor(Color.parseColor("#999999"));
                                    mBinding.goReadSim.setTextColor(Color.parseColor("#999999"));
                                    mBinding.goReadSim.setBackgroundResource(R.drawable.v4_gray_white_gradient_background3);

                                    // The Kotlin callback expects Unit as its return value.
                                    return Unit.INSTANCE;
                                },
                                "", VerifiedMode.READ_PORTRAIT);
                    } else {
                        showAlertDialog("请校验SIM卡号后再进行实名！");
                    }

                });


        // Submit path: an existing signature goes straight to submit; otherwise the global switch
        // decides between signing first and submitting with empty mSignAccept and mEleToken.
        RxView.clicks(mBinding.submitBtn).throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    if (hasElectronicSign) {
                        submit();
                    } else {
                        if (DzgGlobal.get().electronicSignEnabled()) {
                            electronicSign();
                        } else {
                            submit();
                        }
                    }
                });

        // Runs the check once for any text already in the field; verPhone returns at once when the
        // text is not a valid number, so an empty field starts no request.
        verPhone(InputHelper.toString(mBinding.inputPhone));
    }

    private void goReadSim() {
        // The number is taken fresh from the input and stored in mPhoneNumber before the card is
        // read.
        mPhoneNumber = InputHelper.toString(mBinding.inputPhone.getInputView());// 暂停复机业务请再次确认手机号的正确性

        if (!InputHelper.isPhoneNumber(mPhoneNumber)) {
            showAlertDialog("请输入有效手机号！");
            return;
        }

        // The SimView is created on the first read and reused after that.
        if (mSimView == null) {
            mSimView = new SimView(this);
        }
        // When the SIM check has already passed, the user must confirm before a re-read, and the
        // pass is cleared before the new read starts.
        if (canVerSimNo) {
            showAlertDialog("你的SIM卡号已校验成功，是否重新读卡校验？", () -> {
                canVerSimNo = false;
                mBinding.verSimResView.setVisibility(View.GONE);

                // setOnlyRead(true) limits the read to fetching the ICCID, which the listener
                // hands to verSim with the current number.
                mSimView.setExtra(mPhoneNumber)
                        .setOnlyRead(true)// { setOnlyRead } 仅校验手机卡号，不进行SIM卡实名登记
                        .setListener(simResult -> {
                            verSim(mPhoneNumber, simResult.getIccId());
                            return Unit.INSTANCE;
                        }).emit();
            }, null);
        } else {
            mSimView.setExtra(mPhoneNumber)
                    .setOnlyRead(true)// { setOnlyRead } 仅校验手机卡号，不进行SIM卡实名登记
                    .setListener(simResult -> {
                        verSim(mPhoneNumber, simResult.getIccId());
                        return Unit.INSTANCE;
                    }).emit();
        }
    }

    /**
     * Fetches the SIM number on record for phone under the current employee code and compares it
     * with the ICCID read from the card.
     */
    private void verSim(String phone, String simCardNo) {
        showWaitDialog();

        RestProvider.getNormalApiService().querySimNoByPhone(UserPrefs.getEmpCode(), phone)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();

                        JsonObject body = response.getBody();
                        String apiSimNo = JsonHelper.getString(body, "SIM_NO");

                        // The match ignores letter case; a missing SIM_NO in the response makes
                        // the match depend on how equalsIgnoreCase handles it.
                        canVerSimNo = InputHelper.equalsIgnoreCase(simCardNo, apiSimNo);
                        // 调试模式下可随意测试业务
                        if (AppHelper.isDebuggable()) canVerSimNo = !canVerSimNo;
                        // The number is kept only on a pass; on a mismatch it becomes null, so
                        // electronicSign later refuses to run.
                        mPhoneNumber = canVerSimNo ? phone : null;

                        // The identity-verification section is shown only on a pass, while the
                        // result line is shown either way.
                        mBinding.verLayout.setVisibility(canVerSimNo ? View.VISIBLE : View.GONE);

                        mBinding.verSimResView.setVisibility(View.VISIBLE);
                        mBinding.verSimResView.setText(canVerSimNo ? "SIM校验通过，请验证客户身份。" : "SIM卡号不一致，无法办理");
                        mBinding.verSimResView.setTextColor(Color.parseColor(canVerSimNo ? "#3EAD3F" : "#DF313B"));
                        ViewHelper.setDrawableStartCompat(mBinding.verSimResView, ContextCompat.getDrawable(mContext, canVerSimNo ? R.drawable.ic_realname_successfully : R.drawable.ic_realname_failed));

                        if (canVerSimNo) {
                            Analytics.with(mContext)
                                    .process(new ProcessProps(30, "校验SIM卡号"));
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        // Any request error counts as a mismatch: the number and the pass are both
                        // cleared before the error dialog appears.
                        dismissWaitDialog();

                        mPhoneNumber = null;// 重置手机号
                        canVerSimNo = false;

                        mBinding.verSimResView.setText("SIM卡号不一致，无法办理");
                        mBinding.verSimResView.setVisibility(View.VISIBLE);
                        mBinding.verSimResView.setTextColor(Color.parseColor("#DF313B"));
                        ViewHelper.setDrawableStartCompat(mBinding.verSimResView, ContextCompat.getDrawable(mContext, R.drawable.ic_realname_failed));

                        showErrorDialog(e);
                    }
                });
    }

    // region 电子签名
    ActivityResultLauncher<Intent> mSignLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Handles the signing screen's result; only Constants.VERIFIED_OK counts as signed, and
        // any other code clears mSignAccept.
        if (result.getResultCode() == Constants.VERIFIED_OK) {
            Intent intent = result.getData();
            Bundle bundle = intent != null ? intent.getExtras() : null;

            if (bundle != null) {
                // The returned "extra" value becomes the SIGN_ACCEPT order parameter in submit; if
                // there are no extras, the previous value is kept.
                mSignAccept = bundle.getString("extra", "");
            }

            Timber.e("SignAccept：%s", mSignAccept);

            Analytics.with(mContext)
                    .process(new ProcessProps(95, "单独电子签名"));

            // 电子签成功后可立即办理
            showAlertDialog("电子签名成功，请点击[确定]立即为你办理！", () -> {
                // The flag is set before submit, so a failed submit can be retried with the button
                // without signing again.
                hasElectronicSign = true;
                submit();
            });

        } else {
            // 无条件重置
            mSignAccept = "";

            Toaster.show("已取消电子签名");
        }
    });

    /**
     * Asks the server for a signing URL built from the verified customer data, then opens it in
     * ElectronicSignActivity through mSignLauncher.
     */
    private void electronicSign() {
        // mPhoneNumber is null unless the SIM check passed, so this also blocks signing for an
        // unverified number.
        if (!InputHelper.isPhoneNumber(mPhoneNumber)) {
            showAlertDialog("手机号校验未通过，无法办理！");
            return;
        }

        String remark = InputHelper.toString(mBinding.editRemark);

        // The remark must contain at least 2 characters; the same check is repeated in submit
        // because submit can be reached without signing.
        if (InputHelper.isEmpty(remark) || remark.length() < 2) {
            String msg = "备注不能为空且不能少于2个字且不能多于30个字！";
            Toaster.show(msg);
        } else {
            showWaitDialog();

            // The signing request reuses the identity fields filled by verification
            // (workNoPortraitId, portraitId, verifyMode, noYztcCheck) together with the employee
            // code and the remark.
            JsonObject csParam = new JsonObject();

            csParam.addProperty("videoName", "");

            // 公共参数 3个
            csParam.addProperty("WORKNO", UserPrefs.getEmpCode());// 工号
            csParam.addProperty("PHONENO", mPhoneNumber);// 手机号
            csParam.addProperty("OPCODE", "1726");// 业务代码

            csParam.addProperty("TYPE", "1|4");
            csParam.addProperty("remark", remark);// 业务备注
            csParam.addProperty("agreementMode", "Y");

            csParam.addProperty("BUSINESSDETAIL", "暂停通信服务复机");// 业务描述

            csParam.addProperty("workNoPortraitId", mWorkNoPortraitId);
            csParam.addProperty("portraitId", mPortraitId);
            csParam.addProperty("verifyMode", mVerifyModeValue);

            csParam.addProperty("inputModule", "1726");
            csParam.addProperty("noYztcCheck", mIdFirstBus);

            RestProvider.getNormalApiService().electronicSign(RestConstant.parseJson(csParam))
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                        @Override
                        public void successfully(DzgResponse<JsonObject> response) {
                            dismissWaitDialog();

                            JsonObject body = response.getBody();
                            String url = JsonHelper.getString(body, "url");
                            // The token is kept for submit, which sends it as eleToken.
                            mEleToken = JsonHelper.getString(body, "eleToken");

                            // Only a web URL opens the signing screen; any other value is shown in
                            // the alert.
                            if (InputHelper.isWebUrl(url)) {
                                Intent intent = new Intent(mContext, ElectronicSignActivity.class);
                                intent.putExtras(Bundler.start().put("electronic_sign_url", url).end());
                                mSignLauncher.launch(intent);
                            } else {
                                showAlertDialog("电子签名链接无效，请重新实名认证！" + url);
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
    // endregion

    // region 办理
    private void submit() {
        // Sends the order with the verified number, the customer's identity, the remark and any
        // signing results.
        String remark = InputHelper.toString(mBinding.editRemark);

        if (InputHelper.isEmpty(remark) || remark.length() < 2) {
            String msg = "备注不能为空且不能少于2个字且不能多于30个字！";
            Toaster.show(msg);
        } else {
            showWaitDialog("办理中...");

            // With signing disabled, SIGN_ACCEPT and eleToken go out as their empty defaults.
            JsonObject params = new JsonObject();
            params.addProperty("phoneNo", mPhoneNumber);// 手机号
            params.addProperty("idCardNo", mIdentificationNumber);// 证件号码
            params.addProperty("custName", mCustName);// 客户姓名

            params.addProperty("remark", remark);// 业务备注

            params.addProperty("SIGN_ACCEPT", mSignAccept);// 订单受理编号
            params.addProperty("eleToken", mEleToken);// 电子签名后返回token

            Map<String, Object> map = new ArrayMap<>();
            // The whole JSON payload is passed through DESCrypt.encodeRecoverSignal and sent as
            // the single "data" entry of the request map.
            String data = DESCrypt.encodeRecoverSignal(params.toString());
            map.put("data", data);

            RestProvider.getNormalApiService().submitPause(map)
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseSingle<ApiResponse>(false) {
                        @Override
                        public void successfully(ApiResponse data) {
                            dismissWaitDialog();

                            // The success event is recorded only after the server accepts the
                            // order.
                            Analytics.with(PauseRecoverActivity.this)
                                    .process(new ProcessProps(100, "提交订单"));
                            showAlertDialog("号码复机成功！", true);
                        }

                        @Override
                        public void failed(Throwable e) {
                            dismissWaitDialog();

                            showErrorDialog(e);
                        }
                    });
        }
    }
    // endregion

    private void verPhone(String phoneNumber) {
        // Invalid input starts no request and leaves the previous result on screen.
        if (!InputHelper.isPhoneNumber(phoneNumber)) return;
        // The result area is hidden until the new response arrives, so an old result is never
        // shown for a new number.
        mBinding.verPhoneResLayout.setVisibility(View.GONE);// 每次请求先重置样式

        showWaitDialog("校验中...");

        JsonObject params = new JsonObject();
        params.addProperty("phoneNo", phoneNumber);// 手机号

        RestProvider.getNormalApiService().verifyPause(RestConstant.parseJson(params))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> body) {
                        dismissWaitDialog();

                        JsonObject object = body.getBody();

                        mBinding.verPhoneResLayout.setVisibility(View.VISIBLE);

                        // Recovery is allowed only when the response holds the exact string
                        // "true"; a missing field counts as not recoverable.
                        boolean isCanRecover = InputHelper.equals(JsonHelper.getString(object, "isCanRecover"), "true");
                        StringBuilder builder = new StringBuilder();

                        String custNameEnc = JsonHelper.getString(object, "custNameEnc");
                        builder.append("姓名：").append(custNameEnc);
                        mBinding.verPhoneResView.setText(builder);

                        // The builder is cleared and reused to build the second line, made of the
                        // pause time and the refusal reason.
                        builder.setLength(0);
                        String runTime = JsonHelper.getString(object, "runTime");
                        // The pause time is shown only for a recoverable number that has a
                        // non-empty runTime.
                        if (isCanRecover && !InputHelper.isEmpty(runTime)) {
                            builder.append("暂停时间：").append(JsonHelper.getString(object, "runTime"));
                        }

                        String not_recover_reason = JsonHelper.getString(object, "not_recover_reason");
                        if (!InputHelper.isEmpty(not_recover_reason))
                            builder.append(not_recover_reason);

                        // When neither the pause time nor a reason was added, the second line is
                        // hidden instead of showing empty text.
                        if (InputHelper.isEmpty(builder)) {
                            mBinding.verNotRecoverReason.setVisibility(View.GONE);
                        } else {
                            mBinding.verNotRecoverReason.setVisibility(View.VISIBLE);
                            mBinding.verNotRecoverReason.setText(builder);
                        }

                        // The SIM step is shown only for recoverable numbers, so the later steps
                        // stay unreachable otherwise.
                        mBinding.simVerLayout.setVisibility(isCanRecover ? View.VISIBLE : View.GONE);

                        mBinding.verPhoneResView.setTextColor(Color.parseColor(isCanRecover ? "#3EAD3F" : "#DF313B"));
                        mBinding.verNotRecoverReason.setTextColor(Color.parseColor(!isCanRecover ? "#DF313B" : "#3EAD3F"));
                        ViewHelper.setDrawableStartCompat(mBinding.verPhoneResView, ContextCompat.getDrawable(mContext, isCanRecover ? R.drawable.ic_realname_successfully : R.drawable.ic_realname_failed));

                        Analytics.with(mContext)
                                .process(new ProcessProps(20, "查询是否可复机"));
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();

                        // Clearing the input fires the text listener with an empty string, which
                        // also resets mPhoneNumber and hides the result layouts.
                        mBinding.inputPhone.setTextTxt(null);
                        mBinding.verLayout.setVisibility(View.GONE);
                        mBinding.simVerLayout.setVisibility(View.GONE);

                        showErrorDialog(e);
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }

    /**
     * Created on the first goReadSim call and reused for every later card read.
     */
    private SimView mSimView = null;
}
