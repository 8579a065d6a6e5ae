/*
 * Shows the details of one chosen tariff package in a web view and, when the select button is
 * tapped, sends the user on according to the package mode. All input comes from a parcelable
 * passed as "pkgs_extra", and the same extra is forwarded to whichever screen comes next.
 * Multiple-card mode runs three chained server calls (package check, fee lookup, number
 * occupation) before opening a result screen. Transfer-net mode sends one occupation request
 * first, while the remaining modes open a pay screen at once. The fields marked @State, including
 * fees filled in during the multiple-card flow, are kept across recreation by the generated state
 * saver.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityPkgDetailsAllBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.simcard.multiple.MultiplePkgResultActivity;
import com.elnevel.sell.ui.modules.simcard.pay.GoodNumberPayActivity;
import com.elnevel.sell.ui.modules.simcard.pay.PhysicalCardPayActivity;
import com.elnevel.sell.ui.modules.simcard.pay.SelfWriteSimPayActivity;
import com.elnevel.sell.ui.modules.web.SimpleAppInterface;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.H5Helper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.provider.rest.kt.RpcResponse;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.enums.TariffMode;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.TariffItem;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.RestConstants;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Ends either by forwarding to a pay screen or by returning RESULT_OK or RESULT_CANCELED to its
 * caller.
 */
public class PkgDetailsActivity extends BaseFrameActivity {
    private ActivityPkgDetailsAllBinding mBinding;
    @State
    TariffItem mChoosePkg;
    @State
    TariffExtra mPkgsExtra;
    @State
    long mDurationPropsBeginTime;
    @State
    String mRegNumber, // 号码
            mSimFee, mPreFee; // 预存

    @State
    boolean smallPer; // 携转身份客户办理最低套餐系列产品

