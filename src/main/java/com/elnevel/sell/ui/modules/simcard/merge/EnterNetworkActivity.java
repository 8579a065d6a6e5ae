/*
 * Hosts a tabbed screen for one module group. onCreate reads the module id, names and remark from
 * the launching intent, styles the tab strip by that remark and attaches an empty pager adapter.
 * loadModule then fetches the sub-modules for the current user and turns each recognised remark
 * into one pager page plus one EnterNetworkItem. A TabLayoutMediator then links the tabs to those
 * pages. mTabItems and the adapter's pages share indexes, which the page-change callback and
 * goTransferFailed rely on. On each page selection the callback updates the auth banner, global
 * module state and analytics, then tells the page whether its tab needs authentication.
 */
package com.elnevel.sell.ui.modules.simcard.merge;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityEnterNetworkBinding;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.elnevel.sell.ui.modules.simcard.merge.empcode.CreateEmpCodeFragment;
import com.elnevel.sell.ui.modules.simcard.merge.empcode.EmpCodeRealnameFragment;
import com.elnevel.sell.ui.modules.simcard.merge.transfer.AuthCodeFragment;
import com.elnevel.sell.ui.modules.simcard.merge.transfer.AuthCodeStatusFragment;
import com.elnevel.sell.ui.modules.simcard.merge.transfer.CrossRegionFragment;
import com.lorritia.core.data.dao.EnterNetworkItem;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obmemex.model.ModuleItem;
import com.obmemex.shared.helper.SharedViewPage2Adapter;

import java.util.ArrayList;
import java.util.List;

public class EnterNetworkActivity extends BaseTipsDialog2Activity {

    /**
     * Set in onCreate only after the intent-extras check passes, so it stays null when the
     * activity finishes early; onDestroy tests for that.
     */
    private ActivityEnterNetworkBinding mBinding;
    /**
     * Holds one entry per pager page, in the same order as the adapter's fragments, so a single
     * position indexes both lists.
     */
    private final List<EnterNetworkItem> mTabItems = new ArrayList<>();
    private SharedViewPage2Adapter mPagerAdapter;
    /**
     * Created on each successful module load; onDestroy detaches it only if it is still attached.
     */
    private TabLayoutMediator mTabMediator;

    /**
     * Package-private so the state saver in this package can write and read it directly, like
     * mModuleName.
     */
    String mModuleGroupName;

