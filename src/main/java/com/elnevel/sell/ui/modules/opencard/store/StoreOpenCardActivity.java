/*
 * Shows a tabbed ViewPager2 of card-opening fragments for one module, configured from intent
 * extras. If the extras carry a draft with a non-empty draft box id plus a package extra, onCreate
 * adds a single resume fragment and hides the tabs. Otherwise it records analytics and calls
 * loader, which fetches the sub-module list and builds one tab and one page per entry.
 * mPagerChangeCallback asks for confirmation before switching pages, and it either commits the
 * switch to the global module name and analytics or moves the tab back. onDestroy detaches the
 * mediator and unregisters the callback.
 */
package com.elnevel.sell.ui.modules.opencard.store;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityTablayoutBinding;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.elnevel.sell.ui.modules.opencard.OpenCard1895Fragment;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.evernote.android.state.State;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonArray;
import com.obmemex.model.TariffExtra;
import com.obmemex.model.VerifiedExtra;
import com.obmemex.shared.helper.SharedViewPage2Adapter;

/**
 * 模块列表
 */
public class StoreOpenCardActivity extends BaseTipsDialog2Activity {

    /**
     * Draft being resumed. A non-empty draft box id puts onCreate into single-page resume mode,
     * and its tariff code picks which fragment type is shown.
     */
    @State
    VerifiedExtra mDraftBoxExtra;

    /**
     * Index of the last confirmed page. onPageSelected compares against it to skip the dialog, and
     * cancel reselects it; it starts at 0, so page 0 already counts as confirmed.
     */
    @State
    int mTabSelectedPosition = 0;

    @State
    String mModuleGroupName;
    @State
    String mModuleName;
    @State
    String mModuleRemark;

    /**
     * Fragments in the same order as the tabs, because the page callback looks a fragment up by
     * the tab position.
     */
    private SharedViewPage2Adapter mPagerAdapter;

    private ActivityTablayoutBinding mBinding;
    /**
     * Assigned only in loader's success path, so it stays null in resume mode; onDestroy checks
     * for that.
     */
    private TabLayoutMediator mTabMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to show, so the activity closes before inflating;
        // mBinding stays null, which onDestroy guards against.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }

        String moduleId = bundle.getString("module_id", "");
        mModuleName = bundle.getString("module_name", "");
        mModuleGroupName = bundle.getString("module_group_name", "");
        mModuleRemark = bundle.getString("module_remark", "");
        mDraftBoxExtra = bundle.getParcelable("verified_extra");
        TariffExtra pkgExtra = bundle.getParcelable("pkgs_extra");
        // Stays empty when there is no draft, and an empty id means a fresh start rather than a
        // resume.
        String bpmId = "";
        if (mDraftBoxExtra != null) bpmId = mDraftBoxExtra.getDraftBoxId();

