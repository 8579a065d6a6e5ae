/*
 * Builds the request body for a portrait authentication record. Some fields are fixed in the
 * constructor, the tariff code is read from DzgGlobal, the staff code from UserPrefs, and phone
 * and business code come from the arguments after some reformatting.
 */
package com.lorritia.core.data.dao;

import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

public class BossPortraitRecord {

    @SerializedName("USER_TYPE")
    public String uSER_TYPE;

    @SerializedName("ID_TYPE")
    public String iD_TYPE;//证件类型

    @SerializedName("ID_ICCID")
    public String iD_ICCID;//证件号码

    @SerializedName("PORTRAIT_TYPE")
    public String pORTRAIT_TYPE;

    @SerializedName("RESULT")
    public String rESULT;//认证结果

    @SerializedName("PORTRAIT_ID")
    public String pORTRAIT_ID;

    @SerializedName("OP_CODE")
    public String oP_CODE;//固定 3980

    @SerializedName("OP_NOTES")
    public String oP_NOTES;//a_+tariffcode值

    @SerializedName("LOGIN_NO")
    public String lOGIN_NO;//员工工号

    @SerializedName("PHONE_NO")
    public String pHONE_NO;

    @SerializedName("PAGE_BUSICODE")
    public String pAGE_BUSICODE;


    /**
     * busiCode must not be null. ID type and portrait type are always "1", the result is always
     * "Y" and the op code is 3980.
     */
    public BossPortraitRecord(String phoneNo, String portraitId, String userType,String idIccid,String busiCode) {
        Timber.i("phoneNo %s", phoneNo);
        this.uSER_TYPE = userType;
        this.iD_TYPE = "1";
        this.iD_ICCID = idIccid;
        this.pORTRAIT_TYPE = "1";
        this.rESULT = "Y";
        this.pORTRAIT_ID =  portraitId;
        this.oP_CODE = "3980";
        this.oP_NOTES = "a_" + DzgGlobal.get().getDzgTariffCode();
        this.lOGIN_NO = UserPrefs.getEmpCode();
        // The phone number goes through RestConstant.parseRegPhone with false before it is stored.
        this.pHONE_NO = RestConstant.parseRegPhone(phoneNo, false);
        // The list separator changes from comma to pipe. For example, "A1,B2" becomes "A1|B2".
        this.pAGE_BUSICODE = busiCode.replace(",", "|");
    }



}