    /**
     * Registered as a field initializer so it exists before the activity starts. When
     * MultiplePkgResultActivity reports RESULT_OK, this screen also returns RESULT_OK and closes;
     * any other result leaves it open.
     */
    ActivityResultLauncher<Intent> mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            setResult(RESULT_OK);
            supportFinishAfterTransition();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }

        // Same key that goNext and verMultiple use when they forward the extra.
        mPkgsExtra = bundle.getParcelable("pkgs_extra");
        // Both early exits return before inflating, so mBinding is still null and no click handler
        // is set up.
        if (mPkgsExtra == null) {
            supportFinishAfterTransition();
            return;
        }

        // The package shown is taken from the extra's data, and the registered phone number comes
        // from the same extra.
        mChoosePkg = mPkgsExtra.getData();
        mRegNumber = mPkgsExtra.getRegPhone();

        mBinding = ActivityPkgDetailsAllBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Tapping the top bar's back control cancels, the same as backing out of the last web page
        // in handleBackPress.
        mBinding.topbar.setTitle(mChoosePkg.getPackage_name(), v -> {
            setResult(RESULT_CANCELED);
            supportFinishAfterTransition();
        });

        // The JS interface and listener are attached before goUrl, so the page can use them from
        // its first load.
        mBinding.webView.addJsInterface(new SimpleAppInterface(this, mBinding.webView).addLifecycle());
        mBinding.webView.setListener(this);
        // The business code is appended with "&", so the parsed base URL is expected to carry a
        // query already; the fragment comes last so it stays after the query.
        String url = H5Helper.parseWebUrl("dist/knowledgebaseol.html") + "&businessCode=" + mChoosePkg.getBusiness_code() + "#/cardpackageknowledge";
        mBinding.webView.goUrl(url);

        String selectText = getString(R.string.yx) + mChoosePkg.getPackage_name();
        // The prefix string's length is passed along because the package name starts at that index
        // in selectText.
        mBinding.selectPkg.setText(ViewHelper.setPriceColor(selectText, getString(R.string.yx).length()));

        // 浏览套餐时间
        mDurationPropsBeginTime = DateHelper.getNowMillis();

        // throttleFirst keeps only the first tap in each one-second window, so a double tap does
        // not start two flows; AutoDispose ends the subscription at ON_DESTROY.
        RxView.clicks(mBinding.selectBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> goNext());
    }

    /**
     * Routes by the extra's mode. Only the multiple-card and transfer-net branches wait for the
     * server; every other branch forwards the extra and finishes at once.
     */
    private void goNext() {
        if (mChoosePkg == null) {
            Toaster.show("你还未选择套餐");
            return;
        }

        Analytics.with(this).process(new ProcessProps(
                40,
                mChoosePkg.getBusiness_code(),
                mChoosePkg.getPackage_name()
        ));

        // A mode matching none of the listed constants falls through to SelfWriteSimPayActivity.
        if (mPkgsExtra.getMode() == TariffMode.MULTIPLE_CARD) {
            verMultiple();
        } else if (mPkgsExtra.getMode() == TariffMode.PRE_SELECTION_GOOD) {
            // Same target as GOOD_NUMBER, but it first sets the global tariff code that later
            // screens can read.
            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XSYX_GOOD);
            ActivityHelper.go(this, GoodNumberPayActivity.class, Bundler.start().put("pkgs_extra", mPkgsExtra).end());
            supportFinishAfterTransition();
        } else if (mPkgsExtra.getMode() == TariffMode.GOOD_NUMBER) {
            ActivityHelper.go(this, GoodNumberPayActivity.class, Bundler.start().put("pkgs_extra", mPkgsExtra).end());
            supportFinishAfterTransition();
        } else if (mPkgsExtra.getMode() == TariffMode.PHYSICAL_CARD) {
            // Logs the time spent browsing, measured from mDurationPropsBeginTime set in onCreate.
            Analytics.with(this).duration(new DurationProps(mDurationPropsBeginTime, mRegNumber, "选套餐"));
            ActivityHelper.go(this, PhysicalCardPayActivity.class, Bundler.start().put("pkgs_extra", mPkgsExtra).end());
            supportFinishAfterTransition();
        } else if (mPkgsExtra.getMode() == TariffMode.TRANSFER_NET) {
            // In this mode the number must be occupied on the server before the pay screen opens.
            sUpdOcc4Self();
        } else {
            ActivityHelper.go(this, SelfWriteSimPayActivity.class, Bundler.start().put("pkgs_extra", mPkgsExtra).end());
            supportFinishAfterTransition();
        }
    }

    /**
     * 携转套餐占号
     */
    private void sUpdOcc4Self() {
        // Builds a HEADER/BODY envelope whose REQUEST_INFO carries region and group from the
        // transfer-net globals, the package code and a RES_LIST with the single number being
        // occupied.
        showWaitDialog("携号预占中...");
        JsonObject root = new JsonObject();
        JsonObject body = new JsonObject();
        JsonObject request_info = new JsonObject();

        //region Header
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        root.add("HEADER", header);

        //endregion

        //region Body
        body.addProperty("REQUEST_METHOD", "com_sitech_res_deal_atom_phone_inter_ISUpdNoByNoGrpSvc_sUpdNoByNoGrp");
        // Each call gets a fresh serial as its batch id.
        body.addProperty("BAT_ID", String.valueOf(RestConstant.generateSerial()));
        body.addProperty("SEND_TIME", "");
        {
            request_info.addProperty("REGION_CODE", DzgGlobal.get().getTransferNetRegionId());
            request_info.addProperty("GROUP_ID", DzgGlobal.get().getTransferNetGroupId());
            request_info.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
            request_info.addProperty("PHONE_NO", mRegNumber);
            request_info.addProperty("BRAND_ID", "12");
            request_info.addProperty("PROD_PRCID", mChoosePkg.getBusiness_code());
            request_info.addProperty("RES_OPR", "0");
            request_info.addProperty("PROD_ID", "");

        }
        {
            JsonObject res_list = new JsonObject();
            JsonArray res_info_array = new JsonArray();
            JsonObject res_info = new JsonObject();
            res_info.addProperty("PHONE_NO", mRegNumber);
            res_info.addProperty("SIM_NO", "");
            res_info.addProperty("RES_OPR", "0");
            res_info.addProperty("USER_ID", "");
            res_info.addProperty("PHONE_TYPE", "1");
            res_info_array.add(res_info);
            res_list.add("RES_INFO", res_info_array);
            request_info.add("RES_LIST", res_list);
        }
        body.add("REQUEST_INFO", request_info);

        //endregion

        root.add("BODY", body);

        // On success the occupy time is stamped onto the extra before it is forwarded, so the pay
        // screen receives it. On failure the wait dialog is closed and this screen stays open for
        // a retry.
        RestProvider.getNormalApiService()
                .sUpdNoByNoGrp(RestConstants.toBody(root))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        // Set before the extra is put into the bundle on the next line.
                        mPkgsExtra.setOccupyTime(DateHelper.getNow());
                        ActivityHelper.go(PkgDetailsActivity.this, SelfWriteSimPayActivity.class, Bundler.start().put("pkgs_extra", mPkgsExtra).end());
                        supportFinishAfterTransition();
                    }

                    @Override
                    public void failed(@NonNull Throwable error) {
                        dismissWaitDialog();
                        showErrorDialog(error);
                    }
                });
    }

    //region 携号多卡
    private void verMultiple() {
        // Runs three requests in strict order via flatMap: each one starts only after the previous
        // one emits, and any error skips straight to failed.
        showWaitDialog("校验资费中...");
        JsonObject info = new JsonObject();
        info.addProperty("PHONE_NO", mRegNumber);
        info.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
        info.addProperty("LOGIN_NAME", UserPrefs.getName());
        info.addProperty("PROD_PRCID", mChoosePkg.getBusiness_code());
        info.addProperty("PROD_ID", "");
        info.addProperty("REGION_ID", UserPrefs.cityCodeId());
        info.addProperty("GROUP_ID", UserPrefs.channelId());
        info.addProperty("ID_ICCID", mPkgsExtra.getVerIdentityNumber());

        // The verify call's result picks between continuing to the fee lookup and stopping with
        // the server's message.
        RestProvider.getNormalApiService()
                .verifyProdPrcId(RestConstant.parseJson(info))
                .flatMap(response -> {
                    // Code 1024 continues to the fee lookup just like a successful response that
                    // carries LIMIT_FLAG Y.
                    if (response.getCode() == 1024) {
                        return getFeeInfo();
                    } else if (response.successfully()) {
                        JsonObject ret = response.getBody();
                        String limit = JsonHelper.getString(ret, "LIMIT_FLAG");
                        // The comparison ignores case, so "y" also continues.
                        if (InputHelper.equalsIgnoreCase(limit, "Y")) {
                            return getFeeInfo(); // 继续占号
                        } else {
                            // 合约量受限
                            return Observable.error(new Throwable(JsonHelper.getString(ret, "RETURN_MSG")));
                        }
                    } else {
                        // 未知错误
                        return Observable.error(new Throwable(response.getMessage()));
                    }
                })
                .flatMap(result -> {
                    // A missing SIM_FEE or PRE_FEE key throws inside this mapper, and RxJava
                    // passes the exception to failed.
                    JsonObject pre = result.getBody().getData();
                    mSimFee = pre.get("SIM_FEE").getAsString();
                    // PRE_FEE is divided by 100 before formatting, e.g. "5000" becomes 50.0.
                    mPreFee = InputHelper.formatFee(Double.parseDouble(pre.get("PRE_FEE").getAsString()) / 100d);
                    // Stays false when HAS_SMALL_PER is absent.
                    smallPer = pre.has("HAS_SMALL_PER") && pre.get("HAS_SMALL_PER").getAsBoolean();
                    dismissWaitDialog();
                    showWaitDialog("号码预占中...");

                    // 占号
                    JsonObject occupyInfo = new JsonObject();
                    // The occupation request uses the user's own region, channel and employee
                    // code, not the transfer-net globals used in sUpdOcc4Self.
                    occupyInfo.addProperty("REGION_CODE", UserPrefs.cityCodeId()); // 地市
                    occupyInfo.addProperty("GROUP_ID", UserPrefs.channelId()); // 渠道
                    occupyInfo.addProperty("LOGIN_NO", UserPrefs.getEmpCode()); // 工号
                    occupyInfo.addProperty("PHONE_NO", mRegNumber);
                    occupyInfo.addProperty("ID_CARD", ""); // 身份证号
                    return RestProvider.getNormalApiService().phoneOccupy(RestConstant.parseJson(occupyInfo)).toObservable();
                })
                .flatMap(r -> {
                    // If the occupy call fails, the flow still succeeds when numbers were already
                    // saved. It then emits the count of those saved numbers as a negative value,
                    // and it fails only when none were saved.
                    if (r.getRpcRoot().successfully()) {
                        return Observable.just(1); // 一个号码占号成功
                    } else {
                        // Reads the same global list that successfully adds to, so the count
                        // covers numbers saved on earlier passes, e.g. 3 saved gives -3.
                        int size = DzgGlobal.get().getMultipleTariff().size(); // 已经添加了的号码个数
                        if (size > 0) {
                            return Observable.just(-size);
                        } else {
                            return Observable.error(new Throwable(r.getRpcRoot().getMessage()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<Integer>(false) {
                    @Override
                    public void successfully(Integer total) {
                        dismissWaitDialog();
                        String base = "【" + mRegNumber + "】预占成功，时效20分钟，请尽快办理！";
                        String alertMsg;
                        // A total of 1 means this number was occupied. A negative total can only
                        // come from the fallback above, so it gets the partial-failure text and
                        // this number is not saved.
                        if (total < 0) {
                            // Negates total back to a count, e.g. -3 shows 3 in both places.
                            alertMsg = "号码预占失败，但你已成功预占【" + (-total) + "】个号码，点击 确定 将办理预占成功的【" + (-total) + "】";
                        } else {
                            alertMsg = base;
                        }
                        // Only the positive total from a successful occupation adds this number,
                        // with the fees and smallPer set in the fee step, to the global list.
                        if (total > 0) {
                            // 保存套餐
                            DzgGlobal.get().addMultipleTariff(new TariffItem(mChoosePkg.getId(),
                                    mRegNumber, mPreFee, mSimFee, mChoosePkg.getSimNo(),
                                    mChoosePkg.getPackage_name(), mChoosePkg.getBusiness_code(),
                                    mChoosePkg.getTariff_type(),
                                    smallPer
                            ));
                        }

                        // The result screen opens only after the alert is confirmed, and it goes
                        // through mActivityLauncher so its RESULT_OK can close this screen too.
                        showAlertDialog(alertMsg, () -> {
                            Intent intent = new Intent(mContext, MultiplePkgResultActivity.class);
                            intent.putExtras(Bundler.start().put("pkgs_extra", mPkgsExtra).end());
                            mActivityLauncher.launch(intent);
                        });
                    }

                    @Override
                    public void failed(@NonNull Throwable th) {
                        dismissWaitDialog();
                        showErrorDialog(th);
                    }
                });
    }
    //endregion

    /**
     * 获取预存款和sim费用信息
     *
     * @return Observable<RpcResponse<JsonObject>>
     */
    private Observable<RpcResponse<JsonObject>> getFeeInfo() {
        // Builds a HEADER with the route phone and a BODY with region, package code and login
        // number. It returns the request without subscribing, so it runs only when the flatMap in
        // verMultiple subscribes to it.
        showWaitDialog("查询预存中...");
        JsonObject root = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        root.add("HEADER", header);
        JsonObject request_info = new JsonObject();
        request_info.addProperty("REGION_ID", UserPrefs.cityCodeId());
        request_info.addProperty("PROD_PRCID", mChoosePkg.getBusiness_code());
        request_info.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
        root.add("BODY", request_info);
        return RestProvider.getNormalApiService().getFeeInfo(RestConstant.parseJson(root));
    }

    /**
     * The web view's history is walked back first; only when it has no page left does back cancel
     * and close the screen.
     */
    @Override
    public boolean handleBackPress() {
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack();
        } else {
            setResult(RESULT_CANCELED);
            supportFinishAfterTransition();
        }

        return false;
    }
}
