package com.renletro.device;

/**
 * Identity of a connected reader.
 */
public class DeviceInfo {

    /** 1 Bluetooth, 2 NFC, 3 OTG/USB. */
    public int deviceType;
    /** Serial number bytes as the reader reports them. */
    public byte[] serialNumber;
}
