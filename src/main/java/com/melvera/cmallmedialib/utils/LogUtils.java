/*
 * Logs through android.util.Log behind a global level gate and writes log files to external
 * storage. Each of d, i, w, e and v passes only when the current level's ordinal is at least its
 * own, and then also forwards the text to CMLog.writeLog. Separately, writeLog appends timestamped
 * lines to one file per day under ROOT/log. initLog on the singleton deletes files in that folder
 * whose dated name is more than fifteen days old. A per-thread reusable Formatter backs format.
 */
package com.melvera.cmallmedialib.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.melvera.cmallmedialib.utils.glide.disklrucache.CMLogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 打印日志
 */
public class LogUtils {

    /**
     * 15 × 24 × 3600 × 1000 = 1,296,000,000 ms, the age beyond which a dated log file is purged.
     */
    private final long FILE_SAVE_PERIOD = 15 * 24 * 3600 * 1000L;
    /**
     * Resolved once at class load from the external storage directory; daily files go into its log
     * subfolder.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory()
            .getPath() + "/ngvc/livesdk";
    private static final String PATH_LOG_INFO = ROOT + "/log/";

    public static String customTagPrefix = "LogUtils ";

    private LogUtils() {
    }

    public static LogUtils getInstance() {
        return CMLogUtilsHolder.instance;
    }

    /**
     * 打日志的等级
     */
    private static LogLevel level = LogLevel.DEBUG;

    /**
     * 日志等级
     */
    public enum LogLevel {
        /**
         * Order matters: gating compares ordinals from OFF 0 to DEBUG 4, so a higher level lets
         * more messages through.
         */
        OFF, ERROR, WARN, INFO, DEBUG
    }

    private static final boolean isSaveLog = true;

    /**
     * Must be called on the singleton for old files to be purged, since delOutTimeLog runs only
     * from here.
     */
    public void initLog() {
        if (isSaveLog) {
            // 删除过期的log
            delOutTimeLog();
        }
    }


    /**
     * Formatter不是线程安全的，每个线程使用各自的实例
     */
    private static final ThreadLocal<LogUtils.ReusableFormatter> thread_local_formatter = new ThreadLocal<LogUtils.ReusableFormatter>() {
        protected ReusableFormatter initialValue() {
            return new ReusableFormatter();
        }
    };

    /**
     * Wraps one Formatter that writes into one StringBuilder; format empties the builder after
     * reading it, so each call returns only its own text.
     */
    private static class ReusableFormatter {
        private Formatter formatter;
        private StringBuilder builder;

        public ReusableFormatter() {
            builder = new StringBuilder();
            formatter = new Formatter(builder);
        }

        public String format(String format, Object... args) {
            formatter.format(format, args);
            String s = builder.toString();
            builder.setLength(0);
            return s;
        }
    }

    /**
     * 按格式拼接字符串
     */
    public static String format(String format, Object... args) {
        return thread_local_formatter.get().format(format, args);
    }

    /**
     * 获取日志打印信息
     */
    private static StackTraceElement getCallerStackTraceElement() {
        // Picks a fixed depth in the current thread's stack, so which frame is returned depends on
        // how many frames lie between the logging call and this method.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * 获取打印的日志的TAG信息
     *
     * @param caller 当前栈帧
     */
    private static String generateTag(StackTraceElement caller) {
        String tag = "%s.%s(Line:%d)"; // 占位格式
        String callerClazzName = caller.getClassName(); // 获取到类名
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber()); // 替换
        tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ": " + tag;
        return tag;
    }


    /**
     * 设置日志输出级别
     */
    public static void setLogLevel(LogLevel level) {
        LogUtils.level = level;
        // Logged after the change, so switching to OFF or ERROR suppresses this notice, while
        // WARN, INFO or DEBUG shows it.
        LogUtils.w("Log", "change log level: " + level);
    }

    /**
     * 供外部获取日志输出级别
     */
    public static LogLevel getLogLevel() {
        return level;
    }

    /**
     * log.d:Console输入
     */
    public static void d(String tag, String log) {
        // With level WARN (ordinal 2), d needs 4 and is dropped, while w and e pass.
        if (level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            Log.d(tag, log);
            CMLog.writeLog(log, null);
        }
    }

    /**
     * log.i:Console输入
     */
    public static void i(String tag, String log) {
        if (level.ordinal() >= LogLevel.INFO.ordinal()) {
            Log.i(tag, log);
            CMLog.writeLog(log, null);
        }
    }

