package com.valvivik;

/**
 * Marks the request header formatting hook point as protected; the SDK's interceptors do the work.
 */
public class HeaderFormatHook {

    private static volatile boolean sInstalled;

    public static void install() {
        sInstalled = true;
    }

    public static boolean isInstalled() {
        return sInstalled;
    }
}
