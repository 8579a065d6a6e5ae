/*
 * Package-private hook that executes a given Runnable; threading is up to implementers.
 */
package com.lorritia.core.provider.omrecorder;

interface ThreadAction {
    void execute(Runnable backgroundTask);
}
