/*
 * Argument-free remote call; invoke sends just the device name.
 */
package com.landicorp.android.eptapi.device;

 class ClearBufferTask extends VBTSerialPort.RemoteCall {
        ClearBufferTask(final VBTSerialPort port) {
            port.super();
        }
   
}
