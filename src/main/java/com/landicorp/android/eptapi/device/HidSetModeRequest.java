/*
 * Sends the mode type code and then the value code as two ints, e.g. HID_SEND_MODE with
 * CHINESE_MODE_TO_UNICODE writes 1 then 5; the reply holds only the status.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

/**
 * 设置HID设备 IPC 请求
 */
public class HidSetModeRequest extends UsbHidDevice.HidRequest {

    private final UsbHidDevice device;
    private final UsbHidDevice.ModeType type;
    private final UsbHidDevice.ModeValue value;

    public HidSetModeRequest(UsbHidDevice device, UsbHidDevice.ModeType type, UsbHidDevice.ModeValue value) {
        device.super();
        this.device = device;
        this.type = type;
        this.value = value;
    }

    @Override
    public void writeArgs(Parcel data) {
        // Both enums are non-null here because setMode checks them before building the request.
        data.writeInt(type.value);
        data.writeInt(value.value);
    }
}
