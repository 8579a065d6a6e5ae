package com.elnevel.sell.util;

import com.elnevel.sell.R;

public enum MeSelOptionsTop {
    MESSAGE(0,R.string.my_message,R.mipmap.my_message),GUIDE(1,R.string.novice_guide,R.mipmap.my_novice_guide),
    CLASSROOM(2,R.string.my_classroom,R.mipmap.my_zgkt);

    private int index;
    private int resName;
    private int resIcon;

    MeSelOptionsTop(int index, int resName, int resIcon) {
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
