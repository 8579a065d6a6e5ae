/*
 * Lets the user pick a tariff package for the phone number passed in the intent, then reserves
 * that number and opens payment. onCreate checks the extras, wires the list, search box and
 * confirm button, and starts a load. The checked city decides the source of the packages: the
 * cross-regional list via loaderBossPkgs, or a full list plus a hot list via loaderDzgPkgs. Both
 * loaders refill mTariffList and mHotTariffList, set isHttpLoader, and clear the search text,
 * which makes the search observer render the list. mChoosePkg is the shared selection and must be
 * non-null before sUpdOcc4Self is called.
 */
package com.elnevel.sell.ui.modules.transfernet;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityTransferNetPkgsBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.elnevel.sell.ui.modules.simcard.ChooseTariffAdapter;
import com.elnevel.sell.ui.modules.simcard.DiffChoosePkgCallback;
import com.elnevel.sell.ui.modules.simcard.PkgDetailsActivity;
import com.elnevel.sell.ui.modules.simcard.pay.SelfWriteSimPayActivity;
import com.lorritia.core.data.dao.TransferPkgsDao;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.ApiResponse;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.ResponseSingle;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.toast.Toaster;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.TariffItem;
import com.obmemex.model.TransferCityItem;
import com.obmemex.shared.helper.DateHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import timber.log.Timber;

@SuppressLint("NonConstantResourceId")
public class TransferNetPkgsActivity extends BaseFrameActivity {

    /**
     * Values from the intent. The generated StateSaver writes these fields directly, so they
     * cannot be private.
     */
    @State
    String mOrderId, mOpEmpCode, mPhoneNumber, mRegionId, mOpGroupId;
    private ActivityTransferNetPkgsBinding mBinding;
    /**
     * True when the checked city has flag "1". It picks loaderBossPkgs instead of loaderDzgPkgs,
     * and with an empty search it makes the list show mTariffList instead of the hot list.
     */
    @State
    boolean isCrossRegional = false;
    private ChooseTariffAdapter mAdapter;

    /**
     * Full package list that search filters by name or business code. Each loader clears it or
     * replaces it.
     */
    private List<TariffItem> mTariffList = new ArrayList<>();
    /**
     * Shown only when the search is empty and the city is not cross-regional. loaderBossPkgs
     * leaves it empty.
     */
    private List<TariffItem> mHotTariffList = new ArrayList<>();
    /**
     * Set by a row tap or a detail tap. A city change and each handled search event clear it, and
     * the confirm button refuses to go on while it is null.
     */
    @State
    TariffItem mChoosePkg;
    /**
     * False while a load is running and after an empty cross-regional result. The search observer
     * ignores every event until a loader sets it to true.
     */
    @State
    boolean isHttpLoader = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras there is nothing to show, so the screen closes before any layout is
        // inflated.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        // Missing extras default to an empty string, so the checks below test for emptiness rather
        // than null.
        mOrderId = bundle.getString("id", "");
        mOpEmpCode = bundle.getString("virtual_emp_code", "");
        mPhoneNumber = bundle.getString("phone_number", "");
        mRegionId = bundle.getString("region_id", "");
        mOpGroupId = bundle.getString("virtual_group_id", "");
        Timber.i("mOrderId:" + mOrderId + " mOpEmpCode:" + mOpEmpCode + " mPhoneNumber:" + mPhoneNumber + " regionId:" + mRegionId + " opGroupId:" + mOpGroupId);
        // The operator code, region and group are required, and any one of them empty closes the
        // screen. The order id and the phone number are not checked here.
        if (InputHelper.isEmpty(mOpEmpCode) || InputHelper.isEmpty(mRegionId) || InputHelper.isEmpty(mOpGroupId)) {
            supportFinishAfterTransition();
            return;
        }
        mBinding = ActivityTransferNetPkgsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The navigation click is a way out while handleBackPress consumes the back key.
        mBinding.toolbar.setTitle("携号入网-选套餐", v -> supportFinishAfterTransition());

