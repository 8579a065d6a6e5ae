/*
 * Writes and then reads in one request. The bytes are sent before the timeout int, and the reply's
 * byte array after the error code goes to the caller's buffer, which writeRead requires to be
 * non-null.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BytesBuffer;

public class FiscalWriteReadRequest extends Fiscal.FiscalRequestInvoker {
    private final byte[] data;
    private final int value;
    private final BytesBuffer buffer;

    public FiscalWriteReadRequest(Fiscal fiscal, byte[] data, int value, BytesBuffer buffer) {
        fiscal.super();
        this.data = data;
        this.value = value;
        this.buffer = buffer;
    }

    @Override
    public void writeArgs(Parcel request) {
        request.writeByteArray(data);
        request.writeInt(value);
    }
    
    @Override
    public void readReply(Parcel reply) {
        buffer.setData(reply.createByteArray());
    }
}
