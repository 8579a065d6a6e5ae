package com.lorritia.core.data.dao;

import androidx.annotation.DrawableRes;

/**
 * One tab of the network-entry screen: its name, icon, module remark and whether it needs the
 * employee authentication (with the message shown for it).
 */
public class EnterNetworkItem {
    private String tabName;
    @DrawableRes
    private int tabIcon;
    private String remark;
    private boolean authentication;
    private String authMessage;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTabIcon() {
        return tabIcon;
    }

    public void setTabIcon(@DrawableRes int tabIcon) {
        this.tabIcon = tabIcon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public String getAuthMessage() {
        return authMessage;
    }

    public void setAuthMessage(String authMessage) {
        this.authMessage = authMessage;
    }
}
