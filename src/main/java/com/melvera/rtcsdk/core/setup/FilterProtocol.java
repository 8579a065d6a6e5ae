package com.melvera.rtcsdk.core.setup;

/**
 * Recognises the text command that switches the SDK's debug tracing: a text message
 * "#ECSDK_DEBUG#1" turns it on, "#ECSDK_DEBUG#0" off. The message is still sent normally.
 */
public final class FilterProtocol {

    private static final String PREFIX = "#ECSDK_DEBUG#";

    private FilterProtocol() {
    }

    public static boolean filter(String msg) {
        return msg != null && msg.trim().startsWith(PREFIX);
    }

    public static boolean isEnableDebug(String msg) {
        return filter(msg) && "1".equals(msg.trim().substring(PREFIX.length()).trim());
    }
}
