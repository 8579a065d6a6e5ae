/*
 * Request with no arguments whose transact result is only the status int at the head of the reply.
 */
package com.landicorp.android.eptapi.device;

/**
 * 关闭cdc串口 IPC 请求
 */
public class CdcCloseRequest extends UsbCdcDevice.CdcRequest {
    private final UsbCdcDevice device;


    public CdcCloseRequest(UsbCdcDevice device) {
        // The qualified super call ties the request to the given device, which transact then uses
        // to send.
        device.super();
        this.device = device;
    }


}
