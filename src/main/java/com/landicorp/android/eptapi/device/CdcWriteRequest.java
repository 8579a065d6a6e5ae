/*
 * Write request: the byte array is written before the int held in length, and the int after the
 * status in the reply is stored in the caller's IntegerBuffer.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.IntegerBuffer;

/**
 * 写入cdc串口 IPC 请求
 */
public class CdcWriteRequest extends UsbCdcDevice.CdcRequest {

    private final UsbCdcDevice device;
    private final byte[] data;
    private final int length;
    private final IntegerBuffer buffer;

    public CdcWriteRequest(UsbCdcDevice device, byte[] data, int length, IntegerBuffer buffer) {
        device.super();
        this.device = device;
        this.data = data;
        this.length = length;
        this.buffer = buffer;
    }

    @Override
    public void writeArgs(Parcel data) {
        // writeByteArray already prefixes the array with its own size, so the int written next is
        // a separate value.
        data.writeByteArray(this.data);
        data.writeInt(this.length);
    }

    @Override
    public void readResult(Parcel reply) {
        // With a null buffer the result int is left unread; only the status reaches the caller.
        if (buffer != null) {
            buffer.setData(reply.readInt());
        }
    }
}