    String mModuleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to show, so the activity closes and returns before any
        // view is inflated.
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }

        // Missing keys fall back to empty strings, so the names and remark used below are never
        // null.
        final String moduleId = bundle.getString("module_id", "");
        mModuleName = bundle.getString("module_name", "");
        mModuleGroupName = bundle.getString("module_group_name", "");
        final String moduleRemark = bundle.getString("module_remark", "");

        // Two analytics events are sent here: one with the group name alone and one with both
        // group and module names.
        Analytics.with(mContext).nonProcess(new NonProcessProps(mModuleGroupName));
        Analytics.with(mContext).nonProcess(new NonProcessProps(mModuleGroupName, mModuleName));

        setContentView((mBinding = ActivityEnterNetworkBinding.inflate(getLayoutInflater())).getRoot());
        // The top bar's back action closes the screen with the transition exit.
        mBinding.topbar.setTitle(mModuleName, v -> supportFinishAfterTransition());

        mBinding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        mBinding.tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        mBinding.tabs.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);
        mBinding.tabs.setTabIconTint(null);
        mBinding.tabs.setTabRippleColor(null);

        // The cast assumes the tabs sit in a ConstraintLayout, and the height is changed on this
        // params object before the first layout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.tabs.getLayoutParams();
        // A remark equal to MODULE_SC_XHRW, ignoring case, gets the tall styled strip: 86 dp high,
        // 6 dp bottom padding, white text, a short bottom indicator and a background drawable. Any
        // other remark gets a wrap-content strip with black text and a full-width stretched
        // indicator.
        if (InputHelper.equalsIgnoreCase(DzgConstant.MODULE_SC_XHRW, moduleRemark)) {
            params.height = ViewHelper.dip2px(this, 86f);
            mBinding.tabs.setPadding(0, 0, 0, ViewHelper.dip2px(this, 6f));
            mBinding.tabs.setTabTextColors(Color.WHITE, Color.WHITE);
            mBinding.tabs.setTabIndicatorFullWidth(false);
            mBinding.tabs.setSelectedTabIndicator(R.drawable.ic_merge_indicator);
            mBinding.tabs.setBackgroundResource(R.drawable.networks_entrance_bg);
            mBinding.tabs.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mBinding.tabs.setPadding(0, 0, 0, 0);
            mBinding.tabs.setTabTextColors(Color.BLACK, Color.BLACK);
            mBinding.tabs.setTabIndicatorFullWidth(true);
            mBinding.tabs.setSelectedTabIndicator(R.drawable.merge_transfer_indicator);
            mBinding.tabs.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_STRETCH);
        }

        // The adapter starts empty and loadModule fills it; setting it now lets the mediator
        // attach to the pager later.
        mPagerAdapter = new SharedViewPage2Adapter(getSupportFragmentManager(), getLifecycle());
        mBinding.viewPager.setAdapter(mPagerAdapter);
        // Registered before any page exists; it fires once pages are added and one becomes
        // selected.
        mBinding.viewPager.registerOnPageChangeCallback(viewPagerChangeCallback);

        loadModule(moduleId);
    }

    /**
     * Assigned in loadModule when a status page is created, and if several modules map to that
     * page type, the last one created is kept. It stays null until then, which makes
     * goTransferFailed return at once.
     */
    private AuthCodeStatusFragment mAuthCodeStatusFragment;

    /**
     * Switches to the transfer-status page and asks it to look up work info for the given name and
     * ID card. Example: pages [AuthCodeFragment, AuthCodeStatusFragment] where the second tab
     * needs no authentication give index 1, so the pager scrolls there smoothly and the lookup
     * runs on uiHandler 32 ms later. If that tab needs authentication, index stays -1 and nothing
     * happens.
     */
    public void goTransferFailed(String name, String idcard) {
        if (mAuthCodeStatusFragment == null)
            return;

        // only the first status tab counts, and only when it needs no authentication
        int index = -1;
        List<Fragment> items = mPagerAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AuthCodeStatusFragment) {
                if (!mTabItems.get(i).isAuthentication()) {
                    index = i;
                }
                break;
            }
        }

        if (index >= 0) {
            mBinding.viewPager.setCurrentItem(index, true);
            uiHandler.postDelayed(() -> mAuthCodeStatusFragment.findWorkInfo(name, idcard), 32L);
        }
    }

    /**
     * Shows a wait dialog, then requests the sub-modules of moduleId for the stored username. The
     * subscription is disposed at ON_DESTROY, so no result arrives after the activity is
     * destroyed.
     */
    private void loadModule(String moduleId) {
        showWaitDialog("查询中...");
        RestProvider.getNormalApiService().getSecondModules(moduleId, UserPrefs.getUsername())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<List<ModuleItem>>>(false) {
                    @Override
                    public void successfully(DzgResponse<List<ModuleItem>> response) {
                        List<ModuleItem> items = response.getBody();
                        // An empty list closes the wait dialog and shows an alert instead of
                        // building tabs.
                        if (InputHelper.isEmpty(items)) {
                            dismissWaitDialog();
                            showAlertDialog("亲爱的同事，你的工号角色暂无可办理的业务，请联系管理员配置。", true);
                            return;
                        }

                        // Both lists are cleared together so a repeated load replaces the pages
                        // instead of appending, and their indexes stay aligned.
                        mPagerAdapter.clear();
                        mTabItems.clear();

                        for (ModuleItem item : items) {
                            EnterNetworkItem tab = new EnterNetworkItem();
                            // Only a hasAuth value of exactly 1 marks the tab as needing
                            // authentication; 0 or 2 both give false.
                            tab.setAuthentication(1 == item.getHasAuth());
                            tab.setAuthMessage(item.getAuthWarning());
                            tab.setTabName(item.getName());
                            tab.setRemark(item.getRemark());
                            // Remark codes are matched ignoring case. Only the first four page
                            // types also set a tab icon, and three different codes all build a
                            // CrossRegionFragment from the module id, the names and the item's
                            // link URL.
                            if (InputHelper.equalsIgnoreCase("dzg://skxh", item.getRemark())) {
                                mPagerAdapter.add(PhysicalCardFragment.newInstance(item.getName()));
                                tab.setTabIcon(R.drawable.ic_merge_ph);
                            } else if (InputHelper.equalsIgnoreCase("dzg://lhxh", item.getRemark())) {
                                mPagerAdapter.add(GoodCardFragment.newInstance(item.getName()));
                                tab.setTabIcon(R.drawable.ic_merge_lh);
                            } else if (InputHelper.equalsIgnoreCase("dzg://xsyx", item.getRemark())) {
                                mPagerAdapter.add(PreSelectionFragment.newInstance(item.getName()));
                                tab.setTabIcon(R.drawable.ic_merge_wx);
                            } else if (InputHelper.equalsIgnoreCase(DzgConstant.MODULE_CODE_DHKKH, item.getRemark())) {
                                mPagerAdapter.add(MultipleCardFragment.newInstance(item.getName()));
                                tab.setTabIcon(R.drawable.ic_merge_dh);
                            } else if (InputHelper.equalsIgnoreCase("dzg://jqmcy", item.getRemark())) {
                                mPagerAdapter.add(AuthCodeFragment.newInstance(item.getName()));
                            } else if (InputHelper.equalsIgnoreCase("dzg://jqmcyzt", item.getRemark())) {
                                mPagerAdapter.add(mAuthCodeStatusFragment = AuthCodeStatusFragment.newInstance(item.getName()));
                            } else if (InputHelper.equalsIgnoreCase("dzg://snxh", item.getRemark())) {
                                mPagerAdapter.add(CrossRegionFragment.newInstance(moduleId, mModuleName, mModuleGroupName, item.getLinkUrl()));
                            } else if (InputHelper.equalsIgnoreCase("dzg://xyyxgh", item.getRemark())) {
                                mPagerAdapter.add(CreateEmpCodeFragment.newInstance(item.getName()));
                            } else if (InputHelper.equalsIgnoreCase("dzg://ghsm", item.getRemark())) {
                                mPagerAdapter.add(EmpCodeRealnameFragment.newInstance(item.getName()));
                            } else if (InputHelper.equalsIgnoreCase("dzg://ghwdbg", item.getRemark())) {
                                mPagerAdapter.add(CrossRegionFragment.newInstance(moduleId, mModuleName, mModuleGroupName, item.getLinkUrl()));
                            } else if (InputHelper.equalsIgnoreCase("dzg://ghdc", item.getRemark())) {
                                mPagerAdapter.add(CrossRegionFragment.newInstance(moduleId, mModuleName, mModuleGroupName, item.getLinkUrl()));
                            } else {
                                // An unrecognised remark adds neither a page nor a tab item.
                                continue;
                            }
                            // A tab item is added only for a module whose remark matched a page
                            // type.
                            mTabItems.add(tab);
                        }

                        // Labels each tab from the tab item at the same position; only a positive
                        // icon resource id is applied, so other tabs show text only.
                        mTabMediator = new TabLayoutMediator(mBinding.tabs, mBinding.viewPager, (tab, position) -> {
                            int icon = mTabItems.get(position).getTabIcon();
                            if (icon > 0)
                                tab.setIcon(icon);
                            tab.setText(mTabItems.get(position).getTabName());
                        });
                        mTabMediator.attach();
                        // All pages are kept alive. The limit is kept at least 1, which ViewPager2
                        // requires.
                        mBinding.viewPager.setOffscreenPageLimit(Math.max(1, mTabItems.size()));
                        dismissWaitDialog();
                    }

                    @Override
                    public void failed(Throwable e) {
                        // A request error closes the wait dialog and shows an error dialog built
                        // from the throwable.
                        dismissWaitDialog();
                        showErrorDialog(e, true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBinding is null when onCreate returned early, so there is nothing to release.
        if (mBinding == null)
            return;
        if (mTabMediator != null && mTabMediator.isAttached()) {
            mTabMediator.detach();
        }
        // Unregisters the callback so later page changes no longer reach this activity, then
        // clears the tab strip.
        mBinding.viewPager.unregisterOnPageChangeCallback(viewPagerChangeCallback);
        mBinding.tabs.removeAllTabs();
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }

    /**
     * Runs on each page selection; position indexes both mTabItems and the adapter's pages.
     */
    private final ViewPager2.OnPageChangeCallback viewPagerChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            EnterNetworkItem item = mTabItems.get(position);
            Fragment fragment = mPagerAdapter.getItem(position);
            // The banner text is the tab's auth message passed through InputHelper.toNA, and the
            // banner is visible only for tabs that need authentication.
            mBinding.authView.setText(InputHelper.toNA(item.getAuthMessage()));
            ViewHelper.setViewVisible(mBinding.authView, item.isAuthentication());

            String tabName = InputHelper.toEmpty(item.getTabName());
            // Global state now carries this tab's name as the module and the group name as its
            // parent.
            DzgGlobal.get().setModuleName(tabName);
            DzgGlobal.get().setParentModuleName(mModuleGroupName);

            // Logs the module name together with the tab name on every switch.
            Analytics.with(mContext).nonProcess(new NonProcessProps(mModuleName, tabName));
            // 此模块不生成业务流水号
            if (InputHelper.equals(DzgConstant.MODULE_CODE_DHKKH, item.getRemark())) {
                DzgGlobal.get().removeProcessSerialNumber();
                DzgGlobal.get().removeNonProcessSerialNumber();
            } else {
                // 新增业务动线标识
                Analytics.with(mContext).process(new ProcessProps(mModuleGroupName, tabName), true);
            }
            // The tariff code is reset to empty on every tab switch, whichever page is chosen.
            DzgGlobal.get().setDzgTariffCode("");

            // Tells the page whether its tab needs authentication; CreateEmpCodeFragment and
            // EmpCodeRealnameFragment pages are not in this chain and get no such call.
            if (fragment instanceof PhysicalCardFragment) {
                ((PhysicalCardFragment) fragment).selected(item.isAuthentication());
            } else if (fragment instanceof GoodCardFragment) {
                ((GoodCardFragment) fragment).selected(item.isAuthentication());
            } else if (fragment instanceof PreSelectionFragment) {
                ((PreSelectionFragment) fragment).selected(item.isAuthentication());
            } else if (fragment instanceof MultipleCardFragment) {
                ((MultipleCardFragment) fragment).selected(item.isAuthentication());
            } else if (fragment instanceof AuthCodeFragment) {
                ((AuthCodeFragment) fragment).selected(item.isAuthentication());
            } else if (fragment instanceof AuthCodeStatusFragment) {
                ((AuthCodeStatusFragment) fragment).selected(item.isAuthentication());
            } else if (fragment instanceof CrossRegionFragment) {
                ((CrossRegionFragment) fragment).selected(item.isAuthentication());
            }
        }
    };

}
