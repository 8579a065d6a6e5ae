/*
 * Keeps the local message store in step with the server by fetching missing message versions in
 * batches. setVersion records the server's newest version and a history floor, and picks a start
 * version kept in SDKVersionManager. prepareSync, delayed-version and push callbacks then create
 * placeholder version records in CacheMsgStorage. startSyncCommand sends the next batch of up to
 * 10 pending versions to the native layer. onSyncMessageCallback stores the results, marks
 * failures, and calls startSyncCommand again until no pending version remains. The sync mode field
 * and the static in-flight map are shared state, guarded by locks on the class object.
 */
package com.melvera.rtcsdk.core.filter;

import android.content.Context;
import android.os.Looper;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.core.ECHandlePushMessageLogic;
import com.melvera.rtcsdk.core.ECPushMsgInner;
import com.melvera.rtcsdk.core.OffLineMsgInner;
import com.melvera.rtcsdk.core.SDKVersionManager;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IMNativeInterface;
import com.melvera.rtcsdk.core.model.CCPSDKCore;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storage.CacheMsgStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 离线消息管理器
 */
public class OfflineMessageDelivery implements IOfflineMsgProcessor {

    private static final String TAG = ECLogger.getLogger(OfflineMessageDelivery.class);
    /**
     * Created lazily by initAccount and registered as a content observer on mStorage; destroy sets
     * it back to null.
     */
    private ECNotifyController mNotifyController;
    private CacheMsgStorage mStorage;
    /**
     * isSync reports true for CHECK, SYNCING and NOTIFY; checkSyncUpdate sets SYNCING and
     * markSyncMode sets COMPLETE.
     */
    private SyncMode mSyncMode = SyncMode.INIT;
    /**
     * Newest version reported in setVersion; it is the upper bound prepareSync passes to
     * initSyncVersion and the limit isHistoryVersion tests against.
     */
    private int mServerVersion;
    /**
     * 历史的消息版本
     */
    private int mHistoryVer;
    private final Object mSyncLock = new Object();
    private Context mContext;
    /**
     * 同步成功错误码
     */
    private static final int ERROR_CODE_OK = 200;
    /**
     * 无效的消息版本错误码
     */
    private static final int ERROR_CODE_INVALID = 580005;
    /**
     * 同步消息列表
     */
    private static HashMap<Integer, OffLineMsgInner> mSyncMsg = new HashMap<Integer, OffLineMsgInner>();

    /**
     * Storage and the notify controller are not set here; setVersion or notifyReceived must run
     * initAccount before any path that dereferences them.
     */
    protected OfflineMessageDelivery(Context context, MessageVersionFilter filter) {
        this.mContext = context;
        this.mSyncMode = SyncMode.INIT;
    }

    Context getContext() {
        return this.mContext;
    }

    /**
     * 当前离线消息同步的截止版本
     * @return 如果服务器没有返回，则默认返回-1
     */
    public int getOfflineVerBoundary() {
        // A non-positive server version, such as the initial 0 before setVersion, is reported as
        // -1.
        return mServerVersion > 0 ? mServerVersion : -1;
    }

    public int getmServerVersion() {
        return mServerVersion;
    }

