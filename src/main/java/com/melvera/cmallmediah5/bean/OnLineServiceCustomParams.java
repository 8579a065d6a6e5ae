/*
 * Serializable set of string fields for opening online customer service. RongHeSdkEntry fills it
 * from the skill configuration and hands it to OnLineServiceCustomHelper.open, which passes it on
 * to ServiceLauncher.check. The getters and setters do no validation, so any field may be null.
 */
package com.melvera.cmallmediah5.bean;

import java.io.Serializable;

public class OnLineServiceCustomParams implements Serializable {
    private String appKey;
    private String companyId;
    private String cityCode;
    private String provinceCode;
    /**
     * RongHeSdkEntry fills this from the configuration's channel code.
     */
    private String channel;
    private String customArtificialMsg;
    private String ent;
    private String nickname;
    private String phone;
    /**
     * RongHeSdkEntry stores the scene and entry values here joined with no separator.
     */
    private String scence;
    /**
     * JSON text. RongHeSdkEntry builds it from the configured ext plus goods fields, with goodsUrl
     * and goodsIcon URL-encoded.
     */
    private String ext;
    /**
     * Kept as the raw configuration string, unlike the voice and video path, which turns the same
     * value into a boolean by comparing it to "1".
     */
    private String showSatification;
    /**
     * RongHeSdkEntry never sets this; the same is true of cityCode, provinceCode, nickname and
     * phone.
     */
    private String agentId;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getShowSatification() {
        return showSatification;
    }

    public void setShowSatification(String showSatification) {
        this.showSatification = showSatification;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getCustomArtificialMsg() {
        return customArtificialMsg;
    }

    public String getEnt() {
        return ent;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getScence() {
        return scence;
    }

    public String getExt() {
        return ext;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCustomArtificialMsg(String customArtificialMsg) {
        this.customArtificialMsg = customArtificialMsg;
    }

    public void setEnt(String ent) {
        this.ent = ent;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setScence(String scence) {
        this.scence = scence;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
