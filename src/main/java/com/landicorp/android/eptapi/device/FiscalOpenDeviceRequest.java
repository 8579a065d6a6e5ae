/*
 * Opens the serial device, sending the caller's timeout as one int after the device name.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

public class FiscalOpenDeviceRequest extends Fiscal.FiscalRequestInvoker {
	
    private final int value;

	public FiscalOpenDeviceRequest(Fiscal fiscal, int value) {
		fiscal.super();
		this.value = value;
	}
	
	@Override
	public void writeArgs(Parcel request) {
		request.writeInt(value);
	}
	
}
