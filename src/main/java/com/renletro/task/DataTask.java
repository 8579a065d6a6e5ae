/*
 * TaskBase subtype with hooks for a command outcome, incoming data bytes, and finishing.
 */
package com.renletro.task;

import com.renletro.ble.exception.BleException;

public abstract class DataTask extends TaskBase {

    public abstract void onCommand(BleException exception);

    public abstract void finish();

    public abstract void onData(byte[] result);
}
