package com.melvera.rtcsdk.core.voip;

import android.hardware.Camera;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.service.VideoCaptureStub;
import com.melvera.rtcsdk.core.video.RPCVideoCaptureDeviceInfoAndroid;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras of the device as offered to the media engine, and the entry point through which
 * the engine allocates one for a call. The instance the engine works with is sInstance.
 */
public class VideoCaptureDeviceInfoAndroid {

    private static final String TAG = ECLogger.getLogger(VideoCaptureDeviceInfoAndroid.class);

    public static VideoCaptureDeviceInfoAndroid sInstance;

    private final List<AndroidVideoCaptureDevice> mDevices = new ArrayList<AndroidVideoCaptureDevice>();

    public VideoCaptureDeviceInfoAndroid() {
        sInstance = this;
    }

    /** Lists the cameras and their preview sizes; returns the number found. */
    @SuppressWarnings("deprecation")
    public int Init() {
        mDevices.clear();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            AndroidVideoCaptureDevice device = new AndroidVideoCaptureDevice();
            device.index = i;
            device.orientation = info.orientation;
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            device.deviceUniqueName = "Camera " + i + ", Facing " + (front ? "front" : "back")
                    + ", Orientation " + info.orientation;
            device.frontCameraType = front ? RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.Android23
                    : RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.None;
            device.captureCapabilities = new CaptureCapabilityAndroid[0];
            mDevices.add(device);
        }
        ECLogger.d(TAG, "Init found %d cameras", count);
        return count;
    }

    /** Lists the cameras again, e.g. after the audio/video context was reset. */
    public int reInit() {
        return Init();
    }

    /** Allocates camera id for the engine's call; null when the controller refuses. */
    public VideoCaptureAndroid AllocateCamera(int id, long callId, String deviceName) {
        VideoCaptureStub stub = YuntxPushCore.getVideoCaptureStub();
        if (stub == null) {
            ECLogger.e(TAG, "AllocateCamera: no capture stub");
            return null;
        }
        VideoCaptureAndroid capture = new VideoCaptureAndroid(stub);
        if (!stub.allocateCamera(id, callId, deviceName, new ArrayList<AndroidVideoCaptureDevice>(mDevices), capture)) {
            return null;
        }
        return capture;
    }
}
