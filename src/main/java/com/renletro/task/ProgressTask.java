/*
 * TaskBase subtype reporting integer progress and a final BleException result.
 */
package com.renletro.task;

import com.renletro.ble.exception.BleException;

public abstract class ProgressTask extends TaskBase {

    public abstract void onProgress(int progress);

    public abstract void onResult(BleException exception);
}
