/*
 * Lets the user pick a tariff package across one or more ChoosePkgsFragment pages hosted in a
 * ViewPager2. It needs a TariffExtra under "pkgs_extra" in the intent and finishes at once without
 * one; an optional "module_name" sets the title. In write-SIM and physical-card modes it builds
 * one page per label in pkgs_all_values and shows the tab row. Any other mode gets a single page
 * and hidden tabs. A TabLayoutMediator links tabs to pages and is detached in onDestroy.
 */
package com.elnevel.sell.ui.modules.simcard;

import android.os.Bundle;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.ActivityChoosePkgsBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ViewHelper;
import com.evernote.android.state.State;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obmemex.enums.TariffMode;
import com.obmemex.model.TariffExtra;
import com.obmemex.shared.helper.SharedViewPage2Adapter;

@SuppressWarnings("FieldCanBeLocal")
public class ChoosePkgsActivity extends BaseFrameActivity {

    /**
     * Kept across recreation by ChoosePkgsActivity$$StateSaver, which reads and assigns this field
     * directly, so it cannot be private.
     */
    @State
    TariffExtra mPkgsExtra;

    private TabLayoutMediator mTabMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            supportFinishAfterTransition();
            return;
        }
        mPkgsExtra = bundle.getParcelable("pkgs_extra");
        if (mPkgsExtra == null) {
            supportFinishAfterTransition();
            return;
        }

        ActivityChoosePkgsBinding binding = ActivityChoosePkgsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String mModuleName = bundle.getString("module_name");
        // Without a module name the fixed default title is used; otherwise the module name is
        // shown with the same suffix.
        binding.topbar.setTitle(InputHelper.isEmpty(mModuleName) ? "选号入网-选套餐" : mModuleName + "-选套餐", v -> supportFinishAfterTransition());

        final SharedViewPage2Adapter adapter = new SharedViewPage2Adapter(getSupportFragmentManager(), getLifecycle());

        final String[] tabs;
        if (mPkgsExtra.getMode() == TariffMode.WRITE_SIM || mPkgsExtra.getMode() == TariffMode.PHYSICAL_CARD) {
            ViewHelper.setViewVisible(binding.tabs);
            tabs = getResources().getStringArray(R.array.pkgs_all_values);
            for (int i = 0; i < tabs.length; i++) {
                // Page indices start at 1, so with three labels the fragments receive 1, 2 and 3.
                adapter.add(ChoosePkgsFragment.newInstance(i + 1, mPkgsExtra));
            }
        } else {
            ViewHelper.setViewGone(binding.tabs);
            tabs = getResources().getStringArray(R.array.pre_selection_pkgs_values);
            // Only one page exists here, so only the first label of pre_selection_pkgs_values is
            // ever shown.
            adapter.add(ChoosePkgsFragment.newInstance(1, mPkgsExtra));
        }

        binding.viewPager.setAdapter(adapter);
        binding.tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        binding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        mTabMediator = new TabLayoutMediator(binding.tabs, binding.viewPager, (tab, position) -> tab.setText(tabs[position]));
        // attach needs the ViewPager2 adapter to be set already, which is why this comes after
        // setAdapter.
        mTabMediator.attach();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early, before the mediator was built.
        if (mTabMediator != null) {
            mTabMediator.detach();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPress() {
        return true;
    }
}
