/*
 * Receives byte-array callbacks from native code and forwards them to an IVoIPServiceCallback.
 * init registers the new instance's onBytesCallBack with the native layer by method name and JNI
 * signature, so renaming that method or changing its parameters breaks the link. Capture callbacks
 * pass audio or video frames on and return null. Process events hand the bytes to the callback
 * inside an InnerCallBytes and return its outBytes to native code.
 */
package com.melvera.rtcsdk.core.call;

import android.content.Context;

import com.melvera.rtcsdk.core.IService;
import com.melvera.rtcsdk.core.InnerCallBytes;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.ICallBytesNative;
import com.melvera.rtcsdk.core.service.IVoIPServiceCallback;

public class CallBytesServiceImpl extends IService {

    public static final int EVENT_AUDIO_DATA_PROCESS = 17;
    public static final int EVENT_VIDEO_DATA_PROCESS = 18;

    private static final String TAG = ECLogger.getLogger(CallBytesServiceImpl.class);
    private static final int Callback_CaptureDataAudio = 92100;
    private static final int Callback_CaptureDataVideo = 92101;
    private IVoIPServiceCallback mServicePoxy;


    protected CallBytesServiceImpl(Context context) {
        super(context);
    }

    public static CallBytesServiceImpl init(Context context, IVoIPServiceCallback callback) {
        CallBytesServiceImpl service = new CallBytesServiceImpl(context);
        service.mServicePoxy = callback;
        // The signature string must match onBytesCallBack: an int, a String, a byte array and an
        // int in, and an Object out.
        ICallBytesNative.setBytesCallBackParams(service, "onBytesCallBack", "(ILjava/lang/String;[BI)Ljava/lang/Object;");
        return service;
    }

    /**
     * Unknown callback codes and both capture codes return null, and only the two process events
     * return data.
     */
    public Object onBytesCallBack(int callBack, String sessionId, byte[] bytes, int lenth) {
        switch (callBack) {
            case Callback_CaptureDataVideo:
                onVideo(sessionId, bytes);
                break;
            case Callback_CaptureDataAudio:
                onAudio(sessionId, bytes);
                break;
            case EVENT_AUDIO_DATA_PROCESS:
            case EVENT_VIDEO_DATA_PROCESS:
               // Both process events share one path, and only event 18 is flagged as video.
               return OnCallProcessDataEvent( EVENT_VIDEO_DATA_PROCESS == callBack, bytes, lenth);
            default:
                break;
        }
        return null;
    }


    /**
     * Exceptions from the callback are printed and swallowed so they never propagate back into the
     * native caller.
     */
    private Object onVideo(String sessionId, byte[] bytes) {
        if (mServicePoxy != null) {
            try {
                mServicePoxy.onVideoDataCb(sessionId, bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Object onAudio(String sessionId, byte[] bytes) {
        if (mServicePoxy != null) {
            try {
                mServicePoxy.onAudioDataCb(sessionId, bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * With no callback the input bytes come back unchanged. With one, outBytes as left after
     * onCallProcessData is returned, even when the callback threw.
     */
    private Object OnCallProcessDataEvent(boolean isVideo, byte[] bytes, int len) {
        if (mServicePoxy != null) {
            InnerCallBytes innerCallBytes = new InnerCallBytes(bytes, len);
            try {
                mServicePoxy.onCallProcessData( isVideo, innerCallBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return innerCallBytes.outBytes;
        }
        return bytes;
    }
}
