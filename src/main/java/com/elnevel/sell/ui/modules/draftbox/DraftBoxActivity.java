/*
 * Lists the signed-in employee's unfinished draft orders page by page and resumes the one the user
 * picks. loader fetches pages of 20 into DraftBoxAdapter, with mPageCount as the current page: a
 * swipe refresh starts again at page 1 and a load-more appends the next page. Tapping a row's
 * action button calls getByDraftsByOrderId, which fetches that draft's detail, rebuilds
 * VerifiedExtra and TariffExtra from it and reads the first unfinished step. That step and the
 * module code decide the path: either an identity check in verifyId comes first, or the flow goes
 * straight to goToActivity, which opens the payment page or runs a location check in
 * verClerkLocation before opening the matching card screen.
 */
package com.elnevel.sell.ui.modules.draftbox;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityRecyclerViewBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.opencard.store.StoreOpenCardActivity;
import com.elnevel.sell.ui.modules.simcard.PaymentWebActivity;
import com.elnevel.sell.ui.modules.simcard.pay.GoodNumberPayActivity;
import com.elnevel.sell.ui.modules.simcard.pay.PhysicalCardPayActivity;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.hardware.realname.VerifiedView;
import com.lorritia.core.provider.location.RxLocation;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmemex.model.BusinessExtra;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.TariffItem;
import com.obmemex.model.VerifiedExtra;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

public class DraftBoxActivity extends BaseFrameActivity {
    /**
     * Holds the 1-based index of the page last requested. loader sets it to 1 on a refresh and
     * increments it before a load-more. A failed load-more decrements it, so the next scroll asks
     * for the same page again.
     */
    private int mPageCount = 1;
    private DraftBoxAdapter mAdapter;
    private ActivityRecyclerViewBinding mBinding;
    /**
     * Stays null until the first identity check in verifyId creates it; later checks reuse the
     * same instance and pass it fresh data.
     */
    @Nullable
    private VerifiedView mVerifiedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityRecyclerViewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The top bar's back action finishes the screen with the shared-element transition instead
        // of a plain finish.
        mBinding.topbar.setTitle("办理中订单", v -> supportFinishAfterTransition());

        DzgGlobal.get().updateModuleGoTime();

