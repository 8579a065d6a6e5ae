/*
 * Declares a single callback, onLog, that receives one log text.
 */
package com.lorritia.core.provider.mmkv;

public interface LogInterceptor {
    void onLog(String text);
}
