/*
 * Requests the power state. The int after the error code is stored in the caller's buffer, and a
 * null buffer skips reading it.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.IntegerBuffer;

public class FiscalGetPowerStateRequest extends Fiscal.FiscalRequestInvoker {

    private final IntegerBuffer buffer;

    public FiscalGetPowerStateRequest(Fiscal fiscal, IntegerBuffer powerState) {
        fiscal.super();
        buffer = powerState;
    }

    @Override
    public void readReply(Parcel reply) {
        if (buffer != null) {
            buffer.setData(reply.readInt());
        }
    }
}
