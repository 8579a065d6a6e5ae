/*
 * Runs a real-name card opening screen. The user enters a phone number, passes identity
 * verification on a separate screen, supplies the last seven SIM digits, and submits an
 * account-opening request. The verification result returns through onActivityResult (request code
 * 4) or onNewIntent into handleIDIdentify. That method stores name, address and ID number in
 * fields and sets isVerify, and the next button reads those fields to build the request. When
 * launched with the web-jump flag, the SIM field is read-only and is filled by the search button's
 * lookup. Both network subscriptions end when the activity reaches DESTROY.
 */
package com.elnevel.sell.ui.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse3;
import com.elnevel.sell.data.model.IDCard;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.OpenCardDelegate;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 实名开卡
 */
public class OpenCardActivity extends BaseFrameActivity<OpenCardDelegate> {

    @BindView(R.id.toolbar2)
    Toolbar mToolbar2;
    @BindView(R.id.phone_edit)
    AppCompatEditText mPhoneEdit;
    @BindView(R.id.end7_edit)
    AppCompatEditText mEnd7Edit;
    @BindView(R.id.auth_btn)
    Button mAuthBtn;
    @BindView(R.id.next_btn)
    AppCompatButton mNextBtn;
    @BindView(R.id.id_card_txt)
    TextView mIDCardTxt;
    @BindView(R.id.re_verify_btn)
    TextView mReVerifyBtn;
    @BindView(R.id.tv_verify_failed)
    TextView mVerifyFailed;
    @BindView(R.id.rl_verify_result)
    RelativeLayout mVerifyResult;
    @BindView(R.id.btn_search)
    Button mBtnSearch;
    @BindView(R.id.tv_simHint)
    TextView mTvSimHint;

    /**
     * Last seven characters of the SIM number found by the search lookup; it is written only in
     * sQrySimByBindNo and mirrored into mEnd7Edit.
     */
    private String simNo;

