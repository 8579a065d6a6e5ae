/*
 * Request body for inserting a client incall record, made up of a chosen number, region code,
 * incall time and channel, bill time, and the expected answer period. Getters and setters pass
 * values through unchanged and with no validation.
 */
package com.melvera.cmallmediartccommon.bean;

public class InsertClientInSubProtRecordRequstBean {
    /**
     * 自选号码
     */
    private String srvNum;

    public String getSrvNum() {
        return srvNum;
    }

    public void setSrvNum(String srvNum) {
        this.srvNum = srvNum;
    }

    /**
     * 大区编码
     */
    private String provCode;
    /**
     * 来电时间
     */
    private String incallTime;
    /**
     * 来电渠道
     */
    private String incallChnl;
    /**
     * 话单时间
     */
    private long mobileTime;

    /**
     * 期望接听时间段
     */
    private String expCallTime;

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    /**
     * Incall time is a String, while the bill time below is a long, so callers format each one
     * differently.
     */
    public String getIncallTime() {
        return incallTime;
    }

    public void setIncallTime(String incallTime) {
        this.incallTime = incallTime;
    }

    public String getIncallChnl() {
        return incallChnl;
    }

    public void setIncallChnl(String incallChnl) {
        this.incallChnl = incallChnl;
    }

    /**
     * The bill time is a primitive long, so if it is never set it reads as 0, never null.
     */
    public long getMobileTime() {
        return mobileTime;
    }

    public void setMobileTime(long mobileTime) {
        this.mobileTime = mobileTime;
    }

    public String getExpCallTime() {
        return expCallTime;
    }

    public void setExpCallTime(String expCallTime) {
        this.expCallTime = expCallTime;
    }
}
