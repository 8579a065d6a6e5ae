/*
 * Plain holder of twelve string settings, each with its own getter and setter and null until set;
 * nothing is validated or converted. Since every field is a String, the Serializable bean can be
 * written and read with Java serialization.
 */
package com.melvera.configskill.bean;

import java.io.Serializable;

/**
 * 获取配置接口返回的配置信息
 */
public class ConfigSkillBean implements Serializable {

    /**
     * Every field is a String, including useOneScreen and the needShow fields, so any conversion
     * to a boolean or number is left to whoever reads the bean.
     */
    private String useOneScreen;
    private String appkey;           //AppKey
    private String customArtificialMsg;
    /**
     * Snake-case names such as this one keep that spelling in their accessors, for example
     * getCustomer_service_type and setCustomer_service_type.
     */
    private String customer_service_type;
    private String channelCode;           //渠道号
    private String ext;
    private String company_id;
    private String scene;
    private String ent;
    private String needShowSatification;
    private String needShowGuide;
    private String provinceCode;           //省份code

    /**
     * Getters return the stored reference as is, possibly null, so callers must handle fields that
     * were never set.
     */
    public String getAppkey() {
        return appkey;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCustomArtificialMsg() {
        return customArtificialMsg;
    }

    public String getCustomer_service_type() {
        return customer_service_type;
    }

    public String getEnt() {
        return ent;
    }


    public String getExt() {
        return ext;
    }

    public String getNeedShowGuide() {
        return needShowGuide;
    }

    public String getNeedShowSatification() {
        return needShowSatification;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getScene() {
        return scene;
    }

    public String getUseOneScreen() {
        return useOneScreen;
    }

    /**
     * Setters accept any value, null included, and keep only the last one written, so a bean can
     * be filled in part.
     */
    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }


    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setCustomArtificialMsg(String customArtificialMsg) {
        this.customArtificialMsg = customArtificialMsg;
    }

    public void setCustomer_service_type(String customer_service_type) {
        this.customer_service_type = customer_service_type;
    }

    public void setEnt(String ent) {
        this.ent = ent;
    }


    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setNeedShowGuide(String needShowGuide) {
        this.needShowGuide = needShowGuide;
    }


    public void setNeedShowSatification(String needShowSatification) {
        this.needShowSatification = needShowSatification;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setUseOneScreen(String useOneScreen) {
        this.useOneScreen = useOneScreen;
    }

}
