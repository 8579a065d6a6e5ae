/*
 * Runs a phone-number ownership transfer: verify the number, check the old owner's ID card, read
 * the new owner's ID card, then submit. Typing a valid number calls verPhone, which chains
 * getTransferGoodInfo and verifyTransfer and keeps the old customer record in mVerJson. The
 * verified view's use button leads through a warning dialog to goVerified, then
 * readCardInfoInterface, then readNewId. Each step starts only from the previous step's success
 * callback. readNewId fills the @State fields that the throttled submit button checks before
 * submit builds the final request. The @State fields are saved and restored by
 * Transfer2Activity$$StateSaver.
 */
package com.elnevel.sell.ui.modules.transfernet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityTransfer2Binding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.Base64Helper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.location.LocationDao;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.obmemex.model.IdentityCard;
import com.obmemex.shared.helper.RestConstants;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class Transfer2Activity extends BaseFrameActivity {
    /**
     * The new owner's ID number. It is set only in readNewId and cleared to "" on an old-ID
     * mismatch. The submit guard needs it to be non-empty.
     */
    @State
    String mIdentificationNumber;
    /**
     * Taken from OLD_CUST_INFO.ID_ICCID on each successful verification. goVerified compares it,
     * ignoring case, with the ID number of the card it reads.
     */
    @State
    String mOldIdentificationNumber;
    /**
     * The new owner's card. It is set in readNewId together with mIdentificationNumber, so the
     * submit guard's check on that number also makes sure this field is filled before submit
     * dereferences it.
     */
    @State
    IdentityCard mResult;
    /**
     * Not part of the saved state; onCreate inflates it again on every creation.
     */
    private ActivityTransfer2Binding mBinding;

    @State
    String mUseSmallPerString = "";
    @State
    String mPortraitAccept = "";
    @State
    String mSignAccept = "";
    @State
    String mEleToken = "";
    @State
    String mBroadbandNo = "";

    /**
     * Set from the input when the use button is pressed and after a successful verification.
     * Cleared by resetPhone and by findPhoneFailed when it gets a message.
     */
    @State
    String mPhoneNumber;
    @State
    String mVideoVoiceVerification;
    @State
    String mVerificationVideoMode;
    @State
    String mVideoPortraitVerification;
    /**
     * The OLD_CUST_INFO object from the last successful verification. It is not saved state, and
     * submit reads CUST_ID, PHONE_NO, CUST_NAME, ID_TYPE and ID_ICCID from it.
     */
    private JsonObject mVerJson;

    /**
     * Drops the current number and hides its result views, so nothing shown can belong to an
     * earlier number. It runs on every text change and is also registered with the input view's
     * setListener.
     */
    private void resetPhone() {
        mPhoneNumber = "";
        mBroadbandNo = "";
        mBinding.verPhoneResView.setVisibility(View.GONE);
        mBinding.depositFeeText.setVisibility(View.GONE);
        mBinding.line.setVisibility(View.GONE);
        mBinding.verifiedView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are used only as the toolbar title and as analytics names.
        String moduleName = getIntent().getStringExtra("module_name");
        String moduleGroupName = getIntent().getStringExtra("module_group_name");

        mBinding = ActivityTransfer2Binding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.toolbar.setTitle(moduleName, view -> supportFinishAfterTransition());

        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_HKGH);
        Analytics.with(this).process(new ProcessProps(moduleGroupName, moduleName), true);
        Analytics.with(mContext).nonProcess(new NonProcessProps(moduleGroupName));
        Analytics.with(mContext).nonProcess(new NonProcessProps(moduleGroupName, moduleName));

        // Reads the number again from the input instead of trusting mPhoneNumber. Only a
        // format-valid number gets the warning dialog, and only confirming that dialog calls
        // goVerified. The callback returns true whether or not the number is valid.
        mBinding.verifiedView.setOnUseClickListener(view -> {
            mPhoneNumber = InputHelper.toString(mBinding.inputPhone);
            if (!InputHelper.isRegPhone(mPhoneNumber)) {
                showAlertDialog("请输入有效的办理号码！");
            } else {
                showAlertDialog("过户后将无法打印过户前的详单，发票，同时用户信用等级将被清零!请务必提醒用户：若有需要请先行打印详单，发票留存。", this::goVerified, null);
            }
            return true;
        });

        // The same listener instance is removed in readNewId and added again after an old-ID
        // mismatch, so the number can be frozen and unfrozen.
        mBinding.inputPhone.getInputView().addTextChangedListener(phoneChanged);
        mBinding.inputPhone.getInputView().setListener(this::resetPhone);

        // throttleFirst lets only the first tap in any 2-second window through, so a double tap
        // submits once. AutoDispose ends the subscription at ON_DESTROY.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // mIdentificationNumber is non-empty only after readNewId, so this blocks
                    // submitting before the new owner's card is read.
                    if (InputHelper.isEmpty(mIdentificationNumber) || !InputHelper.isRegPhone(mPhoneNumber)) {
                        showAlertDialog("办理号码无效或实名认证失败！");
                    } else {
                        submit();
                    }
                });

        // Verifies whatever the field holds at creation. verPhone returns at once when it is
        // empty. A successful run fills mVerJson again, which the saved state does not cover.
        verPhone(InputHelper.toString(mBinding.inputPhone));
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }

    /**
     * Each edit resets first and verifies only when the text has a valid phone format. A
     * half-typed number therefore clears old results without sending a request.
     */
    private final TextChanged phoneChanged = new TextChanged(true) {
        @Override
        public void changed(CharSequence s) {
            String phone = InputHelper.toString(s);
            resetPhone();
            if (InputHelper.isRegPhone(phone)) {
                verPhone(phone);
            }
        }
    };

    /**
     * Shows a wait dialog, asks for the number's goods info and then, if allowed, the transfer
     * check. It updates the balance line, old customer data and marketing-activity notice on
     * success, or shows the failure through findPhoneFailed.
     */
    private void verPhone(final String phone) {
        if (InputHelper.isEmpty(phone)) {
            return;
        }
        showWaitDialog("号码校验中...");

        RestProvider.getNormalApiService().getTransferGoodInfo(UserPrefs.getEmpCode(), phone)
                .flatMap(response -> {
                    // Only TYPE_RANK "X" (in any case) or "0" goes on to verifyTransfer. Any other
                    // value, for example "3", becomes an error whose message failed() shows with
                    // the failure icon.
                    String typeRank = JsonHelper.getString(response.getBody(), "TYPE_RANK");
                    if (InputHelper.equalsIgnoreCase("X", typeRank) || InputHelper.equals("0", typeRank)) {
                        JsonObject object = new JsonObject();
                        object.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
                        object.addProperty("REGION_ID", UserPrefs.cityCodeId());
                        object.addProperty("PHONE_NO", phone);
                        return RestProvider.getNormalApiService().verifyTransfer(RestConstant.parseJson(object));
                    } else {
                        return Observable.error(new Throwable("*该号码为靓号，请到营业厅前台办理！"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        // mPhoneNumber is set to the checked number only here, after the server
                        // has accepted it.
                        dismissWaitDialog();

                        JsonObject body = response.getBody();
                        mPhoneNumber = phone;
                        Analytics.with(mContext).process(new ProcessProps(20, "查询是否可过户"));
                        mBroadbandNo = JsonHelper.getString(body, "broadbandNo");

                        // Both flags must be "1". The dialog only informs and the flow goes on.
                        if (InputHelper.equals("1", JsonHelper.getString(body, "isBroadband")) && InputHelper.equals("1", JsonHelper.getString(body, "isKey"))) {
                            showAlertDialog("亲爱的同事，该客户为家庭关键人，如需进行过户，宽带将同步变更至新关键人名下!");
                        }

                        // The sum is divided by 100 for display. For example, 12345 shows as
                        // 123.45 and 5000 as 50.0, since the result is a double.
                        try {
                            double balance = body.get("EFF_BALANCE_SUM").getAsDouble();
                            mBinding.depositFeeText.setVisibility(View.VISIBLE);
                            mBinding.line.setVisibility(View.VISIBLE);
                            String format = "当前预存     ¥" + (balance / 100) + "元";
                            SpannableString ss = new SpannableString(format);
                            // The colour starts at index 4, right after the four-character label,
                            // so it covers the spaces, amount and unit.
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0089C8")), 4, format.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            mBinding.depositFeeText.setText(ss);
                        } catch (Exception e) {
                            String format = "当前预存     ¥" + (body.get("EFF_BALANCE_SUM").getAsString()) + "元";
                            mBinding.depositFeeText.setText(format);
                        }

                        // Replaced on every successful verification, so submit always uses the
                        // customer record of the last checked number.
                        mVerJson = body.get("OLD_CUST_INFO").getAsJsonObject();

                        mOldIdentificationNumber = JsonHelper.getString(mVerJson, "ID_ICCID");

                        // 营销活动配置 ACT_NAME
                        final String actName = JsonHelper.getString(body, "ACT_NAME");
                        final String actFlag = JsonHelper.getString(body, "ACT_FLAG");
                        // No activity name, or a flag other than Y, counts as no marketing
                        // activity. The empty message makes findPhoneFailed take its no-error
                        // branch, which shows the verified view.
                        if (InputHelper.isEmpty(actName) || !InputHelper.equalsIgnoreCase("Y", actFlag)) {

                            findPhoneFailed("");

                        } else {
                            mBinding.verPhoneResView.setTextColor(Color.parseColor("#333333"));
                            SpannableString s = new SpannableString("客户有营销活动（查看详情），如全部赠予新机主，可继续办理，否则可前往CRM前台6667模块解除后办理。");
                            // Indices 7 to 13 cover the six-character bracketed link text after
                            // the first seven characters. The same range gets the ClickableSpan
                            // below.
                            s.setSpan(new ForegroundColorSpan(Color.parseColor("#0089C8")), 7, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            // Clicking the link shows the ACT_NAME text captured from this
                            // response in a dialog.
                            s.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(getColor(R.color.accent));
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(@NonNull View widget) {
                                    widget.setBackgroundColor(Color.TRANSPARENT);
                                    showAlertDialog(actName);
                                }
                            }, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            mBinding.verPhoneResView.setText(s);
                            // Without LinkMovementMethod the ClickableSpan would never receive
                            // taps.
                            mBinding.verPhoneResView.setMovementMethod(LinkMovementMethod.getInstance());
                            mBinding.verPhoneResView.setVisibility(View.VISIBLE);

                            // With an activity, the verified view is shown here directly, next to
                            // the notice, instead of through findPhoneFailed.
                            mBinding.verifiedView.setVisibility(View.VISIBLE);
                            mBinding.layoutLine.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // The message comes from the response observer or from the TYPE_RANK error
                        // above. findPhoneFailed decides on its emptiness which branch to take.
                        findPhoneFailed(e.getMessage());

                    }
                });
    }

    /**
     * A non-empty message means failure: the number is dropped, the verify controls are hidden and
     * the message is shown in red. An empty message hides the result text and shows the verified
     * view, so the next step can start.
     */
    private void findPhoneFailed(String message) {
        if (!InputHelper.isEmpty(message)) {
            mPhoneNumber = "";
            mBroadbandNo = "";
            mBinding.depositFeeText.setVisibility(View.GONE);
            mBinding.line.setVisibility(View.GONE);
            mBinding.verifiedView.setVisibility(View.GONE);
            mBinding.layoutLine.setVisibility(View.GONE);

            mBinding.verPhoneResView.setVisibility(View.VISIBLE);
            // The image span replaces the message's first character. For "*该号码为靓号…" the leading
            // "*" is drawn as the failure icon.
            ImageSpan imageSpan = new ImageSpan(this, R.drawable.ic_realname_failed);
            SpannableString ss = new SpannableString(message);
            ss.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mBinding.verPhoneResView.setText(ss);
            mBinding.verPhoneResView.setTextColor(Color.parseColor("#DF313B"));

        } else {
            mBinding.verPhoneResView.setVisibility(View.GONE);
            mBinding.verifiedView.setVisibility(View.VISIBLE);
            mBinding.layoutLine.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Handles the card read for the old owner. On a match it stores the old owner's data on
     * DzgGlobal and uploads the card. On a mismatch it undoes the new-owner state after the dialog
     * closes.
     */
    private void goVerified() {
        mBinding.verifiedView.emitOnly(this, extra -> {
            // The view is reset before either branch, so a later read starts fresh.
            mBinding.verifiedView.reset();
            // Compared ignoring case. A different card never reaches readCardInfoInterface.
            if (InputHelper.equalsIgnoreCase(mOldIdentificationNumber, extra.getIdentityNumber())) {
                IdentityCard identityCard = extra.getIdentityCard();
                JsonObject object = new JsonObject();
                object.addProperty("oldCustName", identityCard.getName());
                object.addProperty("oldCustCertno", mOldIdentificationNumber);
                object.addProperty("oldCustCertaddr", identityCard.getAddress());
                object.addProperty("phoneNoExtend", mBroadbandNo);
                object.addProperty("oldPhoneNo", mPhoneNumber);
                // The old-owner details and broadband number are kept on DzgGlobal as a JSON
                // string before the upload starts.
                DzgGlobal.get().setTransferExtra(JsonHelper.toJson(object));
                readCardInfoInterface(identityCard);
            } else {
                // The dialog shows the expected ID through idNumberDesensitization. Closing it
                // clears the new-owner fields, re-enables the input and hides submit. The listener
                // is removed before it is added so it is never registered twice.
                showAlertDialog("老机主身份证校验不通过，请核实！" + InputHelper.idNumberDesensitization(mOldIdentificationNumber), () -> {
                    mResult = null;
                    mUseSmallPerString = "";
                    mIdentificationNumber = "";
                    mPortraitAccept = "";
                    mBinding.inputPhone.setEnabled(true);
                    mBinding.inputPhone.getInputView().removeTextChangedListener(phoneChanged);
                    mBinding.inputPhone.getInputView().addTextChangedListener(phoneChanged);
                    mBinding.submitBtn.setVisibility(View.GONE);
                });
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Sends the old owner's card to saveTransferOld. Only success moves on, through a dialog, to
     * readNewId. Failure shows an error dialog, and the user must press use again.
     */
    private void readCardInfoInterface(IdentityCard card) {
        showWaitDialog();

        JsonObject object = new JsonObject();
        object.addProperty("certName", card.getName());
        object.addProperty("certNo", card.getIdentityNumber());
        object.addProperty("idType", card.getIdType());
        object.addProperty("workNo", UserPrefs.getEmpCode());
        object.addProperty("certAddr", card.getAddress());
        // This request encodes 男 as "1" and anything else as "0", unlike the 11/12 codes submit
        // uses.
        object.addProperty("sex", InputHelper.equals("男", card.getGender()) ? "1" : "0");
        object.addProperty("ethnic", card.getEthnic());
        object.addProperty("birthday", card.getBirthday());
        object.addProperty("issueOrg", card.getIssued());
        // Start and end dates both come from the same validity-period string. The boolean picks
        // which part is returned.
        object.addProperty("bvalidDate", VerifiedConstant.getValidityPeriod(true, card.getValidityPeriod()));
        object.addProperty("evalidDate", VerifiedConstant.getValidityPeriod(false, card.getValidityPeriod()));
        // The chip photo is sent Base64-encoded.
        object.addProperty("b64Head", Base64Helper.encode(card.getChipPhoto()));

        RestProvider.getNormalApiService().saveTransferOld(RestConstants.toBody(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>() {
                    @Override
                    protected void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        Analytics.with(mContext).process(new ProcessProps(30, "校验老机主"));
                        final Transfer2Activity activity = Transfer2Activity.this;
                        activity.showAlertDialog("老机主身份证校验通过！请读取新机主身份证。", activity::readNewId);
                    }

                    @Override
                    protected void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    private void readNewId() {
        mBinding.verifiedView.emitRead(this, mPhoneNumber, extra -> {
            mResult = extra.getIdentityCard();
            mUseSmallPerString = extra.getBusinessExtra().getUseSmallPer();

            mIdentificationNumber = extra.getIdentityNumber();
            mVideoVoiceVerification = extra.getVoiceVerification();
            mVerificationVideoMode = extra.getVerVideoMode();
            mVideoPortraitVerification = extra.getPortraitVerification();
            mPortraitAccept = extra.getPortraitAccept();
            mSignAccept = extra.getSignAccept();
            mEleToken = extra.getEleToken();

            // Once the new owner is read, the number is frozen: the input is disabled and its
            // listener removed so edits cannot reset the flow. Only then is submit shown.
            mBinding.inputPhone.setEnabled(false);
            mBinding.inputPhone.getInputView().removeTextChangedListener(phoneChanged);
            mBinding.submitBtn.setVisibility(View.VISIBLE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Builds the transfer request from mVerJson (old customer), mResult (new owner) and the
     * verification strings. The submit guard plus the order of the steps make sure both objects
     * are filled by the time this runs.
     */
    private void submit() {
        showWaitDialog("提交中...");

        JsonObject object = new JsonObject();
        object.addProperty("REGION_ID", UserPrefs.cityCodeId());
        object.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        object.addProperty("IP_ADDRESS", RestConstant.getHostIP());
        object.addProperty("GROUP_ID", UserPrefs.channelId());
        object.addProperty("OP_NOTE", "");
        object.addProperty("SYS_NOTE", "过户"); // 过户
        object.addProperty("NEW_FLAG", "1");
        // K_CUST_ID and OLD_CUST_ID both take CUST_ID from the old customer record.
        object.addProperty("K_CUST_ID", JsonHelper.getString(mVerJson, "CUST_ID"));
        object.addProperty("CONTRACT_NO", "");
        object.addProperty("SERVICE_NO", JsonHelper.getString(mVerJson, "PHONE_NO"));
        object.addProperty("ADSL_PHONE_NO", "");
        object.addProperty("UNLIMITED_PROD_PRCID", "");
        object.addProperty("UNLIMITED_PACKAGE", "");
        object.addProperty("CANCEL_PRCIDS", "");
        object.addProperty("CANCEL_PRCNAMES", "");
        object.addProperty("UNSUB_PACKAGE", "");
        // An empty acceptance gives "0|0|0". A value such as "P1" gives "P1|0|0". The lower-case
        // portrait_id below sends the raw value.
        object.addProperty("PORTRAIT_ID", InputHelper.isEmpty(mPortraitAccept) ? "0|0|0" : (mPortraitAccept + "|0|0"));
        object.addProperty("OLD_CUST_ID", JsonHelper.getString(mVerJson, "CUST_ID"));
        object.addProperty("GRP_QRY_FLAG", "N");
        object.addProperty("CUST_ID", "");
        object.addProperty("OLD_CUST_NAME", JsonHelper.getString(mVerJson, "CUST_NAME"));
        object.addProperty("OLD_ID_TYPE", JsonHelper.getString(mVerJson, "ID_TYPE"));
        object.addProperty("OLD_ID_ICCID", JsonHelper.getString(mVerJson, "ID_ICCID"));
        object.addProperty("NEW_ID_ICCID", mIdentificationNumber);
        object.addProperty("NEW_ID_ADRESS", mResult.getAddress());
        // 男 maps to 11 and anything else to 12. SEX_CODE below writes the test the other way round
        // but gives the same mapping.
        object.addProperty("NEW_ID_SEX", String.valueOf(InputHelper.equals("男", mResult.getGender()) ? 11 : 12)); // 11为男，12为女
        object.addProperty("NEW_ID_BIRTHDAY", mResult.getBirthday());
        object.addProperty("NEW_CUST_NAME", mResult.getName());
        object.addProperty("NEW_LIMIT_OWE", "0");
        object.addProperty("NEW_SCORE", "0");
        object.addProperty("PROD_PRC_DESC", "");
        // Uses the end part of the validity period, the same as evalidDate in the old-owner
        // upload.
        object.addProperty("ID_VALIDDATE", VerifiedConstant.getValidityPeriod(false, mResult.getValidityPeriod()));
        object.addProperty("CUST_ADDRESS", mResult.getAddress());
        object.addProperty("CUST_POST", "");
        object.addProperty("remark", VerifiedConstant.getVerifiedRemark(mResult));

        object.addProperty("USE_SMALL_PER", mUseSmallPerString);

        // 补清参数
        object.addProperty("CONTACT_ID_ICCID", mResult.getIdentityNumber());
        object.addProperty("CONTACT_NAME", mResult.getName());
        object.addProperty("CONTACT_PHONE", "");
        object.addProperty("CONTACT_ADDRESS", mResult.getAddress());
        object.addProperty("CONTACT_POST", "");
        object.addProperty("CONTACT_EMAIL", "");
        object.addProperty("CONTACT_MAILADDRESS", mResult.getAddress());
        object.addProperty("SEX_CODE", String.valueOf(!InputHelper.equals("男", mResult.getGender()) ? 12 : 11));  // 11为男，12为女
        object.addProperty("NATION_ID", mResult.getEthnic());
        object.addProperty("PROFESSION_ID", "0");
        object.addProperty("BIRTHDAY", mResult.getBirthday());
        object.addProperty("MARRIED", "");
        object.addProperty("RESIDE_ADDR", mResult.getAddress());
        object.addProperty("HOME_POST", "");

        // 位置信息经纬度
        LocationDao locationDao = DzgGlobal.get().getLocationDao();

        object.addProperty("latitude", locationDao.getLatitude());
        object.addProperty("longitude", locationDao.getLongitude());
        object.addProperty("video_type", mVerificationVideoMode);
        object.addProperty("voice_pass", mVideoVoiceVerification);
        object.addProperty("video_pass", mVideoPortraitVerification);
        object.addProperty("SIGN_ACCEPT", mSignAccept);
        object.addProperty("eleToken", mEleToken);
        object.addProperty("portrait_id", mPortraitAccept);

        RestProvider.getNormalApiService().submitTransfer(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        Analytics.with(Transfer2Activity.this).process(new ProcessProps(100, "提交订单"));
                        // The activity closes only after a success, once the dialog's callback
                        // runs. A failure shows the message and leaves every field as it is, so
                        // the user can tap submit again after the throttle window.
                        showAlertDialog("过户成功！", Transfer2Activity.this::supportFinishAfterTransition);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }
}
