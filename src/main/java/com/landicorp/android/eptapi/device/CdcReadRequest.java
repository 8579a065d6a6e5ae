/*
 * Read request: writeArgs sends the wanted length and then the timeout, and readResult fills the
 * caller's BytesBuffer from the byte array that follows the status in the reply.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BytesBuffer;

/**
 * 接收cdc串口 IPC 请求
 */
public class CdcReadRequest extends UsbCdcDevice.CdcRequest {

    private final UsbCdcDevice device;
    private final int length;
    private final int timeout;
    private final BytesBuffer buffer;

    public CdcReadRequest(UsbCdcDevice device, int length, int timeout, BytesBuffer buffer) {
        device.super();
        this.device = device;
        this.length = length;
        this.timeout = timeout;
        this.buffer = buffer;
    }

    @Override
    public void writeArgs(Parcel data) {
        // Length goes before timeout, and swapping the two writes changes what each int in the
        // parcel means.
        data.writeInt(this.length);
        data.writeInt(this.timeout);
    }

    @Override
    public void readResult(Parcel reply) {
        if (buffer != null) {
            // createByteArray reads a length-prefixed array and gives null if a null array was
            // written.
            buffer.setData(reply.createByteArray());
        }
    }
}
