package com.melvera.cmallmediah5.bean;

import java.io.Serializable;

/**
 * What the online-service page is opened with; it goes into the page URL (see UrlBuilder).
 */
public class ActivityParams implements Serializable {

    private String appKey;
    private String companyId;
    private String cityCode;
    private String provinceCode;
    private String channel;
    private String customArtificialMsg;
    private String ent;
    private String nickname;
    private String phone;
    private String scence;
    private String ext;
    private String showSatification;
    private String agentId;

    public ActivityParams() {
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCustomArtificialMsg() {
        return customArtificialMsg;
    }

    public void setCustomArtificialMsg(String customArtificialMsg) {
        this.customArtificialMsg = customArtificialMsg;
    }

    public String getEnt() {
        return ent;
    }

    public void setEnt(String ent) {
        this.ent = ent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getScence() {
        return scence;
    }

    public void setScence(String scence) {
        this.scence = scence;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getShowSatification() {
        return showSatification;
    }

    public void setShowSatification(String showSatification) {
        this.showSatification = showSatification;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

}
