/*
 * Holds the options for starting a call channel in a mutable bean. Its setters return this so
 * values can be chained, for example new BasicChannalInfo().setSource(s).setUseOneScreen(true).
 * Some string getters turn null into an empty string, while others return the stored value as is.
 */
package com.melvera.cmallmediartccommon;

import android.app.Activity;
import android.os.Bundle;

/**
 * @Description: 基本通道信息
 */
public class BasicChannalInfo {


    /**
     * Written by both withActivity and setActivity, so whichever runs later wins.
     */
    private Activity activity;
    private String businessType;
    private boolean useGonetoneUserFlag;
    private boolean isVoiceCallUseOnline;

    //是否开启单屏
    private boolean useOneScreen;

    private String source; //渠道来源

    private String associateData;

    private boolean needShowGuide;

    private boolean needShowSatification;

    private String scence;





    /**
     * Stored by reference, so getCustomData hands back the same Bundle and a change through either
     * side is seen by both.
     */
    private Bundle customData;
    public Bundle getCustomData() {
        return customData;
    }

    public BasicChannalInfo setCustomData(Bundle customData) {
        this.customData = customData;
        return this;
    }

    private String timeContent;
    private String permissionScene;
    private String permissionContent;

    /**
     * Returns "" when unset, so callers need no null check. permissionScene, permissionContent,
     * businessType and associateData behave the same way.
     */
    public String getTimeContent() {
        return timeContent == null ? "" : timeContent;
    }

    public BasicChannalInfo setTimeContent(String timeContent) {
        this.timeContent = timeContent;
        return this;
    }

    public String getPermissionScene() {
        return permissionScene == null ? "" : permissionScene;
    }

    public BasicChannalInfo setPermissionScene(String permissionScene) {
        this.permissionScene = permissionScene;
        return this;
    }

    public String getPermissionContent() {
        return permissionContent == null ? "" : permissionContent;
    }

    public BasicChannalInfo setPermissionContent(String permissionContent) {
        this.permissionContent = permissionContent;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Same effect as setActivity. Either name can be used in a chain.
     */
    public BasicChannalInfo withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Unlike the getters that map null to "", this one returns null when no source was set.
     * getScence behaves the same.
     */
    public String getSource() {
        return source;
    }

    public BasicChannalInfo setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Until a setter runs, every boolean is false and every reference is null.
     */
    public BasicChannalInfo() {
    }

    public BasicChannalInfo setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public String getBusinessType() {
        return businessType == null ? "" : businessType;
    }

    /**
     * 上报渠道信息
     * @param businessType
     * @return
     */
    public BasicChannalInfo setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public boolean isUseGonetoneUserFlag() {
        return useGonetoneUserFlag;
    }

    //判断是否集成三网鉴权自动获取用户信息
    public BasicChannalInfo setUseGonetoneUserFlag(boolean useGonetoneUserFlag) {
        this.useGonetoneUserFlag = useGonetoneUserFlag;
        return this;
    }

    public boolean isVoiceCallUseOnline() {
        return isVoiceCallUseOnline;
    }

    public BasicChannalInfo setVoiceCallUseOnline(boolean voiceCallUseOnline) {
        isVoiceCallUseOnline = voiceCallUseOnline;
        return this;
    }

    public boolean isUseOneScreen() {
        return useOneScreen;
    }

    public BasicChannalInfo setUseOneScreen(boolean useOneScreen) {
        this.useOneScreen = useOneScreen;
        return this;
    }

    public String getAssociateData() {
        return associateData==null ? "":associateData;
    }

    public BasicChannalInfo setAssociateData(String associateData) {
        this.associateData = associateData;
        return this;
    }

    public boolean isNeedShowGuide() {
        return needShowGuide;
    }

    public BasicChannalInfo setNeedShowGuide(boolean needShowGuide) {
        this.needShowGuide = needShowGuide;
        return this;
    }

    public boolean isNeedShowSatification() {
        return needShowSatification;
    }

    public BasicChannalInfo setNeedShowSatification(boolean needShowSatification) {
        this.needShowSatification = needShowSatification;
        return this;
    }

    /**
     * May return null, since no default is applied.
     */
    public String getScence() {
        return scence;
    }

    public BasicChannalInfo setScence(String scence) {
        this.scence = scence;
        return this;
    }
}
