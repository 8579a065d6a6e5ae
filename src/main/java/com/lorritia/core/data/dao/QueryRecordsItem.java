/*
 * Holds one record from a JSON reply, with Gson mapping upper-case keys such as RESULT_CODE and
 * AUTH_CODE onto five String fields. By default Gson fills the fields themselves, so the getters
 * and setters serve only other code, and a key absent from the JSON leaves its field null.
 */
package com.lorritia.core.data.dao;

import com.google.gson.annotations.SerializedName;

public class QueryRecordsItem {
    @SerializedName("REMARK_PREFIX")
    private String remarkPrefix;

    @SerializedName("RESULT_CODE")
    private String resultCode;

    @SerializedName("M_CUSTNAME")
    private String mCustname;

    @SerializedName("AUTH_CODE")
    private String authCode;

    /**
     * The expiry date stays a raw String; nothing here parses or checks its format.
     */
    @SerializedName("AUTHCODE_EXP_DATE")
    private String authcodeExpDate;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * The accessors keep the field's m prefix, so callers must use exactly the spelling
     * getmCustname and setmCustname.
     */
    public String getmCustname() {
        return mCustname;
    }

    public void setmCustname(String mCustname) {
        this.mCustname = mCustname;
    }

    public String getAuthcodeExpDate() {
        return authcodeExpDate;
    }

    public void setAuthcodeExpDate(String authcodeExpDate) {
        this.authcodeExpDate = authcodeExpDate;
    }

    public String getRemarkPrefix() {
        return remarkPrefix;
    }

    public void setRemarkPrefix(String  remarkPrefix) {
        this.remarkPrefix  = remarkPrefix ;
    }
}
