/*
 * Holds the encryptData string that OauthTask pulls out of a response with Gson before decrypting
 * it.
 */
package com.cmcc.oauth.bean;

public class RequestBody {
    private String encryptData;

    public RequestBody(String encryptData) {
        this.encryptData = encryptData;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public RequestBody setEncryptData(String encryptData) {
        this.encryptData = encryptData;
        return this;
    }
}
