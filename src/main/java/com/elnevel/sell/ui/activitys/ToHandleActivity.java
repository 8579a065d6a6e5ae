/*
 * Collects an order to open an IoT number: it shows the main tariff and optional voice, data and
 * SMS add-ons that earlier screens saved in Hawk, takes the SIM card number, and obtains a
 * real-name ID result from AuthActivity. Submission is gated on that ID result and on the number
 * format. The order is built as JSON, encrypted with a key derived from the login token, and sent
 * through DataManager.openNet. On success it clears the saved selections and opens a recharge web
 * page, then closes the ordering screens.
 */
package com.elnevel.sell.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Features;
import com.elnevel.sell.data.model.IDCard;
import com.elnevel.sell.data.model.Tariff;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.ToHandleDelegate;
import com.lorritia.core.helper.DESCrypt;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Locale;
import java.util.Map;

import m.framework.utils.Data;

import timber.log.Timber;

public class ToHandleActivity extends BaseFrameActivity<ToHandleDelegate> implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.tv_verify_failed)
    TextView mVerifyFailed;
    @BindView(R.id.pkg_txt)
    AppCompatTextView mPkgTxt;
    @BindView(R.id.pre_stored_txt)
    AppCompatTextView mPreStoredTxt;
    @BindView(R.id.pre_stored_txt2)
    AppCompatTextView mPreStoredTxt2;
    @BindView(R.id.phone_edit)
    AppCompatEditText mPhoneEdit;
    @BindView(R.id.sim_edit)
    AppCompatEditText mSimEdit;
    @BindView(R.id.auth_btn)
    AppCompatButton mAuthBtn;
    @BindView(R.id.submit_btn)
    AppCompatButton mSubmitBtn;
    @BindView(R.id.id_card_txt)
    TextView mIDCardTxt;
    @BindView(R.id.rl_verify_result)
    RelativeLayout mVerifyResult;

    private DataManager mDataManager;

    /**
     * Selections read from Hawk in bindEvenListener. Any add-on may be null and is then sent as
     * empty strings; mTariff is used without a null check, so a tariff must have been stored
     * before this screen opens.
     */
    private Tariff mTariff = null;
    private Features.VoiceList mVoice;
    private Features.GprsList mGprs;
    private Features.GprsList.SubList mGprsSub;
    private Features.SmsList mSms;
    private Features.SmsList.SubListX mSmsSub;
    private Features.GprsList.PackageTypeList mSubPkgs;

    /**
     * Real-name ID data returned by AuthActivity; it stays null until a verification comes back,
     * and submit refuses to proceed while it is null.
     */
    private IDCard.Result mResult = null;
    /**
     * Photo path read from Hawk only after a successful verification, sent as head_img; empty
     * otherwise.
     */
    private String mHeaderUploadPath = "";

    /**
     * Starts as the number handed over through Hawk and is re-read from the disabled phone field
     * on each button click.
     */
    private String mToHandlePhone;
    private String mSIMCard;

    /**
     * Sent unchanged as smsAttrValue in the order JSON.
     */
    private String mSmsAccessNumber;

    @Override
    protected void bindEvenListener(Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);

        // Views live in the delegate's root view, so binding must target it and must happen before
        // any field below is touched.
        ButterKnife.bind(this, viewDelegate.getRootView());

        setToolbar("填写订单");

        mDataManager = new DataManager();
        // Hawk keys are shared with the earlier tariff and package screens; keys that are absent
        // give null, or an empty string for the phone and SMS access number.
        mTariff = Hawk.get("NETWORKING_SELECTED_TARIFF_ITEM", null);
        mVoice = Hawk.get("NETWORKING_SELECTED_VOICE_ITEM", null);
        mGprs = Hawk.get("NETWORKING_SELECTED_GPRS", null);
        mGprsSub = Hawk.get("NETWORKING_SELECTED_GPRS_SUB", null);
        mSms = Hawk.get("NETWORKING_SELECTED_SMS", null);
        mSmsSub = Hawk.get("NETWORKING_SELECTED_SMS_SUB", null);
        mSubPkgs = Hawk.get("NETWORKING_SELECTED_GPRS_SUB_PKG", null);

        mToHandlePhone = Hawk.get("TO_HANDLE_PHONE", "");
        mSmsAccessNumber = Hawk.get("SMS_ACCESS_NUMBER", "");

        // The number comes from the earlier screen and cannot be edited here; only the SIM field
        // takes input.
        mPhoneEdit.setText(mToHandlePhone);
        mPhoneEdit.setEnabled(false);

        // Add-on names are joined one per line, with a blank line before the data and SMS groups
        // when text already exists. With voice V, data G and data sub S the result is
        // "V\n\nG\nS\n".
        StringBuilder subTxt = new StringBuilder();
        if (mVoice != null) {
            subTxt.append(mVoice.getPackage_name());
            subTxt.append("\n");
        }

        if (mGprs != null) {
            if (!TextUtils.isEmpty(subTxt.toString()))
                subTxt.append("\n");
            subTxt.append(mGprs.getName());
            subTxt.append("\n");
        }

        if (mSubPkgs != null) {
            subTxt.append(mSubPkgs.getName());
            subTxt.append("\n");
        }

        if (mGprsSub != null) {
            subTxt.append(mGprsSub.getName());
            subTxt.append("\n");
        }

        if (mSms != null) {
            if (!TextUtils.isEmpty(subTxt.toString()))
                subTxt.append("\n");
            subTxt.append(mSms.getName());
            subTxt.append("\n");
        }

        if (mSmsSub != null) {
            subTxt.append(mSmsSub.getName());
            subTxt.append("\n");
        }

        // If no add-on was chosen, a fixed notice shows instead of an empty box.
        if (TextUtils.isEmpty(subTxt.toString())) {
            subTxt.append("你未选择任何资费");
        }
        // Renders the main tariff name in blue through DzgUtils.fromHtml.
        mPkgTxt.setText(DzgUtils.fromHtml(String.format("主资费 ：<font color=\"#2D9CF7\">%s", mTariff.getName())));
        mPreStoredTxt.setText(subTxt.toString());
        // The pre-stored fee is always displayed as zero, formatted as "￥0元".
        mPreStoredTxt2.setText(DzgUtils.fromHtml(String.format("预存费用 ：<font color=\"#FF6700\">%s", String.format(Locale.CHINA, "￥%s元", 0))));
    }

    /**
     * 判断号码是否符合要求
     *
     * @param phone   物联网号码
     * @param simCard SIM卡号
     * @return 是否符合要求
     */
    private boolean isCheckNetworkNumber(String phone, String simCard) {
        // Valid when the number is either 13 characters starting with 10647 or 10648, or any 11
        // characters, and the SIM number is non-empty. For example "1064812345678" passes, while
        // "1064912345678" (13 characters, wrong prefix) fails. Digits are not otherwise checked.
        return DzgUtils.isNotNullOrEmpty(phone) && ((phone.length() == 13 && (phone.startsWith("10647") || phone.startsWith("10648"))) || phone.length() == 11) && DzgUtils.isNotNullOrEmpty(simCard);
    }

    @OnClick({R.id.auth_btn, R.id.submit_btn, R.id.re_verify_btn, R.id.back_icon, R.id.close_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.auth_btn:
            case R.id.re_verify_btn:
                // Fields are captured before leaving so the submit path and the recharge URL use
                // the latest values.
                mToHandlePhone = mPhoneEdit.getText().toString().trim();
                mSIMCard = mSimEdit.getText().toString().trim();
                // Marks the pending verification as a networking one rather than an appointment;
                // onDestroy resets IS_NETWORKING_AUTH.
                DzgUtils.setBusiType(1);
                Hawk.put("IS_NETWORKING_AUTH", true);
                Hawk.put("IS_APPOINTMENT_AUTH", false);
                Bundle bundle = new Bundle();
                bundle.putString("client_no", mToHandlePhone);
                // Request code 4 is the one onActivityResult matches to read the ID result.
                JumpUtils.openActivityForResult(this, 4, AuthActivity.class, bundle);
                break;
            case R.id.submit_btn:
                mToHandlePhone = mPhoneEdit.getText().toString().trim();
                mSIMCard = mSimEdit.getText().toString().trim();

                // Checked before the number format, so an unverified user sees the verification
                // prompt first.
                if (mResult == null) {
                    showSnackbar(mAuthBtn, "请先进行实名认证");
                    return;
                }

                if (!isCheckNetworkNumber(mToHandlePhone, mSIMCard)) {
                    showSnackbar(mSubmitBtn, "请输入正确的物联网号码和SIM卡号");
                    return;
                }

                try {
                    //如果是13位号码 默认是将10647改成206 10648改成207
                    String formatPhone = mToHandlePhone;
                    // A 13-character number has its 5-character prefix replaced. "1064712345678"
                    // becomes "206" plus "12345678", giving "20612345678"; 10648 maps to 207 the
                    // same way. An 11-character number passes through unchanged.
                    if (mToHandlePhone.length() == 13 && mToHandlePhone.startsWith("10647")) {
                        formatPhone = "206" + mToHandlePhone.substring(5);
                    } else if (mToHandlePhone.length() == 13 && mToHandlePhone.startsWith("10648")) {
                        formatPhone = "207" + mToHandlePhone.substring(5);
                    }
                    Timber.e("=====formatPhone：" + formatPhone);

                    // onSubmitData runs synchronously up to the network call, so any exception
                    // while building the JSON or encrypting it lands in the catch below.
                    onSubmitData(formatPhone);
                } catch (Exception e) {
                    Timber.e(e);
                    // The error dialog cannot be cancelled; confirming closes this screen and
                    // reopens the tariff list so the order can start over.
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage("数据异常，请重试！")
                            .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    supportFinishAfterTransition();
                                    JumpUtils.openActivity(mSubmitBtn, TariffListActivity.class);
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Class<ToHandleDelegate> getDelegateClass() {
        return ToHandleDelegate.class;
    }

    /**
     * Listener callbacks are empty, so item selection has no effect on this screen.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the order JSON from the tariff, the add-ons, the ID result and the logged-in user,
     * then sends it. The wait dialog shown here is dismissed in both network callbacks.
     */
    private void onSubmitData(@NonNull String formatPhone) throws Exception {
        showWaitDialog();
        User user = UserUtils.getUser();
        JsonObject json = new JsonObject();
        json.addProperty("handle_number", formatPhone);
        // handle_number_add carries the original 13-character number when a rewrite happened, and
        // is empty for 11-character numbers.
        if (mToHandlePhone.length() == 11) {
            json.addProperty("handle_number_add", "");
        } else {
            json.addProperty("handle_number_add", mToHandlePhone);
        }
        json.addProperty("SIMCard", mSIMCard);

        json.addProperty("tariff_id", String.valueOf(mTariff.getTariff_id()));
        json.addProperty("tariffCode", mTariff.getBusinessCode());
        json.addProperty("tariff_name", mTariff.getName());

        // Each absent add-on yields empty strings for its id, code and name, so the JSON always
        // has the same key set.
        json.addProperty("voice_tariff_id", mVoice == null ? "" : String.valueOf(mVoice.getId()));
        json.addProperty("voiceTariffCode", mVoice == null ? "" : mVoice.getBusiness_code());
        json.addProperty("voicePackageCode", mVoice == null ? "" : mVoice.getBrand_id());
        json.addProperty("voice_tariff_name", mVoice == null ? "" : mVoice.getPackage_name());

        json.addProperty("gprs_package_id", mGprs == null ? "" : String.valueOf(mGprs.getId()));
        json.addProperty("gprsPackageCode", mGprs == null ? "" : mGprs.getValue());
        json.addProperty("gprs_package_name", mGprs == null ? "" : mGprs.getName());

        json.addProperty("gprs_package_type_id", mSubPkgs == null ? "" : String.valueOf(mSubPkgs.getId()));
        json.addProperty("gprsPackageTypeCode", mSubPkgs == null ? "" : mSubPkgs.getValue());
        json.addProperty("gprs_package_type_name", mSubPkgs == null ? "" : mSubPkgs.getName());

        json.addProperty("gprs_tariff_id", mGprsSub == null ? "" : String.valueOf(mGprsSub.getId()));
        json.addProperty("gprsTariffCode", mGprsSub == null ? "" : mGprsSub.getValue());
        json.addProperty("gprs_tariff_name", mGprsSub == null ? "" : mGprsSub.getName());

        json.addProperty("sms_package_id", mSms == null ? "" : String.valueOf(mSms.getId()));
        json.addProperty("smsPackageCode", mSms == null ? "" : mSms.getValue());
        json.addProperty("sms_package_name", mSms == null ? "" : mSms.getName());

        json.addProperty("sms_tariff_id", mSmsSub == null ? "" : String.valueOf(mSmsSub.getId()));
        json.addProperty("smsTariffCode", mSmsSub == null ? "" : mSmsSub.getValue());
        json.addProperty("sms_tariff_name", mSmsSub == null ? "" : mSmsSub.getName());

        json.addProperty("handler_user_id", String.valueOf(user.getStoreMasterId()));

        json.addProperty("name", mResult.getName().replaceAll(" ", ""));
        // Gender "男" is encoded as "11"; any other value becomes "12".
        json.addProperty("sex", mResult.getGender().equals("男") ? String.valueOf(11) : String.valueOf(12));
        json.addProperty("IDCard", mResult.getIndentityCard());
        json.addProperty("z_img", "");
        json.addProperty("f_img", "");
        json.addProperty("head_img", mHeaderUploadPath);

        json.addProperty("nation", mResult.getNational());
        // Name, address and issuing office have all spaces removed; the birthday goes through
        // DzgUtils.parseValidDate first.
        json.addProperty("birthday", DzgUtils.parseValidDate(mResult.getBirthday()));
        json.addProperty("address", mResult.getAddress().replaceAll(" ", ""));
        json.addProperty("visa_office", mResult.getIssued().replaceAll(" ", ""));

        String date = DzgUtils.parseValidDate(mResult.getTermOfValidity());
        // Only the last 8 characters of the parsed validity string are sent. A result shorter than
        // 8 characters throws here and is caught by the dialog in onViewClicked.
        json.addProperty("expire_date", date.substring(date.length() - 8, date.length()));

        json.addProperty("handler_org_id", String.valueOf(user.getId()));
        json.addProperty("login_phone", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.addProperty("empCode", user.getCmccParam().getEmpCode());
        json.addProperty("group_id", user.getChannelId());
        json.addProperty("region_id", user.getCmccParam().getCityCodeId());
        json.addProperty("smsPackageTypeCode", Hawk.get("SMS_PACKAGE_TYPE_CODE", ""));
        json.addProperty("smsAttrValue", mSmsAccessNumber);

        Map<String, Object> params = new ArrayMap<>();
        // All spaces are removed from the whole JSON text before encryption, including any spaces
        // inside values.
        String str = json.toString().replaceAll(" ", "");
        String token = UserUtils.getToken();
        // The encryption key is the last 8 characters of Data.MD5 of the login token, so the
        // server must derive the same key from the same token.
        token = Data.MD5(token);
        token = token.substring(token.length() - 8, token.length());
        params.put("rawStr", new DESCrypt.DESAS(token).encrypt(str).trim().replaceAll(" ", ""));

        // bindUntilEvent ties the request to DESTROY, so callbacks stop once the activity is
        // destroyed.
        mDataManager.openNet(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<JsonElement>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(CommonResponse<JsonElement> jsonElementCommonResponse) {
                        dismissWaitDialog();
                        String msg = "物联网开卡成功！需充值成功后才能正常使用，请不要取消或关闭此操作，避免造成卡号失效和其它损失！";
                        // A completed call can still report failure in its body; the server's code
                        // message is appended to the failure text.
                        if (!jsonElementCommonResponse.isSuccess()) {
                            msg = "物联网开卡失败！" + jsonElementCommonResponse.getCodeMsg();
                        }
                        new AlertDialog.Builder(ToHandleActivity.this)
                                .setCancelable(false)
                                .setMessage(msg)
                                .setNegativeButton("去充值", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // The same "去充值" button only dismisses the dialog on
                                        // failure; recharge and cleanup happen only when the
                                        // response succeeded.
                                        if (jsonElementCommonResponse.isSuccess()) {
                                            onJumpWebActivity(DzgUtils.getDynamicBaseUrl() + "dist/recharge.html");

                                            // Removes the photo path and add-on selections. The
                                            // tariff item and data sub-package keys are left in
                                            // Hawk.
                                            Hawk.delete("HEADER_UPLOAD_PATH");
                                            Hawk.delete("NETWORKING_SELECTED_VOICE_ITEM");
                                            Hawk.delete("NETWORKING_SELECTED_GPRS");
                                            Hawk.delete("NETWORKING_SELECTED_GPRS_SUB");
                                            Hawk.delete("NETWORKING_SELECTED_SMS");
                                            Hawk.delete("NETWORKING_SELECTED_SMS_SUB");
                                        }
                                    }
                                }).show();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                        // Transport errors show only the throwable's message; the form stays as
                        // filled so the user can submit again.
                        showToast("" + t.getMessage());
                    }
                });
    }

    private void onJumpWebActivity(@NonNull String linkUrl) {
        // Uses "&" if the base link already has a query string, otherwise starts one with "?".
        String url = linkUrl.contains("?") ? linkUrl + "&saleType=1" : linkUrl + "?saleType=1";

        // The user object here comes from the DZG_USER_DATA key in Hawk rather than
        // UserUtils.getUser, which onSubmitData uses.
        User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
        User.CmccParamBean cmcc = user.getCmccParam();

        // rechargePhone is the number as displayed, not the 206/207 rewrite, and the recharge
        // amount is fixed at 0.
        url += "&userId=" + user.getStoreMasterId() +
                "&storeId=" + user.getId() +
                "&group_id=" + cmcc.getCityChannelId() +
                "&CityCodeId=" + cmcc.getCityCodeId() +
                "&EmpCode=" + cmcc.getEmpCode() +
                "&token=" + (String) Hawk.get(UserUtils.DZG_TOKEN, "") +
                "&phonenumber=" + (String) Hawk.get(UserUtils.DZG_NIKE_NAME, "") +
                "&rechargePhone=" + mToHandlePhone +
                "&rechargeMoney=0";

        Intent intent = new Intent(ToHandleActivity.this, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WebActivity.WEB_URL, url);
        intent.putExtras(bundle);
        startActivity(intent);

        // Closes the earlier ordering screens and this one, so going back from the web page does
        // not return to the order flow.
        TariffListActivity.finishActivity();
        NetworkingCardActivity.finishActivity();
        supportFinishAfterTransition();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 is handled, and resultCode is not checked; any returned Intent
        // carrying IDCARD_RESULT replaces the previous verification.
        if (data != null && requestCode == 4) {
            mResult = data.getExtras().getParcelable("IDCARD_RESULT");
            if (mResult != null) {
                // A non-empty identity card number counts as success; otherwise the failure
                // message saved under IDVERIFY_MSG is shown. mResult stays set in both cases.
                if (DzgUtils.isNotNullOrEmpty(mResult.getIndentityCard())) {
                    mHeaderUploadPath = Hawk.get("HEADER_UPLOAD_PATH", "");
                    onVerifySuccess(mResult.getName(), mResult.getIndentityCard());
                } else {
                    onVerifyFailed("认证失败！" + (String) Hawk.get("IDVERIFY_MSG", ""));
                }
            }
        }
    }

    private void onVerifyFailed(@NonNull String resMsg) {
        // On failure the submit button is greyed out and disabled, so only re-verification can
        // unlock it.
        mSubmitBtn.setBackground(null);
        mSubmitBtn.setBackgroundResource(R.drawable.corners_btn_gray_identi);
        mSubmitBtn.setEnabled(false);

        mIDCardTxt.setVisibility(View.GONE);
        mVerifyFailed.setText(resMsg);
        mVerifyFailed.setVisibility(View.VISIBLE);
        mVerifyResult.setVisibility(View.VISIBLE);
    }

    /**
     * Re-enables and restyles the submit button and shows the verified name and card number in the
     * result panel.
     */
    private void onVerifySuccess(@NonNull String name, @NonNull String cardNo) {
        mSubmitBtn.setBackground(null);
        mSubmitBtn.setBackgroundResource(R.drawable.bg_btn_blue_opencard);
        mSubmitBtn.setTextColor(Color.WHITE);
        mSubmitBtn.setEnabled(true);

        mIDCardTxt.setText("姓名：" + name + "\n"
                + "身份证：" + cardNo);
        mIDCardTxt.setVisibility(View.VISIBLE);
        mVerifyFailed.setVisibility(View.GONE);
        mVerifyResult.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Clears the networking-verification flag set when verification started, so later flows do
        // not see it as active.
        Hawk.put("IS_NETWORKING_AUTH", false);
        super.onDestroy();
    }
}
