package com.melvera.rtcsdk.core.debug;

import android.text.TextUtils;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * SDK logger. Messages at or above the level set by setLevel (0 verbose .. 4 error only, above 4
 * off) go to Timber; once setOutputPath has been called they are also appended to that file.
 * Messages take String.format arguments.
 */
public final class ECLogger {

    private static final int LEVEL_VERBOSE = 0;
    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_ERROR = 4;

    private static final String PREFIX = "ECSDK.";
    private static volatile int sLevel = LEVEL_VERBOSE;
    private static volatile String sOutputPath;
    private static final Object sFileLock = new Object();

    private ECLogger() {
    }

    /** The tag used by a class: the SDK prefix plus its simple name. */
    public static String getLogger(Class<?> clazz) {
        return PREFIX + (clazz == null ? "null" : clazz.getSimpleName());
    }

    public static void setLevel(int level) {
        sLevel = level;
    }

    /**
     * Also writes every logged line to the file at path; a header with the run version and the
     * user agent is written first.
     */
    public static void setOutputPath(String path, String runVersion, String userAgent) {
        if (TextUtils.isEmpty(path)) {
            sOutputPath = null;
            return;
        }
        sOutputPath = path;
        appendToFile("I", "ECLogger", "log start, version " + runVersion + ", ua " + userAgent);
    }

    public static void v(String tag, String format, Object... args) {
        log(Log.VERBOSE, LEVEL_VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, LEVEL_DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(Log.INFO, LEVEL_INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(Log.WARN, LEVEL_WARNING, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, LEVEL_ERROR, tag, format, args);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (sLevel > LEVEL_ERROR) {
            return;
        }
        String msg = format(format, args);
        Timber.tag(tag).e(tr, "%s", msg);
        appendToFile("E", tag, msg + "\n" + stackTraceOf(tr));
    }

    private static void log(int priority, int level, String tag, String format, Object[] args) {
        if (level < sLevel) {
            return;
        }
        String msg = format(format, args);
        Timber.tag(tag == null ? PREFIX : tag).log(priority, "%s", msg);
        appendToFile(levelName(priority), tag, msg);
    }

    private static String format(String format, Object[] args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.getDefault(), format, args);
        } catch (Exception e) {
            // A message whose placeholders do not match its arguments is logged as given.
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static String levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            default:
                return "E";
        }
    }

    private static String stackTraceOf(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private static void appendToFile(String level, String tag, String msg) {
        String path = sOutputPath;
        if (path == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (sFileLock) {
            try (FileWriter writer = new FileWriter(path, true)) {
                writer.write(time + " " + level + "/" + tag + " [" + Thread.currentThread().getName()
                        + "] " + msg + "\n");
            } catch (IOException e) {
                sOutputPath = null;
                Timber.e(e, "ECLogger cannot write %s", path);
            }
        }
    }
}
