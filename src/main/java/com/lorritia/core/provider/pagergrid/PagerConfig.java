package com.lorritia.core.provider.pagergrid;

/**
 * Shared settings of the paging grid: the fling speed (px per ms) above which a fling turns the
 * page, and how slowly the snap animation runs (ms per inch).
 */
public final class PagerConfig {
    private static int sFlingThreshold = 1000;
    private static float sMillisecondsPreInch = 60f;

    private PagerConfig() {
    }

    public static int getFlingThreshold() {
        return sFlingThreshold;
    }

    public static void setFlingThreshold(int flingThreshold) {
        sFlingThreshold = flingThreshold;
    }

    public static float getMillisecondsPreInch() {
        return sMillisecondsPreInch;
    }

    public static void setMillisecondsPreInch(float millisecondsPreInch) {
        sMillisecondsPreInch = millisecondsPreInch;
    }
}
