/*
 * Bridges the chat API to a native IM service object and fans native results back out to
 * registered callbacks. Outgoing calls mostly forward to the IMNativeServiceImpl given by
 * setIMService, which must run first because most of those methods use it without a null check.
 * Native events enter through onChatServiceCallback, which routes them by event id to small
 * handlers that call the static sCallbackProxy. The proxy wraps each event and passes it to
 * broadcastCallback, which copies the callback list of the most recently constructed stub and
 * delivers the event to each callback in turn. Voice recording state lives in
 * mRecordingSerialNumber: startVoiceRecording sets it, and the record manager's completion and
 * timeout callbacks reset it to -1.
 */
package com.melvera.rtcsdk.core.service;

import android.os.RemoteException;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.Parameters;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.IMNativeServiceImpl;
import com.melvera.rtcsdk.core.RetValueSerialNumber;
import com.melvera.rtcsdk.core.base.im.AudioRecordManager;
import com.melvera.rtcsdk.core.base.im.InnerUploadProgress;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.filter.IFilter;
import com.melvera.rtcsdk.core.jni.ISoundTouch;
import com.melvera.rtcsdk.core.jni.NativeInterface;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.exception.ECRecordException;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息服务类
 */

public class ChatServiceStub implements IChatService, IMNativeServiceImpl.OnChatServiceListener {

    /**
     * 输入当前服务
     */
    private IMNativeServiceImpl mService;

    /**
     * 日志TAG
     */
    private static final String TAG = ECLogger.getLogger(ChatServiceStub.class);

    /**
     * Native event ids matched in onChatServiceCallback: 257 and 258 carry the results of setting
     * and reading contacts on top, 260 carries message receipt queries, and 261 carries the push
     * display detail result.
     */
    public static final int EVENT_SET_CONTACT_TOP = 257;

    public static final int EVENT_GET_CONTACT_TOP = 258;

    public static final int EVENT_QUERY_MESSAGE_RECEIPT = 260;

    public static final int EVENT_SET_DISPLAY_DETAIL_RESULT = 261;


    /**
     * 表示发送消息的反馈
     */
    public static final int EVENT_MESSAGE_REPORT = 7;
    /**
     * 表示推送消息文件同步上传的反馈
     */
    public static final int EVENT_MESSAGE_UPLOAD_REPORT = 20;
    /**
     * 上传附件的进度
     */
    private static final int EVENT_RATE_OF_PROGRESS_ATTACH = 25;

    /**
     * 表示推送消息文件下载的反馈
     */
    public static final int EVENT_MESSAGE_FILE_DOWNLOAD_REPORT = 28;

    /**
     * 消息服务的回调集合
     */
    private final ArrayList<IChatServiceCallback> mCallbackList = new ArrayList<IChatServiceCallback>();

    /**
     * SINGLETON instance of the service for internal usage.
     */
    private static ChatServiceStub INSTANCE;

    /**
     * Created lazily on the first changeVoice call, then closed and nulled in destroy. changeVoice
     * treats any process serial number other than -1 as a job that is still running.
     */
    private ISoundTouch mSoundTouchService;

    /**
     * Serial number of the current recording. A value above zero means isRecording is true. It
     * starts at 0 by Java default and is set to -1 after a failed start, a completion or a
     * timeout.
     */
    private int mRecordingSerialNumber;
    /**
     * JNI 回调的直接返回监听器
     */
    private OnControllerCommandListener mControllerCommandListener;

    /**
     * 回调中包含客户端后续逻辑的命令, 监听器拦截时不再回调业务层.
     *
     * @param statusCode
     * @param seq
     */
    protected void dispatchCoreControllerCommandOrMessage(final int seq, final int statusCode) throws RemoteException {
        // If a listener is set and returns true, the send result is consumed and no callback sees
        // it. Otherwise every registered callback gets onSendMessageComplete.
        if (null != mControllerCommandListener) {
            boolean llHandler = mControllerCommandListener.onHandleControllerCommand(seq, statusCode);
            if (llHandler) {
                ECLogger.w(TAG, "onController command callback .");
                return;
            }
        }
        // The message id and time are passed empty because the native event supplies only seq and
        // status.
        sCallbackProxy.onSendMessageComplete(seq, statusCode, "", "");
    }

