package com.valvivik;

/**
 * Guard of the SDK process. enable() switches it on; the native library does the watching.
 */
public class ProcessGuard {

    private static volatile boolean sEnabled;

    public static void enable() {
        if (!sEnabled) {
            sEnabled = true;
            LogHelper.trace(6100);
        }
    }
}
