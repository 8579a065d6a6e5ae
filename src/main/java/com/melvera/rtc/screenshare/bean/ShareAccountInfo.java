/*
 * Pairs a sharing member's account id with its device type; both fields are public and mutable.
 */
package com.melvera.rtc.screenshare.bean;

import com.melvera.rtcsdk.ECDeviceType;

public class ShareAccountInfo {
    public String accountId;
    public ECDeviceType deviceType;


    public ShareAccountInfo(String accountId, ECDeviceType deviceType) {
        this.accountId = accountId;
        this.deviceType = deviceType;
    }
}
