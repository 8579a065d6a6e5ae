/*
 * Request carrying a single int argument; UsbCdcDevice.open passes its timeout here, and the reply
 * holds only the status.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

/**
 * 打开cdc串口 IPC 请求
 */
public class CdcOpenRequest extends UsbCdcDevice.CdcRequest {

    private final UsbCdcDevice device;
    private final int value;

    public CdcOpenRequest(UsbCdcDevice device, int value) {
        device.super();
        this.device = device;
        this.value = value;
    }

    @Override
    public void writeArgs(Parcel data) {
        // This is the parcel's only argument.
        data.writeInt(value);
    }
}
