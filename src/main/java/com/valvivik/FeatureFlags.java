package com.valvivik;

/**
 * The SDK's feature switches (MSEC_* bits of MSecClient).
 */
public class FeatureFlags {

    private static volatile int sFlags;

    public static void setFlags(int flags) {
        sFlags = flags;
    }

    public static boolean isSet(int flag) {
        return (sFlags & flag) != 0;
    }
}
