/*
 * Hosts the two-tab transfer-number screen: a pager with ApplyFragment and QueryFragment, plus a
 * score button. onCreate reads module_name and module_id from the launching Intent. The title goes
 * to the top bar, both values go to showScore, and module_id also picks the MMKV key that decides
 * whether the score button shows. onDestroy detaches the tab mediator and drops the binding.
 */
package com.elnevel.sell.ui.modules.transfernet;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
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

/**
 * 业务：携号转网
 */
public class TransferNetActivity extends BaseTipsDialog2Activity {
    private ActivityTablayoutBinding mBinding;
    private TabLayoutMediator mTabMediator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("module_name");
        String moduleId = getIntent().getStringExtra("module_id");

        mBinding = ActivityTablayoutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.topbar.setTitle(title, v -> onBackPressed());

        // The order of add() calls sets each page's index; the tab-title lambda below assumes
        // index 0 is ApplyFragment and index 1 is QueryFragment.
        PagerLifecycleAdapter fragmentAdapter = new PagerLifecycleAdapter(getSupportFragmentManager(), getLifecycle());

        ApplyFragment applyFragment = ApplyFragment.newInstance();
        fragmentAdapter.add(applyFragment);

        QueryFragment queryFragment = QueryFragment.newInstance();
        fragmentAdapter.add(queryFragment);

        mBinding.viewPager.setAdapter(fragmentAdapter);
        mTabMediator = new TabLayoutMediator(mBinding.tabs, mBinding.viewPager, (tab, position) ->
                tab.setText(position == 0 ? "鉴权码查验" : "鉴权码查验状态")
        );
        // Called after setAdapter, because TabLayoutMediator.attach() throws if the ViewPager2 has
        // no adapter yet.
        mTabMediator.attach();
        mBinding.tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        mBinding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Reads the time stored under "score_" + moduleId, or 0 if none is stored; the button is
        // visible only when DateHelper.intervalOnyDay returns true for that value.
        long time = MMKV.getLong("score_" + moduleId, 0);
        mBinding.goScore.setVisibility(DateHelper.intervalOnyDay(time) ? View.VISIBLE : View.GONE);
        // Only the first tap in any 2-second window calls showScore, and the subscription ends at
        // the activity's ON_DESTROY.
        RxView.clicks(mBinding.goScore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(unit -> showScore(mBinding.goScore, title, moduleId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the TabLayout from following the pager before the binding is released.
        if (mTabMediator != null) {
            mTabMediator.detach();
        }
        mBinding = null;
    }

    /**
     * Returns true for every back press; the base class decides what that result does.
     */
    @Override
    public boolean handleBackPress() {
        return true;
    }
}
