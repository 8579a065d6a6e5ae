/*
 * Runs an ID check screen. The user enters an ID number and name, either by hand or from a
 * VerifiedView read, then asks the server how many cards that ID may open. A successful query
 * stores the allowed count and the ID number, swaps the input group for a result line, and hides
 * the score button. Two buttons then open follow-on screens, and each receives a TariffExtra built
 * from those stored values. Whether the score button shows at all depends on a per-module
 * timestamp kept in MMKV.
 */
package com.elnevel.sell.ui.modules.simcard.multiple;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.ActivityMultipleCardsBinding;
import com.elnevel.sell.ui.base.BaseFrame2Activity;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.ActivityHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.provider.mmkv.MMKV;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonObject;
import com.obmemex.model.TariffExtra;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

/**
 * 多选多开
 */
public class MultipleActivity extends BaseFrame2Activity {

    private ActivityMultipleCardsBinding mBinding;
    private VerifiedView mVerifiedView;

    /**
     * Package-private so the generated state saver can save and restore it.
     */
    String mIdentificationNumber;
    String mModuleName;

    int mMultipleMaxCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityMultipleCardsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.topbar.setTitle("校验身份证", v -> supportFinishAfterTransition());
        // The reader is bound to this activity's lifecycle. It is also used by the name field's
        // action button.
        mVerifiedView = new VerifiedView(this).addLifecycle(this);

        // On a read, both inputs are overwritten with the name and ID number from the Realname
        // result.
        mBinding.inputIdname.setOnActionClickListener((v, txt) -> mVerifiedView.only(false, (ok, extra) -> {
            Realname realname = extra.getResult();
            mBinding.inputIdnumber.setTextTxt(realname.getIdentification_number());
            mBinding.inputIdname.setTextTxt(realname.getName());
        }));

        mModuleName = getIntent().getStringExtra("module_name");
        String moduleId = getIntent().getStringExtra("module_id");
        // The key is built per module. For example, module id "7" reads "score_7", and a missing
        // module_name extra gives "score_null". A missing value yields 0.
        long lastScoreTime = MMKV.getLong("score_" + moduleId, 0);
        // Visible only when DateHelper.intervalOnyDay returns true for the stored time.
        mBinding.goScore.setVisibility(DateHelper.intervalOnyDay(lastScoreTime) ? View.VISIBLE : View.GONE);
        RxView.clicks(mBinding.goScore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> showScore(mBinding.goScore, mModuleName, moduleId));
        // mMultipleMaxCard and mIdentificationNumber hold the last successful query. Before any
        // query they are 0 and null, and those values go into TariffExtra as they are.
        RxView.clicks(mBinding.goOpencard)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> ActivityHelper.go(this, MultipleRealnameCardActivity.class,
                        Bundler.start()
                                .put("pkgs_extra", new TariffExtra(mMultipleMaxCard, mIdentificationNumber))
                                .put("module_name", mModuleName)
                                .end()));
        // Sends the same TariffExtra as the open-card button, but to the SIM phone pool screen.
        RxView.clicks(mBinding.goSimcard)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> ActivityHelper.go(this, MultipleSimPhonePoolActivity.class,
                        Bundler.start()
                                .put("pkgs_extra", new TariffExtra(mMultipleMaxCard, mIdentificationNumber))
                                .put("module_name", mModuleName).end()));
        RxView.clicks(mBinding.findBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> findOpenCardCount());
    }

    private void findOpenCardCount() {
        String idnumber = InputHelper.toString(mBinding.inputIdnumber);
        String idname = InputHelper.toString(mBinding.inputIdname);
        // Both fields are required; if either is empty, no request is made.
        if (InputHelper.isEmpty(idnumber) || InputHelper.isEmpty(idname)) {
            showAlertDialog("请输入完整或读证！");
            return;
        }
        showWaitDialog("查询中...");

        //查询多选多开可开卡数量
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("empCode", UserCache.get().getUserEmpCode());//员工编码
        jsonObj.addProperty("idName", idname);//姓名
        jsonObj.addProperty("idIccid", idnumber);//证件号码
        // The address is sent as the literal "0" and the validity period as an empty string.
        jsonObj.addProperty("idAddress", "0");//地址
        jsonObj.addProperty("certificateValidityPeriod", "");//证件有效期
        DzgProvider.getDzgRestService().queryCanOpenCardNum(RestConstant.parseJson(jsonObj))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> data) {
                        dismissWaitDialog();
                        if (data.successfully()) {
                            JsonObject obj = data.body();
                            // The global multiple-package data is cleared on each successful
                            // query, before the new count and ID number replace the old ones.
                            DzgGlobal.get().clearMultiplePkgs();

                            int phoneTotal = JsonHelper.getInt(obj, "phoneTotal");
                            // The count later passed to both follow-on screens comes from
                            // "canOpenCardNum". "phoneTotal" is only displayed.
                            mMultipleMaxCard = JsonHelper.getInt(obj, "canOpenCardNum");
                            // Uses the ID number captured when the query started, so later edits
                            // to the input do not change what is passed on.
                            mIdentificationNumber = idnumber;

                            // The total sits between three non-breaking spaces on each side, in
                            // bold blue. For example, phoneTotal 3 renders the digit 3 highlighted
                            // inside the sentence.
                            String text = "该证件已经办理了&nbsp;&nbsp;&nbsp;" + "<font color='#3D8CF7'><b>" + phoneTotal + "</b></font>" + "&nbsp;&nbsp;&nbsp;张号卡了";
                            mBinding.resultText.setText(Html.fromHtml(text));
                            // The result replaces the query form on the same screen; the form is
                            // not shown again here.
                            mBinding.findGroup.setVisibility(View.GONE);
                            mBinding.resultGroup.setVisibility(View.VISIBLE);
                            mBinding.goScore.setVisibility(View.GONE);
                        } else {
                            showErrorDialog(data.error(), true);
                        }
                    }

                    @Override
                    public void failed(Throwable err) {
                        dismissWaitDialog();
                        // A transport failure shows the exception message; a server rejection is
                        // shown above with the extra true argument.
                        showErrorDialog(err.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding is released once the base class has finished destroying the activity.
        mBinding = null;
    }
}
