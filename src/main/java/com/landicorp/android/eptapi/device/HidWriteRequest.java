/*
 * HID write request: the byte array is written before the int held in length, and the int after
 * the status in the reply goes into the caller's IntegerBuffer.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.IntegerBuffer;

/**
 * 写入HID设备 IPC 请求
 */
public class HidWriteRequest extends UsbHidDevice.HidRequest {

    private final UsbHidDevice device;
    private final byte[] data;
    private final int length;
    private final IntegerBuffer buffer;

    public HidWriteRequest(UsbHidDevice device, byte[] data, int length, IntegerBuffer buffer) {
        device.super();
        this.device = device;
        this.data = data;
        this.length = length;
        this.buffer = buffer;
    }

    @Override
    public void writeArgs(Parcel data) {
        // The array carries its own size prefix from writeByteArray, so the following int is a
        // separate argument.
        data.writeByteArray(this.data);
        data.writeInt(this.length);
    }

    @Override
    public void readResult(Parcel reply) {
        // A null buffer skips the read; transact has already returned the status from the first
        // reply int.
        if (buffer != null) {
            buffer.setData(reply.readInt());
        }
    }
}
