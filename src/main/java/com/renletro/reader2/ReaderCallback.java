package com.renletro.reader2;

import com.renletro.icardreader.model.IdentityCardZ;

public interface ReaderCallback {

	/**
	 * Receives the card read from the device.
	 */
	void idInfo(IdentityCardZ info);

	/**
	 * Reports each change in the measured network delay.
	 */
	void onNetDelayChange(long delay);

}
