/*
 * Remote call that appends three line settings after the device name; its reply carries only the
 * result code.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

class OpenTask extends VBTSerialPort.RemoteCall {
    private final int baudRate;
    private final int dataBits;
    private final int parity;


    OpenTask(final VBTSerialPort port, final int baudRate, final int dataBits, final int parity) {
        port.super();
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.parity = parity;
    }

    @Override
    public void writeArgs(Parcel request) {
        // Written in this fixed order, right after the device name that invoke puts first.
        request.writeInt(baudRate);
        request.writeInt(dataBits);
        request.writeInt(parity);
    }

}
