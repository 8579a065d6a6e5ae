/*
 * Contract for a terminal backend: init reports through LifecycleCallback, and the getters supply
 * device info, the printer and the magnetic reader, or throw CardException.
 */
package com.renletro.reader;

import android.content.Context;

import com.renletro.error.CardException;

public interface DeviceManager2 {

	public interface LifecycleCallback {
		void onError(String message);

		void onInitOk();

		void onDestroy();
	}

	void init(Context context, LifecycleCallback callback);

	String getDeviceInfo() throws CardException;

	FontPrinter getPrinter() throws CardException;

	IMagneticReader getReader() throws CardException;

}
