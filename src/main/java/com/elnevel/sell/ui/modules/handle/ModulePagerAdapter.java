/*
 * Feeds a ViewPager2 with one ModuleFragment per Module group. Each fragment gets its group's
 * items under "extra" and a "linkage_mode" flag that is true only when there is exactly one group.
 */
package com.elnevel.sell.ui.modules.handle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModulePagerAdapter extends FragmentStateAdapter {

    private final List<com.obmemex.model.Module> mModules = new ArrayList<>();

    public ModulePagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Replaces the groups without notifying, so the caller must refresh the adapter afterwards.
     */
    public void addAll(List<com.obmemex.model.Module> modules) {
        mModules.clear();
        mModules.addAll(modules);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A new fragment with fresh arguments is built for each position the pager requests.
        Fragment fragment = new ModuleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra", mModules.get(position).getItems());
        bundle.putBoolean("linkage_mode", mModules.size() == 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return mModules.size();
    }
}
