/*
 * Closes the reader; the request carries only the device name that RequestInvoker writes.
 */
package com.landicorp.android.eptapi.device;

public class CloseDeviceRequest extends FelicaReader.RequestInvoker {
	
	public CloseDeviceRequest(FelicaReader reader) {
		reader.super();
	}
	
}
