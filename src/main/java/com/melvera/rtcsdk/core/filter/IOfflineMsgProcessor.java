/*
 * Contract for the component that delivers filtered pushes: it queues push notifications and
 * version syncs, tracks server and rollback versions, judges repeats by version and creation time,
 * and handles sync results.
 */
package com.melvera.rtcsdk.core.filter;

import com.melvera.rtcsdk.core.ECPushMsgInner;

public interface IOfflineMsgProcessor {
    void onPushMsgNotifyDelayed(ECPushMsgInner pushMsg, boolean hasITno);

    void onSyncVersionDelayed(int version);

    boolean isSync();

    void notifyReceived();

    void setVersion(int version, int msgId);

    void onSyncMessageCallback(int versionFrom, String result);

    boolean checkRollbackMsg(int reportMsg, long msgDateCreated);


    void setRollbackVersion(int serverVersion);

    boolean inNotifyMode();

    void destroy();
}
