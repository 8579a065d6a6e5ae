package com.lorritia.common.camera.internal;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.lorritia.common.camera.ICallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Camera preview and shutter on the original camera API: the back camera is shown full screen,
 * the button takes a JPEG which is written to {@link BaseCaptureActivity#getOutputFile()}.
 */
@SuppressWarnings("deprecation")
public class CameraFragment extends Fragment implements SurfaceHolder.Callback {

    private Camera camera;
    private SurfaceView surfaceView;
    private ImageButton shutter;
    private boolean capturing;

    public static CameraFragment newInstance() {
        CameraFragment fragment = new CameraFragment();
        fragment.setRetainInstance(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        surfaceView = new SurfaceView(inflater.getContext());
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shutter = new ImageButton(inflater.getContext());
        shutter.setImageResource(android.R.drawable.ic_menu_camera);
        shutter.setContentDescription("拍照");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.addView(shutter, lp);
        shutter.setOnClickListener(v -> takePicture());
        surfaceView.getHolder().addCallback(this);
        return root;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open(backCameraId());
            camera.setDisplayOrientation(displayOrientation());
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            fail(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void takePicture() {
        if (camera == null || capturing) return;
        capturing = true;
        shutter.setEnabled(false);
        try {
            camera.takePicture(null, null, (data, cam) -> save(data, e -> {
                if (e != null) {
                    fail(e);
                } else if (getActivity() instanceof BaseCaptureActivity) {
                    ((BaseCaptureActivity) getActivity()).onCaptured(outputFile);
                }
            }));
        } catch (RuntimeException e) {
            capturing = false;
            shutter.setEnabled(true);
            fail(e);
        }
    }

    private File outputFile;

    /**
     * Writes the JPEG off the main thread, then reports back on it.
     */
    void save(final byte[] jpeg, final ICallback callback) {
        Activity activity = getActivity();
        if (!(activity instanceof BaseCaptureActivity)) return;
        outputFile = ((BaseCaptureActivity) activity).getOutputFile();
        final File file = outputFile;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Exception error = null;
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
            } catch (IOException e) {
                error = e;
            }
            final Exception result = error;
            main.post(() -> callback.done(result));
        }, "capture-save").start();
    }

    private void fail(Exception e) {
        Timber.e(e, "CameraFragment");
        if (getActivity() instanceof BaseCaptureActivity) {
            ((BaseCaptureActivity) getActivity()).onCaptureError(e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // preview was not running
            }
            camera.release();
            camera = null;
        }
    }

    private static int backCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return i;
        }
        return 0;
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(backCameraId(), info);
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
