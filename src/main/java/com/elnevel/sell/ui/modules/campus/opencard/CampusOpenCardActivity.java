/*
 * Books a new number for a student under 16. The operator looks up the number, which fills the
 * last seven characters of its SIM card, enters or reads the student's ID details, passes an ID
 * check and video e-sign verification, then submits the booking and can save a parent QR code. At
 * startup, logPdomChkService loads the operator's permission flags, which decide through
 * doSmallPer and the document-type radio group whether the identity fields can be typed or must
 * come from a card read. The booking path runs in a fixed order: findPhone, then sQrySimByBindNo
 * and sim7Response, which set mRegPhone. Next comes goVerified, which in a non-debuggable build
 * refuses unless the phone field still equals mRegPhone, and then verification and submit. Every
 * network call is bound to ON_DESTROY through AutoDispose, and the flags plus mRegPhone survive
 * recreation through the generated state saver.
 */
package com.elnevel.sell.ui.modules.campus.opencard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityCampusOpenCardBinding;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.data.dao.responses.RpcResponse;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.FileHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.hardware.realname.VerifiedConstant;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.RpcProvider;
import com.lorritia.core.provider.screenshot.ScreenshotHelper;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class CampusOpenCardActivity extends BaseTipsDialog2Activity {
    private ActivityCampusOpenCardBinding mBinding;

    /**
     * Set to true when the number lookup returns code 1000; findPhone's failure handler reads it
     * to offer deleting the existing booking. It is cleared by the other lookup outcomes, by any
     * delete key press, and when the phone field holds a single character at query time.
     */
    @State boolean alreadyBooked = false;
    /**
     * These permission flags are filled from logPdomChkService's response. All of them stay false
     * until that call succeeds, so until then doSmallPer and the radio group treat the operator as
     * holding none of them.
     */
    @State boolean isOwnChannels;
    @State boolean is1895a;
    @State boolean is1895c;
    @State boolean isA882;
    @State boolean is4584f;
    /**
     * Phone number whose SIM lookup last succeeded. sim7Response sets it, and it is cleared to
     * empty on any lookup failure or missing SIM. goVerified compares it with the phone field, so
     * a changed number needs a new lookup.
     */
    @State String mRegPhone;

    /**
     * Set to video e-sign mode in onCreate. It is used both to read an ID card into the fields and
     * to run the final verification before submit.
     */
    private VerifiedView mVerifiedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module name becomes the top bar title and is also passed to showScore together with
        // module_id.
        String module_name = getIntent().getStringExtra("module_name");
        mBinding = ActivityCampusOpenCardBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.topbar.setTitle(module_name, view -> supportFinishAfterTransition());

        String module_id = getIntent().getStringExtra("module_id");
        // The score entry is visible only when DateHelper.intervalOnyDay accepts the time stored
        // under score_<module_id>. The default of 0 is used when nothing is stored for that
        // module.
        mBinding.goScore.setVisibility(DateHelper.intervalOnyDay(MMKV.getLong("score_" + module_id, 0)) ? View.VISIBLE : View.GONE);
        // throttleFirst keeps only the first tap in each two-second window, so a quick double tap
        // opens one dialog. The submit and parents buttons below use the same guard.
        RxView.clicks(mBinding.goScore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> showScore(mBinding.goScore, module_name, module_id));

        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_WCNKH);
        mVerifiedView = new VerifiedView(this).addLifecycle(this);
        mVerifiedView.setVerifiedMode(VerifiedMode.VIDEO_ELECTRONIC_SIGN);

        // The SIM-tail field is disabled. Its text comes from sim7Response after a successful
        // lookup, or from the fixed debug value in goVerified.
        mBinding.end7View.setEnabled(false);

        // The phone field's action button starts the lookup. A one-character value clears
        // alreadyBooked first, and any value failing isPhoneNumber only shows a toast asking for a
        // valid phone number.
        mBinding.inputPhone.setOnActionClickListener((view, actionText) -> {
            String phoneNumber = InputHelper.toString(mBinding.inputPhone.getInputView());
            if (phoneNumber.length() == 1) {
                alreadyBooked = false;
            }
            if (InputHelper.isPhoneNumber(phoneNumber)) {
                findPhone(phoneNumber);
            } else {
                toast("请输入有效手机号！");
            }
        });

        // Any delete key press clears alreadyBooked because the number is being edited. Returning
        // false leaves the key event unconsumed, so the field still deletes the character.
        mBinding.inputPhone.getInputView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                alreadyBooked = false;
            }
            return false;
        });

        // Switching the document type clears name and ID number. The non-ID-card type turns off
        // the card-read action. For it, own-channel operators need 1895c and other operators need
        // both a882 and 1895c; otherwise an alert is shown, and its action forces the ID-card type
        // and locks both radios. Choosing the ID-card type reapplies doSmallPer, which turns card
        // reading back on.
        mBinding.typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mBinding.inputName.setTextTxt(null);
            mBinding.inputIdnumber.setTextTxt(null);
            if (checkedId == R.id.accbook_radio) {
                mBinding.inputName.setActionEnabled(false);
                if (isOwnChannels) {
                    if (is1895c) {
                        mBinding.idcardRadio.setEnabled(true);
                        mBinding.accbookRadio.setEnabled(true);
                    } else {
                        showAlertDialog("工号需开通1895c权限！", () -> {
                            mBinding.idcardRadio.setChecked(true);
                            mBinding.accbookRadio.setChecked(false);
                            mBinding.idcardRadio.setEnabled(false);
                            mBinding.accbookRadio.setEnabled(false);
                        });
                    }
                } else {
                    if (isA882 && is1895c) {
                        mBinding.idcardRadio.setEnabled(true);
                        mBinding.accbookRadio.setEnabled(true);
                    } else {
                        showAlertDialog("非身份证类型的个人证件，请客户到自有营业厅办理！", () -> {
                            mBinding.idcardRadio.setChecked(true);
                            mBinding.accbookRadio.setChecked(false);
                            mBinding.idcardRadio.setEnabled(false);
                            mBinding.accbookRadio.setEnabled(false);
                        });
                    }
                }
            } else {
                doSmallPer();
            }
        });

        // A card read fills name, ID number and address from the Realname result returned by the
        // verification view.
        mBinding.inputName.setOnActionClickListener((view, actionText) -> mVerifiedView.only(false, (resultCode, resultExtra) -> {
            Realname result = resultExtra.getResult();
            mBinding.inputName.setTextTxt(result.getName());
            mBinding.inputIdnumber.setTextTxt(result.getIdentification_number());
            mBinding.inputAddress.setTextTxt(result.getAddress());
        }));

        // Age is checked only once the ID number reaches 18 characters: age 15 passes, while 16 or
        // older raises an alert. Its action clears and refocuses the ID number, and also clears
        // name and address when the ID-card type is selected. Empty text returns early.
        mBinding.inputIdnumber.addOnTextChangedListener(new TextChanged(true) {
            @Override
            public void changed(CharSequence s) {
                String newNumber = String.valueOf(s);
                if (InputHelper.isEmpty(newNumber)) {
                    return;
                }
                if (newNumber.length() == 18) {
                    int ageByIdNo = InputHelper.getAgeByIdNo(newNumber);
                    if (ageByIdNo >= 16) {
                        showAlertDialog("办理人年龄大于等于16岁，暂时无法在本模块进行办理", () -> {
                            mBinding.inputIdnumber.setTextTxt(null);
                            mBinding.inputIdnumber.getInputView().requestFocus();
                            if (mBinding.idcardRadio.isChecked()) {
                                mBinding.inputName.setTextTxt(null);
                                mBinding.inputAddress.setTextTxt(null);
                            }
                        });
                    }
                }
            }
        });

        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> goVerified());

        // An empty number opens the dialog in its plain form, with the title hidden and only the
        // QR image saved as parents_qrcode.jpg.
        RxView.clicks(mBinding.goParents)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> parentsDialog(""));

        // Permission flags are requested last, after all listeners are in place. Their arrival
        // calls doSmallPer.
        logPdomChkService();
    }

    /**
     * Fetches the operator's permission list for this business under the employee code and derives
     * the five flags from it with VerifiedConstant.checkSmallPer. An error response and a
     * transport failure both dismiss the wait dialog and show the message in the alert variant
     * that takes true.
     */
    private void logPdomChkService() {
        showWaitDialog();
        DzgProvider.getDzgRestService()
                .logPdomChkService(UserCache.get().getUserEmpCode(), DzgConstant.BUSINESS_CODE_SMKKXYK, 1)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonArray> t) {
                        dismissWaitDialog();
                        if (t.successfully()) {
                            JsonArray feePdom = t.body();
                            isOwnChannels = VerifiedConstant.checkSmallPer(feePdom, "isOwnChannels");
                            is1895a = VerifiedConstant.checkSmallPer(feePdom, "1895a");
                            is1895c = VerifiedConstant.checkSmallPer(feePdom, "1895c");
                            isA882 = VerifiedConstant.checkSmallPer(feePdom, "a882");
                            is4584f = VerifiedConstant.checkSmallPer(feePdom, "4584f");
                            Timber.e("isOwnChannels " + isOwnChannels + " -is1895c- " + is1895c + " -isA882- " + isA882 + " -is4584f- " + is4584f);
                            doSmallPer();
                        } else {
                            showAlertDialog(t.error(), true);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage(), true);
                    }
                });
    }

    /**
     * Turns the card-read action on, labelled as reading the ID, and decides whether the three
     * identity fields are editable. Own-channel operators need 1895a or 1895c, others need 1895a.
     * For example, with only 1895c granted, an own-channel operator can type the fields, while any
     * other operator can fill them only through a card read.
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
     * Builds a non-cancellable dialog around the parent QR code. An empty simNo hides the title
     * and saves only the QR image. Submit passes the booked phone number here; then the title
     * shows that number with a booking-success line, and saving hides screenshot_group, retitles
     * with InputHelper.toNA, captures the whole dialog and closes the activity.
     */
    private void parentsDialog(String simNo) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View parentsView = getLayoutInflater().inflate(R.layout.view_parents_qrcode, null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        parentsView.findViewById(R.id.close_btn).setOnClickListener(v -> dialog.dismiss());
        TextView titleTv = parentsView.findViewById(R.id.title_text);
        titleTv.setVisibility(InputHelper.isEmpty(simNo) ? View.GONE : View.VISIBLE);
        titleTv.setText(simNo + "\n预约成功");
        ImageView qrcodeView = parentsView.findViewById(R.id.qr_code);
        parentsView.findViewById(R.id.save_btn).setOnClickListener(v -> {
            try {
                Bitmap bitmap;
                if (InputHelper.isEmpty(simNo)) {
                    // The drawing cache is turned on only for the capture of the QR view and
                    // turned off again right after.
                    qrcodeView.setDrawingCacheEnabled(true);
                    bitmap = Bitmap.createBitmap(qrcodeView.getDrawingCache());
                    qrcodeView.setDrawingCacheEnabled(false);
                } else {
                    parentsView.findViewById(R.id.screenshot_group).setVisibility(View.GONE);
                    titleTv.setText(InputHelper.toNA(simNo));
                    bitmap = ScreenshotHelper.takeScreenshot(dialog);
                }
                // A null result from saveImage counts as failure. The dialog is dismissed after
                // either outcome, including an IOException.
                toast(FileHelper.saveImage(CampusOpenCardActivity.this,
                        bitmap, InputHelper.isEmpty(simNo) ? "parents_qrcode.jpg" : "parents_" + simNo + "_qrcode.png") == null
                        ? "保存失败！" : "保存成功，请查看相册！");
                // Only the post-booking form finishes the activity after saving. The empty-number
                // form returns to the booking screen.
                if (!InputHelper.isEmpty(simNo)) {
                    supportFinishAfterTransition();
                }
            } catch (IOException e) {
                Timber.e(e);
                toast("保存失败！");
            }
            dialog.dismiss();
        });
        if (!dialog.isShowing()) {
            dialog.setView(parentsView);
            dialog.show();
            Window win = dialog.getWindow();
            if (win != null) {
                WindowManager.LayoutParams params = win.getAttributes();
                // Width is applied after show, at 82% of the screen width; for example, 1080 px
                // gives (int) 885.6 = 885 px. Height wraps its content.
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.82);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(params);
            }
        }
    }

    //办理号码查询
    private void findPhone(String oprNumb) {
        showWaitDialog("查询中...");
        // Chains the registration lookup into the SIM lookup. Code 2024 means not yet booked and
        // continues to sQrySimByBindNo; 1000 marks the number as already booked and fails with its
        // message; any other code fails with the response's error. alreadyBooked is set inside the
        // chain before the error reaches failed, which depends on it.
        DzgProvider.getDzgRestService()
                .queryRegister(oprNumb, UserCache.get().getUserEmpCode(), "")
                .flatMap(response -> {
                    if (2024 == response.code()) {
                        alreadyBooked = false;
                        return sQrySimByBindNo(oprNumb);
                    } else if (1000 == response.code()) {
                        alreadyBooked = true;
                        return Observable.error(new Throwable(response.message()));
                    } else {
                        alreadyBooked = false;
                        return Observable.error(new Throwable(response.error()));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<RpcResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(RpcResponse<JsonObject> t) {
                        dismissWaitDialog();
                        sim7Response(oprNumb, t);
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // Any failure clears mRegPhone, so goVerified refuses until a lookup
                        // succeeds again. For an already booked number, the alert offers to delete
                        // that booking through delete.
                        mRegPhone = "";
                        if (alreadyBooked) {
                            showAlertDialog("该号码已经提交过预约，如果需要修改信息，请删除后重新提交。是否立即删除预约记录？",
                                    () -> delete(oprNumb), null);
                        } else {
                            showAlertDialog(e.getMessage());
                        }
                    }
                });
    }

    //删除预约记录
    private void delete(String oprNumb) {
        // Removes the stored booking for the number. Success is only reported, so the operator
        // must run the lookup again to get the SIM tail.
        if (InputHelper.isEmpty(oprNumb)) {
            toast("请输入有效手机号！");
            return;
        }
        showWaitDialog();
        DzgProvider.getDzgRestService()
                .delRegisterInfo(oprNumb, UserCache.get().getUserEmpCode(), "")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse t) {
                        dismissWaitDialog();
                        if (t.successfully()) {
                            showAlertDialog("记录删除成功！");
                        } else {
                            showAlertDialog(t.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    //获取SIM卡号
    private Observable<RpcResponse<JsonObject>> sQrySimByBindNo(String oprNumb) {
        // The check runs first, and only a successful response whose CHK_FLAG equals Y, ignoring
        // case, goes on to the SIM query. That query nests PHONE_NO and RES_STA under
        // BODY.REQUEST_INFO and sends the user's nickname as ROUTE_PHONE_NO in HEADER. A
        // successful check without Y fails with the response message, or with a default
        // booking-failed text when the message is empty.
        return DzgProvider.getDzgRestService().p4801Check(oprNumb, UserCache.get().getUserEmpCode()).flatMap(response -> {
            if (response.successfully()) {
                if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(response.body(), "CHK_FLAG"))) {
                    JsonObject body = new JsonObject();
                    JsonObject header = new JsonObject();
                    JsonObject bodyBody = new JsonObject();
                    JsonObject request_info = new JsonObject();
                    header.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());
                    request_info.addProperty("PHONE_NO", oprNumb);
                    request_info.addProperty("RES_STA", "1");
                    bodyBody.add("REQUEST_INFO", request_info);
                    body.add("HEADER", header);
                    body.add("BODY", bodyBody);
                    return RpcProvider.getRpcRestService().sQrySimByBindNo(RestConstant.parseJson(body.toString()));
                }
                String checkMessage = InputHelper.isEmpty(response.message()) ? "提交预约失败！" : response.message();
                return Observable.error(new Throwable(checkMessage));
            } else {
                return Observable.error(new Throwable(response.error()));
            }
        });
    }

    //处理SIM回调
    private void sim7Response(String phone, RpcResponse<JsonObject> t) {
        // Reads SIM_NO from OUT_DATA.OUT_DATA_LIST.OUT_DATA and keeps its last seven characters;
        // for example, a 20-character number gives substring(13, 20). Only this branch sets
        // mRegPhone, tying the shown tail to that phone. Both failure branches clear mRegPhone and
        // the field when the alert's action runs.
        if (t.body.successfully()) {
            String simNo = t.body.OUT_DATA().get("OUT_DATA_LIST").getAsJsonObject().get("OUT_DATA").getAsJsonObject().get("SIM_NO").getAsString();
            int simNoLength = simNo.length();
            if (!InputHelper.isEmpty(simNo) && simNoLength >= 7) {
                String subNumber = simNo.substring((simNoLength - 7), simNoLength);
                mRegPhone = phone;
                mBinding.end7View.setTextTxt(subNumber);
            } else {
                showAlertDialog("该号码无对应的SIM卡号", () -> {
                    mRegPhone = "";
                    mBinding.end7View.setTextTxt(null);
                    mBinding.end7View.getInputView().requestFocus();
                });
            }
        } else {
            showAlertDialog("查询对应的SIM卡号失败！ [ " + t.body.MESSAGE() + " ]", () -> {
                mRegPhone = "";
                mBinding.end7View.setTextTxt(null);
                mBinding.end7View.getInputView().requestFocus();
            });
        }
    }

    //开始验证证件
    private void goVerified() {
        // In a debuggable build the SIM-tail field gets a fixed value, and the mRegPhone match
        // below is skipped.
        if (AppHelper.isDebuggable()) {
            mBinding.end7View.setTextTxt("48613D8");
        }
        String phone = InputHelper.toString(mBinding.inputPhone);
        String end7 = InputHelper.toString(mBinding.end7View);
        String contactPhone = InputHelper.toString(mBinding.inputContactNumber);
        String name = InputHelper.toString(mBinding.inputName);
        String idNumber = InputHelper.toString(mBinding.inputIdnumber);
        String address = InputHelper.toString(mBinding.inputAddress);
        // Fields are checked in display order, and the first failure shows its toast and stops.
        // The address needs at least five characters.
        if (!InputHelper.isPhoneNumber(phone)) {
            toast("请输入有效的办理号码！");
            return;
        }
        if (!InputHelper.isSimNoEnd7(end7)) {
            toast("请查询SIM卡号后7位！");
            return;
        }
        if (!InputHelper.isPhoneNumber(contactPhone)) {
            toast("请输入有效的联系人号码！");
            return;
        }
        if (InputHelper.isEmpty(name)) {
            toast("请输入有效的学生姓名！");
            return;
        }
        if (!InputHelper.isIdentificationNumber(idNumber)) {
            toast("请输入有效的学生身份证号！");
            return;
        }
        if (InputHelper.isEmpty(address) || address.length() < 5) {
            toast("请输入有效的学生证件地址！");
            return;
        }
        // Without the cached parameters in UserCache, the method returns without any message.
        if (UserCache.get().getCmccParam() == null) {
            return;
        }
        // The phone field must still equal the number whose SIM lookup succeeded. Editing it after
        // the lookup requires a new lookup.
        if (!AppHelper.isDebuggable() && !InputHelper.equals(phone, mRegPhone)) {
            toast("请查询SIM卡号后7位！");
            return;
        }
        mRegPhone = phone;
        showWaitDialog("校验中...");
        JsonObject body = new JsonObject();
        body.addProperty("ID_NAME", name);
        body.addProperty("ID_ADDRESS", address);
        body.addProperty("ID_CODE", idNumber);
        // Name, address and ID number go to the ID check as JSON passed through DESCrypt.encode
        // and upper-cased. On success the same values become the verification view's result,
        // together with a summary built from nameDesensitization, idNumberDesensitization and the
        // number. Verification then runs for mRegPhone, and its callback's alert leads to submit.
        DzgProvider.getDzgRestService()
                .sPubIDCheck(RestConstant.parseJson(DESCrypt.encode(body.toString()).toUpperCase()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse t) {
                        dismissWaitDialog();
                        if (t.successfully()) {
                            Realname realname = new Realname();
                            realname.setIdentification_number(idNumber);
                            realname.setAddress(address);
                            realname.setName(name);
                            mVerifiedView.setResult(realname);
                            mVerifiedView.setBusinessExtra("客户" + InputHelper.nameDesensitization(name) + "，使用证件号码" + InputHelper.idNumberDesensitization(idNumber) + "预约并领取号码" + mRegPhone);
                            mVerifiedView.run(mRegPhone, (resultCode, resultExtra) ->
                                    showAlertDialog("实名成功，请点击[确定]继续", () -> submit()));
                        } else {
                            showAlertDialog(t.error());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    /**
     * Reads the fields from the views again and repeats goVerified's checks on those current
     * values, but does not compare against mRegPhone. The booking goes out as HEADER and BODY
     * JSON, passed through DESCrypt.encodeP4801 under the single key data.
     */
    private void submit() {
        String phone = InputHelper.toString(mBinding.inputPhone);
        String end7 = InputHelper.toString(mBinding.end7View);
        String contactPhone = InputHelper.toString(mBinding.inputContactNumber);
        String name = InputHelper.toString(mBinding.inputName);
        String idNumber = InputHelper.toString(mBinding.inputIdnumber);
        String address = InputHelper.toString(mBinding.inputAddress);
        if (!InputHelper.isPhoneNumber(phone)) {
            toast("请输入有效的办理号码！");
            return;
        }
        if (!InputHelper.isSimNoEnd7(end7)) {
            toast("请查询SIM卡号后7位！");
            return;
        }
        if (!InputHelper.isPhoneNumber(contactPhone)) {
            toast("请输入有效的联系人号码！");
            return;
        }
        if (InputHelper.isEmpty(name)) {
            toast("请输入有效的学生姓名！");
            return;
        }
        if (!InputHelper.isIdentificationNumber(idNumber)) {
            toast("请输入有效的学生身份证号！");
            return;
        }
        if (InputHelper.isEmpty(address) || address.length() < 5) {
            toast("请输入有效的学生证件地址！");
            return;
        }
        showWaitDialog("预约中...");
        JsonObject body = new JsonObject();

        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());

        body.add("HEADER", header);

        JsonObject params = new JsonObject();

        params.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
        params.addProperty("OP_CODE", "1894");
        params.addProperty("PHONE_NO", phone);
        params.addProperty("SIM_NO", end7);//SIM卡号
        params.addProperty("CONTACT_PHONE", contactPhone);
        params.addProperty("ID_ADDRESS", address);
        params.addProperty("CUST_NAME", name);
        params.addProperty("ID_ICCID", idNumber);
        params.addProperty("ID_TYPE", "1");
        params.addProperty("OPR_WAY", UserCache.get().getUserEmpCode());
        //地市编码为11时上传HPH，否则上传96
        params.addProperty("CHN_TYPE",InputHelper.equals("11",UserCache.get().getCityCodeId()) ? "HPH" : "96");
        params.addProperty("FILE_NAME", "");
        params.addProperty("IS_CHG_FLAG", "N");
        params.addProperty("PREOPEN_FLAG", "Y");


        // WRITE_CARD_DEVICE is the only numeric parameter; every other value in BODY is a string.
        params.addProperty("WRITE_CARD_DEVICE", 1);
        params.addProperty("OP_NOTE", "工号" + UserCache.get().getUserEmpCode() + "为号码" + phone + "办理未成年人开户-预约");
        params.addProperty("fraud_flag", "");
        params.addProperty("type", "4");
        params.addProperty("DZG_FLAG", "Y");

        body.add("BODY", params);

        Map<String, Object> map = new ArrayMap<>();
        map.put("data", DESCrypt.encodeP4801(body.toString()));

        DzgProvider.getDzgRestService()
                .p4801Submit(map)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse t) {
                        dismissWaitDialog();
                        // On success, the alert's action opens the parents dialog for the booked
                        // phone number and clears all six input fields. On an error response, only
                        // the message is shown and the fields keep their values.
                        showAlertDialog(t.successfully() ? "预约成功，请继续后续步骤！" : t.error(), () -> {
                            if (t.successfully()) {
                                parentsDialog(phone);
                                mBinding.inputPhone.setTextTxt(null);
                                mBinding.end7View.setTextTxt(null);
                                mBinding.inputContactNumber.setTextTxt(null);
                                mBinding.inputName.setTextTxt(null);
                                mBinding.inputIdnumber.setTextTxt(null);
                                mBinding.inputAddress.setTextTxt(null);
                            }
                        });
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // In a debuggable build the parents dialog opens even when the submit call
                        // fails, before the failure message is shown.
                        if (AppHelper.isDebuggable()) {
                            parentsDialog(phone);
                        }
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view binding once the base class has finished its own destroy work.
        mBinding = null;
    }

    @Override
    public boolean handleBackPress() {
        // Returns true for every back press, whatever state the form is in.
        return true;
    }
}
