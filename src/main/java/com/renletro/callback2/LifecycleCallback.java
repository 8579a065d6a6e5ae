/*
 * Listener told when work starts, fails with a code and message, or finishes.
 */
package com.renletro.callback2;

public interface LifecycleCallback {

    void onStart();

    void onError(int code, String message);

    void onFinish();
}
