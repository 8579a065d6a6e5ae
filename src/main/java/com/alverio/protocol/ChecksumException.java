package com.alverio.protocol;

public class ChecksumException extends Exception {

    public ChecksumException() {
        super();
    }

    public ChecksumException(String message) {
        super(message);
    }
}
