/*
 * Decides which incoming pushes reach the offline delivery component. onReceive drops a push whose
 * version equals the one just seen, then compares its version with the stored current version: one
 * fifty or more behind reports a rollback and still passes, while an older one within that range
 * is dropped if it is a version notice or the delivery component judges it a repeat. Version
 * notices go to the sync path and other pushes are parsed and queued. Unversioned pushes pass only
 * for a fixed set of message types.
 */
package com.melvera.rtcsdk.core.filter;

import android.content.Context;

import com.melvera.rtcsdk.core.ECHandlePushMessageLogic;
import com.melvera.rtcsdk.core.ECPushMsgInner;
import com.melvera.rtcsdk.core.SDKVersionManager;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.setup.PushMsgTypeComm;

/**
 * 消息过滤器实现
 * <p>
 * 过滤重复或回滚版本的推送消息，其余消息交给投递器处理.
 */
public class MessageVersionFilter implements IFilter {

    /**
     * msgId that marks a push as a version notice rather than a message.
     */
    public static final int ID_MESSAGE_VERSION = 28;

    /**
     * Gap between the current and the received version at which the received one counts as a
     * rollback.
     */
    public static final int ROLL_BACK_VERSION_CONT = 50;

    private static final String TAG = ECLogger.getLogger(MessageVersionFilter.class);

    /**
     * Created in the constructor and set to null by destroy.
     */
    protected IOfflineMsgProcessor mCoreMsgDispatcher;

    //上一条消息的版本号，用于过滤连续两条相同version的消息
    private int mPreviousVersion = -1;

    /**
     * The delivery component receives a reference back to this filter.
     */
    public MessageVersionFilter(Context context) {
        super();
        //添加一个投递器进行投递
        mCoreMsgDispatcher = new OfflineMessageDelivery(context, this);
    }

    @Override
    public void setServerMsgVersion(int version, int msgId) {
        if (mCoreMsgDispatcher != null) {
            mCoreMsgDispatcher.setVersion(version, msgId);
        }else {
            ECLogger.e(TAG, "[setServerMsgVersion] error mCoreMsgDispatcher = null");
        }
    }

    @Override
    public void notifyReceived() {
        if (mCoreMsgDispatcher != null) {
            mCoreMsgDispatcher.notifyReceived();
        }
    }

    /**
     * The previous-version check runs first and also records the version, so a push later dropped
     * as an older repeat still updates mPreviousVersion.
     */
    @Override
    public void onReceive(int msgId, String msg, int version) {
        //对next 与Previous 进行校验，如果重复,忽略过滤
        if (checkRepeatPreviousVersion(version)) {
            ECLogger.d(TAG, "[onReceive] receive repeat version :" + version);
            return;
        }
        /**
         * 回滚版本处理，消息回滚，回滚则丢弃归档、通知
         * 直接忽略
         */
        if (isRollbackOrRepeatPreviousMsg(msgId, msg, version)) {
            ECLogger.v(TAG, "ignore version %d ", version);
            return;
        }

        if (msgId == ID_MESSAGE_VERSION) {
            //IT通知,投递版本同步
            onReceiveMessageVersion(version);
        } else {
            onReceiveMessage(msg);
        }
    }

