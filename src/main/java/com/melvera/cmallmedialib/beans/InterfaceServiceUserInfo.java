package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/**
 * The app user as presented to the customer service platform.
 */
public class InterfaceServiceUserInfo implements Serializable {

    private String appKey;
    private String companyId;
    private String userName;
    private String nickName;
    private String phoneNum;
    private String deviceNo;
    private String provinceCode;
    private String cityCode;
    private String ent;
    private String customArtificialMsg;

    public InterfaceServiceUserInfo() {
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getEnt() {
        return ent;
    }

    public void setEnt(String ent) {
        this.ent = ent;
    }

    public String getCustomArtificialMsg() {
        return customArtificialMsg;
    }

    public void setCustomArtificialMsg(String customArtificialMsg) {
        this.customArtificialMsg = customArtificialMsg;
    }

}
