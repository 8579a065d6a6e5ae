/*
 * Picks the camera, capture capability and frame rate for a call and pushes them to a
 * CallController through selectCamera. initCallController must run first: it fetches the camera
 * list from the controller, prefers a front-facing camera, chooses the first capability at least
 * as large as the target pixel count and applies the settings. setCaptureParams, switchCamera and
 * trySwitchRotate then update or reapply the shared index, capability, fps and rotation fields.
 * Every camera index check reports its result to the optional OnCameraInitListener.
 */
package com.melvera.rtcsdk.core.video;

import com.melvera.rtcsdk.CameraCapability;
import com.melvera.rtcsdk.CameraInfo;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.core.call.CallController;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.voip.video.OnCameraInitListener;

/**
 * 摄像头设备管理类<br/>
 */
public class CameraMgr {

    public final static String TAG = ECLogger.getLogger(CameraMgr.class);

    private int cameraIndex = 0;
    private int fps = 30;
    private int mCameraCapabilityIndex;
    /**
     * Target pixel count (width times height) used to choose a capability; the default 320*480 is
     * 153600 pixels.
     */
    private int mResolution = 320 * 480;
    private CameraInfo[] mCameraInfos;
    private int numberOfCameras;
    private CallController mCallService;
    private ECVoIPSetupManager.Rotate mRotate = ECVoIPSetupManager.Rotate.ROTATE_AUTO;
    private boolean mNeedCapture = true;
    private OnCameraInitListener mOnCameraInitListener;

    public void initCallController(CallController service) {
        mCallService = service;

        // Setup runs only while no capability above 0 has been chosen, so a camera whose chosen
        // capability is index 0 leaves this open and a later call repeats the setup.
        if (mCameraCapabilityIndex <= 0) {
            this.cameraIndex = getCameraFacingFrontPreferably();
            // With no cameras numberOfCameras is 0, so index 0 fails the check and setup stops
            // after the listener is told false.
            if (!checkCameraIndex(cameraIndex)) {
                return;
            }

            ECLogger.d(TAG, "setCallSetupService default capture camera index %s ", cameraIndex);
            // 设置摄像头数量
            numberOfCameras = mCameraInfos.length;
            // This also caps fps as a side effect, so it must come before trySwitchRotate, which
            // sends fps to the controller.
            mCameraCapabilityIndex = comportCapabilityIndex(mCameraInfos[cameraIndex].caps);
            mCallService.setNeedCapture(mNeedCapture);
            ECLogger.d(TAG, "initCallController trySwitchRotate");
            trySwitchRotate(ECVoIPSetupManager.Rotate.ROTATE_AUTO);
        }

    }

