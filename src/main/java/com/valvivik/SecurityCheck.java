package com.valvivik;

/**
 * Environment checks of the SDK (debugger, emulator, tampering). enable() switches them on; their results are reported by the native library.
 */
public class SecurityCheck {

    private static volatile boolean sEnabled;

    public static void enable() {
        if (!sEnabled) {
            sEnabled = true;
            LogHelper.trace(6100);
        }
    }
}
