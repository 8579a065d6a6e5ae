package com.melvera.rtcsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvera.rtcsdk.core.ECPushMsgInner;
import com.melvera.rtcsdk.core.OffLineMsgInner;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storagebase.ECSqliteDB;
import com.melvera.rtcsdk.core.storagebase.IFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline message table. Each row is one server message version: placeholders are created for
 * versions still to be synced (isSync 0), filled with the message content once synced (isSync 1),
 * and marked isNotify once handed to the application.
 */
public class CacheMsgStorage extends CCPStorage {

    private static final String TAG = ECLogger.getLogger(CacheMsgStorage.class);
    public static final String TABLE = "cache_msg";
    private static final String COLUMNS = "version, content, isSync, syncNum, crc";

    public static final String[] CREATE_SQL = new String[]{
            "CREATE TABLE IF NOT EXISTS " + TABLE + " (version INTEGER PRIMARY KEY, content TEXT, "
                    + "isSync INTEGER DEFAULT 0, syncNum INTEGER DEFAULT 0, crc INTEGER DEFAULT 0, "
                    + "isNotify INTEGER DEFAULT 0, createTime INTEGER DEFAULT 0)"
    };

    public static class CacheMsgFactory implements IFactory {
        @Override
        public String[] buildSql() {
            return CREATE_SQL;
        }
    }

    private final ECSqliteDB mSqliteDB;

    public CacheMsgStorage(ECSqliteDB sqliteDB) {
        mSqliteDB = sqliteDB;
    }

    /** Placeholders for the versions start..end that are not stored yet; true when any was added. */
    public boolean createMsgVer(int start, int end) {
        if (start > end) {
            return false;
        }
        boolean added = false;
        int tranId = mSqliteDB.beginTransaction();
        try {
            for (int version = start; version <= end; version++) {
                Cursor cursor = mSqliteDB.startRawQuery("SELECT version FROM " + TABLE
                        + " WHERE version = ?", new String[]{String.valueOf(version)});
                boolean exists = cursor != null && cursor.moveToFirst();
                if (cursor != null) {
                    cursor.close();
                }
                if (exists) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put("version", version);
                cv.put("isSync", 0);
                cv.put("syncNum", 0);
                added |= mSqliteDB.startInsert(TABLE, null, cv) > 0;
            }
            mSqliteDB.setTransactionSuccessful(tranId);
        } finally {
            mSqliteDB.endTransaction(tranId);
        }
        return added;
    }

    /** Stores a pushed message with its content, marked synced. */
    public long createPushMessage(ECPushMsgInner msg) {
        if (msg == null) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("version", msg.version);
        cv.put("content", msg.srcContent);
        cv.put("isSync", 1);
        cv.put("syncNum", 0);
        cv.put("crc", ECSDKUtils.getInt(msg.msgCrc, 0));
        cv.put("isNotify", 0);
        cv.put("createTime", msg.msgDateCreated);
        long id = mSqliteDB.startInsert(TABLE, null, cv);
        doNotify("push");
        return id;
    }

    /**
     * Writes sync results: a message with content becomes synced, one without counts a failed
     * attempt. Returns true while versions remain to be synced.
     */
    public boolean updateSync(List<OffLineMsgInner> list) {
        if (list != null && !list.isEmpty()) {
            int tranId = mSqliteDB.beginTransaction();
            try {
                for (OffLineMsgInner msg : list) {
                    ContentValues cv = new ContentValues();
                    if (msg.isSync() || !ECSDKUtils.isNullOrNil(msg.content)) {
                        cv.put("content", msg.content);
                        cv.put("isSync", 1);
                        cv.put("crc", msg.crc);
                    } else {
                        cv.put("syncNum", msg.syncNum + 1);
                    }
                    mSqliteDB.startUpdate(TABLE, cv, "version = ?",
                            new String[]{String.valueOf(msg.version)});
                }
                mSqliteDB.setTransactionSuccessful(tranId);
            } finally {
                mSqliteDB.endTransaction(tranId);
            }
            doNotify("sync");
        }
        return count("SELECT COUNT(*) FROM " + TABLE + " WHERE isSync = 0", null) > 0;
    }

    /** Up to limit versions above curVersion still to be synced; null when there is none. */
    public List<OffLineMsgInner> getSyncMsgVersion(int curVersion, int limit) {
        List<OffLineMsgInner> list = query("SELECT " + COLUMNS + " FROM " + TABLE
                + " WHERE version > ? AND isSync = 0 ORDER BY version ASC LIMIT " + limit,
                new String[]{String.valueOf(curVersion)});
        return list.isEmpty() ? null : list;
    }

