/*
 * Request body for a staff info query, keyed by region code and mobile number, with the query time
 * stored as a long.
 */
package com.melvera.cmallmediartccommon.bean;

public class StockStaffInfoRequestBean {

    /**
     * 大区编码
     */
    private String provCode;
    /**
     * 手机号码
     */
    private String mobNum;
    /**
     * 查询时间
     */
    private long mobileTime;

    public String getMobNum() {
        return mobNum;
    }

    public void setMobNum(String mobNum) {
        this.mobNum = mobNum;
    }

    /**
     * The query time is a primitive long, so if it is never set it reads as 0, never null.
     */
    public long getMobileTime() {
        return mobileTime;
    }

    public void setMobileTime(long mobileTime) {
        this.mobileTime = mobileTime;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }
}
