package com.lorritia.core.interfaces;

/**
 * Receives the filter chosen in a filter view: its index and value.
 */
public interface FilterViewSelectListener {
    void onFilter(int index, String value);
}
