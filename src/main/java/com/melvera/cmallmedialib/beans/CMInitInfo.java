package com.melvera.cmallmedialib.beans;

import java.io.Serializable;

/**
 * Response of the interface centre init request; returnCode "0" is success.
 */
public class CMInitInfo implements Serializable {

    private String returnCode;
    private String returnMessage;
    private CMInitBean bean;

    public CMInitInfo() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public CMInitBean getBean() {
        return bean;
    }

}
