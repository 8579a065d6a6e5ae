package com.alverio.protocol;

public class BufferOverflowException extends Exception {

    public BufferOverflowException() {
        super();
    }

    public BufferOverflowException(String message) {
        super(message);
    }
}
