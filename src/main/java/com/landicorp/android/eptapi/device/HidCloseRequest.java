/*
 * Request with no arguments; HID close returns only the status int from the reply.
 */
package com.landicorp.android.eptapi.device;

/**
 * 关闭HID设备 IPC 请求
 */
public class HidCloseRequest extends UsbHidDevice.HidRequest {
    private final UsbHidDevice device;


    public HidCloseRequest(UsbHidDevice device) {
        // HidRequest is an inner class, so device.super() ties this request to that device's
        // controller and package.
        device.super();
        this.device = device;
    }


}
