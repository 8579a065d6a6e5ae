/*
 * Callback that passes a single message string back to its caller.
 */
package com.lorritia.core.provider.hardware.simcard;

public interface QrPayCallback {

    void callback(String message);
}
