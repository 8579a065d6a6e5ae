/*
 * TaskBase subtype reporting integer codes and a final BleException result.
 */
package com.renletro.task;

import com.renletro.ble.exception.BleException;

public abstract class StatusTask extends TaskBase {

    public abstract void onCode(int code);

    public abstract void onResult(BleException exception);
}
