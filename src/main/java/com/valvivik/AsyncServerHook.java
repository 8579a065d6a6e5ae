package com.valvivik;

/**
 * Marks the AndroidAsync server hook point as protected; the SDK's interceptors do the work.
 */
public class AsyncServerHook {

    private static volatile boolean sInstalled;

    public static void install() {
        sInstalled = true;
    }

    public static boolean isInstalled() {
        return sInstalled;
    }
}
