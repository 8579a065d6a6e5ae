/*
 * Gson binding target for a record whose JSON keys are upper-case, such as STATUS or PHONE_NO.
 * Each @SerializedName maps one key onto a public String field, and a field stays null when its
 * key is absent.
 */
package com.lorritia.core.data.dao;

import com.google.gson.annotations.SerializedName;

public class CampusCardDao {
    @SerializedName("STATUS")
    public String sTATUS;
    @SerializedName("REGIST_TIME")
    public String rEGIST_TIME;
    @SerializedName("CUST_NAME")
    public String cUST_NAME;
    @SerializedName("SIM_NO")
    public String sIM_NO;
    @SerializedName("PHONE_NO")
    public String pHONE_NO;
    @SerializedName("AGENT_NAME")
    public String aGENT_NAME;
    @SerializedName("AGENT_ID_ADDRESS")
    public String aGENT_ID_ADDRESS;
    @SerializedName("AGENT_ID_ICCID")
    public String aGENT_ID_ICCID;
    @SerializedName("ID_ADDRESS")
    public String iD_ADDRESS;
    @SerializedName("ID_ICCID")
    public String iD_ICCID;
    @SerializedName("LOGIN_ACCEPT")
    public String lOGIN_ACCEPT;
}
