// Stand-in for CameraKit 0.9 (com.flurgle.camerakit, not served by any registry here): a plain FrameLayout with no camera behind it; a capture hands back, as a JPEG, what the view itself shows.
package com.flurgle.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

public class CameraView extends FrameLayout {
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraListener listener;
    private int facing = CameraKit.Constants.FACING_BACK;
    private int flash = CameraKit.Constants.FLASH_OFF;
    private int permissions = CameraKit.Constants.PERMISSIONS_STRICT;
    private boolean cropOutput;
    private boolean started;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (started) return;
        started = true;
        if (listener != null) listener.onCameraOpened();
    }

    public void stop() {
        if (!started) return;
        started = false;
        if (listener != null) listener.onCameraClosed();
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    public void setCropOutput(boolean cropOutput) {
        this.cropOutput = cropOutput;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public int toggleFacing() {
        facing = facing == CameraKit.Constants.FACING_BACK ? CameraKit.Constants.FACING_FRONT : CameraKit.Constants.FACING_BACK;
        return facing;
    }

    public int toggleFlash() {
        flash = (flash + 1) % 3;
        return flash;
    }

    public Size getCaptureSize() {
        return new Size(getWidth() > 0 ? getWidth() : DEFAULT_WIDTH, getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT);
    }

    public void captureImage() {
        main.post(() -> {
            Size size = getCaptureSize();
            Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bitmap.recycle();
            if (listener != null) listener.onPictureTaken(out.toByteArray());
        });
    }
}
