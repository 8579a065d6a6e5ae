package com.lorritia.core.provider.analytics;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.provider.prefs.UserPrefs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Usage statistics of the app: business-flow steps, clicks outside flows and step durations are
 * written as JSON lines to files/analytics/pending.log (one writer thread, in call order).
 * sendHttp closes the pending batch under the given tag, ready to be handed over; logout drops
 * what was recorded for the signed-out user.
 */
public final class Analytics {
    @SuppressLint("StaticFieldLeak")
    private static volatile Analytics sInstance;
    private static final String PENDING = "pending.log";

    private final Context context;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    private Analytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Analytics with(Context context) {
        if (sInstance == null) {
            synchronized (Analytics.class) {
                if (sInstance == null) sInstance = new Analytics(context);
            }
        }
        return sInstance;
    }

    /** Makes sure the record folder exists. */
    public void init() {
        writer.execute(() -> {
            File dir = dir();
            if (!dir.exists() && !dir.mkdirs()) Timber.w("Analytics: cannot create %s", dir);
        });
    }

    public void process(ProcessProps props) {
        process(props, false);
    }

    /** Records a flow step; with send the pending batch is closed right after. */
    public void process(ProcessProps props, boolean send) {
        process(JsonHelper.toJsonTree(props), send);
    }

    /** Ends the current flow; with send the pending batch is closed. */
    public void process(boolean send) {
        if (send) sendHttp("process");
    }

    /** A flow step as sent by a web page. */
    public void process(JsonElement props, boolean send) {
        record(SendMode.BUSINESS, props);
        if (send) sendHttp("process");
    }

    public void nonProcess(NonProcessProps props) {
        nonProcess(props, false);
    }

    /** Ends the current clicks outside flows; with send the pending batch is closed. */
    public void nonProcess(boolean send) {
        if (send) sendHttp("nonProcess");
    }

    public void nonProcess(NonProcessProps props, boolean send) {
        nonProcess(JsonHelper.toJsonTree(props), send);
    }

    public void nonProcess(JsonElement props, boolean send) {
        record(SendMode.NON_BUSINESS, props);
        if (send) sendHttp("nonProcess");
    }

    public void duration(DurationProps props) {
        duration(props, false);
    }

    /** Records the duration of a step; with send the pending batch is closed right after. */
    public void duration(DurationProps props, boolean send) {
        record(SendMode.STEPS, JsonHelper.toJsonTree(props));
        if (send) sendHttp("duration");
    }

    /** Closes the pending batch as batch-<tag>-<time>.log. */
    public void sendHttp(String tag) {
        writer.execute(() -> {
            File pending = new File(dir(), PENDING);
            if (!pending.exists() || pending.length() == 0) return;
            File batch = new File(dir(), "batch-" + tag + "-" + System.currentTimeMillis() + ".log");
            if (pending.renameTo(batch)) {
                Timber.i("Analytics batch %s (%d bytes)", batch.getName(), batch.length());
            }
        });
    }

    /** Drops the records not yet handed over. */
    public void logout() {
        writer.execute(() -> {
            File[] files = dir().listFiles();
            if (files == null) return;
            for (File file : files) {
                if (!file.delete()) Timber.w("Analytics: cannot delete %s", file);
            }
        });
    }

    private void record(SendMode mode, JsonElement props) {
        if (!JsonHelper.isJsonObject(props)) return;
        JsonObject data = props.getAsJsonObject().deepCopy();
        data.addProperty("mode", mode.name());
        data.addProperty("time", System.currentTimeMillis());
        data.addProperty("empCode", UserPrefs.getEmpCode());
        data.addProperty("moduleName", DzgGlobal.get().getModuleName());
        writer.execute(() -> {
            File dir = dir();
            if (!dir.exists() && !dir.mkdirs()) return;
            try (Writer out = new FileWriter(new File(dir, PENDING), true)) {
                out.write(data.toString());
                out.write('\n');
            } catch (IOException e) {
                Timber.w(e, "Analytics record");
            }
        });
    }

    private File dir() {
        return new File(context.getFilesDir(), "analytics");
    }
}