    /**
     * 启动离线消息同步任务
     *
     * @param serverVer 服务器最新消息
     * @param histVer   版本历史消息
     */
    @Override
    public void setVersion(int serverVer, int histVer) {
        // Must come first, since delRollbackMsg and notifyHistoryCount below need the storage and
        // controller it installs.
        initAccount();
        mServerVersion = serverVer;
        // A negative history version is clamped to 0 so it can serve as a start version.
        mHistoryVer = (histVer < 0) ? 0 : histVer;

        int curVersion = getCurVersion();
        ECLogger.d(TAG, "[setVersion] curVersion :" + curVersion);
        // Example: local version 120 and server 100 gives a start of 100, and stored messages from
        // version 100 are handed to the storage rollback delete.
        if (mServerVersion < curVersion) {
            /// 这里认为服务器回滚了
            curVersion = mServerVersion;
            delRollbackMsg(curVersion);
        }

        if (!YuntxPushCore.isPullAllVersionRule()) {
            // Example: current 0, history 50 and server 80 gives a start of 50. With server 40,
            // below the history 50, the start stays 0.
            if (curVersion <= 0 || curVersion <= mHistoryVer) {
                curVersion = (mServerVersion >= mHistoryVer) ? mHistoryVer : curVersion;
            }
            ECLogger.d(TAG, "OfflineMessageDelivery --curVersion " + curVersion);
            ECLogger.d(TAG, "OfflineMessageDelivery --mHistoryVer " + mHistoryVer);
        } else {
            ECLogger.d(TAG, "enable pull all version rule .");
            // Under the pull-all rule, only a non-positive start is replaced by the history
            // version; a positive start below it is kept, so older versions are fetched too.
            if (curVersion <= 0) {
                ECLogger.d(TAG, "current verion <= 0");
                curVersion = mHistoryVer;
            }
            ECLogger.d(TAG, "OfflineMessageDelivery --curVersion2 " + curVersion);
            ECLogger.d(TAG, "OfflineMessageDelivery --mHistoryVer2 " + mHistoryVer);
        }

        ECLogger.d(TAG, "OfflineMessageDelivery --curVersion final " + curVersion);
        ECLogger.d(TAG, "OfflineMessageDelivery --mHistoryVer final " + mHistoryVer);

        // Example: server 80 and start 50 gives 30 missing versions, reported to the controller
        // and used as the stored start point.
        int historyCount = mServerVersion - curVersion;
        if (historyCount == 0 && mServerVersion > 0) {
            setNotifyVersion(mServerVersion);
        } else {
            setNotifyVersion(curVersion);
        }
        ECLogger.d(TAG, "[setVersion] history message count " + historyCount);
        mNotifyController.notifyHistoryCount(historyCount);

        // A running sync keeps going through its own callback loop, so a second one is not
        // started.
        if (isSync()) {
            ECLogger.d(TAG, "[setVersion] Task syncing.");
            return;
        }
        prepareSync();
    }

    private void delRollbackMsg(int fromVersion) {
        mStorage.delRollbackMsg(fromVersion);
    }

    @Override
    public void setRollbackVersion(int version) {
        // Example: a rollback at version 101 sets the notify version to 100 and deletes stored
        // messages from 100 on.
        int curVer = version - 1;
        ECLogger.d(TAG, "OfflineMessageDelivery --setRollbackVersion " + curVer);
        setNotifyVersion(curVer);
        delRollbackMsg(curVer);
    }

    @Override
    public boolean checkRollbackMsg(int version, long createTime) {
        // Storage decides whether the message belongs to a rolled-back range; only then is local
        // state wound back to just before that version.
        boolean isFilter = mStorage.checkRollbackMsg(version, createTime);
        if (isFilter) {
            setRollbackVersion(version);
        }
        return isFilter;
    }

    /**
     * Storage is fetched again on each call, and the observer is bound to the calling thread's
     * Looper.
     */
    private void initAccount() {
        mStorage = CCPSDKCore.getAccountStorage().getCacheMsgStorage();

        if (mNotifyController == null) {
            mNotifyController = new ECNotifyController(this);
        }

        mStorage.registerContentObserver(mNotifyController, Looper.myLooper());
        mNotifyController.setStorage(mStorage);
    }

    /**
     * <p>请求离线消息同步 (消息版本控制 )</p>
     * <br><br>对于服务器的消息版本分为两个阶段
     * <br>第一个阶段: 通知消息的状态变化 . 该阶段不涉及消息版本控制逻辑 通知给UI .
     * <br>第二个阶段：校验版本信息 同步消息到本地
     */
    public void prepareSync() {
        // The server version is captured before notifying so the count below uses the value this
        // sync started with.
        int oldVersion = mServerVersion;
        notifySyncMsg(false);

        int curVersion = getCurVersion();
        // An equal current version means nothing is missing, so the mode is set to COMPLETE and
        // failed records are reset.
        if (oldVersion == curVersion) {
            stopSync();
            ECLogger.d(TAG, "[execute] history message count 0 , then stop.");
            return;
        }
        /// 提前准备版本
        int historyCount = oldVersion - curVersion;
        int totalCount = 0;
        if (historyCount > 0) {
            totalCount = historyCount;
        }
        // When the service callback is available, the controller's count replaces the version gap.
        // A result of -1 keeps the gap, and a smaller count narrows it.
        if (YuntxPushCore.isServiceCallbackAvailable()) {
            totalCount = mNotifyController.calculationSyncTotalCount();
        }

        if (totalCount != -1 && totalCount <= historyCount) {
            historyCount = totalCount;
        }

        ECLogger.d(TAG, "prepareSync = " + oldVersion + "--" + historyCount);

        // Example: server 100, current 60, controller count 25 gives a notify version of 75, so
        // only versions 76 to 100 are initialised below.
        setNotifyVersion(oldVersion - historyCount);

        initSyncVersion(mServerVersion);  //初始化最大需要同步的版本
        startSyncCommand();
    }

