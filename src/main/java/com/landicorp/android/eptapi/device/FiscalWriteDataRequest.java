/*
 * Writes to the serial device, sending the caller's bytes as one byte array after the device name.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

public class FiscalWriteDataRequest extends Fiscal.FiscalRequestInvoker {
    private final byte[] data;

    public FiscalWriteDataRequest(Fiscal fiscal, byte[] data) {
        fiscal.super();
        this.data = data;
    }

    @Override
    public void writeArgs(Parcel request) {
        request.writeByteArray(data);
    }

}
