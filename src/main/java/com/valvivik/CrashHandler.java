package com.valvivik;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes crash reports of the process into the app's data folder. Once this process holds the SDK
 * lock it also records uncaught exceptions before the previous handler runs.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static volatile String sReportUrl = "";

    private final Context context;
    private final String dataDir;
    private Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, String dataDir) {
        this.context = context;
        this.dataDir = dataDir;
    }

    public static String getReportUrl() {
        return sReportUrl;
    }

    public static void setReportUrl(String url) {
        sReportUrl = url == null ? "" : url;
    }

    /** Called in the process that holds the SDK lock: starts recording uncaught exceptions. */
    public void onProcessLocked() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        writeCrash("java crash", "thread=" + t.getName() + "\n" + sw, "");
        if (previous != null) previous.uncaughtException(t, e);
    }

    /** Appends one report to crash.log in the data folder. */
    public void writeCrash(String type, String info, String dumpFile) {
        if (dataDir == null) return;
        File file = new File(dataDir, "msec_crash.log");
        String text = System.currentTimeMillis() + " [" + type + "] " + info
                + (dumpFile == null || dumpFile.isEmpty() ? "" : "\n" + dumpFile) + "\n\n";
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // nowhere left to report to
        }
    }

    /** One frame per line, without blank lines or surrounding spaces. */
    public String formatStack(String stack) {
        if (stack == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String line : stack.split("[\\r\\n]+")) {
            String l = line.trim();
            if (!l.isEmpty()) sb.append(l).append('\n');
        }
        return sb.toString();
    }
}
