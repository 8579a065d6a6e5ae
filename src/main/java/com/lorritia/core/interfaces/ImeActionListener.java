package com.lorritia.core.interfaces;

/**
 * Receives the IME action of an input; true when the action was handled.
 */
public interface ImeActionListener {
    boolean actionListener(int actionId);
}
