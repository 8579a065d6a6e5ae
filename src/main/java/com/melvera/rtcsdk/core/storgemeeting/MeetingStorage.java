/*
 * Stores meeting number pairs in a SQLite table named meetings through one ECSqliteDB handle given
 * at construction. CREATE_SQL defines the table and two unique indexes, and MeetingFactory hands
 * those statements to the database layer. Rows are added one at a time or as a batch in one
 * transaction. They are looked up by the unlisten number to recover the original meeting number,
 * and removed by type.
 */
package com.melvera.rtcsdk.core.storgemeeting;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.storage.CCPStorage;
import com.melvera.rtcsdk.core.storagebase.ECSqliteDB;
import com.melvera.rtcsdk.core.storagebase.IFactory;

import java.util.List;

public class MeetingStorage extends CCPStorage {

    private final ECSqliteDB mSqliteDB;

    public MeetingStorage(ECSqliteDB sqLiteDB) {
        this.mSqliteDB = sqLiteDB;
    }

    /**
     * Both meetingNo and meetingNoUnlisten have unique indexes. Inserting a row whose number
     * already exists in either column therefore fails with a constraint error.
     */
    public static final String[] CREATE_SQL = new String[]{
            "CREATE TABLE IF NOT EXISTS meetings ( meetingNo TEXT default ''  PRIMARY KEY , \n meetingNoUnlisten TEXT,  \n listen  INT,\n type  INT,\n reserved1 INT,\n reserved2 TEXT);",
            "CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoIndex ON meetings (meetingNo)",
            "CREATE UNIQUE INDEX IF NOT EXISTS meetingsNoUnlistenIndex ON meetings (meetingNoUnlisten)"};

    /**
     * 批量处理会议号码
     *
     * @param meetingList 会议号码列表
     * @return 列表为空或出错时返回 false
     */
    public boolean onBatchMeeting(List<MeetingInner> meetingList) {
        // Starts at -1 so the finally block still has a value to pass to endTransaction if
        // beginTransaction throws.
        int tranId = -1;
        String sql = "INSERT INTO meetings (meetingNo , type , listen , meetingNoUnlisten , reserved2) VALUES (?,?,?,?,?)";
        try {
            tranId = mSqliteDB.beginTransaction();
            // The list check runs after the transaction has begun. An empty or null list returns
            // false, and the finally block still ends that transaction.
            if (meetingList == null || meetingList.isEmpty()) {
                return false;
            }
            // One compiled statement is reused for every row. Each round of binds replaces the
            // previous row's values before executeInsert runs.
            SQLiteStatement statement = mSqliteDB.getSQLiteStatement(sql);
            for (int i = 0; i < meetingList.size(); i++) {
                MeetingInner meeting = meetingList.get(i);
                // SQLiteStatement.bindString rejects null, so meetingNo, meetingNoUnListen and
                // content must be non-null for every entry. One null field, or one duplicate
                // number, throws into the catch block and makes the whole batch return false.
                statement.bindString(1, meeting.meetingNo);
                statement.bindLong(2, meeting.type);
                statement.bindLong(3, meeting.listen);
                statement.bindString(4, meeting.meetingNoUnListen);
                statement.bindString(5, meeting.content);
                statement.executeInsert();
            }
            // Reached only after every row has been inserted. A failure on any row leaves the
            // transaction unmarked and the method returns false.
            mSqliteDB.setTransactionSuccessful(tranId);
        } catch (Exception e) {
            ECLogger.printErrStackTrace("ECSDK.MeetingStorage", e, "");
            return false;
        } finally {
            mSqliteDB.endTransaction(tranId);
        }
        return true;
    }

    /**
     * 新增指定 会议号码
     *
     * @param meeting 会议号码对象
     * @return 插入结果，参数无效时返回 -1
     */
    public long insertMeeting(MeetingInner meeting) {
        long result = -1;
        // A null meeting, or a meetingNo that ECSDKUtils.isNullOrNil reports as missing, returns
        // -1 without touching the database.
        if (meeting == null || ECSDKUtils.isNullOrNil(meeting.meetingNo)) {
            return result;
        }
        result = mSqliteDB.startInsert("meetings", null, meeting.buildContentValues());
        return result;
    }

    /**
     * 通过 meetingNoUnlisten 查询原始会议号
     *
     * @param noUnlistenId meetingNoUnlisten 的值
     * @return 原始会议号
     */
    public String getOriginalMeetingNo(String noUnlistenId) {
        String sql = "select meetingNo from meetings where meetingNoUnlisten = ?";
        // String.valueOf turns a null argument into the text "null", so a null id searches for
        // that literal instead of throwing.
        Cursor cursor = mSqliteDB.startRawQuery(sql, new String[]{String.valueOf(noUnlistenId)});
        String originalMeetingNo = null;
        // Takes the last matching row. The unique index keeps matches to at most one, and no match
        // leaves the result null.
        if (cursor.moveToLast()) {
            originalMeetingNo = cursor.getString(0);
        }
        cursor.close();
        return originalMeetingNo;
    }

    /**
     * 删除指定类型会议号码
     *
     * @param type 会议类型
     */
    public long delMeetings(int type) {
        // Deletes every row whose type equals the argument, which is bound as text. The value
        // returned is whatever startDelete reports.
        long result = mSqliteDB.startDelete("meetings",
                "type=?", new String[]{String.valueOf(type)});
        return result;
    }

    public static class MeetingFactory implements IFactory {
        @Override
        public String[] buildSql() {
            return CREATE_SQL;
        }
    }
}
