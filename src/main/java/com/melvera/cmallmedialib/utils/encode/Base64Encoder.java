package com.melvera.cmallmedialib.utils.encode;

import android.util.Base64;

/**
 * Standard Base64 text of bytes, without line breaks.
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
