// Stand-in for the PAX POS SDK (not served by any registry here): the contactless reader's error, with its code.
package com.pax.api;

public class PiccException extends Exception {
    public static final int ERROR_NOT_OPENED = 6;

    public int exceptionCode;

    public PiccException(int exceptionCode) {
        super("PICC error " + exceptionCode);
        this.exceptionCode = exceptionCode;
    }
}
