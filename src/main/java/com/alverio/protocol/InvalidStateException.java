package com.alverio.protocol;

public class InvalidStateException extends Exception {

    public InvalidStateException() {
        super();
    }

    public InvalidStateException(String message) {
        super(message);
    }
}