    private boolean isRollbackOrRepeatPreviousMsg(int msgId, String msg, int version) {
        // Example with current version 120: receiving 60 (gap 60) calls setRollbackVersion and
        // returns false, so the push is still handled; 100 as a version notice returns true; 100
        // as a message is dropped if checkRollbackMsg rejects its version and creation date, and
        // passes if it fails to parse; anything above 120 passes.
        if (version <= getCurVersion()) {
            // 当前版本与收到的版本间隔>=50条时,视为回滚版本
            if ((getCurVersion() - version) >= ROLL_BACK_VERSION_CONT) {
                ECLogger.d(TAG, "[onReceive] receive invalid version :" + version);
                mCoreMsgDispatcher.setRollbackVersion(version);
            } else {
                if (msgId == ID_MESSAGE_VERSION) {
                    return true; //重复版本消息
                }
                ECPushMsgInner pushMsg = ECHandlePushMessageLogic.handlePushMsg(msg);
                if (pushMsg != null && !mCoreMsgDispatcher.checkRollbackMsg(pushMsg.version, pushMsg.msgDateCreated)) {
                    ECLogger.d(TAG, "[onReceive] receive repeat version :" + version);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares only with the immediately previous version: 5,5 drops the second, but 5,6,5 lets
     * the third through; -1 means nothing has been seen yet.
     */
    private boolean checkRepeatPreviousVersion(int version) {
        if (mPreviousVersion != -1 && version == mPreviousVersion) {
            return true;
        }
        mPreviousVersion = version;
        return false;
    }

    /**
     * 解析推送消息并交给投递器
     */
    private void onReceiveMessage(String msg) {

        ECPushMsgInner pushMsg = ECHandlePushMessageLogic.handlePushMsg(msg);
        if (pushMsg == null) {
            ECLogger.e(TAG, "[onReceiveMessage] parser pushMsg error , then ignore.");
            return;
        }
        // The hasITno argument is true here and false for unversioned pushes.
        mCoreMsgDispatcher.onPushMsgNotifyDelayed(pushMsg, true);

    }

    @Override
    public void onReceiveNoVersionMessage(String msg) {
        // Parsing comes first because the type check needs msgType; listed types fall through the
        // empty branch to delivery.
        ECPushMsgInner pushMsg = ECHandlePushMessageLogic.handlePushMsg(msg);
        if (pushMsg == null) {
            ECLogger.e(TAG, "[onReceiveNoVersionMessage] parser pushMsg error , then ignore.");
            return ;
        }

        //如果是允许的消息
        if (pushMsg.msgType == PushMsgTypeComm.MESSAGE_CMD || pushMsg.msgType == PushMsgTypeComm.USERSTATE
                ||pushMsg.msgType == PushMsgTypeComm.TEXT || pushMsg.msgType == PushMsgTypeComm.VOICE || pushMsg.msgType == PushMsgTypeComm.VIDEO || pushMsg.msgType == PushMsgTypeComm.PIC
                ||pushMsg.msgType == PushMsgTypeComm.LOCATION || pushMsg.msgType == PushMsgTypeComm.FILE || pushMsg.msgType == PushMsgTypeComm.UN_COMPRESS || pushMsg.msgType == PushMsgTypeComm.RICH_TEXT) {
        }else {
            ECLogger.e(TAG, "[onReceiveNoVersionMessage] found unsupport no version message, then ignore.");
            return;
        }

        mCoreMsgDispatcher.onPushMsgNotifyDelayed(pushMsg, false);
    }

    private int getCurVersion() {
        // The stored current version that received versions are compared against.
        return SDKVersionManager.getInstance().getCurVersion();
    }

    /**
     * 投递版本同步
     *
     * @param version 收到的版本号
     */
    private void onReceiveMessageVersion(int version) {
        ECLogger.d(TAG, "[onReceiveMessageVersion] version:" + version);
        // Only delegates; this filter does not change the current version itself.
        mCoreMsgDispatcher.onSyncVersionDelayed(version);
    }

    @Override
    public void onSyncMessageResult(int resultCode, String result) {
        if (mCoreMsgDispatcher != null) {
            // The sync result is handed to the delivery component unchanged.
            mCoreMsgDispatcher.onSyncMessageCallback(resultCode, result);
        } else {
            ECLogger.e(TAG, "[onSyncMessageResult] error :" + resultCode + " ,result:" + result);
        }
    }

    @Override
    public int onReportMessageVersion() {
        int version = SDKVersionManager.getInstance().getCurVersion();
        // A negative stored version such as -1 is reported as 0.
        version = version < 0 ? 0 : version;
        ECLogger.d(TAG, "report message version %d", version);
        return version;
    }

    @Override
    public void destroy() {
        ECLogger.d(TAG, "destroy");
        if (mCoreMsgDispatcher != null) {
            mCoreMsgDispatcher.destroy();
            // Cleared so the null-guarded methods log or skip rather than reach a destroyed
            // component.
            mCoreMsgDispatcher = null;
        }
    }

}
