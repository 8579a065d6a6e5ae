/*
 * Reads and writes the groups table through ECSqliteDB. GroupInner rows are inserted with their
 * raw JSON kept in reserved2, and reads rebuild ECGroup objects by parsing that JSON. It also
 * returns the last stored groupId and the row count, and deletes all rows; GroupFactory hands the
 * table's create statements to schema setup.
 */
package com.melvera.rtcsdk.core.storgegroup;

import android.database.Cursor;

import com.melvera.rtcsdk.core.GroupServiceLogic;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storage.CCPStorage;
import com.melvera.rtcsdk.core.storagebase.ECSqliteDB;
import com.melvera.rtcsdk.core.storagebase.IFactory;
import com.melvera.rtcsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Group数据库操作
 *
 */
public class GroupStorage extends CCPStorage {

    private final ECSqliteDB mSqliteDB;

    /**
     * 群组表及其索引的建表语句
     */
    public static final String[] CREATE_SQL = new String[]{
            "CREATE TABLE IF NOT EXISTS groups ( groupId TEXT default ''  PRIMARY KEY ," +
                    " \n" +
                    " groupName TEXT, " +
                    " \n" +
                    " roomowner TEXT, " +
                    " \n" +
                    " count  INTEGER," +
                    "\n" +
                    " permission INTEGER," +
                    "\n" +
                    " reserved1 INT," +
                    "\n" +
                    " reserved2 TEXT);",

            "CREATE UNIQUE INDEX IF NOT EXISTS groupMembersgroupNameIndex ON groups (groupId)"};

    public GroupStorage(ECSqliteDB sqliteDB) {
        mSqliteDB = sqliteDB;
    }

    /**
     * Returns -1 without touching the database when the group or its groupId is null or empty;
     * otherwise it returns startInsert's result.
     */
    public long insertGroup(GroupInner groupFeedBack) {
        if (groupFeedBack == null || ECSDKUtils.isNullOrNil(groupFeedBack.groupId)) {
            return -1;
        }
        return mSqliteDB.startInsert("groups", null, groupFeedBack
                .buildContentValues());
    }

    public List<ECGroup> getECgroups() {
        // Only the reserved2 JSON is read; rows whose JSON fails to parse or yields null are
        // skipped, so the list can be shorter than the row count.
        String sql = "select reserved2 from groups where groupId IS NOT NULL and groupId <>'' ";
        Cursor cursor = mSqliteDB.startRawQuery(sql, null);

        List<ECGroup> mGroupInners = new ArrayList<ECGroup>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    ECGroup g = GroupServiceLogic.getGroup(cursor.getString(0));
                    if (g != null) {
                        mGroupInners.add(g);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();
        return mGroupInners;
    }

    public String getLastGroupId() {
        String sql = "select groupId from groups ";
        Cursor cursor = mSqliteDB.startRawQuery(sql, null);

        String groupId = null;
        // The loop runs at most once, and with no rows the result stays null. The query has no
        // ORDER BY, so the last row is whichever row SQLite returns last.
        while (cursor.moveToLast()) {
            groupId = cursor.getString(0);
            break;
        }
        cursor.close();
        return groupId;
    }

    public int delAll() {
        // A null where clause deletes every row of the table.
        return mSqliteDB.startDelete("groups", null, null);
    }

    public int getCount() {
        // The aggregate returns one row holding the number of non-null groupIds; the cursor-size
        // check covers an empty cursor.
        String sql = "select count(groupId) from groups";
        Cursor cursor = mSqliteDB.startRawQuery(sql, null);
        int count = cursor.getCount();
        int result = 0;
        if (count > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Supplies CREATE_SQL (the table and its unique groupId index) to whatever builds the schema.
     */
    public static class GroupFactory implements IFactory {

        @Override
        public String[] buildSql() {
            return CREATE_SQL;
        }
    }
}
