package com.melvera.rtcsdk.core.platformtools;

import com.melvera.rtcsdk.booter.Alarm;

/**
 * Connects the SDK's periodic wake-ups to the bumper alarm of the service: the bumper is armed
 * while a wake-up is registered, and each bump runs the due wake-ups.
 */
public final class ECAlarmHandler {

    /** Arms and disarms the system alarm that calls fire(). */
    public interface IBumper {
        void prepare();

        void cancel();
    }

    private static IBumper sBumper;

    private ECAlarmHandler() {
    }

    public static synchronized void initAlarmBumper(IBumper bumper) {
        sBumper = bumper;
    }

    /** Runs the due wake-ups; returns the milliseconds until the next one (Long.MAX_VALUE: none). */
    public static long fire() {
        return Alarm.fireDue();
    }

    public static synchronized void prepare() {
        if (sBumper != null) {
            sBumper.prepare();
        }
    }

    public static synchronized void cancel() {
        if (sBumper != null) {
            sBumper.cancel();
        }
    }
}
