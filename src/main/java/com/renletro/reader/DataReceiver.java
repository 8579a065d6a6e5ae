/*
 * Callback type through which a source hands over each received byte array.
 */
package com.renletro.reader;

public interface DataReceiver {

	public interface DataListener {

		void onReceive(byte[] data);
	}

}