        // The divider is added only when the drawable resolves; if it does not, the list is shown
        // without separators.
        final Drawable divider = ContextCompat.getDrawable(this, R.drawable.recycler_divider);
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(divider);
            mBinding.recyclerView.addItemDecoration(decoration);
        }

        // A pull-to-refresh always reloads from page 1 and replaces the rows once the response
        // arrives.
        mBinding.swipeRefreshLayout.setOnRefreshListener(() -> loader(false));

        mAdapter = new DraftBoxAdapter();
        mAdapter.addChildClickViewIds(R.id.item_action);
        mBinding.recyclerView.setAdapter(mAdapter);
        // Tapping the end-of-list footer does not start another load. Only scrolling to the end of
        // the list calls loader(true).
        mAdapter.getLoadMoreModule().setEnableLoadMoreEndClick(false);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loader(true));
        // Only taps on the item_action view are handled. A row is resumed when isCanContinueHandle
        // is exactly "Y", the same test the adapter uses for the button label. Any other row is
        // resumed only in a debuggable build; otherwise the tap does nothing.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DraftBoxItem item = mAdapter.getItem(position);
            if (item != null && view.getId() == R.id.item_action) {
                if (InputHelper.equals("Y", item.getIsCanContinueHandle())) {
                    getByDraftsByOrderId(item.getDraftsOrderId(), item.getModuleCode(), item.getPhoneNo(), item.getNumberOccupyTime());
                } else {
                    if (AppHelper.isDebuggable()) {
                        getByDraftsByOrderId(item.getDraftsOrderId(), item.getModuleCode(), item.getPhoneNo(), item.getNumberOccupyTime());
                    }
                }
            }
        });

        // The first page is loaded as soon as the screen is built, using the same path as a
        // refresh.
        loader(false);
    }

    /**
     * isLoadmore true fetches the next page and appends its rows; false restarts at page 1 and
     * replaces the list. Example: after two load-mores mPageCount is 3, and a swipe refresh sets
     * it back to 1 and clears the rows when the response succeeds.
     */
    private void loader(boolean isLoadmore) {
        if (isLoadmore) ++mPageCount;
        else mPageCount = 1;

        showWaitDialog();
        // AutoDispose drops the subscription at ON_DESTROY, so no callback runs against a
        // destroyed activity or its views.
        RestProvider.getNormalApiService()
                .getDraftBoxList(UserPrefs.getEmpCode(), mPageCount, 20)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {
                        dismissWaitDialog();
                        // The list is cleared only when the response succeeds, so the old rows
                        // stay visible while a refresh is in flight.
                        if (!isLoadmore) {
                            mAdapter.clear();
                        }
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        JsonObject jsonObject = response.getBody();
                        // The body is an object holding a "list" array and a "lastPage" flag. If
                        // "list" is missing or is not an array, the response is handled as a page
                        // with no rows.
                        JsonElement jsonElement = JsonHelper.getJsonElement(jsonObject, "list");
                        if (JsonHelper.isJsonArray(jsonElement)) {
                            boolean is_last_page = JsonHelper.getBoolean(jsonObject, "lastPage");
                            List<DraftBoxItem> list = JsonHelper.fromJsonClass(jsonElement.getAsJsonArray(),
                                    DraftBoxItem.class);
                            if (isLoadmore) {
                                // On a load-more, the page counts as the end when the server sets
                                // lastPage or returns no rows. Rows from a final, non-empty page
                                // are still appended before loading is marked as ended.
                                if (is_last_page || list == null || list.isEmpty()) {
                                    if (list != null) mAdapter.addData(list);
                                    mAdapter.getLoadMoreModule().loadMoreEnd(true);
                                } else {
                                    mAdapter.getLoadMoreModule().loadMoreComplete();
                                    mAdapter.addData(list);
                                }
                            } else {
                                // On a refresh the list is already empty here, so an empty page
                                // leaves it empty and shows the no-records alert.
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                                if (list == null || list.isEmpty()) {
                                    showAlertDialog("未查询到相关记录！");
                                } else {
                                    mAdapter.addData(list);
                                }
                            }
                        } else {
                            // Without a "list" array, a load-more simply ends paging, while a
                            // refresh shows the no-records alert.
                            if (isLoadmore) {
                                mAdapter.getLoadMoreModule().loadMoreEnd(true);
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                                showAlertDialog("未查询到相关记录！");
                            }
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        // A failed refresh empties the list. A failed load-more keeps the rows and
                        // steps the page index back.
                        if (isLoadmore) --mPageCount;
                        else mAdapter.clear();
                        dismissWaitDialog();
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        showErrorDialog(e, !isLoadmore);
                    }
                });
    }

    /**
     * Fetches one draft's detail by its id and module code and rebuilds the objects the
     * continuation screens expect: VerifiedExtra for identity data and TariffExtra for number, SIM
     * and package data. The phone number and occupy time come from the list row, not from the
     * detail. The first entry of uncompleteProcessList then picks the route.
     */
    private void getByDraftsByOrderId(String drafts_order_id, String module_code, String reg_phone,
                                      String number_occupy_time) {
        showWaitDialog("查询中...");
        RestProvider.getNormalApiService()
                .queryDraftBoxDetail(drafts_order_id, module_code)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonObject>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonObject> response) {

                        JsonObject dataObject = response.getBody();
                        // The business fields sit under the body's "extra" object. Its moduleId is
                        // passed on to the location check and to the open-card screen.
                        JsonObject goodJson = JsonHelper.getJsonElement(dataObject, "extra").getAsJsonObject();
                        final String moduleId = JsonHelper.getString(goodJson, "moduleId");

                        final VerifiedExtra verifiedExtra = new VerifiedExtra();
                        BusinessExtra data = JsonHelper.fromJson(goodJson, BusinessExtra.class);
                        if (data != null) {
                            verifiedExtra.setBusinessExtra(data);
                            // The student card number from the business data fills the input
                            // identification number. When the business data does not parse, both
                            // fields stay unset.
                            verifiedExtra.setInputIdentificationNumber(data.getStudentCardNum());
                        }
                        verifiedExtra.setRegPhone(reg_phone);
                        verifiedExtra.setVideoAccept(JsonHelper.getString(goodJson, "videoName"));
                        verifiedExtra.setVoiceVerification(JsonHelper.getString(goodJson, "videoVoiceVerification"));
                        verifiedExtra.setVerVideoMode(JsonHelper.getString(goodJson, "verificationVideoMode"));
                        verifiedExtra.setPortraitVerification(JsonHelper.getString(goodJson, "videoPortraitVerification"));
                        verifiedExtra.setPortraitAccept(JsonHelper.getString(goodJson, "portrait_check_serial_number"));
                        verifiedExtra.setSecret(JsonHelper.getString(goodJson, "secret"));
                        verifiedExtra.setSignAccept(JsonHelper.getString(goodJson, "signAccept"));
                        verifiedExtra.setEleToken(JsonHelper.getString(goodJson, "eleToken"));
                        verifiedExtra.setDraftBoxId(drafts_order_id);
                        verifiedExtra.setTariffCode(module_code);
                        // The module code is stored on verifiedExtra as the tariff code and also
                        // in DzgGlobal as the current tariff code, so code that reads the global
                        // sees the resumed draft's code.
                        DzgGlobal.get().setDzgTariffCode(module_code);
                        // tariff extra
                        final TariffExtra tariffExtra = new TariffExtra();
                        tariffExtra.setRegPhone(reg_phone);
                        tariffExtra.setSimNo(JsonHelper.getString(goodJson, "simNo"));
                        tariffExtra.setDraftBoxDeviceCode(JsonHelper.getString(goodJson, "deviceCode"));
                        tariffExtra.setOccupyTime(number_occupy_time);
                        // The write-SIM flag is true only when isWriteCard equals "Y".
                        tariffExtra.setWriteSim(InputHelper.equals("Y", JsonHelper.getString(goodJson, "isWriteCard")));
                        tariffExtra.setAgreementPeriod(JsonHelper.getString(goodJson, "agreementPeriod"));
                        tariffExtra.setLowConsumptionAmount(JsonHelper.getString(goodJson, "lowConsumptionAmount"));
                        tariffExtra.setDepositAmount(JsonHelper.getString(goodJson, "depositAmount"));
                        tariffExtra.setTransferMothCount(JsonHelper.getInt(goodJson, "transferMothCount"));
                        // The package fields are copied into a fresh TariffItem, so the
                        // continuation screens receive the package in the same shape they use for
                        // a new order.
                        TariffItem tariffItem = new TariffItem();
                        tariffItem.setId(JsonHelper.getString(goodJson, "packageId"));
                        tariffItem.setPackage_name(JsonHelper.getString(goodJson, "packageName"));
                        tariffItem.setBusiness_code(JsonHelper.getString(goodJson, "packageCode"));
                        tariffItem.setTariff_type(JsonHelper.getString(goodJson, "tariffType"));
                        tariffExtra.setData(tariffItem);
                        String payLink = JsonHelper.getString(goodJson, "payLink");
                        // The first unfinished step is also saved on verifiedExtra, so the later
                        // screens receive it.
                        String firstStep = JsonHelper.getJsonElement(dataObject, "uncompleteProcessList").getAsJsonArray().get(0).getAsString();
                        verifiedExtra.setDraftBoxFirstStep(firstStep);
                        // An open-card draft stopped at paperless_sign, or any draft stopped at
                        // write_card, submit_order or start_pay, must pass the identity check
                        // first. Every other step goes straight to goToActivity. Example: a
                        // physical-card draft at start_pay is verified first and then opens the
                        // payment page.
                        if (DzgConstant.isOpenCard(module_code) && InputHelper.equals("paperless_sign", firstStep)) {
                            verifyId(moduleId, firstStep, payLink, tariffExtra, verifiedExtra);
                        } else if (InputHelper.equals("write_card", firstStep) || InputHelper.equals("submit_order", firstStep)
                                || InputHelper.equals("start_pay", firstStep)) {
                            verifyId(moduleId, firstStep, payLink, tariffExtra, verifiedExtra);
                        } else {
                            // The "查询中..." wait dialog is still showing here. goToActivity either
                            // dismisses it or changes its text inside verClerkLocation.
                            goToActivity(moduleId, firstStep, payLink, tariffExtra, verifiedExtra);
                        }

                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        // The callback passed with the alert reloads the list from page 1.
                        showAlertDialog(e.getMessage(), () -> loader(false));
                    }
                });
    }

    /**
     * Hands verifiedExtra to the shared VerifiedView and waits for it to emit the captured
     * identity. The identity number is encoded with DESCrypt, upper-cased and sent with the draft
     * id to verifyDraftBoxId. On success the identity card is stored on verifiedExtra, and the
     * alert's callback continues with goToActivity using the same step, URL and extras.
     */
    private void verifyId(String moduleId, String firstStep, String payUrl, TariffExtra pkgs_extra, VerifiedExtra verifiedExtra) {
        dismissWaitDialog();
        if (mVerifiedView == null) {
            mVerifiedView = new VerifiedView(this);
        }
        mVerifiedView.setVerifiedExtra(verifiedExtra);
        // isShowManual is false only for the tariff codes BUSINESS_CODE_HDBKQCKXK and
        // BUSINESS_CODE_HDBKQCK; emitOnly receives it together with the product price id of the
        // business data.
        final boolean isShowManual = !InputHelper.equals(DzgConstant.BUSINESS_CODE_HDBKQCKXK, verifiedExtra.getTariffCode())
                && !InputHelper.equals(DzgConstant.BUSINESS_CODE_HDBKQCK, verifiedExtra.getTariffCode());
        mVerifiedView.emitOnly(this, verifiedInfo -> {
            showWaitDialog("核查中...");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("draftsOrderId", verifiedExtra.getDraftBoxId());
            jsonObject.addProperty("idCard", DESCrypt.encode(verifiedInfo.getIdentityNumber()).toUpperCase());
            RestProvider.getNormalApiService()
                    .verifyDraftBoxId(RestConstant.parseJson(jsonObject))
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseSingle<ApiResponse>(false) {
                        @Override
                        public void successfully(ApiResponse response) {
                            dismissWaitDialog();
                            verifiedExtra.setIdentityCard(verifiedInfo.getIdentityCard());
                            showAlertDialog("核验成功，请继续！", () -> goToActivity(moduleId,
                                    firstStep, payUrl, pkgs_extra, verifiedExtra));
                        }

                        @Override
                        public void failed(Throwable e) {
                            dismissWaitDialog();
                            showErrorDialog(e);
                        }
                    });
            // emitOnly takes a Kotlin function, so the Java lambda must return Unit.
            return Unit.INSTANCE;
        }, isShowManual, verifiedExtra.getBusinessExtra().getProdPrcId());
    }

    /**
     * A start_pay step opens PaymentWebActivity at payUrl, which comes from the draft's payLink.
     * For any other step the tariff code must be a physical-card, good-number or open-card code,
     * and each of these goes through the location check. Any other code ends with an alert naming
     * that code.
     */
    private void goToActivity(String moduleId, String firstStep, String payUrl, TariffExtra pkgs_extra, VerifiedExtra verifiedExtra) {
        if (InputHelper.equals("start_pay", firstStep)) {
            dismissWaitDialog();
            ActivityHelper.go(mActivity,
                    PaymentWebActivity.class,
                    Bundler.start()
                            .put("web_url", payUrl)
                            .put("extra", "扫码支付")
                            .end());
        } else {
            // All three card types make the same call here. verClerkLocation tells them apart
            // again by the same tests, in the same order, to pick the screen.
            if (DzgConstant.isPhysicalCard(verifiedExtra.getTariffCode())) {
                verClerkLocation(moduleId, pkgs_extra, verifiedExtra);
            } else if (DzgConstant.isGoodNumberCard(verifiedExtra.getTariffCode(), false)) {
                verClerkLocation(moduleId, pkgs_extra, verifiedExtra);
            } else if (DzgConstant.isOpenCard(verifiedExtra.getTariffCode())) {
                verClerkLocation(moduleId, pkgs_extra, verifiedExtra);
            } else {
                dismissWaitDialog();
                showAlertDialog("暂不支持此类业务续办:" + verifiedExtra.getTariffCode());
            }
        }
    }

    /**
     * Listens for location updates from RxLocation. For each fix it emits, the coordinates and
     * region fields are posted with the username and moduleId to verifyLocation. When the check
     * succeeds, the screen matching the tariff code is opened and receives pkgs_extra and
     * verified_extra.
     */
    private void verClerkLocation(String moduleId, TariffExtra pkgs_extra, VerifiedExtra verifiedExtra) {
        showWaitDialog("获取位置中...");
        RxLocation.get()
                .listenForUpdates()
                .flatMap(locationDao -> {
                    // The wait-dialog text changes once a location fix has arrived, to show that
                    // the server check has started.
                    showWaitDialog("位置核验中...");
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("longitude", locationDao.getLongitude());
                    jsonObject.addProperty("latitude", locationDao.getLatitude());
                    jsonObject.addProperty("province", locationDao.getProvince());
                    jsonObject.addProperty("cityName", locationDao.getCity());
                    jsonObject.addProperty("citycode", locationDao.getCityCode());
                    jsonObject.addProperty("adCode", locationDao.getAdCode());
                    jsonObject.addProperty("district", locationDao.getDistrict());
                    jsonObject.addProperty("username", UserPrefs.getUsername());
                    jsonObject.addProperty("moduleId", moduleId);
                    return RestProvider.getNormalApiService()
                            .verifyLocation(RestConstant.parseJson(jsonObject))
                            .toObservable();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>(Boolean.FALSE) {
                    @Override
                    public void successfully(ApiResponse apiResponse) {
                        dismissWaitDialog();
                        if (DzgConstant.isPhysicalCard(verifiedExtra.getTariffCode())) {
                            ActivityHelper.go(mActivity, PhysicalCardPayActivity.class,
                                    Bundler.start()
                                            .put("pkgs_extra", pkgs_extra)
                                            .put("verified_extra", verifiedExtra)
                                            .end());
                        } else if (DzgConstant.isGoodNumberCard(verifiedExtra.getTariffCode(), false)) {
                            ActivityHelper.go(mActivity, GoodNumberPayActivity.class,
                                    Bundler.start()
                                            .put("pkgs_extra", pkgs_extra)
                                            .put("verified_extra", verifiedExtra)
                                            .end());
                        } else if (DzgConstant.isOpenCard(verifiedExtra.getTariffCode())) {
                            ActivityHelper.go(mActivity, StoreOpenCardActivity.class,
                                    Bundler.start()
                                            .put("module_name", InputHelper.equals(moduleId, DzgConstant.MODULE_CODE_XYSMKK) ? "校园开卡" : "实名开卡")
                                            .put("pkgs_extra", pkgs_extra)
                                            .put("verified_extra", verifiedExtra)
                                            .put("module_remark", moduleId)
                                            .end());
                        } else {
                            showAlertDialog("暂不支持此类业务续办 " + verifiedExtra.getTariffCode());
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e);
                    }
                });
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
