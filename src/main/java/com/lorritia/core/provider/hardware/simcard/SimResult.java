package com.lorritia.core.provider.hardware.simcard;

/**
 * Result of a SIM card read or write: the card number (ICCID), the IMSI or SN the reader gave,
 * the card type, and the code of the device that did the work.
 */
public class SimResult {

    private final String cardNo;
    private final String imsi;
    private final String simType;
    private String deviceCode;

    public SimResult(String cardNo, String imsi, String simType) {
        this.cardNo = cardNo;
        this.imsi = imsi;
        this.simType = simType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getImsi() {
        return imsi;
    }

    public String getSimType() {
        return simType;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
