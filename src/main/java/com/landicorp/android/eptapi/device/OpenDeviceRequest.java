/*
 * Opens the reader, sending the frequency given to openDevice as one int after the device name.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

public class OpenDeviceRequest extends FelicaReader.RequestInvoker {
	
	private final int value;
	
	public OpenDeviceRequest(FelicaReader reader, int value) {
		reader.super();
		this.value = value;
	}
	
	@Override
	public void writeArgs(Parcel request) {
		request.writeInt(value);
	}
	
}