    /**
     * JNI 层消息回调监听器, 接收到回调传入ui,或后续操作
     */
    @Override
    public boolean onChatServiceCallback(int methodId, final String obj, final int status, final int seq, final String lvs) {
        // Returns true for every event id listed here, even when delivery threw RemoteException.
        // Returns false only for ids not handled here.
        try {
            switch (methodId) {
                /** 消息发送结果反馈 **/
                case EVENT_MESSAGE_REPORT:
                    dispatchCoreControllerCommandOrMessage(seq, status);
                    break;
                /** 附件上传进度 **/
                case EVENT_RATE_OF_PROGRESS_ATTACH:
                    notifyByteProgress(seq, obj);
                    break;
                // Upload (20) and download (28) reports share one handler. The flag tells it
                // whether obj is a JSON object or a plain offset string.
                case EVENT_MESSAGE_UPLOAD_REPORT:
                case EVENT_MESSAGE_FILE_DOWNLOAD_REPORT:
                    boolean isUpReport = false;
                    if (methodId == EVENT_MESSAGE_UPLOAD_REPORT) {
                        isUpReport = true;
                    }
                    notifyFileSyncResult(isUpReport, obj, status, seq, lvs);
                    break;
                case EVENT_DELETE_MESSAGE:
                    handleDelMessage(seq, status);
                    break;
                case EVENT_SET_CONTACT_TOP:
                    handleSetContact(seq, status);
                    break;
                case EVENT_GET_CONTACT_TOP:
                    handleGetContact(seq, status, obj);
                    break;
                case EVENT_QUERY_MESSAGE_RECEIPT:
                    handleQueryMessageReceipt(seq, status, obj);
                    break;
                // For this event obj carries the token itself, and status is ignored.
                case EVENT_RED_PACKET:
                    handleGetRedPackToken(seq, obj);
                    break;
                case EVENT_SET_DISPLAY_DETAIL_RESULT:
                    handleSetPushDisplayDetail(seq, status);
                    break;
                default:
                    return false;
            }
        } catch (RemoteException e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on message send report");
        }
        return true;
    }

    /**
     * Each construction replaces the static INSTANCE, so broadcasts reach only the callbacks
     * registered on the newest stub.
     */
    public ChatServiceStub() {
        INSTANCE = this;
        ECLogger.d(TAG, "ChatServiceStub init");
    }

    /**
     * Needs setIMService to have been called first, because mService is not null-checked here or
     * in the other forwarding methods.
     */
    public IFilter getFilter() {
        return mService.getMessageFilter();
    }

    /**
     * Must be called before any forwarding method. Only initRecordManager and destroy tolerate a
     * null service.
     */
    public void setIMService(IMNativeServiceImpl service) {
        this.mService = service;
    }

    public void setVersion(int clientVersion, int appVersion) {
        mService.setVersion(clientVersion, appVersion);
    }

    public void notifyPush() {
        mService.notifyPush();
    }

    private void handleGetRedPackToken(int seq, String token) {
        sCallbackProxy.onGetRedPacketToken(seq, token);
    }

    private void handleQueryMessageReceipt(int seq, int status, String result_msg) {
        sCallbackProxy.onQueryMessageReceipt(seq, status, result_msg);
    }

    private void handleGetContact(int seq, int status, String contacts) {
        sCallbackProxy.onGetContactResult(seq, status, contacts);
    }

    private void handleSetContact(int seq, int status) {
        sCallbackProxy.onSetContactResult(seq, status);
    }

    private void handleSetPushDisplayDetail(int seq, int status) {
        sCallbackProxy.onPushDisplayDetailResult(seq, status);
    }

    /**
     * Red packet token event. It is routed to handleGetRedPackToken with the token in obj.
     */
    public static final int EVENT_RED_PACKET = 544;


