package com.elnevel.sell.util;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.fragments.DataFragment;
import com.elnevel.sell.ui.fragments.Home2Fragment;
import com.elnevel.sell.ui.fragments.Me2Fragment;

/**
 * Bottom tabs of the older main screen for village (村) websites, with their own home and me pages.
 */
public enum MainTab2 {
    HOME(0, R.string.nav_handle, R.drawable.nav_main_handle, Home2Fragment.class),
    DATA(1, R.string.nav_data, R.drawable.nav_main_data, DataFragment.class),
    ME(2, R.string.nav_me, R.drawable.nav_main_me, Me2Fragment.class);

    private int idx;
    private int resName;
    private int resIcon;
    private Class<?> clz;

    MainTab2(int idx, int resName, int resIcon, Class<?> clz) {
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
