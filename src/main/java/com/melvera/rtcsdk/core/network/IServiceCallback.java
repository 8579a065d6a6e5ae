/*
 * Declares the events a connection layer reports to its owner: connect, disconnect with a code and
 * message, logout and its result, incoming messages and notices, offline messages as a count then
 * batches then completion, user and multi-device state, presence and person info sync, and log
 * text.
 */
package com.melvera.rtcsdk.core.network;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.ECMultiDeviceState;
import com.melvera.rtcsdk.ECUserState;
import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.core.NoticeEntry;

import java.util.List;

public interface IServiceCallback {

    void onReceiveMessageNotify(NoticeEntry notice);

    void onConnect();

    void onDisconnect(int code, String msg);

    int onGetOfflineMessage();

    void onOfflineMessageCount(int count);

    void onReceiveOfflineMessageCompletion();

    /**
     * Most callbacks are void, but this one, OnReceivedMessage and onReceiveDeskMessage return
     * boolean and onGetOfflineMessage returns int, so whoever raises these events gets a value
     * back from the handler.
     */
    boolean onReceiveOfflineMessage(List<ECMessage> msglist);

    void OnReceiveGroupNoticeMessage(NoticeEntry notice);

    boolean OnReceivedMessage(ECMessage msg);

    void onGetUserState(int reason, int count, ECUserState[] userState);

    void onLogout();

    void onSoftVersion(String v);

    void onLogInfo(String info);

    void onJAVALogInfo(String info);

    boolean onReceiveDeskMessage(final ECMessage ecMessage);

    void initThirdPlugin(boolean centralCMS,boolean feiContent);

    void onLogoutResult(int reason, int screenType, String screenConent);

    void onSyncMultiDeviceState(int reason, int count, List<ECMultiDeviceState> states);

    void onSyncSetOnlineStateType(int reason, int type);

    void onSyncPresenceType(int reason, int type);

    void onSetDis(int reason, int period);

    void onServicePersonVersion(int version);

    void onSyncPersonInfo(int reason, int retCode, int version, PersonInfo personInfo);

}
