/*
 * Shows tariff packages for the SIM-card sales flow, lets the user pick one and sends the choice
 * to the next screen according to the mode held in the TariffExtra argument. onCreate reads the
 * find type and extra from the arguments, onViewCreated wires the adapter, the search box and the
 * select button, and onResume loads the full and hot tariff lists through two chained requests.
 * isHttpLoader stops a repeat load once a non-empty hot list has arrived. For multiple-card mode,
 * goNext runs verMultiple, which checks the tariff, reads fees, reserves the number and records
 * the tariff before the result screen opens.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.FragmentChoosepkgsBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.simcard.multiple.MultiplePkgResultActivity;
import com.elnevel.sell.ui.modules.simcard.pay.GoodNumberPayActivity;
import com.elnevel.sell.ui.modules.simcard.pay.PhysicalCardPayActivity;
import com.elnevel.sell.ui.modules.simcard.pay.SelfWriteSimPayActivity;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.DurationProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.lorritia.core.provider.rest.kt.RpcResponse;
import com.evernote.android.state.State;
import com.google.gson.JsonObject;
import com.obmemex.enums.TariffMode;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.TariffItem;
import com.obmemex.shared.helper.DateHelper;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import timber.log.Timber;

public class ChoosePkgsFragment extends Base2Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    private FragmentChoosepkgsBinding mBinding;
    private ChooseTariffAdapter mAdapter;
    /**
     * Current choice; null means nothing is picked, which goNext rejects. Every search text change
     * clears it.
     */
    @State
    TariffItem mChoosePkg;
    /**
     * Flow data from the arguments; the chosen tariff is put into it before any next screen opens,
     * and it is always passed on under "pkgs_extra".
     */
    @State
    TariffExtra mPkgsExtra;
    /**
     * mRegNumber comes from the extra in onViewCreated; the two fees are filled only by
     * verMultiple from the fee query.
     */
    @State
    String mSimFee, mPreFee, mRegNumber;
    /**
     * Only true when the fee info has HAS_SMALL_PER set to true.
     */
    @State
    boolean smallPer;
    @State
    long mDurationPropsBeginTime;
    /**
     * Shared by the detail and multiple-result screens; only RESULT_OK finishes the host activity,
     * and any other result leaves this fragment showing.
     */
    ActivityResultLauncher<Intent> mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.supportFinishAfterTransition();
        }
    });
    /**
     * Passed to both list requests; values 1 and 2 show the hot list when the search box is empty.
     * onCreate replaces it with the "id" argument.
     */
    @State
    int mFindType = 1;
    /**
     * True after a load returned a non-empty hot list, so onResume skips reloading; onRefresh and
     * a failed load reset it.
     */
    @State
    boolean isHttpLoader = false;
    /**
     * Source for search filtering; loadData replaces the whole list with the response body rather
     * than filling it.
     */
    private List<TariffItem> mTariffList = new ArrayList<>();
    private List<TariffItem> mHotTariffList = new ArrayList<>();

    /**
     * Uses the "id" and "pkgs_extra" keys that onCreate reads back.
     */
    public static ChoosePkgsFragment newInstance(int type, TariffExtra extra) {
        ChoosePkgsFragment fragment = new ChoosePkgsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", type);
        bundle.putParcelable("pkgs_extra", extra);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; once a non-empty hot list has loaded, the isHttpLoader guard makes
        // this return at once.
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A missing "id" gives 0, which selects the sales_pkg hint and the full list.
        mFindType = bundle.getInt("id", 0);
        mPkgsExtra = bundle.getParcelable("pkgs_extra");
        Timber.d("PkgsExtra:\n%s", JsonHelper.toJson(mPkgsExtra));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentChoosepkgsBinding.inflate(inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRegNumber = mPkgsExtra.getRegPhone();

        mBinding.swipeRefreshLayout.setOnRefreshListener(this);

        mAdapter = new ChooseTariffAdapter();
        mAdapter.setDiffCallback(new DiffChoosePkgCallback());
        mBinding.recyclerView.setAdapter(mAdapter);

        // Timing for the physical-card duration event starts when the view is built.
        mDurationPropsBeginTime = DateHelper.getNowMillis();

        // Types 1 and 2 get a hint about searching for tariffs not in the hot list.
        mBinding.searchEdit.setHint(mFindType == 1 || mFindType == 2 ?
                "未在热销的输入业务名称或代码搜索" : getString(R.string.sales_pkg));
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            TariffItem item = mAdapter.getItem(position);
            if (item == null) return;
            // resetSelected runs before the toggle, so the flip applies to whatever flag the
            // adapter left. mChoosePkg is set to the tapped item either way.
            mAdapter.resetSelected(position);
            item.setSelected(!item.getSelected());
            mAdapter.notifyItemRangeChanged(position, 901);
            mChoosePkg = item;
            String selectText = getString(R.string.yx) + item.getPackage_name();
            mBinding.selectPkg.setText(ViewHelper.setPriceColor(selectText, getString(R.string.yx).length()));
        });

        // Registers go_detail so its taps reach the child listener below, which checks the id
        // again.
        mAdapter.addChildClickViewIds(R.id.go_detail);
        mAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            TariffItem item = mAdapter.getItem(position);
            if (item == null || childView.getId() != R.id.go_detail) {
                return;
            }
            // Sets the tariff type from the find type before the item goes into the extra, as
            // goNext also does.
            item.setTariff_type(mFindType + "");
            mChoosePkg = item;
            mPkgsExtra.setData(item);
            Intent intent = new Intent(mContext, PkgDetailsActivity.class);
            intent.putExtras(Bundler.start().put("pkgs_extra", mPkgsExtra).end());
            mActivityLauncher.launch(intent);
        });

        // textChanges emits the current text when subscribed, so the list is filled once at setup
        // and again on every edit; the setText(null) after a load also comes through here.
        RxTextView.textChanges(mBinding.searchEdit)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(keyword -> {
                    mChoosePkg = null;
                    mAdapter.resetSelected();
                    ViewHelper.setText(mBinding.selectPkg, getString(R.string.select_pkg2));

                    // An empty keyword shows the hot list and hides hotView for types 1 and 2, and
                    // shows the full list with hotView visible for other types.
                    if (InputHelper.isEmpty(keyword)) {
                        boolean isHot = (mFindType == 1 || mFindType == 2);
                        mAdapter.setHotTariff(isHot);
                        mAdapter.setList(isHot ? mHotTariffList : mTariffList);
                        ViewHelper.setViewVisible(mBinding.hotView, !isHot);
                    } else {
                        // A non-empty keyword always filters the full list, never the hot one, by
                        // package name or business code.
                        List<TariffItem> list = mTariffList.stream().filter(item -> InputHelper.containsIgnoreCase(item.getPackage_name(), keyword)
                                || InputHelper.containsIgnoreCase(item.getBusiness_code(), keyword)
                        ).collect(Collectors.toList());
                        // Search results are always shown as plain tariffs, with hotView gone.
                        mAdapter.setHotTariff(false);
                        mAdapter.setNewInstance(list);
                        ViewHelper.setViewGone(mBinding.hotView);
                    }
                });
        // throttleFirst ignores further clicks for 2 seconds after one, so a double tap runs
        // goNext once.
        RxView.clicks(view.findViewById(R.id.select_btn)).throttleFirst(2, TimeUnit.SECONDS)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> goNext());
    }

    private void goNext() {
        if (mChoosePkg == null) {
            showAlertDialog("你还未选择套餐！");
            return;
        }
        mChoosePkg.setTariff_type(mFindType + "");
        // Cleared on every pass and set again only for PRE_SELECTION_GOOD.
        DzgGlobal.get().setDzgTariffCode("");
        Analytics.with(mContext).process(new ProcessProps(40,
                mChoosePkg.getBusiness_code(), mChoosePkg.getPackage_name()));
        // The extra must hold the choice before any branch, because every target screen and
        // verMultiple's result screen receive it.
        mPkgsExtra.setData(mChoosePkg);
        if (mPkgsExtra.getMode() == TariffMode.MULTIPLE_CARD) {
            // No navigation here; verMultiple opens its result screen only after the server checks
            // pass.
            verMultiple();
        } else if (mPkgsExtra.getMode() == TariffMode.PRE_SELECTION_GOOD) {
            DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_XSYX_GOOD);
            ActivityHelper.go(mActivity, GoodNumberPayActivity.class, Bundler.start().put("pkgs_extra", mPkgsExtra).end());
        } else if (mPkgsExtra.getMode() == TariffMode.GOOD_NUMBER) {
            ActivityHelper.go(mActivity, GoodNumberPayActivity.class, Bundler.start().put("pkgs_extra", mPkgsExtra).end());
        } else if (mPkgsExtra.getMode() == TariffMode.PHYSICAL_CARD) {
            // Only PHYSICAL_CARD sends the duration event, measured from mDurationPropsBeginTime.
            Analytics.with(mContext).duration(new DurationProps(mDurationPropsBeginTime, mRegNumber, "选套餐"));
            ActivityHelper.go(mActivity, PhysicalCardPayActivity.class, Bundler.start().put("pkgs_extra", mPkgsExtra).end());
        } else {
            // Any other mode goes to the self-write SIM pay screen.
            ActivityHelper.go(mActivity, SelfWriteSimPayActivity.class, Bundler.start().put("pkgs_extra", mPkgsExtra).end());
        }
    }

    private void loadData() {
        if (isHttpLoader) {
            return;
        }
        showWaitDialog();
        // Both lists are emptied first; a success then replaces them with the response bodies.
        mTariffList.clear();
        mHotTariffList.clear();

        mAdapter.resetSelected();
        ViewHelper.hideKeyboard(mBinding.searchEdit);
        // The write-SIM flag is sent as "Y" or "N"; the same find type, flag and employee code go
        // to both requests.
        RestProvider.getNormalApiService().getTariffList(mFindType, mPkgsExtra.getWriteSim() ? "Y" : "N", UserPrefs.getEmpCode())
                .flatMap(response -> {
                    // The full list is stored before the hot-list request starts, and before
                    // observeOn, so this assignment is not on the main thread.
                    mTariffList = response.getBody();
                    return RestProvider.getNormalApiService().getHotTariffList(mFindType, mPkgsExtra.getWriteSim() ? "Y" : "N", UserPrefs.getEmpCode());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<TariffItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<TariffItem>> response) {
                        mHotTariffList = response.getBody();
                        dismissWaitDialog();
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        // Clearing the search box fires the text-change subscriber, which puts the
                        // newly loaded lists on screen.
                        mBinding.searchEdit.setText(null);
                        // An empty hot list leaves the guard false, so the next resume loads
                        // again.
                        isHttpLoader = !mHotTariffList.isEmpty();
                        if (mHotTariffList.isEmpty()) {
                            showAlertDialog("无可选套餐，请联系管理员承载");
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // Keeping the guard false lets the next onResume retry.
                        isHttpLoader = false;
                        dismissWaitDialog();
                        mBinding.swipeRefreshLayout.setRefreshing(false);
                        showErrorDialog(throwable, true);
                    }
                });
    }

    /**
     * Four steps run in order: verify the tariff against the number and identity, query fees,
     * reserve the number, then record and report on the main thread. Each step changes the wait
     * dialog text.
     */
    private void verMultiple() {
        showWaitDialog("校验资费中...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PHONE_NO", mRegNumber);
        jsonObject.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
        jsonObject.addProperty("LOGIN_NAME", UserPrefs.getName());
        jsonObject.addProperty("PROD_PRCID", mChoosePkg.getBusiness_code());
        jsonObject.addProperty("PROD_ID", "");
        jsonObject.addProperty("REGION_ID", UserPrefs.cityCodeId());
        jsonObject.addProperty("GROUP_ID", UserPrefs.channelId());
        jsonObject.addProperty("ID_ICCID", mPkgsExtra.getVerIdentityNumber());

        RestProvider.getNormalApiService().verifyProdPrcId(RestConstant.parseJson(jsonObject))
                .flatMap(rpc -> {
                    // Code 1024 goes straight to the fee query; otherwise a successful reply must
                    // carry LIMIT_FLAG "Y", and any other outcome ends the chain with the server's
                    // message as the error.
                    if (rpc.getCode() == 1024) {
                        return getFeeInfo();
                    }

                    if (rpc.successfully()) {
                        JsonObject body = rpc.getBody();

                        if (InputHelper.equalsIgnoreCase(JsonHelper.getString(body, "LIMIT_FLAG"), "Y")) {
                            return getFeeInfo();
                        }
                        return Observable.error(new Throwable(JsonHelper.getString(body, "RETURN_MSG")));
                    }
                    return Observable.error(new Throwable(rpc.getMessage()));
                })
                .flatMap(response -> {
                    // A missing or non-numeric SIM_FEE or PRE_FEE throws inside this lambda, and
                    // the chain ends in failed().
                    JsonObject feeInfo = response.getBody().getData();
                    mSimFee = feeInfo.get("SIM_FEE").getAsString();
                    // PRE_FEE is divided by 100 before formatting; for example, "5000" gives 50.0
                    // to formatFee.
                    mPreFee = InputHelper.formatFee(Double.parseDouble(feeInfo.get("PRE_FEE").getAsString()) / 100);
                    // A missing HAS_SMALL_PER counts as false.
                    smallPer = feeInfo.has("HAS_SMALL_PER") && feeInfo.get("HAS_SMALL_PER").getAsBoolean();
                    showWaitDialog("号码预占中...");
                    JsonObject object = new JsonObject();
                    object.addProperty("REGION_CODE", UserPrefs.cityCodeId());
                    object.addProperty("GROUP_ID", UserPrefs.channelId());
                    object.addProperty("LOGIN_NO", UserPrefs.getEmpCode());
                    object.addProperty("PHONE_NO", mRegNumber);
                    object.addProperty("ID_CARD", "");
                    // toObservable lets phoneOccupy's result fit the Observable chain.
                    return RestProvider.getNormalApiService().phoneOccupy(RestConstant.parseJson(object)).toObservable();
                })
                .flatMap(response -> {
                    // 0 means this number was reserved; on failure the size of the existing
                    // multiple-card list is passed on instead.
                    if (response.getRpcRoot().successfully()) {
                        return Observable.just(0);
                    }

                    // Occupation failed: continue with the numbers already occupied, if any
                    int size = DzgGlobal.get().getMultipleTariff().size();
                    // For example, with two tariffs already recorded, a failed reservation emits 2
                    // and the user is offered those two; with none, the chain fails.
                    if (size > 0) {
                        return Observable.just(size);
                    } else {
                        return Observable.error(new Throwable(response.getRpcRoot().getMessage()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<Integer>(false) {
                    @Override
                    public void successfully(Integer integer) {
                        dismissWaitDialog();
                        String msg = "【" + mRegNumber + "】预占成功，时效20分钟，请尽快办理！";
                        // A positive count switches to the partial-success message, and nothing
                        // new is recorded below.
                        if (integer > 0) {
                            msg = "号码预占失败，但你已成功预占【" + integer + "】个号码，点击 确定 将办理预占成功的【"
                                    + integer + "】";
                        }

                        // When this number was reserved, the tariff is recorded with the fees read
                        // in this chain; the result screen opens only after the dialog is confirmed.
                        if (integer == 0) {
                            DzgGlobal.get().addMultipleTariff(new TariffItem(mChoosePkg.getId(), mRegNumber, mPreFee, mSimFee,
                                    mChoosePkg.getSimNo(), mChoosePkg.getPackage_name(),
                                    mChoosePkg.getBusiness_code(), mChoosePkg.getTariff_type(),
                                    smallPer
                            ));
                        }
                        showAlertDialog(msg, () -> {
                            // The result screen gets the same extra; its RESULT_OK finishes the
                            // host through mActivityLauncher.
                            Intent intent = new Intent(mContext, MultiplePkgResultActivity.class);
                            intent.putExtras(Bundler.start().put("pkgs_extra", mPkgsExtra).end());
                            mActivityLauncher.launch(intent);
                        });
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        dismissWaitDialog();
                        // Errors from all four steps arrive here, including server messages
                        // wrapped as a Throwable.
                        showErrorDialog(throwable);
                    }
                });

    }

    /**
     * Builds a HEADER/BODY envelope that routes by the logged-in username and asks for fees for
     * the chosen tariff's business code. It runs inside verMultiple's chain, so mChoosePkg is
     * already set.
     */
    private Observable<RpcResponse<JsonObject>> getFeeInfo() {
        showWaitDialog("查询预存中...");
        JsonObject jsonObject = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("ROUTE_PHONE_NO", UserPrefs.getUsername());
        jsonObject.add("HEADER", header);
        JsonObject body = new JsonObject();
        body.addProperty("REGION_ID", UserPrefs.cityCodeId());
        body.addProperty("PROD_PRCID", mChoosePkg.getBusiness_code());
        body.addProperty("LOGIN_NO", RestConstant.parseEmpCode());
        jsonObject.add("BODY", body);
        return RestProvider.getNormalApiService().getFeeInfo(RestConstant.parseJson(jsonObject));
    }

    @Override
    public void onRefresh() {
        // Clears the guard so pull-to-refresh always reloads, even after a successful load.
        isHttpLoader = false;
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment no longer holds the destroyed view tree.
        mBinding = null;
    }
}
