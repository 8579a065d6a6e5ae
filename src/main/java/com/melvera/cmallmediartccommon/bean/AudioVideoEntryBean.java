/*
 * Plain data holder for an audio/video entry, keeping its in-use flag, title, jump link, button
 * title and scene as strings, plus id, app key, package name, device type, company, province and
 * cache strings. Each accessor reads or writes its field directly with no checks, so null or empty
 * values are stored as given.
 */
package com.melvera.cmallmediartccommon.bean;

public class AudioVideoEntryBean {

    /**
     * Kept as a String, not a boolean, so what counts as in use is left to the caller.
     */
    private String isUse;

    private String title;

    // 跳转地址
    private String jumpLink;

    // 按钮标题
    private String buttonTitle;

    /**
     * Accessors for the scene field, which is declared just below them.
     */
    public String getSence() {
        return sence;
    }

    public void setSence(String sence) {
        this.sence = sence;
    }

    // 场景模式
    private String sence;



    /**
     * 主键id
     */
    private String id;
    /**
     * 小程序APPKEY
     */
    private String appkey;
    /**
     * 小程序PackageName
     */
    private String packageName;
    /**
     * 设备类型
     */
    private String deviceType;
    /**
     * 企业ID
     */
    private String companyId;
    /**
     * 省编码
     */
    private String provinceCode;
    /**
     * 缓存
     */
    private String cacheExpired;

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }
}
