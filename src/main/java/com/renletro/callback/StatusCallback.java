/*
 * Callback that reports success or failure with an integer status code.
 */
package com.renletro.callback;

public interface StatusCallback {
    void onSuccess(int statusCode);

    void onError(int statusCode, String statusMsg);
}
