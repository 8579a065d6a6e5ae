package com.cmcc.nativepackage.sdk;

/**
 * Output buffer for the native card calls: they write a zero-terminated string into getArray().
 */
public class JNICharArray {

    private static final int SIZE = 1024;

    private final char[] array = new char[SIZE];

    public char[] getArray() {
        return array;
    }

    /** The text written into the buffer, up to the first zero char. */
    public String getData() {
        int end = 0;
        while (end < array.length && array[end] != 0) end++;
        return new String(array, 0, end);
    }
}
