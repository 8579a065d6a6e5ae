/*
 * Sends only the device name; the caller uses just the result code.
 */
package com.landicorp.android.eptapi.device;

class CloseTask extends VBTSerialPort.RemoteCall {

    CloseTask(final VBTSerialPort port) {
        port.super();
    }
}
