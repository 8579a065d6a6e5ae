/*
 * Request with no arguments and no extra reply fields; UsbCdcDevice.clearRx sends it and returns
 * only its status.
 */
package com.landicorp.android.eptapi.device;

/**
 * 清除接受缓存区 IPC 请求
 */
public class CdcClearRxRequest extends UsbCdcDevice.CdcRequest {

    private final UsbCdcDevice device;

    public CdcClearRxRequest(UsbCdcDevice device) {
        // CdcRequest is an inner class, so device.super() binds this request to that device's
        // controller and package name.
        device.super();
        this.device = device;
    }
}
