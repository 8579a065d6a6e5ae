/*
 * Event carrying one flag that says whether the authorization view should be shown or hidden.
 */
package com.melvera.cmallmediartccommon.bean;

/**
 * 显示或者隐藏授权界面
 */
public class ShowAuthViewEvent {

    private boolean isShow;

    public ShowAuthViewEvent(boolean isShow){
        this.isShow = isShow;
    }
    public boolean isShow() {
        return isShow;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ShowAuthViewEvent setShow(boolean show) {
        isShow = show;
        return this;
    }
}