    public boolean checkHasSyncMsgNotify(int notifyVer) {
        return count("SELECT COUNT(*) FROM " + TABLE
                + " WHERE version > ? AND isSync = 1 AND isNotify = 0",
                new String[]{String.valueOf(notifyVer)}) > 0;
    }

    /** Synced, not yet notified messages in (notifyVer, boundary], oldest first. */
    public List<OffLineMsgInner> getNotifyMsg(int notifyVer, int boundary) {
        String sql = "SELECT " + COLUMNS + " FROM " + TABLE
                + " WHERE version > ? AND isSync = 1 AND isNotify = 0";
        String[] args;
        if (boundary > notifyVer) {
            sql += " AND version <= ?";
            args = new String[]{String.valueOf(notifyVer), String.valueOf(boundary)};
        } else {
            args = new String[]{String.valueOf(notifyVer)};
        }
        return query(sql + " ORDER BY version ASC", args);
    }

    public void updateNotify(List<OffLineMsgInner> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int tranId = mSqliteDB.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("isNotify", 1);
            for (OffLineMsgInner msg : list) {
                mSqliteDB.startUpdate(TABLE, cv, "version = ?", new String[]{String.valueOf(msg.version)});
            }
            mSqliteDB.setTransactionSuccessful(tranId);
        } finally {
            mSqliteDB.endTransaction(tranId);
        }
    }

    /** Marks every synced message as not yet notified, so it is offered again. */
    public void updateAllReNotify() {
        ContentValues cv = new ContentValues();
        cv.put("isNotify", 0);
        mSqliteDB.startUpdate(TABLE, cv, "isSync = 1", null);
    }

    /** Deletes versions up to version; with onlyNotified set only those already notified. */
    public int delNotifyMsg(int version, boolean onlyNotified) {
        String where = "version <= ?" + (onlyNotified ? " AND isNotify = 1" : "");
        return mSqliteDB.startDelete(TABLE, where, new String[]{String.valueOf(version)});
    }

    /** Deletes the comma-separated versions. */
    public int delInvalidMsg(String versions) {
        if (ECSDKUtils.isNullOrNil(versions)) {
            return 0;
        }
        StringBuilder in = new StringBuilder();
        for (String v : ECSDKUtils.split(versions, ",")) {
            int version = ECSDKUtils.getInt(v, Integer.MIN_VALUE);
            if (version == Integer.MIN_VALUE) {
                continue;
            }
            if (in.length() > 0) {
                in.append(',');
            }
            in.append(version);
        }
        if (in.length() == 0) {
            return 0;
        }
        int count = mSqliteDB.startDelete(TABLE, "version IN (" + in + ")", null);
        ECLogger.d(TAG, "del invalid msg %s count %d", versions, count);
        return count;
    }

    public int delRollbackMsg(int fromVersion) {
        return mSqliteDB.startDelete(TABLE, "version > ?", new String[]{String.valueOf(fromVersion)});
    }

    /**
     * True when the version was already stored for another message (a different create time),
     * i.e. the server rolled its versions back.
     */
    public boolean checkRollbackMsg(int version, long createTime) {
        Cursor cursor = mSqliteDB.startRawQuery("SELECT createTime, isSync FROM " + TABLE
                + " WHERE version = ?", new String[]{String.valueOf(version)});
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.moveToFirst() && cursor.getInt(1) == 1) {
                long stored = cursor.getLong(0);
                return stored > 0 && createTime > 0 && stored != createTime;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    public int getMaxVersion() {
        return count("SELECT MAX(version) FROM " + TABLE, null);
    }

    public int getUnreadCount(int notifyVer) {
        return count("SELECT COUNT(*) FROM " + TABLE
                + " WHERE version > ? AND isSync = 1 AND isNotify = 0",
                new String[]{String.valueOf(notifyVer)});
    }

    /** True when versions above curVersion failed to sync before (first failure of a new round). */
    public boolean isFirstFail(int curVersion) {
        return count("SELECT COUNT(*) FROM " + TABLE
                + " WHERE version > ? AND isSync = 0 AND syncNum > 0",
                new String[]{String.valueOf(curVersion)}) > 0;
    }

    /** Clears the failure counts of the versions still to be synced. */
    public void resetFailMsg() {
        ContentValues cv = new ContentValues();
        cv.put("syncNum", 0);
        mSqliteDB.startUpdate(TABLE, cv, "isSync = 0", null);
    }

    private int count(String sql, String[] args) {
        Cursor cursor = mSqliteDB.startRawQuery(sql, args);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private List<OffLineMsgInner> query(String sql, String[] args) {
        List<OffLineMsgInner> list = new ArrayList<OffLineMsgInner>();
        Cursor cursor = mSqliteDB.startRawQuery(sql, args);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                OffLineMsgInner msg = new OffLineMsgInner();
                msg.setCursor(cursor);
                list.add(msg);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
