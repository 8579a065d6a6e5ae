/*
 * TaskBase subtype with hooks for a send outcome as a BleException, each data chunk, and
 * completion.
 */
package com.renletro.task;

import com.renletro.ble.exception.BleException;

public abstract class CommandTask extends TaskBase {

    public abstract void send(BleException exception);

    public abstract void sendData(byte[] curData);

    public abstract void complete();
}
