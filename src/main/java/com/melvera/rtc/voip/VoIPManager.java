/*
 * Static entry point for the VoIP layer that holds no state of its own. Screen-share calls go to
 * the ScreenShareManager singleton, and the media packet timeout goes straight to IVoIPNative.
 * Every other call, including camera, call control, audio, video views, recording and the
 * listener, goes to the CallManager singleton. Register the listener with setVoIPCallListener
 * before makeCall so onStartUI and call events reach the UI. Set the serial number before
 * makeCall, because it is read only when the outgoing call is built. After startScreenShare, the
 * host activity must pass its onActivityResult values to setScreenShareResult.
 */
package com.melvera.rtc.voip;

import android.app.Activity;
import android.content.Intent;

import com.melvera.rtc.voip.core.CallManager;
import com.melvera.rtc.voip.core.ScreenShareManager;
import com.melvera.rtc.voip.view.VoIPCaptureView;
import com.melvera.rtc.voip.view.VoIPOpenGlView;
import com.melvera.rtcsdk.CameraInfo;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.core.jni.IVoIPNative;

public class VoIPManager {

    /**
     * 开始屏幕共享
     *
     * @param activity                  activity
     * @param onScreenShareListener 开始屏幕共享监听
     */
    public static void startScreenShare(Activity activity, ScreenShareManager.OnScreenShareListener onScreenShareListener) {
        // Only opens the system screen-capture consent screen; capture itself starts later, when
        // the activity result reaches setScreenShareResult.
        ScreenShareManager.getInstance().startScreenShare(activity,onScreenShareListener);
    }

    /**
     * 设置屏幕共享结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果吗
     * @param data        intent
     */
    public static void setScreenShareResult(int requestCode, int resultCode, Intent data) {
        // Call from the host activity's onActivityResult with the unchanged values; request codes
        // other than the one used by startScreenShare are ignored.
        ScreenShareManager.getInstance().setScreenShareResult(requestCode,resultCode,data);
    }


    /**
     * 停止屏幕共享
     */
    public static void stopScreenShare() {
        // Does nothing when no share is active, and the screen-share listener is not notified on
        // stop.
        ScreenShareManager.getInstance().stopScreenShare();
    }

    public static CameraInfo[] getCameraInfos() {
        return CallManager.getInstance().getCameraInfo();
    }

    /**
     * The index, size, rotation and mirror values are passed to the SDK unchanged.
     */
    public static void selectCamera(int index , int width, int height, ECVoIPSetupManager.Rotate rotate, boolean mirror) {
        CallManager.getInstance().selectCamera(index,width,height,rotate,mirror);
    }

    public static void selectCamera(int index , int width,int height, ECVoIPSetupManager.Rotate rotate, boolean mirror, float gpuImageRatio) {
        CallManager.getInstance().selectCamera(index,width,height,rotate,mirror,gpuImageRatio);
    }

    /**
     * Only stored; it takes effect on the next makeCall, where it is embedded in the caller's
     * phone-number header.
     */
    public static void setSerialNumber(String serialNumber) {
        CallManager.getInstance().setSerialNumber(serialNumber);
    }

    public static void startRecordPlayout(String callId, String recordPlayoutData){
        CallManager.getInstance().startRecordPlayout(callId,recordPlayoutData);
    }

    public static void stopRecordPlayout(String callId){
        CallManager.getInstance().stopRecordPlayout(callId);
    }

    public static void setSipCallTimeout(int timeout){
        CallManager.getInstance().setSipCallTimeout(timeout);
    }

    /**
     * Same as the three-argument overload with an empty caller display string.
     */
    public static String makeCall(ECVoIPCallManager.CallType callType, String called){
        return CallManager.getInstance().makeCall(callType,called,"");
    }

    public static String makeCall(ECVoIPCallManager.CallType callType, String called, String callerDisplay) {
        return CallManager.getInstance().makeCall(callType,called,callerDisplay);
    }

    public static void acceptCall(String callId){
        CallManager.getInstance().acceptCall(callId);
    }

    public static void rejectCall(String callId){
        CallManager.getInstance().rejectCall(callId);
    }

    public static void releaseCall(String callId){
        CallManager.getInstance().releaseCall(callId);
    }

    public static void enableLoudSpeaker(boolean enable) {
        CallManager.getInstance().enableLoudSpeaker(enable);
    }

    public static void enableVideo(boolean enable) {
        CallManager.getInstance().enableVideo(enable);
    }

    public static boolean getLoudSpeakerStatus(){
        return CallManager.getInstance().getLoudSpeakerStatus();
    }

    public static void setMute(boolean mute){
        CallManager.getInstance().setMute(mute);
    }

    public static boolean getMuteStatus(){
        return CallManager.getInstance().getMuteStatus();
    }

    public static void setVideoView(VoIPOpenGlView view, VoIPOpenGlView small) {
        CallManager.getInstance().setVideoView(view,small);
    }

    public static void setCaptureView(VoIPCaptureView voIPCaptureView) {
        CallManager.getInstance().setCaptureView(voIPCaptureView);
    }

    public static void setRecordP2PEnable(boolean enable){
        CallManager.getInstance().setRecordP2PEnable(enable);
    }

    /**
     * The only method here that bypasses CallManager and calls the native layer directly.
     */
    public static void setMediaPacketTimeout(int timeout) {
        IVoIPNative.setMediaPacketTimeout(timeout);
    }

    /**
     * Passing null also removes the SDK-level call listener.
     */
    public static void setVoIPCallListener(VoipCallListener listener) {
        CallManager.getInstance().setVoIPCallListener(listener);
    }

    public interface VoipCallListener {

        /**
         * Called only for events whose call id matches the call last started through makeCall or
         * startCall.
         */
        void onCallEvents(ECVoIPCallManager.VoIPCall call);

        /**
         * Forwarded for any call id, without the current-call filter.
         */
        void onDtmfReceived(String callId, char dtmf);

        /**
         * 呼叫/接收Call后要求显示UI
         * @param number 要显示的对方号码
         */
        void onStartUI(String callId,String number,ECVoIPCallManager.CallType callType,ECVoIPCallManager.ECCallDirect direct);
    }

}
