// Stand-in for the POS terminal SDK com.pos.sdk (not served by any registry here): a byte buffer filled in by SDK calls.
package com.pos.sdk.utils;

public class PosByteArray {
    public byte[] buffer;

    public PosByteArray() {
    }

    public PosByteArray(byte[] buffer) {
        set(buffer);
    }

    public void set(byte[] data) {
        buffer = data;
    }
}
