package com.melvera.rtcsdk.core.platformtools;

/**
 * Base64 helpers of the SDK, on top of android.util.Base64.
 */
public final class Base64 {

    public static final int DEFAULT = android.util.Base64.DEFAULT;
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;

    private Base64() {
    }

    /** Decodes standard Base64 text; null or malformed text gives an empty array. */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return android.util.Base64.decode(text, DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
