package com.lorritia.common.barcodescanner;

/**
 * Receives callbacks for when the device rotation changes.
 */
public interface RotationCallback {
    /**
     * Called when the rotation of the device changes.
     *
     * @param rotation the new rotation
     */
    void onRotationChanged(int rotation);
}
