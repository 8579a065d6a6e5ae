package com.melvera.rtcsdk.core.video;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.service.ICallService;
import com.melvera.rtcsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

/**
 * Picks the camera the engine asked for out of the device list and opens a capture on it.
 */
public class RPCVideoCaptureDeviceInfoAndroid {

    private static final String TAG = ECLogger.getLogger(RPCVideoCaptureDeviceInfoAndroid.class);

    /** How a front camera has to be opened; Android23 is the standard API, None a back camera. */
    public enum FrontFacingCameraType {
        None,
        GalaxyS,
        HTCEvo,
        Android23
    }

    public RPCVideoCaptureDeviceInfoAndroid() {
    }

    /**
     * A capture for camera cameraId (matched by index, or by name when the index is unknown);
     * null when the list has no such camera.
     */
    public RPCVideoCaptureAndroid AllocateCamera(int cameraId, long callId, String deviceName,
            List<AndroidVideoCaptureDevice> devices, ICallService callService) {
        if (devices == null) {
            return null;
        }
        for (AndroidVideoCaptureDevice device : devices) {
            boolean match = device.index == cameraId
                    || (deviceName != null && deviceName.equals(device.deviceUniqueName));
            if (match) {
                boolean front = device.frontCameraType != FrontFacingCameraType.None;
                ECLogger.d(TAG, "AllocateCamera %d (%s) front %b", device.index, device.deviceUniqueName, front);
                return new RPCVideoCaptureAndroid(device.index, callId, front, device.orientation, callService);
            }
        }
        ECLogger.e(TAG, "AllocateCamera: camera %d / %s not found", cameraId, deviceName);
        return null;
    }
}
