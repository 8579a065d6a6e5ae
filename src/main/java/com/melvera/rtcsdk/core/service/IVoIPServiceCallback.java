/*
 * Receives call events from the VoIP service: media frames, rendering requests, media-type switch
 * requests and responses, floor events, pause and resume results, DTMF digits and recording
 * results. Only isUseOpenGL2 returns a value; every other method is a notification returning void.
 */
package com.melvera.rtcsdk.core.service;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.melvera.rtcsdk.VideoRatio;
import com.melvera.rtcsdk.VoipMediaChangedInfo;
import com.melvera.rtcsdk.core.InnerCallBytes;
import com.melvera.rtcsdk.core.setup.CallEvents;

public interface IVoIPServiceCallback {
    void onVideoDataCb(String callId, byte[] data);

    void onAudioDataCb(String callId, byte[] data);

    void SetCoordinates(String callId, float left, float top, float right, float bottom);

    boolean isUseOpenGL2(String callId);

    void deleteRender(String callId);

    void deleteAllCaptureRender();

    void onInviteResult(int code, int result);

    void onSwitchCallMediaTypeRequest(String callId, String mediaType);

    void onSwitchCallMediaTypeResponse(String callId, String mediaType);

    void onDrawBitmap(String callId, Bitmap bitmap, Rect rect);

    /**
     * Passes a raw frame as bytes together with its width, height, rotation and mirror flag, which
     * are needed to interpret and draw it.
     */
    void onReDraw(String callId, int width, int height, byte[] data, int rotation, boolean mirror);

    void onThirdReceMessage(String message, int type);

    void onInitSurfaceView(String callId);

    void onThirdIncomingCallReceived(String callId, int callType, String caller);

    void onFloorEventNotify(String callId, int event, int state);

    void onFloorStatusNotify(String callId, int status);

    void onCallEvents(CallEvents events);

    void onCmdSend(int code, int result);

    void onVideoRatioChanged(VideoRatio ratio);

    void onPauseCall(String callId, int code, int reason);

    void onResumeCall(String callId, int code, int reason);

    void onMakeCallback(int code, int result);

    void onDtmfReceived(String callId, char dtmf);

    /**
     * The recording result callbacks share one shape: an int code, a file name, an int length and
     * a path.
     */
    void onStartRecordP2P(int code, String recordFile, int fileLength, String path);

    void onProvideAudioData(InnerCallBytes data);

    /**
     * Receives InnerCallBytes with a flag telling video from audio, whereas onProvideAudioData
     * carries no such flag.
     */
    void onCallProcessData(boolean isVideo, InnerCallBytes data);

    void onStopRecordP2P(int code, String recordFile, int fileLength, String path);

    void onRecordP2pSwitchMember(int code, String fileName, int fileLength, String filePath);

    void onMediaChanged(VoipMediaChangedInfo data);

    void onRecordP2pDelete(int code, String fileName, int fileLength, String filePath);

    void onRecordP2pGetFileList(int code, String fileName, int fileLength, String filePath);
}