    /**
     * Set from the latest verification result in handleIDIdentify; the next button refuses to
     * submit while it is false.
     */
    private boolean isVerify = false;
    /**
     * Name, address and ID number from the last successful verification; they are empty strings
     * until then and are sent as CUST_NAME, ID_ADDRESS and ID_ICCID.
     */
    private String uname = "";
    private String address = "";
    private String idNumber = "";
    /**
     * Read once from the launch extras; selects the blue styling, the search-driven SIM field, and
     * the blue next-button background after verification.
     */
    private boolean isWebJump;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause so the statistics library can record how long this page
        // is visible.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected Class<OpenCardDelegate> getDelegateClass() {
        return OpenCardDelegate.class;
    }

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Binding must happen before any view field is used below; it binds against the delegate's
        // root view, not the window.
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("实名开卡");
        Bundle bundle = getIntent().getExtras();
        // Defaults to false when the flag is absent, which keeps the default layout and a typed
        // SIM field.
        isWebJump = bundle.getBoolean(WebActivity.IS_WEB_JUMP, false);
        if (isWebJump) {
            mBtnSearch.setVisibility(View.VISIBLE);
            mAuthBtn.setTextColor(ContextCompat.getColor(this, R.color.search_bg));
            mAuthBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_border_blue_opencard));
            mNextBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_btn_blue_opencard));
            // Disabling focus and input leaves the search lookup as the only way the SIM field
            // gets its seven digits.
            mEnd7Edit.setHint("点击查询按钮自动获取");
            mEnd7Edit.setFocusable(false);
            mEnd7Edit.setEnabled(false);
            mTvSimHint.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.auth_btn, R.id.re_verify_btn, R.id.next_btn, R.id.btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Search only requires a non-empty phone field; the matchesPhone format check used
                // by the other two actions is not applied here.
                if (!TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())) {
                    sQrySimByBindNo();
                } else {
                    showToast(getString(R.string.error_phone_number));
                }
                break;
            case R.id.auth_btn://身份验证
            case R.id.re_verify_btn://重新身份验证
                String phone = mPhoneEdit.getText().toString().trim();
                // The number must be non-empty and pass matchesPhone before the verification
                // screen opens; request code 4 is what onActivityResult matches to route the
                // result to handleIDIdentify.
                if (DzgUtils.isNotNullOrEmpty(phone) && DzgUtils.matchesPhone(phone)) {
                    Hawk.put("IS_APPOINTMENT_AUTH", false);
                    Bundle bundle = new Bundle();
                    bundle.putString("client_no", phone);
                    JumpUtils.openActivityForResult(this, 4, AuthActivity.class, bundle);
                } else {
                    showToast(getString(R.string.error_phone_number));
                }

                break;
            case R.id.next_btn://下一步
                String phone2 = mPhoneEdit.getText().toString().trim();
                String sim = mEnd7Edit.getText().toString().trim();
                // Checks run in the order phone, SIM, verification, and each shows its own toast
                // and returns early, so only the first problem is reported. The SIM must be
                // exactly 7 characters: "1234567" passes, "123456" fails.
                if (!DzgUtils.isNotNullOrEmpty(phone2) || !DzgUtils.matchesPhone(phone2)) {
                    showToast(getString(R.string.error_phone_number));
                    return;
                }
                if (!DzgUtils.isNotNullOrEmpty(sim) || sim.length() != 7) {
                    showToast(getString(R.string.sim_not_empty));
                    return;
                }
                if (!isVerify) {
                    showToast(getString(R.string.first_realname_verify));
                    return;
                }
                // The wait dialog is closed in onCompleted or onFailure of the subscription below.
                showWaitDialog();

                // The logged-in user saved in Hawk supplies the employee code and the city code
                // used in the request.
                User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
                User.CmccParamBean cmccParam = user.getCmccParam();

                JsonObject request = new JsonObject();

                JsonObject header = new JsonObject();
                // ROUTE_PHONE_NO comes from the DZG_NIKE_NAME Hawk entry and defaults to an empty
                // string.
                header.addProperty("ROUTE_PHONE_NO", (String) Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
                request.add("HEADER", header);
                JsonObject body = new JsonObject();

                body.addProperty("LOGIN_NO", cmccParam.getEmpCode());
                body.addProperty("OP_CODE", "1894");
                body.addProperty("PHONE_NO", phone2);
                body.addProperty("SIM_NO", sim);
                body.addProperty("CUST_NAME", uname);
                body.addProperty("ID_ADDRESS", address);
                body.addProperty("ID_TYPE", "1");
                body.addProperty("ID_ICCID", idNumber);
                body.addProperty("OPR_WAY", cmccParam.getEmpCode());
                // The channel type depends on the city code: "11" in any letter case yields HPH,
                // and every other code yields 96.
                body.addProperty("CHN_TYPE", cmccParam.getCityCodeId().equalsIgnoreCase("11") ? "HPH" : "96");
                body.addProperty("FILE_NAME", "");
                body.addProperty("IS_CHG_FLAG", "N");
                body.addProperty("PREOPEN_FLAG", "Y");
                // For employee code E01 and phone number P, the note reads 工号E01为号码P办理开户业务.
                String OP_NOTE = "工号" + cmccParam.getEmpCode() + "为号码" + phone2 + "办理开户业务";
                body.addProperty("OP_NOTE", OP_NOTE);

                request.add("BODY", body);

                // bindUntilEvent disposes the subscription when the activity is destroyed, so no
                // callback reaches the views after DESTROY.
                new DataManager().s1895CfmL(request.toString())
                        .compose(this.<CommonResponse3<CommonResponse3.Result>>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SubscriberCallBack<CommonResponse3<CommonResponse3.Result>>() {

                            @Override
                            public void onCompleted() {
                                dismissWaitDialog();
                            }

                            @Override
                            public void onSuccess(CommonResponse3<CommonResponse3.Result> commonResponse) {
                                // Success is judged from the Result inside the response root, not
                                // from transport success; a failed Result shows its own message.
                                CommonResponse3.Result result = commonResponse.getRootData();
                                if (result.isSuccess()) {

                                    showErrorDialog("恭喜，开卡成功。", true);
                                } else {
                                    String errMsg = result.getMessage();
                                    // When the message contains 渠道编码不能为空, a contact hint is
                                    // appended before the dialog is shown.
                                    if (errMsg.contains("渠道编码不能为空")) {
                                        errMsg += " 请联系业支查询具体解决方案！";
                                    }
                                    showErrorDialog(errMsg);
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // Appending "" turns a null exception message into the text "null"
                                // instead of passing null to the dialog.
                                dismissWaitDialog();
                                showErrorDialog(e.getMessage() + "");
                            }
                        });
        }
    }

    /**
     * Looks up the SIM bound to the typed phone number and writes its last seven characters into
     * the read-only SIM field. PHONE_NO and RES_STA are nested under BODY.REQUEST_INFO, unlike the
     * flat BODY of the open request.
     */
    private void sQrySimByBindNo() {
        showWaitDialog();

        JsonObject request = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject body = new JsonObject();
        JsonObject requestInfo = new JsonObject();

        header.addProperty("ROUTE_PHONE_NO", (String) Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        requestInfo.addProperty("PHONE_NO", mPhoneEdit.getText().toString().trim());
        requestInfo.addProperty("RES_STA", "1");

        body.add("REQUEST_INFO", requestInfo);

        request.add("HEADER", header);
        request.add("BODY", body);

        new DataManager().sQrySimByBindNo(request.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The SIM number is read from ROOT, then OUT_DATA, then OUT_DATA_LIST,
                        // then OUT_DATA, then SIM_NO in the reply.
                        String simNo = jsonObject.get("ROOT")
                                .getAsJsonObject().get("OUT_DATA").getAsJsonObject()
                                .get("OUT_DATA_LIST").getAsJsonObject()
                                .get("OUT_DATA").getAsJsonObject().get("SIM_NO")
                                .getAsString();
                        int size = simNo.length();
                        // Numbers shorter than seven characters are rejected and the field is
                        // cleared, so digits from an earlier lookup are not left in place for
                        // submission.
                        if (TextUtils.isEmpty(simNo) || size < 7) {
                            showErrorDialog("该号码无对应的SIM卡号");
                            mEnd7Edit.setText("");
                        } else {
                            // keep only the last 7 digits of the SIM number
                            OpenCardActivity.this.simNo = simNo.substring(size - 7, size);
                            // With a 20-character number, substring(13, 20) keeps the final seven
                            // characters, which are also shown in the field.
                            mEnd7Edit.setText(OpenCardActivity.this.simNo);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissWaitDialog();
                        // Clearing the field on failure keeps digits from an earlier lookup from
                        // being submitted for a new number.
                        mEnd7Edit.setText("");
                        showErrorDialog(e.getMessage() + "");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 from the verification screen is handled, and a result delivered with
        // no data intent is ignored.
        if (data != null) {
            switch (requestCode) {
                case 4:
                    handleIDIdentify(data);
                    break;
            }
        }
    }

    /**
     * Reads the IDCARD_RESULT parcelable; verification counts as passed only when its ID number is
     * non-empty. On a pass it caches name, address and ID for the open request. Otherwise it shows
     * the message stored under IDVERIFY_MSG in Hawk, or an empty string. A missing result leaves
     * the previous state untouched.
     */
    private void handleIDIdentify(Intent data) {
        IDCard.Result result = data.getExtras().getParcelable("IDCARD_RESULT");
        if (result != null) {
            isVerify = DzgUtils.isNotNullOrEmpty(result.getIndentityCard());
            if (isVerify) {
                uname = result.getName();
                address = result.getAddress();
                idNumber = result.getIndentityCard();

                onVerifySuccess(uname, idNumber);
            } else {
                onVerifyFailed(Hawk.get("IDVERIFY_MSG", ""));
            }
        }
    }

    /**
     * Disables the next button with a gray background and shows the failure message in place of
     * the ID summary; isVerify is already false when this runs.
     */
    private void onVerifyFailed(@NonNull String resMsg) {
        mNextBtn.setBackground(null);
        mNextBtn.setBackgroundResource(R.drawable.corners_btn_gray_identi);
        mNextBtn.setEnabled(false);
        mIDCardTxt.setVisibility(View.GONE);
        mVerifyFailed.setText(resMsg);
        mVerifyFailed.setVisibility(View.VISIBLE);
        mVerifyResult.setVisibility(View.VISIBLE);
    }

    /**
     * Re-enables the next button with the background for the current launch mode, shows the name
     * and ID number on two lines, and hides any earlier failure text.
     */
    private void onVerifySuccess(@NonNull String name, @NonNull String cardNo) {
        mNextBtn.setBackground(null);
        if (isWebJump) {
            mNextBtn.setBackgroundResource(R.drawable.bg_btn_blue_opencard);
        } else {
            mNextBtn.setBackgroundResource(R.drawable.corners_btn_red_identi);
        }
        mNextBtn.setTextColor(Color.WHITE);
        mNextBtn.setEnabled(true);
        mIDCardTxt.setText("姓名：" + name + "\n" + "身份证：" + cardNo);
        mIDCardTxt.setVisibility(View.VISIBLE);
        mVerifyFailed.setVisibility(View.GONE);
        mVerifyResult.setVisibility(View.VISIBLE);
    }

    /**
     * A verification result delivered as a new intent to this existing instance is handled the
     * same way as one from onActivityResult.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIDIdentify(intent);
    }
}
