package com.elnevel.sell.ui.modules.user;

/**
 * One entry of the "me" page list: a name and its icon resource.
 */
public class UserItem {

    private String name;

    private int resId;

    public UserItem(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
