package com.lorritia.common.camera.internal;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import timber.log.Timber;

/**
 * Camera preview and shutter on the camera2 API: the back camera is shown full screen, the
 * button takes a JPEG (largest size) which is written to
 * {@link BaseCaptureActivity#getOutputFile()}.
 */
public class Camera2Fragment extends Fragment implements TextureView.SurfaceTextureListener {

    private TextureView textureView;
    private ImageButton shutter;
    private HandlerThread thread;
    private Handler background;
    private CameraDevice device;
    private CameraCaptureSession session;
    private ImageReader reader;
    private String cameraId;
    private int sensorOrientation;

    public static Camera2Fragment newInstance() {
        return new Camera2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        textureView = new TextureView(inflater.getContext());
        root.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shutter = new ImageButton(inflater.getContext());
        shutter.setImageResource(android.R.drawable.ic_menu_camera);
        shutter.setContentDescription("拍照");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.addView(shutter, lp);
        shutter.setOnClickListener(v -> takePicture());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        thread = new HandlerThread("camera2");
        thread.start();
        background = new Handler(thread.getLooper());
        if (textureView.isAvailable()) {
            open(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public void onPause() {
        close();
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            background = null;
        }
        super.onPause();
    }

    @SuppressLint("MissingPermission")
    private void open(int width, int height) {
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics c = manager.getCameraCharacteristics(id);
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    break;
                }
            }
            if (cameraId == null) cameraId = manager.getCameraIdList()[0];
            CameraCharacteristics c = manager.getCameraCharacteristics(cameraId);
            Integer orientation = c.get(CameraCharacteristics.SENSOR_ORIENTATION);
            sensorOrientation = orientation == null ? 90 : orientation;
            StreamConfigurationMap map = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),
                    new Comparator<Size>() {
                        @Override
                        public int compare(Size a, Size b) {
                            return Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight());
                        }
                    });
            reader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 1);
            reader.setOnImageAvailableListener(this::onImage, background);
            final ImageReader openedReader = reader;
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    if (reader != openedReader) {
                        camera.close();
                        return;
                    }
                    device = camera;
                    startPreview(width, height);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    device = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    device = null;
                    fail(new IOException("camera error " + error));
                }
            }, background);
        } catch (CameraAccessException | RuntimeException e) {
            fail(e);
        }
    }

    private void startPreview(int width, int height) {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(Math.max(width, height), Math.min(width, height));
            Surface surface = new Surface(texture);
            final CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(surface);
            device.createCaptureSession(Arrays.asList(surface, reader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession s) {
                            if (device == null) return;
                            session = s;
                            try {
                                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                session.setRepeatingRequest(builder.build(), null, background);
                            } catch (CameraAccessException e) {
                                fail(e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession s) {
                            fail(new IOException("camera session not configured"));
                        }
                    }, background);
        } catch (CameraAccessException | RuntimeException e) {
            fail(e);
        }
    }

    private void takePicture() {
        if (device == null || session == null) return;
        shutter.setEnabled(false);
        try {
            CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(reader.getSurface());
            builder.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation());
            session.capture(builder.build(), null, background);
        } catch (CameraAccessException | RuntimeException e) {
            fail(e);
        }
    }

    private int jpegOrientation() {
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int degrees = rotation * 90;
        return (sensorOrientation - degrees + 360) % 360;
    }

    private void onImage(ImageReader imageReader) {
        BaseCaptureActivity activity = getActivity() instanceof BaseCaptureActivity
                ? (BaseCaptureActivity) getActivity() : null;
        if (activity == null) return;
        File file = activity.getOutputFile();
        try (Image image = imageReader.acquireLatestImage()) {
            if (image == null) return;
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            activity.runOnUiThread(() -> activity.onCaptured(file));
        } catch (IOException e) {
            fail(e);
        }
    }

    private void close() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    private void fail(Exception e) {
        Timber.e(e, "Camera2Fragment");
        final BaseCaptureActivity activity = getActivity() instanceof BaseCaptureActivity
                ? (BaseCaptureActivity) getActivity() : null;
        if (activity != null) {
            activity.runOnUiThread(() -> activity.onCaptureError(e));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        open(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
