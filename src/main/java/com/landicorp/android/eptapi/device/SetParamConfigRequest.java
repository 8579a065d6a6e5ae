/*
 * Sets one reader parameter: the parameter id and its value go out as two ints, in that order,
 * after the device name.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

public class SetParamConfigRequest extends FelicaReader.RequestInvoker {
	
	private final int paramId;
	private final int value;
	
	public SetParamConfigRequest(FelicaReader reader, int paramId, int value) {
		reader.super();
		this.paramId = paramId;
		this.value = value;
	}
	
	@Override
	public void writeArgs(Parcel request) {
		request.writeInt(paramId);
		request.writeInt(value);
	}
}
