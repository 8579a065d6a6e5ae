package com.melvera.rtcsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.storagebase.ECSqliteDB;
import com.melvera.rtcsdk.core.storagebase.IFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-account settings kept in the account database, keyed by number. Values keep their type
 * (Integer, Long, Float, Boolean or String); reads are served from memory after the first.
 */
public class ConfigStorage implements IConfigStorage {

    private static final String TAG = ECLogger.getLogger(ConfigStorage.class);
    public static final String TABLE = "user_config";

    public static final String[] CREATE_SQL = new String[]{
            "CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, type INTEGER, value TEXT)"
    };

    public static class ConfigFactory implements IFactory {
        @Override
        public String[] buildSql() {
            return CREATE_SQL;
        }
    }

    private final ECSqliteDB mSqliteDB;
    private final Map<Integer, Object> mCache = new HashMap<Integer, Object>();

    public ConfigStorage(ECSqliteDB sqliteDB) {
        mSqliteDB = sqliteDB;
        load();
    }

    private void load() {
        Cursor cursor = mSqliteDB.startRawQuery("SELECT id, type, value FROM " + TABLE, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                Object value = ConfigValues.decode(cursor.getInt(1), cursor.getString(2));
                if (value != null) {
                    mCache.put(cursor.getInt(0), value);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized void set(int key, Object value) {
        if (value == null) {
            mCache.remove(key);
            mSqliteDB.startDelete(TABLE, "id = ?", new String[]{String.valueOf(key)});
            return;
        }
        int type = ConfigValues.typeOf(value);
        if (type == 0) {
            ECLogger.e(TAG, "unsupported config value type %s for %d", value.getClass(), key);
            return;
        }
        mCache.put(key, value);
        ContentValues cv = new ContentValues();
        cv.put("id", key);
        cv.put("type", type);
        cv.put("value", String.valueOf(value));
        mSqliteDB.startInsert(TABLE, null, cv);
    }

    @Override
    public synchronized Object get(int key) {
        return mCache.get(key);
    }

    public synchronized Object get(int key, Object defValue) {
        Object value = mCache.get(key);
        return value != null ? value : defValue;
    }
}
