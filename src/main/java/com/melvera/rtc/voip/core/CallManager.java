/*
 * Singleton wrapper around the SDK's ECDevice setup and call managers. makeCall sets the caller
 * phone number to the user id plus a SIP header carrying the serial number, places the call, and
 * then startCall records the call id as current and fires onStartUI. The SDK listener built in
 * setVoIPCallListener forwards only the current call's events. When P2P recording is enabled, it
 * also starts recording when an outgoing call is answered and stops it when the call fails or is
 * released. mSessionId links the asynchronous start callback to the later stop request.
 * setSerialNumber, setRecordP2PEnable and the listener take effect only for calls or events that
 * come after them.
 */
package com.melvera.rtc.voip.core;

import android.text.TextUtils;
import android.util.Log;

import com.melvera.rtc.common.CommonManager;
import com.melvera.rtc.common.UserInfo;
import com.melvera.rtc.voip.VoIPManager;
import com.melvera.rtc.voip.view.VoIPCaptureView;
import com.melvera.rtc.voip.view.VoIPOpenGlView;
import com.melvera.rtcsdk.CameraInfo;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.ECVoIPSetupManager;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.VideoRatio;
import com.melvera.rtcsdk.VoIPCallUserInfo;
import com.melvera.rtcsdk.VoipMediaChangedInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallManager {

    /**
     * Read from the SDK callbacks; it is non-null whenever the SDK listener is registered, because
     * setVoIPCallListener clears the SDK listener when given null.
     */
    private VoIPManager.VoipCallListener mVoipCallListener;

    /**
     * Set by startCall. Call events carrying any other id are not forwarded to the listener.
     */
    private String mCurrentCallId;
    /**
     * If makeCall runs before setSerialNumber, String.format writes the text "null" into the
     * header.
     */
    private String mSerialNumber;
    /**
     * Session id from the last successful start-recording reply. stopRecordP2P returns early while
     * it is empty or null, and sets it to null after each stop request.
     */
    private String mSessionId = "";
    /**
     * Produces a 14-digit local timestamp that ends each recording name.
     */
    private final SimpleDateFormat mSimpleDateFormat =new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Checked on every call event, so a change affects only events that arrive afterwards.
     */
    private boolean mRecordP2PEnable = false;
    private static final String TAG = "CallManager";

    /**
     * Private constructor; get the single instance through getInstance.
     */
    private CallManager() {
    }

    public CameraInfo[] getCameraInfo() {
        return ECDevice.getECVoIPSetupManager().getCameraInfos();
    }

    public void selectCamera(int index , int width, int height, ECVoIPSetupManager.Rotate rotate, boolean mirror) {
        ECDevice.getECVoIPSetupManager().selectCamera(index,width,height,rotate,mirror);
    }

    public void selectCamera(int index , int width,int height, ECVoIPSetupManager.Rotate rotate, boolean mirror, float gpuImageRatio) {
        ECDevice.getECVoIPSetupManager().selectCamera(index,width,height,rotate,mirror,gpuImageRatio);
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber=serialNumber;
    }

    /**
     * Does nothing when the SDK has no setup manager.
     */
    public void startRecordPlayout(String callId, String recordPlayoutData){
        ECVoIPSetupManager ecVoIPSetupManager = ECDevice.getECVoIPSetupManager();
        if (ecVoIPSetupManager!=null){
            ecVoIPSetupManager.startRecordPlayout(callId,recordPlayoutData);
        }
    }

    public void stopRecordPlayout(String callId){
        ECVoIPSetupManager ecVoIPSetupManager = ECDevice.getECVoIPSetupManager();
        if (ecVoIPSetupManager!=null){
            ecVoIPSetupManager.stopRecordPlayout(callId);
        }
    }

    public void setSipCallTimeout(int timeout){
        ECDevice.getECVoIPSetupManager().setSipCallTimeout(timeout);
    }

    /**
     * Sets the caller info only when the setup manager exists. With user id "u1" and serial "S9",
     * the phone number is "u1;sip_h_X-ext=S9;". Without user info, only the header part remains.
     * The call is placed either way.
     */
    public String makeCall(ECVoIPCallManager.CallType callType, String called, String callerDisplay){
        ECVoIPSetupManager ecVoIPSetupManager = ECDevice.getECVoIPSetupManager();
        if (ecVoIPSetupManager!=null){
            VoIPCallUserInfo voIPCallUserInfo = new VoIPCallUserInfo();
            UserInfo userInfo = CommonManager.getUserInfo();
            String phoneNum = (userInfo != null ? userInfo.getUserId() : "") + getExtraInfo();
            voIPCallUserInfo.setPhoneNumber(phoneNum);
            ecVoIPSetupManager.setVoIPCallUserInfo(voIPCallUserInfo);
        }

        // The returned id becomes the current call id and is also returned to the caller as is.
        String callId = ECDevice.getECVoIPCallManager().makeCall(callType,called, callerDisplay);
        this.startCall(callId, called, callType, ECVoIPCallManager.ECCallDirect.EC_OUTGOING);
        return callId;
    }

    private String getExtraInfo() {
        return String.format(";sip_h_X-ext=%s;",mSerialNumber);
    }

    /**
     * Stores the id before notifying the UI, so events that arrive while onStartUI runs already
     * pass the current-call filter.
     */
    public void startCall(String callId, String called, ECVoIPCallManager.CallType callType, ECVoIPCallManager.ECCallDirect direct){
        mCurrentCallId = callId;
        if (mVoipCallListener!=null) {
            mVoipCallListener.onStartUI(callId,called,callType,direct);
        }
    }

    public void acceptCall(String callId){
        ECDevice.getECVoIPCallManager().acceptCall(callId);
    }

    public void rejectCall(String callId){
        // The constant 3 is passed to the SDK as the reject argument.
        ECDevice.getECVoIPCallManager().rejectCall(callId,3);
    }

    public void releaseCall(String callId){
        ECDevice.getECVoIPCallManager().releaseCall(callId);
    }

    public void enableLoudSpeaker(boolean enable) {
        ECDevice.getECVoIPSetupManager().enableLoudSpeaker(enable);
    }

    public boolean getLoudSpeakerStatus(){
        return ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus();
    }

    public void setMute(boolean mute){
        ECDevice.getECVoIPSetupManager().setMute(mute);
    }

    public boolean getMuteStatus(){
        return ECDevice.getECVoIPSetupManager().getMuteStatus();
    }

    public void setVideoView(VoIPOpenGlView view, VoIPOpenGlView small) {
        ECDevice.getECVoIPSetupManager().setGlDisplayWindow(view, small);
    }

    public void setCaptureView(VoIPCaptureView voIPCaptureView) {
        ECDevice.getECVoIPSetupManager().setCaptureView(voIPCaptureView);
    }

    /**
     * Replaces any earlier SDK listener. The anonymous listener reads mVoipCallListener at event
     * time rather than capturing the parameter.
     */
    public void setVoIPCallListener(final VoIPManager.VoipCallListener voipCallListener) {
        this.mVoipCallListener = voipCallListener;
        if (voipCallListener == null){
            ECDevice.getECVoIPCallManager().setOnVoIPCallListener(null);
        }else {
            ECDevice.getECVoIPCallManager().setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {

                // Media-type switch requests, video ratio changes and media destination changes
                // are received but not acted on.
                @Override
                public void onSwitchCallMediaTypeRequest(String callId, ECVoIPCallManager.CallType callType) {

                }

                @Override
                public void onSwitchCallMediaTypeResponse(String callId, ECVoIPCallManager.CallType callType) {

                }

                @Override
                public void onVideoRatioChanged(VideoRatio videoRatio) {

                }

                @Override
                public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
                    // TextUtils.equals treats two nulls as equal, so a call with a null id matches
                    // while no current call id is set.
                    if (call!=null) {
                        if(TextUtils.equals(mCurrentCallId,call.callId)){
                            mVoipCallListener.onCallEvents(call);
                        }
                    }
                    // Recording runs independently of the current-call filter: any outgoing call's
                    // events can start or stop recording when the flag is on.
                    if (mRecordP2PEnable && (call!=null) && (call.direct == ECVoIPCallManager.ECCallDirect.EC_OUTGOING)){
                        // Any other call state leaves recording unchanged.
                        switch (call.callState) {
                            case ECCALL_ANSWERED:
                                startRecordP2P(call);
                                break;
                            case ECCALL_FAILED:
                            case ECCALL_RELEASED:
                                stopRecordP2P(call.callId);
                                break;
                        }
                    }
                }

                @Override
                public void onDtmfReceived(String callId, char dtmf) {
                    mVoipCallListener.onDtmfReceived(callId,dtmf);
                }

                @Override
                public void onMediaDestinationChanged(VoipMediaChangedInfo mediaChangedInfo) {
                }
            });
        }
    }

    /**
     * Clears mSessionId right after sending the stop request, without waiting for the result. A
     * second failed or released event for the same call therefore returns early. The result
     * callback is only logged.
     */
    public void stopRecordP2P(String callId) {
        Log.d(TAG, "stopRecordP2P() called with: callId = [" + callId + "]");
        ECVoIPCallManager ecVoIPCallManager = ECDevice.getECVoIPCallManager();
        if (TextUtils.isEmpty(callId)||TextUtils.isEmpty(mSessionId)){
            Log.i(TAG, "stopRecordP2P: callid或sessionid为空,"+callId+","+mSessionId);
            return;
        }
        ecVoIPCallManager.stopRecordP2P(callId, mSessionId, new ECVoIPCallManager.OnStopRecordP2PListener() {
            @Override
            public void onResult(ECError error, String callId, String message) {
                Log.d(TAG, "onResult() called with: error = [" + error + "], callId = [" + callId + "], message = [" + message + "]");
            }
        });
        mSessionId = null;
    }

    /**
     * Picks the container from the call type: video and video-share calls give mp4, voice calls
     * give mp3, and any other type returns without recording.
     */
    public void startRecordP2P(ECVoIPCallManager.VoIPCall call ) {
        String callId = call.callId;
        Log.d(TAG, "startRecordP2P() called with: call = [" + call + "]");
        if (TextUtils.isEmpty(callId)){
            Log.i(TAG, "startRecordP2P: callId为空");
            return;
        }
        ECVoIPCallManager ecVoIPCallManager = ECDevice.getECVoIPCallManager();

        String recordType = "";
        switch (call.callType){
            case VIDEO:
            case VIDEO_SHARE_CALL:
                recordType = "mp4";
                break;
            case VOICE:
                recordType = "mp3";
                break;
        }
        if (TextUtils.isEmpty(recordType)){
            Log.i(TAG, "startRecordP2P: recordType为空");
            return;
        }
        // The recording name is caller_called_timestamp; for example, caller "1001" and called
        // "1002" give "1001_1002_" followed by 14 digits. The remaining string arguments are
        // passed to the SDK as literals.
        ecVoIPCallManager.startRecordP2P(callId, recordType, "default", call.caller + "_" + call.called + "_" + mSimpleDateFormat.format(new Date()),
                "-1", "4", "auto", "", "", new ECVoIPCallManager.OnStartRecordP2PListener() {
                    @Override
                    public void onResult(ECError error, String callId, String message) {
                        Log.d(TAG, "onResult() called with: error = [" + error + "], callId = [" + callId + "], message = [" + message + "]");
                        try {
                            // keep the sessionId of the first recordData entry for stopping the recording later
                            if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                                // A malformed reply is caught as a JSONException and logged, and
                                // mSessionId keeps its previous value.
                                JSONObject jsonObject = new JSONObject(message);
                                String statusCode = (String) jsonObject.get("statusCode");
                                // A session id is stored only when the SDK reports success and the
                                // reply's statusCode equals this literal.
                                if ("000000".equals(statusCode)) {
                                    JSONArray jsonArray = (JSONArray) jsonObject.get("recordData");
                                    JSONObject o = (JSONObject) jsonArray.get(0);
                                    mSessionId = (String) o.get("sessionId");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Takes effect from the next call event; a recording already running is not stopped.
     */
    public void setRecordP2PEnable(boolean enable) {
        mRecordP2PEnable = enable;
    }

    /**
     * Video on or off is applied by switching local camera capture through setCapture.
     */
    public void enableVideo(boolean enable) {
        ECDevice.getECVoIPSetupManager().setCapture(enable);
    }

    /**
     * The holder class is initialized the first time getInstance runs, so the instance is created
     * exactly once by JVM class initialization.
     */
    public static CallManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CallManager INSTANCE = new CallManager();
    }
}
