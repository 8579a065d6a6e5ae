package com.landicorp.android.eptapi.device;

import android.os.Parcel;

class WriteTask extends VBTSerialPort.RemoteCall {
    private final byte[] data;
    private final int timeout;

    WriteTask(final VBTSerialPort port, final byte[] data, final int timeout) {
        port.super();
        this.data = data;
        this.timeout = timeout;
    }

    /**
     * Order is the data array, then the timeout.
     */
    @Override
    public void writeArgs(Parcel request) {
        request.writeByteArray(data);
        request.writeInt(timeout);
    }
}
