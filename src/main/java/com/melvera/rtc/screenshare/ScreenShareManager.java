/*
 * Forwards every call unchanged to the ScreenShareCoreManager singleton and keeps no state of its
 * own, so the order rules of the core class apply here too. Viewing a remote share runs through
 * init, setShareScreenInfo, requestFrame, renderFrame and stopRender. Sharing this device's screen
 * runs through createEnvironment, startShare and stopScreenShare. The two listener interfaces
 * carry the SDK's results for starting and stopping a share back to the caller.
 */
package com.melvera.rtc.screenshare;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.view.ViewGroup;

import com.melvera.rtc.screenshare.bean.ShareAccountInfo;
import com.melvera.rtc.screenshare.core.ScreenShareCoreManager;
import com.melvera.rtcsdk.ECDeviceType;

/**
 * 内部共享屏幕帮助类
 */
public class ScreenShareManager {

    /**
     * Inserted between the account id and "@" in the video tag that requestFrame builds for the
     * member's screen stream.
     */
    public static final String PC_SCREEN_SHARE_TAG = "screenShare";
    /**
     * 开始共享屏幕/停止共享的回调接口
     */
    public interface OnScreenShareStartListener {

        /**
         * Called when the SDK reports REQUEST_SUCCESS for the share request; any other result goes
         * to onScreenShareFailed with the SDK error code.
         */
        void onScreenShareSuccess();

        void onScreenShareFailed(int errCode);

    }

    public interface OnScreenShareStopListener {

        /**
         * Called only when the conference stop request returns REQUEST_SUCCESS; otherwise
         * onScreenShareStopFailed receives the error code.
         */
        void onScreenShareStopSuccess();

        void onScreenShareStopFailed(int errCode);

    }

    /**
     * The holder class defers creating the singleton until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final ScreenShareManager INSTANCE = new ScreenShareManager();
    }

    private ScreenShareManager(){}

    public static ScreenShareManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run with a non-null container before requestFrame, renderFrame, resetFrame or
     * stopRender.
     */
    public void init(Context context, ViewGroup viewContainer) {
        ScreenShareCoreManager.getInstance().init(context, viewContainer);
    }

    public void requestFrame() {
        ScreenShareCoreManager.getInstance().requestFrame();
    }

    /**
     * Reports the viewing state that setShareScreenInfo sets and stopRender clears, not whether
     * this device is capturing its screen.
     */
    public boolean isScreenSharing() {
        return ScreenShareCoreManager.getInstance().isScreenSharing();
    }

    public void renderFrame(ECDeviceType deviceType, byte[] data, int width, int height, int length){
        ScreenShareCoreManager.getInstance().renderFrame(deviceType, data, width, height, length);
    }

    public void resetFrame(ShareAccountInfo shareAccountInfo, String confId) {
        ScreenShareCoreManager.getInstance().resetFrame(shareAccountInfo, confId);
    }

    public void stopRender(){
        ScreenShareCoreManager.getInstance().stopRender();
    }

    /**
     * Call before startShare so the display density is known; returns null while a capture is
     * already running.
     */
    public MediaProjectionManager createEnvironment(Activity context) {
        return ScreenShareCoreManager.getInstance().createEnvironment(context);
    }

    public void startShare(Activity activity, String confId, MediaProjection mMediaProjection, OnScreenShareStartListener listener) {
        ScreenShareCoreManager.getInstance().startShare(activity, confId, mMediaProjection, listener);
    }

    /**
     * Does nothing unless startShare managed to create a virtual display.
     */
    public void stopScreenShare(OnScreenShareStopListener listener) {
        ScreenShareCoreManager.getInstance().stopScreenShare(listener);
    }


    public void setShareScreenInfo(ShareAccountInfo info, String meetingNo){
        ScreenShareCoreManager.getInstance().setShareScreenInfo(info, meetingNo);
    }

    public ShareAccountInfo getShareScreenInfo(){
        return ScreenShareCoreManager.getInstance().getShareScreenInfo();
    }
}
