/*
 * Declares one no-argument callback for when a floating view finishes.
 */
package com.lorritia.core.provider.floating;

public interface FloatingViewListener {
    void onFinishFloatingView();
}
