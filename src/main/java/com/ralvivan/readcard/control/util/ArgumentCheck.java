package com.ralvivan.readcard.control.util;

public class ArgumentCheck {

    /** Throws IllegalArgumentException with message when condition is false. */
    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
