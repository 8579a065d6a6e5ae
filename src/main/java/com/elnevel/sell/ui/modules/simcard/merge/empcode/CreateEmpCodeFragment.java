/*
 * Hosts a two-tab pager: the first page applies for an employee code and the second lists
 * application records. Both pages are built with the module name taken from the fragment
 * arguments. onViewCreated fills the adapter, attaches the tab listener and links the tabs to the
 * pager, and onDestroyView removes the listener and the link before dropping the binding.
 * Selecting a tab reports the module name and tab title to analytics and tells the records page it
 * was shown.
 */
package com.elnevel.sell.ui.modules.simcard.merge.empcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elnevel.sell.databinding.ActivityTablayoutBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.simcard.merge.empcode.create.ApplicationRecordsFragment;
import com.elnevel.sell.ui.modules.simcard.merge.empcode.create.EmpCodeApplicationFragment;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.TabLayoutSelected;
import com.lorritia.core.provider.analytics.Analytics;
import com.lorritia.core.provider.analytics.NonProcessProps;
import com.evernote.android.state.State;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obmemex.shared.helper.SharedViewPage2Adapter;

/**
 * Tabs for applying for an employee code and viewing the application records.
 */
@SuppressWarnings("FieldCanBeLocal")
public class CreateEmpCodeFragment extends Base2Fragment {

    /**
     * The module name travels under "module_name", which onCreate reads back.
     */
    @NonNull
    public static CreateEmpCodeFragment newInstance(String moduleName) {
        CreateEmpCodeFragment fragment = new CreateEmpCodeFragment();
        Bundle args = new Bundle();
        args.putString("module_name", moduleName);
        fragment.setArguments(args);
        return fragment;
    }

    @State
    String mModuleName;

    private ActivityTablayoutBinding mBinding;
    private TabLayoutMediator mTabMediator;
    private SharedViewPage2Adapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mModuleName is left as it is; with arguments but no such key it
        // becomes an empty string.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mModuleName = bundle.getString("module_name", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = ActivityTablayoutBinding.inflate(inflater);
        // The shared tab layout's own top bar is hidden here.
        ViewHelper.setViewGone(mBinding.topbar);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new SharedViewPage2Adapter(getChildFragmentManager(), getLifecycle());
        // Adding order fixes the pages: position 0 is the application page and position 1 the
        // records page. The title lambda below and the listener's instanceof check rely on this
        // order.
        mAdapter.add(EmpCodeApplicationFragment.newInstance(mModuleName));
        mAdapter.add(ApplicationRecordsFragment.newInstance(mModuleName));
        mBinding.viewPager.setAdapter(mAdapter);
        mBinding.tabs.addOnTabSelectedListener(listener);
        mBinding.tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        mBinding.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Any position other than 0 is titled as the records tab.
        mTabMediator = new TabLayoutMediator(mBinding.tabs, mBinding.viewPager, (tab, position) -> tab.setText(position == 0 ? "快速工号申请" : "申请记录"));
        mTabMediator.attach();
    }

    private final TabLayout.OnTabSelectedListener listener = new TabLayoutSelected() {
        @Override
        public void selected(TabLayout.Tab tab, CharSequence title, int position) {
            // A null title becomes an empty string before it is sent with the analytics event.
            String titleStr = InputHelper.toEmpty(title);
            Analytics.with(mContext).nonProcess(new NonProcessProps(mModuleName, titleStr));
            // Only the records page gets a selected() call, for example when the user switches to
            // position 1.
            Fragment fragment = mAdapter.getItem(position);
            if (fragment instanceof ApplicationRecordsFragment) {
                ((ApplicationRecordsFragment) fragment).selected();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching uses the binding, so it must run before mBinding is cleared. The null check
        // covers a view torn down before onViewCreated created the mediator.
        mBinding.tabs.removeOnTabSelectedListener(listener);
        if (mTabMediator != null) {
            mTabMediator.detach();
        }
        mBinding = null;
    }
}
