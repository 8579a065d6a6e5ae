package com.melvera.rtcsdk.core.video;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.service.ICallService;

import java.io.IOException;
import java.util.List;

/**
 * Camera capture of a call (android.hardware.Camera): previews on the SurfaceView or TextureView
 * given by the application and hands each NV21 frame to the media engine (when sending is on)
 * and to the preview frame callback.
 */
@SuppressWarnings("deprecation")
public class RPCVideoCaptureAndroid implements Camera.PreviewCallback {

    private static final String TAG = ECLogger.getLogger(RPCVideoCaptureAndroid.class);

    private final int mCameraIndex;
    private final long mCallId;
    private final boolean mFront;
    private final int mOrientation;
    private final ICallService mCallService;

    private Camera mCamera;
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private SurfaceTexture mDummyTexture;
    private boolean mSurfaceReady;
    private boolean mNeedCapture = true;
    private boolean mCaptureOpen = true;
    private boolean mTransRemote = true;
    private boolean mUseFilterRender;
    private int mRotation;
    private int mWidth;
    private int mHeight;
    private OnCameraPreviewFrameCallback mPreviewCallback;

    public RPCVideoCaptureAndroid(int cameraIndex, long callId, boolean front, int orientation,
            ICallService callService) {
        mCameraIndex = cameraIndex;
        mCallId = callId;
        mFront = front;
        mOrientation = orientation;
        mCallService = callService;
    }

    public void initCaptureSurface(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mTextureView = null;
    }

    public void initCaptureSurface(TextureView textureView) {
        mTextureView = textureView;
        mSurfaceView = null;
    }

    public void markSurfaceReady() {
        mSurfaceReady = true;
    }

    public boolean isSurfaceReady() {
        return mSurfaceReady || (mTextureView != null && mTextureView.isAvailable())
                || (mSurfaceView != null && mSurfaceView.getHolder().getSurface() != null
                && mSurfaceView.getHolder().getSurface().isValid());
    }

    public void setUseFilterRender(boolean useFilterRender) {
        mUseFilterRender = useFilterRender;
    }

    public void setNeedCapture(boolean needCapture) {
        mNeedCapture = needCapture;
    }

    /** Pauses (false) or resumes (true) the camera preview without releasing the camera. */
    public void setCapture(boolean open) {
        mCaptureOpen = open;
        if (mCamera == null) {
            return;
        }
        if (open) {
            mCamera.startPreview();
        } else {
            mCamera.stopPreview();
        }
    }

    /** Whether captured frames are sent to the remote side. */
    public void setIsTransRemote(boolean transRemote) {
        mTransRemote = transRemote;
    }

    public void setOnCameraPreviewFrameCallback(OnCameraPreviewFrameCallback callback) {
        mPreviewCallback = callback;
    }

    /** Opens the camera with the preview size closest to width x height; 0 on success. */
    public synchronized int StartCapture(int width, int height, int frameRate, boolean needCapture) {
        mNeedCapture = needCapture;
        try {
            if (mCamera == null) {
                mCamera = Camera.open(mCameraIndex);
            }
            Camera.Parameters params = mCamera.getParameters();
            Camera.Size size = closest(params.getSupportedPreviewSizes(), width, height);
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
                mWidth = size.width;
                mHeight = size.height;
            } else {
                mWidth = width;
                mHeight = height;
            }
            params.setPreviewFormat(ImageFormat.NV21);
            int[] range = fpsRange(params.getSupportedPreviewFpsRange(), frameRate);
            if (range != null) {
                params.setPreviewFpsRange(range[0], range[1]);
            }
            mCamera.setParameters(params);
            mCamera.setDisplayOrientation(displayRotation());
            attachPreview();
            int bufferSize = mWidth * mHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            for (int i = 0; i < 3; i++) {
                mCamera.addCallbackBuffer(new byte[bufferSize]);
            }
            mCamera.setPreviewCallbackWithBuffer(this);
            if (mCaptureOpen) {
                mCamera.startPreview();
            }
            ECLogger.d(TAG, "StartCapture camera %d %dx%d filter %b", mCameraIndex, mWidth, mHeight, mUseFilterRender);
            return 0;
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "StartCapture");
            release();
            return -1;
        }
    }

    private void attachPreview() throws IOException {
        if (mTextureView != null && mTextureView.getSurfaceTexture() != null) {
            mCamera.setPreviewTexture(mTextureView.getSurfaceTexture());
        } else if (mSurfaceView != null) {
            SurfaceHolder holder = mSurfaceView.getHolder();
            mCamera.setPreviewDisplay(holder);
        } else {
            // Preview without a view still needs a target.
            if (mDummyTexture == null) {
                mDummyTexture = new SurfaceTexture(10);
            }
            mCamera.setPreviewTexture(mDummyTexture);
        }
    }

    public synchronized int StopCapture() {
        if (mCamera == null) {
            return 0;
        }
        try {
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            return 0;
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "StopCapture");
            return -1;
        }
    }

    public synchronized void SetPreviewRotation(int rotation) {
        mRotation = rotation;
        if (mCamera != null) {
            mCamera.setDisplayOrientation(displayRotation());
        }
    }

    public synchronized void release() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.stopPreview();
            } catch (Exception ignore) {
                // camera already stopped
            }
            mCamera.release();
            mCamera = null;
        }
        if (mDummyTexture != null) {
            mDummyTexture.release();
            mDummyTexture = null;
        }
    }

    private int displayRotation() {
        int result;
        if (mFront) {
            result = (mOrientation + mRotation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (mOrientation - mRotation + 360) % 360;
        }
        return result;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        if (mPreviewCallback != null) {
            mPreviewCallback.onPreviewFrame(data, mWidth, mHeight, displayRotation());
        }
        if (mCallService != null) {
            mCallService.onProvideCameraFrame(data, data.length, mCallId, mNeedCapture && mTransRemote);
        }
        camera.addCallbackBuffer(data);
    }

    private static Camera.Size closest(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - (long) width * height)
                    + Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    private static int[] fpsRange(List<int[]> ranges, int frameRate) {
        if (ranges == null || ranges.isEmpty()) {
            return null;
        }
        int wanted = frameRate * 1000;
        int[] best = ranges.get(0);
        for (int[] range : ranges) {
            if (range[0] <= wanted && wanted <= range[1]
                    && (best[0] > wanted || wanted > best[1] || range[1] - range[0] < best[1] - best[0])) {
                best = range;
            }
        }
        return best;
    }
}
