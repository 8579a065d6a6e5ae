// Stand-in for the dtr ZBar scanner library (com.dtr.zbar.build, not served by any registry here): opens and closes the camera through android.hardware.Camera.
package com.dtr.zbar.build;

import android.content.Context;
import android.hardware.Camera;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraManager {
    private final Context context;
    private Camera camera;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver() throws IOException {
        if (camera != null) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("无法打开摄像头", e);
        }
        if (camera == null) throw new IOException("没有可用的摄像头");
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
