/*
 * Connects the app-facing chat API to an IChatService: each request is checked, forwarded, and
 * when the service accepts it the listener is stored in CallBackMgr under the serial number the
 * service returned. The inner IChatServiceCallback later gets results tagged with that serial
 * number, finds the stored entry and posts the listener call to the UI thread through
 * ECHandlerHelper. A request that fails its checks, is refused by the service or throws reports
 * its error straight away on the calling thread. One shared instance is kept in a static field;
 * getInstance creates it and destroy detaches the service callback and clears it. Voice recording
 * keeps its stop listener in a field until the service reports that recording is complete.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;
import android.util.Log;

import com.melvera.rtcsdk.ECChatManager;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.ECMessageBody;
import com.melvera.rtcsdk.ECReadMessageMember;
import com.melvera.rtcsdk.Parameters;
import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CallBackMgr;
import com.melvera.rtcsdk.core.platformtools.CommLogicUtils;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.IChatService;
import com.melvera.rtcsdk.core.service.IChatServiceCallback;
import com.melvera.rtcsdk.exception.ECRecordException;
import com.melvera.rtcsdk.im.ECFileMessageBody;
import com.melvera.rtcsdk.im.ECMessageNotify;
import com.melvera.rtcsdk.im.ECVoiceMessageBody;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagingController implements ECChatManager {
    /**
     * Log tag taken from ECLogger for this class; the inner callback also uses it through
     * MessagingController.TAG.
     */
    private static final String TAG;
    /**
     * Shared instance returned by getInstance; destroy and injectMockController overwrite it.
     */
    private static MessagingController sInstance;
    /**
     * Holds the application context, not the caller's context, because the instance lives in a
     * static field.
     */
    private final Context mContext;
    /**
     * Service that every request goes to. It is null after destroy or when the constructor failed
     * to set it up, and most request methods then report SDK_INTERFACE_ACCESS_ERROR.
     */
    private IChatService mChatService;
    private final DispatchController mController;
    /**
     * The one pending stop listener. stopVoiceRecording sets it while a recording runs,
     * onRecordingComplete fires it and clears it, and a second stop call before completion
     * replaces the first listener.
     */
    private ECChatManager.OnStopVoiceRecordingListener mOnStopVoiceRecordingListener;

    static {
        String logger = ECLogger.getLogger(MessagingController.class);
        TAG = logger;
        sInstance = null;
    }

    /**
     * Only getInstance calls this outside subclasses, so there is one instance per create and
     * destroy cycle.
     */
    protected MessagingController(Context context, IChatService service, DispatchController controller) {
        this.mContext = context.getApplicationContext();
        this.mController = controller;
        try {
            this.mChatService = service;
            Log.e("rtcdebug", "[MessagingController] mChatService " + this.mChatService);
            // mChatServiceCallback is an instance field initializer, so it is already built when
            // the constructor body runs, even though it is declared further down.
            this.mChatService.setCallback(this.mChatServiceCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ECLogger.d(TAG, "MessagingController init");
    }

    /**
     * Undoes what the constructor set up so that the next getInstance builds a new controller with
     * fresh arguments.
     */
    public void destroy() {
        IChatService iChatService = this.mChatService;
        if (iChatService != null) {
            try {
                iChatService.unregisterCallback(this.mChatServiceCallback);
                // Cleared only after unregisterCallback returns normally; if it throws, the field
                // keeps the old service.
                this.mChatService = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.mOnStopVoiceRecordingListener = null;
        // Clearing the shared instance makes the next getInstance call run the constructor again.
        sInstance = null;
    }

    /**
     * The arguments are used only when no instance exists; while one exists, later calls get it
     * back and their context, service and controller are ignored.
     */
    public static synchronized MessagingController getInstance(Context context, IChatService service, DispatchController controller) {
        synchronized (MessagingController.class) {
            if (sInstance == null) {
                sInstance = new MessagingController(context, service, controller);
            }
        }
        return sInstance;
    }

    /**
     * Replaces the shared instance outright, with no destroy of the old one, so later getInstance
     * calls return the given object.
     */
    public static void injectMockController(MessagingController mock) {
        sInstance = mock;
    }

    @Override
    public String sendMessage(ECMessage ecMessage, ECChatManager.OnSendMessageListener onSendMessageListener) {
        if (ecMessage == null || ecMessage.getTo() == null) {
            ECLogger.e(TAG, "[sendMessage]send ECMessage is " + ecMessage);
            throw new IllegalArgumentException("ECMessage is null or msg receiver null");
        }
        String msg = ecMessage.getUserData();
        // Size gate on the user data. A 4096-character string is rejected and a 4095-character one
        // passes. This path returns null, never reaches the service and leaves the message status
        // as it was.
        if (!ECSDKUtils.isNullOrNil(msg) && msg.length() >= 4096) {
            if (onSendMessageListener != null) {
                onSendMessageListener.onSendMessageComplete(ECSDKUtils.buildError(SdkErrorCode.SDK_TEXT_LENGTH_LIMIT), ecMessage);
            }
            return null;
        }
        // Stays the reported code when the service is null or the call throws; a refusal by the
        // service replaces it.
        int sendErrorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        IChatService iChatService = this.mChatService;
        if (iChatService != null) {
            try {
                // RetValueSerialNumber wraps the raw service return so the accept flag, the serial
                // number and the error code can be read from one value.
                RetValueSerialNumber retValue = RetValueSerialNumber.from(iChatService.sendMessage(ecMessage));
                if (retValue.isRetTrue()) {
                    // The entry keeps both the message and the listener so the later callback can
                    // update the same ECMessage object the caller holds.
                    CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(ecMessage, onSendMessageListener));
                    return ecMessage.getMsgId();
                }
                // The service refused the message, so its own return value becomes the error code
                // passed to the listener.
                sendErrorCode = retValue.getRetvalue();
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on sendMessage");
            }
        }
        // Marks the caller's message as failed before notifying, so the listener sees the final
        // status.
        ecMessage.setMsgStatus(ECMessage.MessageStatus.FAILED);
        if (onSendMessageListener != null) {
            // Called directly on the caller's thread, unlike the service results, which are posted
            // to the UI thread.
            onSendMessageListener.onSendMessageComplete(ECSDKUtils.buildError(sendErrorCode), ecMessage);
        }
        // The id is returned even on failure, so the caller can match it with the failed message
        // it received.
        return ecMessage.getMsgId();
    }

    @Override
    public void startVoiceRecording(ECMessage msg, ECChatManager.OnRecordTimeoutListener recordTimeoutListener) throws ECRecordException {
        if (msg == null || msg.getType() != ECMessage.Type.VOICE) {
            throw new ECRecordException("start voice recording error ,msgType not voice or null");
        }
        if (!(msg.getBody() instanceof ECVoiceMessageBody)) {
            ECLogger.e(TAG, "[startVoiceRecording] ERROR : The ECMessage's body not ECVoiceMessageBody .");
            throw new ECRecordException("ERROR :The ECMessage's body not ECVoiceMessageBody.");
        }
        ECVoiceMessageBody body = (ECVoiceMessageBody) msg.getBody();
        startVoiceRecording(body, recordTimeoutListener);
    }

    @Override
    public void startVoiceRecording(ECVoiceMessageBody body, ECChatManager.OnRecordTimeoutListener recordTimeoutListener) throws ECRecordException {
        // Needs a target file path before the service is contacted; a null body or an empty path
        // fails at once.
        if (body == null || ECSDKUtils.isNullOrNil(body.getLocalUrl())) {
            throw new ECRecordException("start voice recording error ,filePath null");
        }
        IChatService iChatService = this.mChatService;
        if (iChatService != null) {
            try {
                // Any failure here, including an active recording, ends in the generic exception below
                if (iChatService.isRecording()) {
                    throw new ECRecordException("start voice recording error , isRecording now");
                }
                RetValueSerialNumber retValue = RetValueSerialNumber.from(this.mChatService.startVoiceRecording(body.getLocalUrl()));
                if (retValue.isRetTrue()) {
                    // The body is stored as the entry object; the recording callbacks here read
                    // only the listener from this entry.
                    CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(body, recordTimeoutListener));
                    return;
                }
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on startVoiceRecording");
            }
        }
        // Reached when the service is null, refuses the request or throws, including the
        // isRecording case above.
        throw new ECRecordException("start voice recording error");
    }

    @Override
    public void stopVoiceRecording(ECChatManager.OnStopVoiceRecordingListener listener) {
        IChatService iChatService = this.mChatService;
        if (iChatService != null) {
            try {
                if (iChatService.isRecording()) {
                    // Stored before the stop call so that onRecordingComplete can find the
                    // listener however quickly the service answers.
                    this.mOnStopVoiceRecordingListener = listener;
                    this.mChatService.stopVoiceRecording();
                    return;
                }
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on stopVoiceRecording");
            }
        }
        if (listener != null) {
            // No recording is active, the service is null, or the check threw, so completion is
            // posted to the UI thread at once and no service stop is issued.
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordingComplete();
                }
            });
        }
    }

    @Override
    public void reportDeviceInfo(String productKey, String device, String os, String version, String mobileInfo, String providerInfo, int networkType, int locale) {
        IChatService iChatService = this.mChatService;
        if (iChatService != null) {
            try {
                iChatService.reportDeviceInfo(productKey, device, os, version, mobileInfo, providerInfo, networkType, locale);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on reportDeviceInfo");
            }
        }
    }

    @Override
    public ECError cancelSendMessage(ECMessage delSendMessage) {
        // Starts out as the success result; each failure branch overwrites errorCode, and some
        // also set errorMsg.
        ECError error = ECSDKUtils.buildError(200);
        if (delSendMessage != null && !ECSDKUtils.isNullOrNil(delSendMessage.getMsgId())) {
            // A message in RECEIVE status came from someone else, so there is no send to cancel
            // and TYPES_WRONG is returned.
            if (delSendMessage.getMsgStatus() == ECMessage.MessageStatus.RECEIVE) {
                error.errorCode = SdkErrorCode.TYPES_WRONG;
                error.errorMsg = "取消不能是接收的消息";
                return error;
            }
            // The id must have exactly two parts around a single "|". For example "abc|42" splits
            // into "abc" and "42", while "abc" or "a|b|c" is rejected.
            String[] msgIds = delSendMessage.getMsgId().split("\\|");
            if (msgIds == null || msgIds.length != 2) {
                error.errorCode = SdkErrorCode.TYPES_WRONG;
                error.errorMsg = "消息id格式错误";
                return error;
            } else {
                IChatService iChatService = this.mChatService;
                if (iChatService != null) {
                    try {
                        // Only the part after "|" goes to the service, as an int: "abc|42" sends
                        // 42. A part that is not a number throws NumberFormatException, which the
                        // catch reports as SDK_INTERFACE_ACCESS_ERROR.
                        iChatService.cancelSendMessage(Integer.parseInt(msgIds[1]));
                        return error;
                    } catch (Exception e) {
                        error.errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException on cancelSendMessage");
                        return error;
                    }
                }
                error.errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
                return error;
            }
        }
        error.errorCode = SdkErrorCode.PARAMETER_EMPTY;
        error.errorMsg = "消息为空或者消息id为空";
        return error;
    }

    @Override
    public void downloadMediaMessage(ECMessage msg, ECChatManager.OnDownloadMessageListener listener) {
        downloadMessage(false, msg, listener);
    }

    @Override
    public void downloadThumbnailMessage(ECMessage msg, ECChatManager.OnDownloadMessageListener listener) {
        downloadMessage(true, msg, listener);
    }

    /**
     * Shared by both download entry points. On acceptance the message and listener are stored for
     * onDownloadMessageComplete; otherwise the listener is told at once on the calling thread.
     */
    private void downloadMessage(boolean isThumbnail, final ECMessage msg, final ECChatManager.OnDownloadMessageListener listener) {
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        IChatService iChatService = this.mChatService;
        if (iChatService != null) {
            try {
                RetValueSerialNumber retValue = RetValueSerialNumber.from(iChatService.downloadMediaMessage(isThumbnail, msg));
                if (retValue.isRetTrue()) {
                    CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(msg, listener));
                    return;
                }
                errorCode = retValue.getRetvalue();
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on downloadMessage");
            }
        }
        if (listener != null) {
            listener.onDownloadMessageComplete(ECSDKUtils.buildError(errorCode), msg);
            ECLogger.d(TAG, "notify ui success");
        }
    }

    @Override
    public void setPersonInfo(String mobile, PersonInfo.Sex sex, String userName, ECChatManager.OnSetPersonInfoListener listener) {
        PersonInfo info = new PersonInfo();
        info.setPhoneNumber(mobile);
        info.setSex(sex);
        info.setNickName(userName);
        setPersonInfo(info, listener);
    }

    @Override
    public void setPersonInfo(PersonInfo info, ECChatManager.OnSetPersonInfoListener listener) {
        if (this.mController != null) {
            this.mController.setPersonInfo(info, listener);
        } else if (listener != null) {
            listener.onSetPersonInfoComplete(ECSDKUtils.buildError(SdkErrorCode.SDK_NOT_INIT), 0);
            ECLogger.d(TAG, "notify ui success");
        }
    }

    @Override
    public void getPersonInfo(ECChatManager.OnGetPersonInfoListener listener) {
        getPersonInfo(this.mController != null ? this.mController.getAuthParameters().getUserId() : null, listener);
    }

    @Override
    public void getPersonInfo(String sipAccount, ECChatManager.OnGetPersonInfoListener listener) {
        if (this.mController != null) {
            this.mController.getPersonInfo(sipAccount, listener);
        } else if (listener != null) {
            listener.onGetPersonInfoComplete(ECSDKUtils.buildError(SdkErrorCode.SDK_NOT_INIT), null);
            ECLogger.d(TAG, "notify ui success");
        }
    }

    @Override
    public void deleteMessage(ECMessage delMessage, final ECChatManager.OnDeleteMessageListener listener) {
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        if (delMessage == null || ECSDKUtils.isNullOrNil(delMessage.getMsgId())) {
            ECLogger.e(TAG, "del message error , delMessage %s", delMessage);
            errorCode = SdkErrorCode.PARAMETER_EMPTY;
            if (isCallbackAvailable(listener)) {
                listener.onDeleteMessage(ECSDKUtils.buildError(errorCode), delMessage);
                return;
            }
            return;
        }
        try {
            // Unlike sendMessage, the service field is not checked here. A null service throws
            // inside the try, the catch logs it, and the listener receives
            // SDK_INTERFACE_ACCESS_ERROR.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(this.mChatService.delMessage(delMessage.getMsgId()));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(delMessage, listener));
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on deleteMessage");
        }
        if (isCallbackAvailable(listener)) {
            listener.onDeleteMessage(ECSDKUtils.buildError(errorCode), delMessage);
        }
    }

    @Override
    public void revokeMessage(ECMessage revokeMessage, final ECChatManager.OnRevokeMessageListener listener) {
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        if (revokeMessage == null || ECSDKUtils.isNullOrNil(revokeMessage.getMsgId())) {
            ECLogger.e(TAG, "revoke message error , revokeMessage %s", revokeMessage);
            errorCode = SdkErrorCode.PARAMETER_EMPTY;
            if (isCallbackAvailable(listener)) {
                listener.onRevokeMessage(ECSDKUtils.buildError(errorCode), revokeMessage);
                return;
            }
            return;
        } else if (revokeMessage.getMsgStatus() != ECMessage.MessageStatus.SUCCESS) {
            ECLogger.e(TAG, "revoke message error , revokeMessage %s", revokeMessage);
            errorCode = SdkErrorCode.TYPES_WRONG;
            if (isCallbackAvailable(listener)) {
                listener.onRevokeMessage(ECSDKUtils.buildError(errorCode), revokeMessage);
                return;
            }
            return;
        } else {
            try {
                // The operation type sent is the ordinal of NotifyType.REVOKE. The service result
                // arrives through onDeleteMessage, which sends it to postUIForRevokeMessage
                // because the stored listener is a revoke listener.
                RetValueSerialNumber retValue = RetValueSerialNumber.from(this.mChatService.operateMessage(revokeMessage.getMsgId(), ECMessageNotify.NotifyType.REVOKE.ordinal()));
                if (retValue.isRetTrue()) {
                    CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(revokeMessage, listener));
                    return;
                }
                errorCode = retValue.getRetvalue();
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on revokeMessage");
            }
            if (isCallbackAvailable(listener)) {
                listener.onRevokeMessage(ECSDKUtils.buildError(errorCode), revokeMessage);
                return;
            }
            return;
        }
    }

    @Override
    public void changeVoice(Parameters parameters, ECChatManager.OnChangeVoiceListener listener) {
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        if (parameters == null) {
            ECLogger.e(TAG, "change voice fail, Parameters null");
            errorCode = SdkErrorCode.PARAMETER_EMPTY;
            if (isCallbackAvailable(listener)) {
                listener.onChangeVoice(ECSDKUtils.buildError(errorCode), null);
                return;
            }
            return;
        } else if (ECSDKUtils.isNullOrNil(parameters.inFileName)) {
            ECLogger.e(TAG, "change voice fail, inFileName null");
            errorCode = SdkErrorCode.FILE_NOT_EXIST;
            if (isCallbackAvailable(listener)) {
                listener.onChangeVoice(ECSDKUtils.buildError(errorCode), parameters);
                return;
            }
            return;
        } else {
            try {
                RetValueSerialNumber retValue = RetValueSerialNumber.from(this.mChatService.changeVoice(parameters));
                if (retValue.isRetTrue()) {
                    CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(parameters, listener));
                    return;
                }
                errorCode = retValue.getRetvalue();
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on changeVoice");
            }
            if (isCallbackAvailable(listener)) {
                listener.onChangeVoice(ECSDKUtils.buildError(errorCode), parameters);
                return;
            }
            return;
        }
    }

    @Override
    public void getSessionsOfTop(ECChatManager.OnGetSessionsOfTopListener listener) {
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(this.mChatService.getContactisTops());
            if (retValue.isRetTrue()) {
                // There is no request object to keep, so an empty string fills the entry's object
                // slot.
                CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry("", listener));
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getSessionsOfTop");
        }
        if (listener != null) {
            listener.onGetSessionsOfTopResult(ECSDKUtils.buildError(errorCode), null);
        }
    }

    /**
     * Treats any session id that starts with "G" in either case as a group. For example "g1001"
     * and "G1001" return true, while "u1001", "" and null return false.
     */
    private boolean isGroup(String from) {
        if (ECSDKUtils.isNullOrNil(from)) {
            return false;
        }
        return from != null && from.toUpperCase().startsWith("G");
    }

    @Override
    public void queryMessageReadStatus(final ECMessage msg, final ECChatManager.OnQueryMessageReadStatusListener listener) {
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        if (msg != null && !ECSDKUtils.isNullOrNil(msg.getMsgId())) {
            // The check uses the session id, not the sender, so a group message is recognised by
            // its session.
            if (!isGroup(msg.getSessionId())) {
                ECLogger.e(TAG, "queryMessageReadStatus failed because only support group");
                if (isCallbackAvailable(listener)) {
                    listener.onQueryMessageReadStatusResult(ECSDKUtils.buildError(SdkErrorCode.TYPES_WRONG), null, null);
                    return;
                }
                return;
            } else if (msg.getMsgStatus() != ECMessage.MessageStatus.SUCCESS) {
                ECLogger.e(TAG, "message state is not sendsuccess");
                if (isCallbackAvailable(listener)) {
                    listener.onQueryMessageReadStatusResult(ECSDKUtils.buildError(SdkErrorCode.TYPES_WRONG), null, null);
                    return;
                }
                return;
            } else {
                String[] msgIds = msg.getMsgId().split("\\|");
                // Example: "abc|17" gives msgIds[1] = "17". Ids with no "|" or with more than one
                // "|" skip this block and fall to the "messageid is wrong" path below.
                if (msgIds.length == 2) {
                    String msgId = msgIds[1];
                    errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
                    // A long prefix means the full message id is queried, otherwise only its serial part
                    if (msgIds[0].length() >= 20) {
                        try {
                            // For a 20-character or longer prefix, the whole id such as
                            // "ABCDEFGHIJKLMNOPQRST|7" is sent, and the second argument is left
                            // empty.
                            RetValueSerialNumber retValue = RetValueSerialNumber.from(this.mChatService.queryMessageReadStatus(msg.getMsgId(), ""));
                            if (retValue.isRetTrue()) {
                                CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(msg, listener));
                                return;
                            }
                            errorCode = retValue.getRetvalue();
                        } catch (Exception e) {
                            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryMessageReadStatus");
                        }
                    } else {
                        try {
                            // For a shorter prefix, such as "abc|7", only "7" is sent, in the
                            // second argument, with the first left empty.
                            RetValueSerialNumber retValue = RetValueSerialNumber.from(this.mChatService.queryMessageReadStatus("", msgId));
                            if (retValue.isRetTrue()) {
                                CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(msg, listener));
                                return;
                            }
                            errorCode = retValue.getRetvalue();
                        } catch (Exception e) {
                            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on queryMessageReadStatus");
                        }
                    }
                    if (isCallbackAvailable(listener)) {
                        listener.onQueryMessageReadStatusResult(ECSDKUtils.buildError(errorCode), null, null);
                        return;
                    }
                    return;
                }
                ECLogger.e(TAG, "messageid is wrong");
                errorCode = SdkErrorCode.TYPES_WRONG;
                if (isCallbackAvailable(listener)) {
                    listener.onQueryMessageReadStatusResult(ECSDKUtils.buildError(errorCode), null, null);
                    return;
                }
                return;
            }
        }
        ECLogger.e(TAG, "queryMessageReadStatus failed found message is null");
        if (isCallbackAvailable(listener)) {
            listener.onQueryMessageReadStatusResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), null, null);
        }
    }

    @Override
    public void getRedpacketToken(ECChatManager.OnGetRedPacketTokenListener listener) {
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(this.mChatService.getRedpacketToken());
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry("", listener));
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getRedpacketToken");
        }
        if (listener != null) {
            listener.onGetRedPacketToken(ECSDKUtils.buildError(errorCode), null);
        }
    }

    @Override
    public void readMessage(ECMessage msg, ECChatManager.OnReadMessageListener listener) {
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        if (msg == null || ECSDKUtils.isNullOrNil(msg.getMsgId())) {
            ECLogger.e(TAG, "readMessage fail, Parameters null");
            errorCode = SdkErrorCode.PARAMETER_EMPTY;
            if (isCallbackAvailable(listener)) {
                listener.onReadMessageResult(ECSDKUtils.buildError(errorCode), msg);
                return;
            }
            return;
        }
        if (msg.getMsgStatus() != ECMessage.MessageStatus.SUCCESS) {
            ECLogger.e(TAG, "readMessage fail, message status is not send success");
            errorCode = SdkErrorCode.TYPES_WRONG;
            if (isCallbackAvailable(listener)) {
                listener.onReadMessageResult(ECSDKUtils.buildError(errorCode), msg);
                return;
            }
            return;
        }
        // Same two-part id rule as cancelSendMessage: "abc|9" passes and sends "9", while "abc" is
        // rejected with TYPES_WRONG.
        String[] msgIds = msg.getMsgId().split("\\|");
        if (msgIds == null || msgIds.length != 2) {
            ECLogger.e(TAG, "messageid is wrong");
            errorCode = SdkErrorCode.TYPES_WRONG;
            if (isCallbackAvailable(listener)) {
                listener.onReadMessageResult(ECSDKUtils.buildError(errorCode), msg);
                return;
            }
            return;
        }
        String msgId = msgIds[1];
        try {
            // The notify type sent is the READ ordinal plus one, not the plain ordinal that
            // revokeMessage uses for REVOKE.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(this.mChatService.readedMessage(msgId, "", ECMessageNotify.NotifyType.READ.ordinal() + 1));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(msg, listener));
                return;
            }
            errorCode = retValue.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on readMessage");
        }
        if (isCallbackAvailable(listener)) {
            listener.onReadMessageResult(ECSDKUtils.buildError(errorCode), msg);
        }
    }

    @Override
    public void setSessionToTop(final String contactId, boolean isTop, final ECChatManager.OnSetContactToTopListener listener) {
        int errorCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        if (ECSDKUtils.isNullOrNil(contactId)) {
            ECLogger.e(TAG, "setContactToTop found contact = " + contactId);
            errorCode = SdkErrorCode.PARAMETER_EMPTY;
            if (listener != null) {
                listener.onSetContactResult(ECSDKUtils.buildError(errorCode), contactId);
                return;
            }
            return;
        }
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(this.mChatService.setContactToTop(contactId, isTop));
            if (retValue.isRetTrue()) {
                // The contact id fills the entry's object slot, so the result can be paired with
                // this request.
                CallBackMgr.putServiceCallback(retValue, new CallBackMgr.ServiceCallbackEntry(contactId, listener));
                return;
            } else {
                errorCode = retValue.getRetvalue();
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setSessionToTop");
        }
        if (listener != null) {
            listener.onSetContactResult(ECSDKUtils.buildError(errorCode), contactId);
        }
    }

    /**
     * Single callback object handed to the service. Each method turns a serial number into the
     * stored entry, checks the listener type, and posts the user callback to the UI thread. When
     * no entry matches, the method only logs.
     */
    protected final IChatServiceCallback mChatServiceCallback = new IChatServiceCallback() {
        @Override
        public void onSendMessageComplete(final int msgId, final int status, String remoteUrl, String reason) {
            // The flag from delayDelete controls two things: how the entry is fetched just below,
            // and whether delayPut runs after the listener has been called.
            boolean delayRet = CallBackMgr.delayDelete(msgId);
            final String msgg = ECSDKUtils.nullAsNil(reason);
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(msgId, delayRet);
            if (entry != null && (entry.listener instanceof ECChatManager.OnSendMessageListener)) {
                final ECChatManager.OnSendMessageListener cb = (ECChatManager.OnSendMessageListener) entry.listener;
                final ECMessage msg = (ECMessage) entry.obj;
                if (msg != null) {
                    ECMessageBody messageBody = msg.getBody();
                    // Only file-type bodies carry a remote URL. Other bodies are left unchanged.
                    if (messageBody instanceof ECFileMessageBody) {
                        ECFileMessageBody fileMessageBody = (ECFileMessageBody) messageBody;
                        if (fileMessageBody != null) {
                            fileMessageBody.setRemoteUrl(remoteUrl);
                            msg.setBody(fileMessageBody);
                        }
                    }
                }
                // 200 is the only status counted as sent. For example, 170016 or any other code
                // marks the message FAILED.
                if (status == 200) {
                    msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                } else {
                    msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
                }
                ECLogger.d(MessagingController.TAG, "prepare notify UI serialNum %d", Integer.valueOf(msgId));
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(msgId));
                        // The reason goes through nullAsNil before this, so the listener gets it
                        // together with the status code in one ECError.
                        cb.onSendMessageComplete(ECSDKUtils.buildError(status, msgg), msg);
                        // Runs on the UI thread after the listener, and only when delayDelete
                        // returned false.
                        if (!delayRet) {
                            CallBackMgr.delayPut(msgId);
                        }
                    }
                });
                return;
            }
            ECLogger.e(MessagingController.TAG, "notify UI error callback null");
        }

        @Override
        public void onDownloadMessageComplete(final int msgId, final int status) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(msgId);
            if (entry != null && (entry.listener instanceof ECChatManager.OnDownloadMessageListener)) {
                final ECChatManager.OnDownloadMessageListener cb = (ECChatManager.OnDownloadMessageListener) entry.listener;
                final ECMessage message = (ECMessage) entry.obj;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        cb.onDownloadMessageComplete(ECSDKUtils.buildError(status), message);
                    }
                });
                ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(msgId));
                return;
            }
            ECLogger.e(MessagingController.TAG, "notify UI error callback null");
        }

        @Override
        public void onDeleteMessage(final int msgId, final int status) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(msgId);
            if (entry == null || entry.listener == null) {
                ECLogger.e(MessagingController.TAG, "notify UI error callback null");
            } else if (!isInstanceOfOperateMessageListener(entry.listener)) {
                ECLogger.e(MessagingController.TAG, "notify UI error callback null");
            } else if (entry.listener instanceof ECChatManager.OnDeleteMessageListener) {
                postUIForDeleteMessage(entry, msgId, status);
            } else if (entry.listener instanceof ECChatManager.OnRevokeMessageListener) {
                postUIForRevokeMessage(entry, msgId, status);
            } else if (entry.listener instanceof ECChatManager.OnReadMessageListener) {
                postUIForReadMessage(entry, msgId, status);
            }
        }

        // True only for the three listener types that onDeleteMessage can route; any other
        // listener stored under the serial number is logged and dropped.
        private boolean isInstanceOfOperateMessageListener(IListener listener) {
            if (listener == null) {
                return false;
            }
            return (listener instanceof ECChatManager.OnDeleteMessageListener) || (listener instanceof ECChatManager.OnRevokeMessageListener) || (listener instanceof ECChatManager.OnReadMessageListener);
        }

        // The message handed to the listener is the ECMessage stored by revokeMessage, so the
        // caller gets back its own object.
        private void postUIForRevokeMessage(CallBackMgr.ServiceCallbackEntry entry, final int msgId, final int status) {
            final ECChatManager.OnRevokeMessageListener cb = (ECChatManager.OnRevokeMessageListener) entry.listener;
            final ECMessage revMessage = (ECMessage) entry.obj;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onRevokeMessage(ECSDKUtils.buildError(status), revMessage);
                }
            });
            ECLogger.d(MessagingController.TAG, "notify UI for revokeMessage success serialNum %d", Integer.valueOf(msgId));
        }

        // Gives the deleteMessage caller its original message together with the service status.
        private void postUIForDeleteMessage(CallBackMgr.ServiceCallbackEntry entry, final int msgId, final int status) {
            final ECChatManager.OnDeleteMessageListener cb = (ECChatManager.OnDeleteMessageListener) entry.listener;
            final ECMessage delMessage = (ECMessage) entry.obj;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onDeleteMessage(ECSDKUtils.buildError(status), delMessage);
                }
            });
            ECLogger.d(MessagingController.TAG, "notify UI for deleteMessage success serialNum %d", Integer.valueOf(msgId));
        }

        // Gives the readMessage caller its original message together with the service status.
        private void postUIForReadMessage(CallBackMgr.ServiceCallbackEntry entry, final int msgId, final int status) {
            final ECChatManager.OnReadMessageListener cb = (ECChatManager.OnReadMessageListener) entry.listener;
            final ECMessage readMessage = (ECMessage) entry.obj;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onReadMessageResult(ECSDKUtils.buildError(status), readMessage);
                }
            });
            ECLogger.d(MessagingController.TAG, "notify UI for readMessage success serialNum %d", Integer.valueOf(msgId));
        }

        @Override
        public void notifyByteProgress(final int msgId, final int total, final int progress) {
            // Passes false as the delete flag, the name getRecordCallback gives it, so the entry
            // stays available for further progress updates and the final result under the same
            // serial number.
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(msgId, false);
            if (entry != null && (entry.listener instanceof ECChatManager.OnProgressNotifyListener)) {
                final ECChatManager.OnProgressNotifyListener notifyProcess = (ECChatManager.OnProgressNotifyListener) entry.listener;
                final ECMessage obj = (ECMessage) entry.obj;
                // Progress is reported by message id string rather than by serial number; it is
                // null if the entry holds no message.
                final String messageId = obj != null ? obj.getMsgId() : null;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        notifyProcess.onProgress(messageId, total, progress);
                    }
                });
                ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(msgId));
                return;
            }
            ECLogger.e(MessagingController.TAG, "notify UI error callback null");
        }

        @Override
        public void notifyFileSyncResult(int msgId, boolean isSend, int type, int status, String path, String reason) {
            if (isSend) {
                onSendMessageComplete(msgId, status, path, reason);
            } else {
                onDownloadMessageComplete(msgId, status);
            }
        }

        // Returns the recording listener stored by startVoiceRecording, or null when the entry is
        // missing or holds another listener type. The delete flag is passed straight to
        // getServiceCallback.
        private ECChatManager.OnRecordTimeoutListener getRecordCallback(int msgId, boolean delete) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(msgId, delete);
            if (entry != null && (entry.listener instanceof ECChatManager.OnRecordTimeoutListener)) {
                return (ECChatManager.OnRecordTimeoutListener) entry.listener;
            }
            ECLogger.e(MessagingController.TAG, "notify UI error callback null");
            return null;
        }

        @Override
        public void onRecordingTimeOut(final int msgId, final long duration) {
            ECLogger.d(MessagingController.TAG, "onRecordingTimeOut[msgid %d ,duration %d ]", Integer.valueOf(msgId), Long.valueOf(duration));
            ECChatManager.OnRecordTimeoutListener listener = getRecordCallback(msgId, true);
            if (listener == null) {
                return;
            }
            final ECChatManager.OnRecordTimeoutListener cb = listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onRecordingTimeOut(duration);
                }
            });
            ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(msgId));
        }

        @Override
        public void onRecordingAmplitude(final int msgId, final double amplitude) {
            ECLogger.d(MessagingController.TAG, "onRecordingAmplitude[msgid %d ,amplitude %f ]", Integer.valueOf(msgId), Double.valueOf(amplitude));
            ECChatManager.OnRecordTimeoutListener listener = getRecordCallback(msgId, false);
            if (listener == null) {
                return;
            }
            final ECChatManager.OnRecordTimeoutListener cb = listener;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onRecordingAmplitude(amplitude);
                }
            });
            ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(msgId));
        }

        @Override
        public void onRecordingComplete(int msgId) {
            ECLogger.d(MessagingController.TAG, "onRecordingComplete[msgid %d]", Integer.valueOf(msgId));
            // Only removes the registered recording callback; completion goes to the stop listener
            getRecordCallback(msgId, true);
            if (MessagingController.this.mOnStopVoiceRecordingListener == null) {
                ECLogger.e(MessagingController.TAG, "notify UI error callback null");
                return;
            }
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because destroy or an earlier posted
                    // completion may have cleared the field between posting and running.
                    if (MessagingController.this.mOnStopVoiceRecordingListener != null) {
                        MessagingController.this.mOnStopVoiceRecordingListener.onRecordingComplete();
                        MessagingController.this.mOnStopVoiceRecordingListener = null;
                    }
                }
            });
            ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(msgId));
        }

        @Override
        public void onChangeVoice(final int msgId, final int status) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(msgId);
            if (entry != null && (entry.listener instanceof ECChatManager.OnChangeVoiceListener)) {
                final ECChatManager.OnChangeVoiceListener cb = (ECChatManager.OnChangeVoiceListener) entry.listener;
                final Parameters parameters = (Parameters) entry.obj;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        cb.onChangeVoice(ECSDKUtils.buildError(status), parameters);
                    }
                });
                ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(msgId));
                return;
            }
            ECLogger.e(MessagingController.TAG, "notify UI error callback null");
        }

        @Override
        public void onSetContactResult(final int serialNum, final int retValue) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
            if (entry != null && (entry.listener instanceof ECChatManager.OnSetContactToTopListener)) {
                final ECChatManager.OnSetContactToTopListener cb = (ECChatManager.OnSetContactToTopListener) entry.listener;
                final String contact = entry.arg;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        cb.onSetContactResult(ECSDKUtils.buildError(retValue), contact);
                    }
                });
                ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(serialNum));
                return;
            }
            ECLogger.e(MessagingController.TAG, "notify UI error callback null");
        }

        @Override
        public void onGetContactResult(final int serialNum, final int retValue, final String contacts) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
            if (entry != null && (entry.listener instanceof ECChatManager.OnGetSessionsOfTopListener)) {
                final ECChatManager.OnGetSessionsOfTopListener cb = (ECChatManager.OnGetSessionsOfTopListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        cb.onGetSessionsOfTopResult(ECSDKUtils.buildError(retValue), onParseGetTopContacts(contacts));
                    }
                });
                ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(serialNum));
                return;
            }
            ECLogger.e(MessagingController.TAG, "notify UI error callback is null");
        }

        // Expects JSON such as {"contacts":["u1","u2"]} and returns ["u1","u2"]. A null or empty
        // string, a missing key, or malformed JSON gives an empty array, never null. Items added
        // before a parse error are kept.
        private String[] onParseGetTopContacts(String contactsStr) {
            ArrayList<String> result = new ArrayList<>();
            try {
                if (!ECSDKUtils.isNullOrNil(contactsStr)) {
                    JSONObject thiz = new JSONObject(contactsStr);
                    if (thiz.has("contacts")) {
                        JSONArray jsonArray = thiz.getJSONArray("contacts");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            result.add(jsonArray.getString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                ECLogger.e(MessagingController.TAG, "onParseGetTopContacts found exception is " + e.getMessage());
            }
            return (String[]) result.toArray(new String[result.size()]);
        }

        @Override
        public void onQueryMessageReceipt(final int serialNum, final int retValue, String contacts) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
            if (entry == null || !(entry.listener instanceof ECChatManager.OnQueryMessageReadStatusListener)) {
                ECLogger.e(MessagingController.TAG, "notify UI error callback is null");
                return;
            }
            final ECChatManager.OnQueryMessageReadStatusListener cb = (ECChatManager.OnQueryMessageReadStatusListener) entry.listener;
            final boolean isEmpty = ECSDKUtils.isNullOrNil(contacts);
            ArrayList<ECReadMessageMember> readUIArr = null;
            ArrayList<ECReadMessageMember> unreadUIArr = null;
            if (!isEmpty) {
                try {
                    JSONObject jsonObject = new JSONObject(contacts);
                    // Example: {"unread":[...]} leaves the read list null and fills only the
                    // unread list, while an object with both keys fills both.
                    if (jsonObject.has("haveread")) {
                        readUIArr = CommLogicUtils.getReadStateArray(contacts, "haveread");
                        if (jsonObject.has("unread")) {
                            unreadUIArr = CommLogicUtils.getReadStateArray(contacts, "unread");
                        }
                    } else if (jsonObject.has("unread")) {
                        unreadUIArr = CommLogicUtils.getReadStateArray(contacts, "unread");
                    }
                } catch (JSONException e) {
                    ECLogger.e(MessagingController.TAG, "onQueryMessageReceipt found exception is " + e.getMessage());
                }
            }
            // Final copies are needed because the anonymous Runnable can capture only effectively
            // final locals, and the originals are assigned more than once above.
            final ArrayList<ECReadMessageMember> readUIArr2 = readUIArr;
            final ArrayList<ECReadMessageMember> unreadUIArr2 = unreadUIArr;
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    cb.onQueryMessageReadStatusResult(ECSDKUtils.buildError(retValue), readUIArr2, unreadUIArr2);
                }
            });
            ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(serialNum));
        }

        @Override
        public void onGetRedPacketToken(final int serialNum, final String token) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
            if (entry != null && (entry.listener instanceof ECChatManager.OnGetRedPacketTokenListener)) {
                final ECChatManager.OnGetRedPacketTokenListener cb = (ECChatManager.OnGetRedPacketTokenListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        cb.onGetRedPacketToken(ECSDKUtils.buildError(200), token);
                    }
                });
                ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(serialNum));
                return;
            }
            ECLogger.e(MessagingController.TAG, "notify UI error callback null");
        }

        @Override
        public void onPushDisplayDetailResult(final int serialNum, final int retValue) {
            CallBackMgr.ServiceCallbackEntry entry = CallBackMgr.getServiceCallback(serialNum);
            if (entry != null && (entry.listener instanceof ECDevice.OnSetPushDisplayCompleteListener)) {
                final ECDevice.OnSetPushDisplayCompleteListener cb = (ECDevice.OnSetPushDisplayCompleteListener) entry.listener;
                ECHandlerHelper.postRunnOnUI(new Runnable() {
                    @Override
                    public void run() {
                        cb.onComplete(ECSDKUtils.buildError(retValue));
                    }
                });
                ECLogger.d(MessagingController.TAG, "notify UI success serialNum %d", Integer.valueOf(serialNum));
                return;
            }
            ECLogger.e(MessagingController.TAG, "notify UI error callback null");
        }
    };

    /**
     * Null check shared by most request methods before they call a listener, logging when there is
     * no listener to notify.
     */
    private boolean isCallbackAvailable(IListener remoteListener) {
        if (remoteListener != null) {
            return true;
        }
        ECLogger.e(TAG, "notify ui error , listener null");
        return false;
    }
}
