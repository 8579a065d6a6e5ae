/*
 * Remote call that carries only the device name; once invoke has read the result code, readReply
 * stores the next reply integer in the buffer.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.IntegerBuffer;

class BufferEmptyTask extends VBTSerialPort.RemoteCall {
    private final IntegerBuffer buffer;

    BufferEmptyTask(final VBTSerialPort port, final IntegerBuffer buffer) {
        port.super();
        this.buffer = buffer;
    }

    @Override
    public void readReply(Parcel reply) {
        buffer.setData(reply.readInt());
    }
}