    /**
     * Drives the loop: while busy it only refreshes notifications; otherwise it launches the next
     * batch, or finishes with a final notify and stopSync.
     */
    private void startSyncCommand() {
        // Locks on the class object, like the other sync paths.
        synchronized (OfflineMessageDelivery.class) {
            boolean isSync = isSync();
            ECLogger.v(TAG, "startSyncCommand inSyncMode %b mSyncMode %s ", isSync, mSyncMode);
            if (isSync) {
                notifyReceived();
                return;
            }
            /// 检测需要发起同步的消息
            boolean checkCreate = checkSyncUpdate();
            if (checkCreate) {
                ECLogger.v(TAG, "checkSyncUpdate complete ");
                return;
            }

            notifySyncMsg(true);
            stopSync();
        }
    }

    @Override
    public void onSyncMessageCallback(int error, String result) {
        ECLogger.d(TAG, "[onSyncMessageCallback] error :" + error + " ,result:" + result);
        synchronized (OfflineMessageDelivery.class) {
            try {
                if (isSyncSuccess(error)) {
                    // The result string is parsed into message records and written back, which
                    // should clear those versions from the pending set.
                    List<OffLineMsgInner> offMessages = ECHandlePushMessageLogic.getSyncMsg(result);
                    if (offMessages != null && !offMessages.isEmpty()) {
                        mStorage.updateSync(offMessages);
                    }
                } else {
                    notifySyncMsg(true);
                    // For an invalid-version reply, the in-flight versions are deleted instead of
                    // retried.
                    if (ERROR_CODE_INVALID == error) {
                        ECLogger.v(TAG, "[onSyncMessageCallback] invalid version error ");
                        if (!delInvalidSyncMsg()) {
                            //没有需要更新为失败的消息了，中断同步
                            stopSync();
                            return;
                        }
                    } else {

                        // For other errors, the in-flight records, whose sync counts were raised
                        // in putSyncMsg, go back to storage; false means nothing is left to retry.
                        if (!updateSyncFail()) {
                            //没有需要更新的消息了，中断同步
                            stopSync();
                            return;
                        }

                        /// 服务器消息同步报错 171139 时中断同步
                        if (error == 171139) {
                            ECLogger.d(TAG, "[onSyncMessageCallback] error 171139 ,then return ");
                            stopSync();
                            return;
                        }
                    }

                }
            } catch (Exception e) {
                // Exceptions are only logged, so control still reaches markSyncMode and
                // startSyncCommand below.
                ECLogger.printErrStackTrace(TAG, e, "[onSyncMessageCallback] error ");
            }

            //同步消息执行完毕
            markSyncMode();
            //启动检查同步消息
            startSyncCommand();
        }
    }

    private void callCompleteCallBack() {
        if (mNotifyController != null) {
            ECLogger.d(TAG, "callCompleteCallBack");
            mNotifyController.callCompleteCallBack();
        }
    }

