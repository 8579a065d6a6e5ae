/*
 * Shows, binds, updates and unbinds the user's bank card. After the views are bound, loadInitData
 * fetches the saved card and sets bankCardStatus, the submit label and which fields can be edited.
 * The edit button moves an existing card into update mode. The submit click checks the input and
 * then picks the unbind or the bind/update request from bankCardStatus. Both requests send the
 * JSON built by getBindBankcardParams, where busi_flag also comes from bankCardStatus. A success
 * dialog closes the screen.
 */
package com.elnevel.sell.ui.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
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
import com.elnevel.sell.data.model.AreaBean;
import com.elnevel.sell.data.model.Response;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.MyBankcardDelegate;
import com.elnevel.sell.ui.widget.LocationPickerDialog;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.UserUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MyBankcardActivity extends BaseFrameActivity<MyBankcardDelegate> implements View.OnClickListener {

    @BindView(R.id.account_name_edit)
    AppCompatEditText mAccountNameEdit;
    @BindView(R.id.card_num_edit)
    AppCompatEditText mCardNumEdit;
    @BindView(R.id.re_card_num_edit)
    AppCompatEditText mReCardNumEdit;
    @BindView(R.id.account_branch)
    AppCompatEditText mAccountBranch;
    @BindView(R.id.account_area)
    AppCompatEditText mAccountArea;
    @BindView(R.id.sub_branch_edit)
    AppCompatEditText mSubBranchEdit;
    @BindView(R.id.edit_btn)
    Button mEditBtn;
    @BindView(R.id.re_card_layout)
    RelativeLayout mReCardLayout;
    @BindView(R.id.re_card_line)
    View mReCardLine;
    @BindView(R.id.submit_btn)
    Button mSubmitBtn;
    /**
     * Mode of the screen: 0 before a load succeeds, 1 after the edit button is pressed, 2 when the
     * server has no card, 3 when a card with a non-empty id was loaded. It picks both the request
     * sent on submit and the busi_flag in the payload.
     */
    private int bankCardStatus = 0;
    /**
     * Set by checkInputIsTrue when a check fails, and shown in a snackbar by onClick, so it only
     * has meaning right after a failed check.
     */
    private String hintText;
    /**
     * Server id of the loaded card, taken from the load response; it is sent as "id" only for
     * update and delete payloads.
     */
    private String bankCardId;

    @Override
    protected Class<MyBankcardDelegate> getDelegateClass() {
        return MyBankcardDelegate.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Baidu Mobile Stats tracks page time by pairing this call with StatService.onPause in
        // onPause.
        StatService.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private DataManager mDataManager;

    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);

        // Must run before loadInitData and the listener setup below, because those touch the
        // @BindView fields, which stay null until binding is done against the delegate's root
        // view.
        ButterKnife.bind(this, viewDelegate.getRootView());
        setToolbar("我的银行卡");

        // Created before loadInitData because the first request uses it at once.
        mDataManager = new DataManager();

        loadInitData();

        // Puts an existing card into update mode (status 1), shows the repeat card number row and
        // makes the text fields editable again.
        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardStatus = 1;
                mSubmitBtn.setText("更新银行卡信息");
                mReCardLayout.setVisibility(View.VISIBLE);
                mReCardLine.setVisibility(View.VISIBLE);
                mAccountNameEdit.setFocusable(true);
                mAccountNameEdit.setFocusableInTouchMode(true);
                mCardNumEdit.setFocusable(true);
                mCardNumEdit.setFocusableInTouchMode(true);
                mReCardNumEdit.setFocusable(true);
                mReCardNumEdit.setFocusableInTouchMode(true);

                mSubBranchEdit.setFocusable(true);
                mSubBranchEdit.setFocusableInTouchMode(true);

                // A disabled view gets no clicks, so enabling the area field lets a tap on it open
                // the location picker again.
                mAccountArea.setEnabled(true);
                // INVISIBLE hides the button but keeps its space in the layout, so the form does
                // not shift.
                mEditBtn.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * These ids are wired to this method through the matching view binding class, which routes the
     * clicks through a debouncing listener.
     */
    @OnClick({R.id.submit_btn, R.id.account_area, R.id.account_btn})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                if (checkInputIsTrue()) {
                    // Status 3 means a card is loaded and not being edited, so submit unbinds it;
                    // statuses 0, 1 and 2 all go to bindUpdateBankcard.
                    if (bankCardStatus==3) {
                        unbindBankcard();
                    }else {
                        bindUpdateBankcard();
                    }


                } else {
                    showSnackbar(mSubmitBtn, hintText);
                }

                break;
            case R.id.account_btn:
            case R.id.account_area:
                // Both the account button and the area field open the same picker; the chosen area
                // is written into mAccountArea, which the validation and the payload both read.
                LocationPickerDialog dialog = new LocationPickerDialog(MyBankcardActivity.this, new LocationPickerDialog.ClickListener() {
                    @Override
                    public void yesClick(TextView textview, AreaBean province, AreaBean city, AreaBean area, String code) {
                        // Joins the three names with three spaces, e.g. "A", "B", "C" becomes "A
                        // B   C"; the code argument is not used.
                        mAccountArea.setText(province.name + "   " + city.name + "   " + area.name);
                    }
                }, mAccountArea);
                dialog.show();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, which sets hintText: first any blank
     * field after trimming, then the card number length, then the two card numbers matching. For
     * example, "123456789012345" (15 digits) fails the length check before the match is compared.
     */
    private boolean checkInputIsTrue() {
        boolean flag = false;
        if (TextUtils.isEmpty(mAccountNameEdit.getText().toString().trim()) ||
                TextUtils.isEmpty(mCardNumEdit.getText().toString().trim()) ||
                TextUtils.isEmpty(mReCardNumEdit.getText().toString().trim()) ||
                TextUtils.isEmpty(mAccountBranch.getText().toString().trim()) ||
                TextUtils.isEmpty(mAccountArea.getText().toString().trim()) ||
                TextUtils.isEmpty(mSubBranchEdit.getText().toString().trim())) {
            hintText = getString(R.string.input_empty_hint);
        } else if (mCardNumEdit.getText().toString().trim().length() > 19 ||
                mCardNumEdit.getText().toString().trim().length() < 16) {
            hintText = getString(R.string.card_error_hint);
        } else if (!mCardNumEdit.getText().toString().trim().equals(mReCardNumEdit.getText().toString().trim())) {
            hintText = getString(R.string.not_one_card_hint);
        } else {
            flag = true;
        }


        return flag;
    }

    private void loadInitData() {

        // Every callback below dismisses this dialog, so it closes whether the request finishes or
        // fails.
        showWaitDialog();

        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callbacks don't touch views after that.
        mDataManager.getBankcard().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(JsonObject json) {
                        dismissWaitDialog();
                        if (!json.isJsonNull() && json.isJsonObject()) {
                            // Only ResultCode 1000 changes the screen; any other code leaves
                            // bankCardStatus at 0 with the fields as they are.
                            if (json.get("ResultCode").getAsInt() == 1000) {
                                JsonElement data = json.get("Data");
                                // No Data means no card is bound, so the screen switches to add
                                // mode (status 2) with all text fields editable and the area
                                // picker enabled.
                                if (data == null || data.isJsonNull()) {
                                    bankCardStatus = 2;
                                    mSubmitBtn.setText("提交绑定申请");
                                    mEditBtn.setVisibility(View.INVISIBLE);
                                    mReCardLayout.setVisibility(View.VISIBLE);
                                    mReCardLine.setVisibility(View.VISIBLE);
                                    mAccountNameEdit.setFocusable(true);
                                    mAccountNameEdit.setFocusableInTouchMode(true);
                                    mCardNumEdit.setFocusable(true);
                                    mCardNumEdit.setFocusableInTouchMode(true);
                                    mReCardNumEdit.setFocusable(true);
                                    mReCardNumEdit.setFocusableInTouchMode(true);
                                    mSubBranchEdit.setFocusable(true);
                                    mSubBranchEdit.setFocusableInTouchMode(true);
                                    mAccountArea.setEnabled(true);

                                } else {
                                    // The edit button shows whenever Data is present; status 3 and
                                    // the field values are set only when the id is non-empty.
                                    mEditBtn.setVisibility(View.VISIBLE);
                                    JsonObject dataJson = data.getAsJsonObject();
                                    bankCardId = dataJson.get("id").getAsString();
                                    if (!TextUtils.isEmpty(bankCardId)) {
                                        bankCardStatus = 3;
                                        mSubmitBtn.setText("解除银行卡绑定");

                                        mAccountNameEdit.setText(dataJson.get("account_name").getAsString());
                                        mCardNumEdit.setText(dataJson.get("card_number").getAsString());
                                        // Fills the repeat field with the same number so that the
                                        // match check passes when the loaded card is submitted for
                                        // unbinding.
                                        mReCardNumEdit.setText(dataJson.get("card_number").getAsString());
                                        mAccountBranch.setText(dataJson.get("regist_bank").getAsString());
                                        mAccountArea.setText(dataJson.get("regist_area").getAsString());
                                        mSubBranchEdit.setText(dataJson.get("subbranch").getAsString());

                                    }
                                }
                            }
                        }else {
                            // Taken only when the response is a JSON null or not an object; the
                            // message is shown both as a toast and in an error dialog.
                            showToast(json.get("Message").getAsString());
                            showErrorDialog(json.get("Message").getAsString(),true);
                        }
                    }



                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });

    }

    private void bindUpdateBankcard() {
        showWaitDialog();

        String params = getBindBankcardParams();

        mDataManager.bindBankcard(params).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(Response response) {
                        String msg = "修改或绑定银行卡信息失败";
                        // Copied into a final local so that the dialog's click listener can read
                        // it after this callback returns.
                        final boolean isSuccess = response.isSuccess();
                        if (response.isSuccess()) {
                            msg = "已成功绑定或修改银行卡信息";
                        }
                        // setCancelable(false) forces a tap on confirm; the screen closes only
                        // after a successful result and stays open on failure so the user can
                        // retry.
                        new AlertDialog.Builder(MyBankcardActivity.this)
                                .setCancelable(false)
                                .setMessage(msg)
                                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (isSuccess) {
                                            supportFinishAfterTransition();
                                        }

                                    }
                                }).show();

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }
                });
    }

    /**
     * Sends the unbind request using the same payload builder; from status 3 it produces busi_flag
     * D and includes the card id.
     */
    private void unbindBankcard() {
        showWaitDialog();

        String params = getBindBankcardParams();

        mDataManager.unbindBankcard(params).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<Response>() {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(Response response) {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissWaitDialog();
                    }

                    // The result dialog for unbinding is built here in onNext, while onSuccess
                    // above does nothing; the dialog behaves as in bindUpdateBankcard.
                    @Override
                    public void onNext(Response response) {
                        String msg = "解绑银行卡失败，请稍后再试";
                        final boolean isSuccess = response.isSuccess();
                        if (response.isSuccess()) {
                            msg = "已成功解绑银行卡";
                        }
                        new AlertDialog.Builder(MyBankcardActivity.this)
                                .setCancelable(false)
                                .setMessage(msg)
                                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (isSuccess) {
                                            supportFinishAfterTransition();
                                        }

                                    }
                                }).show();
                    }
                });
    }

    /**
     * Builds the JSON string sent by both requests from the trimmed form fields, the employee
     * code, the phone number held in Hawk under UserUtils.DZG_NIKE_NAME, a fixed bank_type of "1"
     * and the busi_flag chosen below.
     */
    private String getBindBankcardParams() {
        String uName = mAccountNameEdit.getText().toString().trim();
        String uCardNum = mCardNumEdit.getText().toString().trim();
        String bankName = mAccountBranch.getText().toString().trim();
        String bankAddres = mAccountArea.getText().toString().trim();
        String bankInfo = mSubBranchEdit.getText().toString().trim();

        String login_no = UserUtils.getCmccParam().getEmpCode();

        String phone_no = Hawk.get(UserUtils.DZG_NIKE_NAME);

        String busi_flag;
        // 1.表示更新， 2.表示添加， 3，表示删除
        if (bankCardStatus == 1) {
            busi_flag = "U";
        }else if (bankCardStatus == 2) {
            busi_flag = "I";
        }else {
            busi_flag = "D";
        }


        JsonObject json = new JsonObject();
        json.addProperty("account_name", uName);
        json.addProperty("card_number", uCardNum);
        json.addProperty("regist_bank", bankName);
        json.addProperty("regist_area", bankAddres);
        json.addProperty("subbranch", bankInfo);
        json.addProperty("login_no", login_no);
        json.addProperty("bank_type", "1");
        json.addProperty("phone_no", phone_no);
        json.addProperty("busi_flag", busi_flag);

        // The id is added only for U and D and only when one was loaded; Integer.parseInt throws
        // NumberFormatException if the id string is not a whole number.
        if (DzgUtils.isNotNullOrEmpty(bankCardId) && (TextUtils.equals(busi_flag,"U") || TextUtils.equals(busi_flag,"D"))) {
            json.addProperty("id", Integer.parseInt(bankCardId));
        }

        return json.toString();
    }
}
