package com.valvivik;

/**
 * Records when the SDK started in this process.
 */
public class StartupTask {

    private static volatile long sStartTime;

    public static void start() {
        if (sStartTime == 0) {
            sStartTime = System.currentTimeMillis();
            LogHelper.event(1000);
        }
    }
}
