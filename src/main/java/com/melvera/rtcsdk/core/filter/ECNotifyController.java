/*
 * Turns pending entries from the message cache into app callbacks, broadcasts or system
 * notifications. A storage change event calls onNotifyChange, which runs onNotify under a class
 * lock. onNotify reads entries newer than the current version, parses each one and routes it by
 * message type, either to the IServiceCallback from YuntxPushCore or to a permission-guarded
 * broadcast when that callback is missing or throws. Offline messages are batched and sent in one
 * call, and only after that call succeeds are the cache and the delivery version moved forward.
 * mNotificationVer and the cache are the state shared across calls, so setStorage must run before
 * any event does useful work.
 */
package com.melvera.rtcsdk.core.filter;

import android.content.Intent;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.core.ECHandlePushMessageLogic;
import com.melvera.rtcsdk.core.ECPacketDefineAction;
import com.melvera.rtcsdk.core.ECPushMsgInner;
import com.melvera.rtcsdk.core.NoticeEntry;
import com.melvera.rtcsdk.core.OffLineMsgInner;
import com.melvera.rtcsdk.core.SDKVersionManager;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.Connector;
import com.melvera.rtcsdk.core.network.IServiceCallback;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.IShareMeetingProxy;
import com.melvera.rtcsdk.core.setup.PushMsgTypeComm;
import com.melvera.rtcsdk.core.setup.PusherNotifyBuilder;
import com.melvera.rtcsdk.core.storage.CCPStorage;
import com.melvera.rtcsdk.core.storage.CacheMsgStorage;
import com.melvera.rtcsdk.im.ECMessageNotify;
import com.melvera.rtcsdk.im.ECTextMessageBody;
import com.melvera.rtcsdk.im.group.ECGroupNoticeMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the storage change listener that drives delivery, and as the count source for the SDK
 * notification manager once setStorage registers it.
 */
public class ECNotifyController implements CCPStorage.IOnStorageChange, ECSDKNotificationMgr.OnNotifyCountListener {

    private static final String TAG = ECLogger.getLogger(ECNotifyController.class);
    /**
     * Built from the host package name, so only receivers holding this app-specific permission get
     * the broadcast that carries raw server messages.
     */
    public static final String PERMISSION_RECEIVE_MSG = YuntxPushCore.getPackageName() + ".permission.RECEIVE_MSG";

    /**
     * A message whose domain equals this, ignoring case, goes to the share-meeting service and is
     * never passed to the IM callbacks.
     */
    private static final String CONF = "YTX_SHARE_CONTROL";



    /**
     * Highest version already handled. In notify mode it persists between calls; otherwise each
     * onNotify resets it to the current SDK version.
     */
    protected int mNotificationVer;
    protected CacheMsgStorage mStorage;
    protected OfflineMessageDelivery mMessageDelivery;

    /**
     * The delivery object supplies the offline boundary, the offline-version tests and the
     * notify-mode flag. onNotify and inNotifyMode dereference it without a null check.
     */
    public ECNotifyController(OfflineMessageDelivery messageDelivery) {
        mMessageDelivery = messageDelivery;
    }

    /**
     * Registers this instance as the global unread-count listener. onNotify and onNotifyCount do
     * nothing useful until this has run.
     */
    public void setStorage(CacheMsgStorage storage) {
        this.mStorage = storage;
        ECSDKNotificationMgr.setOnNotifyCountListener(this);

    }

    protected int getNotifyVer() {
        int notifyVer = SDKVersionManager.getInstance().getCurVersion();
        ECLogger.d(TAG, "getNotifyVer = " + notifyVer);
        return notifyVer;
    }

    /**
     * Gives -1 when there is no delivery object, so the offline-completion equality checks cannot
     * match a real version then.
     */
    protected int getHistoryVerBoundary() {
        return mMessageDelivery != null ? mMessageDelivery.getOfflineVerBoundary() : -1;
    }

