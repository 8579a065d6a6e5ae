/*
 * Remote call that sends the expected length and timeout, then copies a returned byte array into
 * the caller's buffer.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BytesBuffer;

class ReadTask extends VBTSerialPort.RemoteCall {
    private final BytesBuffer buffer;
    private final int expectedLen;
    private final int timeout;

    ReadTask(final VBTSerialPort port, final int expectedLen, final int timeout,
             final BytesBuffer buffer) {
        port.super();
        this.expectedLen = expectedLen;
        this.timeout = timeout;
        this.buffer = buffer;
    }

    @Override
    public void writeArgs(Parcel request) {
        request.writeInt(expectedLen);
        request.writeInt(timeout);
    }

    @Override
    public void readReply(Parcel reply) {
        // A null buffer is allowed, and the reply bytes are then ignored.
        if (buffer == null)
            return;
        // If nothing follows the result code, the buffer keeps its previous contents.
        if (reply.dataAvail() > 0)
            buffer.setData(reply.createByteArray());
    }
}
