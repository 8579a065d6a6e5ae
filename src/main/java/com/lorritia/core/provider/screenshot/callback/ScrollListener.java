/*
 * Callbacks around a scroll step: before it, on success and on failure.
 */
package com.lorritia.core.provider.screenshot.callback;

public interface ScrollListener {
    void onPreScroll();

    void onSuccess();

    void onFail();

    /**
     * Leaves onPreScroll and onFail empty, so a subclass only has to implement onSuccess.
     */
    abstract class Adapter implements ScrollListener {

        @Override
        public void onPreScroll() {
        }

        @Override
        public void onFail() {
        }
    }
}
