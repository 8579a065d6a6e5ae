package com.elnevel.sell.util;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.fragments.DataFragment;
import com.elnevel.sell.ui.fragments.HomeFragment;
import com.elnevel.sell.ui.fragments.MeFragment;

/**
 * Bottom tabs of the older main screen: home, data and me.
 */
public enum MainTab {
    HOME(0, R.string.nav_handle, R.drawable.nav_main_handle, HomeFragment.class),
    DATA(1, R.string.nav_data, R.drawable.nav_main_data, DataFragment.class),
    ME(2, R.string.nav_me, R.drawable.nav_main_me, MeFragment.class);

    private int idx;
    private int resName;
    private int resIcon;
    private Class<?> clz;

    MainTab(int idx, int resName, int resIcon, Class<?> clz) {
        this.idx = idx;
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getIdx() {
        return idx;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