        mBinding = ActivityTablayoutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // For example, module name "X" with draft id "7" gives a title of "X" plus the suffix,
        // while an empty id gives just "X".
        String title = InputHelper.isEmpty(bpmId) ? mModuleName : mModuleName + "-续办";
        mBinding.topbar.setTitle(title, v -> supportFinishAfterTransition());
        mBinding.tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        mBinding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        mPagerAdapter = new SharedViewPage2Adapter(getSupportFragmentManager(), getLifecycle());
        mBinding.viewPager.setAdapter(mPagerAdapter);
        // Registered before any page exists; an initial selection of page 0 returns early because
        // mTabSelectedPosition defaults to 0, so no dialog appears.
        mBinding.viewPager.registerOnPageChangeCallback(mPagerChangeCallback);
        // Resume mode needs both a draft and a non-empty id; without the package extra the SIM
        // number and phone are unavailable, so the activity closes.
        if (mDraftBoxExtra != null && !InputHelper.isEmpty(bpmId)) {
            if (pkgExtra == null) {
                supportFinishAfterTransition();
                return;
            }

            // The tariff code is compared case-insensitively to choose the youth fragment over the
            // standard one; both receive the package's SIM number and registration phone.
            if (InputHelper.equalsIgnoreCase(DzgConstant.BUSINESS_CODE_SMKKQCK, mDraftBoxExtra.getTariffCode())) {
                mPagerAdapter.add(
                        StoreYouthOpenCardFragment.newInstance(
                                mModuleName,
                                mModuleRemark,
                                mDraftBoxExtra,
                                pkgExtra.getSimNo(),
                                pkgExtra.getRegPhone()));
            } else {
                mPagerAdapter.add(
                        StoreOpenCardFragment.newInstance(
                                mModuleName,
                                mModuleRemark,
                                mDraftBoxExtra,
                                pkgExtra.getSimNo(),
                                pkgExtra.getRegPhone()));
            }
            //隐藏子模块栏目
            ViewHelper.setViewGone(mBinding.tabs);
        } else {
            // Records two events, first the group alone and then the group with the module.
            NonProcessProps nonProcessProps = new NonProcessProps(mModuleGroupName);
            Analytics.with(mContext).nonProcess(nonProcessProps);
            nonProcessProps = new NonProcessProps(mModuleGroupName, mModuleName);
            Analytics.with(mContext).nonProcess(nonProcessProps);

            loader(moduleId);
        }
    }

    private void loader(String moduleId) {
        // Every branch of successfully and failed dismisses this dialog.
        showWaitDialog("查询中...");
        // AutoDispose disposes the request at ON_DESTROY, so the observer does not run against a
        // destroyed activity.
        RestProvider.getNormalApiService().getSecondModuleList(moduleId, UserPrefs.getUsername())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonArray>>() {
                    @Override
                    public void successfully(DzgResponse<JsonArray> data) {
                        JsonArray array = data.getBody();
                        // A JSON-null or empty body falls through to the "no modules" alert.
                        if (!JsonHelper.isJsonNull(array) && array.size() > 0) {
                            //绑定tab布局和viewpage
                            mTabMediator = new TabLayoutMediator(
                                    mBinding.tabs, mBinding.viewPager, (tab, position) -> tab.setText(JsonHelper.getString(array.get(position).getAsJsonObject(), "name")));
                            // Tab titles come from the "name" of the array element at the same
                            // index, so pages must be added in array order for titles and pages to
                            // match.
                            mTabMediator.attach();

                            // Each loop pass adds exactly one page, so the page count always
                            // equals the array size; unknown remarks fall back to the standard
                            // fragment.
                            mPagerAdapter.clear();
                            for (int i = 0; i < array.size(); i++) {
                                String remark = JsonHelper.getString(array.get(i).getAsJsonObject(), "remark");
                                if (InputHelper.equalsIgnoreCase(remark, "v3xykkk")) {
                                    mPagerAdapter.add(
                                            StoreOpenCardFragment.newInstance(mModuleName, mModuleRemark));
                                } else if (InputHelper.equalsIgnoreCase(remark, "v3qckkk")) {
                                    mPagerAdapter.add(
                                            StoreYouthOpenCardFragment.newInstance(mModuleName, mModuleRemark));
                                } else if (InputHelper.equalsIgnoreCase(remark, "v31895")) { //1895接口独立
                                    mPagerAdapter.add(OpenCard1895Fragment.newInstance());
                                } else {
                                    mPagerAdapter.add(
                                            StoreOpenCardFragment.newInstance(mModuleName, mModuleRemark));
                                }
                            }
                            dismissWaitDialog();
                            // The first entry is the page shown on arrival, and its selection
                            // returns early in the callback, so its module name and analytics are
                            // set here. For example, first name "A" becomes "A-1".
                            String moduleName = JsonHelper.getString(array.get(0).getAsJsonObject(), "name") + "-1";
                            DzgGlobal.get().setModuleName(moduleName);
                            DzgGlobal.get().setParentModuleName(mModuleGroupName);
                            NonProcessProps props = new NonProcessProps(mModuleName, moduleName);
                            Analytics.with(mContext).nonProcess(props);
                            ProcessProps moduleProps = new ProcessProps(mModuleGroupName, moduleName);
                            Analytics.with(mContext).process(moduleProps, true);
                        } else {
                            dismissWaitDialog();
                            // The response's string form is appended to the message to show what
                            // came back.
                            showAlertDialog("无可用模块，请检查工号权限！\n" + data, true);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e, true);
                    }
                });
    }

    /**
     * 监听TAB变化
     */
    private final ViewPager2.OnPageChangeCallback mPagerChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // Reselecting the confirmed page skips the dialog; this also covers the early return
            // after cancel moves the tab back.
            if (mTabSelectedPosition == position) return;
            // By now the pager has already moved to position. Confirm commits the switch; cancel
            // reselects the old tab, which the mediator turns back into a pager move.
            showAlertDialog("切换模块后，当前操作将中断！是否切换？", () -> {
                TabLayout.Tab modTab = mBinding.tabs.getTabAt(position);
                if (modTab != null) {
                    // For example, a tab titled "B" becomes module name "B-1", matching the "-1"
                    // form used in loader.
                    String moduleName = InputHelper.toEmpty(modTab.getText() + "-1");
                    DzgGlobal.get().setModuleName(moduleName);
                    DzgGlobal.get().setParentModuleName(mModuleGroupName);
                    NonProcessProps pageProps = new NonProcessProps(mModuleName, moduleName);
                    Analytics.with(mContext).nonProcess(pageProps);
                    ProcessProps eventProps = new ProcessProps(mModuleGroupName, moduleName);
                    Analytics.with(mContext).process(eventProps, true);
                }

                // Tells the fragment it is now active; OpenCard1895Fragment pages receive no such
                // call.
                Fragment fragment = mPagerAdapter.getItem(position);
                if (fragment instanceof StoreOpenCardFragment) {
                    ((StoreOpenCardFragment) fragment).selected();
                } else if (fragment instanceof StoreYouthOpenCardFragment) {
                    ((StoreYouthOpenCardFragment) fragment).selected();
                }

                // Updated only after confirmation, so a cancel still reverts to the previous
                // index.
                mTabSelectedPosition = position;
            }, getString(R.string.cancel), () ->
                    mBinding.tabs.selectTab(mBinding.tabs.getTabAt(mTabSelectedPosition), true));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detach TabMediator when the activity is destroyed
        if (mTabMediator != null && mTabMediator.isAttached()) mTabMediator.detach();
        // mBinding is null when onCreate finished early, so the view cleanup below is skipped.
        if (mBinding == null) return;
        mBinding.tabs.removeAllTabs();
        mBinding.viewPager.unregisterOnPageChangeCallback(mPagerChangeCallback);
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
