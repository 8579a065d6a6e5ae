/*
 * Callback with one no-argument notice that an action has finished.
 */
package com.renletro.callback;

public interface ActionCallback {
    void onComplete();
}
