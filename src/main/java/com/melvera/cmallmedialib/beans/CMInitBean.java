package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/**
 * Service settings returned by the interface centre at init (the "bean" of CMInitInfo).
 */
public class CMInitBean implements Serializable {

    private String imAppKey;
    private String interfaceServiceNumber;
    private String platformCode;
    private String provisionURL;
    private String rtcAppKey;
    private String rtcAppToken;

    public CMInitBean() {
    }

    public String getImAppKey() {
        return imAppKey;
    }

    public String getInterfaceServiceNumber() {
        return interfaceServiceNumber;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getProvisionURL() {
        return provisionURL;
    }

    public String getRtcAppKey() {
        return rtcAppKey;
    }

    public String getRtcAppToken() {
        return rtcAppToken;
    }

}
