/*
 * Groups two callback interfaces: one reports success, the other a result or an error.
 */
package com.renletro.reader;

public interface ResultCallbacks {

	public interface SuccessCallback {
		void onSuccess(String message);
	}

	public interface ErrorCallback {
		void onResult(String message);

		void onError(String message);
	}
}
