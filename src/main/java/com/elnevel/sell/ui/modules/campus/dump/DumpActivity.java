/*
 * Hosts a tabbed ViewPager2 of card-opening fragments for one module. The tab list comes either
 * from a fixed two-entry array built in onCreate or, when dump_module is false, from a server call
 * in loader. setupPage maps each entry's remark to a fragment, sets the global tariff code and
 * module names, and reports analytics. Tab changes go through a confirmation dialog in
 * mPagerChangeCallback, which either commits the new position to mTabSelectedPosition or reselects
 * the old tab. DumpActivity$$StateSaver saves and restores the four package-private fields.
 */
package com.elnevel.sell.ui.modules.campus.dump;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityTablayoutBinding;
import com.elnevel.sell.ui.base.ActivityHelper;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.elnevel.sell.ui.modules.opencard.OpenCard1895Fragment;
import com.lorritia.core.helper.Bundler;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.lorritia.core.provider.analytics.ProcessProps;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.shared.helper.SharedViewPage2Adapter;

public class DumpActivity extends BaseTipsDialog2Activity {

    /**
     * Last confirmed tab; the page-change callback compares against it to tell a real switch from
     * its own revert.
     */
    int mTabSelectedPosition = 0;

    /**
     * When true, selects the fixed tab list and the BZSD tariff codes; when false, the server list
     * and the SMKK codes.
     */
    boolean dumpModule = true;

    String mModuleName;

    String mModuleGroupName;

    private ActivityTablayoutBinding mBinding;

    private SharedViewPage2Adapter mPagerAdapter;
    private TabLayoutMediator mTabMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras the screen closes before the layout exists, leaving mBinding and
        // mTabMediator null for onDestroy.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }

        dumpModule = extras.getBoolean("dump_module", true);
        String moduleId = extras.getString("module_id", "");
        mModuleName = extras.getString("module_name", "");
        mModuleGroupName = extras.getString("module_group_name", "");

        mBinding = ActivityTablayoutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.topbar.setTitle(mModuleName, view -> supportFinishAfterTransition());

        // Two analytics events: one for the group alone and one for the group with the module
        // name.
        Analytics.with(mContext)
                .nonProcess(new NonProcessProps(mModuleGroupName));
        Analytics.with(mContext)
                .nonProcess(new NonProcessProps(mModuleGroupName, mModuleName));

        mBinding.tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        mBinding.tabs.setTabMode(TabLayout.MODE_FIXED);
        mPagerAdapter = new SharedViewPage2Adapter(getSupportFragmentManager(), getLifecycle());
        mBinding.viewPager.setAdapter(mPagerAdapter);
        // Registered before any page exists; if the first page is reported as selected, position 0
        // matches the initial mTabSelectedPosition and no dialog opens.
        mBinding.viewPager.registerOnPageChangeCallback(mPagerChangeCallback);

