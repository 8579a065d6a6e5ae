// Stand-in for CameraKit 0.9 (com.flurgle.camerakit, not served by any registry here): camera callbacks.
package com.flurgle.camerakit;

public abstract class CameraListener {
    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }
}