    /* Transfer callbacks from the accumulator to the list of registered listeners */
    private synchronized static void broadcastCallback(ServiceCallbackWrapper r) {
        // With no live instance, either before construction or after destroy, events are silently
        // dropped.
        final ArrayList<IChatServiceCallback> callbacks = INSTANCE == null ? null : INSTANCE.mCallbackList;
        if (callbacks == null) {
            return;
        }
        // The list is copied under its own lock, so callbacks can register or unregister during
        // delivery without a ConcurrentModificationException. Such changes take effect from the
        // next broadcast. The static synchronized modifier serialises broadcasts coming from
        // different threads.
        final ArrayList<IChatServiceCallback> snapshot;
        synchronized (callbacks) {
            snapshot = new ArrayList<IChatServiceCallback>(callbacks);
        }
        final int N = snapshot.size();
        for (int i = 0; i < N; i++) {
            // A RemoteException from one callback is dropped and a RuntimeException is logged.
            // Either way, one failing callback does not stop delivery to the callbacks after it.
            try {
                final IChatServiceCallback l = snapshot.get(i);
                r.call(l);
            } catch (RemoteException e) {
                // Unable to notify: likely a dead remote interface
            } catch (RuntimeException e) {
                // Caught a RuntimeException: log and continue
                ECLogger.e(TAG, "Caught RuntimeException in broadcast", e);
            }
        }
    }

    /**
     * Event ids used to signal received updates for producing notifications.
     */
    private static final int EVENT_DELETE_MESSAGE = 33;

    /**
     * Local interface, handled in broadcastCallback.
     */
    private interface ServiceCallbackWrapper {
        /**
         * Delivers one event to one callback. broadcastCallback invokes it once for each entry in
         * its snapshot.
         */
        void call(IChatServiceCallback callback) throws RemoteException;
    }

    /* Event firing */

