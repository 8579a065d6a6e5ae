package com.alverio.protocol;

public class BufferFullException extends Exception {

    public BufferFullException() {
        super();
    }

    public BufferFullException(String message) {
        super(message);
    }
}
