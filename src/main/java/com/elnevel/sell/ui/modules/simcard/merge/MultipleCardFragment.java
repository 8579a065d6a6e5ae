/*
 * Takes an ID name and number, typed in or filled from a VerifiedView read, and queries how many
 * cards that ID already holds and how many more it may open. A successful query stores the allowed
 * count and the ID number and shows the result group. Any change to either input calls resetView,
 * which zeroes both values and hides the results. The open-card and SIM-card buttons pass the
 * stored values in a TariffExtra to MultipleRealnameCardActivity or MultipleSimPhonePoolActivity.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.databinding.FragmentMultipleCardBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.simcard.multiple.MultipleRealnameCardActivity;
import com.elnevel.sell.ui.modules.simcard.multiple.MultipleSimPhonePoolActivity;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.obmemex.model.TariffExtra;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@SuppressLint ("NonConstantResourceId")
public class MultipleCardFragment extends Base2Fragment {

    private FragmentMultipleCardBinding mBinding;

    // ID number of the last successful query; reset to empty on any input change.
    @State
    String mIdentificationNumber;
    @State
    String mModuleName;
    // canOpenCardNum from the last successful query; 0 after a reset.
    @State
    int mMultipleMaxCard;

    public static MultipleCardFragment newInstance(String mModuleName) {
        MultipleCardFragment fragment = new MultipleCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module_name", mModuleName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        mModuleName = bundle.getString("module_name", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentMultipleCardBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The read callback fills both inputs, and those text changes in turn trigger resetView.
        VerifiedView mVerified = new VerifiedView(mContext);

        mBinding.inputIdname.setOnActionClickListener((textView, s) -> mVerified.emitOnly(this, data -> {
            mBinding.inputIdnumber.setTextTxt(data.getIdentityNumber());
            mBinding.inputIdname.setTextTxt(data.getName());
            return Unit.INSTANCE;
        }));
        mBinding.inputIdname.getInputView().setListener(this::resetView);
        mBinding.inputIdnumber.getInputView().setListener(this::resetView);

        // RxBinding emits the current text on subscribe, so resetView also runs once when the view
        // is set up. throttleFirst passes only the first change in each 10 ms window.
        RxTextView.textChanges(mBinding.inputIdname.getInputView())
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(cs -> resetView());
        RxTextView.textChanges(mBinding.inputIdnumber.getInputView())
                .throttleFirst(10, TimeUnit.MILLISECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(cs -> resetView());

        // Taps within 2 seconds of an accepted tap are dropped, so one double tap opens only one
        // activity.
        RxView.clicks(mBinding.goOpencard)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(obj -> ActivityHelper.go(this, MultipleRealnameCardActivity.class, Bundler.start()
                        .put("pkgs_extra", new TariffExtra(mMultipleMaxCard, mIdentificationNumber))
                        .put("module_name", mModuleName)
                        .end()));

        RxView.clicks(mBinding.goSimcard)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(obj -> ActivityHelper.go(this, MultipleSimPhonePoolActivity.class, Bundler.start()
                        .put("pkgs_extra", new TariffExtra(mMultipleMaxCard, mIdentificationNumber))
                        .put("module_name", mModuleName)
                        .end()));

        RxView.clicks(mBinding.findBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(obj -> findOpenCardCount());
    }

    // Posts the root's visibility as the inverse of isSelected after 50 ms; unlike the good-card
    // page, nothing is loaded here.
    public void selected(boolean isSelected) {
        uiHandler.postDelayed(() -> ViewHelper.setViewVisible(mBinding.rootView, !isSelected), 50);
    }

    // Zeroing both values stops the buttons from passing counts that belong to a different ID.
    private void resetView() {
        mMultipleMaxCard = 0;
        mIdentificationNumber = "";
        ViewHelper.setViewGone(mBinding.resultGroup);
    }

    // The query needs a non-empty name and a number that passes isIdentificationNumber; otherwise
    // it stops with an alert.
    private void findOpenCardCount() {
        String idNumber = InputHelper.toString(mBinding.inputIdnumber);
        String idName = InputHelper.toString(mBinding.inputIdname);

        if (InputHelper.isEmpty(idName) || !InputHelper.isIdentificationNumber(idNumber)) {
            showAlertDialog("请输入完整的证件信息或读证后再查询！");
            return;
        }

        showWaitDialog("查询中...");

        // idAddress and certificateValidityPeriod are always sent as the fixed values shown.
        JsonObject object = new JsonObject();
        object.addProperty("empCode", UserPrefs.getEmpCode());
        object.addProperty("idName", idName);
        object.addProperty("idIccid", idNumber);
        object.addProperty("idAddress", "0");
        object.addProperty("certificateValidityPeriod", "");

        RestProvider.getNormalApiService()
                .getOpenSimCount(RestConstant.parseJson(object))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(final DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // clearMultipleTariff runs on every successful response, before the new
                        // counts are read.
                        DzgGlobal.get().clearMultipleTariff();

                        JsonObject object = response.getBody();
                        // phoneTotal is only displayed. For example, 3 becomes a bold coloured "3"
                        // in the tip text.
                        int phoneTotal = JsonHelper.getInt(object, "phoneTotal");
                        mMultipleMaxCard = JsonHelper.getInt(object, "canOpenCardNum");
                        // The stored number is the one captured when the request was built, not
                        // the current input text.
                        mIdentificationNumber = idNumber;

                        String value = "该证件已经办理了&nbsp;&nbsp;<font color='#0089C8'><b>" + phoneTotal + "</b></font>&nbsp;&nbsp;张号卡了";
                        // The response can arrive after the view is gone, because the subscription
                        // lives until the fragment's ON_DESTROY. The fields above are still
                        // updated first.
                        if (null == mBinding) {
                            return;
                        }
                        mBinding.countTips.setText(InputHelper.fromHtml(value));
                        ViewHelper.setViewVisible(mBinding.resultGroup);
                    }

                    @Override
                    public void failed(final Throwable e) {
                        dismissWaitDialog();
                        // A failure hides the results but leaves the stored count and ID number
                        // unchanged.
                        if (null != mBinding) {
                            ViewHelper.setViewGone(mBinding.resultGroup);
                        }
                        showErrorDialog(e);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view; the callbacks above check it for null.
        mBinding = null;
    }
}
