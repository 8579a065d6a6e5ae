/*
 * Drives real-name verification of an employee code tied to a phone number. When the phone field
 * reaches 11 valid digits, getEmpCodes queries the codes, fills the spinner and preselects the
 * first row. The four mSelect fields hold the chosen code only while its rEAL_STATUS is N, and are
 * nulled otherwise. The verify button runs a VerifiedView portrait read, which stores the ID
 * number and locks the inputs. submit then needs a valid phone, all four selections and that ID,
 * and posts them encrypted to the identify endpoint.
 */
package com.elnevel.sell.ui.modules.empcode;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.data.model.EmpCodeBean;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityEmpcodeRealnameBinding;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.ErrorHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.interfaces.SpinnerItemSelected;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class EmpCodeRealnameActivity extends BaseTipsDialog2Activity {

    /**
     * Set only by the verification callback; submit refuses while it is empty.
     */
    private String mIdentificationNumber;
    private EmpCodeAdapter mSpinnerAdapter;
    private String mSelectName;
    /**
     * Together with the region, name and group fields, null means the chosen code is already
     * verified or nothing usable is selected.
     */
    private String mSelectEmpCode;
    private String mSelectRegionId;
    private String mSelectGroupId;
    /**
     * Phone number whose codes are loaded; the text listener uses it to skip re-querying the same
     * number, and resets clear it to null.
     */
    private String mPhoneNumber;

    private VerifiedView mVerifiedView; /*实名认证组件**/

    private ActivityEmpcodeRealnameBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String activityTitle = getIntent().getStringExtra("module_name");
        mBinding = ActivityEmpcodeRealnameBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.toolbar.setTitle(activityTitle, v -> onBackPressed());

        //设置父业务类型
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_GHSM);

        mVerifiedView = new VerifiedView(this).addLifecycle(this);
        // Portrait-read mode; the callback result supplies the name and ID number shown after
        // verification.
        mVerifiedView.setVerifiedMode(VerifiedMode.READ_PORTRAIT);

        String moduleId = getIntent().getStringExtra("module_id");
        // The score entry's visibility comes from DateHelper.intervalOnyDay applied to the time
        // stored under "score_" plus moduleId, or 0 when nothing is stored.
        mBinding.goScore.setVisibility(DateHelper.intervalOnyDay(MMKV.getLong("score_" + moduleId, 0L)) ? View.VISIBLE : View.GONE);
        // throttleFirst drops repeat taps within two seconds, and AutoDispose ends the
        // subscription at ON_DESTROY, as in the other click streams below.
        RxView.clicks(mBinding.goScore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> showScore(mBinding.goScore, activityTitle, moduleId));

        // Any delete key press wipes the whole field and resets the spinner to the placeholder.
        // Returning false lets the key still reach the input view.
        mBinding.inputPhone.getInputView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                mPhoneNumber = null;
                mSpinnerAdapter.clear();
                mBinding.inputPhone.setTextTxt(null);
                mSpinnerAdapter.upTextColor(true);
                mSpinnerAdapter.add(new EmpCodeBean("请选择要实名的工号"));
            }
            return false;
        });
        mBinding.inputPhone.addOnTextChangedListener(new TextChanged() {
            @Override
            public void changed(CharSequence s) {
                String txt = InputHelper.toString(s);
                Timber.d("TextChanged:  %s", txt);

                if (InputHelper.isEmpty(txt)) return;
                // Skips empty text and text equal to the already loaded number, so writing the
                // same value back does not start another query.
                if (InputHelper.equals(txt, mPhoneNumber)) return;

                // A first character starts a fresh entry, so codes from an earlier number are
                // dropped.
                if (txt.length() == 1) {
                    mPhoneNumber = null;
                    mSpinnerAdapter.clear();
                    mSpinnerAdapter.upTextColor(true);
                    mSpinnerAdapter.add(new EmpCodeBean("请选择要实名的工号"));
                }

                // Nothing is queried until exactly 11 characters; for example, a 10-digit entry
                // returns here.
                if (txt.length() != 11) return;

                if (InputHelper.isPhoneNumber(txt)) {
                    getEmpCodes(txt);
                } else {
                    // An invalid 11-character entry is rejected and the field cleared.
                    showAlertDialog("请输入有效手机号！");
                    mBinding.inputPhone.setTextTxt(null);
                }
            }
        });

        // Created after the listeners above are registered; they reach it only from later key,
        // text or selection events.
        mSpinnerAdapter = new EmpCodeAdapter(this);
        mBinding.empcodeSpinner.setAdapter(mSpinnerAdapter);

        mPhoneNumber = null;
        mSpinnerAdapter.upTextColor(true);
        // The first row is a placeholder prompt, shown in hint grey, until a query succeeds.
        mSpinnerAdapter.add(new EmpCodeBean("请选择要实名的工号"));
        mBinding.empcodeSpinner.setSelection(0, true);
        mBinding.empcodeSpinner.setOnItemSelectedListener(new SpinnerItemSelected() {
            @Override
            public void itemSelected(View v, int pos) {
                EmpCodeBean item = mSpinnerAdapter.getItem(pos);
                if (item == null) return;
                Timber.d("empCodeSpinner:  %s", item.p_REGION_ID);
                // Only a row whose status is N becomes the selection; any other row nulls all four
                // fields, which both buttons treat as already verified.
                if (InputHelper.equalsIgnoreCase("N", InputHelper.clearSpace(item.rEAL_STATUS))) {
                    mSelectEmpCode = item.lOGIN_NO;
                    mSelectRegionId = item.p_REGION_ID;
                    mSelectName = item.lOGIN_NAME;
                    mSelectGroupId = item.gROUP_ID;
                } else {
                    mSelectEmpCode = null;
                    mSelectRegionId = null;
                    mSelectName = null;
                    mSelectGroupId = null;
                }
            }
        });

        RxView.clicks(mBinding.goRealname)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    // Re-reads the field at click time, overwriting the loaded number, so submit
                    // later sends whatever number is on screen.
                    mPhoneNumber = InputHelper.toString(mBinding.inputPhone.getInputView());
                    if (!InputHelper.isPhoneNumber(mPhoneNumber)) {
                        showAlertDialog("请输入有效手机号！");
                        return;
                    }
                    // The group id is not checked here, but submit requires it.
                    if (InputHelper.isEmpty(mSelectEmpCode) || InputHelper.isEmpty(mSelectRegionId) || InputHelper.isEmpty(mSelectName)) {
                        showAlertDialog("该工号已实名，无法再次实名。");
                    } else {
                        // On a result the masked name and ID are shown, the verify button is
                        // hidden, and the phone field and spinner are disabled so the selection
                        // cannot change after verification.
                        mVerifiedView.run(mPhoneNumber, (requestCode, extra) -> {
                            Realname realname = extra.getResult();
                            mIdentificationNumber = realname.getIdentification_number();
                            String sb = InputHelper.nameDesensitization(realname.getName()) +
                                    "\n" +
                                    InputHelper.idNumberDesensitization(mIdentificationNumber);
                            mBinding.realnameRestxt.setText(sb);
                            mBinding.realnameRestxt.setVisibility(View.VISIBLE);
                            mBinding.icRealnameSuccessfully.setVisibility(View.VISIBLE);
                            mBinding.realnameTitle.setVisibility(View.GONE);
                            mBinding.goRealname.setVisibility(View.GONE);

                            mBinding.inputPhone.setEnabled(false);
                            mBinding.empcodeSpinner.setEnabled(false);
                        });
                    }
                });

        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> submit());

        // Runs the initial query; getEmpCodes returns at once unless a valid phone number results.
        getEmpCodes(InputHelper.toString(mBinding.inputPhone));
    }

    private void getEmpCodes(final String phone) {
        // Invalid numbers return before any dialog or request.
        if (!InputHelper.isPhoneNumber(phone)) return;

        // Both the success and failure callbacks dismiss this dialog.
        showWaitDialog("查询工号中...");
        JsonObject requestData = new JsonObject();
        requestData.addProperty("PHONE_NO", phone);
        DzgProvider.getDzgRestService().empCodeQuery(RestConstant.parseJson(requestData))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> result) {
                        dismissWaitDialog();
                        // Clears before reading the result, so the placeholder never sits beside
                        // loaded codes.
                        mSpinnerAdapter.clear();

                        if (result.successfully()) {
                            mSpinnerAdapter.upTextColor(false);
                            mBinding.empcodeSpinner.setEnabled(true);
                            // The LOGINMSG_LIST array from the response body is parsed into beans.
                            List<EmpCodeBean> beanList = JsonHelper.fromJson(result.body().get("LOGINMSG_LIST").getAsJsonArray(),
                                    new TypeToken<List<EmpCodeBean>>() {
                                    }
                            );
                            if (beanList == null || beanList.size() <= 0) {
                                // With no codes, the alert's callback calls queryFailed to restore
                                // the placeholder and disable the spinner.
                                showAlertDialog("手机号无对应的有效工号", () -> queryFailed());
                            } else {
                                // Remembered only when codes exist, which also stops the text
                                // listener from re-querying this number.
                                mPhoneNumber = phone;
                                // A single code is added as a new bean and preselected, then the
                                // selection is cleared again if it is already verified.
                                if (beanList.size() == 1) {
                                    EmpCodeBean item = beanList.get(0);
                                    mSelectName = item.lOGIN_NAME;
                                    mSelectEmpCode = item.lOGIN_NO;
                                    mSelectRegionId = item.p_REGION_ID;
                                    mSelectGroupId = item.gROUP_ID;
                                    mSpinnerAdapter.add(new EmpCodeBean(mSelectEmpCode, mSelectRegionId, mSelectName, item.rEAL_STATUS));
                                    if (!InputHelper.equalsIgnoreCase("N", InputHelper.clearSpace(item.rEAL_STATUS))) {
                                        mSelectName = null;
                                        mSelectEmpCode = null;
                                        mSelectRegionId = null;
                                        mSelectGroupId = null;
                                    }
                                } else {
                                    // With several codes, the first row, which the spinner shows,
                                    // is preselected under the same status rule.
                                    mSpinnerAdapter.addAll(beanList);
                                    EmpCodeBean item = beanList.get(0);
                                    mSelectName = item.lOGIN_NAME;
                                    mSelectEmpCode = item.lOGIN_NO;
                                    mSelectRegionId = item.p_REGION_ID;
                                    mSelectGroupId = item.gROUP_ID;
                                    if (!InputHelper.equalsIgnoreCase("N", InputHelper.clearSpace(item.rEAL_STATUS))) {
                                        mSelectName = null;
                                        mSelectEmpCode = null;
                                        mSelectRegionId = null;
                                        mSelectGroupId = null;
                                    }
                                }
                            }
                        } else {
                            // On a server-side error, the message is shown first, then the state
                            // is reset.
                            showAlertDialog(result.error(), () -> queryFailed());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // On a request failure, the formatted error is shown, then the spinner is
                        // cleared and reset.
                        showAlertDialog(ErrorHelper.formatThrowable(e), () -> {
                            mSpinnerAdapter.clear();
                            queryFailed();
                        });
                    }
                });
    }

    /**
     * Appends the placeholder without clearing, so callers clear the adapter first; the spinner
     * stays disabled until a successful query enables it again.
     */
    private void queryFailed() {
        mPhoneNumber = null;
        mBinding.inputPhone.setTextTxt(null);
        mSpinnerAdapter.upTextColor(true);
        mSpinnerAdapter.add(new EmpCodeBean("请选择要实名的工号"));
        mBinding.empcodeSpinner.setEnabled(false);
    }

    private void submit() {
        // Checks run in a fixed order: phone, selected code, then verification, and each failure
        // shows its own alert.
        if (!InputHelper.isPhoneNumber(mPhoneNumber)) {
            showAlertDialog("请输入有效手机号！");
            return;
        }
        // All four selected fields must be non-empty, including the group id, which the verify
        // button does not check.
        if (InputHelper.isEmpty(mSelectEmpCode) ||
                InputHelper.isEmpty(mSelectRegionId) ||
                InputHelper.isEmpty(mSelectName) ||
                InputHelper.isEmpty(mSelectGroupId)) {
            showAlertDialog("该工号已实名，无法再次实名。");
            return;
        }
        // Verification must have run first to supply the ID number.
        if (InputHelper.isEmpty(mIdentificationNumber)) {
            showAlertDialog("请先实名后再办理！");
            return;
        }

        showWaitDialog("办理中...");
        JsonObject requestData = new JsonObject();
        requestData.addProperty("REGION_ID", mSelectRegionId);
        requestData.addProperty("LOGIN_NO", mSelectEmpCode);
        requestData.addProperty("LOGIN_NAME", mSelectName);
        requestData.addProperty("ID_ICCID", mIdentificationNumber);
        requestData.addProperty("OP_NOTES", "大掌柜-工号实名");
        requestData.addProperty("PHONE_NO", mPhoneNumber);
        requestData.addProperty("GROUP_ID", mSelectGroupId);

        // The request JSON is serialized, encrypted by DESCrypt.encodeEmpCodeIdentify and sent as
        // the single "data" field.
        Map<String, Object> map = new ArrayMap<>();
        map.put("data", DESCrypt.encodeEmpCodeIdentify(requestData.toString()));

        DzgProvider.getDzgRestService().empCodeIdentify(map)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse result) {
                        dismissWaitDialog();
                        // Server-side failures show the server's error text; transport failures
                        // below show the exception message.
                        if (result.successfully()) {
                            showAlertDialog("工号实名成功！", true);
                        } else {
                            showAlertDialog(result.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
