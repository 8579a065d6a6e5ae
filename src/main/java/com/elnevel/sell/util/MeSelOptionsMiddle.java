package com.elnevel.sell.util;

import com.elnevel.sell.R;

public enum MeSelOptionsMiddle {
    ORDER(0,R.string.my_order,R.mipmap.my_order),BROADBAND(1,R.string.my_broadband,R.mipmap.my_broadband),
    CONSUMPTION(2,R.string.my_consumption,R.mipmap.consumption_icon);

    private int index;
    private int resName;
    private int resIcon;

    MeSelOptionsMiddle(int index, int resName, int resIcon) {
        this.index = index;
        this.resName = resName;
        this.resIcon = resIcon;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getResName() {
        return resName;
    }

    public void setResName(int resName) {
        this.resName = resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }
}
