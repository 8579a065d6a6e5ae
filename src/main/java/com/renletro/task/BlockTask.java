/*
 * TaskBase subtype receiving blocks with total and current counts, then a BleException result.
 */
package com.renletro.task;

import com.renletro.ble.exception.BleException;

public abstract class BlockTask extends TaskBase {

    public abstract void onBlock(int total, int current, byte[] block);

    public abstract void onResult(BleException exception);
}
