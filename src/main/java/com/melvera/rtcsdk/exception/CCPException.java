/*
 * Checked exception that only forwards an optional message and cause to Exception;
 * ECRecordException builds on it.
 */
package com.melvera.rtcsdk.exception;

public class CCPException extends Exception {

    private static final long serialVersionUID = 5493604650929251285L;

    public CCPException() {
        super();
    }

    public CCPException(String detailMessage) {
        super(detailMessage);
    }

    public CCPException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CCPException(Throwable throwable) {
        super(throwable);
    }

}
