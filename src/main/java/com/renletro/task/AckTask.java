/*
 * TaskBase subtype that receives frame bytes and a BleException acknowledgement result.
 */
package com.renletro.task;

import com.renletro.ble.exception.BleException;

public abstract class AckTask extends TaskBase {

    public abstract void onFrame(byte[] device);

    public abstract void onAck(BleException exception);
}
