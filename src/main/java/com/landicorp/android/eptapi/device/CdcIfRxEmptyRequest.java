/*
 * Request with no arguments that, after transact has read the status, copies the next reply int
 * into the caller's IntegerBuffer.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.IntegerBuffer;

/**
 * 接收缓存区是否为空 IPC 请求
 */
public class CdcIfRxEmptyRequest extends UsbCdcDevice.CdcRequest {

    private final UsbCdcDevice device;
    private final IntegerBuffer buffer;

    public CdcIfRxEmptyRequest(UsbCdcDevice device, IntegerBuffer buffer) {
        device.super();
        this.device = device;
        this.buffer = buffer;
    }

    @Override
    public void readResult(Parcel reply) {
        // A null buffer skips the read, and the status has already been taken by transact.
        if (buffer != null) {
            buffer.setData(reply.readInt());
        }
    }
}
