package collect.data.core.config;

import timber.log.Timber;

/**
 * Progress log of the LTE collection (start, stop, each sample), written through Timber.
 */
public final class LteLogger {

    private LteLogger() {
    }

    /**
     * Logs msg under tag.
     */
    public static void info(String msg, String tag) {
        Timber.tag(tag).i(msg);
    }
}
