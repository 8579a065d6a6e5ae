/*
 * Shows a titled screen with two tab pages, reservation first and real-name card opening second,
 * and a score button. The title comes from the "module_name" intent extra. The button's visibility
 * depends on a timestamp stored in MMKV under "score_" plus the "module_id" extra. Clicks on the
 * button are throttled, and the subscription lives until ON_DESTROY. The tab mediator attached in
 * onCreate is detached in onDestroy before the binding is dropped.
 */
package com.elnevel.sell.ui.modules.campus.opencard;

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

public class CampusCardActivity extends BaseTipsDialog2Activity {
    private ActivityTablayoutBinding mBinding;
    private TabLayoutMediator mTabMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String moduleName = getIntent().getStringExtra("module_name");
        mBinding = ActivityTablayoutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // Tapping the top bar's back action finishes with the shared-element exit transition
        // instead of a plain finish.
        mBinding.topbar.setTitle(moduleName, v -> supportFinishAfterTransition());

        PagerLifecycleAdapter adapter = new PagerLifecycleAdapter(getSupportFragmentManager(), getLifecycle());
        adapter.add(ReserveFragment.newInstance());
        adapter.add(OpenCardFragment.newInstance());
        mBinding.viewPager.setAdapter(adapter);
        // Labels follow the adapter's add order: position 0 gets the reservation label and any
        // other position gets the card-opening label, so reordering the adds needs the same change
        // here.
        mTabMediator = new TabLayoutMediator(mBinding.tabs, mBinding.viewPager, (tab, position) -> {
            tab.setText(position == 0 ? "预约" : "实名开卡");
        });
        mTabMediator.attach();
        mBinding.tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        mBinding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        String moduleId = getIntent().getStringExtra("module_id");
        // A module that never stored a score time reads 0, and that value goes to
        // DateHelper.intervalOnyDay like any other. The button is shown only when that call
        // returns true.
        long lastScoreTime = MMKV.getLong("score_" + moduleId, 0);
        mBinding.goScore.setVisibility(!DateHelper.intervalOnyDay(lastScoreTime) ? View.GONE : View.VISIBLE);
        // throttleFirst lets the first click through and drops further clicks for 2 seconds, so a
        // double tap opens showScore once.
        RxView.clicks(mBinding.goScore)
                .throttleFirst(2, TimeUnit.SECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> showScore(mBinding.goScore, moduleName, moduleId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The mediator is detached while mBinding still exists; the null check covers a destroy
        // that happens before onCreate set it.
        if (mTabMediator != null) mTabMediator.detach();
        mBinding = null;
    }

    @Override
    public boolean handleBackPress() {
        // Returns true for every back press; what that value means is decided by the base
        // activity.
        return true;
    }
}
