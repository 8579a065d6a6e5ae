package com.lorritia.core.interfaces;

/**
 * Receives a backspace press of a single-line input; true when it was consumed.
 */
public interface SingleLineBackspaceListener {
    boolean onBackspace();
}
