// Stand-in for the dtr ZBar scanner library (com.dtr.zbar.build, not served by any registry here): a SurfaceView that shows the camera preview and feeds its frames and focus callbacks.
package com.dtr.zbar.build;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;
    private final Camera.PreviewCallback previewCallback;
    private final Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback,
                         Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException ignored) {
            // the preview is simply not shown
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null || holder.getSurface() == null) return;
        try {
            camera.stopPreview();
        } catch (RuntimeException ignored) {
            // preview was not running
        }
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            if (autoFocusCallback != null) camera.autoFocus(autoFocusCallback);
        } catch (IOException | RuntimeException ignored) {
            // camera went away
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
