/*
 * Builds a two-tab screen whose pager holds a creation fragment and a record fragment. The title
 * comes from the launching intent's "module_name" extra, and a rating button uses the "module_id"
 * extra. The tab mediator is attached in onCreate and detached in onDestroy, where the binding is
 * also dropped. The rating button is shown or hidden from a timestamp stored per module, and its
 * clicks are throttled and bound to the activity lifecycle.
 */
package com.elnevel.sell.ui.modules.empcode.create;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.elnevel.sell.databinding.ActivityTablayoutBinding;
import com.elnevel.sell.ui.base.BaseTipsDialog2Activity;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.lifecycle.PagerLifecycleAdapter;
import com.lorritia.core.provider.mmkv.MMKV;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.concurrent.TimeUnit;

public class CreateEmpCodeActivity extends BaseTipsDialog2Activity {
    private ActivityTablayoutBinding mBinding;
    private TabLayoutMediator mTabMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String moduleName = getIntent().getStringExtra("module_name");
        // The binding is assigned inline so the rest of onCreate and onDestroy share the same
        // instance.
        setContentView((mBinding = ActivityTablayoutBinding.inflate(getLayoutInflater())).getRoot());
        mBinding.topbar.setTitle(moduleName, v -> supportFinishAfterTransition());
        PagerLifecycleAdapter adapter = new PagerLifecycleAdapter(getSupportFragmentManager(), getLifecycle());
        adapter.add(CreateFragment.newInstance());
        adapter.add(RecordFragment.newInstance());
        mBinding.viewPager.setAdapter(adapter);
        mBinding.tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        mBinding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Position 0 gets the first title and every other position the second, which matches the
        // order the two fragments were added to the adapter.
        mTabMediator = new TabLayoutMediator(mBinding.tabs, mBinding.viewPager, (tab, position) -> tab.setText(position == 0 ? "快速工号申请" : "申请记录"));
        mTabMediator.attach();
        final String moduleId = getIntent().getStringExtra("module_id");
        // A module with no stored timestamp reads as 0L, and the helper's result for the "score_"
        // + moduleId value alone decides whether the button is visible.
        if (DateHelper.intervalOnyDay(MMKV.getLong("score_" + moduleId, 0L))) {
            mBinding.goScore.setVisibility(View.VISIBLE);
        } else {
            mBinding.goScore.setVisibility(View.GONE);
        }
        // throttleFirst keeps only the first click in each two-second window, so a double tap
        // calls showScore once, and the subscription is disposed at ON_DESTROY.
        RxView.clicks(mBinding.goScore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> showScore(mBinding.goScore, moduleName, moduleId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching before the binding is cleared unlinks the tab layout from the pager it was
        // attached to.
        if (mTabMediator != null) {
            mTabMediator.detach();
        }
        mBinding = null;
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
