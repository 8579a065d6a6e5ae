/*
 * Holder for one phone number entry plus a selection flag; the constructor leaves GROUP_ID null
 * and starts isSelected as false.
 */
package com.elnevel.sell.data.model;

public class PhonePool {
    public String GROUP_ID;
    public String GOOD_FLAG;
    public String PHONE_NO;
    public String REUSE_FLAG;
    public boolean isSelected;

    public PhonePool(String GOOD_FLAG, String PHONE_NO, String REUSE_FLAG) {
        this.GOOD_FLAG = GOOD_FLAG;
        this.PHONE_NO = PHONE_NO;
        this.REUSE_FLAG = REUSE_FLAG;
        isSelected = false;
    }
}