        if (dumpModule) {
            mBinding.topbar.getMenuTextView().setText("我的订单");
            mBinding.topbar.getMenuTextView().setVisibility(View.VISIBLE);
            mBinding.topbar.getMenuTextView().setOnClickListener(v -> ActivityHelper.go(this, ReplenishActivity.class, Bundler.start().put("module_name", mModuleName).end()));

            // Fixed list in the same shape the server returns: id, name and a remark that
            // setupPage uses as the fragment key.
            JsonArray modulePage = new JsonArray();
            JsonObject realNameCard = new JsonObject();
            realNameCard.addProperty("id", 106);
            realNameCard.addProperty("name", "实名开卡");
            realNameCard.addProperty("remark", "v3xykkk");
            modulePage.add(realNameCard);

            JsonObject youthCard = new JsonObject();
            youthCard.addProperty("id", 107);
            youthCard.addProperty("name", "代办入网");
            youthCard.addProperty("remark", "v3qckkk");
            modulePage.add(youthCard);

            setupPage(modulePage);
        } else {
            loader(String.valueOf(moduleId));
        }
    }

    private void loader(String moduleId) {
        // The server path only builds pages for a non-empty array; an empty or null body shows an
        // alert instead of any tabs.
        showWaitDialog("校验中...");
        RestProvider
                .getNormalApiService()
                .getSecondModuleList(moduleId, UserPrefs.getUsername())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonArray>>(false) {

                    @Override
                    public void successfully(DzgResponse<JsonArray> data) {
                        dismissWaitDialog();
                        JsonArray body = data.getBody();
                        if (!JsonHelper.isJsonNull(body) && body.size() > 0) {
                            DumpActivity.this.setupPage(body);
                        } else {
                            showAlertDialog("无可用模块，请检查工号权限！", true);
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
     * Rebuilds the pages from data; an entry whose remark matches none of the three keys is
     * skipped and gets no tab. The tariff code is set for each matched entry, so the last match
     * wins: for the fixed list, 106 then 107, the final code is BUSINESS_CODE_BZSD_DB.
     */
    private void setupPage(JsonArray data) {
        mPagerAdapter.clear();
        for (int i = 0; i < data.size(); i++) {
            JsonObject item = data.get(i).getAsJsonObject();
            String key = JsonHelper.getString(item, "remark");
            String title = JsonHelper.getString(item, "name");
            if (InputHelper.equalsIgnoreCase(key, "v3xykkk")) {
                DzgGlobal.get().setDzgTariffCode(dumpModule ? DzgConstant.BUSINESS_CODE_BZSD_PT : DzgConstant.BUSINESS_CODE_SMKK_YX);
                mPagerAdapter.add(OpenCardFragment.newInstance(title, dumpModule), title);
            } else if (InputHelper.equalsIgnoreCase(key, "v3qckkk")) {
                DzgGlobal.get().setDzgTariffCode(dumpModule ? DzgConstant.BUSINESS_CODE_BZSD_DB : DzgConstant.BUSINESS_CODE_SMKK_YX_DB);
                mPagerAdapter.add(YouthOpenCardFragment.newInstance(title, dumpModule), title);
            } else if (InputHelper.equalsIgnoreCase(key, "v31895")) {
                mPagerAdapter.add(OpenCard1895Fragment.newInstance(), title);
            }
        }

        // Requires a non-empty array, which both callers ensure. The module name comes from the
        // first entry plus -1 even if that entry was skipped, so 实名开卡 becomes 实名开卡-1.
        String mName = JsonHelper.getString(data.get(0).getAsJsonObject(), "name") + "-1";
        DzgGlobal.get().setModuleName(mName);
        DzgGlobal.get().setParentModuleName(mModuleGroupName);

        Analytics.with(mContext)
                .nonProcess(new NonProcessProps(mModuleName, mName));
        Analytics.with(mContext)
                .process(new ProcessProps(mModuleGroupName, mName), true);

        // Tab titles come from the adapter, so the tabs line up with the added pages, not with the
        // raw data entries.
        mTabMediator = new TabLayoutMediator(mBinding.tabs, mBinding.viewPager, (tab, position) -> tab.setText(mPagerAdapter.getItemTitle(position)));
        mTabMediator.attach();
        // A single page needs no tab strip, so the strip is hidden for zero or one page.
        mBinding.tabs.setVisibility(mPagerAdapter.getItemCount() <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The mediator exists only after setupPage, so it is checked separately from the binding.
        if (mTabMediator != null && mTabMediator.isAttached()) {
            mTabMediator.detach();
        }
        // onCreate may finish before the layout is inflated
        if (mBinding == null) {
            return;
        }
        mBinding.tabs.removeAllTabs();
        mBinding.viewPager.unregisterOnPageChangeCallback(mPagerChangeCallback);
    }

    /**
     * 切换标签前先确认，取消时回到原标签
     */
    private final ViewPager2.OnPageChangeCallback mPagerChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // A revert from the cancel path arrives here with the stored position and returns
            // early, so no second dialog opens.
            if (mTabSelectedPosition == position) {
                return;
            }
            showAlertDialog("切换模块后，当前操作将中断！是否切换？",
                    () -> {
                        // On confirm, the global module names and analytics follow the new tab's
                        // text plus -1, in the same way as setupPage.
                        TabLayout.Tab tab = mBinding.tabs.getTabAt(position);
                        if (tab != null) {
                            String mName = InputHelper.toEmpty(tab.getText()) + "-1";
                            DzgGlobal.get().setModuleName(mName);
                            DzgGlobal.get().setParentModuleName(mModuleGroupName);
                            Analytics.with(mContext)
                                    .nonProcess(new NonProcessProps(mModuleName, mName));
                            Analytics.with(mContext)
                                    .process(new ProcessProps(mModuleGroupName, mName), true);
                        }

                        // Only the two card fragments get a selected() call; OpenCard1895Fragment
                        // pages are not notified.
                        Fragment fragment = mPagerAdapter.getItem(position);
                        if (fragment instanceof OpenCardFragment) {
                            ((OpenCardFragment) fragment).selected();
                        } else if (fragment instanceof YouthOpenCardFragment) {
                            ((YouthOpenCardFragment) fragment).selected();
                        }

                        // Committed only after the user confirms the switch.
                        mTabSelectedPosition = position;
                    }, getString(R.string.cancel), () -> {
                        // Cancel moves the tabs back to the last confirmed position. For example,
                        // on tab 0, swiping to 1 and then cancelling reselects tab 0, and the
                        // callback sees 0 equal to mTabSelectedPosition.
                        mBinding.tabs.selectTab(mBinding.tabs.getTabAt(mTabSelectedPosition), true);
                    });
        }
    };

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
