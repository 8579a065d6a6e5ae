/*
 * Powers the serial module off by sending 0 after the device name; powerOn sends 1.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

public class FiscalPowerOffRequest extends Fiscal.FiscalRequestInvoker {

    public FiscalPowerOffRequest(Fiscal fiscal) {fiscal.super();}
    
    @Override
    public void writeArgs(Parcel request) {
        request.writeInt(0);
    }
}
