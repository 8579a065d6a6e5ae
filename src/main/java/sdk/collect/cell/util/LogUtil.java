package sdk.collect.cell.util;

import timber.log.Timber;

/**
 * Log calls of the data-collection code, written through Timber with the given tag.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Timber.tag(tag).d(msg);
    }

    public static void info(String tag, String msg) {
        Timber.tag(tag).i(msg);
    }

    public static void error(String tag, String msg) {
        Timber.tag(tag).e(msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Timber.tag(tag).e(t, msg);
    }

    public static void errorWithException(String tag, String msg, Throwable t) {
        Timber.tag(tag).e(t, msg);
    }
}
