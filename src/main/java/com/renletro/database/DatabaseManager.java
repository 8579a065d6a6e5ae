package com.renletro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of the device service: a key/value table for records it keeps between runs.
 */
public class DatabaseManager {

    private static final String DB_NAME = "renletro_service.db";
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private SQLiteOpenHelper helper;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (helper != null) return;
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS records (key TEXT PRIMARY KEY, value TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // single version so far
            }
        };
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("DatabaseManager.init() not called");
        return helper.getWritableDatabase();
    }
}