    /**
     * Callback proxy that broadcasts each event to all registered IChatServiceCallback instances
     */
    private static final IChatServiceCallback sCallbackProxy = new IChatServiceCallback() {
        // Each proxy method captures its arguments in a wrapper and hands it to broadcastCallback.
        // The proxy holds no state of its own.
        public void onSendMessageComplete(final int seq, final int status, final String msgId, final String msgTime) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onSendMessageComplete(seq, status, msgId, msgTime);
                }
            });
        }

        public void onDownloadMessageComplete(final int seq, final int status) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onDownloadMessageComplete(seq, status);
                }
            });

        }

        @Override
        public void onDeleteMessage(final int seq, final int status) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onDeleteMessage(seq, status);
                }
            });

        }

        @Override
        public void notifyByteProgress(final int seq, final int totalByte, final int progressByte) {
            ECLogger.d(TAG, "[notifyByteProgress] msgId :" + seq + " , totalByte:" + totalByte + " ,progressByte:" + progressByte);
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.notifyByteProgress(seq, totalByte, progressByte);
                }
            });

        }

        @Override
        public void notifyFileSyncResult(final int seq, final boolean isUp, final int progressByte, final int status, final String lvs, final String desc) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    // Relative locations are prefixed with the LVS server address, while null,
                    // empty and http-prefixed values pass through unchanged. For example,
                    // "/f/a.amr" becomes getLVSServer() + "/f/a.amr". The prefix is computed again
                    // for each callback.
                    String url = lvs;
                    if (!ECSDKUtils.isNullOrNil(url) && !lvs.startsWith("http")) {
                        url = UserAgent.getLVSServer() + lvs;
                    }
                    callback.notifyFileSyncResult(seq, isUp, progressByte, status, url, desc);
                }
            });
        }

        /** -- 语音录音回调处理 -- **/
        public void onRecordingTimeOut(final int seq, final long duration) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onRecordingTimeOut(seq, duration);
                }
            });
        }

        public void onRecordingAmplitude(final int seq, final double amplitude) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onRecordingAmplitude(seq, amplitude);
                }
            });
        }

        public void onRecordingComplete(final int seq) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onRecordingComplete(seq);
                }
            });
        }

        public void onChangeVoice(final int reqId, final int resultCode) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onChangeVoice(reqId, resultCode);
                }
            });

        }

        @Override
        public void onSetContactResult(final int seq, final int status) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onSetContactResult(seq, status);
                }
            });
        }

        @Override
        public void onGetContactResult(final int seq, final int status, final String contacts) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onGetContactResult(seq, status, contacts);
                }
            });

        }

        @Override
        public void onQueryMessageReceipt(final int seq, final int status, final String result_msg) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onQueryMessageReceipt(seq, status, result_msg);
                }
            });
        }

        @Override
        public void onGetRedPacketToken(final int seq, final String token) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onGetRedPacketToken(seq, token);
                }
            });
        }

        @Override
        public void onPushDisplayDetailResult(final int seq, final int status) {
            broadcastCallback(new ServiceCallbackWrapper() {
                @Override
                public void call(IChatServiceCallback callback) throws RemoteException {
                    callback.onPushDisplayDetailResult(seq, status);
                }
            });
        }
    };

    @Override
    public String sendMessage(ECMessage msg) {
        return mService.sendMessage(msg);
    }

    @Override
    public String delMessage(String cmd) {
        return mService.delMessage(cmd);
    }

    @Override
    public String operateMessage(String msgId, int status) {
        return mService.operateMessage(msgId, status);
    }

    @Override
    public void reportDeviceInfo(String ddid, String mac, String appid, String appversion, String model, String version, int platform, int domain) {
        // Calls the native layer directly instead of mService, so it does not depend on
        // setIMService.
        NativeInterface.reportDeviceInfo(ddid, mac, appid, appversion, model, version, platform, domain);
    }

    /**
     * Only one voice-change job runs at a time: a call made while the processor's serial number is
     * not -1 returns VOICE_CHANGE_FAIL. On success, the request id from doProcessVoice is returned
     * encoded as a serial number, and the result is later broadcast through onChangeVoice with
     * that id.
     */
    @Override
    public String changeVoice(Parameters params) {
        if (mSoundTouchService == null) {
            mSoundTouchService = new ISoundTouch(
                    new ISoundTouch.OnSoundTouchCallback() {
                        @Override
                        public void onSoundTouch(final int rspId, final int rspCode) {
                            // Every exception is caught, so a failing broadcast does not propagate
                            // back into ISoundTouch's callback.
                            try {
                                sCallbackProxy.onChangeVoice(rspId, rspCode);
                            } catch (Exception e) {
                                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on changeVoice ");
                            }
                        }
                    }
            );
        }
        if (mSoundTouchService.getProcessSerialNum() != -1) {
            return RetValueSerialNumber.from(SdkErrorCode.VOICE_CHANGE_FAIL);
        }
        final File f = new File(params.outFileName);
        boolean isok = f.getParentFile().exists();
        if (!isok) {
            // mkdirs creates every missing ancestor. If creation fails, the call ends with
            // FILE_NOT_EXIST before any processing starts.
            isok = f.getParentFile().mkdirs();
            if (!isok) {
                ECLogger.e(TAG, "mkdirs fail.");
                return RetValueSerialNumber.from(SdkErrorCode.FILE_NOT_EXIST);
            }
        }
        int reqId = mSoundTouchService.doProcessVoice(params);
        return RetValueSerialNumber.fromSerialNum(reqId);
    }

    @Override
    public String startVoiceRecording(String inittype) {
        try {
            initRecordManager();
            if (isRecording()) {
                ECLogger.e(TAG, "SDK is recording now.");
                return RetValueSerialNumber.from(SdkErrorCode.SDK_IS_RECORDING);
            } else {
                mRecordingSerialNumber = NativeInterface.getSerialNumber();
                boolean bool = mService.startVoiceRecording(mRecordingSerialNumber, inittype);
                if (bool) {
                    return RetValueSerialNumber.fromSerialNum(mRecordingSerialNumber);
                } else {
                    mRecordingSerialNumber = -1;
                }
            }
        } catch (ECRecordException e) {
            ECLogger.printErrStackTrace(TAG, e, "get ECRecordException on startVoiceRecording");
        }
        return RetValueSerialNumber.from(SdkErrorCode.RECORD_ERROR);
    }

    @Override
    public boolean isRecording() {
        // A serial number of zero or below, covering both the initial 0 and the reset value -1,
        // counts as not recording.
        return mRecordingSerialNumber > 0;
    }

    /**
     * If a recording is active and the service stops it, completion is left to the record
     * manager's onRecordComplete. If nothing was recording or the stop failed, onRecordingComplete
     * is broadcast at once with the current serial number, which may be 0 or -1. The serial number
     * is not changed on this path.
     */
    @Override
    public synchronized void stopVoiceRecording() {
        boolean isRecording = isRecording();
        if (isRecording) {
            boolean stopResult = mService.stopVoiceRecording();
            if (!stopResult) {
                ECLogger.i(TAG, "stopVoiceRecording stopResult %b", stopResult);
            } else {
                return;
            }
        }
        ECLogger.i(TAG, "stopVoiceRecording fail ,isRecording %b", isRecording);
        sCallbackProxy.onRecordingComplete(mRecordingSerialNumber);
    }

    /**
     * 附加接口回调监听器，监听底层处理后需要执行客户端动作的指令.
     *
     */
    public interface OnControllerCommandListener {

        /**
         * 监听器回调.
         *
         * @param serialNumber 同一类型的序列号,当该接口返回{@value true}表示已拦截回调，不做后续正常调用业务层。
         * @param retCode      返回的错误码
         * @return events interface to {@value true} is intercepted or {@value false} continue on
         */
        boolean onHandleControllerCommand(int serialNumber, int retCode);
    }

    /**
     * 注册IM业务层回调
     */
    @Override
    public void setCallback(IChatServiceCallback cb) {
        // Duplicates are not filtered. A callback added twice receives each event twice, and each
        // unregister call removes only one entry.
        synchronized (mCallbackList) {
            mCallbackList.add(cb);
        }
    }

    @Override
    public void unregisterCallback(IChatServiceCallback cb) {
        synchronized (mCallbackList) {
            mCallbackList.remove(cb);
        }
    }

    /**
     * 设置接口回调监听器
     */
    public void setOnControllerCommandListener(OnControllerCommandListener listener) {
        // Only one listener is held. A new one replaces the old one, and null turns interception
        // off.
        mControllerCommandListener = listener;
    }

    @Override
    public String queryMessageReadStatus(String time, String chatid) {
        return mService.queryMessageReadStatus(time, chatid);
    }

    @Override
    public String readedMessage(String chatid, String ackMsgId, int chatType) {
        return mService.readedMessage(chatid, ackMsgId, chatType);
    }

    @Override
    public String setContactToTop(String id, boolean set) {
        return mService.setContactToTop(id, set);
    }

    @Override
    public String getContactisTops() {
        // Delegates to the service's getContact.
        return mService.getContact();
    }

    @Override
    public void cancelSendMessage(int seq) {
        mService.cancelSendMessage(seq);
    }

    @Override
    public String getRedpacketToken() {
        return mService.getRedpacketToken();
    }

    @Override
    public String setPushDisplayDetail(int dispatch) {
        return mService.setPushDisplayDetail(dispatch);
    }

    @Override
    public String downloadMediaMessage(boolean showProress, ECMessage msg) {
        return mService.downloadMediaMessage(showProress, msg);
    }

    /**
     * Parses the native progress string. If setResult returns null, the event is dropped without a
     * broadcast.
     */
    public void notifyByteProgress(int seq, String progress) {
        InnerUploadProgress InnerProgress = InnerUploadProgress.setResult(progress);
        if (null == InnerProgress) {
            return;
        }
        notifyByteProgress(seq, InnerProgress.totalByte, InnerProgress.progressByte);
    }

    private void notifyByteProgress(int seq, int totalByte, int progressByte) {
        ECLogger.d(TAG, "[notifyByteProgress] msgId :" + seq + " , totalByte:" + totalByte + " ,progressByte:" + progressByte);
        sCallbackProxy.notifyByteProgress(seq, totalByte, progressByte);
    }

    /**
     * Native status 0 and 200 are both reported as 200, and other codes pass through. For uploads,
     * obj is JSON whose optional offset and desc fields give the progress and description.
     * Malformed JSON leaves the progress at 0 and the description empty, but the result is still
     * broadcast. For downloads, obj is itself the offset string. Example: an upload with status 0
     * and an offset field is reported with status 200 and the parsed offset.
     */
    private void notifyFileSyncResult(final boolean isUp, final String obj, final int status, final int seq, final String lvs) {
        int syncProgress = 0;
        int syncStatus = status;
        String description = "";
        if (syncStatus == 0 || syncStatus == 200) {
            syncStatus = 200;
        }
        if (isUp) {
            try {
                JSONObject object = new JSONObject(obj);
                if (object.has("offset")) {
                    syncProgress = InnerUploadProgress.optOffset(object.getString("offset"));
                }
                if (object.has("desc")) {
                    description = object.getString("desc");
                    ECLogger.d(TAG, "notifyFileSyncResult = " + description);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            syncProgress = InnerUploadProgress.optOffset(obj);
        }
        sCallbackProxy.notifyFileSyncResult(seq, isUp, syncProgress, syncStatus, lvs, description);
        // Logs the original native status, not the normalised syncStatus.
        ECLogger.d(TAG, "[notifyByteProgress] serialNumber %d: ,status %d , %s , up %b ", seq, status, obj, isUp);
    }


    private void handleDelMessage(final int seq, final int status) {
        sCallbackProxy.onDeleteMessage(seq, status);
    }

    /**
     * 音频录音接口回调
     */
    private final AudioRecordManager.AudioRecordInnerCallback mInnerCallback = new AudioRecordManager.AudioRecordInnerCallback() {

        // Broadcasts the timeout with the current serial number, then resets it to -1 so
        // isRecording becomes false. If the broadcast throws, the reset is skipped.
        @Override
        public void onRecordTimeout(final int timeout) {
            try {
                sCallbackProxy.onRecordingTimeOut(mRecordingSerialNumber, timeout);
                mRecordingSerialNumber = -1;
            } catch (Exception e) {
                e.printStackTrace();
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException onRecordingTimeOut");
            }
        }

        @Override
        public void onRecordInit() {
        }

        @Override
        public void onRecordComplete() {
            try {
                // The serial number is read before the reset, so listeners get the id that
                // startVoiceRecording returned.
                sCallbackProxy.onRecordingComplete(mRecordingSerialNumber);
                mRecordingSerialNumber = -1;
            } catch (Exception e) {
                e.printStackTrace();
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException onRecordingComplete");
            }
        }

        @Override
        public void onRecording(final double volume) {
            try {
                // Amplitude updates do not change the recording state.
                sCallbackProxy.onRecordingAmplitude(mRecordingSerialNumber, volume);
            } catch (Exception e) {
                e.printStackTrace();
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException onRecordingAmplitude");
            }
        }
    };

    /**
     * 调用IMService类中的函数初始化录音事件回调接口，为录音事件回调用户层做准备
     */
    private void initRecordManager() {
        // The record manager is shared through YuntxPushCore: a stored one is reused, and
        // getInstance is called only when none is stored. Because startVoiceRecording calls this
        // on every start, the inner callback is attached again each time.
        if (mService != null) {
            AudioRecordManager recordManager = YuntxPushCore.getRecordManager();
            if (recordManager == null) {
                recordManager = AudioRecordManager.getInstance();
                YuntxPushCore.setRecordManager(recordManager);
            }
            recordManager.setAudioRecordInnerCallback(mInnerCallback);
            mService.setRecordManager(recordManager);
        }
    }

    /* 资源对象释放 */
    public void destroy() {
        // Clears the callbacks, destroys the service and closes the voice processor.
        if (mCallbackList != null) {
            mCallbackList.clear();
        }
        if (mService != null) {
            mService.destroy();
        }
        if (null != mSoundTouchService) {
            mSoundTouchService.close();
        }
        mSoundTouchService = null;
        // INSTANCE is cleared only if it still points at this stub, so destroying an older stub
        // does not cut off a newer stub's broadcasts.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        ECLogger.d(TAG, "ChatServiceStub destroy");
    }
}
