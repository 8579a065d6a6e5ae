/*
 * Optional timing log for database calls; while TEST is false, every method returns at once. init
 * starts a timer and counts calls. test then logs elapsed time, a transaction flag, the cursor's
 * row count and traversal time, and the call stack.
 */
package com.melvera.rtcsdk.core.storagebase;

import android.database.Cursor;

import com.melvera.rtcsdk.core.algorithm.ECCodeInfo;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

public class ECDBTest {
    private static final String TAG = ECLogger.getLogger(ECDBTest.class);

    private static ECCodeInfo.TestTime mTestTime;
    private static boolean TEST = false;
    private static int mCount = 0;
    private static int mCursorCount = 0;
    private static long cuTime = 0;


    static void init() {
        if (!TEST) return;
        mTestTime = new ECCodeInfo.TestTime();
        mCount++;
    }

    private static void testCursor(Cursor cursor) {
        if (!TEST) return;
        if (cursor == null) return;
        mCursorCount = cursor.getCount();
        ECCodeInfo.TestTime cuTestTime = new ECCodeInfo.TestTime();
        for (int i = 0; i < mCursorCount; i++) {
            cursor.moveToPosition(i);
        }
        // Walking every row moves the cursor, so it is rewound to the first row before the caller
        // reads it.
        cursor.moveToFirst();
        cuTime = cuTestTime.getTestTime();
    }

    /**
     * Needs a prior init while TEST is on, since mTestTime is only set there.
     */
    static void test(String message, Cursor cursor, int inTransaction) {
        if (!TEST) return;
        long testTime = mTestTime.getTestTime();
        StringBuilder builder = new StringBuilder("[" + mCount + "][" + testTime + "]");
        if(inTransaction != 0) builder.append("[INTRANS]");
        if (cursor != null) {
            testCursor(cursor);
            builder.append("[cuCnt:" + mCursorCount + ",cuTime:" + cuTime + "]");
        }
        builder.append("[" + message + "]--");
        builder.append(ECSDKUtils.getStack());
        ECLogger.d(TAG, builder.toString());
    }
}
