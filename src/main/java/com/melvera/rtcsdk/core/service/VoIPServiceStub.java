/*
 * Bridges a voice and video call engine with application listeners in both directions. Outgoing
 * requests (placing, accepting, pausing, recording, DTMF, media switching) get light argument
 * checks here. They are then handed to the NativeVoIPServiceImpl and CallSetupServiceImpl
 * installed by setNativeVoIPServiceImpl, so that method must run before any of them. Incoming
 * engine events and render callbacks are forwarded to one static proxy. The proxy copies the
 * listener list of the most recently constructed stub and calls every listener in turn. Listeners
 * join with setCallback and leave with unregisterCallback, or all at once through destroy.
 */
package com.melvera.rtcsdk.core.service;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.Logger;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.VideoRatio;
import com.melvera.rtcsdk.VoipMediaChangedInfo;
import com.melvera.rtcsdk.core.InnerCallBytes;
import com.melvera.rtcsdk.core.RetValueSerialNumber;
import com.melvera.rtcsdk.core.ThirdPluginDataCache;
import com.melvera.rtcsdk.core.call.CallBytesServiceImpl;
import com.melvera.rtcsdk.core.call.CallSetupServiceImpl;
import com.melvera.rtcsdk.core.call.NativeVoIPServiceImpl;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.ICallBytesNative;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.CallEvents;
import com.melvera.rtcsdk.core.setup.InnerCallBackEntity;
import com.melvera.rtcsdk.core.voip.OnPermissionCallback;
import com.melvera.rtcsdk.core.voip.ViESurfaceRenderer;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 语音实现代理
 */

public class VoIPServiceStub implements IVoIPService, NativeVoIPServiceImpl.OnCallEvent {

    private final static  String TAG = ECLogger.getLogger(VoIPServiceStub.class);

    /**
     * Listeners registered through setCallback. Every read and write locks on the list itself, and
     * the proxy copies it under that lock rather than iterating it in place. Duplicates are kept,
     * so a listener added twice receives each event twice.
     */
    private final ArrayList<IVoIPServiceCallback> mCallbackList = new ArrayList<IVoIPServiceCallback>();
    /**
     * Set by the constructor and cleared by destroy() of that stub. The static proxy reaches the
     * listener list only through this field, so only the newest stub's listeners are notified.
     */
    private static VoIPServiceStub INSTANCE;
    /**
     * Call-control engine, null until setNativeVoIPServiceImpl runs. Every method that
     * dereferences it therefore throws NullPointerException if called earlier. destroy releases it
     * but leaves the field set.
     */
    private NativeVoIPServiceImpl mServiceImpl;
    /**
     * Handles DTMF and media-type switching. It is installed together with mServiceImpl and has
     * the same ordering rule: calls made before installation dereference null.
     */
    private CallSetupServiceImpl mCallSetupServiceImpl;

