package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.voip.AndroidVideoCaptureDevice;
import com.melvera.rtcsdk.core.voip.ScreenCaptureAndroid;
import com.melvera.rtcsdk.core.voip.VideoCaptureAndroid;

import java.util.List;

/**
 * Meeting point of the media engine's capture requests and the application-side capture
 * controller: engine requests (start, stop, rotation, screen capture) go to the registered
 * ICallServiceCallback; captured camera frames go back to the engine through the
 * VideoCaptureAndroid allocated for the call, screen frames through the screen capture.
 */
public class VideoCaptureStub implements ICallService {

    private static final String TAG = ECLogger.getLogger(VideoCaptureStub.class);

    private ICallServiceCallback mCallback;
    private ScreenCaptureAndroid mScreenCapture;
    private VideoCaptureAndroid mCameraCapture;

    public VideoCaptureStub() {
    }

    @Override
    public void setCallback(ICallServiceCallback callback) {
        mCallback = callback;
    }

    public void setScreenCaptureImpl(ScreenCaptureAndroid screenCapture) {
        mScreenCapture = screenCapture;
    }

    /** Asks the controller to open camera id for the call; on success frames go to capture. */
    public boolean allocateCamera(int id, long callId, String deviceName,
            List<AndroidVideoCaptureDevice> devices, VideoCaptureAndroid capture) {
        if (mCallback == null) {
            ECLogger.e(TAG, "allocateCamera: no capture controller");
            return false;
        }
        boolean ok = mCallback.allocateCamera(id, callId, deviceName, devices);
        mCameraCapture = ok ? capture : null;
        return ok;
    }

    public void beginScreenCapture() {
        if (mCallback != null) {
            mCallback.beginScreenCapture();
        }
    }

    public int startCapture(int width, int height, int frameRate) {
        return mCallback == null ? -1 : mCallback.startCapture(width, height, frameRate);
    }

    public int stopCapture() {
        return mCallback == null ? -1 : mCallback.stopCapture();
    }

    public void release() {
        if (mCallback != null) {
            mCallback.release();
        }
        mCameraCapture = null;
    }

    public void setPreviewRotation(int rotation) {
        if (mCallback != null) {
            mCallback.setPreviewRotation(rotation);
        }
    }

    /** A screen frame for the engine. */
    @Override
    public void transfData(byte[] data, int length, int width, int height) {
        if (mScreenCapture == null) {
            ECLogger.w(TAG, "transfData: no screen capture registered");
            return;
        }
        mScreenCapture.transfData(data, 0, width, height);
    }

    /** The engine's GL filter path is not part of this build. */
    @Override
    public int onCreateOpenGLNative(long camPtr, int frameCount, int forFront) {
        ECLogger.w(TAG, "onCreateOpenGLNative: GL capture filter not available");
        return -1;
    }

    @Override
    public void onDrawNative(long camPtr) {
        ECLogger.w(TAG, "onDrawNative: GL capture filter not available");
    }

    /** A camera frame for the engine; dropped when it is not to be sent. */
    @Override
    public void onProvideCameraFrame(byte[] data, int length, long camPtr, boolean send) {
        VideoCaptureAndroid capture = mCameraCapture;
        if (capture == null || !send) {
            return;
        }
        capture.onCameraFrame(data, length, System.currentTimeMillis());
    }
}
