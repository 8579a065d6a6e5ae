package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/**
 * Response of the provisioning request; returnCode "0" is success.
 */
public class CMUserInfo implements Serializable {

    private String returnCode;
    private String returnMessage;
    private CMUserBean bean;

    public CMUserInfo() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public CMUserBean getBean() {
        return bean;
    }

}
