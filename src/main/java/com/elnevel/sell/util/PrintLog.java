/*
 * Sends each message to Logcat under the tag "krik" when the app is debuggable or that tag is
 * loggable at ERROR level, and appends it to a per-day, per-device file in the cmlog folder on
 * external storage. The log methods print at once, then queue the file write on a single
 * background thread, so writes run one at a time in the order they were queued.
 */
package com.elnevel.sell.util;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DateHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrintLog {

    private static final String folder = Environment.getExternalStorageDirectory() + "/cmlog/";

    private static final ExecutorService service = Executors.newSingleThreadExecutor();


    public static void print(String text) {
        if (AppHelper.isDebuggable() || Log.isLoggable("krik", Log.ERROR)) {
            Log.e("krik", "" + text);
        }
    }

    private static void write(String text) {
        // The name has the form yyyyMMdd_MODEL.log, so each day starts a new file.
        File file = new File(folder + DateHelper.format("yyyyMMdd") + "_" + Build.MODEL + ".log");
        try {
            File parentF = file.getParentFile();
            if (!parentF.exists()) {
                parentF.mkdirs();
            }
            // Pruning runs only when a new file is created: with six files present, one is
            // deleted, leaving five.
            if (!file.exists()) {
                file.createNewFile();
                // 超过5个log文件时删除一个
                File[] children = file.getParentFile().listFiles();
                if (children != null && children.length > 5) {
                    // Names start with yyyyMMdd, so name order puts the oldest file first.
                    Arrays.sort(children);
                    children[0].delete();
                }
            }

            // Opens in append mode, so earlier entries from the same day are kept.
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.write(DateHelper.getFileTime() + ":" + text + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // I/O failures are printed and dropped, and the caller never sees them.
            e.printStackTrace();
        }
    }

    public synchronized static void log(final String tag, final String msg) {
        print(msg);
        // The caller returns before the file write finishes.
        service.execute(new Runnable() {
            @Override
            public void run() {
                write(tag + " : " + msg);
            }
        });
    }

    public synchronized static void log(final String str) {
        print(str);
        service.execute(new Runnable() {
            @Override
            public void run() {
                write(str);
            }
        });
    }

}
