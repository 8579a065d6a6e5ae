/*
 * Reports the result of speech engine setup as a status code and an error.
 */
package com.lorritia.core.provider.hardware.tts;

/**
 * @description 引擎回调
 */
public interface EngineCallback {

    void callback(int status, Throwable exception);
}
