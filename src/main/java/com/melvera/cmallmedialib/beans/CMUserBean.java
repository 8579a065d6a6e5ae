package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/**
 * Account of the user at the service platform (IM and VoIP), returned by the provisioning request.
 */
public class CMUserBean implements Serializable {

    private String status;
    private String userName;
    private String password;
    private String appKey;
    private String agentNo;
    private String restServUrl;
    private String restServPort;
    private String msyncServUrl;
    private String msyncServPort;
    private String sipUrl;
    private String voipCallNo;
    private String stockVoipCallNo;

    public CMUserBean() {
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public String getRestServUrl() {
        return restServUrl;
    }

    public String getRestServPort() {
        return restServPort;
    }

    public String getMsyncServUrl() {
        return msyncServUrl;
    }

    public String getMsyncServPort() {
        return msyncServPort;
    }

    public String getSipUrl() {
        return sipUrl;
    }

    public String getVoipCallNo() {
        return voipCallNo;
    }

    public String getStockVoipCallNo() {
        return stockVoipCallNo;
    }

}
