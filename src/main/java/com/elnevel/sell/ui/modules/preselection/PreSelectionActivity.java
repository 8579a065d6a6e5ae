/*
 * Takes an identification number from VerifiedView, asks the p1000Xsyy service which phone numbers
 * were pre-selected for it, and lets the user pick one and move on to ChoosePkgsActivity. onCreate
 * wires three click streams, each throttled to two seconds: the score view, the card reader that
 * feeds p1000Xsyy, and the submit button that calls transferPhone once mRegPhone is set. p1000Xsyy
 * hands its reply to setSelectionUi, which sets mVerIdentificationNumber and mRegPhone.
 * transferPhone calls sQryNoDetInfo, fills the good-number fields, chains supdnoByApp and packs
 * everything into a TariffExtra. Every subscription is disposed by AutoDispose at ON_DESTROY.
 */
package com.elnevel.sell.ui.modules.preselection;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityPreSelectionBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.elnevel.sell.ui.modules.simcard.ChoosePkgsActivity;
import com.obmemex.enums.TariffMode;
import com.obmemex.model.TariffExtra;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The fields with no access modifier are read and written directly by
 * PreSelectionActivity$$StateSaver in the same package, so making them private would break that
 * class.
 */
public class PreSelectionActivity extends BaseFrame2Activity {
    private ActivityPreSelectionBinding mBinding;
    //证件号码
    String mVerIdentificationNumber;
    //预选手机号
    String mRegPhone;
    //是否是靓卡
    boolean preSelectionGoodCard;
    private VerifiedView mVerifiedView;
    /**
     * These three good-number terms start empty and are reset to empty whenever sQryNoDetInfo
     * reports a plain number or a good number without RESPONSE_INFO.
     */
    String agreementPeriod = "";
    String lowConsumptionAmount = "";
    String depositAmount = "";
    /**
     * Set only on the good-number path, from PAY_MONTH. It is not reset on the plain path, but it
     * is copied into the TariffExtra only when preSelectionGoodCard is true.
     */
    int mTransferMothCount;
    String mModuleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module name is used for the title bar and is passed on unchanged to
        // ChoosePkgsActivity.
        mModuleName = getIntent().getStringExtra("module_name");
        mBinding = ActivityPreSelectionBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.topbar.setTitle(mModuleName, v -> supportFinishAfterTransition());
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XSYX);
        mVerifiedView = new VerifiedView(this).addLifecycle(this);
        String moduleId = getIntent().getStringExtra("module_id");
        // The visibility of the score view depends on the timestamp stored under "score_" plus the
        // module id; module id "7" reads key "score_7", and a key that was never stored yields 0L.
        boolean visible = DateHelper.intervalOnyDay(MMKV.getLong("score_" + moduleId, 0L));
        mBinding.goScore.setVisibility(visible ? View.VISIBLE : View.GONE);
        // throttleFirst passes only the first click in each two-second window, so quick repeated
        // taps open the score prompt just once.
        RxView.clicks(mBinding.goScore).throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((onNext) -> showScore(mBinding.goScore, mModuleName, moduleId));

        RxView.clicks(mBinding.readIdcard).throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((onNext) -> mVerifiedView.only(false, (flag, extra) -> {
                    p1000Xsyy(extra.getIdentificationNumber());
                }));

        RxView.clicks(mBinding.submitBtn).throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe((onNext) -> {
            // mRegPhone is empty before any lookup, after a lookup that found no number, and after
            // any failed lookup or transfer, so this check blocks submitting in all of those
            // cases.
            if (InputHelper.isEmpty(mRegPhone)) {
                showAlertDialog("无符合要求的办理号码");
                return;
            }
            transferPhone();
        });
    }

    /**
     * Shows a wait dialog and dismisses it on both outcomes. A successful reply always ends in
     * setSelectionUi, with size 0, 1 or 2.
     */
    private void p1000Xsyy(String identificationNumber) {
        showWaitDialog("查询中...");
        DzgProvider.getDzgRestService().p1000Xsyy(identificationNumber, UserCache.get().getUserEmpCode(),
                UserCache.get().getCityCodeId())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> jsonArrayDzgResponse) {
                        dismissWaitDialog();
                        if (jsonArrayDzgResponse.successfully()) {
                            JsonObject body = jsonArrayDzgResponse.body();
                            JsonElement phoneList = body.get("PHONE_LIST");
                            // A PHONE_LIST that is missing, is not an array or is an empty array
                            // is treated the same as no pre-selection.
                            if (JsonHelper.isJsonArray(phoneList) && phoneList.getAsJsonArray().size() > 0) {
                                JsonArray jsonArray = phoneList.getAsJsonArray();
                                if (jsonArray.size() == 1) {
                                    String phone1 = JsonHelper.getString(jsonArray.get(0).getAsJsonObject(),
                                            "PHONE_NO");
                                    setSelectionUi(identificationNumber, 1, phone1, "");//只有一个预选
                                } else if (jsonArray.size() >= 2) {
                                    String phone1 = JsonHelper.getString(jsonArray.get(0).getAsJsonObject(),
                                            "PHONE_NO");
                                    String phone2 = JsonHelper.getString(jsonArray.get(1).getAsJsonObject(),
                                            "PHONE_NO");
                                    setSelectionUi(identificationNumber, 2, phone1, phone2);//返回多个
                                }
                            } else {
                                // An empty identification number is stored on this path, so no
                                // stale number from an earlier card reaches a later TariffExtra.
                                setSelectionUi("", 0, "", "");//未预选
                            }
                        } else {
                            setSelectionUi("", 0, "", "");//未预选
                            // The selection UI is cleared before the error dialog appears, so the
                            // user never sees numbers from a previous card next to the error.
                            showAlertDialog(jsonArrayDzgResponse.error());
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // Clearing mRegPhone and hiding the submit button means a transfer cannot
                        // start from a failed lookup. The retry dialog repeats the query with the
                        // same identification number.
                        mRegPhone = "";
                        dismissWaitDialog();
                        mBinding.submitBtn.setVisibility(View.GONE);
                        mBinding.selectionGroup.setVisibility(View.GONE);
                        showAlertDialog(throwable.getMessage() + "【是否重试？】",
                                () -> p1000Xsyy(identificationNumber));
                    }
                });
    }

    /**
     * size selects the layout: 0 hides the radio group, 1 shows one number, 2 shows two numbers
     * with a listener. The submit button shows only when phone1 is not empty, so a single entry
     * without PHONE_NO still hides it.
     */
    private void setSelectionUi(String identificationNumber, int size, String phone1, String phone2) {
        mVerIdentificationNumber = identificationNumber;
        mBinding.submitBtn.setVisibility(InputHelper.isEmpty(phone1) ? View.GONE : View.VISIBLE);
        mBinding.selectionGroup.setVisibility(View.VISIBLE);
        mBinding.selection.setVisibility(View.VISIBLE);
        mBinding.preSelectionTips2.setVisibility(View.VISIBLE);
        // size greater than 0 switches the tip text, its color and its start icon together between
        // the pre-selected state and the not-pre-selected state.
        mBinding.preSelectionTips.setText(size > 0 ? "该证件已经预选了号卡" : "该证件未提交预选号码，请确认证件号码是否正确。");
        mBinding.preSelectionTips.setTextColor(Color.parseColor(size > 0 ? "#3D8CF7" : "#FF7D44"));
        ViewHelper.setDrawableStartCompat(mBinding.preSelectionTips, ViewHelper.getDrawable(this, size > 0 ?
                R.drawable.ic_pre_selection_yes :
                R.drawable.ic_pre_selection_no
        ));

        if (size == 1) {
            mRegPhone = phone1;
            mBinding.radioSelection1.setText(phone1);
            // INVISIBLE rather than GONE keeps the second radio button's space, so the first
            // button stays in the same place.
            mBinding.radioSelection2.setVisibility(View.INVISIBLE);
            // Removing the listener that a two-number result may have set stops a later check
            // change from overwriting mRegPhone with an old phone2.
            mBinding.selection.setOnCheckedChangeListener(null);
        } else if (size == 2) {
            mRegPhone = phone1;
            mBinding.radioSelection1.setText(phone1);
            mBinding.radioSelection2.setText(phone2);
            mBinding.radioSelection2.setVisibility(View.VISIBLE);
            // The listener is attached before check, so it runs for the first button and keeps
            // mRegPhone in line with whichever radio button the user picks.
            mBinding.selection.setOnCheckedChangeListener((radio, selectId) ->
                    mRegPhone = selectId == R.id.radio_selection_1 ? phone1 : phone2);
            mBinding.selection.check(R.id.radio_selection_1);
        } else {
            mRegPhone = "";
            mBinding.selection.setVisibility(View.GONE);
            mBinding.radioSelection2.setVisibility(View.GONE);
            mBinding.preSelectionTips2.setVisibility(View.GONE);
            mBinding.selection.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Sends the current mRegPhone to sQryNoDetInfo; flatMap then either chains supdnoByApp or
     * turns the reply into an error, so failed() handles every rejection.
     */
    private void transferPhone() {
        showWaitDialog("号码调拨中...");
        Map<String, Object> map = new ArrayMap<>();
        map.put("phoneNumber", mRegPhone);
        map.put("empCode", UserCache.get().getUserEmpCode());
        map.put("groupId", UserCache.get().getChannelId());
        map.put("cityCode", UserCache.get().getCityCodeId());
        DzgProvider.getDzgRestService().sQryNoDetInfo(map)
                .flatMap(dzgResponse -> {
                    if (dzgResponse.successfully()) {
                        JsonObject object = dzgResponse.body();
                        // IS_GOODNO is compared with "Y" ignoring case, so "y" also marks a good
                        // number; any other value or a missing value means a plain number.
                        preSelectionGoodCard = InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(object, "IS_GOODNO"));
                        if (!preSelectionGoodCard) {//不是靓号
                            lowConsumptionAmount = "";//最低消费金额
                            agreementPeriod = "";//协议期
                            depositAmount = "";//押金
                            return supdnoByApp();
                        } else {//有靓号
                            JsonObject outData = JsonHelper.getJsonObject(object, "OUT_DATA");
                            JsonObject numNeedList = outData.get("NUM_NEED_LIST").getAsJsonObject();
                            JsonObject numNeedAttr = numNeedList.get("NUM_NEED_ATTR").getAsJsonObject();
                            // PAY_MONTH is read from OUT_DATA, then NUM_NEED_LIST, then
                            // NUM_NEED_ATTR.
                            mTransferMothCount = JsonHelper.getInt(numNeedAttr, "PAY_MONTH");
                            //是靓号，需要校验，如果通过则可以办理
                            if (JsonHelper.has(object, "RESPONSE_INFO")) {
                                JsonObject rsJson = object.get("RESPONSE_INFO").getAsJsonObject();
                                agreementPeriod = JsonHelper.getString(rsJson, "MIN_MONTHS");//协议期
                                lowConsumptionAmount = JsonHelper.getString(rsJson, "MIN_FEE");//最低消费金额
                                depositAmount = JsonHelper.getString(rsJson, "PRE_FEE");//押金
                                return supdnoByApp();
                            } else {
                                lowConsumptionAmount = "";//最低消费金额
                                agreementPeriod = "";//协议期
                                depositAmount = "";//押金
                                // Resetting the flag to false leaves no good-number state behind
                                // after the error reaches failed(), which also clears mRegPhone.
                                preSelectionGoodCard = false;
                                return Observable.error(new Throwable("号码校验异常！" + object));
                            }
                        }
                    } else {
                        // An unsuccessful sQryNoDetInfo reply becomes an error with its message,
                        // so supdnoByApp is never called for it.
                        return Observable.error(new Throwable(dzgResponse.error()));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse>(false) {
                    @Override
                    public void successfully(DzgResponse dzgResponse) {
                        dismissWaitDialog();
                        // This response comes from supdnoByApp, because both successful branches
                        // of flatMap return its observable.
                        if (dzgResponse.successfully()) {
                            // ChoosePkgsActivity reads a TariffExtra: a card to write for the pre-selected number
                            TariffExtra pkgsExtra = new TariffExtra(true,
                                    preSelectionGoodCard ? TariffMode.PRE_SELECTION_GOOD : TariffMode.PRE_SELECTION, "");
                            pkgsExtra.setRegPhone(mRegPhone);
                            pkgsExtra.setVerIdentityNumber(mVerIdentificationNumber);
                            if (preSelectionGoodCard) {
                                pkgsExtra.setLowConsumptionAmount(lowConsumptionAmount);
                                pkgsExtra.setAgreementPeriod(agreementPeriod);
                                pkgsExtra.setDepositAmount(depositAmount);
                                // The occupy time is the moment the next screen is opened, not the
                                // time of the supdnoByApp request.
                                pkgsExtra.setOccupyTime(DateHelper.getNow());
                                pkgsExtra.setTransferMothCount(mTransferMothCount);
                            }
                            ActivityHelper.go(PreSelectionActivity.this, ChoosePkgsActivity.class,
                                    Bundler.start()
                                            .put("pkgs_extra", pkgsExtra)
                                            .put("module_name", mModuleName)
                                            .end());
                        } else {
                            // Clearing mRegPhone forces a new card lookup before another submit
                            // can pass the guard in onCreate.
                            mRegPhone = "";
                            showAlertDialog(dzgResponse.error());
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        mRegPhone = "";
                        dismissWaitDialog();
                        showAlertDialog(throwable.getMessage());
                    }
                });
    }

    /**
     * Reads mRegPhone when it is called, so it must run after setSelectionUi has set the number.
     * Here it is built inside flatMap, only after sQryNoDetInfo succeeds. occTime is always sent
     * as an empty string.
     */
    private Observable<DzgResponse> supdnoByApp() {
        Map<String, Object> occupyParams = new ArrayMap<>();
        occupyParams.put("phone_no", mRegPhone);
        occupyParams.put("empCode", UserCache.get().getUserEmpCode());
        occupyParams.put("occTime", "");
        occupyParams.put("groupId", UserCache.get().getChannelId());
        occupyParams.put("regionId", UserCache.get().getCityCodeId());
        return DzgProvider.getDzgRestService().supdnobyapp(occupyParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding is released here. Every subscription in this class is scoped to ON_DESTROY
        // through AutoDispose.
        mBinding = null;
    }
}
