/*
 * Callback that delivers a message string together with a SimResult.
 */
package com.lorritia.core.provider.hardware.simcard;

public interface SimCallback {

    void callback(String message, SimResult simResult);
}
