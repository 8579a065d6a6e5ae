package com.lorritia.core.interfaces;

/**
 * Receives the chosen small permissions, comma separated.
 */
public interface SmallPerSelected {
    void selected(String smallPer);
}
