/*
 * Logs each camera error code through Timber as an error and does nothing else.
 */
package com.lorritia.core.helper;

import android.hardware.Camera;

import timber.log.Timber;

public class CameraErrorCallback implements Camera.ErrorCallback {
    @Override
    public void onError(int error, Camera camera) {
        Timber.e("Encountered an unexpected camera error: %s", error);
    }
}
