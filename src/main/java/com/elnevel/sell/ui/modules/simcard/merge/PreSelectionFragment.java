/*
 * Lets a user read an ID card, look up phone numbers pre-selected for that ID, pick one and
 * allocate it before moving on to package choice. A card read clears the old result, and the
 * verified ID number drives queryPreSelectPhone. updateSelectionView then builds up to two radio
 * buttons, and picking one sets mRegPhone. Submit runs transferPhone, which asks whether the
 * number is a good number with fee terms, then calls the verify endpoint, and on success opens
 * ChoosePkgsActivity with a TariffExtra. The fields shared by these steps are kept across
 * recreation by the state saver.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import static autodispose2.AutoDispose.autoDisposable;
import static autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentPreSelectionBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.simcard.ChoosePkgsActivity;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.enums.TariffMode;
import com.obmemex.model.PreSelectionItem;
import com.obmemex.model.TariffExtra;
import com.obmemex.shared.helper.DateHelper;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class PreSelectionFragment extends Base2Fragment {

    /**
     * Read from the arguments in onCreate and passed on unchanged to ChoosePkgsActivity.
     */
    String mModuleName;
    /**
     * Set by transferPhone from IS_GOODNO; it picks the TariffMode and decides whether fee terms
     * go into the extra.
     */
    boolean preSelectionGoodCard;
    /**
     * Number picked in the radio group. It is reset to "" on each new result or failed query, so
     * submit only proceeds after a fresh pick.
     */
    String mRegPhone;
    String mVerIdentificationNumber;
    /**
     * Taken from PAY_MONTH2 and only used when preSelectionGoodCard is true.
     */
    int mTransferMothCount;
    /**
     * These three fee terms are cleared to "" whenever the number is not a good number, so terms
     * from an earlier number cannot carry over.
     */
    String agreementPeriod = "";
    String lowConsumptionAmount = "";
    String depositAmount = "";
    /**
     * Non-null only between onCreateView and onDestroyView; async callbacks check it before
     * touching views.
     */
    private FragmentPreSelectionBinding mBinding;

    /**
     * Stores the module name under "module_name", the key onCreate reads back.
     */
    public static PreSelectionFragment newInstance(String moduleName) {
        PreSelectionFragment fragment = new PreSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module_name", moduleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, mModuleName stays null rather than "".
        if (arguments == null) return;
        mModuleName = arguments.getString("module_name", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentPreSelectionBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One verifier per view creation, reused by every tap on readIdcard.
        VerifiedView verifiedView = new VerifiedView(mContext);
        // throttleFirst drops further taps for two seconds after the first one, and the
        // subscription ends at ON_DESTROY.
        RxView.clicks(mBinding.readIdcard)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // Hides the previous result before the new card is read, so an old number
                    // cannot be submitted against a new ID.
                    ViewHelper.setViewGone(mBinding.lineView);
                    ViewHelper.setViewGone(mBinding.preSelectionResult);
                    ViewHelper.setViewGone(mBinding.phoneGroup);
                    ViewHelper.setViewGone(mBinding.preSelectionTips);
                    ViewHelper.setViewGone(mBinding.submitBtn);

                    verifiedView.emitOnly(this, verifiedExtra -> {
                        queryPreSelectPhone(verifiedExtra.getIdentityNumber());
                        return Unit.INSTANCE;
                    });
                });

        RxView.clicks(mBinding.submitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> {
                    // mRegPhone is empty when nothing was picked or the last query failed; either
                    // case shows the no-eligible-number alert.
                    if (InputHelper.isEmpty(mRegPhone))
                        showAlertDialog("无符合要求的办理号码");
                    else transferPhone();
                });
    }

    /**
     * Sets the global tariff code to the XSYX business code, then passes !hide as the root view's
     * visibility flag after a 50 ms delay on uiHandler.
     */
    public void selected(boolean hide) {
        DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XSYX);
        uiHandler.postDelayed(() -> ViewHelper.setViewVisible(mBinding.rootView,!hide), 50);
    }

    private void queryPreSelectPhone(String verifiedNumber) {
        showWaitDialog("查询中...");
        // Sends the verified ID number, the employee code and the city code.
        RestProvider.getNormalApiService()
                .getPreSelectPhone(verifiedNumber, UserPrefs.getEmpCode(), UserPrefs.cityCodeId())
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();

                        JsonArray jsonArray = JsonHelper.getJsonArray(response.getBody(), "PHONE_LIST");
                        List<PreSelectionItem> list = JsonHelper.fromJsonClass(jsonArray, PreSelectionItem.class);
                        // Logs analytics step 20 only when at least one number came back.
                        if (!InputHelper.isEmpty(list))
                            Analytics.with(mContext).process(new ProcessProps(20, "查询预约号码"));
                        // The view may already be destroyed when the response arrives.
                        if (mBinding != null) updateSelectionView(verifiedNumber, list);
                    }

                    @Override
                    public void failed(Throwable e) {
                        // Clears the pick so submit cannot use a number from an earlier query.
                        mRegPhone = "";
                        dismissWaitDialog();
                        if (mBinding == null) return;
                        // Shows the not-pre-selected state with an empty ID; the retry dialog
                        // reruns the query with the same ID number.
                        updateSelectionView("", Collections.emptyList());
                        showAlertDialog(e.getMessage() + "【是否重试？】", () -> queryPreSelectPhone(verifiedNumber));
                    }
                });
    }

    /**
     * Resets the pick and records the ID number for the later TariffExtra. The text, colour and
     * icon are chosen by whether the list is empty.
     */
    private void updateSelectionView(String verifiedNumber, List<PreSelectionItem> list) {
        mRegPhone = "";
        mVerIdentificationNumber = verifiedNumber;

        ViewHelper.setViewVisible(mBinding.lineView);
        ViewHelper.setViewVisible(mBinding.preSelectionResult);
        mBinding.preSelectionResult.setText(!list.isEmpty() ? "该证件已经预选了号卡" : "该证件未提交预选号码，请确认证件号码是否正确。");
        mBinding.preSelectionResult.setTextColor(Color.parseColor(!list.isEmpty() ? "#0089C8" : "#FF7D44"));
        ViewHelper.setDrawableStartCompat(mBinding.preSelectionResult, ViewHelper.getDrawable(mContext, !list.isEmpty() ? R.drawable.ic_pre_selection_yes : R.drawable.ic_pre_selection_no));
        ViewHelper.setViewVisible(mBinding.phoneGroup, list.isEmpty());
        ViewHelper.setViewVisible(mBinding.preSelectionTips, list.isEmpty());
        ViewHelper.setViewVisible(mBinding.submitBtn, list.isEmpty());

        // at most two pre-selected numbers are offered
        mBinding.phoneGroup.removeAllViews();
        // For example, 3 items give min(3, 2) = 2 buttons, and 0 items give none.
        for (int i = 0; i < Math.min(list.size(), 2); i++)
            createPhoneView(list.get(i));
    }


    /**
     * Builds one styled radio button per number. With a null button drawable, only the background
     * shows the checked state.
     */
    private void createPhoneView(PreSelectionItem item) {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = ViewHelper.dip2px(mContext, 16);

        RadioButton radioButton = new RadioButton(mContext);
        radioButton.setPadding(
                ViewHelper.dip2px(mContext, 20),
                ViewHelper.dip2px(mContext, 10),
                ViewHelper.dip2px(mContext, 20),
                ViewHelper.dip2px(mContext, 10)
        );
        radioButton.setBackgroundResource(R.drawable.pre_selection_group);
        radioButton.setLayoutParams(params);
        // The tag is what the checked-change listener reads back as the number.
        radioButton.setTag(item.getPhone());
        radioButton.setText(item.getPhone());
        radioButton.setTextSize(14);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setButtonDrawable(null);

        mBinding.phoneGroup.addView(radioButton);
        // Reassigned on each added button; every assignment installs the same lambda, which
        // replaces the previous one.
        mBinding.phoneGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mRegPhone = (String) group.findViewById(checkedId).getTag();
        });
    }

    private void transferPhone() {
        showWaitDialog("号码调拨中...");
        Map<String, Object> map = new ArrayMap<>();
        map.put("phoneNumber", mRegPhone);
        map.put("empCode", UserPrefs.getEmpCode());
        map.put("groupId", UserPrefs.channelId());
        map.put("cityCode", UserPrefs.cityCodeId());
        RestProvider.getNormalApiService()
                .queryGoodNoDetInfo(map)
                .flatMap(response -> {
                    JsonObject body = response.getBody();
                    // Any case of "Y" counts as a good number.
                    preSelectionGoodCard = InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(body, "IS_GOODNO"));
                    if (preSelectionGoodCard) {
                        JsonObject jsonObject = JsonHelper.getJsonObject(body, "OUT_DATA");
                        // Walks OUT_DATA, then NUM_NEED_LIST, then NUM_NEED_ATTR. A missing level
                        // throws inside flatMap, which RxJava turns into an error that reaches
                        // failed.
                        jsonObject = jsonObject.get("NUM_NEED_LIST").getAsJsonObject();
                        jsonObject = jsonObject.get("NUM_NEED_ATTR").getAsJsonObject();
                        int month = JsonHelper.getInt(jsonObject, "PAY_MONTH2");
                        mTransferMothCount = month;

                        // A good number without RESPONSE_INFO clears its terms, drops the flag and
                        // ends the chain with an error carrying the body.
                        if (JsonHelper.has(body, "RESPONSE_INFO")) {
                            jsonObject = JsonHelper.getJsonObject(body, "RESPONSE_INFO");
                            agreementPeriod = JsonHelper.getString(jsonObject, "MIN_MONTHS");
                            lowConsumptionAmount = JsonHelper.getString(jsonObject, "MIN_FEE");
                            depositAmount = JsonHelper.getString(jsonObject, "PRE_FEE");
                            return verifyPreSelectPhone();
                        } else {
                            agreementPeriod = lowConsumptionAmount = depositAmount = "";
                            preSelectionGoodCard = false;
                            return Observable.error(new Throwable("号码校验异常！" + body));
                        }
                    } else {
                        // An ordinary number has no fee terms and goes straight to verification.
                        agreementPeriod = lowConsumptionAmount = depositAmount = "";
                        return verifyPreSelectPhone();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse apiResponse) {
                        dismissWaitDialog();
                        Analytics.with(mContext).process(new ProcessProps(30));

                        final TariffExtra extra = new TariffExtra();
                        extra.setRegPhone(mRegPhone);
                        // The mode is chosen by the flag set inside flatMap.
                        extra.setMode(preSelectionGoodCard ? TariffMode.PRE_SELECTION_GOOD : TariffMode.PRE_SELECTION);
                        extra.setVerIdentityNumber(mVerIdentificationNumber);

                        // Fee terms, transfer months and an occupy time taken at the moment of
                        // success are added only for good numbers.
                        if (preSelectionGoodCard) {
                            extra.setLowConsumptionAmount(lowConsumptionAmount);
                            extra.setAgreementPeriod(agreementPeriod);
                            extra.setDepositAmount(depositAmount);
                            extra.setOccupyTime(DateHelper.getNow());
                            extra.setTransferMothCount(mTransferMothCount);
                        }
                        // Passes the extra and module name under the keys the next screen
                        // receives.
                        ActivityHelper.go(mActivity, ChoosePkgsActivity.class,
                                Bundler.start()
                                        .put("pkgs_extra", extra)
                                        .put("module_name", mModuleName)
                                        .end());
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // Shows errors from either call, including the number-check error built in
                        // flatMap.
                        showAlertDialog(e.getMessage());
                    }
                });
    }

    /**
     * Sends the picked number with an empty occTime. toObservable lets the result be returned from
     * flatMap.
     */
    private Observable<ApiResponse> verifyPreSelectPhone() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("phone_no", mRegPhone);
        map.put("empCode", UserPrefs.getEmpCode());
        map.put("occTime", "");
        map.put("groupId", UserPrefs.channelId());
        map.put("regionId", UserPrefs.cityCodeId());
        return RestProvider.getNormalApiService().verifyPreSelectPhone(map).toObservable();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes the async handlers skip UI updates after the view is gone.
        mBinding = null;
    }
}
