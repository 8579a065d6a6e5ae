package com.renletro.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera for scanning, shows its preview in a SurfaceHolder and hands single
 * preview frames to a handler through {@link PreviewFrameDispatcher}.
 */
@SuppressWarnings("deprecation")
public class CameraManager2 implements PreviewResolver {

    private final Context mContext;
    private final PreviewFrameDispatcher mDispatcher;
    private Camera mCamera;
    private Point mResolution;
    private boolean mPreviewing;

    public CameraManager2(Context context) {
        this.mContext = context;
        this.mDispatcher = new PreviewFrameDispatcher(this);
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) throw new IOException("无法打开摄像头");
        }
        mCamera.setPreviewDisplay(holder);
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        mResolution = new Point(size.width, size.height);
        mCamera.setDisplayOrientation(90);
        mCamera.startPreview();
        mPreviewing = true;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            if (mPreviewing) {
                mCamera.stopPreview();
                mPreviewing = false;
            }
            mDispatcher.setHandler(null, 0);
            mCamera.release();
            mCamera = null;
            mResolution = null;
        }
    }

    /** Asks for one preview frame; it arrives at handler as message what with the frame bytes. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (mCamera != null && mPreviewing) {
            mDispatcher.setHandler(handler, what);
            mCamera.setOneShotPreviewCallback(mDispatcher);
        }
    }

    @Override
    public synchronized Point getCameraResolution() {
        return mResolution;
    }
}
