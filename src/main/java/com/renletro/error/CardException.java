package com.renletro.error;

/**
 * A card or terminal service call failed. Unchecked, so callers may leave it undeclared.
 */
public class CardException extends RuntimeException {

    public CardException() {
        super();
    }

    public CardException(String message) {
        super(message);
    }
}
