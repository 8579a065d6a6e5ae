/*
 * Lists six profile menu entries, each with a position index, a label string resource and an icon
 * mipmap resource.
 */
package com.elnevel.sell.util;

import com.elnevel.sell.R;

public enum MeSelOptionsBottom {
    /**
     * Indexes here do not follow ordinal(): FANDIANYUAN and BANKCARD both carry 0 and the rest run
     * 1 to 4, so the index alone cannot tell those two apart.
     */
    FANDIANYUAN(0,R.string.my_fandianyuan,R.mipmap.c_fdy),
    BANKCARD(0,R.string.my_bankcard,R.mipmap.wdyhk),
    HELP(1,R.string.help_feedback,R.mipmap.bzyfk),UPDATE(2,R.string.my_about,R.mipmap.gywm),
    CHANGEPWD(3,R.string.change_pwd,R.mipmap.xgmm),
    LOGOUT(4,R.string.my_logout,R.mipmap.zx);

    private int index;
    private int resName;
    private int resIcon;

    MeSelOptionsBottom(int index, int resName, int resIcon) {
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