        mAdapter = new ChooseTariffAdapter();
        mAdapter.setDiffCallback(new DiffChoosePkgCallback());
        mBinding.recyclerView.setAdapter(mAdapter);
        // Calls resetSelected, toggles the tapped item and records it as mChoosePkg. The label
        // becomes the R.string.yx prefix plus the package name, and the prefix length is passed to
        // setPriceColor as the split point.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TariffItem item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            mAdapter.resetSelected(position);
            item.setSelected(!item.isSelected());
            mAdapter.notifyItemRangeChanged(position, 901);
            this.mChoosePkg = item;
            String title = getString(R.string.yx) + item.getPackage_name();
            mBinding.selectPkg.setText(ViewHelper.setPriceColor(title, getString(R.string.yx).length()));
        });
        // The child listener below only fires for view ids registered here.
        mAdapter.addChildClickViewIds(R.id.go_detail);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TariffItem item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            if (view.getId() == R.id.go_detail) {
                // Also records the item as the current choice, but the selection label is not
                // updated.
                mChoosePkg = item;
                TariffExtra tariffExtra = new TariffExtra(mPhoneNumber, item, DateHelper.getNow());
                ActivityHelper.go(this, PkgDetailsActivity.class, Bundler.start().put("pkgs_extra", tariffExtra).end());
            }
        });
        ViewHelper.setViewVisible(mBinding.topLayout, InputHelper.isEmpty(mOpEmpCode));
        // With an operator code, cities load first and packages wait for a city to be checked.
        // Without one, the DZG lists load at once.
        if (InputHelper.isEmpty(mOpEmpCode)) {
            loaderDzgPkgs();
        } else {
            loaderCity();
        }
        // Checking a city clears the current choice and reloads packages for that city.
        mBinding.cityGroup.setOnCheckedChangeListener(mCityGroupChangeListener);
        // throttleFirst passes the first tap in each 2-second window, so a double tap sends only
        // one reservation. The subscription ends at ON_DESTROY.
        RxView.clicks(mBinding.selectBtn).throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(v -> {
                    if (mChoosePkg == null) Toaster.show("你还未选择套餐");
                    else sUpdOcc4Self();
                });
        // Renders the list both on typing and when a loader clears the text. throttleFirst drops
        // any change within 10 ms of one that passed, so the last key of a fast burst may go
        // unfiltered.
        RxTextView.textChanges(mBinding.searchEdit).throttleFirst(10, TimeUnit.MILLISECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(key -> {
                    // Every handled event drops the selection and resets the label, because the
                    // visible rows may change.
                    if (!isHttpLoader) return;
                    mChoosePkg = null;
                    mAdapter.resetSelected();
                    ViewHelper.setText(mBinding.selectPkg, getString(R.string.select_pkg2));
                    // With an empty key, a cross-regional city shows the full list without hot
                    // marking. Any other city shows the hot list with hot marking, and hotView is
                    // visible only for cross-regional cities.
                    if (InputHelper.isEmpty(key)) {
                        mAdapter.setHotTariff(!isCrossRegional);
                        ViewHelper.setViewVisible(mBinding.hotView, isCrossRegional);
                        mAdapter.setList(isCrossRegional ? mTariffList : mHotTariffList);
                    } else {
                        // Case-insensitive match on name or code: key "abc" keeps a package named
                        // "ABC Plan" or one whose code contains "aBc". Search results are never
                        // marked hot.
                        List<TariffItem> list = mTariffList.stream()
                                .filter(o -> InputHelper.containsIgnoreCase(o.getPackage_name(), key) || InputHelper.containsIgnoreCase(o.getBusiness_code(), key))
                                .collect(Collectors.toList());
                        mAdapter.setHotTariff(false);
                        mAdapter.setNewInstance(list);
                        ViewHelper.setViewGone(mBinding.hotView);
                    }
                });
    }

    /**
     * 加载携入地市
     */
    private void loaderCity() {
        // Fetches the cities for this order under the logged-in employee code. The radio group is
        // emptied on every response.
        showWaitDialog("查询地市中...");
        RestProvider.getNormalApiService().getTransferCityList(UserPrefs.getEmpCode(), mOrderId)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonArray> response) {
                        dismissWaitDialog();
                        mBinding.cityGroup.removeAllViews();
                        List<TransferCityItem> transferCityItems = JsonHelper.fromJsonClass(response.getBody(), TransferCityItem.class);
                        // An empty or unparsable body leaves no city buttons, so no package list
                        // can load.
                        if (transferCityItems == null || transferCityItems.isEmpty()) {
                            mBinding.emptyView.setText(null);
                            showAlertDialog("数据解析异常！", true);
                            return;
                        }
                        Timber.i("getUserEmpCode:" + UserPrefs.getEmpCode() + " mOpEmpCode:" + mOpEmpCode);
                        // If the logged-in employee is the operator, cities with flag "1" are
                        // skipped and each button gets id -1. Otherwise every city is added, with
                        // its list index as id.
                        if (InputHelper.equals(UserPrefs.getEmpCode(), mOpEmpCode)) {
                            for (int i = 0; i < transferCityItems.size(); i++) {
                                TransferCityItem transferCityItem = transferCityItems.get(i);
                                if (InputHelper.equals("1", transferCityItem.getFlag())) {
                                    continue;
                                }
                                createCityView(-1, transferCityItem);
                            }
                        } else {
                            for (int i = 0; i < transferCityItems.size(); i++) {
                                createCityView(i, transferCityItems.get(i));
                            }
                        }
                        mBinding.emptyView.setText("携入地市查询完成，请选择地市后查询相应资费后进行办理！");
                    }

                    @Override
                    public void failed(@NonNull Throwable throwable) {
                        dismissWaitDialog();
                        mBinding.emptyView.setText(null);
                        // On failure the old buttons are removed as well, so a stale city cannot
                        // be checked.
                        mBinding.cityGroup.removeAllViews();
                        showErrorDialog(throwable, true);
                    }
                });
    }

    /**
     * Makes one radio button that carries the city as its tag, which mCityGroupChangeListener
     * reads back. viewId becomes the button's id, and the margins are in pixels.
     */
    private void createCityView(int viewId, TransferCityItem item) {
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(12, 10, 32, 10);
        RadioButton radioButton = new RadioButton(this);
        radioButton.setId(viewId);
        radioButton.setTag(item);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setLayoutParams(lp);
        radioButton.setTextSize(14F);
        radioButton.setTextColor(Color.BLACK);
        radioButton.setText(item.getCityName());
        mBinding.cityGroup.addView(radioButton);
    }

    /**
     * Resets both lists and isHttpLoader, then chains two requests keyed by mOpEmpCode: the full
     * list, then the hot list. Only the hot-list response reaches the observer.
     */
    private void loaderDzgPkgs() {
        showWaitDialog();
        mTariffList.clear();
        mHotTariffList.clear();
        isHttpLoader = false;
        RestProvider.getNormalApiService().getTariffList(1, "Y", mOpEmpCode)
                .flatMap(response -> {
                    // Keeps the first body as the full list. If this first request fails, the
                    // error skips the hot-list call and goes to failed below.
                    mTariffList = response.getBody();
                    return RestProvider.getNormalApiService().getHotTariffList(1, "Y", mOpEmpCode);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<TariffItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<TariffItem>> response) {
                        dismissWaitDialog();
                        isHttpLoader = true;
                        mHotTariffList = response.getBody();
                        if (AppHelper.isDebuggable()) {
                            // Debug builds keep at most the first five hot items. For example, 12
                            // items become 5, while 3 stay 3.
                            mHotTariffList = mHotTariffList.subList(0, Math.min(5, mHotTariffList.size()));
                        }
                        ViewHelper.setViewGone(mBinding.emptyView);
                        // isHttpLoader is already true, so clearing the text lets the search
                        // observer fill the adapter.
                        mBinding.searchEdit.setText(null);
                        // An empty hot list raises an alert, but the full list can still be
                        // searched.
                        if (mHotTariffList.isEmpty()) {
                            showAlertDialog("无可选套餐，请联系管理员承载");
                        }
                    }

                    @Override
                    public void failed(@NonNull Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable, true);
                    }
                });
    }

    /**
     * Loads the cross-regional list by employee code and phone number. It has no hot list.
     */
    private void loaderBossPkgs() {
        showWaitDialog("查询资费中...");
        mTariffList.clear();
        mHotTariffList.clear();
        isHttpLoader = false;
        RestProvider.getNormalApiService().getTransferTariffList(UserPrefs.getEmpCode(), "Y", mPhoneNumber)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<TransferPkgsDao>>(false) {
                    @Override
                    public void successfully(DzgResponse<TransferPkgsDao> response) {
                        dismissWaitDialog();
                        TransferPkgsDao transferPkgs = response.getBody();
                        List<TransferPkgsDao.BUSIINFO> busiinfo = transferPkgs.bUSI_INFO;
                        // An empty result clears the adapter. isHttpLoader stays false, so search
                        // does nothing until another city is checked.
                        if (busiinfo == null || busiinfo.isEmpty()) {
                            mAdapter.setNewInstance(Collections.emptyList());
                            showAlertDialog("无可选套餐，请联系管理员承载");
                            return;
                        }
                        isHttpLoader = true;
                        ViewHelper.setViewGone(mBinding.emptyView);
                        // Only the first BUSIINFO is used. For example, entries holding 4 and 2
                        // products give 4 packages.
                        List<TransferPkgsDao.BUSIINFO.PRODPRCLIST> prc_list = busiinfo.get(0).pROD_PRC_LIST;
                        for (int i = 0; i < prc_list.size(); i++) {
                            TariffItem choosePkg = getChoosePkg(prc_list, i);
                            mTariffList.add(choosePkg);
                        }
                        // Triggers the search observer. Because isCrossRegional is true, an empty
                        // key shows this full list.
                        mBinding.searchEdit.setText(null);
                    }

                    @NotNull
                    private static TariffItem getChoosePkg(List<TransferPkgsDao.BUSIINFO.PRODPRCLIST> prc_list, int i) {
                        TransferPkgsDao.BUSIINFO.PRODPRCLIST prodprclist = prc_list.get(i);
                        TariffItem choosePkg = new TariffItem();
                        choosePkg.setBusiness_code(prodprclist.pROD_PRCID);
                        choosePkg.setPackage_name(prodprclist.pROD_NAME);
                        choosePkg.setId("0");
                        return choosePkg;
                    }

                    @Override
                    public void failed(@NonNull Throwable throwable) {
                        dismissWaitDialog();
                        showErrorDialog(throwable, true);
                    }
                });
    }

    /**
     * Being a field initializer, it exists before onCreate runs and attaches it. It clears the
     * selection because the last city's packages no longer apply.
     */
    private final RadioGroup.OnCheckedChangeListener mCityGroupChangeListener = (group, checkedId) -> {
        mChoosePkg = null;
        mBinding.selectPkg.setText(getString(R.string.select_pkg2));
        // The tag is the TransferCityItem attached in createCityView.
        TransferCityItem transferCityItem = (TransferCityItem) findViewById(checkedId).getTag();
        Timber.d("transferCityItem:%s", JsonHelper.toJson(transferCityItem));
        // With no city on the button, the globals are reset to "N" and an empty group and nothing
        // is loaded.
        if (transferCityItem == null) {
            DzgGlobal.get().setInProvinceTransferNet("N");
            DzgGlobal.get().setTransferNetCityGroupId("");
            return;
        }
        ViewHelper.setViewVisible(mBinding.searchEdit);
        // The flag is mirrored into DzgGlobal as "Y" or "N", together with the city's group id.
        isCrossRegional = InputHelper.equals("1", transferCityItem.getFlag());
        DzgGlobal.get().setInProvinceTransferNet(isCrossRegional ? "Y" : "N");
        DzgGlobal.get().setTransferNetCityGroupId(transferCityItem.getGroupId());
        ViewHelper.setViewVisible(mBinding.hotView, isCrossRegional);
        mBinding.searchEdit.setHint(isCrossRegional ? getString(R.string.sales_pkg) : "未在热销的输入业务名称或代码搜索");
        if (isCrossRegional) {
            loaderBossPkgs();
        } else {
            loaderDzgPkgs();
        }
    };

    /**
     * Sends a number reservation for mPhoneNumber with the chosen package. On success it opens
     * payment. It is called only from the confirm button once mChoosePkg is non-null, and the
     * getBusiness_code calls rely on that.
     */
    private void sUpdOcc4Self() {
        showWaitDialog("预占号码中...");
        // The payload shape is {HEADER:{ROUTE_PHONE_NO}, BODY:{REQUEST_METHOD, BAT_ID, SEND_TIME,
        // REQUEST_INFO:{…, RES_LIST:{RES_INFO:[one entry]}}}}.
        JsonObject json = new JsonObject();
        JsonObject chPgu_inquiry = new JsonObject();
        JsonObject request_info = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        json.add("HEADER", header);
        chPgu_inquiry.addProperty("REQUEST_METHOD", "com_sitech_res_deal_atom_phone_inter_ISUpdNoByNoGrpSvc_sUpdNoByNoGrp");
        // A new serial is generated for every call, so each attempt carries its own BAT_ID.
        chPgu_inquiry.addProperty("BAT_ID", String.valueOf(RestConstant.generateSerial()));
        chPgu_inquiry.addProperty("SEND_TIME", "");
        // Region and group come from DzgGlobal, not from the intent's mRegionId and mOpGroupId.
        request_info.addProperty("REGION_CODE", DzgGlobal.get().getTransferNetRegionId());// 地市编码
        request_info.addProperty("GROUP_ID", DzgGlobal.get().getTransferNetGroupId());// 地市集团
        request_info.addProperty("LOGIN_NO", RestConstant.parseEmpCode());// 工号
        request_info.addProperty("PHONE_NO", mPhoneNumber);// 要预约的手机号码
        request_info.addProperty("BRAND_ID", "12");// 品牌编码
        request_info.addProperty("PROD_PRCID", mChoosePkg.getBusiness_code());// 资费编码
        request_info.addProperty("RES_OPR", "0");// 操作类型 0：预占
        request_info.addProperty("PROD_ID", "");// 产品编码ID
        JsonObject res_list = new JsonObject();
        JsonArray res_infos = new JsonArray();// 数组
        JsonObject res_info = new JsonObject();// 数组中元素
        res_info.addProperty("PHONE_NO", mPhoneNumber);// 号码
        res_info.addProperty("SIM_NO", "");// simID
        res_info.addProperty("RES_OPR", "0");// 操作类型
        res_info.addProperty("USER_ID", "");// userID
        res_info.addProperty("PHONE_TYPE", "1");// 号码类型
        res_infos.add(res_info);
        res_list.add("RES_INFO", res_infos);
        request_info.add("RES_LIST", res_list);
        chPgu_inquiry.add("REQUEST_INFO", request_info);
        json.add("BODY", chPgu_inquiry);
        // The JSON is turned into a string and passed through RestConstant.parseJson before it is
        // sent.
        RestProvider.getNormalApiService().sUpdNoByNoGrp(RestConstant.parseJson(json.toString()))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseSingle<ApiResponse>(false) {
                    @Override
                    public void successfully(ApiResponse response) {
                        dismissWaitDialog();
                        // Records the event before navigating, using the same package that was
                        // sent.
                        Analytics.with(mContext).process(new ProcessProps(40, mChoosePkg.getBusiness_code(), mChoosePkg.getPackage_name()));
                        // Payment gets a TariffExtra built like the one for the detail screen:
                        // phone, package and current time.
                        ActivityHelper.go(mActivity, SelfWriteSimPayActivity.class, Bundler.start()
                                .put("pkgs_extra", new TariffExtra(mPhoneNumber, mChoosePkg, DateHelper.getNow()))
                                .end());
                    }

                    @Override
                    public void failed(@NotNull Throwable throwable) {
                        dismissWaitDialog();
                        // On failure the screen stays, and the choice is kept so the user can
                        // retry.
                        showAlertDialog(throwable);
                    }
                });
    }

    /**
     * Returning true claims the back press. The toolbar navigation set in onCreate still closes
     * the screen.
     */
    @Override
    public boolean handleBackPress() {
        // 禁止回退
        return true;
    }
}
