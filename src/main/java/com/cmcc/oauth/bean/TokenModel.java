/*
 * Carries a token response that OauthTask builds with Gson from the decrypted object field.
 * Default Gson fills the fields by their camel-case names, so the underscore-named accessors do
 * not affect parsing, and the setters return this for chaining.
 */
package com.cmcc.oauth.bean;

public class TokenModel {

    private String accessToken;
    private String refreshToken;
    private int expiresIn;
    private String token;

    public TokenModel(String accessToken, int expiresIn, String refreshToken) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
    }

    public String getAccess_token() {
        return accessToken;
    }

    public int getExpires_in() {
        return expiresIn;
    }

    public String getRefresh_token() {
        return refreshToken;
    }

    /**
     * The constructor never sets token, so this reads "" unless Gson or setToken filled it.
     * GET_TOKEN stores that "" when the stored version is not 1.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public TokenModel setAccess_token(String access_token) {
        this.accessToken = access_token;
        return this;
    }

    public TokenModel setExpires_in(int expires_in) {
        this.expiresIn = expires_in;
        return this;
    }

    public TokenModel setRefresh_token(String refresh_token) {
        this.refreshToken = refresh_token;
        return this;
    }

    public TokenModel setToken(String token) {
        this.token = token;
        return this;
    }

}
