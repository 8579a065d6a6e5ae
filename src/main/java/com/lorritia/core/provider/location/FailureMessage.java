package com.lorritia.core.provider.location;

/**
 * Why a location request failed: the SDK's error code and its message.
 */
public class FailureMessage extends Exception {
    private final int errorCode;

    public FailureMessage(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
