/*
 * Request carrying one int argument; UsbHidDevice.open passes its timeout here, and the reply
 * holds only the status.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

/**
 * 打开HID设备 IPC 请求
 */
public class HidOpenRequest extends UsbHidDevice.HidRequest {

    private final UsbHidDevice device;
    private final int value;

    public HidOpenRequest(UsbHidDevice device, int value) {
        device.super();
        this.device = device;
        this.value = value;
    }

    @Override
    public void writeArgs(Parcel data) {
        // This is the only argument in the parcel.
        data.writeInt(value);
    }
}
