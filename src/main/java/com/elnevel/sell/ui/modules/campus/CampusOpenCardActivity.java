/*
 * Runs a reservation form for opening an account for a minor: it looks up a phone number's SIM
 * digits, checks the student's identity and posts the booking. onCreate wires the widgets and
 * calls logPdomChkService, whose permission flags drive doSmallPer and the ID-type radio handler.
 * The phone field's action goes through findPhone, then sQrySimByBindNo, then sim7Response, which
 * fills the SIM digits and records the number in mRegNumber. The submit button goes through
 * verifyRead and a chain of four ID requests, then either calls submit directly or shows
 * showReadDialog first; a successful submit ends in parentsDialog. The @State fields keep this
 * shared state across recreation, while mRecordArray is rebuilt on each verification.
 */
package com.elnevel.sell.ui.modules.campus;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityCampusOpenCardBinding;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DESCrypt;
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
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.hardware.realname.VerifyTipDialog;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.provider.rest.kt.RpcResponse;
import com.lorritia.core.provider.screenshot.ScreenshotHelper;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.SmallPerItem;
import com.obmemex.shared.helper.FileHelper;
import com.obmemex.shared.ui.dialog.SharedDialog;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class CampusOpenCardActivity extends BaseTipsDialog2Activity {

    private ActivityCampusOpenCardBinding mBinding;
    /**
     * Set true only when queryRegister answers with code 1000; findPhone's failure handler then
     * offers to delete the existing booking instead of just showing the error. Codes other than
     * 1000 clear it, and so does the phone field's delete key.
     */
    @State
    boolean alreadyBooked = false;
    /**
     * Phone number whose SIM digits were last fetched successfully, or empty after a failed
     * lookup. verifyRead refuses to submit unless the typed phone equals it, so editing the number
     * after a lookup forces a new lookup.
     */
    @State
    String mRegNumber;
    /**
     * Permission flags filled by logPdomChkService from the employee's permission list, each under
     * the key matching its name; they decide whether manual ID entry and the account-book ID type
     * are allowed.
     */
    @State
    boolean is1895a;
    @State
    boolean is1895c;
    @State
    boolean is4584f;
    @State
    boolean isA882;
    @State
    boolean isOwnChannels;
    /**
     * Warning text for the verification tip dialog, taken from a blacklist hit, an ALERT_MSG
     * response or a failed request; while it is non-empty, verifyRead shows the dialog instead of
     * submitting straight away.
     */
    @State
    String mIdBlackMessage;
    /**
     * When true the booking is not submitted, even if the user confirms the tip dialog; a
     * blacklist hit or any failure in the verification chain sets it, and verifyRead resets it at
     * the start of each run.
     */
    @State
    boolean isInterruptHandling;
    /**
     * Reset at the start of verifyRead; when true, a failed verification with no warning text and
     * no records shows a plain error dialog rather than the tip dialog.
     */
    @State
    boolean isCheckBusiness;
    private JsonArray mRecordArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either extra may be absent; both names go to the title bar and to the analytics calls
        // below.
        final String moduleName = getIntent().getStringExtra("module_name");
        final String moduleGroupName = getIntent().getStringExtra("module_group_name");
        setContentView((mBinding = ActivityCampusOpenCardBinding.inflate(getLayoutInflater())).getRoot());

        //region ============ TopBar ============
        mBinding.topbar.setTitle(moduleName, v -> supportFinishAfterTransition());
        //endregion ============ TopBar ============

        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_WCNKH);

        Analytics.with(mContext).process(new ProcessProps(moduleGroupName, moduleName), true);
        Analytics.with(mContext).nonProcess(new NonProcessProps(moduleGroupName));
        Analytics.with(mContext).nonProcess(new NonProcessProps(moduleGroupName, moduleName));

        // The SIM-digit field is not user-editable; sim7Response fills it after a lookup.
        mBinding.end7View.setEnabled(false);
        // The phone field's action button starts the registration lookup; an invalid number only
        // shows a toast and no request is sent.
        mBinding.inputPhone.setOnActionClickListener((v, actionText) -> {
            final String phone = InputHelper.toString(mBinding.inputPhone.getInputView());
            if (phone.length() == 1) {
                alreadyBooked = false;
            }
            if (InputHelper.isPhoneNumber(phone)) findPhone(phone);
            else Toaster.show("请输入有效手机号！");
        });

        // A delete key press clears alreadyBooked, so a later failed lookup for the edited number
        // doesn't offer to delete the old booking; returning false lets the field still handle the
        // key.
        mBinding.inputPhone.getInputView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                alreadyBooked = false;
            }
            return false;
        });
        // Changing ID type clears name and ID number, since they may have come from the card
        // reader. The account-book type needs is1895c on own channels, or both isA882 and is1895c
        // elsewhere; the ID-card type restores the read-card action through doSmallPer.
        mBinding.typeGroup.setOnCheckedChangeListener((group, checkId) -> {
            mBinding.inputName.setTextTxt(null);
            mBinding.inputIdnumber.setTextTxt(null);

            if (checkId == R.id.accbook_radio) {
                mBinding.inputName.setActionEnabled(false);
                if (isOwnChannels) {
                    if (!is1895c) {
                        // Confirming switches back to the ID-card radio and disables both radios,
                        // so the account-book type can't be picked again on this screen; the
                        // programmatic check also re-enters this listener through the ID-card
                        // branch.
                        showAlertDialog("工号需开通1895c权限！", () -> {
                            mBinding.idcardRadio.setChecked(true);
                            mBinding.accbookRadio.setChecked(false);
                            mBinding.idcardRadio.setEnabled(false);
                            mBinding.accbookRadio.setEnabled(false);
                        });
                    } else {
                        mBinding.idcardRadio.setEnabled(true);
                        mBinding.accbookRadio.setEnabled(true);
                    }
                } else {
                    if (isA882 && is1895c) {
                        mBinding.idcardRadio.setEnabled(true);
                        mBinding.accbookRadio.setEnabled(true);
                    } else
                        showAlertDialog("非身份证类型的个人证件，请客户到自有营业厅办理！", () -> {
                            mBinding.idcardRadio.setChecked(true);
                            mBinding.accbookRadio.setChecked(false);
                            mBinding.idcardRadio.setEnabled(false);
                            mBinding.accbookRadio.setEnabled(false);
                        });
                }
            } else {
                doSmallPer();
            }
        });

        // One VerifiedView is built here and reused for every read; a read fills name, ID number
        // and address from the card.
        final VerifiedView verifiedView = new VerifiedView(this);
        mBinding.inputName.setOnActionClickListener((v, actionText) -> verifiedView.emitOnly(this, extra -> {
            final IdentityCard card = extra.getIdentityCard();
            mBinding.inputName.setTextTxt(card.getName());
            mBinding.inputIdnumber.setTextTxt(card.getIdentityNumber());
            mBinding.inputAddress.setTextTxt(card.getAddress());
            return Unit.INSTANCE;
        }));

        // Only complete 18-character ID numbers are age-checked; empty input returns early and any
        // other length is ignored. An age of 18 or more raises an alert whose confirm clears the
        // ID and refocuses it, so an age of 18 is rejected and 17 is kept.
        mBinding.inputIdnumber.addOnTextChangedListener(new TextChanged(true) {
            @Override
            public void changed(CharSequence s) {
                String idnumber = String.valueOf(s);
                if (InputHelper.isEmpty(idnumber)) return;
                if (idnumber.length() == 18) {
                    int i = InputHelper.getAgeByIdNo(idnumber);
                    if (i >= 18) {
                        showAlertDialog("办理人年龄大于等于18岁，暂时无法在本模块进行办理", () -> {
                            mBinding.inputIdnumber.setTextTxt(null);
                            mBinding.inputIdnumber.getInputView().requestFocus();
                            // Name and address are cleared only for the ID-card type, where they
                            // came from the same card read as the rejected number.
                            if (mBinding.idcardRadio.isChecked()){
                                mBinding.inputName.setTextTxt(null);
                                mBinding.inputAddress.setTextTxt(null);
                            }
                        });
                    }
                }
            }
        });

        // throttleFirst passes the first tap and drops further taps for two seconds, so a quick
        // double tap starts one verification chain; the subscription is disposed at ON_DESTROY.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> verifyRead());
        // An empty phone opens the dialog in plain QR-code mode, with no title and no finish after
        // saving.
        RxView.clicks(mBinding.goParents)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> parentsDialog(""));

        // Starts the permission load that sets the flags and field states; a wait dialog covers
        // the screen until it answers.
        logPdomChkService();
    }

    /**
     * Fetches the current employee's permissions for BUSINESS_CODE_SMKKXYK, turns the list into
     * the five flags by key, then applies them with doSmallPer. A failure leaves the flags
     * unchanged and shows an error dialog.
     */
    private void logPdomChkService() {
        showWaitDialog();
        RestProvider.getNormalApiService()
                .getUserPermissions(UserPrefs.getEmpCode(), DzgConstant.BUSINESS_CODE_SMKKXYK, 1)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<SmallPerItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<SmallPerItem>> response) {
                        dismissWaitDialog();
                        List<SmallPerItem> body = response.getBody();
                        isOwnChannels = VerifiedConstant.checkSmallPer(body, "isOwnChannels");
                        is1895a = VerifiedConstant.checkSmallPer(body, "1895a");
                        is1895c = VerifiedConstant.checkSmallPer(body, "1895c");
                        isA882 = VerifiedConstant.checkSmallPer(body, "a882");
                        is4584f = VerifiedConstant.checkSmallPer(body, "4584f");
                        doSmallPer();
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showErrorDialog(t, true);
                    }
                });
    }

    /**
     * Restores the read-card action and decides whether name, ID number and address may be typed:
     * on own channels either is1895a or is1895c is enough, elsewhere only is1895a counts. For
     * example, is1895a false and is1895c true enables the fields on own channels but not
     * elsewhere.
     */
    private void doSmallPer() {
        mBinding.inputName.setActionEnabled(true);
        mBinding.inputName.setActionTxt("读证");

        if (isOwnChannels) {
            mBinding.inputName.setEnabled(is1895a || is1895c);
            mBinding.inputIdnumber.setEnabled(is1895a || is1895c);
            mBinding.inputAddress.setEnabled(is1895a || is1895c);
        } else {
            mBinding.inputName.setEnabled(is1895a);
            mBinding.inputIdnumber.setEnabled(is1895a);
            mBinding.inputAddress.setEnabled(is1895a);
        }
    }


    /**
     * Shows a non-cancelable QR-code dialog that only its close and save buttons dismiss. With an
     * empty phone the title is hidden and saving copies the QR image; with a phone the title shows
     * it with a success line, and saving screenshots the dialog into a file named after the phone
     * and then finishes the activity.
     */
    private void parentsDialog(String phone) {
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        final View contentView = getLayoutInflater().inflate(R.layout.view_parents_qrcode, null);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        contentView.findViewById(R.id.close_btn).setOnClickListener(v -> mDialog.dismiss());
        final TextView title = contentView.findViewById(R.id.title_text);
        title.setVisibility(InputHelper.isEmpty(phone) ? View.GONE : View.VISIBLE);
        title.setText(phone + "\n预约成功");
        final ImageView qrCode = contentView.findViewById(R.id.qr_code);
        contentView.findViewById(R.id.save_btn).setOnClickListener(v -> {
            final Bitmap bitmap;
            if (InputHelper.isEmpty(phone)) {
                qrCode.setDrawingCacheEnabled(true);
                // The bitmap is copied before the drawing cache is turned off, because disabling
                // the cache discards its bitmap.
                bitmap = Bitmap.createBitmap(qrCode.getDrawingCache());
                qrCode.setDrawingCacheEnabled(false);
            } else {
                // The screenshot group is hidden and the title rewritten before the capture, so
                // the saved image leaves the group out and shows the title as InputHelper.toNA
                // formats it.
                contentView.findViewById(R.id.screenshot_group).setVisibility(View.GONE);
                title.setText(InputHelper.toNA(phone));
                bitmap = ScreenshotHelper.takeScreenshot(mDialog);
            }
            FileHelper.saveBitmap(bitmap, InputHelper.isEmpty(phone) ? "parents_qrcode.jpg" : "parents_" + phone + "_qrcode.png");
            if (!InputHelper.isEmpty(phone)) supportFinishAfterTransition();
            mDialog.dismiss();
        });

        if (!mDialog.isShowing()) {
            mDialog.setView(contentView);
            mDialog.show();
            // Size is set after show(), once the dialog has a window: the width is 82 percent of
            // the screen, truncated, so a 1080-pixel-wide screen gives 885 pixels.
            final Window window = mDialog.getWindow();
            if (window != null) {
                final WindowManager.LayoutParams params = window.getAttributes();
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.82);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
    }

    /**
     * Looks up the phone's registration. Code 2024 means no booking yet and continues to the SIM
     * lookup, 1000 marks alreadyBooked and fails, and any other code fails with the server
     * message. Results come back on the main thread because both handlers touch views.
     */
    private void findPhone(final String phone) {
        showWaitDialog("查询中...");
        RestProvider.getNormalApiService().queryRegister(phone, UserPrefs.getEmpCode(), "")
                .toObservable()
                .flatMap(response -> {
                    if (2024 == response.getCode()) {
                        alreadyBooked = false;
                        Analytics.with(this).process(new ProcessProps(20, "查询预约信息"));
                        return sQrySimByBindNo(phone);
                    } else if (1000 == response.getCode()) {
                        alreadyBooked = true;
                        return Observable.error(new Throwable(response.getMessage()));
                    } else {
                        alreadyBooked = false;
                        return Observable.error(new Throwable(response.getMessage()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<RpcResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(RpcResponse<JsonObject> response) {
                        dismissWaitDialog();
                        sim7Response(phone, response);
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        // Clears mRegNumber so verifyRead rejects the number until a lookup
                        // succeeds.
                        mRegNumber = "";
                        if (alreadyBooked) {
                            // For a number already booked, the user may delete that booking; other
                            // failures just show their message.
                            showAlertDialog("该号码已经提交过预约，如果需要修改信息，请删除后重新提交。是否立即删除预约记录？", () -> delete(phone), null);
                        } else showAlertDialog(t.getMessage());
                    }
                });
    }

    /**
     * Deletes the booking for the phone; an empty phone only shows a toast. Success shows a
     * confirmation but leaves the form and alreadyBooked as they are.
     */
    private void delete(String phone) {
        if (InputHelper.isEmpty(phone)) {
            Toaster.show("请输入有效手机号！");
            return;
        }

        showWaitDialog();
        RestProvider.getNormalApiService().deleteRegister(phone, UserPrefs.getEmpCode(), "")
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        Analytics.with(mContext).process(new ProcessProps(30, "删除预约信息"));
                        showAlertDialog("记录删除成功！");
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showAlertDialog(t.getMessage());
                    }
                });
    }

    /**
     * Runs the p4801 check for the phone and, only when CHK_FLAG is Y in any letter case, queries
     * the SIM bound to it with RES_STA 1. Otherwise it fails with the server message, or with a
     * default message if that is empty.
     */
    private Observable<RpcResponse<JsonObject>> sQrySimByBindNo(String phone) {
        return RestProvider.getNormalApiService().p4801Check(phone, UserPrefs.getEmpCode())
                .flatMap(response -> {
                    if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(response.getBody(), "CHK_FLAG"))) {
                        final JsonObject object = new JsonObject();
                        final JsonObject header = new JsonObject();
                        final JsonObject body = new JsonObject();
                        final JsonObject requestInfo = new JsonObject();

                        header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
                        requestInfo.addProperty("PHONE_NO", phone);
                        requestInfo.addProperty("RES_STA", "1");
                        body.add("REQUEST_INFO", requestInfo);
                        object.add("HEADER", header);
                        object.add("BODY", body);
                        return RestProvider.getNormalApiService().sQrySimByBindNo(RestConstant.parseJson(object.toString()));
                    } else
                        return Observable.error(new Throwable(InputHelper.isEmpty(response.getMessage()) ? "提交预约失败！" : response.getMessage()));
                });
    }

    /**
     * Reads OUT_DATA_LIST.OUT_DATA.SIM_NO from the lookup; a value shorter than two characters
     * clears the SIM field and mRegNumber after an alert, otherwise its last two characters fill
     * the field and the phone is recorded as looked up.
     */
    private void sim7Response(String phone, RpcResponse<JsonObject> response) {
        final JsonObject body = response.getBody().getData();
        final String resNo = body.get("OUT_DATA_LIST").getAsJsonObject().get("OUT_DATA").getAsJsonObject().get("SIM_NO").getAsString();
        final int s = resNo.length();
        if (InputHelper.isEmpty(resNo) || s < 2)
            showAlertDialog("该号码无对应的SIM卡号", () -> {
                mRegNumber = "";
                mBinding.end7View.setTextTxt(null);
                mBinding.end7View.getInputView().requestFocus();
            });
        else {
            // Last two digits of the SIM number
            final String subResNo = resNo.substring(s - 2, s);
            // With a SIM_NO of "12345678", s is 8 and subResNo is "78"; storing the phone lets
            // verifyRead check that the SIM digits belong to the number being booked.
            mRegNumber = phone;
            mBinding.end7View.setTextTxt(subResNo);
        }
    }

    /**
     * Checks the form in order and stops at the first problem with a toast: phone, SIM digits,
     * contact number, name, ID number, then an address of at least five characters, so "abcd" is
     * rejected. It then requires the phone to match the last lookup, resets the verification state
     * and runs four requests in sequence, each only after the previous one succeeds.
     */
    private void verifyRead() {
        final String phone = InputHelper.toString(mBinding.inputPhone);
        final String simNo = InputHelper.toString(mBinding.end7View);
        final String contactNumber = InputHelper.toString(mBinding.inputContactNumber);
        final String name = InputHelper.toString(mBinding.inputName);
        final String idnumber = InputHelper.toString(mBinding.inputIdnumber);
        final String address = InputHelper.toString(mBinding.inputAddress);
        if (!InputHelper.isPhoneNumber(phone)) {
            Toaster.show("请输入有效的办理号码！");
            return;
        }
        if (!InputHelper.isSimNoEnd2(simNo)) {
            Toaster.show("请查询SIM卡号后2位！");
            return;
        }
        if (!InputHelper.isPhoneNumber(contactNumber)) {
            Toaster.show("请输入有效的联系人号码！");
            return;
        }
        if (InputHelper.isEmpty(name)) {
            Toaster.show("请输入有效的学生姓名！");
            return;
        }
        if (!InputHelper.isIdentificationNumber(idnumber)) {
            Toaster.show("请输入有效的学生身份证号！");
            return;
        }
        if (InputHelper.isEmpty(address) || address.length() < 5) {
            Toaster.show("请输入有效的学生证件地址！");
            return;
        }

        if (!InputHelper.equals(phone, mRegNumber)) {
            Toaster.show("请查询SIM卡号后2位！");
            return;
        }
        mRegNumber = phone;
        final IdentityCard card = new IdentityCard();
        card.setName(name);
        card.setIdentityNumber(idnumber);
        card.setAddress(address);
        card.setValidityPeriod("20230803-长期");
        // ID type code 1 is sent for the ID-card radio and 7 otherwise; submit uses the same
        // mapping.
        card.setIdType(mBinding.idcardRadio.isChecked() ? "1" : "7");

        // Resets the per-run state so results from an earlier verification don't carry into this
        // one.
        mRecordArray = new JsonArray();
        isInterruptHandling = false;
        isCheckBusiness = false;
        showWaitDialog("校验中...");

        JsonObject object = new JsonObject();
        object.addProperty("ID_NAME", name);
        object.addProperty("ID_ADDRESS", address);
        object.addProperty("ID_CODE", idnumber);

        // The first check sends name, address and ID number DES-encoded and upper-cased; its body
        // isn't read, and its success only lets the chain continue.
        RestProvider.getNormalApiService().sPubIDCheck(RestConstant
                        .parseJson(DESCrypt.encode(object.toString()).toUpperCase()))
                .toObservable()
                .flatMap(r -> {
                    showWaitDialog("查询中...");
                    final Map<String, Object> map = new HashMap<>();
                    map.put("idCard", card.getIdentityNumber());
                    map.put("phoneNo", mRegNumber);
                    return RestProvider.getNormalApiService().getIdQueryRecord(map);
                })
                .flatMap(r -> {
                    // Keeps the record list for the final decision and for the tip dialog.
                    mRecordArray = JsonHelper.getJsonArray(r.getBody(), "RESULT");

                    showWaitDialog("核验中...");
                    final JsonObject idStatusParam = new JsonObject();
                    idStatusParam.addProperty("ID_CODE", card.getIdentityNumber());
                    idStatusParam.addProperty("ID_NAME", card.getName());
                    idStatusParam.addProperty("ID_ADDRESS", card.getAddress());
                    idStatusParam.addProperty("ID_TYPE", card.getIdType());
                    idStatusParam.addProperty("BUSINESS_CODE", DzgConstant.BUSINESS_CODE_WCNKH);
                    idStatusParam.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
                    return RestProvider.getNormalApiService().verifyIdStatus(RestConstant.parseJson(idStatusParam));
                })
                // Record blacklist status, then run the ID check
                .flatMap(r -> {
                    final JsonObject body = r.getBody();
                    // Cleared before each status check; an isBlack value of Y stores the server's
                    // error text and blocks submission.
                    mIdBlackMessage = "";
                    if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(body, "isBlack"))) {
                        mIdBlackMessage = JsonHelper.getString(body, "errorMessage");
                        isInterruptHandling = true;
                    }
                    final JsonObject root = new JsonObject();
                    final JsonObject header = new JsonObject();
                    header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
                    root.add("HEADER", header);
                    final JsonObject checkIdBody = new JsonObject();
                    final JsonObject requestInfo = new JsonObject();
                    final JsonObject OPR_INFO = new JsonObject();
                    OPR_INFO.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
                    OPR_INFO.addProperty("REGION_ID", UserPrefs.cityCodeId());
                    OPR_INFO.addProperty("GROUP_ID", UserPrefs.cityChannelId());
                    OPR_INFO.addProperty("CHANNEL_TYPE", "96");
                    OPR_INFO.addProperty("LOGIN_PWD", "");
                    OPR_INFO.addProperty("IP_ADDRESS", "");
                    OPR_INFO.addProperty("CONTACT_ID", "-1");
                    OPR_INFO.addProperty("OP_CODE", "1000");
                    final JsonObject BUSI_INFO_LIST = new JsonObject();
                    final JsonObject BUSI_INFO = new JsonObject();
                    BUSI_INFO.addProperty("TYPE_CODE", "");
                    BUSI_INFO.addProperty("ID_TYPE", card.getIdType());
                    BUSI_INFO.addProperty("ID_ICCID", card.getIdentityNumber());
                    // The validity period comes from the card object built in verifyRead,
                    // formatted by VerifiedConstant.getValidityPeriod.
                    BUSI_INFO.addProperty("CERTIFICATE_VALIDITY_PERIOD", VerifiedConstant.getValidityPeriod(false, card.getValidityPeriod()));
                    final JsonObject ID_INFO = new JsonObject();
                    ID_INFO.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
                    ID_INFO.addProperty("PHONE_NO", mRegNumber);
                    ID_INFO.addProperty("ID_ICCID", card.getIdentityNumber());
                    ID_INFO.addProperty("ID_ADDRESS", card.getAddress());
                    ID_INFO.addProperty("ID_NAME", card.getName());

                    BUSI_INFO_LIST.add("BUSI_INFO", BUSI_INFO);
                    requestInfo.add("OPR_INFO", OPR_INFO);
                    requestInfo.add("BUSI_INFO_LIST", BUSI_INFO_LIST);
                    checkIdBody.add("REQUEST_INFO", requestInfo);
                    checkIdBody.add("ID_INFO", ID_INFO);
                    checkIdBody.addProperty("BUSINESS_CODE", DzgConstant.BUSINESS_CODE_WCNKH);

                    root.add("BODY", checkIdBody);
                    return RestProvider.getNormalApiService().sPubCheckId(RestConstant.parseJson(root));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<RpcResponse<JsonObject>>(false) {
                    // Submits straight away only when there is no warning text, the record list
                    // and the response data are both JSON null, and nothing blocked the run;
                    // otherwise the tip dialog shows what was found. An ALERT_MSG of Y uses the
                    // response message only if no blacklist text was set first.
                    @Override
                    public void successfully(RpcResponse<JsonObject> response) {
                        final JsonObject body = response.getBody().getData();
                        if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(body, "ALERT_MSG")) && InputHelper.isEmpty(mIdBlackMessage))
                            mIdBlackMessage = response.getBody().getMessage();
                        if (InputHelper.isEmpty(mIdBlackMessage) && JsonHelper.isJsonNull(mRecordArray) && JsonHelper.isJsonNull(body)) {
                            // A blocked run with nothing to show only closes the wait dialog; on
                            // the submit path the wait dialog stays up and submit replaces its
                            // text.
                            if (!isInterruptHandling) {
                                submit();
                            } else {
                                dismissWaitDialog();
                            }
                        } else {
                            dismissWaitDialog();
                            showReadDialog(body);
                        }
                    }

                    // Any failure blocks submission, so the tip dialog's confirm does nothing.
                    // With isCheckBusiness set and nothing else to report, a plain error dialog is
                    // shown; otherwise the failure message becomes the tip dialog's warning.
                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        isInterruptHandling = true;
                        if (isCheckBusiness && InputHelper.isEmpty(mIdBlackMessage) && JsonHelper.isJsonNull(mRecordArray)) {
                            showErrorDialog(t);
                        } else {
                            mIdBlackMessage = t.getMessage();
                            showReadDialog(new JsonObject());
                        }
                    }
                });
    }

    /**
     * Shows the tip dialog with the warning text, records and response data; its confirm submits
     * only if the run was not blocked.
     */
    private void showReadDialog(JsonObject jsonObject) {
        SharedDialog.showCustom(this, new VerifyTipDialog(this, mIdBlackMessage, mRecordArray, jsonObject, () -> {
            if (!isInterruptHandling) submit();
            return Unit.INSTANCE;
        }));
    }

    /**
     * Builds the booking from the current field values rather than the verified card object,
     * encodes it with DESCrypt.encodeP4801 and posts it as the data entry.
     */
    private void submit() {
        showWaitDialog("预约中...");
        final JsonObject root = new JsonObject();
        final JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        root.add("HEADER", header);
        final JsonObject body = new JsonObject();
        body.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
        body.addProperty("OP_CODE", "1894");
        body.addProperty("PHONE_NO", InputHelper.toString(mBinding.inputPhone));
        body.addProperty("SIM_NO", InputHelper.toString(mBinding.end7View));
        body.addProperty("CONTACT_PHONE", InputHelper.toString(mBinding.inputContactNumber));
        body.addProperty("ID_ADDRESS", InputHelper.toString(mBinding.inputAddress));
        body.addProperty("CUST_NAME", InputHelper.toString(mBinding.inputName));
        body.addProperty("ID_ICCID", InputHelper.toString(mBinding.inputIdnumber));
        body.addProperty("ID_TYPE", mBinding.idcardRadio.isChecked() ? "1" : "7");
        body.addProperty("OPR_WAY", UserPrefs.getEmpCode());
        body.addProperty("CHN_TYPE", InputHelper.equals("11", UserPrefs.cityCodeId()) ? "HPH" : "96");
        body.addProperty("FILE_NAME", "");
        body.addProperty("IS_CHG_FLAG", "N");
        body.addProperty("PREOPEN_FLAG", "Y");
        body.addProperty("WRITE_CARD_DEVICE", 1);
        body.addProperty("OP_NOTE", "工号" + UserPrefs.getEmpCode() + "为号码" + InputHelper.toString(mBinding.inputPhone) + "办理未成年人开户-预约");
        body.addProperty("fraud_flag", "");
        body.addProperty("type", "4");
        body.addProperty("DZG_FLAG", "Y");
        root.add("BODY", body);

        final Map<String, Object> map = new ArrayMap<>();
        map.put("data", DESCrypt.encodeP4801(root.toString()));
        RestProvider.getNormalApiService().p4801Submit(map)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        Analytics.with(CampusOpenCardActivity.this).process(new ProcessProps(100, "提交订单"));
                        showAlertDialog("预约成功，请继续后续步骤！", () -> {
                            // The dialog opens before the fields are cleared, because
                            // parentsDialog uses the phone field's value for its title and file
                            // name.
                            parentsDialog(InputHelper.toString(mBinding.inputPhone));
                            mBinding.inputPhone.setTextTxt(null);
                            mBinding.end7View.setTextTxt(null);
                            mBinding.inputContactNumber.setTextTxt(null);
                            mBinding.inputName.setTextTxt(null);
                            mBinding.inputIdnumber.setTextTxt(null);
                            mBinding.inputAddress.setTextTxt(null);
                        });
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        // Debuggable builds also open the QR dialog for the typed phone before the
                        // error alert.
                        if (AppHelper.isDebuggable())
                            parentsDialog(InputHelper.toString(mBinding.inputPhone));
                        showAlertDialog(t.getMessage());
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
