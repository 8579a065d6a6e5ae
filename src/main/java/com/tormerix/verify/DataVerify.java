// Stand-in for the terminal's data-verification module (no terminal security service here): keeps the records handed to it in memory.
package com.tormerix.verify;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * 数据核验：读卡、打印及自检数据（"类型##内容"，类型 0 读卡、1 打印、2 自检）交给终端核验.
 * <p>
 * Without the terminal's verification service the records are kept here, oldest dropped first
 * once {@link #MAX_RECORDS} are held, and can be read back with {@link #getRecords()}. Only the
 * type and length are logged, never the content (it carries card numbers).
 */
public class DataVerify {
    public static final int MAX_RECORDS = 200;

    private static final String TAG = "DataVerify";
    private static final DataVerify INSTANCE = new DataVerify();

    private final LinkedList<String> records = new LinkedList<>();
    private boolean inited;

    private DataVerify() {
    }

    public static DataVerify getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a fresh record list; called once when the service manager starts.
     */
    public synchronized void init() {
        records.clear();
        inited = true;
        Timber.tag(TAG).d("init");
    }

    /** 读卡数据，格式 "0##..." */
    public void verifyData(String data) {
        keep(data);
    }

    /** 打印数据，格式 "1##..." */
    public void verifyPrint(String data) {
        keep(data);
    }

    /** 自检数据，格式 "2##..." */
    public void verifySelf(String data) {
        keep(data);
    }

    /**
     * Records kept so far, oldest first.
     */
    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    private synchronized void keep(String data) {
        if (data == null) {
            return;
        }
        if (!inited) {
            Timber.tag(TAG).w("verify before init");
        }
        records.addLast(data);
        while (records.size() > MAX_RECORDS) {
            records.removeFirst();
        }
        int sep = data.indexOf("##");
        String type = sep > 0 ? data.substring(0, sep) : "?";
        Timber.tag(TAG).d("record type=%s length=%d", type, data.length());
    }
}
