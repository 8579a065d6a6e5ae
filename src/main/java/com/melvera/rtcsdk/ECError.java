package com.melvera.rtcsdk;

/**
 * Result of an SDK operation: an error code (200 is success) and its message.
 */
public class ECError {

    public int errorCode;
    public String errorMsg;

    public ECError() {
        this(200, "");
    }

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == 200;
    }

    public void printStackTrace() {
        new Throwable(toString()).printStackTrace();
    }

    @Override
    public String toString() {
        return "ECError{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