    /**
     * log.w:Console输入
     */
    public static void w(String tag, String log) {
        if (level.ordinal() >= LogLevel.WARN.ordinal()) {
            Log.w(tag, log);
            CMLog.writeLog(log, null);
        }
    }

    /**
     * log.e:Console输入
     */
    public static void e(String tag, String log) {
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            // Errors reach the console through CMLogUtils.e rather than Log.e.
            CMLogUtils.e(tag, log);
            CMLog.writeLog(log, null);
        }
    }

    /**
     * log.v:Console输入
     */
    public static void v(String tag, String log) {
        if (level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            Log.v(tag, log);
            CMLog.writeLog(log, null);
        }
    }

    public static String translationException(Exception e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        StackTraceElement[] stackTrace = e.getStackTrace();
        // Three extra frames carrying the device model, OS release and build fingerprint follow
        // the real frames.
        StackTraceElement[] extendedTrace = new StackTraceElement[stackTrace.length + 3];
        System.arraycopy(stackTrace, 0, extendedTrace, 0, stackTrace.length);
        extendedTrace[stackTrace.length + 0] = new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
        extendedTrace[stackTrace.length + 1] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
        extendedTrace[stackTrace.length + 2] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);
        // The exception's own trace is replaced, so rendering the same exception twice appends the
        // device frames twice.
        e.setStackTrace(extendedTrace);
        e.printStackTrace(printWriter);
        String toString = result.toString();
        printWriter.close();
        return toString;
    }

    /**
     * 判断SD卡是否可用
     */
    public static boolean isSDAva() {
        boolean isSdExists = false;
        String sdState = Environment.getExternalStorageState();
        // Storage counts as available when mounted, or otherwise when the external storage
        // directory still exists.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            isSdExists = true;
        } else {
            File file = Environment.getExternalStorageDirectory();
            if (file.exists()) {
                isSdExists = true;
            }
        }
        return isSdExists;
    }

    public static Date stringToDate(String string, String format) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        Date result = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            result = sdf.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string falls back to the code's fixed epoch-date literal, which the
            // purge then treats as far older than fifteen days.
            return stringToDate("1970-1-1", "yyyy-MM-dd");
        }
        return result;
    }

    public static void createDipPath(String file) {
        // The parent folder is everything before the last slash; folders are created first so
        // createNewFile can succeed.
        String subFolder = file.substring(0, file.lastIndexOf("/"));
        File newPath = new File(file);
        File dip = new File(subFolder);
        if (!newPath.exists()) {
            dip.mkdirs();
            try {
                newPath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 存储log
     */
    public static void writeLog(String tag, String str) {

        if (isSDAva()) {
            Date now = new Date();

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE
            );
            String fileName;
            // The file name has day precision, so all writes on one date share a file; the same
            // formatter is then switched to a bracketed timestamp for the line prefix.
            fileName = PATH_LOG_INFO + dateFormat.format(now) + ".log";

            dateFormat.applyPattern("[yyyy-MM-dd HH:mm:ss]");
            String dateString = dateFormat.format(now);
            File file = new File(fileName);
            if (!file.exists()) {
                createDipPath(fileName);
            }
            BufferedWriter bufferedWriter = null;
            try {
                // Opened in append mode and closed after each line, so no stream stays open
                // between calls.
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file, true)));
                bufferedWriter.write(dateString + tag + " " + str + "\r\n");
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 删除过期的日志文件
    private void delOutTimeLog() {
        if (isSDAva()) {
            File dir = new File(PATH_LOG_INFO);
            if (dir.exists()) {
                File[] files = dir.listFiles();

                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // The name part before ".log" is parsed as yyyy-MM-dd; names that do not
                        // parse get the epoch date and are deleted.
                        if (isBeforeCurMonth(stringToDate(
                                file.getName().substring(0, file.getName().lastIndexOf("." + "log")),
                                "yyyy-MM-dd"
                        ))) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when date is null or lies more than FILE_SAVE_PERIOD before now.
     */
    private boolean isBeforeCurMonth(Date date) {
        if (date == null) {
            return true;
        }
        long timeDis = System.currentTimeMillis() - date.getTime();
        // 15天
        return timeDis > FILE_SAVE_PERIOD;
    }

    /**
     * The holder class defers creating the singleton until getInstance first reads it, and class
     * initialization makes that creation happen once.
     */
    private static class CMLogUtilsHolder {
        private static LogUtils instance = new LogUtils();
    }

}