    /**
     * Reloads mCameraInfos and numberOfCameras from the controller, then returns the first index
     * whose name holds the front-facing pattern for that same index; camera 1, for example, must
     * have "Camera 1, Facing front, Orientation " in its name. It falls back to 0, including when
     * there is no controller or at most one camera.
     */
    private int getCameraFacingFrontPreferably() {
        if (mCallService == null) {
            return 0;
        }
        mCameraInfos = mCallService.getCameraInfos();
        numberOfCameras = mCameraInfos != null ? mCameraInfos.length : 0;
        if (numberOfCameras <= 1) {
            return 0;
        }
        for (int i = 0; i < numberOfCameras; i++) {
            final CameraInfo detail = mCameraInfos[i];
            if (detail != null && ECSDKUtils.nullAsNil(detail.name).contains("Camera " + i + ", Facing front, Orientation ")) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Rejects only an index past the last camera, and notifies the listener of the outcome on
     * every call, so each caller's check doubles as an init report.
     */
    private boolean checkCameraIndex(int index) {
        boolean suc = true;
        if (index > numberOfCameras - 1) {
            ECLogger.e(TAG, "not support cameraIndex %d ", index);
            suc = false;
        }
        if (mOnCameraInitListener != null) {
            mOnCameraInitListener.onCameraInit(suc);
        }
        return suc;
    }

    /**
     * Stores the values without applying them; they reach the controller on the next
     * trySwitchRotate call, and fps set here is not clamped to 15.
     */
    public void setCaptureParams(int cameraIndex, int capabilityIndex, int fps, ECVoIPSetupManager.Rotate rotate) {

        if (!checkCameraIndex(cameraIndex)) {
            return;
        }

        ECLogger.d(TAG, "setCaptureParams selectCamera fps " + fps);

        this.cameraIndex = cameraIndex;
        this.mCameraCapabilityIndex = capabilityIndex;
        this.fps = fps;
        this.mRotate = rotate;
    }

    /**
     * A null rotate keeps the stored rotation; nothing is sent unless a controller is set and it
     * reports video support.
     */
    public void trySwitchRotate(ECVoIPSetupManager.Rotate rotate) {
        if (rotate != null) {
            this.mRotate = rotate;
        }
        if (mCallService != null && mCallService.isSupportVideo()) {
            ECLogger.d(TAG, "trySwitchRotate selectCamera fps " + fps);
            // 设置摄像头的宽高比/摄像头序号/帧率/是否旋转画面/是否渲染本地画面
            mCallService.selectCamera(cameraIndex, mCameraCapabilityIndex, fps, mRotate, true, true, 1.0F);
        }
    }

    /**
     * Sends the given camera and capability directly without storing them, so a later
     * trySwitchRotate goes back to the stored cameraIndex and mCameraCapabilityIndex.
     */
    public void setLocalResolutionRatio(int index, int capIndex) {
        if (mCallService != null && mCallService.isSupportVideo()) {
            ECLogger.d(TAG, "setLocalResolutionRatio selectCamera");
            // 设置摄像头的宽高比/摄像头序号/帧率/是否旋转画面/是否渲染本地画面
            mCallService.selectCamera(index, capIndex, fps, mRotate, true);
        }
    }

    /**
     * 切换像头，前置和后置
     */
    public boolean switchCamera(ECVoIPSetupManager.Rotate rotate) {
        if (rotate == null) {
            rotate = mRotate;
        }
        if (mCameraInfos != null && numberOfCameras > 1) {
            // Cycles through the cameras; with 2 cameras, index 1 becomes 0.
            cameraIndex = (cameraIndex + 1) % numberOfCameras;
            if (!checkCameraIndex(cameraIndex)) {
                return false;
            }
            // Recomputes the capability and fps for the new camera before they are applied.
            mCameraCapabilityIndex = comportCapabilityIndex(mCameraInfos[cameraIndex].caps);
            ECLogger.d(TAG, "switchCamera[%s]", mCameraInfos[cameraIndex].name);
            ECLogger.d(TAG, "switchCamera trySwitchRotate");
            trySwitchRotate(rotate);
            return true;
        } else {
            ECLogger.e(TAG, "only one Camera %d ", cameraIndex);
        }

        return false;
    }

    public void setNeedCapture(boolean needCapture) {
        mNeedCapture = needCapture;
    }


    /**
     * 返回第一个不低于目标分辨率的能力序号，并据此把帧率限制在15以内
     */
    private int comportCapabilityIndex(CameraCapability[] caps) {
        // With the default target of 153600 and caps 320x240 (76800) then 640x480 (307200), index
        // 1 is returned and fps becomes that cap's maxFPS if it is at most 15, else 15. If no cap
        // is large enough or caps is null, 0 is returned and fps is left unchanged.
        int resolution = mResolution;
        if (caps != null) {
            for (int i = 0; i < caps.length; i++) {
                int rsimage = caps[i].width * caps[i].height;
                if (rsimage >= resolution) {
                    fps = (caps[i].maxFPS <= 15) ? caps[i].maxFPS : 15;
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 获取摄像头最适合视频分辨率
     */
    public String getResolution() {
        // The result has the form "640*480"; null is returned when no camera list is loaded, the
        // capability index is out of range, or any exception is thrown.
        String resolution = null;
        try {
            if (mCameraInfos == null) {
                return resolution;
            }
            // A negative capability index is clamped to 0 before it is used to index caps.
            if (mCameraCapabilityIndex < 0) {
                mCameraCapabilityIndex = 0;
            }
            if (numberOfCameras == 1) {
                cameraIndex = 0;
            }

            CameraCapability[] caps = mCameraInfos[cameraIndex].caps;

            if (caps != null && mCameraCapabilityIndex < caps.length) {
                resolution = caps[mCameraCapabilityIndex].width + "*" + caps[mCameraCapabilityIndex].height;
            }

        } catch (Exception e) {

        }
        return resolution;
    }

    public void setResolution(int resolution) {
        mResolution = resolution;
    }

    /**
     * Drops the controller, camera list and rotation; afterwards getResolution returns null and
     * trySwitchRotate sends nothing.
     */
    public void onFinalize() {
        mCallService = null;
        mCameraInfos = null;
        mRotate = null;
    }

    public void setOnCameraInitListener(OnCameraInitListener listener) {
        this.mOnCameraInitListener = listener;
    }

    /**
     * Reports a camera failure to the listener the same way a failed index check does.
     */
    public void onCameraFail() {
        if (mOnCameraInitListener != null) {
            mOnCameraInitListener.onCameraInit(false);
        }
    }
}
