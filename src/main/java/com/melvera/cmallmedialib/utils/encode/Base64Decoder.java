package com.melvera.cmallmedialib.utils.encode;

import android.util.Base64;

/**
 * Bytes of standard Base64 text.
 */
public final class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decodeToBytes(String text) {
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }
}
