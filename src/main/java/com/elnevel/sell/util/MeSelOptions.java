/*
 * Enumerates twelve profile menu entries, each pairing a position index with a string resource for
 * its label and a mipmap resource for its icon, read back through the getters.
 */
package com.elnevel.sell.util;

import com.elnevel.sell.R;

public enum MeSelOptions {
    /**
     * Indexes run 0 to 11 in declaration order, so getIndex() matches ordinal() unless a setter
     * changes it.
     */
    FANDIANYUAN(0,R.string.my_fandianyuan,R.mipmap.fdy),CLASSROOM(1,R.string.my_classroom,R.mipmap.my_zgkt),
    MESSAGE(2,R.string.my_message,R.mipmap.my_message),GUIDE(3,R.string.novice_guide,R.mipmap.my_novice_guide),
    BANKCARD(4,R.string.my_bankcard,R.mipmap.my_bankcard),ORDER(5,R.string.my_order,R.mipmap.my_order),
    BROADBAND(6,R.string.my_broadband,R.mipmap.my_broadband),CONSUMPTION(7,R.string.my_consumption,R.mipmap.consumption_icon),
    CHANGEPWD(8,R.string.change_pwd,R.mipmap.my_changepwd),UPDATE(9,R.string.my_update,R.mipmap.my_update),
    HELP(10,R.string.help_feedback,R.mipmap.my_help),LOGOUT(11,R.string.my_logout,R.mipmap.my_logout);

    private int index;
    private int resName;
    private int resIcon;

    MeSelOptions(int index, int resName, int resIcon) {
        this.index = index;
        this.resName = resName;
        this.resIcon = resIcon;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Enum constants are single shared instances, so a setter changes the value for every reader
     * of that constant for the rest of the process.
     */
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
