/*
 * Holds the user record that OauthTask parses with Gson from the UserInfo string of a
 * GET_USER_INFO response. Default Gson matches JSON keys to these capitalized field names, so a
 * key must be spelled exactly UserName, Province and so on to be read. Every getter returns "" for
 * a missing value, so callers can compare and encrypt without null checks. Each setter returns
 * this for chaining.
 */
package com.cmcc.oauth.bean;

public class UserInfo {

    private String UserName;
    private String AuthUserID;
    private String Brand;
    private String Province;
    private String IdentCode;
    private String IdentCodeLevel;
    private String UID;
    private String Status;

    public String getAuthUserID() {
        return AuthUserID == null ? "" : AuthUserID;
    }

    public String getBrand() {
        return Brand == null ? "" : Brand;
    }

    public String getIdentCode() {
        return IdentCode == null ? "" : IdentCode;
    }

    public String getIdentCodeLevel() {
        return IdentCodeLevel == null ? "" : IdentCodeLevel;
    }

    /**
     * OauthTask compares this with 997, 998, 999 and 9999. An unset value reads as "" and is
     * stored unchanged.
     */
    public String getProvince() {
        return Province == null ? "" : Province;
    }

    public String getStatus() {
        return Status == null ? "" : Status;
    }

    public String getUID() {
        return UID == null ? "" : UID;
    }

    public String getUserName() {
        return UserName == null ? "" : UserName;
    }

    public UserInfo setAuthUserID(String authUserID) {
        AuthUserID = authUserID;
        return this;
    }

    public UserInfo setBrand(String brand) {
        Brand = brand;
        return this;
    }

    public UserInfo setIdentCode(String identCode) {
        IdentCode = identCode;
        return this;
    }

    public UserInfo setIdentCodeLevel(String identCodeLevel) {
        IdentCodeLevel = identCodeLevel;
        return this;
    }

    public UserInfo setProvince(String province) {
        Province = province;
        return this;
    }

    public UserInfo setStatus(String status) {
        Status = status;
        return this;
    }

    public UserInfo setUID(String UID) {
        this.UID = UID;
        return this;
    }

    public UserInfo setUserName(String userName) {
        UserName = userName;
        return this;
    }

}
