/*
 * Single-method callback invoked when an operation finishes, receiving an Exception as its only
 * argument.
 */
package com.lorritia.common.camera;

public interface ICallback {
    void done(Exception e);
}
