/*
 * Holds one offline-message row: version, content, sync flag, sync attempt count and CRC. It is
 * loaded from a Cursor by column position and turned back into ContentValues for writing.
 */
package com.melvera.rtcsdk.core;

import android.content.ContentValues;
import android.database.Cursor;

public class OffLineMsgInner {
    /**
     * 离线消息版本号
     */
    public int version;
    /**
     * 消息内容
     */
    public String content;
    /**
     * 是否同步消息
     */
    public int isSync;
    /**
     * 同步次数
     */
    public int syncNum;
    /**
     * 循环冗余码校验码
     */
    public int crc;

    /**
     * Expects the cursor columns in this order: version, content, sync flag, sync count, crc.
     */
    public void setCursor(Cursor c) {
        version = c.getInt(0);
        content = c.getString(1);
        isSync = c.getInt(2);
        syncNum = c.getInt(3);
        crc = c.getInt(4);
    }

    public boolean isSync() {
        return isSync == 1;
    }


    public void setSync() {
        this.isSync = 1;
    }

    public boolean isMaxSync() {
        // Becomes true once the count exceeds 3; after increaseSyncCount moves it from 3 to 4 it
        // is true.
        return syncNum > 3;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        // isSync is stored under the column name "isGet", and version is not written.
        values.put("isGet", isSync);
        values.put("content", content);
        values.put("syncNum", syncNum);
        values.put("crc", crc);
        return values;
    }

    public void increaseSyncCount() {
        syncNum++;
    }

}
