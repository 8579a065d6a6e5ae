package com.melvera.rtcsdk.booter;

import android.content.Context;
import android.os.SystemClock;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECAlarmHandler;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Periodic wake-ups of the SDK (keep-alive and similar), keyed by request id. The wake-up itself
 * comes from the bumper alarm that ECAlarmHandler keeps armed while any wake-up is registered;
 * each firing runs the callbacks that are due.
 */
public final class Alarm {

    private static final String TAG = ECLogger.getLogger(Alarm.class);

    /** Called when a periodic wake-up is due; returning false stops that wake-up. */
    public interface OnAlarmCallback {
        boolean onAlarm(long triggerId);
    }

    private static final class Entry {
        final int requestId;
        final long intervalMillis;
        final OnAlarmCallback callback;
        long nextTime;

        Entry(int requestId, long intervalMillis, OnAlarmCallback callback) {
            this.requestId = requestId;
            this.intervalMillis = intervalMillis;
            this.callback = callback;
            this.nextTime = SystemClock.elapsedRealtime() + intervalMillis;
        }
    }

    private static final Map<Integer, Entry> ENTRIES = new LinkedHashMap<Integer, Entry>();

    private Alarm() {
    }

    public static boolean startPeriodicWakeUp(int intervalMillis, int requestId, Context context) {
        return startPeriodicWakeUp(intervalMillis, requestId, null, context);
    }

    /** Registers (or replaces) the wake-up requestId every intervalMillis. */
    public static boolean startPeriodicWakeUp(int intervalMillis, int requestId, OnAlarmCallback cb,
            Context context) {
        if (context == null || intervalMillis <= 0) {
            return false;
        }
        synchronized (ENTRIES) {
            ENTRIES.put(requestId, new Entry(requestId, intervalMillis, cb));
        }
        ECLogger.d(TAG, "start periodic wake up %d every %d ms", requestId, intervalMillis);
        ECAlarmHandler.prepare();
        return true;
    }

    public static boolean stopPeriodicWakeUp(int requestId, Context context) {
        boolean removed;
        boolean empty;
        synchronized (ENTRIES) {
            removed = ENTRIES.remove(requestId) != null;
            empty = ENTRIES.isEmpty();
        }
        if (empty) {
            ECAlarmHandler.cancel();
        }
        return removed;
    }

    public static void stopAlarm(Context context) {
        synchronized (ENTRIES) {
            ENTRIES.clear();
        }
        ECAlarmHandler.cancel();
    }

    /**
     * Runs the due callbacks and returns the milliseconds until the next one, or Long.MAX_VALUE
     * when none is registered.
     */
    public static long fireDue() {
        long now = SystemClock.elapsedRealtime();
        Map<Integer, Entry> due = new LinkedHashMap<Integer, Entry>();
        synchronized (ENTRIES) {
            for (Entry entry : ENTRIES.values()) {
                if (entry.nextTime <= now) {
                    due.put(entry.requestId, entry);
                    entry.nextTime = now + entry.intervalMillis;
                }
            }
        }
        for (Entry entry : due.values()) {
            boolean keep = entry.callback == null || entry.callback.onAlarm(entry.requestId);
            if (!keep) {
                synchronized (ENTRIES) {
                    if (ENTRIES.get(entry.requestId) == entry) {
                        ENTRIES.remove(entry.requestId);
                    }
                }
            }
        }
        long next = Long.MAX_VALUE;
        synchronized (ENTRIES) {
            for (Iterator<Entry> it = ENTRIES.values().iterator(); it.hasNext(); ) {
                next = Math.min(next, Math.max(0, it.next().nextTime - now));
            }
        }
        return next;
    }
}
