package com.melvera.cmallmediartccommon.bean;

import java.io.Serializable;

/**
 * The customer manager (staff) a stock user is connected to.
 */
public class StockStaffInfoBean implements Serializable {

    private String staffId;
    private String nickNm;
    private String photo;
    /** "1" when the user has a customer manager. */
    private String flag;

    public StockStaffInfoBean() {
    }

    public String getStaffId() {
        return staffId;
    }

    public String getNickNm() {
        return nickNm;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFlag() {
        return flag;
    }
}
