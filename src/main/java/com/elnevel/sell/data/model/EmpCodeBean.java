/*
 * Model of a login record whose Java fields, led by a lower-case letter, map to upper-case JSON
 * keys through @SerializedName.
 */
package com.elnevel.sell.data.model;

import com.google.gson.annotations.SerializedName;

public class EmpCodeBean {
    /**
     * Sets only the login number; every other field stays null.
     */
    public EmpCodeBean(String LOGIN_NO) {
        this.lOGIN_NO = LOGIN_NO;
    }

    /**
     * Fills four fields; LOGIN_TYPE, LOGIN_STATUS, GROUP_ID and P_REGION_NAME stay null.
     */
    public EmpCodeBean(String LOGIN_NO, String p_REGION_ID, String LOGIN_NAME, String REAL_STATUS) {
        this.lOGIN_NO = LOGIN_NO;
        this.p_REGION_ID = p_REGION_ID;
        this.lOGIN_NAME = LOGIN_NAME;
        this.rEAL_STATUS = REAL_STATUS;
    }

    @SerializedName("LOGIN_NO")
    public String lOGIN_NO;
    @SerializedName("LOGIN_TYPE")
    public String lOGIN_TYPE;
    @SerializedName("LOGIN_STATUS")
    public String lOGIN_STATUS;
    @SerializedName("LOGIN_NAME")
    public String lOGIN_NAME;
    @SerializedName("GROUP_ID")
    public String gROUP_ID;
    @SerializedName("P_REGION_ID")
    public String p_REGION_ID;
    @SerializedName("P_REGION_NAME")
    public String p_REGION_NAME;
    @SerializedName("REAL_STATUS")
    public String rEAL_STATUS;
}