    private void onNotify() {

        if (mStorage == null) {
            ECLogger.e(TAG, "onnotify found db is null ");
            return;
        }
        // Current SDK version. It is the lower bound for the cache query and the cap on how far
        // old rows get deleted.
        int notifyVer = getNotifyVer();
        //  有没有可通知的消息
        if (!mStorage.checkHasSyncMsgNotify(notifyVer)) {
            ECLogger.d(TAG, "[onNotify] There is no need for notify the news msg , notifyVer %d.",
                    notifyVer);
            return;
        }

        // In notify mode the stored version only ever rises. If it is 120 and the SDK reports 100,
        // it stays 120; if it is 80, it becomes 100. Outside notify mode it is always set to the
        // SDK version.
        boolean inNotifyMode = inNotifyMode();
        mNotificationVer = !inNotifyMode ? notifyVer : mNotificationVer;
        if (mNotificationVer < notifyVer) {
            mNotificationVer = notifyVer;
        }

        ECLogger.d(TAG, "mNotificationVer %d", mNotificationVer);

        int historyVerBoundary = getHistoryVerBoundary();
        ECLogger.d(TAG, "getNotifyMsg NotifyVer %d  , boundaryVer %d ",
                mNotificationVer, historyVerBoundary);
        // Fetches entries above mNotificationVer, limited by the offline boundary. An empty or
        // null result means nothing is updated and nothing is marked.
        List<OffLineMsgInner> msgList = mStorage.getNotifyMsg(mNotificationVer, historyVerBoundary);
        if (msgList == null || msgList.isEmpty()) {
            ECLogger.v(TAG, "[onNotify] notify msg empty.");
            return;
        }

        ArrayList<ECMessage> historyMessage = new ArrayList<ECMessage>();

        // Starts at the SDK version, so the version recorded afterwards never falls below it, even
        // if every entry is older or cannot be parsed.
        int maxVersion = notifyVer;
        /************************准备通知消息*****************/
        boolean handle = true;
        for (OffLineMsgInner msg : msgList) {

            ECPushMsgInner handlePushMsg = ECHandlePushMessageLogic.handlePushMsg(msg.content);
            if (null == handlePushMsg) {
                ECLogger.e(TAG, "[onNotify] message null , ignore");
                // An entry that cannot be parsed is deleted by its version so it is not fetched
                // again. It still takes no part in maxVersion.
                mStorage.delInvalidMsg(String.valueOf(msg.version));
                continue;
            }

            maxVersion = Math.max(maxVersion, handlePushMsg.version);

            // In notify mode, entries only produce system notifications. No type routing or
            // callback dispatch happens, and after the loop only the version mark moves.
            if (inNotifyMode) {
                showNotifyNotification(handlePushMsg.getMessage());
                continue;
            }

            if (handlePushMsg.msgType == PushMsgTypeComm.GROUP_NOTICE) {
                handle = onPushGroupNoticeMessageArrived(
                        ECHandlePushMessageLogic.convertGroupPushMsg(handlePushMsg));
            } else if (handlePushMsg.msgType == PushMsgTypeComm.ANONYMITY) {
                handle = onPushGroupNoticeMessageArrived(
                        ECHandlePushMessageLogic.convertGroupAnonymityMsg(handlePushMsg));
            } else if (handlePushMsg.msgType == PushMsgTypeComm.MESSAGE_DEL) {
                handle = onPushMessageNotify(
                        ECHandlePushMessageLogic.convertDelMsg(handlePushMsg));
            } else if (handlePushMsg.msgType == PushMsgTypeComm.MESSAGE_REVOKE) {
                handle = onPushMessageNotify(
                        ECHandlePushMessageLogic.convertRevokerMsg(handlePushMsg));
            } else if (handlePushMsg.msgType == PushMsgTypeComm.MESSAGE_READ) {
                handle = onPushMessageNotify(
                        ECHandlePushMessageLogic.convertReadMsg(handlePushMsg));
            } else if (handlePushMsg.msgType == PushMsgTypeComm.NEW_CONFERENCE) {
                ECLogger.d(TAG, "notify for conferenceevent");
                handle = notifyConferenceEvent(handlePushMsg);
            } else if (handlePushMsg.msgType == PushMsgTypeComm.FEIEND_MESSAGE) {
                ECLogger.d(TAG, "notify msg for friend");
                // A version the delivery object does not treat as offline is dispatched live.
                // Otherwise a desk-event message is still dispatched live, and any other message
                // is queued for the batched offline delivery.
                if (!mMessageDelivery.isHistoryVersion(handlePushMsg.version)) {
                    ECLogger.d(TAG, "notify msg online");
                    handle = dispatchReceiveMsg(handlePushMsg, isMCM(handlePushMsg.mcmEvent));
                } else {
                    if (isMCM(handlePushMsg.mcmEvent)) {
                        dispatchReceiveMsg(handlePushMsg, true);
                    } else {
                        historyMessage.add(handlePushMsg.getMessage());
                    }
                    // Offline paths always count as handled here. Their real outcome is decided by
                    // the later batched notifyReceiveHistoryMessage call.
                    handle = true;
                }
            } else if (handlePushMsg.msgType >= PushMsgTypeComm.OTHER) {
                handle = onPushServerUndefineMessage(handlePushMsg.srcContent);
            } else {
                if (!mMessageDelivery.isHistoryVersion(handlePushMsg.version)) {
                    //  不是历史消息，直接推送在线消息
                    handle = dispatchReceiveMsg(handlePushMsg, isMCM(handlePushMsg.mcmEvent));
                } else {
                    if (isMCM(handlePushMsg.mcmEvent)) {
                        dispatchReceiveMsg(handlePushMsg, true);
                    } else {
                        // 离线消息
                        ECMessage msgObj = handlePushMsg.getMessage();

                        // An offline message whose version is at or below the delivery's offline
                        // version is marked read before it is queued.
                        boolean isGroupInitMember = mMessageDelivery != null && msgObj.getVersion() <= mMessageDelivery.getmHistoryVer();
                        if (isGroupInitMember) {
                            msgObj.setIsRead(true);
                        }
                        historyMessage.add(msgObj);
                    }
                    handle = true;
                }
            }

            if (!handle) {
                ECLogger.e(TAG, "[onNotify] handle false");
                return;
            }
        }
        // Notify mode records only the highest version seen, both locally and through
        // YuntxPushCore. The cache is not updated here.
        if (inNotifyMode) {
            mNotificationVer = maxVersion;
            YuntxPushCore.markNotifyVer(maxVersion);
            ECLogger.d(TAG, "markNotifyVer , " + mNotificationVer);
        } else {
            //  通知消息
            boolean isCompletion = historyVerBoundary == mNotificationVer;

            // Deletes cached rows up to 100 below the newest version, but never past the SDK
            // version. With a newest of 500 and SDK 350 the limit is 350; with a newest of 300 it
            // is 200.
            int delVersion = mStorage.getMaxVersion() - 100;
            if (delVersion > notifyVer) {
                delVersion = notifyVer;
            }
            // Returns true when no offline messages were queued, so a batch of only live messages
            // still advances the versions.
            if (notifyReceiveHistoryMessage(historyMessage, isCompletion)) {
                //  同步消息
                delHasSyncOffLineMsg(delVersion, false);
                mStorage.updateNotify(msgList);
                mMessageDelivery.setNotifyVersion(maxVersion);
                // Reports completion when the batch reached exactly the offline boundary, for
                // example boundary 400 with maxVersion 400.
                if (maxVersion == historyVerBoundary) {
                    IServiceCallback sc = getServiceCallback();
                    if (sc != null) {
                        try {
                            sc.onReceiveOfflineMessageCompletion();
                            ECLogger.d(TAG, "push offline msg Complete");
                        } catch (Exception e) {
                            ECLogger.printErrStackTrace(TAG, e,
                                    "get RemoteException  onReceiveOfflineMessageCompletion");
                        }
                    }
                }
                ECLogger.d(TAG, "[onNotify] notify version %d", maxVersion);
            }
        }

    }

