/*
 * Holds the parameters for OauthHelper.initDaWang and is made through the nested Builder: set the
 * wanted fields with chained setters, then call build. tokenType decides which fields that method
 * uses: with "1", the app key, app secret, sourceid, token and envir; with "2", the phone, token,
 * province code, city code and envir.
 */
package com.melvera.cmallmediartcbase.oauth;

public class DaWangOauthBean {

    private String appkey;
    private String appSecret;
    private String sourceid;
    private String token;
    private String phone;
    private String provinceCode;
    private String cityCode;
    private int envir;
    private String tokenType;

    /**
     * Copies each field out of the builder, so later setter calls on the same builder do not
     * change a bean that is already built. Fields never set stay null, and envir stays 0.
     */
    public DaWangOauthBean(Builder builder) {
        this.appkey = builder.appkey;
        this.appSecret = builder.appSecret;
        this.sourceid = builder.sourceid;
        this.token = builder.token;
        this.phone = builder.phone;
        this.provinceCode = builder.provinceCode;
        this.cityCode = builder.cityCode;
        this.envir = builder.envir;
        this.tokenType = builder.tokenType;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getEnvir() {
        return envir;
    }

    public String getTokenType() {
        return tokenType;
    }




    /**
     * Each setter stores its value and returns this same builder for chaining. build can be called
     * repeatedly, and each call makes a new bean from the current values.
     */
    public static class Builder{
        private String appkey;
        private String appSecret;
        private String sourceid;
        private String token;
        private String phone;
        private String provinceCode;
        private String cityCode;
        private int envir;
        private String tokenType;

        public Builder setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setSourceid(String sourceid) {
            this.sourceid = sourceid;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
            return this;
        }

        public Builder setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder setEnvir(int envir) {
            this.envir = envir;
            return this;
        }

        /**
         * OauthHelper.initDaWang makes an SDK call only for "1" and "2"; any other value,
         * including null, is only logged there.
         */
        public Builder setTokenType(String tokenType) {
            this.tokenType = tokenType;
            return this;
        }

        public DaWangOauthBean build() {
            return new DaWangOauthBean(this);
        }

    }
}
