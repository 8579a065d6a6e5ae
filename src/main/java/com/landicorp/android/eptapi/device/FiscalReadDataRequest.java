/*
 * Reads from the serial device. It sends the wait time as an int, then hands the byte array that
 * follows the error code to the caller's buffer; readData checks that the buffer is non-null.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BytesBuffer;

public class FiscalReadDataRequest extends Fiscal.FiscalRequestInvoker {
    private final int value;
    private final BytesBuffer buffer;

    public FiscalReadDataRequest(Fiscal fiscal, int value, BytesBuffer buffer) {
        fiscal.super();
        this.value = value;
        this.buffer = buffer;
    }
    @Override
    public void writeArgs(Parcel request) {
        request.writeInt(value);
    }

    @Override
    public void readReply(Parcel reply) {
          buffer.setData(reply.createByteArray());
    }
}
