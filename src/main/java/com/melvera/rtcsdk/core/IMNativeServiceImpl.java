/*
 * Connects the native IM layer to Java in both directions. init builds the service and registers
 * onIMServiceCallBack as the native callback by method name and JNI signature. Each callback goes
 * first to an optional chat-service listener; only unhandled events are routed by event code to
 * the message-version filter. sendMessage stamps the outgoing ECMessage and branches by type into
 * text, location, user-state, command or multimedia upload paths, and each path swaps in a
 * native-derived id on success. The recording methods serialize on mLocks and need
 * setRecordManager called first; download, delete, read-state, top-contact and receipt calls
 * forward to native functions.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.ECMessageBody;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.base.im.AudioRecordManager;
import com.melvera.rtcsdk.core.base.im.FileUtils;
import com.melvera.rtcsdk.core.base.im.IMNativeObject;
import com.melvera.rtcsdk.core.debug.DebuggerTrace;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.filter.IFilter;
import com.melvera.rtcsdk.core.filter.MessageVersionFilter;
import com.melvera.rtcsdk.core.jni.IMNativeInterface;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.FilterProtocol;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.exception.ECRecordException;
import com.melvera.rtcsdk.im.ECCmdMessageBody;
import com.melvera.rtcsdk.im.ECFileMessageBody;
import com.melvera.rtcsdk.im.ECImageMessageBody;
import com.melvera.rtcsdk.im.ECLocationMessageBody;
import com.melvera.rtcsdk.im.ECMessageNotify;
import com.melvera.rtcsdk.im.ECPreviewMessageBody;
import com.melvera.rtcsdk.im.ECTextMessageBody;
import com.melvera.rtcsdk.im.ECUserStateMessageBody;
import com.melvera.rtcsdk.im.ECVideoMessageBody;
import com.melvera.rtcsdk.im.ECVoiceMessageBody;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IMNativeServiceImpl extends IService {

    private static final String TAG = ECLogger.getLogger(IMNativeServiceImpl.class);

    /**
     * Push notification event; routed to the filter's onReceive with the state, id and count from
     * the callback.
     */
    private static final int EVENT_MESSAGE = 0;

    /**
     * 消息同步状态
     */
    private static final int EVENT_MESSAGE_SYNC_MESSAGE = 21;

    /**
     * 本地消息版本检测
     */
    public static final int EVENT_MESSAGE_VER_REPORT = 29;

    /**
     * 老版本处理
     */
    public static final int EVENT_RECEIVE_NO_VERSION_MESSAGE = 22;
    /**
     * Lock shared by every recording start, stop and cancel, so calls on mRecordManager from
     * different threads cannot interleave.
     */
    final Object mLocks = new Object();

    /**
     * Created in the constructor and cleared by destroy. The event handlers below recreate it
     * lazily when it is null, but setVersion and notifyPush just skip it in that state.
     */
    private IFilter mVersionFilter;

    /**
     * Null until setRecordManager is called; until then the recording methods log an error and
     * return false or return early.
     */
    private AudioRecordManager mRecordManager;

    public void setRecordManager(AudioRecordManager recordManager) {
        this.mRecordManager = recordManager;
    }

    /**
     * Private so instances come only from init, which also registers the native callback; the
     * native IM object is initialized before the instance is returned.
     */
    private IMNativeServiceImpl(Context context) {
        super(context);
        mVersionFilter = new MessageVersionFilter(context);
        IMNativeObject.initIMNative();
    }


    public static IMNativeServiceImpl init(Context context) {
        IMNativeServiceImpl service = new IMNativeServiceImpl(context);
        // The signature string must match onIMServiceCallBack exactly (int, String, int, int,
        // String returning Object); renaming that method or changing its parameters breaks the
        // native lookup.
        IMNativeInterface.setIMCallBackParams(
            service,
            "onIMServiceCallBack",
            "(ILjava/lang/String;IILjava/lang/String;)Ljava/lang/Object;");
        return service;
    }

    /**
     * Called by name from native code through the registration in init, so no Java caller exists
     * here; the return value goes back to native.
     */
    @SuppressWarnings("unused")
    public Object onIMServiceCallBack(int event, String id, int state, int msgCount, String message) {
        // The null-safe copy is used only for logging; the raw id is what gets dispatched.
        String newStr = ECSDKUtils.nullAsNil(id);
        ECLogger.d(TAG, "[onIMServiceCallBack]  event: " + event
            + ", id: , message: " + newStr + ", state: " + state + " ,serialNumber: " + msgCount);
        // The chat-service listener gets the first chance and receives the event code as its first
        // argument; returning true skips the version-filter routing entirely.
        if (dispatchChatService(event, id, state, msgCount, message)) {
            return null;
        }
        switch (event) {
            case EVENT_MESSAGE:
                dispatchPushMessage(state, id, msgCount);
                break;
            case EVENT_MESSAGE_SYNC_MESSAGE:
                mVersionFilter.onSyncMessageResult(state, id);
                break;
            case EVENT_RECEIVE_NO_VERSION_MESSAGE:
                // 老版本处理
                handlerNoVersionMessage(id);
                break;
            case EVENT_MESSAGE_VER_REPORT:
                // The only event that returns a value to native: the filter's reported message
                // version, boxed as an Integer.
                return onReportMessageVersion();
            default:
                break;
        }
        return null;
    }

    /**
     * Recreates the filter if destroy cleared it, so a late native event still has a handler.
     */
    private void handlerNoVersionMessage(String id) {
        if (mVersionFilter == null) {
            ECLogger.v(TAG, "create IFilter for Push  NoVersionMessage");
            mVersionFilter = new MessageVersionFilter(mContext);
        }
        mVersionFilter.onReceiveNoVersionMessage(id);
    }

    private void dispatchPushMessage(int state, String id, int msgCount) {
        if (mVersionFilter == null) {
            ECLogger.v(TAG, "create IFilter for Push Message");
            mVersionFilter = new MessageVersionFilter(mContext);
        }
        mVersionFilter.onReceive(state, id, msgCount);
    }

    /**
     * Same lazy recreation as the other handlers; the int result becomes the callback's return
     * value.
     */
    private int onReportMessageVersion() {
        if (mVersionFilter == null) {
            ECLogger.v(TAG, "create IFilter for Report Message Version");
            mVersionFilter = new MessageVersionFilter(mContext);
        }
        return mVersionFilter.onReportMessageVersion();
    }



    public IFilter getMessageFilter() {
        return mVersionFilter;
    }


    /**
     * Hands the server's current and history message versions to the filter; after destroy this
     * only logs, it does not recreate the filter.
     */
    public void setVersion(int version, int hisVersion) {
        ECLogger.d(TAG, "[setVersion] version: " + version + " ,historyVer: " + hisVersion);
        if (mVersionFilter != null) {
            mVersionFilter.setServerMsgVersion(version, hisVersion);
        } else {
            ECLogger.d(TAG, "[setVersion] error mVersionFilter null");
        }
    }

    /**
     * Tells the filter a push arrived; does nothing while the filter is null.
     */
    public void notifyPush() {
        if (mVersionFilter != null) {
            mVersionFilter.notifyReceived();
        }
    }

    /**
     * Mutates the given message in place: it sets a provisional id, SENDING status, SEND
     * direction, current user as sender, current time, and the recipient as session id. It then
     * returns the encoded result string of whichever send path matches the type.
     */
    public String sendMessage(ECMessage message) {
        ECMessage.Type type = message.getType();

        // Provisional id built from a random number; every successful send path below replaces it
        // with an id derived from the native serial number, so callers should read the id after
        // this call.
        message.setMsgId(IMNativeObject.getUniqueID(String.valueOf(ECSDKUtils.getIntRandom(2048, 1))));
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        message.setDirection(ECMessage.Direction.SEND);
        message.setFrom(UserAgent.getUserid());
        message.setMsgTime(ECSDKUtils.nowMilliSecond());
        message.setSessionId(message.getTo());
        // Used only by the multimedia upload; null becomes an empty string.
        String openId = ECSDKUtils.nullAsNil(message.getOpenId());

        // Null alert becomes empty; the text path passes it straight on, while the location and
        // command paths add it to their JSON only when it is non-empty.
        String apsAlert = ECSDKUtils.nullAsNil(message.getApsAlert());

        if (type == ECMessage.Type.TXT) {
            return pretreatmentTextMessage(message, apsAlert);
        }

        if (type == ECMessage.Type.LOCATION) {
            return pretreatmentLocationMessage(message, apsAlert);
        }

        if (type == ECMessage.Type.STATE) {
            return pretreatmentUserStateMessage(message);
        }

        if (type == ECMessage.Type.CMD) {
            return sendCmdMessage(message, apsAlert);
        }

        // Only types accepted by isMultimediaBody reach the upload; the body is cast to
        // ECFileMessageBody without an instanceof check.
        if (ECHandlePushMessageLogic.isMultimediaBody(type)) {
            ECFileMessageBody fileMessageBody = (ECFileMessageBody) message.getBody();
            // The body's file name is sent to the upload as the remote url argument, defaulting to
            // an empty string.
            String remoteUrl = fileMessageBody.getFileName();
            if (TextUtils.isEmpty(remoteUrl)) {
                remoteUrl = "";
            }
            // Image bodies and compressed non-image bodies use the type's ordinal; an uncompressed
            // non-image body uses 7. For example, an uncompressed VIDEO message uploads with 7
            // while a compressed one uses the VIDEO ordinal.
            int msgType = fileMessageBody instanceof ECImageMessageBody ? message.getType().ordinal()
                : fileMessageBody.isCompress() ? message.getType().ordinal() // 非图片且不压缩时按类型 7 上传
                    : 7;


            String jsonOption = "";
            // RICH_TEXT always uploads with 8, whatever the compression rule chose, and gets share
            // options.
            if (type == ECMessage.Type.RICH_TEXT) {
                msgType = 8;
                jsonOption = IMNativeObject.buildShareOpt((ECPreviewMessageBody) message.getBody(),
                    apsAlert);
            } else if (type == ECMessage.Type.IMAGE) {
                jsonOption = IMNativeObject.buildImgOpt((ECImageMessageBody) message.getBody(),
                    apsAlert);
            } else if (type == ECMessage.Type.VIDEO) {
                jsonOption = IMNativeObject.buildVideoOpt(
                    (ECVideoMessageBody) message.getBody(), apsAlert);
            } else if (type == ECMessage.Type.VOICE) {
                jsonOption = IMNativeObject.buildVoiceOpt((ECVoiceMessageBody) message.getBody(),
                    apsAlert);
            }
            // When the chosen value is 6, file options replace any options built above; RICH_TEXT
            // never gets here because it was set to 8.
            if (msgType == 6) {
                jsonOption = IMNativeObject.buildFileOpt((ECFileMessageBody) message.getBody(),
                    apsAlert);
            }
            int offset = message.getOffset();
            // Uploads the local file with the recipient, user data, chosen type, anonymity flag,
            // options, remote url, message offset and open id.
            RetValueSerialNumber obj = IMNativeObject.upLoadMsgFile(fileMessageBody.getLocalUrl(), message.getTo(),
                message.getUserData(), msgType, message.isAnonymity(), jsonOption, remoteUrl, offset, openId);
            // On success the status is set again and the provisional id is replaced by one derived
            // from the native serial number; on failure the provisional id stays.
            if (obj.isRetTrue()) {
                message.setMsgStatus(ECMessage.MessageStatus.SENDING);
                message.setMsgId(IMNativeObject.getUniqueID(obj.getSerialNum()));
            }
            return obj.from();
        }
        // Types matched by no branch get TYPES_WRONG without calling native code.
        ECLogger.e(TAG, "[sendMessage]handle unknown message type. " + message.getType());
        return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
    }

    /**
     * Deletes by message version only: the version goes in as the first native argument with an
     * empty message id and the DELETE notify ordinal. Versions of zero or below are rejected with
     * TYPES_WRONG.
     */
    public String delMessage(String remoteMsgId) {
        int msgVer = formatMsgVer(remoteMsgId);
        if (msgVer > 0) {
            ECLogger.d(TAG, "del message ver %d", msgVer);
            return IMNativeInterface.operateMessage(
                String.valueOf(msgVer), "", ECMessageNotify.NotifyType.DELETE.ordinal());
        } else {
            ECLogger.e(TAG, "del message fail , invalid msgId %s", remoteMsgId);
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }
    }

    /**
     * Passes an empty version, so native code identifies the message by msgId alone.
     */
    public String operateMessage(String msgId, int value) {
        return readedMessage("", msgId, value);
    }

    public String readedMessage(String msgver, String msgId, int value) {
        ECLogger.d(TAG, "operate msg  version %s ,msgId %s , value %d", msgver, msgId, value);
        return IMNativeInterface.operateMessage(msgver, msgId, value);
    }

    /**
     * Null or empty contacts are rejected with PARAMETER_EMPTY before any native call.
     */
    public String setContactToTop(String contact, boolean value) {
        if (ECSDKUtils.isNullOrNil(contact)) {
            return RetValueSerialNumber.from(SdkErrorCode.PARAMETER_EMPTY);
        }
        ECLogger.d(TAG, "setContactToTop for contact = " + contact);

        return IMNativeInterface.setTopContact(contact, value);
    }

    public String getContact() {
        ECLogger.d(TAG, "query isTop by contact");
        return IMNativeInterface.getTopContact();
    }

    public void cancelSendMessage(int serialNumber) {
        ECLogger.d(TAG, "cancelSendMessage");
        IMNativeInterface.cancelSendMessage(serialNumber);
    }

    /**
     * Takes the whole id as a number when it parses to a positive value, e.g. "45" gives 45.
     * Otherwise it parses the text after the last '|', so "x|45" also gives 45, and an id with no
     * '|' keeps the non-positive result. The id must be non-null when it is not a positive number,
     * because lastIndexOf is called on it.
     */
    private int formatMsgVer(String remoteMsgId) {
        int msgVer = ECSDKUtils.getInt(remoteMsgId, -1);

        if (msgVer > 0) {
            ECLogger.d(TAG, "get msgVer by parseInt");
        } else {
            // 取最后一个 | 之后的部分作为版本号
            int followIndex = remoteMsgId.lastIndexOf("|");
            if (followIndex != -1) {
                msgVer = ECSDKUtils
                    .getInt(remoteMsgId.substring(followIndex + 1, remoteMsgId.length()), -1);
                ECLogger.d(TAG, "found message ver %d", msgVer);
            }
        }

        return msgVer;
    }


    private String msgBodyValidate(ECMessage message) {
        if (message == null || message.getType() == null || message.getBody() == null) {
            ECLogger.e(TAG, "ECMessage be without ECLocationMessageBody .");
        }
        return null;
    }

    /**
     * Requires a location body; the options JSON holds only "apsalert" when an alert is present,
     * otherwise it serializes as an empty object.
     */
    private String pretreatmentLocationMessage(ECMessage message, String apsAlert) {
        if (message == null || !(message.getBody() instanceof ECLocationMessageBody)) {
            ECLogger.e(TAG, "ECMessage can't be without ECLocationMessageBody .");
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }

        ECLocationMessageBody body = (ECLocationMessageBody) message.getBody();

        String userData = ECSDKUtils.nullAsNil(message.getUserData());
        JSONObject json = new JSONObject();
        if (FileUtils.isNotEmpty(apsAlert)) {
            try {
                json.put("apsalert", apsAlert);
            } catch (JSONException e) {
            }
        }

        // The location body is converted by toLocation before being sent with the message's own
        // type.
        RetValueSerialNumber obj = IMNativeObject.sendMessage(message.getTo(),
            ECHandlePushMessageLogic.toLocation(body), message.getType(),
                userData, message.isAnonymity(), json.toString());

        if (obj.isRetTrue()) {
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            message.setMsgId(IMNativeObject.getUniqueID(obj.getSerialNum()));
        }
        return obj.from();
    }

    /**
     * Text must be non-null, not blank after trimming, and at most 4096 characters. "   " gives
     * PARAMETER_EMPTY; a 4097-character message gives SDK_TEXT_LENGTH_LIMIT.
     */
    private String pretreatmentTextMessage(ECMessage message, String apsAlert) {
        if (!(message.getBody() instanceof ECTextMessageBody)) {
            ECLogger.e(TAG, "ECMessage can't be without ECTextMessageBody .");
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }

        ECTextMessageBody body = (ECTextMessageBody) message.getBody();
        if (body.getMessage() == null || body.getMessage().trim().length() == 0) {
            return RetValueSerialNumber.from(SdkErrorCode.PARAMETER_EMPTY);
        }
        if (body.getMessage().length() > 4096) {
            return RetValueSerialNumber.from(SdkErrorCode.SDK_TEXT_LENGTH_LIMIT);
        }
        // Runs before sending and may switch the debug trace flag based on the text; the message
        // is still sent either way.
        filterProtocol(body.getMessage());
        RetValueSerialNumber obj = null;
        String userData = ECSDKUtils.nullAsNil(message.getUserData());

        // A recipient starting with "G" in any case, together with a non-empty at-members value,
        // takes the at-text path; everything else goes as plain text with the alert. getTo must be
        // non-null here.
        if (message.getTo().toUpperCase().startsWith("G") && !ECSDKUtils.isNullOrNil(body.getAtMembers())) {
            obj = IMNativeObject.sendAtTextMessage(
                message.getTo(), body.getMessage(), userData, message.isAnonymity(), body.getAtMembers(), apsAlert);
        } else {
            obj = IMNativeObject.sendTextMessageApss(
                message.getTo(), body.getMessage(), userData, message.isAnonymity(), apsAlert);
        }
        if (obj.isRetTrue()) {
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            message.setMsgId(IMNativeObject.getUniqueID(obj.getSerialNum()));
        }

        return obj.from();

    }

    /**
     * User-state messages send with an empty options string and no alert.
     */
    private String pretreatmentUserStateMessage(ECMessage message) {
        if (!(message.getBody() instanceof ECUserStateMessageBody)) {
            ECLogger.e(TAG, "ECMessage can't be without ECUserStateMessageBody .");
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }

        ECUserStateMessageBody body = (ECUserStateMessageBody) message.getBody();
        String msg = ECSDKUtils.nullAsNil(body.getMessage());
        String userData = ECSDKUtils.nullAsNil(message.getUserData());

        // The limit applies to text and user data combined, with nulls counted as empty: 1000
        // characters of text plus 30 of user data is 1030, which is rejected.
        if ((msg + userData).length() > 1024) {
            return RetValueSerialNumber.from(SdkErrorCode.SDK_TEXT_LENGTH_LIMIT);
        }

        RetValueSerialNumber obj = null;
        obj = IMNativeObject.sendUserStateMessage(message.getTo(), body.getMessage(), userData, message.isAnonymity(), "");
        if (obj.isRetTrue()) {
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            message.setMsgId(IMNativeObject.getUniqueID(obj.getSerialNum()));
        }

        return obj.from();


    }

    /**
     * Command flags are encoded as 1 or 0. The offline rule is sent as its ordinal plus one, so
     * the first rule is sent as 1.
     */
    private String sendCmdMessage(ECMessage message, String apsAlert) {
        if (!(message.getBody() instanceof ECCmdMessageBody)) {
            ECLogger.e(TAG, "ECMessage can't be without ECCmdMessageBody .");
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }

        ECCmdMessageBody body = (ECCmdMessageBody) message.getBody();

        String cmd = ECSDKUtils.nullAsNil(body.getMessage());
        String userData = ECSDKUtils.nullAsNil(message.getUserData());


        JSONObject json = new JSONObject();
        try {
            json.put("isSave", body.isSave ? 1 : 0);
            json.put("isSyncMsg", body.isSyncMsg ? 1 : 0);
            json.put("isHint", body.isHint ? 1 : 0);
            json.put("isOfflinePush", body.getOfflineRule().ordinal() + 1);
            if (FileUtils.isNotEmpty(apsAlert)) {
                json.put("apsalert", apsAlert);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; the command is still sent with whatever fields were
            // added before the exception.
            ECLogger.printErrStackTrace(TAG, e, "getException on");
        }
        RetValueSerialNumber obj = IMNativeObject.sendCmdMessage(message.getTo(),
                cmd, userData, message.isAnonymity(), json.toString());
        if (obj.isRetTrue()) {
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            message.setMsgId(IMNativeObject.getUniqueID(obj.getSerialNum()));
        }
        return obj.from();
    }

    /**
     * True only for a non-null message whose recipient starts with "g" in any case and whose
     * anonymity flag is set.
     */
    protected boolean isAnonymity(ECMessage des) {
        return des != null && des.getTo().toLowerCase().startsWith("g") && des.isAnonymity();
    }

    /**
     * 根据协议内容设置调试跟踪开关
     */
    private void filterProtocol(String msg) {
        // The trace flag changes only when the protocol filter matches the text; otherwise it is
        // left as it was.
        if (FilterProtocol.filter(msg)) {
            DebuggerTrace.setTraceFlag(FilterProtocol.isEnableDebug(msg));
        }
    }

    /**
     * The disk-space check runs first and throws. A missing record manager then only logs and
     * returns, without recording.
     */
    private void sendRealTimeMessage(ECMessage msg) throws ECRecordException {
        synchronized (mLocks) {
            ECLogger.i(TAG, "[sendRealTimeMessage] prepare start Real-Time voice recoding.");
            boolean hasSDCard = ECSDKUtils.isAvaiableSpace(1);
            if (!hasSDCard) {
                ECLogger.e(TAG,
                    "[sendRealTimeMessage] ERROR : start Real-Time voice recoding error , "
                        + "The SDcard not enough disk space available for the print file. Delete some files.");
                throw new ECRecordException(
                    "The SDcard not enough disk space available for the print file. Delete some files.");
            }

            if (mRecordManager == null) {
                ECLogger.e(TAG, "ERROR: start Real-Time voice recoding error , RecordManager uninitialized.");
                return;
            }
            // The id is replaced before the body check, so a message rejected for a non-voice body
            // has still had its id changed.
            msg.setMsgId(IMNativeObject.getUniqueID("sendRealTimeMessage"));
            ECMessageBody body = msg.getBody();

            if (!(body instanceof ECVoiceMessageBody)) {
                ECLogger.e(TAG, "[sendRealTimeMessage] ERROR : The ECMessage's body not ECVoiceMessageBody .");
                throw new ECRecordException("ERROR :The ECMessage's body not ECVoiceMessageBody.");
            }

            ECVoiceMessageBody voice = (ECVoiceMessageBody) body;
            mRecordManager.startRecord(msg.getMsgId(), voice.getLocalUrl(), msg.getTo(), msg.getUserData());

        }
    }

    private boolean stopRealTimeMessage() {
        synchronized (mLocks) {
            ECLogger.i(TAG, "[stopRealTimeMessage] prepare stop voice recoding.");
            if (mRecordManager == null) {
                ECLogger.e(TAG, "[stopRealTimeMessage] ERROR: stop voice recoding error , RecordManager uninitialized.");
                return false;
            }
            mRecordManager.stopRecord();
            ECLogger.i(TAG, "[stopRealTimeMessage] voice recoding stop.");
            return true;
        }
    }

    /**
     * Cancels with true and then stops, in that order, under the same lock as start.
     */
    private void cancelRealTimeMessage() {
        synchronized (mLocks) {
            ECLogger.i(TAG, "[cancelRealTimeMessage] prepare cancel voice recoding.");
            if (mRecordManager == null) {
                ECLogger.e(TAG, "[cancelRealTimeMessage] cancel voice recoding error , RecordManager uninitialized.");
                return;
            }
            mRecordManager.cancelRecord(true);
            mRecordManager.stopRecord();
            ECLogger.i(TAG, "[cancelRealTimeMessage] voice recoding canceled.");

        }
    }

    /**
     * Checks free space first and throws ECRecordException if there is too little, then returns
     * false without a record manager. The numeric id is converted to a string to key the
     * recording.
     */
    public boolean startVoiceRecording(int msgId, String savePath) throws ECRecordException {
        synchronized (mLocks) {

            boolean hasSDCard = ECSDKUtils.isAvaiableSpace(1);
            if (!hasSDCard) {
                ECLogger.e(TAG,
                    "[startVoiceRecording] ERROR start voice recoding error: "
                        + "The SDCard not enough disk space available for the print file. Delete some files.");
                throw new ECRecordException(
                    "The SDCard not enough disk space available for the print file. Delete some files.");
            }

            if (mRecordManager == null) {
                ECLogger.e(TAG, "[startVoiceRecording] start voice recoding error , RecordManager uninitialized.");
                return false;
            }

            mRecordManager.startRecord(String.valueOf(msgId), savePath);
            ECLogger.d(TAG, "[startVoiceRecording] current in process of voice recoding , msgId : " + msgId + ".");
            return true;
        }
    }

    /**
     * Shares the stop logic, so it returns false only when no record manager was set.
     */
    public boolean stopVoiceRecording() {
        return stopRealTimeMessage();
    }

    /**
     * The thumbnail path does its own checks. The full-file path checks the body class first and
     * the message type second, and both failures give TYPES_WRONG.
     */
    public String downloadMediaMessage(boolean thumb, ECMessage message) {
        if (thumb) {
            return downloadThumbnailMessage(message);
        } else {
            if (message == null || !(message.getBody() instanceof ECFileMessageBody)) {
                ECLogger.e(TAG, "ECMessage null or without ECFileMessageBody .");
                return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
            }
            if (!ECHandlePushMessageLogic.isMultimediaBody(message.getType())) {
                ECLogger.e(TAG, "ECMessage Type without File/Image/Voice/Video .");
                return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
            }
            return downloadFile(message, false).from();
        }
    }

    private String downloadThumbnailMessage(ECMessage message) {
        if (message == null || !ECHandlePushMessageLogic.isMultimediaBody(message.getType())
            || !(message.getBody() instanceof ECFileMessageBody)) {
            ECLogger.e(TAG, "ECMessage null or without ECFileMessageBody .");
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }

        return downloadFile(message, true).from();
    }

    /**
     * Every request gets a fresh random UUID and offset 0; the type uses the same compression rule
     * as upload, with 7 when the body is uncompressed.
     */
    private RetValueSerialNumber downloadFile(ECMessage message, boolean thumb) {
        ECFileMessageBody body = (ECFileMessageBody) message.getBody();
        // For thumbnails the url can be null for types other than image, video and rich text, such
        // as voice, and that null is passed to the download request.
        String remoteUrl = thumb ? getThumbnail(message) : body.getRemoteUrl();
        int type = body.isCompress() ? message.getType().ordinal() : 7;
        return IMNativeObject.downFileRequest(remoteUrl, UUID.randomUUID().toString(),
            body.getLocalUrl(), 0, type);
    }

    /**
     * Both the type and the body class must match a case; any other combination returns null.
     */
    private String getThumbnail(ECMessage message) {
        if (message.getType() == ECMessage.Type.IMAGE && message.getBody() instanceof ECImageMessageBody) {
            return ((ECImageMessageBody) message.getBody()).getThumbnailFileUrl();
        } else if (message.getType() == ECMessage.Type.VIDEO && message.getBody() instanceof ECVideoMessageBody) {
            return ((ECVideoMessageBody) message.getBody()).getThumbnailUrl();
        } else if (message.getType() == ECMessage.Type.RICH_TEXT && message.getBody() instanceof ECPreviewMessageBody) {
            return ((ECPreviewMessageBody) message.getBody()).getThumbnailFileUrl();
        }
        return null;
    }

    /**
     * Destroys the filter and leaves it null; later native events recreate it lazily, but
     * setVersion and notifyPush then do nothing.
     */
    public void destroy() {
        if (mVersionFilter != null) {
            mVersionFilter.destroy();
            mVersionFilter = null;
        }
        mVersionFilter = null;
    }

    /**
     * Returns false when no listener is set, so the callback falls through to the event switch.
     * Arguments are forwarded in the order received.
     */
    private boolean dispatchChatService(
        int state, String id, int count, int serialNumber, String message) {
        if (mChatServiceListener == null) {
            ECLogger.e(TAG, "dispatchChatService err mChatServiceListener == null");
            return false;
        }
        return mChatServiceListener.onChatServiceCallback(state, id, count, serialNumber, message);
    }

    public interface OnChatServiceListener {

        /**
         * 暴露jni接口消息回调
         */
        boolean onChatServiceCallback(int state, String id, int count, int serialNumber, String message);
    }

    private OnChatServiceListener mChatServiceListener;

    public void setChatServiceListener(OnChatServiceListener listener) {
        mChatServiceListener = listener;
    }

    /**
     * Forwards the serial number and message version unchanged to the native receipt query and
     * returns its result string.
     */
    public String queryMessageReadStatus(String serialNumber, String msgVersion) {
        ECLogger.d(TAG, "queryMessageReadStatus messageId %s msgVersion %s", serialNumber, msgVersion);
        return IMNativeInterface.queryMessageReceipt(serialNumber, msgVersion);
    }

    public String getRedpacketToken() {
        return IMNativeInterface.getRedpacketToken();
    }

    /**
     * The flag is forwarded unchanged to native code; this method does no range check on it.
     */
    public String setPushDisplayDetail(int isDisplayDetail) {
        ECLogger.d(TAG, "setPushDisplayDetail isDisplay " + isDisplayDetail);
        return IMNativeInterface.setPushDisplayDetail(isDisplayDetail);
    }
}
