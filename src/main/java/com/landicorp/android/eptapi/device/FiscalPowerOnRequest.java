/*
 * Powers the serial module on by sending 1 after the device name; powerOff sends 0.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

public class FiscalPowerOnRequest extends Fiscal.FiscalRequestInvoker {

    public FiscalPowerOnRequest(Fiscal fiscal) {fiscal.super();}

    @Override
    public void writeArgs(Parcel request) {
        request.writeInt(1);
    }
}
