package com.renletro.util;

import android.util.Base64;

public class ByteEncoder {

    /** Base64 without line breaks; null gives "". */
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
