/*
 * Stores contacts in the contacts SQLite table through ECSqliteDB, with a small userId-to-nickname
 * cache in front of it. Lookups check the cache first and fall back to a query whose result is
 * written back into the cache. Every cache update also fires doNotify for that userId.
 * ContactFactory exposes CREATE_SQL through IFactory.
 */
package com.melvera.rtcsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.core.algorithm.CCPLRUMap;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.CommLogicUtils;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storagebase.ECSqliteDB;
import com.melvera.rtcsdk.core.storagebase.IFactory;

/**
 * 联系人存储，昵称查询结果缓存在 LRU 中
 */
public class ContactStorage extends CCPStorage {
    private final static String TAG = ECLogger.getLogger(ContactStorage.class);


    /**
     * Maps userId to nickname, constructed with 20; it is filled both by inserts and by database
     * lookups.
     */
    private CCPLRUMap<String ,String> mContacts = new CCPLRUMap<String,String>(20);
    private final ECSqliteDB mSqliteDB;

    /**
     * @param sqliteDB
     *            数据库操作实体
     */
    public ContactStorage(ECSqliteDB sqliteDB) {
        mSqliteDB = sqliteDB;
    }

    /**
     * Returns -1 without touching the database when the person or its userId is missing; otherwise
     * returns the id from startInsert. The cache is updated before the insert whatever its result,
     * and a positive id sends a second notification for the same userId.
     */
    public long insertContact(PersonInfo o, String trueName){
        if(o == null || ECSDKUtils.isNullOrNil(o.getUserId())){
            ECLogger.e(TAG, "insert new contacts fail , %s ",o);
            return -1;
        }
        ContentValues cv= CommLogicUtils.buildContactContentValues(o,trueName);
        updateLruMap(o.getUserId(), o.getNickName());
        long id = mSqliteDB.startInsert(getTableName(), null, cv);
        if(id>0){
            notifyChange(o.getUserId());
        }
        return id;
    }

    private void updateLruMap(String userId , String nickname){
        mContacts.update(userId, nickname);
        notifyChange(userId);
    }

    public void notifyChange(String userId) {
        doNotify(userId);
    }

    /**
     * 是否已存在该联系人
     */
    public boolean isContains(String userId) {
        // A cache hit answers without a query; on a miss, a found row is cached, so the next call
        // hits.
        boolean andUpTime = mContacts.checkAndUpTime(userId);
        if (andUpTime) {
            ECLogger.d(TAG, "Contact db contains userId %s", userId);
            return true;
        }
        String username = queryUserName(userId);
        if (username != null) {
            return true;
        }
        return false;
    }

    public String getUserName(String userId) {
        if(mContacts.checkAndUpTime(userId)) {
            return mContacts.get(userId);
        }
        return queryUserName(userId);
    }

    /**
     * Returns null when no row matches; String.valueOf turns a null userId into the text "null"
     * before binding.
     */
    public String queryUserName(String userId) {
        Cursor cursor =null;
        String name =null;
        String sql = "select nickname from contacts where userid = ?";
        cursor = mSqliteDB.startRawQuery(sql, new String[]{String.valueOf(userId)});
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            // Only the first matching row is read; the nickname passes through nullAsNil and is
            // cached, which also fires a change notification.
            name = ECSDKUtils.nullAsNil(cursor.getString(0));
            updateLruMap(userId, name);
        }
        if(cursor != null) cursor.close();
        return name;
    }

    /**
     * Only userid is unique; contacts may share a nickname or version. IF NOT EXISTS makes
     * rerunning these statements harmless.
     */
    public static final String[] CREATE_SQL = new String[]{
            "CREATE TABLE IF NOT EXISTS contacts (userid TEXT default ''  PRIMARY KEY , nickname TEXT , birth TEXT , sign ,TEXT , sex INTEGER , version  INTEGER , providerContent TEXT ,reserved1 INT, reserved2 INT, reserved3 TEXT ,reserved4 TEXT );\n",
            "CREATE UNIQUE INDEX IF NOT EXISTS userIdIndex ON contacts (userid);\n",
            "CREATE INDEX IF NOT EXISTS nickNameIndex ON contacts (nickname);\n",
            "CREATE INDEX IF NOT EXISTS versionIndex ON contacts (version);"
    };


    public String getTableName() {
        return "contacts";
    }

    public static class ContactFactory implements IFactory {

        @Override
        public String[] buildSql() {
            // Returns the shared static array itself, so edits to its elements change CREATE_SQL.
            return ContactStorage.CREATE_SQL;
        }

    }


}
