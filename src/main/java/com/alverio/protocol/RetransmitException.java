package com.alverio.protocol;

public class RetransmitException extends Exception {

    public RetransmitException() {
        super();
    }

    public RetransmitException(String message) {
        super(message);
    }
}
