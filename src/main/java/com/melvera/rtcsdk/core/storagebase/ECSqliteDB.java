package com.melvera.rtcsdk.core.storagebase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melvera.rtcsdk.core.debug.ECLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's per-account SQLite database. Table creators register once through addIFactory; each
 * registered factory's statements run when a database is opened. Transactions are handed out as
 * ids so that only the caller that began one can end it.
 */
public class ECSqliteDB {

    private static final String TAG = ECLogger.getLogger(ECSqliteDB.class);
    private static final Map<Integer, IFactory> FACTORIES = new LinkedHashMap<Integer, IFactory>();

    private SQLiteDatabase mDatabase;
    private int mTransactionId;

    public ECSqliteDB() {
    }

    /** Registers the table statements of a storage under its id; a second call replaces the first. */
    public static void addIFactory(IFactory factory, int id) {
        synchronized (FACTORIES) {
            FACTORIES.put(id, factory);
        }
    }

    /** Opens (or creates) the database at dbName and runs every registered statement. */
    public boolean initECDatabase(String dbName) {
        try {
            mDatabase = SQLiteDatabase.openOrCreateDatabase(dbName, null);
            synchronized (FACTORIES) {
                for (IFactory factory : FACTORIES.values()) {
                    String[] sqls = factory.buildSql();
                    if (sqls == null) {
                        continue;
                    }
                    for (String sql : sqls) {
                        mDatabase.execSQL(sql);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "init database %s failed", dbName);
            close();
            return false;
        }
    }

    public SQLiteDatabase getDatabase() {
        return mDatabase;
    }

    public void close() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mDatabase = null;
        mTransactionId = 0;
    }

    private boolean isOpen() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            ECLogger.e(TAG, "database is not open");
            return false;
        }
        return true;
    }

    public long startInsert(String table, String nullColumnHack, ContentValues values) {
        if (!isOpen()) {
            return -1;
        }
        return mDatabase.insertWithOnConflict(table, nullColumnHack, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int startUpdate(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (!isOpen()) {
            return -1;
        }
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    public int startDelete(String table, String whereClause, String[] whereArgs) {
        if (!isOpen()) {
            return -1;
        }
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    public Cursor startRawQuery(String sql, String[] selectionArgs) {
        if (!isOpen()) {
            return null;
        }
        return mDatabase.rawQuery(sql, selectionArgs);
    }

    public boolean execSQL(String sql) {
        if (!isOpen()) {
            return false;
        }
        mDatabase.execSQL(sql);
        return true;
    }

    public SQLiteStatement getSQLiteStatement(String sql) {
        if (!isOpen()) {
            return null;
        }
        return mDatabase.compileStatement(sql);
    }

    /** Begins a transaction and returns its id; 0 when none could be started. */
    public synchronized int beginTransaction() {
        if (!isOpen() || mTransactionId != 0) {
            return 0;
        }
        mDatabase.beginTransaction();
        mTransactionId = (int) (System.nanoTime() & 0x7fffffff);
        if (mTransactionId == 0) {
            mTransactionId = 1;
        }
        return mTransactionId;
    }

    public synchronized void setTransactionSuccessful(int tranId) {
        if (tranId != 0 && tranId == mTransactionId && isOpen()) {
            mDatabase.setTransactionSuccessful();
        }
    }

    public synchronized void endTransaction(int tranId) {
        if (tranId != 0 && tranId == mTransactionId && isOpen()) {
            mDatabase.endTransaction();
            mTransactionId = 0;
        }
    }
}
