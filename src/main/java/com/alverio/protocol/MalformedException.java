package com.alverio.protocol;

public class MalformedException extends Exception {

    public MalformedException() {
        super();
    }

    public MalformedException(String message) {
        super(message);
    }
}