    /**
     * 删除无效的离线消息
     *
     * @return true 表示还有未更新的消息
     * false 没有需要更新的消息了
     */
    private synchronized boolean delInvalidSyncMsg() {
        // Example: in-flight versions {103, 101, 102} sort to 101,102,103, the notify version
        // becomes 103, and "101,102,103" is passed to delInvalidMsg. True means storage deleted at
        // least one row.
        ArrayList<Integer> sortInvalid = new ArrayList<Integer>();
        sortInvalid.addAll(mSyncMsg.keySet());
        Collections.sort(sortInvalid, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // 根据消息的version 排列
                return o1.compareTo(o2);
            }
        });
        String invalidStr;
        if (sortInvalid.size() > 0) {
            setNotifyVersion(sortInvalid.get(sortInvalid.size() - 1));
        }
        callCompleteCallBack();
        invalidStr = ECSDKUtils.intListToString(sortInvalid, ",");
        ECLogger.d(TAG, "[delInvalidOfflineMsg] invalid %s", invalidStr);
        // Cleared after the version string is built, so the map holds no stale entries for the
        // next batch.
        mSyncMsg.clear();
        return mStorage.delInvalidMsg(invalidStr) > 0;
    }

    /**
     * 同步消息执行失败
     *
     * @return true 表示还有未更新的消息
     * false 没有需要更新的消息了
     */
    private synchronized boolean updateSyncFail() {
        // Returns the storage's verdict on whether any version remains to be synced.
        boolean canNext = mStorage.updateSync(new ArrayList<OffLineMsgInner>(mSyncMsg.values()));
        mSyncMsg.clear();
        return canNext;
    }

    /**
     * 初始化同步版本
     *
     * @param maxCanSync 最大可同步的版本
     */
    private boolean initSyncVersion(final int maxCanSync) {
        synchronized (OfflineMessageDelivery.class) {

            // Example: current 60, stored max 70 and maxCanSync 100 create records 71 to 100. A
            // stored max of 100 creates nothing and returns false.
            int startNeedInitVer = getCurVersion() + 1; // 通知版本的下一个版本
            final int hasInitMaxVer = mStorage.getMaxVersion();
            ECLogger.d(TAG, "[initSyncVersion] notifyVer %d before SyncMaxVersion %d ", (startNeedInitVer - 1), hasInitMaxVer);

            if (startNeedInitVer <= maxCanSync) {
                if (hasInitMaxVer >= startNeedInitVer) {
                    startNeedInitVer = hasInitMaxVer + 1;
                }
                if (startNeedInitVer <= maxCanSync) {
                    //只有需要同步的时候才进行记录
                    ECLogger.d(TAG, "[initSyncVersion] init syncVer into Storage [startInitSyncVer=%d , endInitSyncVer=%d ]",
                            startNeedInitVer, maxCanSync);
                    return mStorage.createMsgVer(startNeedInitVer, maxCanSync);
                } else {
                    ECLogger.d(TAG, "[initSyncVersion] don't need init syncVer [hasInitSyncVer=%d , needInitMaxSyncVer=%d ]", startNeedInitVer - 1, maxCanSync);
                    return false;
                }
            }
            ECLogger.d(TAG, "[initSyncVersion] don't need sync [notifyVer= %d , hasInitMaxVer %d , wellBeSyncVer=%d ]",
                    startNeedInitVer - 1, hasInitMaxVer, maxCanSync);
            return false;
        }
    }

    /**
     * 取出待同步的消息版本并发起同步请求
     */
    private boolean checkSyncUpdate() {
        synchronized (OfflineMessageDelivery.class) {

            final int curVersion = getCurVersion();

            // Reads at most 10 pending version records above the current version.
            List<OffLineMsgInner> allSyncMsg = mStorage.getSyncMsgVersion(curVersion, 10);

            // Cleared first so the map holds only this batch, which the callback handlers later
            // treat as in flight.
            mSyncMsg.clear();
            if (allSyncMsg == null) {
                ECLogger.d(TAG, "[checkSyncUpdate] There is don't need sync");
                return false;
            }

            // SYNCING is set even if every record is skipped below; the false return then leads
            // startSyncCommand to stopSync, which sets COMPLETE.
            mSyncMode = SyncMode.SYNCING;

            int[] ver = new int[allSyncMsg.size()];
            int count = 0;

            for (int i = 0; i < allSyncMsg.size(); i++) {
                OffLineMsgInner syncM = allSyncMsg.get(i);
                // Null, already-synced and max-sync records are not requested.
                if (syncM == null || syncM.isSync() || syncM.isMaxSync()) {
                    continue;
                }
                ver[count++] = syncM.version;
                putSyncMsg(syncM);
            }

            if (count == 0) {
                return false;
            }
            // Trims the array to the versions kept, e.g. 10 read with 3 skipped sends 7.
            startSyncRequest(Arrays.copyOf(ver, count));
            return true;
        }
    }

    public void startSyncRequest(int... version) {
        // Versions are joined with commas. The native return code is only logged, and results come
        // back through onSyncMessageCallback.
        final String versionList = ECSDKUtils.arrayToString(version, ",");
        int ret = IMNativeInterface.syncMessage((versionList));
        ECLogger.d(TAG, "[startSyncRequest] start sync version:" + versionList + " ,ret:" + ret);
    }

    private void notifySyncMsg(final boolean isMine) {
        synchronized (OfflineMessageDelivery.class) {
            // Notifies the controller of a change to all messages while holding the class lock
            // used by the sync paths.
            mNotifyController.onNotifyChange("All");
        }
    }

    @Override
    public void destroy() {
        // Clears the static in-flight map and unregisters the observer. Storage becomes null
        // afterwards, so sync calls need initAccount again.
        if (mSyncMsg != null) {
            mSyncMsg.clear();
        }
        if (null != mStorage) {
            mStorage.unRegisterContentObserver(mNotifyController);
        }
        mNotifyController = null;
        mStorage = null;
        mContext = null;
    }

    private int getCurVersion() {
        // Example: stored version 0 with history 50 returns 50; a positive stored version is
        // returned as is.
        int curVersion = SDKVersionManager.getInstance().getCurVersion();
        ECLogger.d(TAG, "getCurVersion --curVersion" + curVersion);
        if (curVersion > 0) {
            return curVersion;
        }
        ECLogger.d(TAG, "getCurVersion -- historyversion= " + mHistoryVer);
        return mHistoryVer;
    }

    public int getmHistoryVer() {
        return mHistoryVer;
    }

    protected void setNotifyVersion(int curVersion) {
        ECLogger.d(TAG, "setNotifyVersion = " + curVersion);
        // Writes the shared singleton that getCurVersion reads, moving the start point for later
        // syncs.
        SDKVersionManager.getInstance().setCurVersion(curVersion);
    }

    /**
     * Ends a run: the mode becomes COMPLETE and the storage resets its failed-message state.
     */
    private void stopSync() {
        markSyncMode();
        mStorage.resetFailMsg();
        int notifyVer = getCurVersion();
        ECLogger.d(TAG, "stopSync [notifyVer %d ] ", notifyVer);
    }

    private void markSyncMode() {
        mSyncMode = SyncMode.COMPLETE;
    }

    @Override
    public boolean isSync() {
        return mSyncMode != SyncMode.INIT && mSyncMode != SyncMode.COMPLETE;
    }

    @Override
    public void notifyReceived() {
        // Re-binds storage and the controller, then refreshes notifications without starting a
        // sync.
        initAccount();
        notifySyncMsg(false);
        ECLogger.v(TAG, "notifyReceived mSyncMode %s ", mSyncMode);
    }

    public static void putSyncMsg(OffLineMsgInner offMessages) {
        // Each inclusion in a batch raises the record's sync count. Entries are keyed by version,
        // so a duplicate replaces the earlier one.
        offMessages.increaseSyncCount();
        mSyncMsg.put(offMessages.version, offMessages);
    }

    public static OffLineMsgInner getSyncMsg(int key) {
        // Removes the entry, so each in-flight version can be claimed once.
        return mSyncMsg.remove(key);
    }

    public enum SyncMode {
        /**
         * 初始化
         */
        INIT,
        /**
         * 检查
         */
        CHECK,
        /**
         * 同步中
         */
        SYNCING,
        /**
         * 等待数据库数据
         */
        NOTIFY,
        /**
         * 同步完毕
         */
        COMPLETE
    }

    /**
     * 判断是否为同步成功.
     *
     * @param error 需要判断的错误值.
     * @return 同步成功 true , 其余false.
     */
    private boolean isSyncSuccess(int error) {
        // Only this exact code counts as success; every other value goes down the error path.
        return error == ERROR_CODE_OK;
    }

    @Override
    public void onSyncVersionDelayed(int maxVersion) {
        // Failed-version state is reset only when no sync is running, before placeholders up to
        // maxVersion are created.
        if (!isSync()) {
            setFailVersionInit();
        }
        initSyncVersion(maxVersion);
        startSyncCommand();
    }


    @Override
    public void onPushMsgNotifyDelayed(ECPushMsgInner msgInner, boolean versionChanged) {

        if (null == msgInner) {
            ECLogger.e(TAG, "[onPushMsgNotifyDelayed] msg null.");
            return;
        }
        /// 推送消息 无版本号时
        if (!versionChanged) {
            // Versionless pushes of the listed types go straight to the controller; any other type
            // is dropped.
            ECMessage.Type type = msgInner.getMessageType();
            if (type == ECMessage.Type.TXT
                    || type == ECMessage.Type.VOICE
                    || type == ECMessage.Type.VIDEO
                    || type == ECMessage.Type.FILE
                    || type == ECMessage.Type.IMAGE
                    || type == ECMessage.Type.LOCATION
                    || type == ECMessage.Type.RICH_TEXT
                    || type == ECMessage.Type.CMD
                    || type == ECMessage.Type.STATE) {
                ECLogger.d(TAG, "onPushMsgNotifyDelayed on push noversion msg from 1-8 ");
                if (null == mNotifyController) {
                    ECLogger.e(TAG, "onPushMsgNotifyDelayed on push noversion , NotifyController is null");
                } else {
                    mNotifyController.onPushNoVersionMessage(msgInner.getMessage());
                }
            }
            return;
        }

        /// 版本号改变时的处理
        if (msgInner.getMessageType() == ECMessage.Type.STATE) { /// 状态消息
            // State messages are handed to the controller directly even when they carry a version,
            // but still trigger the sync check below.
            if (null == mNotifyController) {
                ECLogger.e(TAG, "onPushStateMessage fail , NotifyController is null");
            } else {
                mNotifyController.onPushNoVersionMessage(msgInner.getMessage());
            }
        } else if (msgInner.getMessageType() == ECMessage.Type.CMD) {
            if (versionChanged) {
                if (!isSync()) {
                    setFailVersionInit();
                }
                // Placeholders stop one short of the push version because the push is stored
                // itself. Example: push 105 with current 100 creates 101 to 104.
                initSyncVersion(msgInner.version - 1);
                mStorage.createPushMessage(msgInner);
            } else {
                if (null == mNotifyController) {
                    ECLogger.e(TAG, "onPushStateMessage fail , NotifyController is null");
                } else {
                    mNotifyController.onPushNoVersionMessage(msgInner.getMessage());
                }
            }
        } else {
            // Same as the command branch: reset failures if idle, create placeholders below the
            // push version, then store the push.
            if (!isSync()) {
                setFailVersionInit();
            }
            initSyncVersion(msgInner.version - 1);
            /// 将消息插入数据库
            mStorage.createPushMessage(msgInner);
        }
        // Starts or nudges syncing for every versioned push, filling any gap created above.
        startSyncCommand();
    }

    /**
     * 在开始同步消息之前，如果是第一次同步则需要对同步消息失败的版本状态初始化
     */
    private void setFailVersionInit() {
        // The storage decides whether this is the first failure at the current version; only then
        // is failed-message state reset.
        int curVersion = getCurVersion();
        /// 失败消息确认是第一次则初始化之前的失败消息
        if (null != mStorage && mStorage.isFirstFail(curVersion)) {
            ECLogger.d(TAG, "OfflineMessageDelivery --setFailVersion " + curVersion);
            mStorage.resetFailMsg();
        }
    }

    @Override
    public boolean inNotifyMode() {
        // Reports the push core's notify-mode state unchanged.
        return YuntxPushCore.inNotifyMode();
    }

    /**
     * 判断版本是否不超过服务器最新版本
     */
    public boolean isHistoryVersion(int version) {
        // Example: with server version 100, version 100 counts as history and 101 does not.
        return version <= mServerVersion;
    }

}
