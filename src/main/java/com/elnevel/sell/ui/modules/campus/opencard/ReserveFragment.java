/*
 * Screen for reserving an account opening for a minor: the operator enters a phone number, queries
 * it, fills in the student's identity by reading an ID card or by typing, and submits. findPhone
 * asks the server for the number's reservation status and, when it may proceed, chains into a
 * check and a SIM lookup that fills the last seven SIM digits. The alreadyBooked flag is saved
 * across recreation and shared by the query, delete and submit paths; it decides whether the
 * submit button submits or deletes. mRegNumber records which phone the SIM lookup succeeded for,
 * and submit requires the entered phone to match it. Every request is an RxJava chain disposed at
 * ON_DESTROY, and mBinding is nulled when the view is destroyed.
 */
package com.elnevel.sell.ui.modules.campus.opencard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.FragmentCampusCardReserveBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.data.dao.responses.RpcResponse;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.UserHelper;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.provider.rest.DzgProvider;
import com.lorritia.core.provider.rest.RpcProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ReserveFragment extends Base2Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so async callbacks that touch views
     * afterwards must check it for null, as findPhone's callbacks do.
     */
    private FragmentCampusCardReserveBinding mBinding;
    /**
     * Created in onViewCreated and tied to this fragment's lifecycle; used only by the name
     * field's action to read an ID card.
     */
    private VerifiedView mVerifiedView;
    /**
     * Full name from the last card read; the name field shows a masked form, and submit swaps this
     * value back in while the field still equals that masked form.
     */
    private String mReadName;
    /**
     * Phone for which the last SIM lookup returned a response; submit rejects any other phone
     * unless the build is debuggable.
     */
    private String mRegNumber;

    /**
     * When true, the submit button asks to delete the existing reservation instead of submitting a
     * new one.
     */
    @State
    boolean alreadyBooked = false;

    static ReserveFragment newInstance() {
        ReserveFragment fragment = new ReserveFragment();
        // An empty arguments bundle means getArguments() returns a non-null Bundle.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentCampusCardReserveBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVerifiedView = new VerifiedView(mContext).addLifecycle(this);

        // The SIM last-7 field starts disabled and is filled by sim7Response; nothing in this
        // class enables it.
        mBinding.end7View.setEnabled(false);

        mBinding.inputPhone.setOnActionClickListener((v, text) -> {
            String phone = InputHelper.toString(mBinding.inputPhone.getInputView());

            // A one-character number resets delete mode, the error text and the button label
            // before validation; for example, entering "1" and tapping the action clears a
            // previous delete mode, then shows the invalid-phone toast.
            if (phone.length() == 1) {
                alreadyBooked = false;
                mBinding.errorTxt.setText(null);
                mBinding.submitBtn.setText("提交预约");
            }

            if (InputHelper.isPhoneNumber(phone)) {
                findPhone(phone);
            } else {
                toast("请输入有效手机号！");
            }
        });

        // Any delete key press also leaves delete mode, so an edited number is treated as not yet
        // booked; returning false lets the key still remove the character.
        mBinding.inputPhone.getInputView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                alreadyBooked = false;
                mBinding.errorTxt.setText(null);
                mBinding.submitBtn.setText("提交预约");
            }
            return false;
        });


        // Switching between card reading and manual entry only toggles the name field's read
        // action and the hint texts; entered values are kept.
        mBinding.typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.idcard_radio) {

                mBinding.inputName.setActionEnabled(true);
                mBinding.inputName.setActionTxt("读证获取");

                mBinding.inputName.setHintTxt("读取或输入学生姓名");
                mBinding.inputIdnumber.setHintTxt("读取或输入学生身份证号");
                mBinding.inputAddress.setHintTxt("读取或输入学生证件地址");

            } else if (checkedId == R.id.accbook_radio) {

                mBinding.inputName.setActionEnabled(false);
                mBinding.inputName.setActionTxt(null);

                mBinding.inputName.setHintTxt("请输入学生姓名");
                mBinding.inputIdnumber.setHintTxt("请输入学生身份证号");
                mBinding.inputAddress.setHintTxt("请输入学生证件地址");
            }
        });

        // Reads an ID card and fills name (masked for display), ID number and address; the
        // unmasked name goes to mReadName for submit.
        mBinding.inputName.setOnActionClickListener((v, text) -> mVerifiedView.only(false, (code, extra) -> {
            Realname result = extra.getResult();
            mReadName = result.getName();
            mBinding.inputName.setTextTxt(InputHelper.nameDesensitization(result.getName()));
            mBinding.inputIdnumber.setTextTxt(result.getIdentification_number());
            mBinding.inputAddress.setTextTxt(result.getAddress());
        }));

        // The age check runs only once the ID number has exactly 18 characters; empty or partial
        // input is ignored.
        mBinding.inputIdnumber.addOnTextChangedListener(new TextChanged(true) {
            @Override
            public void changed(CharSequence s) {
                String idNo = String.valueOf(s);
                if (InputHelper.isEmpty(idNo)) return;
                if (idNo.length() != 18) return;
                // At 16 or older, closing the dialog clears the ID number and refocuses it; in
                // card-read mode name and address are cleared too, since they came from the same
                // card.
                if (InputHelper.getAgeByIdNo(idNo) >= 16) {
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
        });

        // throttleFirst keeps only the first tap in each 2-second window, so a quick double tap
        // sends one request.
        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    // In delete mode the operator must confirm first, and the phone is read from
                    // the field at confirmation time.
                    if (alreadyBooked) {
                        showAlertDialog("是否删除预约信息？",()->{
                            String phone = InputHelper.toString(mBinding.inputPhone.getInputView());
                            delete(phone);
                        },null);
                    } else {
                        submit();
                    }
                });
    }

    /**
     * alreadyBooked is set inside flatMap before any error is emitted, so failed() can tell an
     * existing reservation from other errors; on success mRegNumber becomes this phone and the SIM
     * digits are filled.
     */
    private void findPhone(String phone) {
        showWaitDialog("查询中...");
        DzgProvider.getDzgRestService()
                .queryRegister(phone, UserCache.get().getUserEmpCode(), "")
                .flatMap(dzgResponse -> {
                    if (2024 == dzgResponse.code()) {
                        // 可以办理
                        alreadyBooked = false;
                        return sQrySimByBindNo(phone);
                    } else if (1000 == dzgResponse.code()) {
                        // 已经预约
                        alreadyBooked = true;
                        return Observable.error(new Throwable(dzgResponse.message()));
                    } else {
                        alreadyBooked = false;
                        return Observable.error(new Throwable(dzgResponse.error()));
                    }
                })
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<RpcResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(RpcResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // The response can arrive after onDestroyView nulled the binding; the wait
                        // dialog is dismissed before this check so it still closes.
                        if (mBinding == null) return;
                        mRegNumber = phone;
                        sim7Response(response);
                    }

                    @Override
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        if (mBinding == null) return;
                        // An existing reservation is shown inline and turns the button into
                        // delete; any other failure restores submit mode and shows the message in
                        // a dialog.
                        if (alreadyBooked) {
                            mBinding.errorTxt.setText("该号码已经提交过预约，如果需要修改信息，请删除后重新提交。");
                            mBinding.submitBtn.setText("删除");
                        } else {
                            mBinding.errorTxt.setText(null);
                            mBinding.submitBtn.setText("提交预约");
                            showAlertDialog(t.getMessage());
                        }
                    }
                });
    }

    /**
     * Only a successful response clears alreadyBooked; the error text and label are reset after
     * the operator closes the success dialog.
     */
    private void delete(String phone) {
        // An empty phone is rejected locally and no request is sent.
        if (InputHelper.isEmpty(phone)) {
            toast("请输入有效手机号！");
            return;
        }

        DzgProvider.getDzgRestService().delRegisterInfo(phone, UserCache.get().getUserEmpCode(), "")
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        if (response.successfully()){
                            alreadyBooked = false;
                            showAlertDialog("记录删除成功！",()->{
                                mBinding.errorTxt.setText(null);
                                mBinding.submitBtn.setText("提交预约");
                            });
                        }else{
                            showAlertDialog(response.error());
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        showAlertDialog(t.getMessage());
                    }
                });
    }

    /**
     * Runs p4801Check for the phone and, when the body's CHK_FLAG equals "Y" ignoring case, issues
     * the SIM-by-bound-number RPC; every other outcome becomes an error Observable that reaches
     * findPhone's failed().
     */
    private Observable<RpcResponse<JsonObject>> sQrySimByBindNo(String phone) {
        return DzgProvider.getDzgRestService()
                .p4801Check(phone, UserCache.get().getUserEmpCode())
                .flatMap(t004BResponse -> {
                    if (t004BResponse.successfully()) {
                        String chkFlag = JsonHelper.getString(t004BResponse.body(), "CHK_FLAG");
                        if (InputHelper.equalsIgnoreCase("Y", chkFlag)) {
                            // 可以办理
                            JsonObject json = new JsonObject();
                            JsonObject header = new JsonObject();
                            JsonObject body = new JsonObject();
                            JsonObject requestInfo = new JsonObject();

                            header.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());

                            requestInfo.addProperty("PHONE_NO", phone);
                            requestInfo.addProperty("RES_STA", "1");

                            body.add("REQUEST_INFO", requestInfo);

                            json.add("HEADER", header);
                            json.add("BODY", body);
                            return RpcProvider.getRpcRestService().sQrySimByBindNo(RestConstant.parseJson(json.toString()));
                        } else {
                            // A refused check with an empty message falls back to a generic
                            // failure text so the dialog has something to show.
                            final String defaultError = "提交预约失败！";
                            String message = t004BResponse.message();
                            if (InputHelper.isEmpty(message)) {
                                message = defaultError;
                            }
                            return Observable.error(new Throwable(message));
                        }
                    } else {
                        // A failed check response reports its error text rather than its message.
                        return Observable.error(new Throwable(t004BResponse.error()));
                    }
                });
    }

    /**
     * Reads OUT_DATA_LIST.OUT_DATA.SIM_NO from the body's OUT_DATA and shows its last seven
     * characters; each level of that path must be present in a successful response.
     */
    private void sim7Response(RpcResponse<JsonObject> response) {
        if (response.body.successfully()) {
            final String KEY_OUT_DATA_LIST = "OUT_DATA_LIST";
            final String KEY_OUT_DATA = "OUT_DATA";
            JsonObject outDataList = response.body.OUT_DATA().get(KEY_OUT_DATA_LIST).getAsJsonObject();
            final JsonObject keyOutData = outDataList.get(KEY_OUT_DATA).getAsJsonObject();
            final String C_SIM_NO = "SIM_NO";
            String simNo = keyOutData.get(C_SIM_NO).getAsString();
            int simNoLength = simNo.length();

            // A SIM number shorter than 7 characters cannot supply the suffix, so the field is
            // cleared and focused after the dialog instead.
            if (InputHelper.isEmpty(simNo) || simNoLength < 7) {
                showAlertDialog("该号码无对应的SIM卡号", () -> {
                    mBinding.errorTxt.setText(null);
                    mBinding.end7View.setTextTxt(null);
                    mBinding.end7View.getInputView().requestFocus();
                });
                return;
            }

            // Takes the last seven characters: a 20-character SIM number yields the characters at
            // indexes 13 through 19.
            String sim7 = simNo.substring(simNoLength - 7, simNoLength);
            mBinding.end7View.setTextTxt(sim7);
            mBinding.errorTxt.setText(null);
            mBinding.submitBtn.setText("提交预约");
        } else {
            // A failed body shows its MESSAGE and clears the SIM field; by this point
            // successfully() has already set mRegNumber to the phone.
            showAlertDialog("查询对应的SIM卡号失败！ [ " + response.body.MESSAGE() + " ]", () -> {
                mBinding.errorTxt.setText(null);
                mBinding.end7View.setTextTxt(null);
                mBinding.end7View.getInputView().requestFocus();
            });
        }
    }

    /**
     * Validates the fields in order, stopping at the first failure with a toast, then builds the
     * reservation request and posts it encrypted.
     */
    private void submit() {

        String phone = InputHelper.toString(mBinding.inputPhone.getInputView());
        String sim = InputHelper.toString(mBinding.end7View.getInputView());
        String apply = InputHelper.toString(mBinding.inputContactNumber.getInputView());
        String name = InputHelper.toString(mBinding.inputName.getInputView());
        // If the name field still shows the masked form of the card-read name, the full name is
        // sent instead of the masked one.
        if (mReadName != null && InputHelper.equals(InputHelper.nameDesensitization(mReadName), name)) {
            name = mReadName;
        }
        String idNumber = InputHelper.toString(mBinding.inputIdnumber.getInputView());
        String address = InputHelper.toString(mBinding.inputAddress.getInputView());

        // Debuggable builds replace the SIM suffix with a fixed value and, below, skip the
        // phone-match check.
        if (AppHelper.isDebuggable()) {
            sim = "48613D8";
        }

        if (!InputHelper.isPhoneNumber(phone)) {
            toast("请输入有效的办理号码！");
            return;
        }

        if (!InputHelper.isSimNoEnd7(sim)) {
            toast("请查询SIM卡号后7位！");
            return;
        }

        // This ties the SIM suffix to the phone it was looked up for; changing the phone after a
        // lookup fails here with the same message as a missing suffix.
        if (!AppHelper.isDebuggable() && !InputHelper.equals(phone, mRegNumber)) {
            toast("请查询SIM卡号后7位！");
            return;
        }

        if (!InputHelper.isPhoneNumber(apply)) {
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

        // Addresses need at least 5 characters.
        if (InputHelper.isEmpty(address) || address.length() < 5) {
            toast("请输入有效的学生证件地址！");
            return;
        }

        showWaitDialog("预约中...");

        JsonObject json = new JsonObject();
        JsonObject header = new JsonObject();
        JsonObject body = new JsonObject();

        header.addProperty("ROUTE_PHONE_NO", UserHelper.getNikeName());

        json.add("HEADER", header);

        body.addProperty("LOGIN_NO", UserCache.get().getUserEmpCode());
        body.addProperty("OP_CODE", "1894");
        body.addProperty("PHONE_NO", phone);
        body.addProperty("SIM_NO", sim);
        body.addProperty("CONTACT_PHONE", apply);
        body.addProperty("ID_ADDRESS", address);
        body.addProperty("CUST_NAME", name);
        body.addProperty("ID_ICCID", idNumber);
        body.addProperty("ID_TYPE", "1");
        body.addProperty("OPR_WAY", UserCache.get().getUserEmpCode());
        // CHN_TYPE depends on the operator's city code: "11" gives "HPH", and any other value
        // gives "96".
        if (InputHelper.equals("11", UserCache.get().getCityCodeId())) {
            body.addProperty("CHN_TYPE", "HPH");
        } else {
            body.addProperty("CHN_TYPE", "96");
        }
        body.addProperty("FILE_NAME", "");
        body.addProperty("IS_CHG_FLAG", "N");
        body.addProperty("PREOPEN_FLAG", "Y");
        body.addProperty("WRITE_CARD_DEVICE", 1);
        // OP_NOTE embeds the employee code and the phone in a fixed sentence.
        StringBuilder opNote = new StringBuilder("工号");
        opNote.append(UserCache.get().getUserEmpCode());
        opNote.append("为号码");
        opNote.append(phone);
        opNote.append("办理未成年人开户-预约");
        body.addProperty("OP_NOTE", opNote.toString());
        body.addProperty("fraud_flag", "");
        body.addProperty("type", "4");
        body.addProperty("DZG_FLAG", "Y");

        json.add("BODY", body);

        Map<String, Object> params = new ArrayMap<>();
        // The whole HEADER/BODY JSON is encrypted with DESCrypt.encodeP4801 and sent as the single
        // "data" field.
        params.put("data", DESCrypt.encodeP4801(json.toString()));

        DzgProvider.getDzgRestService().p4801Submit(params)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse response) {
                        dismissWaitDialog();
                        // The dialog shows either the success text or the response error; fields
                        // are cleared only on success, after the dialog closes, and alreadyBooked
                        // and mRegNumber keep their values.
                        showAlertDialog(response.successfully() ? "预约成功，请继续后续步骤！" : response.error(), () -> {
                            if (response.successfully()) {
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
                    public void failed(Throwable t) {
                        dismissWaitDialog();
                        showAlertDialog(t.getMessage());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone but the fragment may live on; the callbacks that check mBinding for
        // null rely on this reset.
        mBinding = null;
    }
}
