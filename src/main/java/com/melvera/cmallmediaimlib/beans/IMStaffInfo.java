/*
 * Serializable holder for a staff id; getStaffId returns an empty string when unset, and
 * setStaffId returns this.
 */
package com.melvera.cmallmediaimlib.beans;

import java.io.Serializable;

public class IMStaffInfo implements Serializable {
    private String staffId;

    public String getStaffId() {
        return staffId == null ? "" : staffId;
    }

    public IMStaffInfo setStaffId(String staffId) {
        this.staffId = staffId;
        return this;
    }
}
