package com.alverio.protocol;

/**
 * Reader error: the USB reader refused or did not answer a command.
 */
public class ReaderException extends Exception {

    public ReaderException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return "ReaderException: " + getMessage();
    }
}