    /**
     * Single static fan-out point shared by all stubs. Each event method wraps its arguments in a
     * ServiceCallbackWrapper and hands it to broadcastCallback, which never reads the byte array
     * the wrapper returns.
     */
    private static final IVoIPServiceCallback sCallbackProxy = new IVoIPServiceCallback() {

        // Synchronized on the proxy, so broadcasts from different threads run one at a time. The
        // list is copied under its own lock and iterated outside it, so a listener can register or
        // unregister during dispatch without a ConcurrentModificationException. One listener's
        // exception is logged and the loop goes on to the rest.
        private synchronized void broadcastCallback(ServiceCallbackWrapper cb) {
            // INSTANCE is read once. With no current stub nothing is delivered, and if destroy
            // runs during dispatch this call keeps using the list it already read.
            ArrayList<IVoIPServiceCallback> calls = INSTANCE == null
                    ? null : INSTANCE.mCallbackList;
            if (calls != null) {
                final ArrayList<IVoIPServiceCallback> snapshot;
                synchronized (calls) {
                    snapshot = new ArrayList<IVoIPServiceCallback>(calls);
                }
                // Iterates the snapshot, so listeners added after the copy miss this event and
                // ones removed after it still get it.
                final int N = snapshot.size();
                for (int i = 0; i < N; i++) {
                    try {
                        cb.call(snapshot.get(i));
                    } catch (Exception e) {
                        ECLogger.printErrStackTrace(TAG, e,"Caught RuntimeException in broadcast");
                    }
                }
            }
        }

        @Override
        public void onDtmfReceived(final String callId, final char dtmf) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onDtmfReceived(callId, dtmf);
                    // Placeholder result; broadcastCallback ignores it, as it does for every
                    // wrapper below.
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onCallEvents(final CallEvents voipCall) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onCallEvents(voipCall);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onFloorStatusNotify(final String callid, final int reason) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onFloorStatusNotify(callid,reason);
                    return "".getBytes();
                }
            });
        }

        // callType and eventType here are the two ints the stub's onFloorEventNotify reads from
        // the engine's JSON.
        @Override
        public void onFloorEventNotify(final String callid, final int callType, final int eventType) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onFloorEventNotify(callid, callType, eventType);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onInviteResult(final int state, final int seri) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onInviteResult(state,seri);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onCmdSend(final int state, final int seri) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onCmdSend(state,seri);
                    return "".getBytes();
                }
            });
        }

        // The InnerCallBytes object is handed to every listener as the same reference.
        @Override
        public void onProvideAudioData(final InnerCallBytes bytes) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onProvideAudioData(bytes);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onVideoRatioChanged(final VideoRatio sRatio) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onVideoRatioChanged(sRatio);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onPauseCall(final String callId, final int reason, final int state) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onPauseCall(callId,reason,state);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onResumeCall(final String callId, final int reason, final int state) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onResumeCall(callId,reason,state);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onStartRecordP2P(final int reason, final String callid, final int tcpMsgIdOut, final String jsonContent) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onStartRecordP2P(reason,callid,tcpMsgIdOut,jsonContent);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onStopRecordP2P(final int reason, final String callid, final int tcpMsgIdOut, final String jsonContent) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onStopRecordP2P(reason,callid,tcpMsgIdOut,jsonContent);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onRecordP2pSwitchMember(final int reason, final String callid, final int tcpMsgIdOut, final String jsonContent) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onRecordP2pSwitchMember(reason,callid,tcpMsgIdOut,jsonContent);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onRecordP2pGetFileList(final int reason, final String callid, final int tcpMsgIdOut, final String jsonContent) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onRecordP2pGetFileList(reason,callid,tcpMsgIdOut,jsonContent);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onRecordP2pDelete(final int reason, final String callid, final int tcpMsgIdOut, final String jsonContent) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onRecordP2pDelete(reason,callid,tcpMsgIdOut,jsonContent);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onMediaChanged(final VoipMediaChangedInfo info) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onMediaChanged(info);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onThirdIncomingCallReceived(final String callId, final int status, final String voipCall) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onThirdIncomingCallReceived(callId,status,voipCall);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onSwitchCallMediaTypeRequest(final String sessionId, final String type) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onSwitchCallMediaTypeRequest(sessionId,type);
                    return "".getBytes();
                }
            });
        }

        // The same byte array reference goes to each listener in order, so changes one listener
        // makes to it are visible to the listeners after it.
        @Override
        public void onAudioDataCb(final String username, final byte[] data) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onAudioDataCb(username,data);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onVideoDataCb(final String username, final byte[] data) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onVideoDataCb(username,data);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onSwitchCallMediaTypeResponse(final String sessionId, final String type) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onSwitchCallMediaTypeResponse(sessionId,type);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onMakeCallback(final int errorCode, final int serialNumber) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onMakeCallback(errorCode,serialNumber);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onInitSurfaceView(final String id) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onInitSurfaceView(id);
                    return "".getBytes();
                }
            });
        }

        // Bitmap and Rect are shared by reference among all listeners, like the byte arrays.
        @Override
        public void onDrawBitmap(final String id, final Bitmap bitmap, final Rect rect) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onDrawBitmap(id,bitmap,rect);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void SetCoordinates(final String id, final float tx,final float ty,final float bx,final float by) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.SetCoordinates(id,tx,ty,bx,by);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void deleteRender(final String id) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.deleteRender(id);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onThirdReceMessage(final String message, final int type) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onThirdReceMessage(message,type);
                    return "".getBytes();
                }
            });
        }

        @Override
        public void deleteAllCaptureRender() {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.deleteAllCaptureRender();
                    return "".getBytes();
                }
            });
        }

        @Override
        public void onCallProcessData( final boolean isAudio,final InnerCallBytes bytes) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    callback.onCallProcessData(isAudio,bytes);
                    return "".getBytes();
                }
            });
        }

        // The isSplit flag listeners receive is decided inside this wrapper from length, per
        // chunk, rather than taken from the argument.
        @Override
        public void onReDraw(final String id, final int width, final int height, final byte[] buffer,final int length, final boolean isSplit) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public byte[] call(IVoIPServiceCallback callback) {
                    // Very large frames are handed on in chunks
                    if(length >= 2147483547) {
                        Logger.e(TAG,"切分--------------准备");

                        int count = length / 1073741773;
                        int countdaxiao = count * 1073741773;
                        int left = length - countdaxiao;
                        Logger.e(TAG,"left " + left + " count " + count);

                        // Each full chunk is a fresh copy sent with isSplit true. Every call, the
                        // last one included, reports the total length rather than the chunk size.
                        for (int i = 0; i < count; i++) {
                            byte[] renderByte = new byte[1073741773];
                            System.arraycopy(buffer, i * 1073741773, renderByte, 0, 1073741773);
                            Logger.e(TAG,"切分--------------开始");
                            callback.onReDraw(id, width, height, renderByte, length,true);
                            Logger.e(TAG,"切分--------------中");
                        }

                        // The remainder, starting at offset count × chunk size, goes out last with
                        // isSplit false to close the sequence.
                        byte[] renderByte = new byte[left];
                        System.arraycopy(buffer, countdaxiao, renderByte, 0, left);
                        callback.onReDraw(id, width, height, renderByte, length,false);

                        Logger.e(TAG,"切分--------------完毕" + buffer.toString() + "----" + buffer.length + "字节--" + buffer[100]);
                    }else{
                        // Below the threshold the original buffer is passed without copying, with
                        // isSplit false.
                        Logger.e(TAG,"非切分--------------length " + length);
                        callback.onReDraw(id, width, height, buffer, length,false);
                    }
                    return "".getBytes();
                }
            });
        }

        // Unlike the broadcast events, this returns the answer of the first listener that does not
        // throw and stops there; throwing listeners are logged and skipped. It yields false with
        // no stub, no listeners, or all throwing. It shares the proxy's monitor, so it waits for
        // any broadcast in progress.
        @Override
        public synchronized boolean isUseOpenGL2(final String id){
            ArrayList<IVoIPServiceCallback> calls = INSTANCE == null
                    ? null : INSTANCE.mCallbackList;
            boolean ret = false;
            if (calls != null) {
                final ArrayList<IVoIPServiceCallback> snapshot;
                synchronized (calls) {
                    snapshot = new ArrayList<IVoIPServiceCallback>(calls);
                }
                final int N = snapshot.size();
                for (int i = 0; i < N; i++) {
                    try {
                        ret = snapshot.get(i).isUseOpenGL2(id);
                        return ret;
                    } catch (Exception e) {
                        ECLogger.printErrStackTrace(TAG, e,"Caught RuntimeException in broadcast");
                    }
                }
            }
            return ret;
        }

    };
    private CallBytesServiceImpl mCallBytesServiceImpl;

    /**
     * INSTANCE is published before CallBytesServiceImpl.init, so events relayed from then on reach
     * this stub's listeners and no longer reach an earlier stub's. If the native library cannot be
     * linked, the error is logged and mCallBytesServiceImpl stays null; the constructor does not
     * fail.
     */
    public VoIPServiceStub () {
        super();
        INSTANCE = this;
        try {
            // The shared static proxy, not this instance, is registered as the event sink, so the
            // sink stays valid across stubs.
            mCallBytesServiceImpl = CallBytesServiceImpl.init(YuntxPushCore.getContext(), sCallbackProxy);
        } catch (UnsatisfiedLinkError e) {
            ECLogger.printErrStackTrace(TAG, e,"get UnsatisfiedLinkError on CallBytesServiceImpl init");
        }
    }

    /**
     * Clears listeners first, then releases the engine. INSTANCE is reset only if it still points
     * here, so destroying an older stub after a newer one was built leaves the newer one
     * connected.
     */
    public void destroy() {
        if(mCallbackList != null) {
            synchronized (mCallbackList) {
                mCallbackList.clear();
            }
        }
        // Skipped when setNativeVoIPServiceImpl never ran.
        if (mServiceImpl != null) {
            mServiceImpl.release();
        }
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    /**
     * Exposes the installed engine through its OnPermissionCallback type; null before
     * setNativeVoIPServiceImpl.
     */
    public OnPermissionCallback getCallService() {
        return mServiceImpl;
    }

    /**
     * Asks the proxy, which answers with the first listener's result. Any exception is printed and
     * false is returned.
     */
    public boolean isUseOpenGL2(String id) {
        boolean ret = false;
        try {
            ret = sCallbackProxy.isUseOpenGL2(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Each OnCallEvent method below forwards to the static proxy and prints any exception instead
     * of letting it reach the engine's calling thread.
     */
    @Override
    public void onDtmfReceived(String callId, char dtmf) {
        try {
            sCallbackProxy.onDtmfReceived(callId, dtmf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallEvents(CallEvents voipCall) {
        try {
            sCallbackProxy.onCallEvents(voipCall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoRatioChanged(VideoRatio sRatio) {
        try {
            sCallbackProxy.onVideoRatioChanged(sRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwitchCallMediaTypeRequest(String sessionId, String mediaType) {
        try {
            sCallbackProxy.onSwitchCallMediaTypeRequest(sessionId, mediaType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwitchCallMediaTypeResponse(String sessionId, String mediaType) {
        try {
            sCallbackProxy.onSwitchCallMediaTypeResponse(sessionId, mediaType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMakeCallback(int errorCode, int serialNumber) {
        try {
            sCallbackProxy.onMakeCallback(errorCode,serialNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaChanged(VoipMediaChangedInfo info) {
        try {
            sCallbackProxy.onMediaChanged(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFloorStatusNotify(String callid, int reason){
        try {
            sCallbackProxy.onFloorStatusNotify(callid,reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The engine-side name onSendCmd maps to the listener's onCmdSend with the same arguments.
     */
    @Override
    public void onSendCmd(int state,int seri) {
        try {
            sCallbackProxy.onCmdSend(state, seri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInviteResult(int state,int seri){
        try {
            sCallbackProxy.onInviteResult(state,seri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onThirdReceMessage(String message, int type) {
        try {
            sCallbackProxy.onThirdReceMessage(message,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartRecordP2P(int reason, String callid, int tcpMsgIdOut, String jsonContent) {
        try {
            sCallbackProxy.onStartRecordP2P(reason,callid,tcpMsgIdOut,jsonContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStopRecordP2P(int reason, String callid, int tcpMsgIdOut, String jsonContent) {
        try {
            sCallbackProxy.onStopRecordP2P(reason,callid,tcpMsgIdOut,jsonContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordP2pSwitchMember(int reason, String callid, int tcpMsgIdOut, String jsonContent) {
        try {
            sCallbackProxy.onRecordP2pSwitchMember(reason,callid,tcpMsgIdOut,jsonContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordP2pGetFileList(int reason, String callid, int tcpMsgIdOut, String jsonContent) {
        try {
            sCallbackProxy.onRecordP2pGetFileList(reason,callid,tcpMsgIdOut,jsonContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordP2pDelete(int reason, String callid, int tcpMsgIdOut, String jsonContent) {
        try {
            sCallbackProxy.onRecordP2pDelete(reason,callid,tcpMsgIdOut,jsonContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPauseCall(String callId, int reason,int state){
        try {
            sCallbackProxy.onPauseCall(callId, reason,state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeCall(String callId, int reason,int state){
        try {
            sCallbackProxy.onResumeCall(callId, reason,state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded under the listener name onThirdIncomingCallReceived with unchanged arguments.
     */
    @Override
    public void onThirdIncomingReceived(String callId, int status, String voipCall) {
        try {
            sCallbackProxy.onThirdIncomingCallReceived(callId, status, voipCall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The engine sends JSON with the call id second; listeners get the id first plus the ints
     * under callType and eventType. Example: {"callType":1,"eventType":3} with id c1 becomes
     * onFloorEventNotify(c1, 1, 3). Malformed JSON or a missing or non-integer key throws, is
     * printed, and no listener is called.
     */
    @Override
    public void onFloorEventNotify(String json, String callid) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            sCallbackProxy.onFloorEventNotify(callid, jsonObj.getInt("callType"), jsonObj.getInt("eventType"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置语音服务端监听对象
     *
     * @param nativeVoIPServiceImpl
     */
    public void setNativeVoIPServiceImpl(NativeVoIPServiceImpl nativeVoIPServiceImpl,CallSetupServiceImpl callSetupServiceImpl) {
        // Stores both engines as given; a later call replaces both references.
        this.mServiceImpl = nativeVoIPServiceImpl;
        this.mCallSetupServiceImpl = callSetupServiceImpl;
    }

    @Override
    public void setIncomingCallIntent(PendingIntent intent) {
        ECLogger.d(TAG,"set IncomingCall Intent");
        // The intent goes to YuntxPushCore's static setter; this stub keeps no copy.
        YuntxPushCore.setCallIntent(intent);
    }

    @Override
    public void setVideoType(int type) {
        ECLogger.d(TAG,"setVideoType " + type);
        mServiceImpl.setVideoType(type);
    }

    /**
     * RTP dump start and stop pass straight to the engine and return its result code unchanged.
     */
    @Override
    public int startRtpDump(String account, int mediaType, String fileFullPath ,int timeout) {
        return mServiceImpl.startRtpDump(account,mediaType,fileFullPath,timeout);
    }
    @Override
    public int stopRtpDump(String account, int mediaType, int dumpType) {
        return mServiceImpl.stopRtpDump(account,mediaType,dumpType);

    }

    public void onRegisterNativeObject(long id) {
    }

    public void onDeRegisterNativeObject() {
    }

    /**
     * The camera, speaker, mic and view setters below log their arguments and then return the
     * engine's result code.
     */
    @Override
    public int setLocalCamera(String callId, boolean isLocalCamera) {
        ECLogger.d(TAG, "setLocalCamera " + callId + " on " + isLocalCamera);
        return mServiceImpl.setLocalCamera(callId, isLocalCamera);
    }

    @Override
    public int setSoftSpeak(String callId, boolean isOpen) {
        ECLogger.d(TAG, "setSoftSpeak " + callId + " on " + isOpen);
        return mServiceImpl.setSoftSpeak(callId, isOpen);
    }

    @Override
    public int resetMicCapture(String callId, boolean isON) {
        ECLogger.d(TAG, "resetMicCapture " + callId + " on " + isON);
        return mServiceImpl.resetMicCapture(callId, isON);
    }

    @Override
    public int resetVideoView(String callId, String path) {
        ECLogger.d(TAG, "resetVideoView " + callId + " remoteView " + path);
        return mServiceImpl.resetVideoView(callId, path);
    }

    @Override
    public int setLocalShareDevice(String callid, boolean isShareDevice) {
        return mServiceImpl.setLocalShareDevice(callid, isShareDevice);
    }

    @Override
    public int setRequestKeyFrameMode(int keyFrameMode) {
        return mServiceImpl.setRequestKeyFrameMode(keyFrameMode);
    }

    @Override
    public int stopAudioRecord(String callid) {
        // Returns a fixed code without reaching the engine, whatever callid is.
        return 999999;
    }

    @Override
    public String makeCall(String callType, String called, String customData) {
        // A null or empty callType or called throws IllegalArgumentException here; customData is
        // passed on unchecked.
        if(ECSDKUtils.isNullOrNil(callType) || ECSDKUtils.isNullOrNil(called)) {
            throw new IllegalArgumentException("call params error callType " + callType + " called "  + called);
        }
        // callType must equal a CallType constant name exactly, or Enum.valueOf throws
        // IllegalArgumentException before the engine is called.
        return mServiceImpl.makeCall(ECVoIPCallManager.CallType.valueOf(callType), called, customData);
    }

    @Override
    public String makeCallBack(InnerCallBackEntity innerCallBackEntity) {
        // Unlike makeCall, bad input is reported through the return value. A null entity or empty
        // called number yields the serial-number string built from SdkErrorCode.TYPES_WRONG, and
        // the engine is not called.
        if(innerCallBackEntity == null || ECSDKUtils.isNullOrNil(innerCallBackEntity.getCalled())) {
            ECLogger.e(TAG, "call params error callBackEntity " + innerCallBackEntity);
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }
        return mServiceImpl.makeCallBack(innerCallBackEntity);
    }

    @Override
    public void setProcessDataEnabled(String callId, boolean isAudio, boolean enable) {
        // Goes straight to the static native binding. Only isAudio and enable reach it, not
        // callId, and the result code is only logged.
        int ret = ICallBytesNative.setProcessDataEnabled(isAudio,enable);
        ECLogger.d(TAG,"setProcessDataEnabled ret %d ",ret);
    }

    @Override
    public int setCaptureDataCallbackEnabled(boolean isAudio, boolean enable) {
        // Same native binding as setProcessDataEnabled, but the result code goes back to the
        // caller.
        return ICallBytesNative.setCaptureDataCallbackEnabled(isAudio,enable);
    }

    @Override
    public void rejectCall(String callId, int reason) {
        mServiceImpl.rejectCall(callId, reason);
    }

    @Override
    public String getValue(String value) {
        // Reads ThirdPluginDataCache and does not touch mServiceImpl, so it does not depend on
        // setNativeVoIPServiceImpl having run.
        return ThirdPluginDataCache.getValue(value);
    }

    @Override
    public int setBeautyFilter(boolean enable) {
        return mServiceImpl.setBeautyFilter(enable);
    }

    @Override
    public void releaseCall(String callId) {
        mServiceImpl.releaseCall(callId);
    }

    @Override
    public String pauseCall(String callId) {
        return mServiceImpl.pauseCall(callId);
    }

    @Override
    public String resumeCall(String callId) {
        // Delegates to the engine method named resume.
        return mServiceImpl.resume(callId);
    }

    @Override
    public String startRecordP2P(String callid,
                                 String recordName,
                                 String recordDir,
                                 String callTargetAccount,
                                 String startTime,
                                 String endTime,
                                 String rotateTime,
                                 String mode,
                                 String recordType) {
        // All nine recording parameters are passed through as strings, in the same order, without
        // checks.
        return mServiceImpl.startRecordP2P(callid , recordName, recordDir, callTargetAccount, startTime, endTime, rotateTime, mode, recordType);
    }

    @Override
    public String stopRecordP2P(String caller,String callid) {
        return mServiceImpl.stopRecordP2P(caller,callid);
    }

    @Override
    public String recordP2pSwitchMember(String callid,
                                        String newMember,
                                        String callingMember,
                                        String enterType,
                                        String id) {
        return mServiceImpl.recordP2pSwitchMember(callid,newMember,callingMember,enterType,id);
    }

    @Override
    public String recordP2pGetFileList(String callid, String id) {
        return mServiceImpl.recordP2pGetFileList(callid,id);
    }

    @Override
    public String recordP2pDelete(String callid,
                                  String callingMember,
                                  String id,
                                  String record) {
        return mServiceImpl.recordP2pDelete(callid,callingMember,id,record);
    }

    @Override
    public void releaseCurrentCall() {
        mServiceImpl.releaseCurrentCall();
    }

    @Override
    public void acceptCall(String callId) {
        // Discards the engine's result; acceptCallForResult makes the same engine call and returns
        // its code.
        mServiceImpl.acceptCall(callId);
    }

    @Override
    public int acceptCallForResult(String callId) {
        return mServiceImpl.acceptCall(callId);
    }

    @Override
    public int setCodecRed(boolean isRed) {
        return mServiceImpl.setCodecRed(isRed);
    }

    @Override
    public String getData(int dataType, String callId) {
        return mServiceImpl.getData(dataType, callId);
    }

    @Override
    public void sendDTMF(String callId, char dec) {
        // DTMF and media-type switching go through mCallSetupServiceImpl rather than mServiceImpl.
        mCallSetupServiceImpl.sendDTMF(callId, dec);
    }

    @Override
    public void requestSwitchCallMediaType(String callId, String mediaType) {
        // mediaType must be an exact CallType constant name, or valueOf throws
        // IllegalArgumentException before anything is sent.
        mCallSetupServiceImpl.requestSwitchCallMediaType(callId, ECVoIPCallManager.CallType.valueOf(mediaType));
    }

    @Override
    public void responseSwitchCallMediaType(String callId, String type) {
        // type must name a SwitchMediaTypeAction constant; otherwise IllegalArgumentException is
        // thrown.
        mCallSetupServiceImpl.responseSwitchCallMediaType(callId, ECVoIPCallManager.SwitchMediaTypeAction.valueOf(type));
    }

    @Override
    public void changeDestRect(String id, Rect dst) {

        // A null rectangle makes this a no-op, as does an id with no registered renderer.
        if(dst == null) {
            return ;
        }

        // Renderers are looked up by id in YuntxPushCore, not held by this stub.
        ViESurfaceRenderer renderer = YuntxPushCore.getSurfaceRenderer(id);
        if(renderer != null) {
            renderer.changeDestRect(dst);
        }
    }

    /**
     * This and the render methods after it feed the same static proxy as the call events. They
     * reach the listeners of the current INSTANCE, and exceptions are printed.
     */
    public void setCoordinates(String id, float tx, float ty, float bx, float by) {

        try {
            sCallbackProxy.SetCoordinates(id,tx,ty,bx,by);
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    public void onInitSurfaceView(String id) {
        try {
            sCallbackProxy.onInitSurfaceView(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDrawBitmap(String id, Bitmap bitmap, Rect rect) {
        try {
            sCallbackProxy.onDrawBitmap(id, bitmap, rect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRender(String id) {
        try {
            sCallbackProxy.deleteRender(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllCaptureRender() {
        try {
            sCallbackProxy.deleteAllCaptureRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReDraw(String id, int width, int height, byte[] buffer, int length) {
        try {
            // Passes whether length reaches the chunking threshold; the proxy recomputes the flag
            // each listener actually receives.
            sCallbackProxy.onReDraw(id, width, height, buffer, length, length >= 2147483547);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getRemoteUser() {
        return mServiceImpl.getRemoteUser();
    }

    @Override
    public void setCallback(IVoIPServiceCallback callback) {
        // Appends without checking for duplicates, under the same lock the proxy uses when
        // copying.
        synchronized (mCallbackList) {
            mCallbackList.add(callback);
        }
    }

    public IVoIPServiceCallback getAudioProxy() {
        // Returns the static proxy shared by every stub, not an object tied to this instance.
        return sCallbackProxy;
    }

    @Override
    public void unregisterCallback(IVoIPServiceCallback callback) {
        synchronized (mCallbackList) {
            // ArrayList.remove drops only the first entry equal to callback, so a listener
            // registered twice must be removed twice. An unknown listener is ignored.
            mCallbackList.remove(callback);
        }
    }

    /**
     * The declared RemoteException lets a wrapper throw it; broadcastCallback catches it along
     * with every other Exception.
     */
    private interface ServiceCallbackWrapper {
        byte[] call(IVoIPServiceCallback callback) throws RemoteException;
    }
}
