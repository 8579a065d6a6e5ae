/*
 * Lays out one tab per module group in a scrollable tab strip over a ViewPager2, with a
 * MoreModuleFragment as the page for each group. The extras give the title and the group id whose
 * tab should start selected. loader requests the full group list for the logged-in user and skips
 * any group whose themes array is empty. It fills the pager adapter and the tab-name list in step,
 * so a page position and its tab title always share an index. onDestroy detaches the tab mediator
 * and removes the tabs.
 */
package com.elnevel.sell.ui.modules.handle.more;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.elnevel.sell.databinding.ActivityTablayoutBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.lorritia.core.provider.rest.kt.DzgResponse;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obmemex.shared.helper.SharedViewPage2Adapter;

import java.util.ArrayList;
import java.util.List;

public class MoreModuleActivity extends BaseFrameActivity {
    private ActivityTablayoutBinding mBinding;
    private TabLayoutMediator mTabMediator;
    private SharedViewPage2Adapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        final String moduleName = bundle.getString("module_name", "");
        final String moduleGroupId = bundle.getString("module_group_id", "");

        setContentView((mBinding = ActivityTablayoutBinding.inflate(getLayoutInflater())).getRoot());

        mBinding.topbar.setTitle(moduleName, v -> {
            supportFinishAfterTransition();
        });

        // Start gravity with scrollable mode keeps the tabs left-aligned and lets any number of
        // groups fit by scrolling.
        mBinding.tabs.setTabGravity(TabLayout.GRAVITY_START);
        mBinding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Pages are fragments tied to this activity's fragment manager and lifecycle; the adapter
        // stays empty until loader fills it.
        mPagerAdapter = new SharedViewPage2Adapter(getSupportFragmentManager(), getLifecycle());
        mBinding.viewPager.setAdapter(mPagerAdapter);

        loader(moduleGroupId);
    }


    private void loader(String currentGroupId) {
        showWaitDialog();
        RestProvider.getNormalApiService()
                .getMoreModuleList(UserPrefs.getUsername())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<DzgResponse<JsonArray>>(false) {
                    @Override
                    public void successfully(DzgResponse<JsonArray> res) {
                        dismissWaitDialog();
                        JsonArray groupList = res.getBody();
                        // A JSON-null body is treated as having no modules and shows an alert
                        // instead of tabs.
                        if (!JsonHelper.isJsonNull(groupList)) {
                            // Names of the groups that actually get a page, in page order
                            List<String> tabNames = new ArrayList<>();
                            // The mediator is attached before any page exists, and its lambda
                            // reads tabNames by page position. For that reason each name is
                            // appended to tabNames before its fragment is added to the adapter.
                            mTabMediator = new TabLayoutMediator(
                                    mBinding.tabs, mBinding.viewPager,
                                    (tab, position) -> tab.setText(tabNames.get(position)));
                            mTabMediator.attach();

                            // Any existing pages are removed before the groups are added.
                            mPagerAdapter.clear();
                            for (int i = 0; i < groupList.size(); i++) {
                                JsonObject group = groupList.get(i).getAsJsonObject();
                                String groupId = JsonHelper.getString(group, "groupId");
                                String groupName = JsonHelper.getString(group, "groupName");
                                // Each group is expected to carry a themes array, and a group with
                                // an empty one gets neither a tab nor a page. Example: groups A
                                // (no themes), B and C give tab B at position 0 and tab C at
                                // position 1.
                                if (!group.get("themes").getAsJsonArray().isEmpty()) {
                                    tabNames.add(groupName);
                                    mPagerAdapter.add(MoreModuleFragment.newInstance(groupId, groupName));
                                    if (InputHelper.equals(groupId, currentGroupId)) {
                                        // The index of the name just added is tabNames.size() - 1.
                                        // In the example above, with currentGroupId equal to C's
                                        // id, tab 1 is selected.
                                        mBinding.tabs.selectTab(mBinding.tabs.getTabAt(tabNames.size() - 1));
                                    }
                                }
                            }


                        } else {
                            // The alert text ends with the response's string form.
                            showAlertDialog("无可用模块，请检查工号权限！\n" + res, true);
                        }
                    }

                    @Override
                    public void failed(Throwable e) {
                        dismissWaitDialog();
                        showErrorDialog(e, true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The mediator exists only after a successful response, hence the null check. mBinding is
        // null when the activity finished early for lack of extras.
        if (null != mTabMediator && mTabMediator.isAttached()) {
            mTabMediator.detach();
        }
        if (mBinding != null) {
            mBinding.tabs.removeAllTabs();
        }
    }

    @Override
    public boolean handleBackPress() {
        // Returns true for every back press; BaseFrameActivity defines its effect.
        return true;
    }
}
