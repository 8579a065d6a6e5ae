/*
 * Declares call operations on calls identified by String callIds: placing, accepting, rejecting,
 * pausing, resuming and releasing them, plus media, device, recording and RTP-dump controls.
 * Events come back through an IVoIPServiceCallback registered with setCallback and removed with
 * unregisterCallback. Methods return void, an int status or a String, depending on the operation.
 */
package com.melvera.rtcsdk.core.service;

import android.app.PendingIntent;
import android.graphics.Rect;

import com.melvera.rtcsdk.core.setup.InnerCallBackEntity;

public interface IVoIPService {
    /**
     * Takes the call type, callee and user data as Strings in that order; makeCallBack takes a
     * single InnerCallBackEntity instead.
     */
    String makeCall(String callType, String callee, String userData);

    void requestSwitchCallMediaType(String callId, String mediaType);

    void acceptCall(String callId);

    /**
     * Takes the same argument as acceptCall but returns an int.
     */
    int acceptCallForResult(String callId);

    void rejectCall(String callId, int reason);

    void releaseCall(String callId);

    /**
     * Takes no callId, unlike releaseCall, so it acts on whichever call the implementation treats
     * as current.
     */
    void releaseCurrentCall();

    String pauseCall(String callId);

    String resumeCall(String callId);

    void sendDTMF(String callId, char dtmf);

    void responseSwitchCallMediaType(String callId, String mediaType);

    void setCallback(IVoIPServiceCallback callback);

    void unregisterCallback(IVoIPServiceCallback callback);

    void setIncomingCallIntent(PendingIntent intent);

    void changeDestRect(String callId, Rect rect);

    int resetMicCapture(String callId, boolean enable);

    String getRemoteUser();

    int setSoftSpeak(String callId, boolean enable);

    String getData(int type, String key);

    void setProcessDataEnabled(String callId, boolean isVideo, boolean enable);

    int setLocalShareDevice(String callId, boolean enable);

    int setCodecRed(boolean enable);

    int setRequestKeyFrameMode(int mode);

    int setBeautyFilter(boolean enable);

    void setVideoType(int type);

    int setLocalCamera(String callId, boolean enable);

    int resetVideoView(String callId, String viewId);

    int setCaptureDataCallbackEnabled(boolean audio, boolean video);

    String recordP2pSwitchMember(String callId, String fileName, String memberId, String role, String extra);

    String recordP2pGetFileList(String beginDate, String endDate);

    int stopRtpDump(String timestamp, int type, int ssrc);

    String startRecordP2P(String fileName, String fileId, String filePath, String cesId, String format, String channel, String sampleRate, String bitRate, String extra);

    /**
     * Takes ssrc1 as an int but ssrc2 as a String, while stopRtpDump takes a single int ssrc.
     */
    int startRtpDump(String filePath, int ssrc1, String ssrc2, int duration);

    int stopAudioRecord(String fileName);

    String recordP2pDelete(String fileId, String fileName, String dirName, String filePath);

    String stopRecordP2P(String fileName, String extra);

    String getValue(String key);

    String makeCallBack(InnerCallBackEntity entity);
}
