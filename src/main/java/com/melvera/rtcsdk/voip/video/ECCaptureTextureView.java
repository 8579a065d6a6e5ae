/*
 * A TextureView that captures local camera video by owning one CameraMgr and forwarding each call
 * to it: call controller, capture size, frame rate and rotation, camera switching, rotation on
 * resume, the capture flag, resolution, the init listener and camera release. Every constructor
 * builds the manager through init(), so it exists before any setter can run. finalize shuts the
 * manager down and drops it, after which the null-checked methods do nothing.
 */
package com.melvera.rtcsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;

import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.core.call.CallController;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.video.CameraMgr;
import com.melvera.rtcsdk.core.video.ObservableTextureView;

/**
 * 本地视频采集控件
 */
public class ECCaptureTextureView extends ObservableTextureView implements ICapture {

    /**
     * Created by init() in each constructor and set to null only in finalize().
     */
    private CameraMgr mCameraMgr;

    public ECCaptureTextureView(Context context) {
        super(context);
        init();
    }

    public ECCaptureTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ECCaptureTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mCameraMgr = new CameraMgr();
    }

    @Override
    public void setCallSetupService(CallController callController) {
        ECLogger.d(TAG, "ECCaptureTextureView setCallSetupService initCallController");
        // Unlike the other forwarding methods this one does not test mCameraMgr for null, relying
        // on the constructors having created it.
        mCameraMgr.initCallController(callController);
    }

    /**
     * 设置采集分辨率 <b>的</b>同时采集帧率为15fps
     *
     * @param width  宽
     * @param height 高
     */
    public void setCaptureParams(int width, int height) {
        ECLogger.d(TAG, "setCaptureParams selectCamera 2");
        // The short form fixes the frame rate at 15 and picks rotation automatically, so
        // setCaptureParams(640, 480) forwards (640, 480, 15, ROTATE_AUTO).
        setCaptureParams(width, height, 15, ECVoIPSetupManager.Rotate.ROTATE_AUTO);
    }

    /**
     * 设置采集分辨率的全部参数
     *
     * @param width    宽
     * @param height   高
     * @param fps      帧率
     * @param rotation 角度
     */
    public void setCaptureParams(int width, int height, int fps, ECVoIPSetupManager.Rotate rotation) {
        if (mCameraMgr != null) {
            ECLogger.d(TAG, "setCaptureParams selectCamera 4");
            mCameraMgr.setCaptureParams(width, height, fps, rotation);
        }
    }

    /**
     * 采集控件在onResume的时候处理信息
     */
    public void onResume() {
        // The plain resume passes a null rotation to trySwitchRotate, leaving CameraMgr to decide
        // what null means.
        this.onResume(null);
    }

    public void onResume(ECVoIPSetupManager.Rotate rotation) {
        if (mCameraMgr != null) {
            ECLogger.d(TAG, "ECCaptureTextureView trySwitchRotate");
            mCameraMgr.trySwitchRotate(rotation);
        }
    }

    /**
     * 是否需要采集
     */
    public void setNeedCapture(boolean isNeed) {
        if (null != mCameraMgr) {
            mCameraMgr.setNeedCapture(isNeed);
        }
    }

    public boolean switchCamera() {
        this.switchCamera(null);
        // The manager's result is discarded, so this overload returns true even when the
        // one-argument form would return false.
        return true;
    }

    public boolean switchCamera(ECVoIPSetupManager.Rotate rotation) {
        if (null != mCameraMgr) {
            return mCameraMgr.switchCamera(rotation);
        }
        // Reached only once finalize has cleared the manager.
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (null != mCameraMgr) {
            mCameraMgr.onFinalize();
        }
        // With the field cleared, every later null-guarded call becomes a no-op.
        mCameraMgr = null;
    }

    public void setOnCameraInitListener(OnCameraInitListener onCameraInitListener) {
        if (null != mCameraMgr) {
            mCameraMgr.setOnCameraInitListener(onCameraInitListener);
        }
    }
    /**
     * 对外暴露的接口，用于当前如果有占用相机的操作能够释放响应资源
     */
    public void onCameraFail() {
        if (null != mCameraMgr) {
            mCameraMgr.onCameraFail();
        }
    }

    public void setResolution(int resolution) {
        if (null != mCameraMgr) {
            mCameraMgr.setResolution(resolution);
        }
    }
}