    /**
     * Passes the raw content and creation time to the share-meeting service when one is
     * registered. It always returns true, so a missing or failing service never stops the batch.
     */
    private boolean notifyConferenceEvent(ECPushMsgInner handlePushMsg) {
        IShareMeetingProxy callBack = YuntxPushCore.getShareMeetingService();
        if (callBack != null) {
            try {
                callBack.callBack(handlePushMsg.msgContent, handlePushMsg.msgDateCreated);
                ECLogger.d(TAG, "notifyConferenceEvent for event 50");
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "notifyConferenceEvent is error ");
            }
        }
        return true;
    }

    /**
     * The result decides whether onNotify keeps going. A null message or a CONF-domain message
     * counts as handled. Otherwise the app callback's answer is returned, and a missing or
     * throwing callback gives false.
     */
    public boolean dispatchReceiveMsg(ECPushMsgInner pushMsgInner, boolean isDesk) {
        if (pushMsgInner == null) {
            ECLogger.e(TAG, "push receive message fail , message null");
            return true;
        }

        if (CONF.equalsIgnoreCase(pushMsgInner.msgDomain)) {
            IShareMeetingProxy callBack = YuntxPushCore.getShareMeetingService();
            if (callBack != null) {
                try {
                    callBack.pushConfEvent(pushMsgInner.msgContent);
                    ECLogger.d(TAG, "notifyConferenceEvent =" + pushMsgInner.msgContent);
                } catch (Exception e) {
                    ECLogger.printErrStackTrace(TAG, e, "notifyConferenceEvent is error ");
                }
            }
            return true;
        }

        ECMessage message = pushMsgInner.getMessage();
        if (message != null) {
            // Flags the message as notified when its version is within the recorded notify
            // version.
            message.markNotify(isNotifyVersion(pushMsgInner.version));
        }
        IServiceCallback sc = YuntxPushCore.getServiceCallback();
        if (sc != null) {
            try {
                boolean ret = false;
                // Desk-event messages, chosen by isMCM, go to the desk callback instead of the
                // normal receive callback.
                if (isDesk) {
                    ret = sc.onReceiveDeskMessage(message);
                } else {
                    ret = sc.OnReceivedMessage(message);
                }
                ECLogger.d(TAG, "dispatchReceiveMsg push online message to apps listener ret " + ret);
                return ret;
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
            }
        }
        //  boardcast logical
        ECLogger.d(TAG, "dispatchReceiveMsg receive message on Broadcast");
        ECLogger.d(TAG, "im not use boardcast");
        return false;
    }

    /**
     * Always reports success, even when sendBroadcast fails for lack of a Context.
     */
    private boolean onPushServerUndefineMessage(String message) {
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        intent.putExtra("sdk_notify_option_type", 2);
        intent.putExtra("sdk_notify_message_type", 23);
        intent.putExtra("sdk_im_message", message);
        sendBroadcast(intent, PERMISSION_RECEIVE_MSG);
        return true;
    }

    /**
     * The result is true only for a positive notify version. If YuntxPushCore gives 200, version
     * 150 is true and 250 is false; if it gives 0, every version is false.
     */
    private boolean isNotifyVersion(int version) {
        int curNotify = YuntxPushCore.getNotifyVer(mNotificationVer);
        return curNotify > 0 && version <= curNotify;
    }

    /**
     * The callback comes first. When the callback is missing or throws, the notice is broadcast
     * instead, and that broadcast's result, which is false without a Context, becomes the dispatch
     * result.
     */
    public boolean onPushGroupNoticeMessageArrived(ECGroupNoticeMessage msg) {
        if (msg == null) {
            ECLogger.e(TAG, "push group notice message fail , message null");
            return true;
        }

        IServiceCallback sc = YuntxPushCore.getServiceCallback();
        if (sc != null) {
            try {
                sc.OnReceiveGroupNoticeMessage(new NoticeEntry<>(msg.getClass(), msg));
                return true;
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
            }
        }
        ECLogger.v(TAG, "dispatch receive group notice message on Broadcast");
        return onPushGroupNoticeBroadcast(msg);
    }

    /**
     * Same fallback pattern as group notices, used for delete, revoke and read receipts, with its
     * own broadcast message type.
     */
    private boolean onPushMessageNotify(ECMessageNotify msg) {
        if (msg == null) {
            ECLogger.e(TAG, "push message notify fail , message null");
            return true;
        }

        IServiceCallback sc = YuntxPushCore.getServiceCallback();
        if (sc != null) {
            try {
                sc.onReceiveMessageNotify(new NoticeEntry<>(msg.getClass(), msg));
                return true;
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
            }
        }
        ECLogger.v(TAG, "dispatch notify message on Broadcast");
        return onPushMessageNotifyBroadcast(msg);
    }

    /**
     * Returns false when YuntxPushCore has no Context. Callers pass this straight back, so a batch
     * can stop when neither a callback nor a Context is available.
     */
    private boolean sendBroadcast(Intent intent, String permission) {
        if (YuntxPushCore.getContext() == null) {
            ECLogger.e(TAG, "sendBroadcast fail ,Context null");
            return false;
        }

        YuntxPushCore.getContext().sendBroadcast(intent, permission);
        ECLogger.v(TAG, "ECNotifyController sendBroadcase to app");
        return true;
    }

    /**
     * The message type extra differs only by the isESpaceMsg flag.
     */
    private boolean onPushMessageBroadcast(ECMessage msg, boolean isESpaceMsg) {
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        intent.putExtra("sdk_notify_option_type", 2);
        if (isESpaceMsg) {
            intent.putExtra("sdk_notify_message_type", 18);
        } else {
            intent.putExtra("sdk_notify_message_type", 17);
        }
        intent.putExtra("sdk_im_message", msg);
        return sendBroadcast(intent,
                ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }

    @SuppressWarnings("unused")
    private boolean onPushHistoryMessageBroadcast(ArrayList<ECMessage> msgList) {
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        intent.putExtra("sdk_notify_option_type", 2);
        intent.putExtra("sdk_notify_message_type", 17);
        intent.putExtra("sdk_im_history_message", true);
        intent.putParcelableArrayListExtra("sdk_im_message", msgList);
        return sendBroadcast(intent,
                ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }

    /**
     * Broadcasts the message directly with the non-flagged type, bypassing the version tracking
     * and callback path.
     */
    public boolean onPushNoVersionMessage(ECMessage msg) {
        return onPushMessageBroadcast(msg, false);
    }

    /**
     * Uses option type 5, unlike the other message broadcasts, which use 2.
     */
    private boolean onPushGroupNoticeBroadcast(ECGroupNoticeMessage msg) {
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        intent.putExtra("sdk_notify_option_type", 5);
        intent.putExtra("sdk_notify_message_type", 19);
        intent.putExtra("sdk_im_message", msg);
        return sendBroadcast(intent,
                ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }

    private boolean onPushMessageNotifyBroadcast(ECMessageNotify msg) {
        Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        intent.putExtra("sdk_notify_option_type", 2);
        intent.putExtra("sdk_notify_message_type", 20);
        intent.putExtra("sdk_im_message", msg);
        return sendBroadcast(intent,
                ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }

    /**
     * The callback comes first. Only if it is missing or throws is an ACTION_PERSON_VERSION
     * broadcast sent, and that broadcast needs no receiver permission.
     */
    private static void notifyServicePersonVersion(int version) {
        IServiceCallback callback = YuntxPushCore.getServiceCallback();
        if (callback != null) {
            try {
                callback.onServicePersonVersion(version);
                return;
            } catch (Exception ex) {
                ECLogger.printErrStackTrace(TAG, ex, "get RemoteException on notifyServicePersonVersion");
            }
        }
        ECLogger.v(TAG, "notify person version on Broadcast");
        Intent intent = new Intent(ECPacketDefineAction.ACTION_PERSON_VERSION);
        intent.putExtra("sdk_notify_option_type", 2);
        intent.putExtra("sdk_person_version", version);
        if (YuntxPushCore.getContext() == null) {
            return;
        }
        YuntxPushCore.getContext().sendBroadcast(intent);
    }

    /**
     * 资料版本关联的实体数据
     */
    public static void onConnectorVersion(Connector connector) {
        ECLogger.d(TAG, "onConnectorVersion ");
        if (connector == null) {
            ECLogger.d(TAG, "onConnectorVersion connect is null");
            return;
        }
        // The personal version is reported before the software version check. Both run for every
        // non-null connector.
        notifyServicePersonVersion(connector.mPersonalVersion);
        checkSelfApp(connector.softVersion, connector.updateMode, connector.updateDesc);
    }

    /**
     * Does nothing unless the host package equals one fixed package name. An empty version becomes
     * "1" only inside the callback path, so a broadcast sent when no callback exists carries the
     * value as received.
     */
    private static void checkSelfApp(String softVersion, Connector.UpdateMode updateMode, String softDesc) {
        ECLogger.d(TAG, "checkSelfApp begin");
        if (!"com.yuntongxun.eckuailiao".equals(YuntxPushCore.getPackageName())) {
            //  仅自己的应用可以收到升级推送
            ECLogger.d(TAG, "checkSelfApp sendBroadcast  check packname");
            return;
        }
        IServiceCallback callback = YuntxPushCore.getServiceCallback();
        if (null != callback) {
            try {
                if (ECSDKUtils.isNullOrNil(softVersion)) {
                    softVersion = "1";
                }
                callback.onSoftVersion(softVersion);
                return;
            } catch (Exception ex) {
                ECLogger.printErrStackTrace(TAG, ex, "get RemoteException on updateversion");
            }
        }
        Intent intent = new Intent("com.yuntongxun.eckuailiao.action.SOFT_UPDATER");
        intent.putExtra("sdk_notify_option_type", 4);
        intent.putExtra("sdk_softVersion_code", softVersion);
        intent.putExtra("sdk_softVersion", 2);
        intent.putExtra("sdk_soft_desc", softDesc);
        if (YuntxPushCore.getContext() == null) {
            return;
        }
        ECLogger.d(TAG, "checkSelfApp sendBroadcast ");
        YuntxPushCore.getContext().sendBroadcast(intent, "com.yuntongxun.eckuailiao.permission.RECEIVE_MSG");
    }

    /**
     * Passes the flag through to the cache unchanged. onNotify always passes false.
     */
    private void delHasSyncOffLineMsg(int version, boolean onff) {
        mStorage.delNotifyMsg(version, onff);
    }

    /**
     * Asks the delivery object on every call and keeps no cached copy, so the mode can change
     * between onNotify runs.
     */
    protected boolean inNotifyMode() {
        boolean rr = mMessageDelivery.inNotifyMode();
        ECLogger.d(TAG, "inNotifyMode %b", rr);
        return rr;
    }

    /**
     * 通知离线消息 以及处于的阶段
     */
    private boolean notifyReceiveHistoryMessage(ArrayList<ECMessage> historyMessages,
                                                boolean isCompletion) {

        if (null != historyMessages && !historyMessages.isEmpty()) {
            IServiceCallback sc = getServiceCallback();
            if (sc != null) {
                try {
                    ECLogger.d(TAG, "notifyReceiveHistoryMessage start notify");
                    boolean ret = sc.onReceiveOfflineMessage(historyMessages);
                    if (isCompletion) {
                        sc.onReceiveOfflineMessageCompletion();
                        ECLogger.d(TAG, "sync offline msg Complete");
                    }
                    return ret;
                } catch (Exception e) {
                    ECLogger.printErrStackTrace(TAG, e, "get RemoteException on send offline msg");
                }
            } else {
                ECLogger.d(TAG, "notifyReceiveHistoryMessage err serviceCallback " + sc);
            }
            return false;
        }
        return true;
    }

    /**
     * 通知记录总条数
     */
    protected boolean notifyHistoryCount(int offlineMsgCount) {
        // Returns true only when a callback exists and accepts the count. There is no broadcast
        // fallback.
        IServiceCallback sc = getServiceCallback();
        if (sc != null) {
            try {
                sc.onOfflineMessageCount(offlineMsgCount);
                return true;
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on send offline message count");
            }
        }
        return false;
    }

    protected IServiceCallback getServiceCallback() {
        return YuntxPushCore.getServiceCallback();
    }

    /**
     * Gives -1 when no callback exists or the callback throws. Otherwise it returns whatever the
     * app reports.
     */
    protected int calculationSyncTotalCount() {
        IServiceCallback sc = getServiceCallback();
        int syncTotal = -1;
        try {
            if (sc == null) {
                ECLogger.d(TAG, "[calculationSyncTotalCount] can't get offline count from user .");
            } else {
                syncTotal = sc.onGetOfflineMessage();
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on sync offline message count");
        }

        return syncTotal;
    }

    private void showNotify(ECSDKNotificationMgr.NoticeItem item) {
        ECSDKNotificationMgr.getInstance().showNotification(YuntxPushCore.getContext(), item);
    }

    /**
     * Only text messages supply body text; other types show an empty string. The message type is
     * passed as its enum ordinal.
     */
    protected void showNotifyNotification(ECMessage msg) {
        if (!PusherNotifyBuilder.isNewMsgNotify()) {
            return;
        }
        if (msg == null) {
            return;
        }
        String content = "";
        if (msg.getType() == ECMessage.Type.TXT) {
            ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
            content = body.getMessage();
        }
        ECSDKNotificationMgr.NoticeItem item = ECSDKNotificationMgr.NoticeItem.create(msg.getForm(), msg.getNickName(), content, msg.getType().ordinal());
        item.setSessionId(msg.getSessionId());
        showNotify(item);
    }

    /**
     * ECSDKNotificationMgr.OnNotifyCountListener
     */
    @Override
    public int onNotifyCount() {
        // Counts unread messages relative to the current SDK version, or 0 before setStorage has
        // run.
        if (mStorage == null) {
            return 0;
        }
        return mStorage.getUnreadCount(getNotifyVer());
    }

    @Override
    public void onNotifyChange(String event) {
        // Locking on the class serializes onNotify across every instance, so concurrent change
        // events cannot interleave reads and updates of mNotificationVer and the cache.
        synchronized (ECNotifyController.class) {
            ECLogger.d(TAG, "onNotifyChange event %s ", event);
            onNotify();
        }
    }

    /**
     * Sends the completion callback directly when the current SDK version already equals the
     * offline boundary, without reading the cache.
     */
    public void callCompleteCallBack() {
        ECLogger.d(TAG, "callCompleteCallBack notify ");
        boolean isCompletion = getNotifyVer() == getHistoryVerBoundary();
        if (isCompletion) {
            IServiceCallback sc = getServiceCallback();
            if (sc != null) {
                try {
                    sc.onReceiveOfflineMessageCompletion();
                    ECLogger.d(TAG, "push offline msg Complete callCompleteCallBack");
                } catch (Exception e) {
                    ECLogger.printErrStackTrace(TAG, e, "get RemoteException callCompleteCallBack");
                }
            }
        }
    }

    /**
     * Events 53 and 3 route a message to the desk callback. Every other event uses the normal
     * receive path.
     */
    private boolean isMCM(int event) {
        if (event == 53
                || event == 3) {
            return true;
        }
        return false;
    }
}
