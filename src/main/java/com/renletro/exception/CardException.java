package com.renletro.exception;

/**
 * A terminal service call failed. It is a {@link com.renletro.error.CardException}, so it can be
 * thrown wherever the device interfaces declare that one.
 */
public class CardException extends com.renletro.error.CardException {

    public CardException() {
        super();
    }

    public CardException(String message) {
        super(message);
    }
}
